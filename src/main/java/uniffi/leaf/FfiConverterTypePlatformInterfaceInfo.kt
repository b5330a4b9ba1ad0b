/*
 * Serializes PlatformInterfaceInfo to and from a RustBuffer as eight positional fields, using
 * primitive, string, string-list and WifiInterfaceType converters. read, allocationSize and write
 * each walk the fields in the same sequence. Reordering or adding a field in only one of the three
 * would misalign every field after it.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypePlatformInterfaceInfo: FfiConverterRustBuffer<PlatformInterfaceInfo> {
    override fun read(buf: ByteBuffer): PlatformInterfaceInfo {
        // The order is name, index, mtu, addresses, flags, interfaceType, dnsServers and then
        // metered, matching write.
        return PlatformInterfaceInfo(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterTypeWifiInterfaceType.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size depends on the value, because the name and the two string lists vary in length; the
     * fixed-width fields add their own sizes.
     */
    override fun allocationSize(value: PlatformInterfaceInfo): ULong = (
            FfiConverterString.allocationSize(value.`name`)
                    + FfiConverterInt.allocationSize(value.`index`)
                    + FfiConverterInt.allocationSize(value.`mtu`)
                    + FfiConverterSequenceString.allocationSize(value.`addresses`)
                    + FfiConverterInt.allocationSize(value.`flags`)
                    + FfiConverterTypeWifiInterfaceType.allocationSize(value.`interfaceType`)
                    + FfiConverterSequenceString.allocationSize(value.`dnsServers`)
                    + FfiConverterBoolean.allocationSize(value.`metered`)
            )

    /**
     * interfaceType is written through its own enum converter between flags and dnsServers, and
     * read must consume it at that same point.
     */
    override fun write(value: PlatformInterfaceInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterInt.write(value.`index`, buf)
        FfiConverterInt.write(value.`mtu`, buf)
        FfiConverterSequenceString.write(value.`addresses`, buf)
        FfiConverterInt.write(value.`flags`, buf)
        FfiConverterTypeWifiInterfaceType.write(value.`interfaceType`, buf)
        FfiConverterSequenceString.write(value.`dnsServers`, buf)
        FfiConverterBoolean.write(value.`metered`, buf)
    }
}
