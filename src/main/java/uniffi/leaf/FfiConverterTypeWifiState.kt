/*
 * Converts a WifiState to and from a ByteBuffer as two strings, ssid and then bssid. Its size is
 * the sum of both encoded strings.
 */
package uniffi.leaf

import java.nio.ByteBuffer

public object FfiConverterTypeWifiState: FfiConverterRustBuffer<WifiState> {
    override fun read(buf: ByteBuffer): WifiState {
        return WifiState(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: WifiState) = (
            FfiConverterString.allocationSize(value.ssid) +
            FfiConverterString.allocationSize(value.bssid)
    )

    /**
     * Swapping these two writes would make read return ssid and bssid exchanged.
     */
    override fun write(value: WifiState, buf: ByteBuffer) {
        FfiConverterString.write(value.ssid, buf)
        FfiConverterString.write(value.bssid, buf)
    }
}
