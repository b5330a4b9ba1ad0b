/*
 * Declares the setup and utility operations offered to callers: config checking, formatting and
 * preflight warnings; locale, memory limit and group expansion settings; build and version info;
 * port lookup; and setup paths. Only signatures are given here, and the empty companion object
 * gives a place to attach extensions.
 */
package uniffi.leaf

interface SetupFacadeInterface {
    fun availablePort(`startPort`: kotlin.Int): kotlin.Int
    fun buildInfo(): BuildInfo
    fun checkConfig(`configContent`: kotlin.String) 
    fun deprecatedNote(`name`: kotlin.String): kotlin.String?
    fun formatBytes(`bytes`: kotlin.Long): kotlin.String
    fun formatConfig(`configContent`: kotlin.String): kotlin.String
    fun formatDuration(`durationMs`: kotlin.Long): kotlin.String
    fun formatMemoryBytes(`bytes`: kotlin.Long): kotlin.String
    fun preflightConfig(`configContent`: kotlin.String): List<ConfigPreflightWarning>
    fun setGroupExpand(`groupTag`: kotlin.String, `isExpand`: kotlin.Boolean) 
    fun setLocale(`locale`: kotlin.String) 
    fun setMemoryLimit(`enabled`: kotlin.Boolean) 
    fun setup(`options`: SetupOptions) 
    fun version(): kotlin.String
    fun getSetupPaths(): SetupPaths
    
    companion object
}
