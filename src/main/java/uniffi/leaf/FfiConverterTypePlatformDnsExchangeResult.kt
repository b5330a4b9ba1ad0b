/*
 * Serializes PlatformDnsExchangeResult to and from a RustBuffer, with all four fields going
 * through the optional converters, so each field may be absent on either side. The order is
 * response bytes, rcode, errno and then transportError, and read, allocationSize and write must
 * agree on it.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypePlatformDnsExchangeResult: FfiConverterRustBuffer<PlatformDnsExchangeResult> {
    override fun read(buf: ByteBuffer): PlatformDnsExchangeResult {
        // Each optional converter decides for itself whether a value follows, so an absent
        // response does not change where rcode begins.
        return PlatformDnsExchangeResult(
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: PlatformDnsExchangeResult): ULong = (
            FfiConverterOptionalByteArray.allocationSize(value.`response`)
                    + FfiConverterOptionalInt.allocationSize(value.`rcode`)
                    + FfiConverterOptionalInt.allocationSize(value.`errno`)
                    + FfiConverterOptionalString.allocationSize(value.`transportError`)
            )

    override fun write(value: PlatformDnsExchangeResult, buf: ByteBuffer) {
        FfiConverterOptionalByteArray.write(value.`response`, buf)
        FfiConverterOptionalInt.write(value.`rcode`, buf)
        FfiConverterOptionalInt.write(value.`errno`, buf)
        FfiConverterOptionalString.write(value.`transportError`, buf)
    }
}
