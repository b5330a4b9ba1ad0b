/*
 * Registers the Application object in a companion property so code anywhere can reach it and
 * lazily fetch the notification, connectivity and power system services. Each lazy getter throws
 * if its service is unavailable. onCreate first sets the core's locale synchronously, then runs
 * initialize on an IO coroutine. initialize creates the core's working directories under the app's
 * files and cache folders and passes their paths to SetupFacade.setup.
 */
package com.solmerio.app

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uniffi.leaf.CoreException
import uniffi.leaf.SetupFacade
import uniffi.leaf.SetupOptions

class Application : android.app.Application() {

    companion object {
        /**
         * Set in attachBaseContext, which runs before onCreate; reading it earlier throws, and
         * every lazy service below reads it on first access.
         */
        lateinit var instance: Application
        val notification by lazy {
            // A null service ends in IllegalStateException through error, and nothing is cached,
            // so the next access tries again.
            ContextCompat.getSystemService(
                instance,
                NotificationManager::class.java,
            ) ?: error("NotificationManager unavailable")
        }

        val connectivity by lazy {
            ContextCompat.getSystemService(
                instance,
                ConnectivityManager::class.java,
            ) ?: error("ConnectivityManager unavailable")
        }

        val powerManager by lazy {
            ContextCompat.getSystemService(
                instance,
                PowerManager::class.java,
            ) ?: error("PowerManager unavailable")
        }

        val notificationManager by lazy {
            ContextCompat.getSystemService(
                instance,
                NotificationManager::class.java,
            ) ?: error("NotificationManager unavailable")
        }
    }

    /**
     * First created by the setLocale call in onCreate, so the later setup on the IO thread reuses
     * this same instance.
     */
    private val setupFacade: SetupFacade by lazy { SetupFacade() }

    fun initialize() {
        // mkdirs returns false when a directory already exists; that result is ignored, so
        // repeated calls reuse the existing folders.
        val leafDir = filesDir.resolve("leaf")
        leafDir.mkdirs()
        val work = leafDir.resolve("work")
        work.mkdirs()

        val leafCacheDir = cacheDir.resolve("leaf")
        leafCacheDir.mkdirs()

        val options = SetupOptions(
            leafDir.path,
            work.path,
            leafCacheDir.path,
            0,
            "",
            5000,
            false
        )
        // Only AlreadyInitialized is caught; any other CoreException propagates out of the
        // coroutine.
        try {
            setupFacade.setup(options)
        } catch (initialized: CoreException.AlreadyInitialized) {
            // The core keeps its setup across calls; a repeated setup is harmless
            return
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        Application.instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // For example, "en-US" becomes "en_US".
        setupFacade.setLocale(
            Locale.getDefault().toLanguageTag().replace("-", "_")
        )
        GlobalScope.launch(Dispatchers.IO) {
            initialize()
        }
    }
}
