package uniffi.leaf

import java.nio.ByteBuffer

/**
 * Converts a List<PlatformInterfaceInfo> to and from a buffer as an Int item count followed by
 * each item in list order, encoded by FfiConverterTypePlatformInterfaceInfo.
 */
public object FfiConverterSequenceTypePlatformInterfaceInfo: FfiConverterRustBuffer<List<PlatformInterfaceInfo>> {
    override fun read(buf: ByteBuffer): List<PlatformInterfaceInfo> {
        val len = buf.getInt()
        // A negative count read from the buffer makes the List constructor throw before any item
        // is read.
        return List<PlatformInterfaceInfo>(len) {
            FfiConverterTypePlatformInterfaceInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<PlatformInterfaceInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePlatformInterfaceInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PlatformInterfaceInfo>, buf: ByteBuffer) {
        // The count goes first because read needs it to know how many items follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePlatformInterfaceInfo.write(it, buf)
        }
    }
}
