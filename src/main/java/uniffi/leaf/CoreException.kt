/*
 * Defines the sealed family of errors that the native calls raise. Cases that carry a reason or
 * feature string put it into message, and the other cases give an empty message. The companion
 * ErrorHandler turns the error buffer from a failed call status into the matching subclass.
 * ConnectionsModel passes this handler to uniffiRustCallWithError.
 */
package uniffi.leaf

sealed class CoreException: Exception() {
        
        class AlreadyRunning(
            ) : CoreException() {
            override val message
                get() = ""
        }
        
        class NotRunning(
            ) : CoreException() {
            override val message
                get() = ""
        }
        
        class AlreadyInitialized(
            ) : CoreException() {
            override val message
                get() = ""
        }
        
        class NotInitialized(
            ) : CoreException() {
            override val message
                get() = ""
        }
        
        /**
         * For example, InvalidArgument("bad port") gives the message "reason=bad port".
         */
        class InvalidArgument(val `reason`: String) : CoreException() {
            override val message
                get() = "reason=${ `reason` }"
        }
        
        class Busy(
            ) : CoreException() {
            override val message
                get() = ""
        }
        
        class Config(val `reason`: String) : CoreException() {
            override val message
                get() = "reason=${ `reason` }"
        }
        
        class Io(val `reason`: String) : CoreException() {
            override val message
                get() = "reason=${ `reason` }"
        }
        
        class Runtime(val `reason`: String) : CoreException() {
            override val message
                get() = "reason=${ `reason` }"
        }
        
        class NoData(
            ) : CoreException() {
            override val message
                get() = ""
        }
        
        /**
         * The feature name is reported as "feature=" followed by the name itself.
         */
        class Unsupported(val `feature`: String) : CoreException() {
            override val message
                get() = "feature=${ `feature` }"
        }
        
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CoreException> {
        /**
         * FfiConverterTypeCoreError reads the buffer and chooses which subclass to build.
         */
        override fun lift(error_buf: RustBuffer.ByValue): CoreException = FfiConverterTypeCoreError.lift(error_buf)
    }
}
