package com.solmerio.app.bg

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import com.solmerio.app.Application
import com.solmerio.app.R

/**
 * The foreground notification of the VPN service, on a channel of its own.
 */
class ServiceNotification(private val service: Service) {
    private var builder: Notification.Builder? = null
    private var destroyed = false

    /**
     * Puts the service in the foreground, or updates its notification, with the given text.
     */
    fun show(title: String, textRes: Int) {
        if (destroyed) return
        Application.notification.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW),
        )
        val current = Notification.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_vpn)
            .setContentTitle(title)
            .setContentText(service.getString(textRes))
            .setOngoing(true)
        builder = current
        service.startForeground(NOTIFICATION_ID, current.build())
    }

    /**
     * Once the service runs, the notification counts the time since it started.
     */
    fun start() {
        val current = builder ?: return
        current.setWhen(System.currentTimeMillis()).setShowWhen(true).setUsesChronometer(true)
        Application.notification.notify(NOTIFICATION_ID, current.build())
    }

    /**
     * Leaves the foreground and removes the notification.
     */
    fun close() {
        builder = null
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    /**
     * Closes the notification for good: a start still under way shows nothing afterwards.
     */
    fun destroy() {
        destroyed = true
        close()
    }

    companion object {
        private const val CHANNEL_ID = "service"
        private const val NOTIFICATION_ID = 1
    }
}
