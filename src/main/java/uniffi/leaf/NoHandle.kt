package uniffi.leaf

/**
 * Marker type for constructing objects without a handle.
 *
 * @suppress
 */
object NoHandle
