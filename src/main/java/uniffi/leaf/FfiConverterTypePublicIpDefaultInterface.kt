/*
 * Converts a PublicIpDefaultInterface to and from a byte buffer as its name string followed by its
 * index int; read, write and allocationSize must all handle the fields in this same order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypePublicIpDefaultInterface: FfiConverterRustBuffer<PublicIpDefaultInterface> {
    override fun read(buf: ByteBuffer): PublicIpDefaultInterface {
        return PublicIpDefaultInterface(
            name = FfiConverterString.read(buf),
            index = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: PublicIpDefaultInterface) = (
            FfiConverterString.allocationSize(value.name)
            + FfiConverterInt.allocationSize(value.index)
    )

    override fun write(value: PublicIpDefaultInterface, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterInt.write(value.index, buf)
    }
}
