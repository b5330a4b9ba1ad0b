/*
 * Lets wrapper objects be released on demand, and adds a helper that releases many arguments in
 * one call.
 */
package uniffi.leaf

public interface Disposable {
    public fun destroy()
    public companion object {
        // Destroys each argument that is Disposable, or the Disposable elements of a list, map or iterable.
        public fun destroy(vararg args: Any?) {
            for (arg in args) {
                // Checks run in order, so an argument that is itself Disposable is destroyed
                // directly, even if it is also iterable. Null and other values are skipped. Only
                // one level is searched, so Disposables inside nested lists are not reached.
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        for (idx in arg.indices) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        // Only the map's values are checked; its keys are never destroyed.
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                }
            }
        }
    }
}
