/*
 * Declares an empty singleton object with no members or state.
 */
package uniffi.leaf

object UniffiWithHandle
