/*
 * Converts TunOptions to and from a ByteBuffer as twelve fields in a fixed sequence. These are
 * strings, booleans and ints, with no tags or field names between them. read, allocationSize and
 * write must list the fields in the same order, or every field after the first mismatch is
 * misread. Strings take space that depends on their content, so allocationSize must be recomputed
 * for each value rather than cached.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeTunOptions: FfiConverterRustBuffer<TunOptions> {
    override fun read(buf: ByteBuffer): TunOptions {
        // The arguments are positional, so inserting or reordering one read shifts every later
        // field into the wrong constructor parameter.
        return TunOptions(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total depends on the lengths of the five string fields, so two TunOptions values can
     * need different buffer sizes.
     */
    override fun allocationSize(value: TunOptions) = (
            FfiConverterString.allocationSize(value.inet4Address) +
            FfiConverterBoolean.allocationSize(value.captureIpv6) +
            FfiConverterString.allocationSize(value.inet6Address) +
            FfiConverterString.allocationSize(value.dnsServer) +
            FfiConverterInt.allocationSize(value.mtu) +
            FfiConverterBoolean.allocationSize(value.autoRoute) +
            FfiConverterBoolean.allocationSize(value.strictRoute) +
            FfiConverterBoolean.allocationSize(value.httpProxyEnabled) +
            FfiConverterString.allocationSize(value.httpProxyServer) +
            FfiConverterInt.allocationSize(value.httpProxyServerPort) +
            FfiConverterString.allocationSize(value.httpProxyBypassDomain) +
            FfiConverterString.allocationSize(value.httpProxyMatchDomain)
    )

    /**
     * When adding a field, add it at the same position here, in read and in allocationSize.
     */
    override fun write(value: TunOptions, buf: ByteBuffer) {
        FfiConverterString.write(value.inet4Address, buf)
        FfiConverterBoolean.write(value.captureIpv6, buf)
        FfiConverterString.write(value.inet6Address, buf)
        FfiConverterString.write(value.dnsServer, buf)
        FfiConverterInt.write(value.mtu, buf)
        FfiConverterBoolean.write(value.autoRoute, buf)
        FfiConverterBoolean.write(value.strictRoute, buf)
        FfiConverterBoolean.write(value.httpProxyEnabled, buf)
        FfiConverterString.write(value.httpProxyServer, buf)
        FfiConverterInt.write(value.httpProxyServerPort, buf)
        FfiConverterString.write(value.httpProxyBypassDomain, buf)
        FfiConverterString.write(value.httpProxyMatchDomain, buf)
    }
}
