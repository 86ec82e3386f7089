package com.fenrilix.sdk.service

import crashreporting.CreatedResult
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import logging.Logger

/**
 * Responsible for enabling or disabling the crash reporting
 */

// Todo WIP: not a service :/
internal class CrashReportService(
    flowManager: FlowManager
) {

    // Cached settings
    private val mSettings: Settings = Settings.getInstance()

    /**
     * Only crash-reporting changes are handled here; every other event type falls through the
     * `when` and is ignored.
     */
    init {
        flowManager.collectEvent { event -> when (event) {
            is FlowEvents.CrashReportingChangedEvent -> onCrashReportingChanged(event)
        }}
    }

    private fun disableCrashReporting() {
        // The reporter is switched before the setting is stored, so the log call afterwards sees
        // both updated.
        CreatedResult.getInstance().setEnabled(false)
        mSettings.crashReporting = false
        Logger.logCrashReporting()
    }

    private fun enableCrashReporting() {
        CreatedResult.getInstance().setEnabled(true)
        mSettings.crashReporting = true
        Logger.logCrashReporting()
    }

    private fun onCrashReportingChanged(event: FlowEvents.CrashReportingChangedEvent) {
        // The event carries the target state, not a toggle, so repeating the same event is
        // harmless.
        if (event.isEnabled) enableCrashReporting() else disableCrashReporting()
    }

    // region ================================================= GETTER / SETTER ====

    val isCrashReportingEnabled: Boolean get() = mSettings.isCrashReportingEnabled

    // endregion
}
