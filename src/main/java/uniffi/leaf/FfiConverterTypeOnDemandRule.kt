/*
 * Serializes OnDemandRule to and from a RustBuffer by passing each of its six fields, in a fixed
 * order, to the matching int, string or string-list converter. read, allocationSize and write must
 * list the fields in the same order, because the buffer holds no field names and any mismatch
 * would shift every later field.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeOnDemandRule: FfiConverterRustBuffer<OnDemandRule> {
    override fun read(buf: ByteBuffer): OnDemandRule {
        // Reads action, ssidMatch, interfaceTypeMatch, dnsSearchDomainMatch, dnsServerAddressMatch
        // and probeUrl in the same order that write emits them.
        return OnDemandRule(
            FfiConverterInt.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The sum is the byte count that write produces for the same value.
     */
    override fun allocationSize(value: OnDemandRule): ULong = (
            FfiConverterInt.allocationSize(value.`action`)
                    + FfiConverterSequenceString.allocationSize(value.`ssidMatch`)
                    + FfiConverterInt.allocationSize(value.`interfaceTypeMatch`)
                    + FfiConverterSequenceString.allocationSize(value.`dnsSearchDomainMatch`)
                    + FfiConverterSequenceString.allocationSize(value.`dnsServerAddressMatch`)
                    + FfiConverterString.allocationSize(value.`probeUrl`)
            )

    override fun write(value: OnDemandRule, buf: ByteBuffer) {
        FfiConverterInt.write(value.`action`, buf)
        FfiConverterSequenceString.write(value.`ssidMatch`, buf)
        FfiConverterInt.write(value.`interfaceTypeMatch`, buf)
        FfiConverterSequenceString.write(value.`dnsSearchDomainMatch`, buf)
        FfiConverterSequenceString.write(value.`dnsServerAddressMatch`, buf)
        FfiConverterString.write(value.`probeUrl`, buf)
    }
}
