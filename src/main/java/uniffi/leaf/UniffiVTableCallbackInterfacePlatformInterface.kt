/*
 * Describes, as a JNA structure, a native table of callback function pointers through which native
 * code can call back into Kotlin for the platform interface. Every field is a nullable callback
 * object, and JNA lays them out in memory in the order given by the field-order annotation, so the
 * layout matches the native struct. uniffiSetValue copies every pointer from another table into
 * this one in place. The nested UniffiByValue subclass carries the same fields but is marked so
 * JNA passes it by value instead of by pointer.
 */
package uniffi.leaf

import com.sun.jna.Structure

/**
 * JNA reads this list to place the fields in native memory, so each name must match a property
 * exactly and its position must match the native struct; adding a callback needs a property, a
 * name here and a UniffiByValue parameter, all in the same position.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "openTun", "autoDetectInterfaceControl", "getInterfaces", "systemCertificates", "clearDnsCache", "startDefaultInterfaceMonitor", "closeDefaultInterfaceMonitor", "underNetworkExtension", "includeAllNetworks", "usePlatformAutoDetect", "useProcFs", "readWifiState", "localDnsLookup", "localDnsRawSupported", "localDnsExchange")
internal open class UniffiVTableCallbackInterfacePlatformInterface(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var openTun: UniffiCallbackInterfacePlatformInterfaceMethod0? = null,
    @JvmField internal var autoDetectInterfaceControl: UniffiCallbackInterfacePlatformInterfaceMethod1? = null,
    @JvmField internal var getInterfaces: UniffiCallbackInterfacePlatformInterfaceMethod2? = null,
    @JvmField internal var systemCertificates: UniffiCallbackInterfacePlatformInterfaceMethod3? = null,
    @JvmField internal var clearDnsCache: UniffiCallbackInterfacePlatformInterfaceMethod4? = null,
    @JvmField internal var startDefaultInterfaceMonitor: UniffiCallbackInterfacePlatformInterfaceMethod5? = null,
    @JvmField internal var closeDefaultInterfaceMonitor: UniffiCallbackInterfacePlatformInterfaceMethod6? = null,
    @JvmField internal var underNetworkExtension: UniffiCallbackInterfacePlatformInterfaceMethod7? = null,
    @JvmField internal var includeAllNetworks: UniffiCallbackInterfacePlatformInterfaceMethod8? = null,
    @JvmField internal var usePlatformAutoDetect: UniffiCallbackInterfacePlatformInterfaceMethod9? = null,
    @JvmField internal var useProcFs: UniffiCallbackInterfacePlatformInterfaceMethod10? = null,
    @JvmField internal var readWifiState: UniffiCallbackInterfacePlatformInterfaceMethod11? = null,
    @JvmField internal var localDnsLookup: UniffiCallbackInterfacePlatformInterfaceMethod12? = null,
    @JvmField internal var localDnsRawSupported: UniffiCallbackInterfacePlatformInterfaceMethod13? = null,
    @JvmField internal var localDnsExchange: UniffiCallbackInterfacePlatformInterfaceMethod14? = null,
) : Structure() {
    // Overwrites all seventeen fields with the other table's values, which lets an already
    // allocated structure take over a prepared table; JNA copies these Java fields into native
    // memory only on write or when the structure is passed to a native call.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePlatformInterface) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        // Only references are assigned, so afterwards both tables point at the same callback
        // objects rather than copies.
        openTun = other.openTun
        autoDetectInterfaceControl = other.autoDetectInterfaceControl
        getInterfaces = other.getInterfaces
        systemCertificates = other.systemCertificates
        clearDnsCache = other.clearDnsCache
        startDefaultInterfaceMonitor = other.startDefaultInterfaceMonitor
        closeDefaultInterfaceMonitor = other.closeDefaultInterfaceMonitor
        underNetworkExtension = other.underNetworkExtension
        includeAllNetworks = other.includeAllNetworks
        usePlatformAutoDetect = other.usePlatformAutoDetect
        useProcFs = other.useProcFs
        readWifiState = other.readWifiState
        localDnsLookup = other.localDnsLookup
        localDnsRawSupported = other.localDnsRawSupported
        localDnsExchange = other.localDnsExchange
    }


    // Structure.ByValue tells JNA to pass this table as an inline struct value; the parameters are
    // forwarded positionally to the parent constructor, so their order must stay in step with the
    // parent's.
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        openTun: UniffiCallbackInterfacePlatformInterfaceMethod0? = null,
        autoDetectInterfaceControl: UniffiCallbackInterfacePlatformInterfaceMethod1? = null,
        getInterfaces: UniffiCallbackInterfacePlatformInterfaceMethod2? = null,
        systemCertificates: UniffiCallbackInterfacePlatformInterfaceMethod3? = null,
        clearDnsCache: UniffiCallbackInterfacePlatformInterfaceMethod4? = null,
        startDefaultInterfaceMonitor: UniffiCallbackInterfacePlatformInterfaceMethod5? = null,
        closeDefaultInterfaceMonitor: UniffiCallbackInterfacePlatformInterfaceMethod6? = null,
        underNetworkExtension: UniffiCallbackInterfacePlatformInterfaceMethod7? = null,
        includeAllNetworks: UniffiCallbackInterfacePlatformInterfaceMethod8? = null,
        usePlatformAutoDetect: UniffiCallbackInterfacePlatformInterfaceMethod9? = null,
        useProcFs: UniffiCallbackInterfacePlatformInterfaceMethod10? = null,
        readWifiState: UniffiCallbackInterfacePlatformInterfaceMethod11? = null,
        localDnsLookup: UniffiCallbackInterfacePlatformInterfaceMethod12? = null,
        localDnsRawSupported: UniffiCallbackInterfacePlatformInterfaceMethod13? = null,
        localDnsExchange: UniffiCallbackInterfacePlatformInterfaceMethod14? = null,
    ) : UniffiVTableCallbackInterfacePlatformInterface(uniffiFree, uniffiClone, openTun, autoDetectInterfaceControl, getInterfaces, systemCertificates, clearDnsCache, startDefaultInterfaceMonitor, closeDefaultInterfaceMonitor, underNetworkExtension, includeAllNetworks, usePlatformAutoDetect, useProcFs, readWifiState, localDnsLookup, localDnsRawSupported, localDnsExchange), Structure.ByValue
}
