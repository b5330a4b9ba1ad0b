/*
 * Lists five interface kinds, with ordinals following declaration order, ANY first.
 */
package uniffi.leaf

enum class WifiInterfaceType {
	ANY,
	WIFI,
	CELLULAR,
	ETHERNET,
	OTHER;
	companion object
}
