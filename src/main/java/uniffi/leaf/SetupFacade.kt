/*
 * Wraps a Rust-side setup object held through a Long handle and exposes its operations as Kotlin
 * methods. Every operation runs inside callWithHandle, which raises a shared call counter and
 * passes a cloned handle to the block. The block lowers the arguments with FfiConverter types,
 * calls the matching UniffiLib function and lifts the result back. The counter starts at 1 for the
 * owner; destroy or close gives that unit back, and whichever decrement reaches zero runs the
 * cleanable that frees the Rust object. Methods that can fail pass CoreException.ErrorHandler so a
 * failed status surfaces as a CoreException.
 */
package uniffi.leaf

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class SetupFacade : Disposable, AutoCloseable, SetupFacadeInterface {
    /**
     * This constructor can be used to instantiate a fake object. Any attempt to actually use
     * an object constructed this way will fail as there is no connected Rust object.
     */
    constructor(noHandle: NoHandle) {
        // A zero handle marks a fake object: uniffiCloneHandle refuses it and UniffiCleanAction
        // skips freeing it.
        this.handle = 0
        // With no cleanable, reaching zero on the counter frees nothing.
        this.cleanable = null
    }

    /**
     * Makes the owner's unit of the counter come off only once, so repeated close or destroy calls
     * cannot push the counter to zero while a call is still running.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Holds 1 for the owner plus 1 for each call in flight, and 0 means destroyed. For example,
     * with one call running the counter is 2; destroy drops it to 1, and that call's finally block
     * drops it to 0 and runs the cleanup.
     */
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
            // Refuses to increment here, because c + 1 would wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle, not the stored handle, and that
            // clone is what the Rust method call receives.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // The Rust call frees the object by its stored handle, and any failure is reported
            // through the status that uniffiRustCall checks.
            uniffiRustCall { status ->
                UniffiLib.uniffi_leaf_fn_free_setupfacade(handle, status)
            }
        }
    }

    /**
     * Asks Rust for another handle to the same object; callWithHandle takes one of these for each
     * method call.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_leaf_fn_clone_setupfacade(handle, status)
        }
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers cleanup against this instance; the action holds only the Long handle.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Lowers startPort to its FFI form and lifts the returned value back to an Int.
     */
    override fun `availablePort`(`startPort`: kotlin.Int): kotlin.Int =
        callWithHandle {
    FfiConverterInt.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_available_port(it,
        FfiConverterInt.lower(`startPort`),_status)
}
    )
}
    /**
     * Lifts a BuildInfo record from the Rust result; this call has no error handler.
     */
    override fun `buildInfo`(): uniffi.leaf.BuildInfo =
        callWithHandle {
    FfiConverterTypeBuildInfo.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_build_info(it,
        _status)
}
    )
}
    
    /**
     * Returns Unit, so the only outcome of a rejected config is the CoreException raised through
     * the error handler.
     */
    @Throws(CoreException::class)
    override fun `checkConfig`(`configContent`: kotlin.String) =
        callWithHandle {
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_check_config(it,
        FfiConverterString.lower(`configContent`),_status)
}
    }
    
    /**
     * Uses the optional string converter, so a missing note comes back as null.
     */
    override fun `deprecatedNote`(`name`: kotlin.String): kotlin.String? =
        callWithHandle {
    FfiConverterOptionalString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_deprecated_note(it,
        FfiConverterString.lower(`name`),_status)
}
    )
}
    
    override fun `formatBytes`(`bytes`: kotlin.Long): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_format_bytes(it,
        FfiConverterLong.lower(`bytes`),_status)
}
    )
}
    
    /**
     * Returns the formatted config string, or throws CoreException on failure.
     */
    @Throws(CoreException::class)
    override fun `formatConfig`(`configContent`: kotlin.String): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_format_config(it,
        FfiConverterString.lower(`configContent`),_status)
}
    )
}
    
    /**
     * Passes the duration in milliseconds as a Long and returns Rust's formatted string.
     */
    override fun `formatDuration`(`durationMs`: kotlin.Long): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_format_duration(it,
        FfiConverterLong.lower(`durationMs`),_status)
}
    )
}
    
    override fun `formatMemoryBytes`(`bytes`: kotlin.Long): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_format_memory_bytes(it,
        FfiConverterLong.lower(`bytes`),_status)
}
    )
}
    
    /**
     * Lifts a SetupPaths record; failures surface as CoreException.
     */
    @Throws(CoreException::class)
    override fun `getSetupPaths`(): uniffi.leaf.SetupPaths =
        callWithHandle {
    FfiConverterTypeSetupPaths.lift(
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_get_setup_paths(it,
        _status)
}
    )
}
    
    @Throws(CoreException::class)
    override fun `preflightConfig`(`configContent`: kotlin.String): List<uniffi.leaf.ConfigPreflightWarning> =
        callWithHandle {
    // Lifts the Rust sequence into a Kotlin List of ConfigPreflightWarning through the sequence
    // converter.
    FfiConverterSequenceTypeConfigPreflightWarning.lift(
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_preflight_config(it,
        FfiConverterString.lower(`configContent`),_status)
}
    )
}
    
    /**
     * Lowers the tag and the flag separately; the call returns Unit and has no error handler.
     */
    override fun `setGroupExpand`(`groupTag`: kotlin.String, `isExpand`: kotlin.Boolean) =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_set_group_expand(it,
        FfiConverterString.lower(`groupTag`),FfiConverterBoolean.lower(`isExpand`),_status)
}
    }
    
    /**
     * Passes the locale string through unchanged in meaning and returns Unit.
     */
    override fun `setLocale`(`locale`: kotlin.String) =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_set_locale(it,
        FfiConverterString.lower(`locale`),_status)
}
    }
    
    /**
     * Lowers the Boolean flag and returns Unit.
     */
    override fun `setMemoryLimit`(`enabled`: kotlin.Boolean) =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_set_memory_limit(it,
        FfiConverterBoolean.lower(`enabled`),_status)
}
    }
    
    /**
     * Lowers the SetupOptions record through its converter; errors surface as CoreException.
     */
    @Throws(CoreException::class)
    override fun `setup`(`options`: uniffi.leaf.SetupOptions) =
        callWithHandle {
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_setup(it,
        FfiConverterTypeSetupOptions.lower(`options`),_status)
}
    }
    
    override fun `version`(): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_method_setupfacade_version(it,
        _status)
}
    )
}
    
    

    
    
    /**
     * Creates a new Rust object and passes its handle to the handle constructor, which registers
     * the cleanup.
     */
    constructor() :
        this(UniffiWithHandle,
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_leaf_fn_constructor_setupfacade_new(
        _status)
})
    
    
    companion object {
    
        
    }
    

    
    
    
    
}
