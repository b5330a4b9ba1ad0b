package uniffi.leaf

/**
 * @suppress
 */
public class InternalException(message: String) : kotlin.Exception(message)
