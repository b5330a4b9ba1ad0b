/*
 * Routes native calls on a CommandServerHandler back to the Kotlin object registered under a
 * handle. Each method object looks the handle up in
 * FfiConverterTypeCommandServerHandler.handleMap, wraps the Kotlin call in a lambda and hands that
 * lambda, together with the call status, to uniffiTraitInterfaceCall. The free and clone entries
 * remove or duplicate map entries, so native code decides how long each handle lives. The library
 * must receive the vtable through register before native code can call any handler.
 */
package uniffi.leaf

import com.sun.jna.Pointer

/**
 * Native code calls back into Kotlin through these objects, passing a handle that identifies the
 * registered CommandServerHandler.
 */
internal object uniffiCallbackInterfaceCommandServerHandler {
    internal object serviceStop : UniffiCallbackInterfaceCommandServerHandlerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle is looked up before makeCall is built, so the lookup happens outside
            // uniffiTraitInterfaceCall.
            val uniffiObj =
                FfiConverterTypeCommandServerHandler.handleMap.get(uniffiHandle)
            // The handler method runs only when uniffiTraitInterfaceCall invokes this lambda.
            val makeCall = {
                    uniffiObj.serviceStop()
            }
            // serviceStop returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object serviceReload : UniffiCallbackInterfaceCommandServerHandlerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandServerHandler.handleMap.get(uniffiHandle)
            val makeCall = {
                    uniffiObj.serviceReload()
            }
            val writeReturn = { _: Unit -> }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object writeDebugMessage : UniffiCallbackInterfaceCommandServerHandlerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            `message`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCommandServerHandler.handleMap.get(uniffiHandle)
            // The message arrives as a RustBuffer and is turned into a String with
            // FfiConverterString.lift only inside makeCall.
            val makeCall = {
                    uniffiObj.writeDebugMessage(
                        FfiConverterString.lift(`message`),
                    )
            }
            val writeReturn = { _: Unit -> }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Native code has dropped its handle, so the entry is removed and the map no longer
            // holds the handler object.
            FfiConverterTypeCommandServerHandler.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long) : Long {
            // Native code gets a second handle for the same handler from the map's clone.
            return FfiConverterTypeCommandServerHandler.handleMap.clone(handle)
        }
    }

    /**
     * Field order must match the native vtable: free, clone, then Method0 to Method2. Holding it
     * here keeps the callbacks reachable while native code may call them.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCommandServerHandler.UniffiByValue(
        uniffiFree,
        uniffiClone,
        serviceStop,
        serviceReload,
        writeDebugMessage,
    )

    /**
     * Passes the vtable struct to native code. Because vtable is a field of this object, the
     * struct and its callbacks stay referenced after the call.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_leaf_fn_init_callback_vtable_commandserverhandler(vtable)
    }
}
