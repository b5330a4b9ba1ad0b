/*
 * Converts a failed call's error buffer into the caller's exception type.
 */
package uniffi.leaf

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E;
}
