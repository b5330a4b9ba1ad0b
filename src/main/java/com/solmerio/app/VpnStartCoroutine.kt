package com.solmerio.app

import android.content.Intent
import android.util.Log
import com.solmerio.app.bg.VPNService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VpnStartCoroutine(
  private val activity: MainActivity,
) {
  /**
   * Starts nothing when activity.prepare returns true and only logs that the user's VPN grant is
   * awaited. Otherwise it builds a VPNService intent carrying the activity's configToken and
   * launches it as a foreground service.
   */
  suspend fun start() {
    if (activity.prepare()) {
      Log.d("A/MainActivity", "startService: VPN permission required, waiting user grant")
      return
    }
    val service = Intent(Application.instance, VPNService::class.java).apply {
      putExtra("configToken", activity.configToken)
    }
    // The launch runs on the main dispatcher, whatever thread the caller suspends on.
    withContext(Dispatchers.Main) {
      ForegroundServiceLauncher(service).run()
    }
  }
}
