/*
 * Immutable pairing of an object with an int index.
 */
package unnamed;

public final class ValueIndexPair {
    public final Object value;
    public final int index;

    public ValueIndexPair(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
