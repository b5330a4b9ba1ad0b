/*
 * Mutable record of one preflight warning: a code, outbound tag and message.
 */
package uniffi.leaf

/**
 * Kotlin-friendly preflight warning.
 */
data class ConfigPreflightWarning (
    var `code`: kotlin.String, 
    var `outboundTag`: kotlin.String, 
    var `message`: kotlin.String
    ) {
    companion object
}
