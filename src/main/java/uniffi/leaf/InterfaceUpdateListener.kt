package uniffi.leaf

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * @suppress
 */
open class InterfaceUpdateListener: Disposable, AutoCloseable, InterfaceUpdateListenerInterface
{

    // The cleaner frees the Rust object once this wrapper becomes unreachable, even if destroy()
    // is never called.
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object without a Rust handle. Any attempt to call a method
     * on it fails, as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks a NoHandle object. uniffiCloneHandle and the clean action both test
        // for it.
        this.handle = 0L
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, and each running call adds one. If destroy runs
    // during a call, the count goes 2 to 1, and the call's end brings it to 0 and frees the
    // object.
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Repeated close calls are harmless, because destroy acts only on its first call.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses the increment rather than let the counter wrap around to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a cloned handle, never this.handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the Rust object behind the handle when this object is cleaned.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A NoHandle object has no Rust object to free.
            if (handle == 0L) {
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_leaf_fn_free_interfaceupdatelistener(handle, status)
            }
        }
    }
    
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_leaf_fn_clone_interfaceupdatelistener(handle, status)
        }
    }

    override fun `updateDefaultInterface`(`interfaceName`: kotlin.String, `interfaceIndex`: kotlin.Int, `isExpensive`: kotlin.Boolean, `isConstrained`: kotlin.Boolean) =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_interfaceupdatelistener_update_default_interface(it,
        FfiConverterString.lower(`interfaceName`),FfiConverterInt.lower(`interfaceIndex`),FfiConverterBoolean.lower(`isExpensive`),FfiConverterBoolean.lower(`isConstrained`),_status)
}
    }
    
    

    
    companion object
    
}
