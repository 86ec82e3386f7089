package com.fenrilix.sdk.api.auth

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import net.openid.appauth.AuthState
import org.json.JSONException
import timber.log.Timber

/**
 * Holds the app's one AppAuth [AuthState] and keeps it in SharedPreferences, so that the tokens
 * survive a restart. Callers update the state (for example after a token response) and hand it
 * back through [replace], which stores it.
 */
class AuthStateManager private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    private val lock = ReentrantLock()

    @Volatile
    private var cached: AuthState? = null

    /**
     * The state in use. The first read loads it from storage; with nothing stored it is a fresh,
     * unauthorized AuthState.
     */
    val current: AuthState
        get() {
            cached?.let { return it }
            lock.withLock {
                cached?.let { return it }
                val state = readState()
                cached = state
                return state
            }
        }

    /**
     * Stores [state] and makes it the current one.
     */
    fun replace(state: AuthState): AuthState {
        lock.withLock {
            prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).commit()
            cached = state
        }
        return state
    }

    private fun readState(): AuthState {
        val json = prefs.getString(KEY_STATE, null) ?: return AuthState()
        return try {
            AuthState.jsonDeserialize(json)
        } catch (e: JSONException) {
            Timber.w(e, "stored auth state could not be read, starting fresh")
            AuthState()
        }
    }

    companion object {
        private const val STORE_NAME = "AuthState"
        private const val KEY_STATE = "state"

        @Volatile
        private var instance: AuthStateManager? = null

        fun getInstance(context: Context): AuthStateManager {
            instance?.let { return it }
            synchronized(this) {
                return instance ?: AuthStateManager(context.applicationContext ?: context)
                    .also { instance = it }
            }
        }
    }
}
