/*
 * Shows the pincode unlock screen when the user comes back to the app after a pause. While a pin
 * is activated, the singleton is registered as activity lifecycle callbacks. Pausing a protected
 * activity stores a timestamp. Resuming one compares the seconds since then with the current
 * timeout and may launch the unlock activity in a new task. The pincode activity itself is
 * excluded by class name. init must run before instance is used.
 */
package com.fenrilix.sdk.service

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.Settings
import java.util.Date
import kotlin.math.abs

/**
 * Enables the app lock on all activities (ignoring the PincodeActivity)
 */
@Suppress("NAME_SHADOWING")
class PincodeAppLock private constructor(private val app: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Null until a protected activity first pauses, and cleared again whenever the timeout
     * triggers the unlock screen.
     */
    private var lastActiveDate: Date? = null
    /**
     * In seconds; only setExtendedTimeout changes it, raising it from 3 to 60.
     */
    private var currentTimeout = DEFAULT_TIMEOUT_SECONDS

    private val secondsSinceLastActive: Int
        get() {
            val now = Date().time
            return abs(((now - lastActiveDate!!.time) / 1000).toInt())
        }

    private val isProtectedActivity: (Activity) -> Boolean
        get() = { activity ->
            val name = activity.javaClass.name
            !IGNORED_ACTIVITY_NAMES.contains(name)
        }

    private val shouldShowUnlockScreen: () -> Boolean
        get() = {
            val settings = Settings.instance
            val anyActivated = settings.isPinActivated || settings.isTouchIdActivated
            when {
                !settings.isUserLogged || !anyActivated -> false
                // With no recorded pause, the unlock screen is always shown.
                null == lastActiveDate -> true
                secondsSinceLastActive < currentTimeout -> false
                else -> {
                    // Clearing the stamp means the null branch applies until a protected activity
                    // pauses again.
                    lastActiveDate = null
                    true
                }
            }
        }

    fun refresh() {
        // Unregistering first keeps repeated refresh calls from adding the callbacks twice.
        app.unregisterActivityLifecycleCallbacks(this)
        if (Settings.instance.isPinActivated) {
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    fun setExtendedTimeout() {
        currentTimeout = EXTENDED_TIMEOUT_SECONDS
    }

    fun startLocalAuth() {
        // The new-task flag is needed because the activity is started from the application context
        // rather than from an activity.
        val intent = createIntent(app, Flow.UNLOCK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }

    fun storeLastActiveDate() {
        lastActiveDate = Date()
    }

    // region ====================================== ACTIVITY LIFECYCLE CALLBACKS ====

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {
        if (isProtectedActivity(activity) && shouldShowUnlockScreen()) {
            startLocalAuth()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (isProtectedActivity(activity)) {
            storeLastActiveDate()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    // endregion

    companion object {

        // region =========================================================== STUFF ====

        private const val DEFAULT_TIMEOUT_SECONDS = 3
        private const val EXTENDED_TIMEOUT_SECONDS = 60

        private const val EXTRASKEY__ACTIVITY_FLOW = "ACTIVITY_FLOW"
        private val IGNORED_ACTIVITY_NAMES = hashSetOf(
                FenriLixSdk.pincodeActivityClass?.name ?: "PincodeActivity"
        )

        var instance: PincodeAppLock? = null
            private set

        // endregion

        // region ================================================== FILE METHODS ====

        fun createIntent(context: Context, flow: Flow): Intent = Intent(context, FenriLixSdk.pincodeActivityClass).apply {
            // The enum goes into the intent as a Serializable extra.
            putExtra(EXTRASKEY__ACTIVITY_FLOW, flow)
        }

        fun init(app: Application) {
            instance = PincodeAppLock(app)
            // Refresh registers the lifecycle callbacks right away if a pin is already activated.
            instance!!.refresh()
        }

        // endregion
    }
}
