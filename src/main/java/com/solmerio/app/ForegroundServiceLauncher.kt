/*
 * Starts the VPN service as a foreground service from the application context, using the given
 * intent.
 */
package com.solmerio.app

import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat

internal class ForegroundServiceLauncher(
  private val intent: Intent,
) : Runnable {
  override fun run() {
    Log.d("A/MainActivity", "startService: launching VPNService foreground")
    ContextCompat.startForegroundService(Application.instance, intent)
  }
}
