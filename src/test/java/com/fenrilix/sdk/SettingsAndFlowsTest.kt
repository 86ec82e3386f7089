package com.fenrilix.sdk

import android.app.Application
import com.fenrilix.sdk.utils.EncryptionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsAndFlowsTest {

    @Test
    fun pinIsStoredEncryptedAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        Settings.init(context)
        Settings.instance.setSecret(EncryptionUtils.generateKey())
        Settings.instance.setIvSpec(EncryptionUtils.generateIvSpecs())
        Settings.instance.setPin("4321")

        val stored = context.getSharedPreferences(Settings.USER_SETTINGS, 0).all.values
        assertTrue(stored.isNotEmpty() && stored.none { it.toString().contains("4321") })
        assertEquals("4321", Settings.instance.pincode)
    }
}
