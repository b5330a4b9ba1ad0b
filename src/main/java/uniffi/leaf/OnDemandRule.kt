/*
 * Mutable data class pairing an integer action with SSID, interface, DNS and probe-URL match
 * fields.
 */
package uniffi.leaf

data class OnDemandRule (
    var `action`: Int, 
    var `ssidMatch`: List<String>, 
    var `interfaceTypeMatch`: Int, 
    var `dnsSearchDomainMatch`: List<String>, 
    var `dnsServerAddressMatch`: List<String>, 
    var `probeUrl`: String
) {
    companion object
}
