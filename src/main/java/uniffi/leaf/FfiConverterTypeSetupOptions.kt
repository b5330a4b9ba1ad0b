/*
 * Serializes SetupOptions field by field into a byte buffer: three path strings, the command
 * server port, its secret, the log line cap, and the debug flag. The encoding carries no field
 * tags, so read, write and allocationSize must list the fields in the same order, and any decoder
 * of these bytes must follow that order too.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeSetupOptions: FfiConverterRustBuffer<SetupOptions> {
    override fun read(buf: ByteBuffer): SetupOptions {
        return SetupOptions(
            basePath = FfiConverterString.read(buf),
            workingPath = FfiConverterString.read(buf),
            tempPath = FfiConverterString.read(buf),
            commandServerListenPort = FfiConverterInt.read(buf),
            commandServerSecret = FfiConverterString.read(buf),
            logMaxLines = FfiConverterInt.read(buf),
            debug = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The total is the sum of each field's size, so a buffer sized by this fits what write emits.
     */
    override fun allocationSize(value: SetupOptions) = (
            FfiConverterString.allocationSize(value.basePath)
            + FfiConverterString.allocationSize(value.workingPath)
            + FfiConverterString.allocationSize(value.tempPath)
            + FfiConverterInt.allocationSize(value.commandServerListenPort)
            + FfiConverterString.allocationSize(value.commandServerSecret)
            + FfiConverterInt.allocationSize(value.logMaxLines)
            + FfiConverterBoolean.allocationSize(value.debug)
    )

    override fun write(value: SetupOptions, buf: ByteBuffer) {
        FfiConverterString.write(value.basePath, buf)
        FfiConverterString.write(value.workingPath, buf)
        FfiConverterString.write(value.tempPath, buf)
        FfiConverterInt.write(value.commandServerListenPort, buf)
        FfiConverterString.write(value.commandServerSecret, buf)
        FfiConverterInt.write(value.logMaxLines, buf)
        FfiConverterBoolean.write(value.debug, buf)
    }
}
