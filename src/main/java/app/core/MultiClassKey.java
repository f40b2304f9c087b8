/*
 * Key made of two Class objects that is equal to another key when both classes match in the same
 * order, for looking up entries by a pair of types.
 */
package app.core;

public class MultiClassKey {
    private Class<?> first;
    private Class<?> second;

    public MultiClassKey(Class<?> first, Class<?> second) {
        set(first, second);
    }

    /**
     * The fields stay null until set is called, and until then equals and hashCode throw a
     * NullPointerException.
     */
    public MultiClassKey() {
    }

    /**
     * Mutates the key in place; changing a key already stored in a hash map makes that entry
     * unreachable.
     */
    public void set(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    public String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultiClassKey that = (MultiClassKey) o;
        if (this.first.equals(that.first) && this.second.equals(that.second)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Computes 31 * hash(first) + hash(second), so swapping the two classes usually gives a
        // different hash.
        return (this.first.hashCode() * 31) + this.second.hashCode();
    }
}
