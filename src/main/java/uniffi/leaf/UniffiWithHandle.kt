package uniffi.leaf

/**
 * Has no members, so every reference is the same stateless instance.
 */
internal object UniffiWithHandle
