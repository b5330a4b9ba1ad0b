/*
 * Converts a WireGuardRouteQueryResult to and from a ByteBuffer as nine fields in a fixed
 * sequence, with nothing in between to mark them. read builds the result positionally, write emits
 * the same fields in the same order, and allocationSize adds their sizes so the buffer can be
 * sized first. Keep all three lists in step: a mismatch silently shifts every later field.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeWireGuardRouteQueryResult: FfiConverterRustBuffer<WireGuardRouteQueryResult> {
    override fun read(buf: ByteBuffer): WireGuardRouteQueryResult {
        // Positional arguments: the nth read must match the nth constructor parameter and the nth
        // write below.
        return WireGuardRouteQueryResult(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size depends on the lengths of the four strings (tag, matchedPrefix, addressFamily and
     * reason).
     */
    override fun allocationSize(value: WireGuardRouteQueryResult) = (
            FfiConverterString.allocationSize(value.tag) +
            FfiConverterBoolean.allocationSize(value.preferred) +
            FfiConverterBoolean.allocationSize(value.matched) +
            FfiConverterInt.allocationSize(value.peerIndex) +
            FfiConverterString.allocationSize(value.matchedPrefix) +
            FfiConverterInt.allocationSize(value.prefixLen) +
            FfiConverterString.allocationSize(value.addressFamily) +
            FfiConverterBoolean.allocationSize(value.hasSourceAddressFamily) +
            FfiConverterString.allocationSize(value.reason)
    )

    /**
     * Three booleans, two ints and four strings, written in declaration order.
     */
    override fun write(value: WireGuardRouteQueryResult, buf: ByteBuffer) {
        FfiConverterString.write(value.tag, buf)
        FfiConverterBoolean.write(value.preferred, buf)
        FfiConverterBoolean.write(value.matched, buf)
        FfiConverterInt.write(value.peerIndex, buf)
        FfiConverterString.write(value.matchedPrefix, buf)
        FfiConverterInt.write(value.prefixLen, buf)
        FfiConverterString.write(value.addressFamily, buf)
        FfiConverterBoolean.write(value.hasSourceAddressFamily, buf)
        FfiConverterString.write(value.reason, buf)
    }
}
