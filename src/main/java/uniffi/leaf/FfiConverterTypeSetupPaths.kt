/*
 * Serializes SetupPaths as three strings in a fixed order: base, working, then temp path. This
 * matches the leading path fields of the SetupOptions encoding.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeSetupPaths: FfiConverterRustBuffer<SetupPaths> {
    override fun read(buf: ByteBuffer): SetupPaths {
        return SetupPaths(
            basePath = FfiConverterString.read(buf),
            workingPath = FfiConverterString.read(buf),
            tempPath = FfiConverterString.read(buf),
        )
    }

    /**
     * Adds the three string sizes; reordering or dropping a field here without the same change in
     * read and write would misalign the buffer.
     */
    override fun allocationSize(value: SetupPaths) = (
            FfiConverterString.allocationSize(value.basePath)
            + FfiConverterString.allocationSize(value.workingPath)
            + FfiConverterString.allocationSize(value.tempPath)
    )

    override fun write(value: SetupPaths, buf: ByteBuffer) {
        FfiConverterString.write(value.basePath, buf)
        FfiConverterString.write(value.workingPath, buf)
        FfiConverterString.write(value.tempPath, buf)
    }
}
