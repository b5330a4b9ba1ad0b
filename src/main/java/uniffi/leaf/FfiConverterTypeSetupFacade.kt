/*
 * Passes a SetupFacade as a 64-bit handle, which takes 8 bytes in a buffer.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeSetupFacade: FfiConverter<SetupFacade, Long> {
    override fun lower(value: SetupFacade): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): SetupFacade = SetupFacade(UniffiWithHandle, value)

    /**
     * read and write reuse lift and lower, so a handle in a buffer matches one passed directly.
     */
    override fun read(buf: ByteBuffer): SetupFacade = lift(buf.getLong())

    override fun allocationSize(value: SetupFacade) = 8UL

    override fun write(value: SetupFacade, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
