/*
 * Carries an auto-redirect flag plus package name lists to include and exclude.
 */
package uniffi.leaf

data class OverrideOptions (
    var `autoRedirect`: Boolean, 
    var `includePackage`: List<String>, 
    var `excludePackage`: List<String>
) {
    companion object
}
