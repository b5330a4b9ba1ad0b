/*
 * Holds the Kotlin glue for the native leaf library: status and return codes, native library name
 * lookup, startup integrity checks, and the helpers every native call goes through. An exported
 * function such as getPublicIp creates a UniffiRustCallStatus through uniffiRustCallWithError and
 * passes it to the native entry point. uniffiCheckCallStatus then turns any non-success code into
 * an exception, and only after that is the raw return value lifted into a Kotlin type. Calls run
 * the other way through uniffiTraitInterfaceCall and its error variant, which write a code and an
 * error buffer into a status the native side supplies. The version and checksum checks take an
 * IntegrityCheckingUniffiLib and throw on the first mismatch.
 */
package uniffi.leaf

// Status codes written into a UniffiRustCallStatus
const val UNIFFI_CALL_SUCCESS = 0.toByte()
/**
 * Marks a failure with a declared error type. uniffiCheckCallStatus passes error_buf to the
 * caller's error handler, and uniffiTraitInterfaceCallWithError writes this code together with the
 * buffer lowered from the matching exception.
 */
const val UNIFFI_CALL_ERROR = 1.toByte()
/**
 * The callback helpers write this code, with a stack-trace string as the error buffer, when a
 * Kotlin exception has no declared error type.
 */
const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

// Return codes of foreign callback invocations
const val UNIFFI_CALLBACK_SUCCESS = 0
/**
 * Same value as UNIFFI_CALL_ERROR, but typed as Int rather than Byte, so it serves as a plain
 * return value instead of being stored in a status field.
 */
const val UNIFFI_CALLBACK_ERROR = 1
const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

// Index of the free method in a callback vtable
const val IDX_CALLBACK_FREE = 0

// Handles start at 1 and step by 2, so they are always odd
internal const val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()
internal const val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

// Prefer java.lang.ref.Cleaner where the runtime has it, otherwise fall back to JNA's cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Class.forName only probes whether the class exists. On a runtime without it,
        // ClassNotFoundException sends control to the fallback. Any other exception from either
        // constructor is not caught here.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key is built from componentName. For a component name of "leaf" the key read is
    // uniffi.component.leaf.libraryOverride, and any value set there is returned unchanged.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without an override the fixed name is returned whatever componentName was, so the argument
    // only decides which property is read.
    return "leaf"
}

