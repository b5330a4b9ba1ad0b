/*
 * Groups the three setup path strings into one mutable value compared field by field.
 */
package uniffi.leaf

data class SetupPaths (
    var `basePath`: kotlin.String, 
    var `workingPath`: kotlin.String, 
    var `tempPath`: kotlin.String
) {
    companion object
}
