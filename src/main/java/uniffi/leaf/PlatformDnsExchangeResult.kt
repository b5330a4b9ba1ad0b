/*
 * Nullable DNS exchange fields; generated equals compares response by array reference.
 */
package uniffi.leaf

data class PlatformDnsExchangeResult (
    var `response`: ByteArray?, 
    var `rcode`: kotlin.Int?, 
    var `errno`: kotlin.Int?, 
    var `transportError`: String?
) {
    companion object
}
