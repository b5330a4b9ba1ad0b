package com.solmerio.app.constant

/**
 * The service reports an alert by its ordinal.
 */
enum class Alert {
    EMPTY_CONFIGURATION,
    START_SERVICE,
}
