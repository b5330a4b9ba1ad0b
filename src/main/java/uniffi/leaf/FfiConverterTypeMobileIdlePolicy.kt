/*
 * Serializes MobileIdlePolicy as a 4-byte integer equal to its ordinal plus one, and turns such
 * integers back into constants.
 */
package uniffi.leaf

import java.nio.ByteBuffer

object FfiConverterTypeMobileIdlePolicy: FfiConverterRustBuffer<MobileIdlePolicy> {
    override fun read(buf: ByteBuffer): MobileIdlePolicy {
        return try {
            // A stored 0, or a number past the last constant, falls outside values() and becomes
            // the RuntimeException below.
            MobileIdlePolicy.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: MobileIdlePolicy) = 4uL

    override fun write(value: MobileIdlePolicy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
