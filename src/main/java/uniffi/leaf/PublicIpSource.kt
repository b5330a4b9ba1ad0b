/*
 * Tells whether public IP info came from a cache or STUN.
 */
package uniffi.leaf

enum class PublicIpSource {
    CACHE,STUN;

    companion object
}
