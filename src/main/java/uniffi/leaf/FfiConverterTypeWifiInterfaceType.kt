/*
 * Encodes a WifiInterfaceType as a 4-byte int equal to its ordinal plus one.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeWifiInterfaceType: FfiConverterRustBuffer<WifiInterfaceType> {
    override fun read(buf: ByteBuffer) = try {
        // The stored value 1 selects the first constant; 0 or an out-of-range value becomes a
        // RuntimeException.
        WifiInterfaceType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: WifiInterfaceType) = 4uL

    override fun write(value: WifiInterfaceType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
