/*
 * Checks LocalResolver's two lookups. One is name resolution by address family, answered by this
 * machine; the other is a raw DNS exchange against a one-shot UDP server on loopback. The server
 * socket binds an ephemeral port when the test instance is created, and answerOnce points
 * LocalResolver at it through the stubs.dns.server system property. tearDown closes the socket and
 * clears the property, so later tests see no server configured.
 */
package com.solmerio.app.bg

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalResolverTest {
    private val server = DatagramSocket(0, InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(SERVER_PROPERTY)
    }

    /** Answers one query on loopback: the query echoed with QR set and the given rcode. */
    private fun answerOnce(rcode: Int) {
        System.setProperty(SERVER_PROPERTY, "127.0.0.1:${server.localPort}")
        thread {
            val packet = DatagramPacket(ByteArray(512), 512)
            server.receive(packet)
            val reply = packet.data.copyOf(packet.length)
            // Sets the top bit of the third byte, the DNS QR flag, which marks the packet as a
            // response.
            reply[2] = (reply[2].toInt() or 0x80).toByte()
            // Overwrites the whole fourth byte, so the rcode fills its low bits and the other
            // flags in that byte are cleared; an rcode of 2 gives the byte 0x02.
            reply[3] = rcode.toByte()
            server.send(DatagramPacket(reply, reply.size, packet.socketAddress))
        }
    }

    private val query = byteArrayOf(0x12, 0x34, 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0) +
        byteArrayOf(7) + "example".toByteArray() + byteArrayOf(3) + "com".toByteArray() + byteArrayOf(0, 0, 1, 0, 1)

    @Test
    fun lookupAnswersFromThisMachineByFamily() {
        assertEquals(listOf("127.0.0.1"), LocalResolver.lookup("localhost", "4"))
        // IPv6 results contain no dotted addresses.
        assertTrue(LocalResolver.lookup("localhost", "6").none { it.contains('.') })
        // A name that does not resolve gives an empty list, not an exception.
        assertEquals(emptyList<String>(), LocalResolver.lookup("no-such-host.invalid", "4"))
    }

    @Test
    fun exchangeReturnsTheServersAnswer() {
        answerOnce(0)
        val result = LocalResolver.exchange(query)
        // An rcode of 0 counts as success and is reported as null, not as 0.
        assertNull(result.rcode)
        // Compares from byte 4 on, because the echo changed the flag bytes; everything after them
        // must come back unchanged.
        assertArrayEquals(query.copyOfRange(4, query.size), result.response!!.copyOfRange(4, result.response!!.size))
    }

    @Test
    fun exchangeReportsRcodeAndTransportErrors() {
        answerOnce(2)
        assertEquals(2, LocalResolver.exchange(query).rcode)
        System.clearProperty(SERVER_PROPERTY)
        // With the property cleared, the same query yields a non-empty transportError instead of a
        // response.
        assertTrue(LocalResolver.exchange(query).transportError!!.isNotEmpty())
    }

    companion object {
        private const val SERVER_PROPERTY = "stubs.dns.server"
    }
}
