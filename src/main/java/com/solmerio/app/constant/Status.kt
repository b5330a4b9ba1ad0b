/*
 * The service's states, which the activity mirrors only while it is bound.
 */
package com.solmerio.app.constant

enum class Status {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
}
