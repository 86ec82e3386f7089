/*
 * Applies crash-reporting change events to both the Crashlytics collection flag and the persisted
 * settings, logging each change. The event subscription is made in the constructor, so changes are
 * only handled once an instance exists. The current state is read back from the settings rather
 * than from Crashlytics.
 */
package com.fenrilix.sdk.service

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import timber.log.Timber

/**
 * Responsible for enabling or disabling the crash reporting
 */

// Todo WIP: not a service :/
internal class CrashReportService(
    flowManager: FlowManager
) {

    // Cached settings
    private val mSettings: Settings = Settings.instance

    init {
        // Subscribes when the instance is built; every event type other than the crash-reporting
        // change is ignored.
        flowManager.collectEvent { event -> when (event) {
            is FlowEvents.CrashReportingChangedEvent -> onCrashReportingChanged(event)
            else -> {}
        }}
    }

    private fun disableCrashReporting() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        mSettings.setCrashReporting(false)
        Timber.i("Crash reporting disabled")
    }

    private fun enableCrashReporting() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        mSettings.setCrashReporting(true)
        Timber.i("Crash reporting enabled")
    }

    private fun onCrashReportingChanged(event: FlowEvents.CrashReportingChangedEvent) {
        // The event's flag alone picks the branch, so an event repeating the current state simply
        // re-applies it.
        if (event.isEnabled) enableCrashReporting() else disableCrashReporting()
    }

    // region ================================================= GETTER / SETTER ====

    val isCrashReportingEnabled: Boolean get() = mSettings.isCrashReportingEnabled

    // endregion
}
