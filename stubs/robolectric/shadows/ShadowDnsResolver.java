/*
 * Stand-in for the device's DNS resolver behind android.net.DnsResolver, not part of the app.
 * Robolectric's DnsResolver fails every query at once. This shadow answers name lookups through
 * this machine's resolver (InetAddress), and sends raw queries by UDP to the DNS server that the
 * system property stubs.dns.server names as host:port.
 */
package shadows;

import android.net.DnsResolver;
import android.net.Network;
import android.os.CancellationSignal;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers DnsResolver queries on the caller's executor. The network, flags and cancellation signal
 * are ignored, unlike Android, which queries the given network's DNS and honours cancellation.
 */
@Implements(DnsResolver.class)
public class ShadowDnsResolver {
    public static final String SERVER_PROPERTY = "stubs.dns.server";
    private static final int RCODE_NXDOMAIN = 3;

    @Implementation
    protected void query(Network network, String domain, int flags, Executor executor,
            CancellationSignal cancel, DnsResolver.Callback<? super List<InetAddress>> callback) {
        lookup(domain, -1, executor, callback);
    }

    @Implementation
    protected void query(Network network, String domain, int nsType, int flags, Executor executor,
            CancellationSignal cancel, DnsResolver.Callback<? super List<InetAddress>> callback) {
        lookup(domain, nsType, executor, callback);
    }

    @Implementation
    protected void rawQuery(Network network, byte[] query, int flags, Executor executor,
            CancellationSignal cancel, DnsResolver.Callback<? super byte[]> callback) {
        executor.execute(() -> {
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null) {
                callback.onError(new DnsResolver.DnsException(DnsResolver.ERROR_SYSTEM,
                        new IllegalStateException("no DNS server set in " + SERVER_PROPERTY)));
                return;
            }
            int colon = server.lastIndexOf(':');
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(5000);
                socket.send(new DatagramPacket(query, query.length, new InetSocketAddress(
                        server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)))));
                DatagramPacket reply = new DatagramPacket(new byte[65535], 65535);
                socket.receive(reply);
                byte[] answer = Arrays.copyOf(reply.getData(), reply.getLength());
                if (answer.length < 12) {
                    callback.onError(new DnsResolver.DnsException(DnsResolver.ERROR_PARSE, null));
                } else {
                    callback.onAnswer(answer, answer[3] & 0x0f);
                }
            } catch (IOException e) {
                callback.onError(new DnsResolver.DnsException(DnsResolver.ERROR_SYSTEM, e));
            }
        });
    }

    private static void lookup(String domain, int type, Executor executor,
            DnsResolver.Callback<? super List<InetAddress>> callback) {
        executor.execute(() -> {
            List<InetAddress> answer = new ArrayList<>();
            try {
                for (InetAddress address : InetAddress.getAllByName(domain)) {
                    if ((type == DnsResolver.TYPE_A && !(address instanceof Inet4Address))
                            || (type == DnsResolver.TYPE_AAAA && !(address instanceof Inet6Address))) {
                        continue;
                    }
                    answer.add(address);
                }
                callback.onAnswer(answer, 0);
            } catch (UnknownHostException e) {
                callback.onAnswer(answer, RCODE_NXDOMAIN);
            }
        });
    }
}
