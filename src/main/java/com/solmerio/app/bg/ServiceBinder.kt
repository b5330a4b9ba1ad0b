package com.solmerio.app.bg

import android.os.Binder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solmerio.app.IServiceCallback
import com.solmerio.app.constant.Status

/**
 * The binder BoxService hands to the bound activity: it exposes the service status and hot
 * reload, and carries the activity's callbacks.
 */
class ServiceBinder(
    private val status: MutableLiveData<Status>,
    private val hotReload: (String) -> String,
) : Binder() {
    private val callbacks = mutableListOf<IServiceCallback>()

    val serviceStatus: LiveData<Status>
        get() = status

    /**
     * Returns "" on success, else the failure message.
     */
    fun hotReloadWithConfig(config: String): String = hotReload(config)

    fun registerCallback(callback: IServiceCallback) {
        synchronized(callbacks) { callbacks.add(callback) }
    }

    fun unregisterCallback(callback: IServiceCallback) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    fun broadcast(work: (IServiceCallback) -> Unit) {
        // Callbacks run outside the lock, so one may unregister itself.
        val current = synchronized(callbacks) { callbacks.toList() }
        current.forEach(work)
    }

    fun close() {
        synchronized(callbacks) { callbacks.clear() }
    }
}
