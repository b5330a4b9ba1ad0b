/*
 * Tagged outbound group record with type name, selected value and member items.
 */
package uniffi.leaf

data class OutboundGroup (
    var `tag`: String, 
    var `typeName`: String, 
    var `selected`: String, 
    var `items`: List<OutboundGroupItem>
) {
    companion object
}
