/*
 * Passes an InterfaceUpdateListener across the FFI as its handle: lower and write emit the result
 * of uniffiCloneHandle, while lift and read wrap an incoming Long in a new
 * InterfaceUpdateListener.
 */
package uniffi.leaf

import java.nio.ByteBuffer

/**
 * The listener crosses the FFI as a raw `Long` handle.
 */
public object FfiConverterTypeInterfaceUpdateListener : FfiConverter<InterfaceUpdateListener, Long> {
    override fun lower(value: InterfaceUpdateListener): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): InterfaceUpdateListener {
        return InterfaceUpdateListener(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): InterfaceUpdateListener {
        return lift(buf.getLong())
    }

    /**
     * Eight bytes for the single Long handle.
     */
    override fun allocationSize(value: InterfaceUpdateListener) = 8uL

    override fun write(value: InterfaceUpdateListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
