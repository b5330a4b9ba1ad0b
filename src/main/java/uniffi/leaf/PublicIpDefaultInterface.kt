/*
 * Pairs an interface name with its numeric index, both mutable.
 */
package uniffi.leaf

data class PublicIpDefaultInterface (
    var `name`: kotlin.String, 
        var `index`: kotlin.Int
) {
    
    companion object
}
