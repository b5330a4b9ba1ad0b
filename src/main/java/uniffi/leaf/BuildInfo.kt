/*
 * Holds descriptive build metadata: package version, optional commit hash and date, target triple,
 * profile, and display version.
 */
package uniffi.leaf

data class BuildInfo (
    var `packageVersion`: kotlin.String, 
    var `commitHash`: kotlin.String?, 
    var `commitDate`: kotlin.String?, 
    var `targetTriple`: kotlin.String, 
    var `buildProfile`: kotlin.String, 
    var `displayVersion`: kotlin.String
) {
    companion object
}
