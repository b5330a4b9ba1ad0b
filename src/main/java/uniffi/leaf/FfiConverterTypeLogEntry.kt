/*
 * Serializes a LogEntry into a RustBuffer as its Int level followed by its String message, and
 * rebuilds it by reading them back in that same order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeLogEntry: FfiConverterRustBuffer<LogEntry> {
    override fun read(buf: ByteBuffer): LogEntry {
        return LogEntry(
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: LogEntry) = (
            FfiConverterInt.allocationSize(value.level) +
            FfiConverterString.allocationSize(value.message)
    )

    override fun write(value: LogEntry, buf: ByteBuffer) {
            FfiConverterInt.write(value.level, buf)
            FfiConverterString.write(value.message, buf)
    }
}
