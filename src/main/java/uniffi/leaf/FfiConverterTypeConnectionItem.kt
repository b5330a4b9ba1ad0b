/*
 * Serializes a ConnectionItem to and from a RustBuffer as four Longs in a fixed order: upload,
 * download, uploadTotal, downloadTotal.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeConnectionItem: FfiConverterRustBuffer<ConnectionItem> {
    override fun read(buf: ByteBuffer): ConnectionItem {
        // The constructor arguments are read by position, so their order must match the order
        // write uses; swapping any pair would silently mislabel the counters.
        return ConnectionItem(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ConnectionItem) = (
            FfiConverterLong.allocationSize(value.upload) +
            FfiConverterLong.allocationSize(value.download) +
            FfiConverterLong.allocationSize(value.uploadTotal) +
            FfiConverterLong.allocationSize(value.downloadTotal)
    )

    override fun write(value: ConnectionItem, buf: ByteBuffer) {
            FfiConverterLong.write(value.upload, buf)
            FfiConverterLong.write(value.download, buf)
            FfiConverterLong.write(value.uploadTotal, buf)
            FfiConverterLong.write(value.downloadTotal, buf)
    }
}
