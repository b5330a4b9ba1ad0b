/*
 * Converts lists of OnDemandRule for the Rust buffer using a count-prefixed layout: the Int size
 * first, then each rule through FfiConverterTypeOnDemandRule in list order.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOnDemandRule: FfiConverterRustBuffer<List<OnDemandRule>> {
    override fun read(buf: ByteBuffer): List<OnDemandRule> {
        val len = buf.getInt()
        return List<OnDemandRule>(len) {
            FfiConverterTypeOnDemandRule.read(buf)
        }
    }

    override fun allocationSize(value: List<OnDemandRule>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOnDemandRule.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OnDemandRule>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            // Elements follow the count with no padding, so read can rebuild the list by calling
            // the element converter count times.
            FfiConverterTypeOnDemandRule.write(it, buf)
        }
    }
}
