package com.fenrilix.sdk.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import timber.log.Timber

/**
 * Initializes the TimedWipe when the android device reboots
 */
class StartupReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("Device started: re-arming the timed wipe")

        // Get the according entry in the SharedPreferences when the phone starts, so we only wipe the app if the time is running out
        context.getSharedPreferences("com.fenrilix.sdk.Settings.USER_SETTINGS", 0).also { prefs ->
            val autoWipeTimestamp = prefs.getLong("AUTOWIPE", 0)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
                set(
                        AlarmManager.RTC,
                        autoWipeTimestamp,
                        Intent(context, TimedWipeIntentService::class.java).run {
                            // Android 12 and above require an explicit mutability flag.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // Request code 0 with the same intent gives an equal
                                // PendingIntent, so a later set replaces this alarm.
                                PendingIntent.getService(context, 0, this, PendingIntent.FLAG_MUTABLE)
                            } else {
                                PendingIntent.getService(context, 0, this, PendingIntent.FLAG_UPDATE_CURRENT)
                            }
                        }
                )
            }
        }
    }
}
