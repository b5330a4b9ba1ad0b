/*
 * Keeps the startedByUser flag in app-private shared preferences, reading and writing it on each
 * access; it reads false until first set.
 */
package com.solmerio.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.solmerio.app.Application

object Settings {
    // Shares the preferences file used by the Flutter shared_preferences plugin.
    private val preferences: SharedPreferences by lazy {
        // This runs on first access, so Application.instance must be set by then.
        Application.instance.applicationContext
            .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
    }

    var startedByUser: Boolean
        get() = preferences.getBoolean("flutter.started_by_user", false)
        set(value) {
            // apply() saves in the background; later reads see the value at once.
            preferences.edit().putBoolean("flutter.started_by_user", value).apply()
        }
}
