package com.solmerio.app

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.solmerio.app.bg.ServiceBinder
import com.solmerio.app.bg.VPNService
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the host's part, as Android does on a device: creates VPNService and hands its binder to
 * whoever binds it, delivers the service starts the app asks for, and runs the main looper.
 */
class AppHost {
    val app = RuntimeEnvironment.getApplication() as Application
    val service = Robolectric.buildService(VPNService::class.java).create()
    val binder = service.get().onBind(Intent(app, VPNService::class.java)) as ServiceBinder

    init {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), binder)
    }

    /** Starts MainActivity as the launcher does; it binds VPNService. */
    fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric records a bind among the started services; Android starts nothing on a bind.
        shadowOf(app).clearStartedServices()
        pump()
        return activity
    }

    fun pump() {
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
            service.withIntent(started).startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            pump()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Sends a method call as the Dart UI does and waits for its reply. */
    fun call(activity: MainActivity, channel: String, method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        activity.flutterEngine.dartExecutor.invokeMethod(channel, method, arguments, reply)
        check(waitUntil { reply.done }) { "no reply to $method" }
        return reply
    }

    fun close() {
        service.destroy()
        pump()
    }

    class Reply : MethodChannel.Result {
        @Volatile var done = false
        var value: Any? = null
        var errorCode: String? = null
        var errorMessage: String? = null
        var errorDetails: Any? = null
        var notImplemented = false

        override fun success(result: Any?) {
            value = result
            done = true
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            this.errorDetails = errorDetails
            done = true
        }

        override fun notImplemented() {
            notImplemented = true
            done = true
        }

        override fun toString() = when {
            notImplemented -> "notImplemented"
            errorCode != null -> "error $errorCode: $errorMessage${errorDetails?.let { " $it" } ?: ""}"
            else -> "success $value"
        }
    }
}
