/*
 * Wraps FfiConverterTypeOverrideOptions for nullable values: a null takes one byte in total, and a
 * present value takes one byte more than the record's own size.
 */
package uniffi.leaf

import java.nio.ByteBuffer

/**
 * An optional value is a one-byte tag, 0 for null and 1 for present, then the value itself.
 */
public object FfiConverterOptionalTypeOverrideOptions: FfiConverterRustBuffer<OverrideOptions?> {
    override fun read(buf: ByteBuffer): OverrideOptions? {
        // Any nonzero tag counts as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeOverrideOptions.read(buf)
    }

    override fun allocationSize(value: OverrideOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeOverrideOptions.allocationSize(value)
        }
    }

    override fun write(value: OverrideOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeOverrideOptions.write(value, buf)
        }
    }
}
