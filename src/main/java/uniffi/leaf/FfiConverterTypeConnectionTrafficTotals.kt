/*
 * Encodes ConnectionTrafficTotals into a RustBuffer and back with the same four-Long layout as
 * ConnectionItem, reading and writing upload, download, uploadTotal and downloadTotal in that
 * order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeConnectionTrafficTotals: FfiConverterRustBuffer<ConnectionTrafficTotals> {
    override fun read(buf: ByteBuffer): ConnectionTrafficTotals {
        // The four Longs are read into the constructor by position, so this order must stay in
        // step with write.
        return ConnectionTrafficTotals(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ConnectionTrafficTotals) = (
            FfiConverterLong.allocationSize(value.upload) +
            FfiConverterLong.allocationSize(value.download) +
            FfiConverterLong.allocationSize(value.uploadTotal) +
            FfiConverterLong.allocationSize(value.downloadTotal)
    )

    override fun write(value: ConnectionTrafficTotals, buf: ByteBuffer) {
            FfiConverterLong.write(value.upload, buf)
            FfiConverterLong.write(value.download, buf)
            FfiConverterLong.write(value.uploadTotal, buf)
            FfiConverterLong.write(value.downloadTotal, buf)
    }
}
