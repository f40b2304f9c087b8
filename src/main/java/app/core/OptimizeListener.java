/*
 * Callback that receives a string array once an optimize step succeeds.
 */
package app.core;

public interface OptimizeListener {
    void onOptimizeSuccess(String[] result);
}
