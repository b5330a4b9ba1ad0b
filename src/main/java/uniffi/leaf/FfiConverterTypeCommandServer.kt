/*
 * Passes a CommandServer across the boundary as a Long handle: lower sends the result of
 * uniffiCloneHandle, and lift wraps a handle in a new CommandServer.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeCommandServer: FfiConverter<CommandServer, Long> {
    override fun lower(value: CommandServer): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CommandServer = CommandServer(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    /**
     * This is the 8 bytes of the Long that write puts.
     */
    override fun allocationSize(value: CommandServer) = 8UL

    override fun write(value: CommandServer, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

}
