/*
 * Maps a ConfigPreflightWarning to and from a buffer as three strings in this order: code,
 * outboundTag and message. read passes them to the constructor by position, so all three methods
 * must keep this order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeConfigPreflightWarning: FfiConverterRustBuffer<ConfigPreflightWarning> {
    override fun read(buf: ByteBuffer): ConfigPreflightWarning {
        return ConfigPreflightWarning(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * This is an upper bound, because each string is sized at 4 bytes plus 3 per UTF-16 code unit.
     */
    override fun allocationSize(value: ConfigPreflightWarning): ULong = (
            FfiConverterString.allocationSize(value.`code`)
                    + FfiConverterString.allocationSize(value.`outboundTag`)
                    + FfiConverterString.allocationSize(value.`message`)
            )

    override fun write(value: ConfigPreflightWarning, buf: ByteBuffer) {
        FfiConverterString.write(value.`code`, buf)
        FfiConverterString.write(value.`outboundTag`, buf)
        FfiConverterString.write(value.`message`, buf)
    }
}
