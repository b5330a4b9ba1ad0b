/*
 * Holds a mutable SSID and BSSID pair of non-null strings, with data-class equality.
 */
package uniffi.leaf

data class WifiState (
	var ssid: kotlin.String, 
	var bssid: kotlin.String
) {
	companion object
}