/**
 * A mismatch means the Kotlin glue and the native library disagree on the FFI contract. It fails
 * fast with a RuntimeException instead of letting later calls run against an incompatible layout.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    if (30 != lib.ffi_leaf_uniffi_contract_version()) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * The native library reports a checksum for each exported function, object method, constructor and
 * callback-interface method. Every one must equal the constant compiled in here, and the first
 * mismatch throws, so the remaining entries are never queried.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // The checks are independent of each other. Any failing entry produces the same message, and
    // the exception does not say which entry differed.
    if (lib.uniffi_leaf_checksum_func_parse_on_demand_rules() != 12963.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_func_get_public_ip() != 27942.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_func_probe_public_ip() != 10758.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Negative literals sit in parentheses so toShort applies to the negated value. Written as
    // -22562.toShort(), unary minus would apply to the Short and yield an Int, and the comparison
    // with a Short would not compile.
    if (lib.uniffi_leaf_checksum_method_commandclient_clear_logs() != (-22562).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_connect() != 14971.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_connect_with_command_fd() != 11380.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_connect_with_fd() != 10620.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_disconnect() != 32530.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_service_close() != (-17860).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_service_reload() != 6874.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclient_update_status() != (-9051).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_apply_events() != (-6052).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_count() != (-12864).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_json() != (-53).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_list() != (-5304).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_sort_by_traffic() != 3660.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_sort_by_traffic_total() != (-19178).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_connectionsmodel_totals() != 20.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_interfaceupdatelistener_update_default_interface() != 8263.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Methods of the server object are checked the same way as the client and model methods above
    // them. Renaming or changing the signature of any of them natively makes startup fail here.
    if (lib.uniffi_leaf_checksum_method_commandserver_accept_xpc_fd() != 1133.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_close_service() != 2272.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_hot_reload_outbounds() != (-6701).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_hot_reload_route_and_dns() != 29082.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_hot_reload_with_config() != (-10134).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_is_running() != (-1011).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_need_find_process() != 31743.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_need_wifi_state() != (-16821).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_pause() != (-31647).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_protect_fd() != (-32136).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_query_wireguard_route() != (-30235).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_read_wifi_state() != 27570.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_reload_service() != 3122.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_reset_network() != 9237.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_runtime_id() != (-19351).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_send_notification() != (-27721).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_service_status() != 32031.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_set_mobile_idle_policy() != 21524.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_start_service() != (-16486).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_update_wifi_state() != (-32225).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserver_wake() != 29500.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_available_port() != (-8253).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_build_info() != 1518.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_check_config() != 15466.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_deprecated_note() != (-5771).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_format_bytes() != (-2708).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_format_config() != (-14985).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_format_duration() != (-19809).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_format_memory_bytes() != 27129.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_get_setup_paths() != 5208.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_preflight_config() != 7121.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_set_group_expand() != (-12125).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_set_locale() != (-13852).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_set_memory_limit() != (-2133).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_setup() != 19249.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_setupfacade_version() != 29370.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructors carry checksums too, so a changed constructor signature is caught here rather
    // than at the first object creation.
    if (lib.uniffi_leaf_checksum_constructor_commandclient_new() != 2453.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_constructor_connectionsmodel_new() != (-29523).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_constructor_commandserver_new() != 11447.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_constructor_setupfacade_new() != 17030.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Callback-interface methods implemented on the Kotlin side are also covered, because native
    // code calls back into them and both sides must agree on their shape.
    if (lib.uniffi_leaf_checksum_method_commandclienthandler_on_connected() != 4115.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclienthandler_on_disconnected() != (-20173).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclienthandler_on_write_logs() != (-31936).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclienthandler_on_write_status() != (-20984).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclienthandler_on_write_groups() != (-2793).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandclienthandler_on_write_connection_events() != (-19857).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserverhandler_service_stop() != 24783.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserverhandler_service_reload() != (-1777).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_commandserverhandler_write_debug_message() != 29640.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // PlatformInterface methods are checked one by one like the other callback methods. A mismatch
    // in any single one fails the whole check.
    if (lib.uniffi_leaf_checksum_method_platforminterface_open_tun() != 28598.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_auto_detect_interface_control() != (-4472).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_get_interfaces() != (-560).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_system_certificates() != (-16121).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_clear_dns_cache() != (-5097).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_start_default_interface_monitor() != 13006.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_close_default_interface_monitor() != (-24967).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_under_network_extension() != 23961.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_include_all_networks() != (-18914).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_use_platform_auto_detect() != (-10387).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_use_proc_fs() != 4776.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_read_wifi_state() != (-30987).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_local_dns_lookup() != (-24958).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_local_dns_raw_supported() != (-25449).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_leaf_checksum_method_platforminterface_local_dns_exchange() != 25352.toShort()) {
        // Returning normally from the function means every listed checksum matched.
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Touches both library objects so their initialization (loading and integrity checks) runs now.
fun uniffiEnsureInitialized() {
    // Referencing a Kotlin object forces its one-time initializer, and later calls to this
    // function do no further work. This entry comes first, so if its initialization throws,
    // UniffiLib is not initialized by this call.
    IntegrityCheckingUniffiLib
    UniffiLib
}

// Turns a non-success call status into the matching exception.
internal fun <E : Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    // On success error_buf is never read.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // A declared error: the handler decodes error_buf into the caller's exception type E,
        // which is thrown rather than returned.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may come with a message; an empty buffer means none could be built.
        if (status.error_buf.len > 0L) {
            // The message is decoded from error_buf by FfiConverterString.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        // Any code other than success, error or panic is unknown to this binding and is reported
        // as InternalException.
        throw InternalException("Unknown rust call status: $status.code")
    }
}

/**
 * Creates a fresh status, lets the callback hand it to one native function, and inspects it only
 * after the callback returns. The raw return value survives only when the status is success;
 * otherwise an exception replaces it. Because the function is inline, the lambda is inlined at
 * each call site instead of being allocated.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    // A new status per call means nothing carries over from an earlier call. The native function
    // receives it through the callback and records its outcome there.
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    // The check runs after the native call returns, so on failure the raw value is dropped.
    // Callers lift the value only after this function returns, never before the check.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Uses the null error handler for calls with no declared error type. Panics and unknown codes
    // still become InternalException through uniffiCheckCallStatus.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

// Runs a foreign trait method and reports any exception as an unexpected error.
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // makeCall runs first and its result goes straight to writeReturn. If either throws, nothing
    // is written as a return value and the status is marked as an unexpected error instead.
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // Building the stack-trace text can fail in turn. In that case an empty string is sent, so
        // no second exception escapes back toward native code.
        val err = try {
            e.stackTraceToString()
        } catch (e1: Throwable) {
            ""
        }
        // The code is set only on the failure path. On success the status keeps whatever the
        // native side passed in.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

// Runs a foreign trait method; exceptions of type E are lowered as declared errors.
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    // Same flow as uniffiTraitInterfaceCall, except that exceptions of the declared type are
    // reported as ordinary errors instead of unexpected ones.
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // E is reified, so this check tests the real declared type at run time. For example, with
        // E = CoreException, a CoreException becomes UNIFFI_CALL_ERROR with the buffer from
        // lowerError, while an IllegalStateException becomes UNIFFI_CALL_UNEXPECTED_ERROR carrying
        // its stack trace.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            // As in the plain helper, a failure while building the stack-trace text sends an empty
            // string instead of throwing again.
            val err = try {
                e.stackTraceToString()
            } catch (e1: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(err)
        }
    }
}

// Runs the block and then destroys the receiver, ignoring errors from destroy().
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        // The receiver is passed to block as its argument. The finally clause destroys it whether
        // block returns or throws, and an exception from block still propagates after destroy has
        // run.
        block(this)
    } finally {
        // T is allowed to be nullable, so a null receiver reaches block and destroy is skipped.
        if (this != null) {
            try {
                // Any Throwable from destroy is swallowed, so it cannot replace block's result or
                // hide an exception thrown by block.
                this.destroy()
            } catch (e: Throwable) {
            }
        }
    }

/**
 * Lowers forceRefresh and calls the native function through uniffiRustCallWithError with
 * CoreException's handler. The returned buffer is lifted into PublicIpInfo only after the status
 * check, and a declared native error surfaces as CoreException.
 */
