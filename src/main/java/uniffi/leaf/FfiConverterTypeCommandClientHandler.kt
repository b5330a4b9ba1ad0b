/*
 * Lowers and lifts CommandClientHandler callbacks using only behaviour inherited from
 * FfiConverterCallbackInterface.
 */
package uniffi.leaf

public object FfiConverterTypeCommandClientHandler: FfiConverterCallbackInterface<CommandClientHandler>()
