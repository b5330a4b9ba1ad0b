/*
 * Enum with two values, BORROWED and OWNED; its companion object is empty.
 */
package uniffi.leaf

enum class FdOwnership {
    BORROWED, OWNED;
    companion object
}
