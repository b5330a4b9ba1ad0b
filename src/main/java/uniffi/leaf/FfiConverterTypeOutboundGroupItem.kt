/*
 * Serializes OutboundGroupItem as its tag string followed by its typeName string, and reads them
 * back in that order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeOutboundGroupItem: FfiConverterRustBuffer<OutboundGroupItem> {
    override fun read(buf: ByteBuffer): OutboundGroupItem {
        return OutboundGroupItem(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: OutboundGroupItem): ULong = (
            FfiConverterString.allocationSize(value.`tag`)
                    + FfiConverterString.allocationSize(value.`typeName`)
            )

    override fun write(value: OutboundGroupItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterString.write(value.`typeName`, buf)
    }
}
