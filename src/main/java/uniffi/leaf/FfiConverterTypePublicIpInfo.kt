/*
 * Converts a PublicIpInfo record to and from a byte buffer by chaining field converters: the
 * optional ipv4, the optional ipv6, the updatedAtMs long, then the source enum. The encoding
 * carries no field tags, so read, write and allocationSize share this order, and any change to one
 * field must be made in all three.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypePublicIpInfo: FfiConverterRustBuffer<PublicIpInfo> {
    override fun read(buf: ByteBuffer): PublicIpInfo {
        return PublicIpInfo(
            ipv4 = FfiConverterOptionalString.read(buf),
            ipv6 = FfiConverterOptionalString.read(buf),
            updatedAtMs = FfiConverterLong.read(buf),
            source = FfiConverterTypePublicIpSource.read(buf),
        )
    }

    /**
     * The size is the sum of each field's own size, so a buffer sized by this fits exactly what
     * write emits.
     */
    override fun allocationSize(value: PublicIpInfo) = (
            FfiConverterOptionalString.allocationSize(value.ipv4)
            + FfiConverterOptionalString.allocationSize(value.ipv6)
            + FfiConverterLong.allocationSize(value.updatedAtMs)
            + FfiConverterTypePublicIpSource.allocationSize(value.source)
    )

    override fun write(value: PublicIpInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.ipv4, buf)
        FfiConverterOptionalString.write(value.ipv6, buf)
        FfiConverterLong.write(value.updatedAtMs, buf)
        FfiConverterTypePublicIpSource.write(value.source, buf)
    }
}
