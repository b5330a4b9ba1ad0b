/*
 * Passes a CommandClient across the boundary as a Long handle: lower sends the result of
 * uniffiCloneHandle, and lift wraps a handle in a new CommandClient.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeCommandClient: FfiConverter<CommandClient, Long> {
    override fun lower(value: CommandClient): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CommandClient = CommandClient(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    /**
     * This is the 8 bytes of the Long that write puts.
     */
    override fun allocationSize(value: CommandClient) = 8UL

    override fun write(value: CommandClient, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

}
