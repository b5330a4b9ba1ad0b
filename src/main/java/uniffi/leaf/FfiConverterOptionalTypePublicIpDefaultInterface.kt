/*
 * Wraps FfiConverterTypePublicIpDefaultInterface for nullable values: a null takes one byte in
 * total, and a present value takes one byte more than the record's own encoded size.
 */
package uniffi.leaf

import java.nio.ByteBuffer

/**
 * An optional value is a one-byte tag, 0 for null and 1 for present, then the value itself.
 */
public object FfiConverterOptionalTypePublicIpDefaultInterface: FfiConverterRustBuffer<PublicIpDefaultInterface?> {
    override fun read(buf: ByteBuffer): PublicIpDefaultInterface? {
        // Any nonzero tag counts as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePublicIpDefaultInterface.read(buf)
    }

    override fun allocationSize(value: PublicIpDefaultInterface?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePublicIpDefaultInterface.allocationSize(value)
        }
    }

    override fun write(value: PublicIpDefaultInterface?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePublicIpDefaultInterface.write(value, buf)
        }
    }
}
