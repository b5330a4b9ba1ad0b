/*
 * Serializes OutboundGroup to and from a RustBuffer as three strings followed by a list of
 * OutboundGroupItem, which FfiConverterSequenceTypeOutboundGroupItem encodes. The buffer is
 * positional, so read and write must keep the fields in the same order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeOutboundGroup: FfiConverterRustBuffer<OutboundGroup> {
    override fun read(buf: ByteBuffer): OutboundGroup {
        // The reads run in write's order: tag, typeName, selected, then items.
        return OutboundGroup(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeOutboundGroupItem.read(buf),
        )
    }

    override fun allocationSize(value: OutboundGroup): ULong = (
            FfiConverterString.allocationSize(value.`tag`)
                    + FfiConverterString.allocationSize(value.`typeName`)
                    + FfiConverterString.allocationSize(value.`selected`)
                    + FfiConverterSequenceTypeOutboundGroupItem.allocationSize(value.`items`)
            )

    override fun write(value: OutboundGroup, buf: ByteBuffer) {
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterString.write(value.`typeName`, buf)
        FfiConverterString.write(value.`selected`, buf)
        FfiConverterSequenceTypeOutboundGroupItem.write(value.`items`, buf)
    }
}
