/*
 * Links PlatformInterface implementations across the FFI boundary, with all of the behaviour
 * inherited from FfiConverterCallbackInterface.
 */
package uniffi.leaf

public object FfiConverterTypePlatformInterface: FfiConverterCallbackInterface<PlatformInterface>()
