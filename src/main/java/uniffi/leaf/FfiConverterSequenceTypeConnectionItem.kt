/*
 * Serializes lists of ConnectionItem as an Int count followed by each item in
 * FfiConverterTypeConnectionItem's encoding, so a reader must consume exactly count items to stay
 * aligned with later fields in buf.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeConnectionItem: FfiConverterRustBuffer<List<ConnectionItem>> {
    override fun read(buf: ByteBuffer): List<ConnectionItem> {
        // A negative count from the buffer makes the List constructor throw.
        val len = buf.getInt()
        return List<ConnectionItem>(len) {
            FfiConverterTypeConnectionItem.read(buf)
        }
    }

    override fun allocationSize(value: List<ConnectionItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeConnectionItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ConnectionItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeConnectionItem.write(it, buf)
        }
    }
}
