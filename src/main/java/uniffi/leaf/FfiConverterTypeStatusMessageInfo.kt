/*
 * Converts a StatusMessageInfo record to and from a ByteBuffer, one field after another. read must
 * consume the fields in exactly the order write emits them. allocationSize adds up the size of
 * each field, so a buffer can be sized before write fills it.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeStatusMessageInfo: FfiConverterRustBuffer<StatusMessageInfo> {
    override fun read(buf: ByteBuffer): StatusMessageInfo {
        // The constructor arguments are positional, so each read here must sit in the same
        // position as its constructor parameter and as its write call.
        return StatusMessageInfo(
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: StatusMessageInfo) = (
            FfiConverterLong.allocationSize(value.memory) +
            FfiConverterInt.allocationSize(value.connectionsIn) +
            FfiConverterInt.allocationSize(value.connectionsOut) +
            FfiConverterBoolean.allocationSize(value.trafficAvailable) +
            FfiConverterLong.allocationSize(value.uplink) +
            FfiConverterLong.allocationSize(value.downlink) +
            FfiConverterLong.allocationSize(value.uplinkTotal) +
            FfiConverterLong.allocationSize(value.downlinkTotal)
    )

    /**
     * The order here (memory, both connection counts, the flag, then the four Long counters) is
     * the layout that read expects.
     */
    override fun write(value: StatusMessageInfo, buf: ByteBuffer) {
        FfiConverterLong.write(value.memory, buf)
        FfiConverterInt.write(value.connectionsIn, buf)
        FfiConverterInt.write(value.connectionsOut, buf)
        FfiConverterBoolean.write(value.trafficAvailable, buf)
        FfiConverterLong.write(value.uplink, buf)
        FfiConverterLong.write(value.downlink, buf)
        FfiConverterLong.write(value.uplinkTotal, buf)
        FfiConverterLong.write(value.downlinkTotal, buf)
    }
}
