/*
 * Reads and writes lists of LogEntry as a 4-byte Int length prefix followed by each entry encoded
 * by FfiConverterTypeLogEntry, back to back with no separators.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeLogEntry: FfiConverterRustBuffer<List<LogEntry>> {
    override fun read(buf: ByteBuffer): List<LogEntry> {
        val len = buf.getInt()
        return List<LogEntry>(len) {
            FfiConverterTypeLogEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<LogEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLogEntry.allocationSize(it) }.sum()
        // This must equal the bytes write emits: the 4-byte prefix plus each entry's reported
        // size.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LogEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLogEntry.write(it, buf)
        }
    }
}
