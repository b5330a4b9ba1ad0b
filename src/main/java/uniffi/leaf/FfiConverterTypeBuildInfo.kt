/*
 * Maps a BuildInfo record to and from a buffer as six fields in a fixed order: packageVersion,
 * commitHash, commitDate, targetTriple, buildProfile and displayVersion. read passes them to the
 * constructor by position, so read, write and allocationSize must all keep this same order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeBuildInfo: FfiConverterRustBuffer<BuildInfo> {
    override fun read(buf: ByteBuffer): BuildInfo {
        return BuildInfo(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Each plain string is sized at 4 bytes plus 3 per UTF-16 code unit, so the sum is an upper
     * bound; for example, a 10-character packageVersion counts as 34 bytes.
     */
    override fun allocationSize(value: BuildInfo): ULong = (
            FfiConverterString.allocationSize(value.`packageVersion`)
                    + FfiConverterOptionalString.allocationSize(value.`commitHash`)
                    + FfiConverterOptionalString.allocationSize(value.`commitDate`)
                    + FfiConverterString.allocationSize(value.`targetTriple`)
                    + FfiConverterString.allocationSize(value.`buildProfile`)
                    + FfiConverterString.allocationSize(value.`displayVersion`)
            )

    override fun write(value: BuildInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`packageVersion`, buf)
        FfiConverterOptionalString.write(value.`commitHash`, buf)
        FfiConverterOptionalString.write(value.`commitDate`, buf)
        FfiConverterString.write(value.`targetTriple`, buf)
        FfiConverterString.write(value.`buildProfile`, buf)
        FfiConverterString.write(value.`displayVersion`, buf)
    }
}
