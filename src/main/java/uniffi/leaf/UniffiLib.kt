/*
 * Binds Kotlin to the native leaf library through JNA direct mapping and declares every native
 * entry point the bindings call. The init block runs once, on first access to this object: it
 * registers the external functions against the library, then hands this object to the three
 * callback-interface registrars. Native objects cross as opaque Long handles, and compound data
 * crosses as RustBuffer values. Each fallible call takes a UniffiRustCallStatus that the native
 * side fills in, so the caller checks it after every call returns. Async results go through the
 * per-type rust_future poll, complete, cancel and free functions.
 */
package uniffi.leaf

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        // Built only on the first read of CLEANER, not when the init block runs, so loading the
        // library does not create it.
        UniffiCleaner.create()
    }

    /**
     * Kotlin runs this block on the first access to the object, and any call to an external
     * function below is such an access, so no native function can run before it is registered.
     */
    init {
        // Native.register binds each external fun in this class to the native symbol of the same
        // name in the library that findLibraryName resolves for "leaf"; if the library cannot be
        // loaded, the error is raised here, during object initialization, rather than at a later
        // call.
        Native.register(UniffiLib::class.java, findLibraryName("leaf"))
        // These registrations come after Native.register, so any external function they call is
        // already bound; each one receives this object.
        uniffiCallbackInterfaceCommandClientHandler.register(this)
        uniffiCallbackInterfaceCommandServerHandler.register(this)
        uniffiCallbackInterfacePlatformInterface.register(this)
    }

    /**
     * There is one cancel, complete, free and poll function for each return type, and the suffix
     * names that type; a future handle must stay with the group that matches its result type.
     * cancel asks the native side to stop the future behind handle.
     */
    external fun ffi_leaf_rust_future_cancel_f32(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_f64(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_i16(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_i32(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_i64(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_i8(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_rust_buffer(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_u16(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_u32(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_u64(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_u8(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_cancel_void(`handle`: Long): Unit
    /**
     * complete reads the result of a finished future. Failures are reported through
     * uniffi_out_err, not through the return value, so the status has to be checked before the
     * result is used.
     */
    external fun ffi_leaf_rust_future_complete_f32(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Float
    external fun ffi_leaf_rust_future_complete_f64(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Double
    external fun ffi_leaf_rust_future_complete_i16(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Short
    external fun ffi_leaf_rust_future_complete_i32(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Int
    external fun ffi_leaf_rust_future_complete_i64(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun ffi_leaf_rust_future_complete_i8(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Byte
    /**
     * Results without a fixed-width FFI type come back serialized in a RustBuffer, and the caller
     * then owns that buffer.
     */
    external fun ffi_leaf_rust_future_complete_rust_buffer(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * The JVM has no unsigned primitives, so u16, u32, u64 and u8 use the signed type of the same
     * width and keep the same bits. For example, a u32 of 4294967295 arrives as the Int -1, and
     * toUInt() reads it back as 4294967295.
     */
    external fun ffi_leaf_rust_future_complete_u16(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Short
    external fun ffi_leaf_rust_future_complete_u32(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Int
    external fun ffi_leaf_rust_future_complete_u64(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun ffi_leaf_rust_future_complete_u8(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Byte
    /**
     * The void variant returns nothing, so the status is the only outcome to check.
     */
    external fun ffi_leaf_rust_future_complete_void(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * free releases the native future; once it is freed, the handle must not be polled, completed
     * or cancelled.
     */
    external fun ffi_leaf_rust_future_free_f32(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_f64(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_i16(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_i32(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_i64(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_i8(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_rust_buffer(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_u16(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_u32(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_u64(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_u8(`handle`: Long): Unit
    external fun ffi_leaf_rust_future_free_void(`handle`: Long): Unit
    /**
     * poll registers callback with the native future. When the future makes progress, the native
     * side invokes it with callbackData passed back unchanged as data and with a pollResult byte,
     * which tells the caller whether to call complete or to poll again.
     */
    external fun ffi_leaf_rust_future_poll_f32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_f64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_i16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_i32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_i64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_i8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_rust_buffer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_u16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_u32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_u64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_u8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    external fun ffi_leaf_rust_future_poll_void(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long, ): Unit
    /**
     * Allocates a native buffer with room for size bytes. The caller owns it until it is passed to
     * ffi_leaf_rustbuffer_free or handed to a native call that takes it.
     */
    external fun ffi_leaf_rustbuffer_alloc(`size`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Releases a buffer returned by these functions; each buffer is to be freed exactly once.
     */
    external fun ffi_leaf_rustbuffer_free(`buf`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * Builds a native-owned RustBuffer holding the bytes that the ForeignBytes struct describes.
     */
    external fun ffi_leaf_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Takes buf by value and returns the resized buffer, which replaces buf from then on.
     */
    external fun ffi_leaf_rustbuffer_reserve(`buf`: RustBuffer.ByValue, `additional`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * clone returns a second handle to the same native object, so two holders can each free their
     * own handle independently.
     */
    external fun uniffi_leaf_fn_clone_commandclient(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_clone_commandserver(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_clone_connectionsmodel(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_clone_interfaceupdatelistener(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_clone_setupfacade(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    /**
     * Constructors return the new object's handle as a Long. handler and platform are also Long
     * handles, matching the callback interfaces registered in the init block.
     */
    external fun uniffi_leaf_fn_constructor_commandclient_new(`handler`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_constructor_commandserver_new(`handler`: Long, `platform`: Long, `maxLogLines`: Int, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_constructor_connectionsmodel_new(`uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_constructor_setupfacade_new(`uniffi_out_err`: UniffiRustCallStatus, ): Long
    /**
     * free drops one handle. Each cloned copy needs its own free, and no method may receive a
     * handle after it has been freed.
     */
    external fun uniffi_leaf_fn_free_commandclient(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_free_commandserver(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_free_connectionsmodel(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_free_interfaceupdatelistener(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_free_setupfacade(`handle`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * Booleans cross as a single Byte, both as arguments such as forceRefresh and as results such
     * as is_running.
     */
    external fun uniffi_leaf_fn_func_get_public_ip(`forceRefresh`: Byte, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Text arguments such as jsonContent are serialized into a RustBuffer by the caller before the
     * call.
     */
    external fun uniffi_leaf_fn_func_parse_on_demand_rules(`jsonContent`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_func_probe_public_ip(`platform`: Long, `appleDefaultInterface`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Gives the native side the table of functions for one callback interface. It has to be
     * installed before a handle of that interface reaches native code, and the registrations in
     * the init block come before any constructor here can run.
     */
    external fun uniffi_leaf_fn_init_callback_vtable_commandclienthandler(`vtable`: UniffiVTableCallbackInterfaceCommandClientHandler, ): Unit
    external fun uniffi_leaf_fn_init_callback_vtable_commandserverhandler(`vtable`: UniffiVTableCallbackInterfaceCommandServerHandler, ): Unit
    external fun uniffi_leaf_fn_init_callback_vtable_platforminterface(`vtable`: UniffiVTableCallbackInterfacePlatformInterface, ): Unit
    /**
     * Every method takes the receiving object's handle as ptr first, then its own arguments, then
     * the status.
     */
    external fun uniffi_leaf_fn_method_commandclient_clear_logs(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandclient_connect(`ptr`: Long, `statusIntervalMs`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandclient_connect_with_command_fd(`ptr`: Long, `fd`: Int, `statusIntervalMs`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * fd is passed as a plain Int file descriptor, and ownership travels next to it as a
     * serialized RustBuffer.
     */
    external fun uniffi_leaf_fn_method_commandclient_connect_with_fd(`ptr`: Long, `fd`: Int, `ownership`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandclient_disconnect(`ptr`: Long, `message`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandclient_service_close(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandclient_service_reload(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandclient_update_status(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_accept_xpc_fd(`ptr`: Long, `fd`: Int, `ownership`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_close_service(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * Returns a serialized RustBuffer that the caller owns and must free after reading it.
     */
    external fun uniffi_leaf_fn_method_commandserver_hot_reload_outbounds(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_commandserver_hot_reload_route_and_dns(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_hot_reload_with_config(`ptr`: Long, `configContent`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_is_running(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Byte
    external fun uniffi_leaf_fn_method_commandserver_need_find_process(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Byte
    external fun uniffi_leaf_fn_method_commandserver_need_wifi_state(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Byte
    external fun uniffi_leaf_fn_method_commandserver_pause(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_protect_fd(`ptr`: Long, `fd`: Int, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * Both tag and destinationIp go in serialized, one RustBuffer each; the answer comes back in a
     * new buffer.
     */
    external fun uniffi_leaf_fn_method_commandserver_query_wireguard_route(`ptr`: Long, `tag`: RustBuffer.ByValue, `destinationIp`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_commandserver_read_wifi_state(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_commandserver_reload_service(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_reset_network(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_runtime_id(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Short
    external fun uniffi_leaf_fn_method_commandserver_send_notification(`ptr`: Long, `message`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_service_status(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_commandserver_set_mobile_idle_policy(`ptr`: Long, `policy`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    /**
     * configContent and overrides are serialized separately, each in its own RustBuffer.
     */
    external fun uniffi_leaf_fn_method_commandserver_start_service(`ptr`: Long, `configContent`: RustBuffer.ByValue, `overrides`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_update_wifi_state(`ptr`: Long, `wifiState`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_commandserver_wake(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_connectionsmodel_apply_events(`ptr`: Long, `eventsJson`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_connectionsmodel_count(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Long
    external fun uniffi_leaf_fn_method_connectionsmodel_json(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_connectionsmodel_list(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_connectionsmodel_sort_by_traffic(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_connectionsmodel_sort_by_traffic_total(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_connectionsmodel_totals(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * interfaceIndex is an Int, and isExpensive and isConstrained are Byte-encoded booleans.
     */
    external fun uniffi_leaf_fn_method_interfaceupdatelistener_update_default_interface(`ptr`: Long, `interfaceName`: RustBuffer.ByValue, `interfaceIndex`: Int, `isExpensive`: Byte, `isConstrained`: Byte, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_setupfacade_available_port(`ptr`: Long, `startPort`: Int, `uniffi_out_err`: UniffiRustCallStatus, ): Int
    external fun uniffi_leaf_fn_method_setupfacade_build_info(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_check_config(`ptr`: Long, `configContent`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_setupfacade_deprecated_note(`ptr`: Long, `name`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_format_bytes(`ptr`: Long, `bytes`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_format_config(`ptr`: Long, `configContent`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_format_duration(`ptr`: Long, `durationMs`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_format_memory_bytes(`ptr`: Long, `bytes`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_get_setup_paths(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_preflight_config(`ptr`: Long, `configContent`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    external fun uniffi_leaf_fn_method_setupfacade_set_group_expand(`ptr`: Long, `groupTag`: RustBuffer.ByValue, `isExpand`: Byte, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_setupfacade_set_locale(`ptr`: Long, `locale`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_setupfacade_set_memory_limit(`ptr`: Long, `enabled`: Byte, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_setupfacade_setup(`ptr`: Long, `options`: RustBuffer.ByValue, `uniffi_out_err`: UniffiRustCallStatus, ): Unit
    external fun uniffi_leaf_fn_method_setupfacade_version(`ptr`: Long, `uniffi_out_err`: UniffiRustCallStatus, ): RustBuffer.ByValue
    
}
