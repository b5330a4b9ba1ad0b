package com.solmerio.app

/**
 * What the VPN service reports to the bound activity; both run in one process.
 */
interface IServiceCallback {
    fun onServiceAlert(type: Int, message: String?)

    fun onServiceWriteLog(message: String)

    fun onServiceResetLogs(lines: List<String>)
}
