/*
 * Routes native callbacks to a Kotlin CommandClientHandler. Each nested object fills one vtable
 * slot. It finds the Kotlin object stored under the given handle in
 * FfiConverterTypeCommandClientHandler.handleMap, lifts the buffer argument into Kotlin types, and
 * calls the matching handler method. Any Exception thrown is reported back through the call status
 * as an unexpected error carrying the stack trace text. uniffiFree and uniffiClone manage handle
 * map entries, and register passes the assembled vtable to the native library in a single init
 * call.
 */
package uniffi.leaf

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceCommandClientHandler {
    /**
     * Slot 0 carries only the handle. uniffiOutReturn goes unused here and in every other method
     * slot, because each handler method returns Unit.
     */
    internal object onConnected : UniffiCallbackInterfaceCommandClientHandlerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup runs before the try block, so a failure inside get is not converted into
            // a call status the way handler exceptions are.
            val uniffiObj =
                FfiConverterTypeCommandClientHandler.handleMap.get(uniffiHandle)
            val makeCall = {
                    uniffiObj.onConnected()
            }
            // The Unit result is discarded; nothing is written through uniffiOutReturn.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // A failure while rendering the stack trace falls back to an empty message, so the
                // catch block itself does not throw into native code.
                val errorString = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                // Only kotlin.Exception is caught, so Errors such as OutOfMemoryError still
                // propagate. This code tells the native caller to read error_buf as a string.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(errorString)
            }
        }
    }

    internal object onDisconnected : UniffiCallbackInterfaceCommandClientHandlerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            `message`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandClientHandler.handleMap.get(uniffiHandle)
            // The lift runs inside makeCall, so a malformed message buffer is reported through the
            // call status just like a handler exception.
            val makeCall = {
                    uniffiObj.onDisconnected(
                        FfiConverterString.lift(`message`),
                    )
            }
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val errorString = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(errorString)
            }
        }
    }

    internal object onWriteLogs : UniffiCallbackInterfaceCommandClientHandlerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            `entries`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandClientHandler.handleMap.get(uniffiHandle)
            // The buffer is decoded as a whole list of LogEntry values before the handler sees any
            // of them.
            val makeCall = {
                    uniffiObj.onWriteLogs(
                        FfiConverterSequenceTypeLogEntry.lift(`entries`),
                    )
            }
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val errorString = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(errorString)
            }
        }
    }

    internal object onWriteStatus : UniffiCallbackInterfaceCommandClientHandlerMethod3 {
        override fun callback(
            uniffiHandle: Long,
            `status`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandClientHandler.handleMap.get(uniffiHandle)
            // The status buffer is decoded into a StatusMessageInfo inside the try, so decode
            // errors are reported back to native code.
            val makeCall = {
                    uniffiObj.onWriteStatus(
                        FfiConverterTypeStatusMessageInfo.lift(`status`),
                    )
            }
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val errorString = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(errorString)
            }
        }
    }

    internal object onWriteGroups : UniffiCallbackInterfaceCommandClientHandlerMethod4 {
        override fun callback(
            uniffiHandle: Long,
            `groups`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandClientHandler.handleMap.get(uniffiHandle)
            // The groups buffer is decoded into a list of OutboundGroup values before the handler
            // call.
            val makeCall = {
                    uniffiObj.onWriteGroups(
                        FfiConverterSequenceTypeOutboundGroup.lift(`groups`),
                    )
            }
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val errorString = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(errorString)
            }
        }
    }

    internal object onWriteConnectionEvents : UniffiCallbackInterfaceCommandClientHandlerMethod5 {
        override fun callback(
            uniffiHandle: Long,
            `eventsJson`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandClientHandler.handleMap.get(uniffiHandle)
            // The events arrive as one string and are handed over unparsed; any JSON parsing is
            // left to the handler.
            val makeCall = {
                    uniffiObj.onWriteConnectionEvents(
                        FfiConverterString.lift(`eventsJson`),
                    )
            }
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val errorString = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(errorString)
            }
        }
    }

    /**
     * Called when native code drops a handle. Removing the entry releases the map's reference to
     * the Kotlin object for that handle.
     */
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCommandClientHandler.handleMap.remove(handle)
        }
    }

    /**
     * The native side gets a separate handle from handleMap.clone, which it must later release
     * through uniffiFree like any other handle.
     */
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long) : Long {
            return FfiConverterTypeCommandClientHandler.handleMap.clone(handle)
        }
    }

    /**
     * Argument order must follow the native vtable struct: free, then clone, then the methods in
     * slot order Method0 to Method5. Swapping two entries would route calls to the wrong handler.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCommandClientHandler.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onConnected,
        onDisconnected,
        onWriteLogs,
        onWriteStatus,
        onWriteGroups,
        onWriteConnectionEvents,
    )

    /**
     * This must run before native code can invoke any of the callbacks above.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_leaf_fn_init_callback_vtable_commandclienthandler(vtable)
    }
}
