package unnamed;

import android.net.DnsResolver;
import android.net.Network;
import android.os.CancellationSignal;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Executor;

// Hands LocalResolver's queries on to the platform DnsResolver, without query flags.
public final class DnsQueries {
    private DnsQueries() {
    }

    public static void rawQuery(DnsResolver resolver, Network network, byte[] query, Executor executor,
            CancellationSignal cancellationSignal, DnsResolver.Callback<? super byte[]> callback) {
        resolver.rawQuery(network, query, DnsResolver.FLAG_EMPTY, executor, cancellationSignal, callback);
    }

    public static void query(DnsResolver resolver, Network network, String domain, Executor executor,
            CancellationSignal cancellationSignal, DnsResolver.Callback<? super List<InetAddress>> callback) {
        resolver.query(network, domain, DnsResolver.FLAG_EMPTY, executor, cancellationSignal, callback);
    }

    public static void queryByType(DnsResolver resolver, Network network, String domain, int type,
            Executor executor, CancellationSignal cancellationSignal,
            DnsResolver.Callback<? super List<InetAddress>> callback) {
        resolver.query(network, domain, type, DnsResolver.FLAG_EMPTY, executor, cancellationSignal, callback);
    }
}
