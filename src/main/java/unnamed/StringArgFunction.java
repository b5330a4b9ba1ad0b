/*
 * Binds a string to one of two one-argument calls, chosen by kind.
 */
package unnamed;

import com.solmerio.app.IServiceCallback;
import com.solmerio.app.bg.BoxService;
import com.solmerio.app.bg.LocalResolver;

import java.net.InetAddress;

import kotlin.jvm.functions.Function1;

public final class StringArgFunction implements Function1 {
    public final int kind;
    public final String arg;

    public StringArgFunction(String str, int i) {
        this.kind = i;
        this.arg = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BoxService.writeLogToCallback(this.arg, (IServiceCallback) obj);
            default:
                return LocalResolver.matchesFamily(this.arg, (InetAddress) obj);
        }
    }
}
