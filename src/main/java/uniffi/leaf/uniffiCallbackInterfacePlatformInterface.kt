/*
 * Connects Rust to a Kotlin PlatformInterface implementation by building a table of callback
 * objects and registering it through UniffiLib. Rust calls each entry with a Long handle. The
 * entry looks up the Kotlin object in FfiConverterTypePlatformInterface.handleMap, lifts the raw
 * arguments into Kotlin values, calls the matching method and lowers its result into an out
 * parameter. Exceptions are caught and written into the UniffiRustCallStatus rather than thrown
 * across the native boundary. The clone and free entries keep handleMap in step with the handles
 * Rust holds, and every entry shares that one map.
 */
package uniffi.leaf

import com.sun.jna.Pointer
import com.sun.jna.ptr.ByteByReference
import com.sun.jna.ptr.IntByReference

// The ForeignCallback that is passed to Rust.
internal object uniffiCallbackInterfacePlatformInterface {
    /**
     * The entries are passed positionally, so their order must match the parameters of the
     * UniffiByValue constructor. Free and clone come first, then the fifteen method callbacks,
     * from Method0 (openTun) to Method14 (localDnsExchange).
     */
    internal var vtable: UniffiVTableCallbackInterfacePlatformInterface.UniffiByValue
        = UniffiVTableCallbackInterfacePlatformInterface.UniffiByValue(
            uniffiFree,
            uniffiClone,
            openTun,
            autoDetectInterfaceControl,
            getInterfaces,
            systemCertificates,
            clearDnsCache,
            startDefaultInterfaceMonitor,
            closeDefaultInterfaceMonitor,
            underNetworkExtension,
            includeAllNetworks,
            usePlatformAutoDetect,
            useProcFs,
            readWifiState,
            localDnsLookup,
            localDnsRawSupported,
            localDnsExchange,
        )

