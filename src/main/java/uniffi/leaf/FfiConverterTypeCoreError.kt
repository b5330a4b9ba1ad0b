package uniffi.leaf

import java.nio.ByteBuffer

/**
 * Wire form is a 4-byte Int tag from 1 to 11, followed by the variant's fields. The tag numbers in
 * read and write must stay identical.
 */
public object FfiConverterTypeCoreError: FfiConverterRustBuffer<CoreException> {
    override fun read(buf: ByteBuffer): CoreException {
        // A tag of 0 or above 11 matches no variant and falls through to the RuntimeException
        // below.
        return when(buf.getInt()) {
            1 -> CoreException.NotInitialized()
            2 -> CoreException.AlreadyInitialized()
            3 -> CoreException.AlreadyRunning()
            4 -> CoreException.NotRunning()
            5 -> CoreException.NoData()
            // Tags 6 to 9 each carry one reason string, which must be read right after the tag.
            6 -> CoreException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            7 -> CoreException.Io(
                FfiConverterString.read(buf),
                )
            8 -> CoreException.Config(
                FfiConverterString.read(buf),
                )
            9 -> CoreException.Runtime(
                FfiConverterString.read(buf),
                )
            // This variant carries its string in the feature field rather than reason.
            10 -> CoreException.Unsupported(
                FfiConverterString.read(buf),
                )
            11 -> CoreException.Busy()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs 4 bytes for the tag. Variants with a string add that string's size. For
     * example, Io is 4 plus the encoded size of reason.
     */
    override fun allocationSize(value: CoreException) = when(value) {
        is CoreException.NotInitialized -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
            )
        }
        is CoreException.AlreadyInitialized -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
            )
        }
        is CoreException.AlreadyRunning -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
            )
        }
        is CoreException.NotRunning -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
            )
        }
        is CoreException.NoData -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
            )
        }
        is CoreException.InvalidArgument -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
                 + FfiConverterString.allocationSize(value.reason)
            )
        }
        is CoreException.Io -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
                 + FfiConverterString.allocationSize(value.reason)
            )
        }
        is CoreException.Config -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
                 + FfiConverterString.allocationSize(value.reason)
            )
        }
        is CoreException.Runtime -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
                 + FfiConverterString.allocationSize(value.reason)
            )
        }
        is CoreException.Unsupported -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
                 + FfiConverterString.allocationSize(value.feature)
            )
        }
        is CoreException.Busy -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4uL
            )
        }
    }

    /**
     * Every branch writes its tag first and then its fields in the order read expects. A new
     * variant needs a matching entry in read, allocationSize and here.
     */
    override fun write(value: CoreException, buf: ByteBuffer) {
        when(value) {
            is CoreException.NotInitialized -> {
                buf.putInt(1)
                Unit
            }
            is CoreException.AlreadyInitialized -> {
                buf.putInt(2)
                Unit
            }
            is CoreException.AlreadyRunning -> {
                buf.putInt(3)
                Unit
            }
            is CoreException.NotRunning -> {
                buf.putInt(4)
                Unit
            }
            is CoreException.NoData -> {
                buf.putInt(5)
                Unit
            }
            is CoreException.InvalidArgument -> {
                // The tag must be written before the string, because read consumes the tag first.
                buf.putInt(6)
                Unit
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Io -> {
                buf.putInt(7)
                Unit
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Config -> {
                buf.putInt(8)
                Unit
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Runtime -> {
                buf.putInt(9)
                Unit
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Unsupported -> {
                // Writes feature, mirroring read's handling of tag 10.
                buf.putInt(10)
                Unit
                FfiConverterString.write(value.feature, buf)
                Unit
            }
            is CoreException.Busy -> {
                buf.putInt(11)
                Unit
            }
        }
    }

}
