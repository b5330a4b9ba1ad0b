/*
 * Pairs an item tag with its type name; equality compares both.
 */
package uniffi.leaf

data class OutboundGroupItem (
    var `tag`: String, 
    var `typeName`: String
) {
    companion object
}
