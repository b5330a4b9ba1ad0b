/*
 * Wraps a native command-client object that is reached only through a Long handle. Each interface
 * method runs inside callWithHandle, which raises a shared call counter, passes a freshly cloned
 * handle and the lowered arguments to a UniffiLib function, then lowers the counter again. destroy
 * or close drops the count taken at creation. Whichever decrement reaches zero runs the registered
 * clean action, so the native object is not freed while a call is in flight.
 */
package uniffi.leaf

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class CommandClient: Disposable, AutoCloseable, CommandClientInterface
{

    // Lowers the handler, has the native constructor build the object, and hands the returned
    // handle to the constructor below so a clean action gets registered.
    constructor(handler: CommandClientHandler) : this(UniffiWithHandle, uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { status ->
    UniffiLib.uniffi_leaf_fn_constructor_commandclient_new(FfiConverterTypeCommandClientHandler.lower(handler),status)
})

    // Registers a UniffiCleanAction for this handle; its clean() is what destroy and
    // callWithHandle invoke once the counter reaches zero.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks a fake object: UniffiCleanAction skips freeing it, and uniffiCloneHandle
        // throws.
        this.handle = 0L
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, and each in-flight call adds 1. For example,
    // destroy during one running call takes 2 to 1, and that call ending takes it to 0 and
    // triggers clean.
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is running; otherwise the last call to finish does the
                // clean.
                cleanable?.clean()
            }
        }
    }

    // Repeated or concurrent calls do no harm, because destroy's compare-and-set lets only the
    // first one decrement.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Keeps the native object alive while block runs and gives block its own cloned handle; throws
    // IllegalStateException once the count has reached zero.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the count already dropped to zero and clean was invoked, so no new call
            // may start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE stops c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Cloning happens after the increment, so the handle cannot be freed between the check
            // and the clone.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the Rust object when the cleaner runs.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { status ->
                UniffiLib.uniffi_leaf_fn_free_commandclient(handle, status)
            }
        }
    }

    // Asks the native side for a new handle to the same object; callWithHandle passes this clone,
    // rather than the stored handle, to every method.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { status ->
            UniffiLib.uniffi_leaf_fn_clone_commandclient(handle, status)
        }
    }

    @Throws(CoreException::class) override 
    // Native failures surface as CoreException; statusIntervalMs is lowered through
    // FfiConverterULong as an unsigned value.
    fun `connect`(`statusIntervalMs`: kotlin.ULong) {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_connect(
                    it,
                    FfiConverterULong.lower(`statusIntervalMs`),uniffiRustCallStatus)
        }
        }
    }
    @Throws(CoreException::class) override 
    // Like connect, but also passes a file descriptor number as an Int.
    fun `connectWithCommandFd`(`fd`: kotlin.Int, `statusIntervalMs`: kotlin.ULong) {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_connect_with_command_fd(
                    it,
                    FfiConverterInt.lower(`fd`),FfiConverterULong.lower(`statusIntervalMs`),uniffiRustCallStatus)
        }
        }
    }
    @Throws(CoreException::class) override 
    // The FdOwnership value is lowered and passed with the descriptor; no status interval is given
    // here.
    fun `connectWithFd`(`fd`: kotlin.Int, `ownership`: FdOwnership) {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_connect_with_fd(
                    it,
                    FfiConverterInt.lower(`fd`),FfiConverterTypeFdOwnership.lower(`ownership`),uniffiRustCallStatus)
        }
        }
    }
    @Throws(CoreException::class) override 
    fun `disconnect`(`message`: kotlin.String) {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_disconnect(
                    it,
                    FfiConverterString.lower(`message`),uniffiRustCallStatus)
        }
        }
    }
    @Throws(CoreException::class) override 
    fun `serviceClose`() {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_service_close(
                    it,
                    uniffiRustCallStatus)
        }
        }
    }
    @Throws(CoreException::class) override 
    fun `serviceReload`() {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_service_reload(
                    it,
                    uniffiRustCallStatus)
        }
        }
    }
    @Throws(CoreException::class) override 
    fun `updateStatus`() {
        callWithHandle {
            uniffiRustCallWithError(CoreException.ErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_update_status(
                    it,
                    uniffiRustCallStatus)
        }
        }
    }
    override 
    // Unlike the other methods, this one uses the null error handler and declares no
    // CoreException.
    fun `clearLogs`() {
        callWithHandle {
            uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_leaf_fn_method_commandclient_clear_logs(
                    it,
                    uniffiRustCallStatus)
        }
        }
    }

    companion object
    
}
