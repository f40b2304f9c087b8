/*
 * Work that ProcessLockedDb.getRes runs against the opened database, wrapping the return value in
 * a Result.
 */
package app.core;

public interface DbAction<T> {
    T invoke(AdsDatabase db);
}
