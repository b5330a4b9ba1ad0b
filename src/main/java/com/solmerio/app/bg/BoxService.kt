/*
 * Runs a proxy core inside an Android Service and tracks its connection state in a LiveData that
 * the binder exposes. onStartCommand sets CONNECTING, registers a non-exported receiver and
 * launches startService on the IO dispatcher. startService exchanges a token for config text, sets
 * up Leaf directories, validates the config and starts a CommandServer. Stop, reload and
 * hot-reload requests come in two ways: as in-app broadcasts sent by the companion functions, or
 * as callbacks from the core. Teardown always closes the TUN descriptor first, then the command
 * server, then the network monitor; a start is accepted only from DISCONNECTED, and a stop or full
 * reload only from CONNECTED.
 */
package com.solmerio.app.bg

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.solmerio.app.Application
import com.solmerio.app.R
import com.solmerio.app.constant.Alert
import com.solmerio.app.constant.Status
import com.solmerio.app.utils.PublicIpCoordinator
import com.solmerio.app.utils.SecureConfigTransfer
import com.solmerio.app.utils.Settings

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import uniffi.leaf.CommandServer
import uniffi.leaf.CommandServerHandler
import uniffi.leaf.CoreException
import uniffi.leaf.PlatformInterface
import uniffi.leaf.SetupFacade
import uniffi.leaf.SetupOptions

/**
 * The hosting Service forwards its lifecycle through onBind, onStartCommand, onRevoke and
 * onDestroy, and the core calls back through the CommandServerHandler overrides.
 */
