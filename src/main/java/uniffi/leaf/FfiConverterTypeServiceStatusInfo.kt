/*
 * Reads and writes a ServiceStatusInfo record as three consecutive fields: the status enum as a
 * 4-byte int, the optional fatal message, and the startedAt long. All three methods must keep this
 * order, because the encoding has no field tags.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeServiceStatusInfo: FfiConverterRustBuffer<ServiceStatusInfo> {
    override fun read(buf: ByteBuffer): ServiceStatusInfo {
        return ServiceStatusInfo(
            status = FfiConverterTypeServiceStatus.read(buf),
            fatalMessage = FfiConverterOptionalString.read(buf),
            startedAt = FfiConverterLong.read(buf),
        )
    }

    /**
     * The status part always adds 4 bytes, as FfiConverterTypeServiceStatus reports.
     */
    override fun allocationSize(value: ServiceStatusInfo) = (
            FfiConverterTypeServiceStatus.allocationSize(value.status)
            + FfiConverterOptionalString.allocationSize(value.fatalMessage)
            + FfiConverterLong.allocationSize(value.startedAt)
    )

    override fun write(value: ServiceStatusInfo, buf: ByteBuffer) {
        FfiConverterTypeServiceStatus.write(value.status, buf)
        FfiConverterOptionalString.write(value.fatalMessage, buf)
        FfiConverterLong.write(value.startedAt, buf)
    }
}
