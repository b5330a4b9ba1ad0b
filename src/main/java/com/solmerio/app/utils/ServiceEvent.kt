/*
 * Carries a service status together with an optional alert and message.
 */
package com.solmerio.app.utils

import com.solmerio.app.constant.Alert
import com.solmerio.app.constant.Status

data class ServiceEvent(
    val status: Status,
    val alert: Alert? = null,
    val message: String? = null,
)
