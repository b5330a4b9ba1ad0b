/*
 * Models the server handler's callback table as a JNA structure of five function slots, laid out
 * in the annotation's order. The free and clone slots come first, followed by the stop, reload and
 * debug-message callbacks. uniffiSetValue refills one table from another.
 */
package uniffi.leaf

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// Native layout of the CommandServerHandler callback vtable handed to the Rust side.
@Structure.FieldOrder("uniffiFree", "uniffiClone", "serviceStop", "serviceReload", "writeDebugMessage")
internal open class UniffiVTableCallbackInterfaceCommandServerHandler(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var serviceStop: UniffiCallbackInterfaceCommandServerHandlerMethod0? = null,
    @JvmField var serviceReload: UniffiCallbackInterfaceCommandServerHandlerMethod1? = null,
    @JvmField var writeDebugMessage: UniffiCallbackInterfaceCommandServerHandlerMethod2? = null,
) : Structure() {

    /**
     * The by-value variant makes JNA copy the five slots inline, rather than pass a pointer, when
     * this type is a native parameter or return type.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        serviceStop: UniffiCallbackInterfaceCommandServerHandlerMethod0? = null,
        serviceReload: UniffiCallbackInterfaceCommandServerHandlerMethod1? = null,
        writeDebugMessage: UniffiCallbackInterfaceCommandServerHandlerMethod2? = null,
    ) : UniffiVTableCallbackInterfaceCommandServerHandler(
        uniffiFree,
        uniffiClone,
        serviceStop,
        serviceReload,
        writeDebugMessage,
    ), Structure.ByValue

    /**
     * Overwrites all five slots with other's references, nulls included, so afterwards this table
     * points at the same callbacks as other.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCommandServerHandler) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        serviceStop = other.serviceStop
        serviceReload = other.serviceReload
        writeDebugMessage = other.writeDebugMessage
    }
}
