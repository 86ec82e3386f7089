package app.net

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import timber.log.Timber

/** Checks that a sign-in authority answers before the login flow is started on it. */
object ServerCheck {

    /**
     * Asks the authority for its OpenID discovery document on a background thread and reports
     * whether it answered with 200. The callback runs on that thread.
     */
    fun check(authority: Uri, callback: (Boolean) -> Unit) {
        thread(name = "ServerCheck") {
            val available = try {
                val url = authority.buildUpon().appendPath(".well-known").appendPath("openid-configuration").build()
                val connection = URL(url.toString()).openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                try {
                    connection.responseCode == HttpURLConnection.HTTP_OK
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Timber.w("authority not reachable: %s", e.toString())
                false
            }
            callback(available)
        }
    }
}