@Throws(CoreException::class)
fun `getPublicIp`(`forceRefresh`: Boolean): PublicIpInfo {
    return FfiConverterTypePublicIpInfo.lift(
        uniffiRustCallWithError(
            CoreException.ErrorHandler,
            { status: UniffiRustCallStatus ->
                UniffiLib.uniffi_leaf_fn_func_get_public_ip(
                    FfiConverterBoolean.lower(`forceRefresh`), status
                )
            },
        )
    )
}

/**
 * Follows the same pattern: the JSON text is lowered, passed to native code, and the result is
 * lifted as a List of OnDemandRule. Which input counts as invalid is decided natively and reported
 * as CoreException, never as an empty list.
 */
@Throws(CoreException::class)
fun `parseOnDemandRules`(`jsonContent`: String): List<OnDemandRule> {
    return FfiConverterSequenceTypeOnDemandRule.lift(
        uniffiRustCallWithError(
            CoreException.ErrorHandler,
            { status: UniffiRustCallStatus ->
                UniffiLib.uniffi_leaf_fn_func_parse_on_demand_rules(
                    FfiConverterString.lower(`jsonContent`), status
                )
            },
        )
    )
}

/**
 * platform is lowered by FfiConverterTypePlatformInterface. The nullable appleDefaultInterface
 * goes through the optional converter, so null is passed as an absent value rather than failing.
 * The result and errors are handled as in getPublicIp.
 */
@Throws(CoreException::class)
fun `probePublicIp`(`platform`: PlatformInterface, `appleDefaultInterface`: PublicIpDefaultInterface?): PublicIpInfo {
    return FfiConverterTypePublicIpInfo.lift(
        uniffiRustCallWithError(
            CoreException.ErrorHandler,
            { status: UniffiRustCallStatus ->
                UniffiLib.uniffi_leaf_fn_func_probe_public_ip(
                    FfiConverterTypePlatformInterface.lower(`platform`), FfiConverterOptionalTypePublicIpDefaultInterface.lower(
                        `appleDefaultInterface`
                    ), status
                )
            },
        )
    )
}
