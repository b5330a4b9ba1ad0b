package com.solmerio.app.utils

import java.security.SecureRandom
import java.util.HashMap

/**
 * In-memory temporary map to hold VPN config strings, handed around by token.
 */
object SecureConfigTransfer {

    private const val RANDOM_RANGE = 1000000

    private val configMap = HashMap<String, String>()

    private val random = SecureRandom()

    /**
     * Stores the given raw config in the memory map and returns a one-time token.
     */
    fun storeConfig(config: String): String {
        val token = generateSecureToken()
        configMap[token] = config
        return token
    }

    /**
     * Retrieves and immediately deletes the config associated with the given token.
     * If no token found, throws IllegalArgumentException.
     */
    fun consumeConfig(token: String): String {
        // remove() returns and deletes the entry in one step, so each token works once; a second
        // call throws.
        return configMap.remove(token)
            ?: throw IllegalArgumentException("Config token was not found or already consumed")
    }

    private fun generateSecureToken(): String {
        // Token is "<epoch millis>_<0..999999>"; the suffix separates tokens created in the same
        // millisecond.
        return System.currentTimeMillis().toString() + "_" + random.nextInt(RANDOM_RANGE)
    }
}
