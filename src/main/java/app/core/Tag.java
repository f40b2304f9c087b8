/*
 * Empty interface with no members; it declares nothing to implement.
 */
package app.core;

public interface Tag {
}
