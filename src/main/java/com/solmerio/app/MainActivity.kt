/*
 * Hosts the Flutter UI, binds to VPNService when created and keeps what the service reports:
 * status changes go into serviceStatus through statusObserver, and alerts and log lines go into
 * logList through the IServiceCallback methods. The VPN is started in two steps: prepare asks for
 * the system VPN permission when it is still missing, and a granted result in onActivityResult
 * runs the same start coroutine as startService. Binder-side state, meaning the registered
 * callback and the status observer, is dropped in unbindBinder, which runs both when the service
 * goes away and before the binding is released in onDestroy.
 */
package com.solmerio.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solmerio.app.bg.ServiceBinder
import com.solmerio.app.bg.VPNService
import com.solmerio.app.constant.Alert
import com.solmerio.app.constant.Status
import com.solmerio.app.utils.FileMethodHandler
import com.solmerio.app.utils.MethodHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainActivity : FlutterActivity(), IServiceCallback {

    companion object {
        /**
         * Set at the start of onCreate; as a lateinit, reading it before the first onCreate
         * throws.
         */
        lateinit var instance: MainActivity
        private const val REQUEST_VPN_PERMISSION = 1
    }

    // Ends with the activity; the method channel's handlers run on it.
    private val scope = MainScope()

    // The in-memory log; guard it with synchronized(logList).
    val logList = mutableListOf<String>()

    // Mirrors the bound service's status; DISCONNECTED while unbound.
    val serviceStatus = MutableLiveData(Status.DISCONNECTED)

    var configToken: String = ""
        private set

    private var binder: ServiceBinder? = null
    /**
     * Copies each status the bound service posts into this activity's own serviceStatus, so its
     * observers keep working across rebinds.
     */
    private val statusObserver = Observer<Status> { serviceStatus.value = it }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Assumes the returned binder is a ServiceBinder; any other binder makes this throw
            // ClassCastException.
            val serviceBinder = service as ServiceBinder
            binder = serviceBinder
            serviceBinder.registerCallback(this@MainActivity)
            serviceBinder.serviceStatus.observeForever(statusObserver)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The binding itself stays in place, so Android may reconnect later and
            // onServiceConnected runs again with a fresh binder.
            unbindBinder()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate because FlutterActivity calls configureFlutterEngine from
        // inside it, and the handlers added there may use it.
        instance = this
        super.onCreate(savedInstanceState)
        // BIND_AUTO_CREATE creates the service for this binding if needed; binding alone does not
        // start the tunnel.
        bindService(Intent(this, VPNService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(MethodHandler(scope))
        flutterEngine.plugins.add(FileMethodHandler())
    }

    override fun onDestroy() {
        // Callback and observer are detached while the binder is still held, then the binding is
        // released, then coroutines still running are cancelled.
        unbindBinder()
        unbindService(connection)
        scope.cancel()
        super.onDestroy()
    }

    private fun unbindBinder() {
        binder?.let {
            it.unregisterCallback(this)
            it.serviceStatus.removeObserver(statusObserver)
        }
        binder = null
        // Reset because the service's observer was just removed, so no later status would ever
        // arrive.
        serviceStatus.value = Status.DISCONNECTED
    }

    fun storeConfigToken(token: String) {
        configToken = token
    }

    fun startService() {
        // Runs in the activity's scope, so a start still under way is cancelled in onDestroy.
        scope.launch { VpnStartCoroutine(this@MainActivity).start() }
    }

    /**
     * True when the user must still grant the VPN permission; the request is shown then, and a
     * grant starts the service.
     */
    fun prepare(): Boolean {
        // VpnService.prepare returns null when permission is already held, so false means no
        // dialog was shown.
        val intent = VpnService.prepare(this) ?: return false
        startActivityForResult(intent, REQUEST_VPN_PERMISSION)
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a granted request starts the service; a refusal is dropped without a log line.
        if (requestCode == REQUEST_VPN_PERMISSION && resultCode == RESULT_OK) startService()
    }

    /**
     * "" on success, else why the hot reload failed.
     */
    fun hotReloadWithConfig(config: String): String =
        binder?.hotReloadWithConfig(config) ?: "service is not bound"

    override fun onServiceAlert(type: Int, message: String?) {
        // The alert type is an Alert ordinal: 1 gives START_SERVICE and the line "alert:
        // START_SERVICE: text", while an unknown 7 gives "ALERT_7".
        val alert = Alert.entries.getOrNull(type)?.name ?: "ALERT_$type"
        onServiceWriteLog(if (message == null) "alert: $alert" else "alert: $alert: $message")
    }

    override fun onServiceWriteLog(message: String) {
        // May be called from service-side threads, so it takes the same lock that readers of
        // logList use.
        synchronized(logList) { logList.add(message) }
    }

    override fun onServiceResetLogs(lines: List<String>) {
        // Clear and add happen under one lock, so no reader sees a log that is half replaced.
        synchronized(logList) {
            logList.clear()
            logList.addAll(lines)
        }
    }
}
