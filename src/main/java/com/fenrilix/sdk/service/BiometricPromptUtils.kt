package com.fenrilix.sdk.service

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenrilix.sdk.R

/** Biometric unlock of the app lock through androidx BiometricPrompt. */
object BiometricPromptUtils {

    /** Whether a biometric can be used now, with the BiometricManager code. */
    fun canAuthenticate(context: Context): Pair<Boolean, Int> {
        val code = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        return Pair(code == BiometricManager.BIOMETRIC_SUCCESS, code)
    }

    /** A prompt on the activity that calls processSuccess when the user is recognised. */
    fun createBiometricPrompt(
        activity: FragmentActivity,
        processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit
    ): BiometricPrompt {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                processSuccess(result)
            }
        }
        return BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
    }

    /** The prompt's texts; its negative button goes back to the PIN. */
    fun createPromptInfo(context: Context): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.unlock_with_biometrics))
            .setNegativeButtonText(context.getString(R.string.use_pin))
            .build()
}