    /**
     * Passes vtable to the library's init function for this callback interface, which is how the
     * callback objects below become callable from Rust.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_leaf_fn_init_callback_vtable_platforminterface(vtable)
    }

    /**
     * Rust calls this when it copies a handle. The value handleMap.clone returns is handed back to
     * Rust as a Long, to serve as the copy's handle.
     */
    object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypePlatformInterface.handleMap.clone(handle).toLong()
        }
    }

    /**
     * Rust calls this when it drops a handle. After the entry is removed, lookups by that handle
     * no longer find this entry, so later method callbacks must not be given it.
     */
    object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypePlatformInterface.handleMap.remove(handle)
        }
    }

    /**
     * Bridges Rust's call to openTun. The TunOptions record arrives serialized in a RustBuffer,
     * and the Int result is written through an IntByReference.
     */
    object openTun: UniffiCallbackInterfacePlatformInterfaceMethod0 {
        override fun callback(
            uniffiHandle: Long,
            options: RustBuffer.ByValue,
            uniffiOutReturn: IntByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup sits outside the try, as in every callback below, so anything it throws
            // is not turned into a call status. Only failures from lifting, the call itself and
            // writing the result are caught.
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            // Lifting happens inside the lambda, so if decoding the options buffer throws, the
            // failure happens inside the try. It is then reported through uniffiCallStatus like an
            // error from openTun itself.
            val makeCall = { ->
                uniffiObj.openTun(
                    FfiConverterTypeTunOptions.lift(options),
                )
            }
            // This runs only after makeCall returns, so on any failure uniffiOutReturn is left
            // unwritten and uniffiCallStatus is the only output.
            val writeReturn = { value: Int -> uniffiOutReturn.setValue(FfiConverterInt.lower(value)) }
            // Only Exception subclasses are caught. An Error such as OutOfMemoryError propagates
            // out of the callback unchanged.
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Status 1 carries a CoreException, status 2 the stack trace of any other error.
                if (e is CoreException) {
                    // The CoreException is lowered with FfiConverterTypeCoreError, so it goes back
                    // as a CoreError value rather than as text.
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    // For any other exception, the message starts out empty and is replaced by the
                    // full stack trace when that can be built.
                    var message = ""
                    try {
                        // The inner catch takes Throwable, so a failure while rendering the trace
                        // cannot escape, and the code and buffer below are still set.
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    // For example, an IllegalArgumentException from openTun ends here:
                    // UNIFFI_CALL_UNEXPECTED_ERROR is set, error_buf holds its trace text and
                    // nothing is written to uniffiOutReturn.
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Passes the file descriptor from Rust to autoDetectInterfaceControl as a Kotlin Int. The
     * method returns Unit, so the Pointer out parameter is never written.
     */
    object autoDetectInterfaceControl: UniffiCallbackInterfacePlatformInterfaceMethod1 {
        override fun callback(
            uniffiHandle: Long,
            fd: Int,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.autoDetectInterfaceControl(
                    FfiConverterInt.lift(fd),
                )
            }
            // This writer does nothing, but it keeps the same makeCall-then-writeReturn shape as
            // the callbacks that return a value.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Error handling matches openTun: a CoreException becomes a typed error buffer,
                // and any other Exception becomes its stack trace.
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Returns the platform's interface list. The whole List<PlatformInterfaceInfo> is lowered into
     * one RustBuffer, which is stored through uniffiOutReturn. Here uniffiOutReturn is a plain JNA
     * structure argument, so it reaches Kotlin by reference.
     */
    object getInterfaces: UniffiCallbackInterfacePlatformInterfaceMethod2 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.getInterfaces(
                )
            }
            // An empty list goes through the same lowering path. Only an exception, from
            // getInterfaces or from lowering, leaves uniffiOutReturn unset.
            val writeReturn = { value: List<PlatformInterfaceInfo> -> uniffiOutReturn.setValue(FfiConverterSequenceTypePlatformInterfaceInfo.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Each certificate is a ByteArray. FfiConverterSequenceByteArray packs the whole list into a
     * single RustBuffer before anything is written to uniffiOutReturn.
     */
    object systemCertificates: UniffiCallbackInterfacePlatformInterfaceMethod3 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.systemCertificates(
                )
            }
            // Lowering runs inside the try, so an Exception it raises is reported like one from
            // systemCertificates itself.
            val writeReturn = { value: List<ByteArray> -> uniffiOutReturn.setValue(FfiConverterSequenceByteArray.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Takes no arguments beyond the handle and returns Unit. On success this callback leaves
     * uniffiCallStatus exactly as Rust passed it.
     */
    object clearDnsCache: UniffiCallbackInterfacePlatformInterfaceMethod4 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.clearDnsCache(
                )
            }
            // No value is written, so the Pointer out parameter stays as Rust supplied it, even
            // after a successful call.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * The listener arrives as a Long handle and is lifted into an InterfaceUpdateListener before
     * the call. This callback keeps no reference to it after startDefaultInterfaceMonitor returns,
     * so holding on to it is up to the implementation.
     */
    object startDefaultInterfaceMonitor: UniffiCallbackInterfacePlatformInterfaceMethod5 {
        override fun callback(
            uniffiHandle: Long,
            listener: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            // The lift is inside makeCall, so if turning the listener handle into an object throws
            // an Exception, the failure is reported through uniffiCallStatus.
            val makeCall = { ->
                uniffiObj.startDefaultInterfaceMonitor(
                    FfiConverterTypeInterfaceUpdateListener.lift(listener),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Counterpart of startDefaultInterfaceMonitor. It receives no listener argument, so the
     * implementation has to know from its own state which monitor to close.
     */
    object closeDefaultInterfaceMonitor: UniffiCallbackInterfacePlatformInterfaceMethod6 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.closeDefaultInterfaceMonitor(
                )
            }
            // Success is signalled only by uniffiCallStatus being left untouched.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Boolean results travel as a single byte. FfiConverterBoolean.lower turns the value into a
     * Byte, and ByteByReference.setValue stores it in Rust's out slot.
     */
    object underNetworkExtension: UniffiCallbackInterfacePlatformInterfaceMethod7 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.underNetworkExtension(
                )
            }
            // On failure, the byte keeps whatever Rust put there, so uniffiCallStatus, not the
            // byte, tells a false answer apart from an error.
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Returns its flag through the same single-byte Boolean path as underNetworkExtension.
     */
    object includeAllNetworks: UniffiCallbackInterfacePlatformInterfaceMethod8 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.includeAllNetworks(
                )
            }
            // True and false are both written. Only a thrown Exception skips the write.
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Another Boolean flag callback, with the same byte out slot and the same error handling as
     * the other flag callbacks.
     */
    object usePlatformAutoDetect: UniffiCallbackInterfacePlatformInterfaceMethod9 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.usePlatformAutoDetect(
                )
            }
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Same single-byte Boolean return as the other flag callbacks. The handle is its only input.
     */
    object useProcFs: UniffiCallbackInterfacePlatformInterfaceMethod10 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.useProcFs(
                )
            }
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * The WifiState record is serialized with FfiConverterTypeWifiState into the RustBuffer out
     * parameter.
     */
    object readWifiState: UniffiCallbackInterfacePlatformInterfaceMethod11 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.readWifiState(
                )
            }
            // If readWifiState or this lowering throws, nothing is stored in uniffiOutReturn and
            // the failure goes into uniffiCallStatus instead.
            val writeReturn = { value: WifiState -> uniffiOutReturn.setValue(FfiConverterTypeWifiState.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Both domain and network arrive as string buffers and are lifted in argument order before the
     * call. The result is a list of strings, lowered into one RustBuffer.
     */
    object localDnsLookup: UniffiCallbackInterfacePlatformInterfaceMethod12 {
        override fun callback(
            uniffiHandle: Long,
            domain: RustBuffer.ByValue,
            network: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.localDnsLookup(
                    FfiConverterString.lift(domain),
                    FfiConverterString.lift(network),
                )
            }
            // If localDnsLookup returns two strings, the buffer holds a two-element sequence in
            // the same order. An empty list is lowered the same way, with zero elements.
            val writeReturn = { value: List<String> -> uniffiOutReturn.setValue(FfiConverterSequenceString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * Returns a Boolean through the one-byte out slot, like the other flag callbacks.
     */
    object localDnsRawSupported: UniffiCallbackInterfacePlatformInterfaceMethod13 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.localDnsRawSupported(
                )
            }
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }

    /**
     * The request bytes are lifted from a RustBuffer into a ByteArray before the call, and the
     * PlatformDnsExchangeResult record is lowered into the out buffer afterwards. The Kotlin
     * implementation sees only plain arrays and records, never the native buffers.
     */
    object localDnsExchange: UniffiCallbackInterfacePlatformInterfaceMethod14 {
        override fun callback(
            uniffiHandle: Long,
            request: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformInterface.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.localDnsExchange(
                    FfiConverterByteArray.lift(request),
                )
            }
            val writeReturn = { value: PlatformDnsExchangeResult -> uniffiOutReturn.setValue(FfiConverterTypePlatformDnsExchangeResult.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // A CoreException from the exchange goes back as a typed error. Any other
                // Exception, including one raised while lifting the request, goes back as its
                // stack trace.
                if (e is CoreException) {
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCoreError.lower(e)
                } else {
                    var message = ""
                    try {
                        message = e.stackTraceToString()
                    } catch (t: Throwable) {
                    }
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(message)
                }
            }
        }
    }
}
