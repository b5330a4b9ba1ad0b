/*
 * Serializes OverrideOptions to and from a RustBuffer as one boolean and then two string lists.
 * The three converter methods must keep this field order in step, since nothing in the buffer
 * marks where a field begins.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeOverrideOptions: FfiConverterRustBuffer<OverrideOptions> {
    override fun read(buf: ByteBuffer): OverrideOptions {
        // The arguments are autoRedirect, includePackage and excludePackage, in the order that
        // write emits them.
        return OverrideOptions(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: OverrideOptions): ULong = (
            FfiConverterBoolean.allocationSize(value.`autoRedirect`)
                    + FfiConverterSequenceString.allocationSize(value.`includePackage`)
                    + FfiConverterSequenceString.allocationSize(value.`excludePackage`)
            )

    override fun write(value: OverrideOptions, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`autoRedirect`, buf)
        FfiConverterSequenceString.write(value.`includePackage`, buf)
        FfiConverterSequenceString.write(value.`excludePackage`, buf)
    }
}
