/*
 * Stand-in for the device's TUN interface, not part of the app. Robolectric's
 * VpnService.Builder.establish() returns null; this shadow gives a prepared app's interface a real
 * descriptor on this machine instead: a file named "tun" in the app's cache folder, opened for
 * reading and writing. The builder's own addresses, routes, DNS and MTU calls run as Android runs them.
 */
package shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // As on Android, an app that is not prepared (VpnService.prepare gives an Intent) gets null.
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null;
        }
        File tun = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tun");
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
    }
}
