/*
 * Two-value enum, BALANCED or STRICT; its empty companion object allows extension functions.
 */
package uniffi.leaf

enum class MobileIdlePolicy {
    
    BALANCED,
    STRICT;
    companion object
}
