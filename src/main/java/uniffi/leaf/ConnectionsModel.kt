/*
 * Wraps a native connections model reached through an opaque handle, with calls that apply JSON
 * events, sort the model, and read a count, list, totals or JSON. Every method runs through
 * callWithHandle, which raises a shared call counter, passes a cloned handle to the native
 * function, then lowers the counter again. The counter starts at 1 for the object's own reference,
 * and destroy drops that reference once. Cleanup of the handle therefore runs when the last of
 * these references ends. A failed native call is lifted into a CoreException subclass.
 */
package uniffi.leaf

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
open class ConnectionsModel : Disposable, AutoCloseable, ConnectionsModelInterface
{

    // Registers a UniffiCleanAction that captures only the handle, so the registration itself
    // keeps no reference to this object.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // For example, if destroy runs during one active call, the counter goes 2 to 1 on destroy,
    // then 1 to 0 when the call finishes, and only then is the handle cleaned.
    private val callCounter = AtomicLong(1)

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // cleanable is null for NoHandle objects, so for them nothing is freed here.
                cleanable?.clean()
            }
        }
    }
    
    @Synchronized
    override fun close() {
        // Repeated close calls are harmless, because the compareAndSet in destroy lets only the
        // first one through.
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        while (true) {
            // The loop retries until compareAndSet succeeds, so a concurrent destroy cannot reach
            // 0 between this check and the increment.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses a new call here rather than letting the increment wrap around to a negative
            // count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }

        try {
            // The block gets a fresh handle from uniffiCloneHandle, not the stored one.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the native handle; holds no reference to the owning object.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_leaf_fn_free_connectionsmodel(handle, status)
            }
        }
    }
    // A NoHandle object has handle 0 and nothing to clone, so it throws instead of calling native
    // code.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_leaf_fn_clone_connectionsmodel(handle, status)
        }
    }

    /**
     * No-op constructor: the object holds no native handle and is never freed.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    // Creates a new native model and wraps the handle that comes back.
    constructor() :
        this(UniffiWithHandle,
    uniffiRustCall() { status ->
    UniffiLib.uniffi_leaf_fn_constructor_connectionsmodel_new(status)
}
    )

    // The JSON string is lowered to its native form, and a failure status is lifted through
    // CoreException's ErrorHandler.
    @Throws(CoreException::class)
    override fun `applyEvents`(`eventsJson`: String) =
        callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_apply_events(it, FfiConverterString.lower(`eventsJson`), status)
}
    }
    
    // The native unsigned result is lifted into a Kotlin ULong after the call ends.
    @Throws(CoreException::class)
    override fun `count`(): ULong =
        FfiConverterULong.lift(
            callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_count(it, status)
}
    }
    )
    

    @Throws(CoreException::class)
    override fun `json`(): String =
        callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_json(it, status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    

    // The returned buffer is lifted into a List of ConnectionItem once the call is done.
    @Throws(CoreException::class)
    override fun `list`(): List<ConnectionItem> =
        callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_list(it, status)
}
    }.let {
        FfiConverterSequenceTypeConnectionItem.lift(it)
    }
    

    // Returns nothing, and reports native failures as CoreException.
    @Throws(CoreException::class)
    override fun `sortByTraffic`() =
        callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_sort_by_traffic(it, status)
}
    }
    
    @Throws(CoreException::class)
    override fun `sortByTrafficTotal`() =
        callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_sort_by_traffic_total(it, status)
}
    }
    

    // The native result is lifted into a ConnectionTrafficTotals value.
    @Throws(CoreException::class)
    override fun `totals`(): ConnectionTrafficTotals =
        callWithHandle {
    uniffiRustCallWithError(CoreException) { status ->
    UniffiLib.uniffi_leaf_fn_method_connectionsmodel_totals(it, status)
}
    }.let {
        FfiConverterTypeConnectionTrafficTotals.lift(it)
    }
    
    companion object
}
