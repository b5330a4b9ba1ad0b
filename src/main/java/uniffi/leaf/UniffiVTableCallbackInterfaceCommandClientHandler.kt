/*
 * Models the client handler's callback table as a JNA structure of eight function slots, placed in
 * native memory in the order the annotation lists them. Two slots free and clone the handler, and
 * six carry client events. Instances come from the constructor, from the by-value subclass, or
 * from uniffiSetValue copying another table.
 */
package uniffi.leaf

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// Native layout of the CommandClientHandler callback vtable handed to the Rust side.
@Structure.FieldOrder(
    "uniffiFree", "uniffiClone", "onConnected", "onDisconnected", "onWriteLogs", "onWriteStatus",
    "onWriteGroups", "onWriteConnectionEvents"
)
internal open class UniffiVTableCallbackInterfaceCommandClientHandler(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onConnected: UniffiCallbackInterfaceCommandClientHandlerMethod0? = null,
    @JvmField var onDisconnected: UniffiCallbackInterfaceCommandClientHandlerMethod1? = null,
    @JvmField var onWriteLogs: UniffiCallbackInterfaceCommandClientHandlerMethod2? = null,
    @JvmField var onWriteStatus: UniffiCallbackInterfaceCommandClientHandlerMethod3? = null,
    @JvmField var onWriteGroups: UniffiCallbackInterfaceCommandClientHandlerMethod4? = null,
    @JvmField var onWriteConnectionEvents: UniffiCallbackInterfaceCommandClientHandlerMethod5? = null,
) : Structure() {

    /**
     * Through Structure.ByValue, JNA passes this subclass's contents inline, not as a pointer,
     * wherever it is a parameter or return type.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onConnected: UniffiCallbackInterfaceCommandClientHandlerMethod0? = null,
        onDisconnected: UniffiCallbackInterfaceCommandClientHandlerMethod1? = null,
        onWriteLogs: UniffiCallbackInterfaceCommandClientHandlerMethod2? = null,
        onWriteStatus: UniffiCallbackInterfaceCommandClientHandlerMethod3? = null,
        onWriteGroups: UniffiCallbackInterfaceCommandClientHandlerMethod4? = null,
        onWriteConnectionEvents: UniffiCallbackInterfaceCommandClientHandlerMethod5? = null,
    ) : UniffiVTableCallbackInterfaceCommandClientHandler(
        uniffiFree,
        uniffiClone,
        onConnected,
        onDisconnected,
        onWriteLogs,
        onWriteStatus,
        onWriteGroups,
        onWriteConnectionEvents,
    ), Structure.ByValue

    /**
     * Copies all eight slot references from other, nulls included. Assignment changes only the
     * Java fields, and JNA copies them to native memory when the structure is written.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCommandClientHandler) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onConnected = other.onConnected
        onDisconnected = other.onDisconnected
        onWriteLogs = other.onWriteLogs
        onWriteStatus = other.onWriteStatus
        onWriteGroups = other.onWriteGroups
        onWriteConnectionEvents = other.onWriteConnectionEvents
    }
}
