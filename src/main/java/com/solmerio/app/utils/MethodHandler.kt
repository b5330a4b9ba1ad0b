/*
 * Bridges a Flutter method channel to the native VPN service: each incoming method name is matched
 * against the Trigger table and routed to a handler that launches a coroutine and replies through
 * result.success or result.error. Start and restart pass the config string through
 * SecureConfigTransfer and hand the resulting token to MainActivity or BoxService. Switch-node and
 * global-mode calls hot-reload the raw config on the IO dispatcher. Handlers read state and call
 * methods on MainActivity.instance, so the activity must exist before calls arrive. The handler is
 * registered when the engine attaches and cleared when it detaches.
 */
package com.solmerio.app.utils

import android.net.VpnService
import android.util.Log
import com.solmerio.app.MainActivity
import com.solmerio.app.bg.BoxService
import com.solmerio.app.constant.Status
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handlers launch in the injected scope, so cancelling that scope drops pending replies; setup
 * uses GlobalScope instead.
 */
class MethodHandler(
    private val scope: CoroutineScope
) : FlutterPlugin, MethodChannel.MethodCallHandler {

    companion object {
        const val TAG = "A/MethodHandler"
        const val CHANNEL_NAME = "com.solmerio.app/method"

        /**
         * The method strings must match the names the Dart side invokes; any other name is
         * answered with notImplemented.
         */
        enum class Trigger(val method: String) {
            SETUP("setup"),
            START("start"),
            STOP("stop"),
            RESTART("restart"),
            URL_TEST("url_test"),
            CLEAR_LOGS("clear_logs"),
            SWITCH_NODE("switch_node"),
            TOGGLE_GLOBAL_MODE("toggle_global_mode"),
            HAS_VPN_PERMISSION("has_vpn_permission")
        }
    }

    /**
     * Stays null until attach; detaching clears the handler but keeps the reference.
     */
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
            .also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    /**
     * Each branch returns right after launching its coroutine, so the reply arrives
     * asynchronously.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            Trigger.SETUP.method -> handleSetup(result)
            Trigger.START.method -> handleStart(call, result)
            Trigger.STOP.method -> handleStop(result)
            Trigger.RESTART.method -> handleRestart(call, result)
            Trigger.URL_TEST.method -> handleUrlTest(call, result)
            Trigger.CLEAR_LOGS.method -> handleClearLogs(result)
            Trigger.SWITCH_NODE.method -> handleSwitchNode(call, result)
            Trigger.TOGGLE_GLOBAL_MODE.method -> handleToggleGlobalMode(call, result)
            Trigger.HAS_VPN_PERMISSION.method -> handleHasVpnPermission(result)

            else -> result.notImplemented()
        }
    }

    /**
     * hotReloadWithConfig reports failure as a string, where an empty string means success. A
     * non-empty message is rethrown so onFailure sends it as SWITCH_NODE_ERROR. A missing or
     * non-string "config" argument fails its cast and is reported the same way.
     */
    private fun handleSwitchNode(call: MethodCall, result: MethodChannel.Result) {
        scope.launch {
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val args = call.arguments as Map<String, Any>
                val config = args["config"] as String
                val errorMessage = withContext(Dispatchers.IO) {
                    MainActivity.instance.hotReloadWithConfig(config)
                }
                if (errorMessage.isNotEmpty()) {
                    throw IllegalStateException(errorMessage)
                }
                result.success(true)
            }.onFailure {
                result.error("SWITCH_NODE_ERROR", it.message, null)
            }
        }
    }

    /**
     * Same hot-reload flow as handleSwitchNode; only the error code differs.
     */
    private fun handleToggleGlobalMode(call: MethodCall, result: MethodChannel.Result) {
        scope.launch {
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val args = call.arguments as Map<String, Any>
                val config = args["config"] as String
                val errorMessage = withContext(Dispatchers.IO) {
                    MainActivity.instance.hotReloadWithConfig(config)
                }
                if (errorMessage.isNotEmpty()) {
                    throw IllegalStateException(errorMessage)
                }
                result.success(true)
            }.onFailure {
                result.error("TOGGLE_GLOBAL_MODE_ERROR", it.message, null)
            }
        }
    }

    // --- Logic Handlers ---

    /**
     * Reports whether the app already holds the VPN permission,
     * i.e. VpnService.prepare returns no consent intent.
     * The check runs on the main dispatcher.
     */
    private fun handleHasVpnPermission(result: MethodChannel.Result) {
        // Launched in scope, then switched to the main dispatcher before calling
        // VpnService.prepare with the activity.
        scope.launch {
            runCatching {
                val hasOsPermission = withContext(Dispatchers.Main) {
                    VpnService.prepare(MainActivity.instance) == null
                }
                result.success(hasOsPermission)
            }.onFailure {
                result.error("HAS_VPN_PERMISSION_ERROR", it.message, null)
            }
        }
    }

    private fun handleSetup(result: MethodChannel.Result) {
        // Replies with an empty string and does no other work; it runs on GlobalScope, so it is
        // not tied to the handler's scope.
        GlobalScope.launch {
            runCatching {
                result.success("")
            }
        }
    }

    private fun handleStart(call: MethodCall, result: MethodChannel.Result) {
        scope.launch {
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val args = call.arguments as Map<String, Any>
                val config = args["config"] as String
                // The config is stored before the status check, so a token is created even when
                // the service is already connected and the call returns early.
                val configToken = SecureConfigTransfer.storeConfig(config)

                // Check if Service is actually running in UI state
                val state = MainActivity.instance.serviceStatus.value

                // When the status is already CONNECTED, the call reports success without starting
                // anything, and the newly passed config is not applied.
                if (state == Status.CONNECTED) {
                    Log.w(TAG, "service is already running")
                    result.success(true)
                    return@launch
                }

                // Hand the config token to the activity before starting the service
                MainActivity.instance.storeConfigToken(configToken)
                // Success is sent once startService returns, which does not mean the tunnel has
                // connected.
                MainActivity.instance.startService()
                result.success(true)
            }.onFailure {
                result.error("START_ERROR", it.message, null)
            }
        }
    }

    private fun handleRestart(call: MethodCall, result: MethodChannel.Result) {
        scope.launch {
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val args = call.arguments as Map<String, Any>
                val config = args["config"] as String
                val configToken = SecureConfigTransfer.storeConfig(config)

                // Unlike start, restart does not check the current status before reloading with
                // the new token.
                BoxService.reload(configToken)
                result.success(true)
            }.onFailure {
                result.error("RESTART_ERROR", it.message, null)
            }
        }
    }

    private fun handleStop(result: MethodChannel.Result) {
        scope.launch {
             runCatching {
                val state = MainActivity.instance.serviceStatus.value
                // Any status other than CONNECTED, including intermediate states, counts as not
                // running and is answered with success. return@runCatching leaves the block
                // normally, so onFailure does not fire.
                if (state != Status.CONNECTED) {
                     Log.w(TAG, "service is not running")
                     result.success(true)
                     return@runCatching
                }
                BoxService.stop()
                result.success(true)
            }.onFailure {
                result.error("STOP_ERROR", it.message, null)
            }
        }
    }

    private fun handleUrlTest(call: MethodCall, result: MethodChannel.Result) {
        // Runs on the IO dispatcher. When groupTag is present, it replies URL_TEST_UNSUPPORTED. A
        // missing or non-string groupTag fails its cast first and yields URL_TEST_ERROR instead.
        scope.launch(Dispatchers.IO) {
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val args = call.arguments as Map<String, Any>
                val groupTag = args["groupTag"] as String
                Log.w(TAG, "url_test is not exposed by current UniFFI CommandClient: groupTag=$groupTag")
                result.error("URL_TEST_UNSUPPORTED", "url_test is not exposed by current UniFFI CommandClient", null)
            }.onFailure {
                result.error("URL_TEST_ERROR", it.message, null)
            }
        }
    }

    private fun handleClearLogs(result: MethodChannel.Result) {
        scope.launch {
            runCatching {
                // Logs are cleared by passing an empty list to the activity's log-reset callback.
                MainActivity.instance.onServiceResetLogs(ArrayList())
                result.success(true)
            }.onFailure {
                result.error("CLEAR_LOGS_ERROR", it.message, null)
            }
        }
    }
}