class BoxService(
    private val service: Service,
    private val platformInterface: PlatformInterface,
) : CommandServerHandler {
    /**
     * The TUN descriptor stored by setTunFileDescriptor or setFileDescriptor; closeTunFd closes it
     * and sets it back to null.
     */
    private var fileDescriptor: ParcelFileDescriptor? = null
    /**
     * The raw fd number reported when the TUN was opened; it is used only to compare against the
     * stored descriptor in log output.
     */
    private var openTunReturnedFd: Int? = null
    /**
     * Null whenever no core is running; methods that need the server return early or fail when it
     * is null.
     */
    private var commandServer: CommandServer? = null

    /**
     * Starts as DISCONNECTED; it is written with value on the main thread and with postValue from
     * IO coroutines.
     */
    private val status = MutableLiveData(Status.DISCONNECTED)
    /**
     * The binder callback returns an empty string on success, or an error message on failure, from
     * serviceHotReloadWithConfig.
     */
    private val binder = ServiceBinder(status) { config ->
        serviceHotReloadWithConfig(config)
    }
    private val notification = ServiceNotification(service)
    private val setupFacade = SetupFacade()

    init {
        // Paired with detachPlatformInterface in onDestroy.
        PublicIpCoordinator.attachPlatformInterface(platformInterface)
    }

    /**
     * Guards every register and unregister call, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false

    /**
     * Runs on each device idle-mode change: it pauses the server in idle and wakes it otherwise;
     * triggerDeviceAwake fires only if wake succeeded, and any failure is swallowed.
     */
    private fun serviceUpdateIdleMode() {
        val server = commandServer ?: return
        val isIdle = Application.powerManager.isDeviceIdleMode
        if (isIdle) {
            runCatching { server.pause() }
        } else {
            runCatching { server.wake() }
                .onSuccess { PublicIpCoordinator.triggerDeviceAwake() }
        }
    }

    /**
     * Closes the TUN file descriptor.
     */
    private fun closeTunFd() {
        val closingFd = fileDescriptor
        if (closingFd != null) {
            val closingFdValue = closingFd.fd
            val openTunReturnedFd = openTunReturnedFd
            // Used only for the log message below.
            val sameAsReturned = openTunReturnedFd != null && closingFdValue == openTunReturnedFd
            Log.d(
                TAG,
                "closeTunFd: closingFd=$closingFdValue, openTunReturnedFd=$openTunReturnedFd, same=$sameAsReturned",
            )
            closingFd.close()
            fileDescriptor = null
            // Both fields are cleared, so a repeated call takes the else branch and does nothing.
            this.openTunReturnedFd = null
            Log.d(TAG, "closeTunFd: closed fd=$closingFdValue")
        } else {
            Log.d(TAG, "closeTunFd: no fileDescriptor, openTunReturnedFd=$openTunReturnedFd")
        }
    }

    /**
     * Closes and destroys the Leaf CommandServer.
     */
    private fun releaseCommandServer() {
        val server = commandServer ?: return
        // The server is detached from PublicIpCoordinator before it is shut down.
        PublicIpCoordinator.detachCommandServer(server)
        runCatching {
            server.closeService()
        }.onFailure { throwable ->
            val alreadyStopped = throwable is CoreException.NotRunning
            Log.w(
                TAG,
                "releaseCommandServer: closeService failed, isCoreErrorNotRunning=$alreadyStopped",
                throwable,
            )
        }
        runCatching {
            server.destroy()
        }.onFailure { throwable ->
            Log.w(TAG, "releaseCommandServer: free failed", throwable)
        }
        // Cleared even if closeService or destroy failed, so the next start creates a fresh
        // server.
        commandServer = null
    }

    /**
     * Returns "" on success, otherwise the exception message or a fallback text; the
     * broadcast-driven callers discard this result.
     */
    private fun serviceHotReloadWithConfig(config: String): String {
        return runCatching {
            // With no server, error throws IllegalStateException, which runCatching turns into the
            // message "command server is not running".
            val server = commandServer ?: error("command server is not running")
            server.hotReloadWithConfig(config)
        }.fold(
            onSuccess = {
                writeLog("service: hot reload succeeded")
                ""
            },
            onFailure = { throwable ->
                writeLog("service: hot reload failed: ${throwable.message}")
                throwable.message ?: "unknown hot reload failure"
            },
        )
    }

    private fun serviceReloadWithConfig(newConfig: String) {
        // A full reload only applies to a running core; while CONNECTING or DISCONNECTED the
        // request is only logged.
        if (status.value != Status.CONNECTED) {
            writeLog("service: cannot reload - service not running")
            return
        }
        writeLog("service: reloading with new config...")
        // Show "reloading" state.
        notification.close()
        status.postValue(Status.CONNECTING)

        // Tear down the running core, then start again with the new config after a short delay.
        closeTunFd()
        releaseCommandServer()
        GlobalScope.launch(Dispatchers.IO) {
            delay(RELOAD_DELAY_MS)
            startService(newConfig)
        }
    }

    /**
     * The SetupOptions arguments are passed positionally as shown. Catching AlreadyInitialized
     * lets repeated starts in the same process go on, while other CoreExceptions reach
     * startService's catch.
     */
    private fun setupLeaf(baseDir: File, workDir: File, tempDir: File) {
        try {
            setupFacade.setup(
                SetupOptions(
                    baseDir.absolutePath,
                    workDir.absolutePath,
                    tempDir.absolutePath,
                    0,
                    "",
                    1000,
                    true,
                ),
            )
            Log.d(TAG, "startService: setup completed")
        } catch (e: CoreException.AlreadyInitialized) {
            Log.d(
                TAG,
                "startService: setup skipped; already initialized",
            )
        }
    }

    /**
     * Order matters: show the notification, read the config, prepare directories, validate,
     * replace the server, start the monitor and core, then publish CONNECTED.
     */
    private suspend fun startService(configToken: String) {
        try {
            Log.d(
                TAG,
                "startService: entry, token=${summarizeToken(configToken)}",
            )
            withContext(Dispatchers.Main) {
                notification.show("Shieldline", R.string.status_starting)
            }

            val content = SecureConfigTransfer.consumeConfig(configToken)
            Log.d(TAG, "startService: token config consumed, length=${content.length}")
            // A blank config ends the start before any server is created, so there is nothing to
            // release.
            if (content.isBlank()) {
                Log.e(TAG, "startService: empty config content")
                stopAndAlert(Alert.EMPTY_CONFIGURATION)
                return
            }

            val leafBaseDir = File(service.filesDir, "leaf").apply { mkdirs() }
            val leafWorkDir = File(leafBaseDir, "work").apply { mkdirs() }
            val leafCacheDir = File(service.cacheDir, "leaf").apply { mkdirs() }
            setupLeaf(leafBaseDir, leafWorkDir, leafCacheDir)
            setupFacade.setMemoryLimit(false)
            // An invalid config throws here and is handled by the catch below with
            // Alert.START_SERVICE.
            setupFacade.checkConfig(content)
            Log.d(TAG, "startService: checkConfig completed")

            // Any earlier server is released first, so at most one CommandServer is held at a
            // time.
            releaseCommandServer()
            val server = CommandServer(this, platformInterface, 1000u)
            commandServer = server
            // The network monitor is started before the core starts, which is why the catch below
            // stops it as well.
            DefaultNetworkMonitor.start()
            server.startService(content, null)
            Log.d(TAG, "startService: CommandServer.startService completed")
            PublicIpCoordinator.attachCommandServer(server)
            PublicIpCoordinator.triggerServiceStarted()
            status.postValue(Status.CONNECTED)
            withContext(Dispatchers.Main) {
                notification.show("Shieldline", R.string.status_started)
            }
            notification.start()
        } catch (e: Exception) {
            Log.e(TAG, "startService: failed", e)
            // The TUN may already be open, the server assigned and the network monitor started when
            // startService throws, so all three are released here; each step does nothing if its
            // part was never set up.
            closeTunFd()
            releaseCommandServer()
            DefaultNetworkMonitor.stop()
            stopAndAlert(Alert.START_SERVICE, e.message)
        }
    }

    /**
     * Does not call stopSelf. It clears the user-start flag, unregisters the receiver, closes the
     * notification, sends the alert ordinal and optional message to binder callbacks, and sets
     * DISCONNECTED synchronously on the main thread.
     */
    private suspend fun stopAndAlert(type: Alert, message: String? = null) {
        Settings.startedByUser = false
        withContext(Dispatchers.Main) {
            if (receiverRegistered) {
                service.unregisterReceiver(receiver)
                receiverRegistered = false
            }
            notification.close()
            binder.broadcast { callback ->
                callback.onServiceAlert(type.ordinal, message)
            }
            status.value = Status.DISCONNECTED
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; its actions match the
     * IntentFilter built in onStartCommand.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action are ignored.
            when (intent.action ?: return) {
                "com.solmerio.app.SERVICE_CLOSE" -> {
                    stopService()
                }

                "com.solmerio.app.SERVICE_RELOAD" -> {
                    val newConfig = intent.getStringExtra(EXTRA_CONFIG_TOKEN)
                    // A reload needs a non-blank token; otherwise it is only logged.
                    if (newConfig.isNullOrBlank()) {
                        Log.w(TAG, "service reload ignored: missing config token")
                    } else {
                        serviceReloadWithConfig(newConfig)
                    }
                }

                "com.solmerio.app.SERVICE_HOT_RELOAD_OUTBOUNDS" -> {
                    val newConfig = intent.getStringExtra(EXTRA_HOT_RELOAD_CONFIG)
                    // Only a missing extra is ignored; a blank config is still forwarded and fails
                    // inside the core.
                    if (newConfig != null) serviceHotReloadOutbounds(newConfig)
                }

                "com.solmerio.app.SERVICE_HOT_RELOAD_ROUTE_DNS" -> {
                    val newConfig = intent.getStringExtra(EXTRA_HOT_RELOAD_CONFIG)
                    if (newConfig != null) serviceHotReloadRouteAndDns(newConfig)
                }

                PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED -> {
                    serviceUpdateIdleMode()
                }
            }
        }
    }

    private fun stopService() {
        // A stop that arrives while CONNECTING is ignored, because only CONNECTED passes this
        // check.
        if (status.value != Status.CONNECTED) return
        // Setting DISCONNECTING synchronously makes a second stop request return at the check
        // above.
        status.value = Status.DISCONNECTING
        if (receiverRegistered) {
            service.unregisterReceiver(receiver)
            receiverRegistered = false
        }
        notification.close()

        // Teardown runs off the main thread; status and stopSelf then go back to Main.
        GlobalScope.launch(Dispatchers.IO) {
            // Close the TUN fd before releasing the command server.
            closeTunFd()
            releaseCommandServer()
            DefaultNetworkMonitor.stop()
            Settings.startedByUser = false
            withContext(Dispatchers.Main) {
                status.value = Status.DISCONNECTED
                service.stopSelf()
            }
        }
    }

    /**
     * Shortens tokens for logs: a token of 8 characters or fewer is shown whole, while
     * "abcdefghij" (10 characters) becomes "abcd...ghij".
     */
    private fun summarizeToken(token: String): String {
        if (token.isBlank()) return "<blank>"
        if (token.length <= TOKEN_INLINE_LIMIT) return token
        return "${token.take(TOKEN_PREVIEW_LENGTH)}...${token.takeLast(TOKEN_PREVIEW_LENGTH)}"
    }

    fun getFileDescriptor(): ParcelFileDescriptor? {
        return fileDescriptor
    }

    /**
     * Runs the same hot reload as serviceHotReloadRouteAndDns; a failure is reported only through
     * writeLog.
     */
    fun serviceHotReloadOutbounds(config: String) {
        GlobalScope.launch(Dispatchers.IO) {
            serviceHotReloadWithConfig(config)
        }
    }

    fun setFileDescriptor(fileDescriptor: ParcelFileDescriptor?) {
        this.fileDescriptor = fileDescriptor
    }

    fun serviceHotReloadRouteAndDns(config: String) {
        GlobalScope.launch(Dispatchers.IO) {
            serviceHotReloadWithConfig(config)
        }
    }

    internal fun onBind(): IBinder = binder

    /**
     * Runs the full teardown regardless of status, then detaches the platform interface and
     * destroys the setup facade last.
     */
    internal fun onDestroy() {
        binder.close()
        notification.destroy()
        if (receiverRegistered) {
            service.unregisterReceiver(receiver)
            receiverRegistered = false
        }
        closeTunFd()
        releaseCommandServer()
        DefaultNetworkMonitor.stop()
        PublicIpCoordinator.detachPlatformInterface(platformInterface)
        setupFacade.destroy()
    }

    internal fun onRevoke() {
        // Does nothing unless the status is CONNECTED.
        stopService()
    }

    /**
     * Always returns START_NOT_STICKY, so the system does not restart the service with a null
     * intent.
     */
    internal fun onStartCommand(configToken: String): Int {
        // A snapshot used only for the log line.
        val status = status.value
        val tokenSummary = summarizeToken(configToken)
        Log.d(TAG, "onStartCommand: entry status=$status, token=$tokenSummary")

        // Duplicate starts are dropped while connecting, connected or disconnecting.
        if (this.status.value != Status.DISCONNECTED) {
            Log.d(TAG, "onStartCommand: ignored because status is not DISCONNECTED")
            return Service.START_NOT_STICKY
        }

        // Set synchronously, before the coroutine launches, so a second onStartCommand during
        // startup is rejected.
        this.status.value = Status.CONNECTING


        if (!receiverRegistered) {
            Log.d(TAG, "onStartCommand: registering broadcast receiver")
            ContextCompat.registerReceiver(service, receiver, IntentFilter().apply {
                addAction("com.solmerio.app.SERVICE_CLOSE")
                addAction("com.solmerio.app.SERVICE_RELOAD")
                addAction("com.solmerio.app.SERVICE_HOT_RELOAD_OUTBOUNDS")
                addAction("com.solmerio.app.SERVICE_HOT_RELOAD_ROUTE_DNS")
                addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            }, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
        GlobalScope.launch(Dispatchers.IO) {
            // Cleared again by stopAndAlert or stopService.
            Settings.startedByUser = true
            startService(configToken)
        }
        return Service.START_NOT_STICKY
    }

    // ── CommandServerHandler ─────────────────────────────────────────────────

    override fun serviceReload() {
        // Only logged; reloads are driven by this service itself.
        Log.d(TAG, "serviceReload: requested by command server")
        writeLog("service: serviceReload requested")
    }

    override fun serviceStop() {
        Log.d(TAG, "serviceStop: requested by command server")
        // Goes through the same CONNECTED check as a user stop.
        stopService()
    }

    override fun writeDebugMessage(message: String) {
        // Forward only non-blank messages.
        if (message.isNotBlank()) {
            writeLog(message)
        }
    }

    /**
     * Called by the TUN opener; the descriptor is then closed by closeTunFd during stop, reload,
     * failure or destroy.
     */
    internal fun setTunFileDescriptor(pfd: ParcelFileDescriptor, openTunReturnedFd: Int) {
        fileDescriptor = pfd
        this.openTunReturnedFd = openTunReturnedFd
        val pfdFd = pfd.fd
        val sameAsReturned = openTunReturnedFd == pfdFd
        Log.d(
            TAG,
            "setTunFileDescriptor: openTunReturnedFd=$openTunReturnedFd, pfdFd=$pfdFd, same=$sameAsReturned",
        )
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    internal fun writeLog(message: String) {
        // Every message is both logged and sent to all binder callbacks.
        Log.d(TAG, "reload config: $message")
        binder.broadcast { callback ->
            callback.onServiceWriteLog(message)
        }
    }

    companion object {
        private const val TAG = "A/BoxService"
        private const val TOKEN_INLINE_LIMIT = 8
        private const val TOKEN_PREVIEW_LENGTH = 4
        private const val EXTRA_CONFIG_TOKEN = "config_token"
        private const val EXTRA_HOT_RELOAD_CONFIG = "hot_reload_config"
        /**
         * The pause between tearing down the old core and starting it again in
         * serviceReloadWithConfig.
         */
        private const val RELOAD_DELAY_MS = 900L

        /**
         * These broadcasts take effect only while the receiver is registered, which is from
         * onStartCommand until a stop or alert unregisters it.
         */
        fun hotReloadOutbounds(config: String) {
            Application.instance.sendBroadcast(
                Intent("com.solmerio.app.SERVICE_HOT_RELOAD_OUTBOUNDS")
                    .setPackage(Application.instance.packageName)
                    .putExtra(EXTRA_HOT_RELOAD_CONFIG, config),
            )
        }

        fun hotReloadRouteAndDns(config: String) {
            Application.instance.sendBroadcast(
                Intent("com.solmerio.app.SERVICE_HOT_RELOAD_ROUTE_DNS")
                    .setPackage(Application.instance.packageName)
                    .putExtra(EXTRA_HOT_RELOAD_CONFIG, config),
            )
        }

        fun reload(configToken: String) {
            Application.instance.sendBroadcast(
                Intent("com.solmerio.app.SERVICE_RELOAD")
                    .setPackage(Application.instance.packageName)
                    .putExtra(EXTRA_CONFIG_TOKEN, configToken),
            )
        }

        fun stop() {
            // Asks the running service to stop through its broadcast receiver.
            Application.instance.sendBroadcast(
                Intent("com.solmerio.app.SERVICE_CLOSE")
                    .setPackage(Application.instance.packageName),
            )
        }
    }
}
