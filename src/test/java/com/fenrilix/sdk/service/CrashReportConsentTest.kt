/*
 * Checks that the crash-reporting consent event switches both the stored setting and Crashlytics
 * collection. The host is started, the crash-report service is created and settled, and each
 * switch is awaited on Settings before Crashlytics is checked.
 */
package com.fenrilix.sdk.service

import android.app.Application
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.flows.FlowEvents
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportConsentTest {
    /**
     * Captured when the test instance is built, before start() runs providers() and Firebase
     * starts, so tearDown can put back the JVM's earlier handler.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()
    // Crashlytics takes over the JVM's crash handler; later tests in this JVM must not inherit it
    @After fun tearDown() { stopKoin(); Thread.setDefaultUncaughtExceptionHandler(handler) }

    /** J37: the consent choice switches Crashlytics collection and is remembered in the settings. */
    @Test
    fun consentSwitchesCrashReporting() {
        val sdk = SdkTestHost.start()
        // The service is created explicitly, and settle() waits for its collector. The bus has no
        // replay, so an event emitted before it subscribes would be lost.
        sdk.createCrashReportService()
        SdkTestHost.settle()
        // Collection starts switched off.
        assertFalse(Settings.instance.isCrashReportingEnabled)

        SdkTestHost.flowManager.emitEvent(FlowEvents.CrashReportingChangedEvent(true))
        SdkTestHost.until { Settings.instance.isCrashReportingEnabled }
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        SdkTestHost.flowManager.emitEvent(FlowEvents.CrashReportingChangedEvent(false))
        SdkTestHost.until { !Settings.instance.isCrashReportingEnabled }
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }
}
