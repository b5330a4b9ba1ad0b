/*
 * Resolves DNS through the platform on the network from DefaultNetworkMonitor, either as raw
 * wire-format exchanges or as host lookups that return address strings. Both public entry points
 * block the calling thread with runBlocking. The asynchronous DnsResolver callbacks are bridged
 * into suspend functions with suspendCoroutine, and the callbacks are delivered on the IO
 * dispatcher. Raw exchanges report every failure as a PlatformDnsExchangeResult value, while
 * lookups report failures by throwing CoreException. Before API 29 only lookups work, through the
 * Network object's blocking getAllByName.
 */
package com.solmerio.app.bg

import android.net.DnsResolver
import android.os.Build
import android.os.CancellationSignal
import android.system.ErrnoException

import androidx.annotation.RequiresApi

import com.solmerio.app.ktx.tryResumeWithException

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.runBlocking

import uniffi.leaf.CoreException
import uniffi.leaf.PlatformDnsExchangeResult

object LocalResolver {

    /**
     * True from API 29 (Q), the first level whose DnsResolver offers rawQuery; exchange refuses to
     * run below it and returns a transport error instead.
     */
    fun raw(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @Throws(InterruptedException::class)
    fun exchange(request: ByteArray): PlatformDnsExchangeResult {
        if (!raw()) {
            return transportError("raw DNS exchange requires Android Q")
        }
        // Any exception from the query, including one thrown by DefaultNetworkMonitor.require(),
        // is turned into a transport-error result rather than propagating to the caller.
        return runBlocking {
            try {
                exchangeApi29(request)
            } catch (error: Throwable) {
                transportError(error.message ?: error.toString())
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun exchangeApi29(request: ByteArray): PlatformDnsExchangeResult {
        val network = DefaultNetworkMonitor.require()
        return suspendCoroutine { continuation ->
            DnsResolver.getInstance().rawQuery(
                network,
                request,
                DnsResolver.FLAG_EMPTY,
                Dispatchers.IO.asExecutor(),
                CancellationSignal(),
                object : DnsResolver.Callback<ByteArray> {
                    // A zero rcode (NOERROR) yields the answer bytes. Any other rcode, such as 2
                    // for SERVFAIL, yields an empty response with that rcode in the second
                    // constructor slot.
                    override fun onAnswer(answer: ByteArray, rcode: Int) {
                        if (rcode == 0) {
                            continuation.resume(success(answer))
                        } else {
                            continuation.resume(rcodeError(rcode))
                        }
                    }

                    // An errno cause is reported by its number in the third slot; any other error
                    // is reported by its message in the fourth slot.
                    override fun onError(error: DnsResolver.DnsException) {
                        when (val cause = error.cause) {
                            is ErrnoException -> continuation.resume(errnoError(cause.errno))
                            else -> continuation.resume(
                                transportError(error.message ?: error.toString()),
                            )
                        }
                    }
                },
            )
        }
    }

    /**
     * Returns host-address strings for domain. The second argument is applied as the address
     * family: "4", "6", or anything else for both. NXDOMAIN or an unknown host gives an empty
     * list, not an error.
     */
    fun lookup(domain: String, network: String): List<String> {
        return runBlocking {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lookupApi29(domain, network)
                } else {
                    lookupLegacy(domain, network)
                }
            } catch (error: CoreException) {
                throw error
            } catch (error: Throwable) {
                throw CoreException.Io(error.message ?: error.toString())
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun lookupApi29(domain: String, family: String): List<String> {
        val network = DefaultNetworkMonitor.require()
        return suspendCoroutine { continuation ->
            val executor = Dispatchers.IO.asExecutor()
            val callback = object : DnsResolver.Callback<Collection<InetAddress>> {
                override fun onAnswer(answer: Collection<InetAddress>, rcode: Int) {
                    when (rcode) {
                        // NXDOMAIN (rcode 3) is treated as a normal empty answer rather than a
                        // failure.
                        RCODE_NXDOMAIN -> continuation.resume(emptyList())
                        0 -> continuation.resume(answer.toHostAddresses(family))
                        else -> continuation.tryResumeWithException(
                            CoreException.Io("platform DNS rcode ${rcode}"),
                        )
                    }
                }

                override fun onError(error: DnsResolver.DnsException) {
                    val cause = error.cause
                    if (cause is ErrnoException) {
                        continuation.tryResumeWithException(
                            CoreException.Io("platform DNS errno ${cause.errno}"),
                        )
                    } else {
                        continuation.tryResumeWithException(
                            CoreException.Io(error.message ?: error.toString()),
                        )
                    }
                }
            }
            // Restrict the query to A or AAAA records when a single address family is requested.
            val type = when {
                family.equals("4", ignoreCase = true) -> DnsResolver.TYPE_A
                family.equals("6", ignoreCase = true) -> DnsResolver.TYPE_AAAA
                else -> null
            }
            if (type != null) {
                DnsResolver.getInstance().query(
                    network,
                    domain,
                    type,
                    DnsResolver.FLAG_EMPTY,
                    executor,
                    CancellationSignal(),
                    callback,
                )
            } else {
                // With no single family requested, the overload without a record type is used,
                // which queries both A and AAAA records.
                DnsResolver.getInstance().query(
                    network,
                    domain,
                    DnsResolver.FLAG_EMPTY,
                    executor,
                    CancellationSignal(),
                    callback,
                )
            }
        }
    }

    private suspend fun lookupLegacy(domain: String, family: String): List<String> {
        val network = DefaultNetworkMonitor.require()
        // UnknownHostException maps to an empty list, matching the NXDOMAIN handling in
        // lookupApi29. Other exceptions reach the wrapper in lookup.
        return try {
            network.getAllByName(domain).asList().toHostAddresses(family)
        } catch (_: UnknownHostException) {
            emptyList()
        }
    }

    private fun Collection<InetAddress>.toHostAddresses(family: String): List<String> {
        return asSequence()
            .filter {
                if (family.equals("4", ignoreCase = true)) {
                    it is Inet4Address
                } else if (family.equals("6", ignoreCase = true)) {
                    it is Inet6Address
                } else {
                    true
                }
            }
            .mapNotNull { it.hostAddress }
            .toList()
    }

    /**
     * Each of these four helpers fills at most one of the optional slots (rcode, errno or
     * message). The error helpers pair that slot with an empty response.
     */
    private fun success(response: ByteArray): PlatformDnsExchangeResult {
        return PlatformDnsExchangeResult(response, null, null, null)
    }

    private fun rcodeError(rcode: Int): PlatformDnsExchangeResult {
        return PlatformDnsExchangeResult(ByteArray(0), rcode, null, null)
    }

    private fun errnoError(errno: Int): PlatformDnsExchangeResult {
        return PlatformDnsExchangeResult(ByteArray(0), null, errno, null)
    }

    private fun transportError(message: String): PlatformDnsExchangeResult {
        return PlatformDnsExchangeResult(ByteArray(0), null, null, message)
    }

    private const val RCODE_NXDOMAIN = 3
}
