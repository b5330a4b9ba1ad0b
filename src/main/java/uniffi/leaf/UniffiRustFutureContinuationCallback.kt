package uniffi.leaf

import com.sun.jna.Callback

// FFI type for Rust future continuations
interface UniffiRustFutureContinuationCallback: Callback {
    /**
     * data is the callbackData value given to the matching poll call, passed back so the waiting
     * side can be found.
     */
    fun callback(`data`: Long,`pollResult`: Byte,);
}
