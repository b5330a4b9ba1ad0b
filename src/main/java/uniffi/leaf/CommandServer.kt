/*
 * Wraps a native command-server object, reached through a numeric handle, and forwards each Kotlin
 * method to a matching UniffiLib function. Arguments are lowered through FfiConverter objects, and
 * results are lifted back the same way. Every method call goes through callWithHandle. It takes a
 * count on callCounter, passes a cloned handle to the native function and checks the returned
 * status, which either throws CoreException or goes to the null status handler. destroy or close
 * gives up the owner's initial count, and whichever step brings callCounter to zero runs the
 * cleaner that frees the native object.
 */
package uniffi.leaf

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class CommandServer : Disposable, AutoCloseable, CommandServerInterface {

    /**
     * The native constructor gets the lowered handler, platform and maxLogLines, and its status is
     * checked before delegating. So a failed construction throws CoreException and no Kotlin
     * object or cleaner is ever created.
     */
    constructor(handler: CommandServerHandler, platform: PlatformInterface, maxLogLines: UInt) :
        this(
        UniffiWithHandle, 
    kotlin.run {
    val _status = UniffiRustCallStatus()
    val newHandle = UniffiLib.uniffi_leaf_fn_constructor_commandserver_new(FfiConverterTypeCommandServerHandler.lower(handler),FfiConverterTypePlatformInterface.lower(platform),FfiConverterUInt.lower(maxLogLines),_status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    newHandle
    }
    )

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks an object with no native side; UniffiCleanAction and
        // uniffiCloneHandle both test for it. A null cleanable makes the clean calls in destroy
        // and callWithHandle do nothing.
        this.handle = 0
        this.cleanable = null
    }

    internal constructor(withHandleTag: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // UniffiCleanAction is a nested class, not an inner one, so the registered action holds
        // only the handle and not this object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     */
    class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Frees the native object for this handle. It runs at most through one cleanable, and the
         * status is checked with the null handler.
         */
        override fun run() {
             if (handle == 0.toLong()) {
                 // Fake object created with `NoHandle`, don't try to free.
                 return;
             }
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_leaf_fn_free_commandserver(handle, _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    }

    override fun destroy() {
        // getAndSet lets only the first destroy give up the owner's count, so repeated destroy or
        // close calls cannot decrement twice. For example, with no call in flight the counter goes
        // from 1 to 0 and the object is cleaned here. With one call running it goes from 2 to 1,
        // and that call's finally block does the cleaning.
        val wasAlreadyDestroyed = wasDestroyed.getAndSet(true)
        if (!wasAlreadyDestroyed && (callCounter.decrementAndGet() == 0L)) {
            this.cleanable?.clean()
        }
    }

    @Synchronized
    override fun close() {
        // Delegating to destroy lets the object be used with Kotlin's use block and similar
        // AutoCloseable helpers.
        this.destroy()
    }

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's reference, and each call in flight adds one. Zero means the
     * native object has been or is being freed.
     */
    private val callCounter = AtomicLong(1)
    val handle: Long
    /**
     * Null only for objects built with NoHandle.
     */
    val cleanable: UniffiCleaner.Cleanable?

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Take a call count so the Rust object stays alive during the call
        while (true) {
            // The compare-and-set loop retries when another thread changes the count between the
            // read and the update. This way a count is never taken from zero, and so never taken
            // after the object was freed.
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE, where count + 1 would wrap to a negative
            // value.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                break
            }
        }
        try {
            // The block gets a fresh clone of the handle rather than the stored one. For a
            // NoHandle object, uniffiCloneHandle throws after the count was taken, and the finally
            // block returns the counter from 2 to 1, so nothing is cleaned.
            return block(uniffiCloneHandle())
        } finally {
            // Release the count; frees the object if it was destroyed meanwhile
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Asks the native side for a new handle to the same object. Each method passes this clone to
     * its native function instead of the stored handle.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val _status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_leaf_fn_clone_commandserver(handle, _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        return clonedHandle
    }

    @Throws(CoreException::class)
    override fun acceptXpcFd(fd: `Int`, ownership: FdOwnership)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
// The file descriptor and its ownership value are lowered in the order the native function
// expects, followed by the status out-parameter.
UniffiLib.uniffi_leaf_fn_method_commandserver_accept_xpc_fd(it,
                      FfiConverterInt.lower(fd),
                      FfiConverterTypeFdOwnership.lower(ownership),
                       _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun closeService()
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_close_service(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun hotReloadOutbounds(): kotlin.collections.List<kotlin.String> {
            // The returned buffer is lifted into a list of strings only after callWithHandle has
            // released its count. Lifting reads the returned value, not the native object.
            return FfiConverterSequenceString.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_hot_reload_outbounds(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    value
        }
    )
    }

    @Throws(CoreException::class)
    override fun hotReloadRouteAndDns()
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_hot_reload_route_and_dns(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun hotReloadWithConfig(configContent: kotlin.String)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
// The configuration text is lowered into a native string argument, and errors from the reload come
// back as CoreException.
UniffiLib.uniffi_leaf_fn_method_commandserver_hot_reload_with_config(it,
                      FfiConverterString.lower(configContent),
                       _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    override fun isRunning(): kotlin.Boolean {
            // This method checks its status with UniffiNullRustCallStatusErrorHandler instead of
            // CoreException.ErrorHandler, and it declares no CoreException.
            return FfiConverterBoolean.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_is_running(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
        }
    )
    }

    @Throws(CoreException::class)
    override fun needFindProcess(): kotlin.Boolean {
            return FfiConverterBoolean.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_need_find_process(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    value
        }
    )
    }

    @Throws(CoreException::class)
    override fun needWifiState(): kotlin.Boolean {
            return FfiConverterBoolean.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_need_wifi_state(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    value
        }
    )
    }

    @Throws(CoreException::class)
    override fun pause()
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_pause(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun protectFd(fd: `Int`)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
// Only the descriptor number crosses the boundary, with no ownership value, unlike acceptXpcFd.
UniffiLib.uniffi_leaf_fn_method_commandserver_protect_fd(it,
                      FfiConverterInt.lower(fd),
                       _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun queryWireguardRoute(tag: kotlin.String, destinationIp: kotlin.String): WireGuardRouteQueryResult {
            return FfiConverterTypeWireGuardRouteQueryResult.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    // Both strings are lowered as separate arguments, tag first and destinationIp second. Swapping
    // them would send each value to the other parameter.
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_query_wireguard_route(it,
                      FfiConverterString.lower(tag),FfiConverterString.lower(destinationIp),
                       _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    value
        }
    )
    }

    @Throws(CoreException::class)
    override fun readWifiState(): WifiState {
            // The returned value is lifted into a WifiState; updateWifiState lowers the same type
            // in the other direction.
            return FfiConverterTypeWifiState.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_read_wifi_state(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    value
        }
    )
    }

    @Throws(CoreException::class)
    override fun reloadService()
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_reload_service(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun resetNetwork()
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_reset_network(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    override fun runtimeId(): kotlin.UShort {
            // The returned value is lifted through the UShort converter, and no CoreException is
            // declared.
            return FfiConverterUShort.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_runtime_id(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
        }
    )
    }

    override fun sendNotification(message: kotlin.String)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
// The message is lowered as a string, and any failure status goes to the null handler rather than
// to CoreException.
UniffiLib.uniffi_leaf_fn_method_commandserver_send_notification(it,
                      FfiConverterString.lower(message),
                       _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            }
        }

    override fun serviceStatus(): ServiceStatusInfo {
            return FfiConverterTypeServiceStatusInfo.lift(
        callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_leaf_fn_method_commandserver_service_status(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
        }
    )
    }

    override fun setMobileIdlePolicy(policy: MobileIdlePolicy)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
// The policy is lowered through its own type converter, and no CoreException is declared.
UniffiLib.uniffi_leaf_fn_method_commandserver_set_mobile_idle_policy(it,
                      FfiConverterTypeMobileIdlePolicy.lower(policy),
                       _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun startService(configContent: kotlin.String, overrides: OverrideOptions?)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
// The optional converter lowers overrides, so passing null sends an absent value rather than
// failing.
UniffiLib.uniffi_leaf_fn_method_commandserver_start_service(it,
                      FfiConverterString.lower(configContent),FfiConverterOptionalTypeOverrideOptions.lower(overrides),
                       _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun updateWifiState(wifiState: WifiState)
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_update_wifi_state(it,
                      FfiConverterTypeWifiState.lower(wifiState),
                       _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }

    @Throws(CoreException::class)
    override fun wake()
        {
            callWithHandle {
    val _status = UniffiRustCallStatus()
UniffiLib.uniffi_leaf_fn_method_commandserver_wake(it,  _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
            }
        }
    


    
    /**
     * Holds no members.
     */
    companion object {
    
    }
    

}
