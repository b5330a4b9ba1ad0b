/*
 * Lowers and lifts CommandServerHandler callbacks using only behaviour inherited from
 * FfiConverterCallbackInterface.
 */
package uniffi.leaf

public object FfiConverterTypeCommandServerHandler: FfiConverterCallbackInterface<CommandServerHandler>()
