package com.fenrilix.sdk

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import com.auth0.android.jwt.JWT
import com.fenrilix.sdk.api.auth.AuthClient
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.di.getSdkModules
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.utils.EncryptionUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The host's side of the SDK tests: the replacement server, Koin started with the SDK's modules as
 * the app starts it, and the app's sign-in through AppAuth (the host plays the browser).
 * Tests call [start], then [signIn]; `stopKoin()` in @After.
 */
object SdkTestHost {
    const val REDIRECT = "com.fenrilix.clouddrive:/oauth2callback"
    val app get() = RuntimeEnvironment.getApplication()
    val flowManager get() = GlobalContext.get().get<FlowManager>()

    /** Fresh server state and Koin as the app starts it; returns the SDK, with every service subscribed. */
    fun start(): FenriLixSdk {
        StubServer.start()
        StubServer.reset()
        FenriLixSdk.setBuildFlavor("fenrilix")
        FenriLixSdk.fileBrowserActivityClass = android.app.Activity::class.java   // the app's FileBrowserActivity, not built yet
        // a device has an ANDROID_ID (Robolectric starts without one)
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        online()
        browser()
        startKoin { androidContext(app); modules(getSdkModules()) }
        providers()
        val sdk = GlobalContext.get().get<FenriLixSdk>()
        settle()
        return sdk
    }

    /** The device on Wi-Fi with internet, as a phone reports it (Robolectric's network has none of the capabilities). */
    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .addCapability(28 /* NOT_VCN_MANAGED, @SystemApi */).build()
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * The manifest's content providers, which a device creates as the app's process starts (Robolectric only on first use):
     * FirebaseInitProvider starts Firebase. Crashlytics hands a crash on to the device's crash handler, which a JVM lacks
     * (with none, Crashlytics ends the JVM): this one prints it, as the JVM does.
     */
    fun providers() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.print("Exception in thread \"${t.name}\" "); e.printStackTrace() }
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** A browser installed, as AppAuth looks for one to show the provider's pages (end session). */
    fun browser() {
        val pm = shadowOf(app.packageManager)
        val pkg = "com.example.browser"
        pm.installPackage(PackageInfo().apply { packageName = pkg; versionName = "1"; signatures = arrayOf(Signature("00")) })
        val activity = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })
    }

    /** Waits until the collectors the SDK launched have subscribed to the event bus (no replay). */
    fun settle() {
        var last = -1
        until { val now = subscribers(flowManager); (now == last && now > 0).also { last = now; Thread.sleep(50) } }
    }

    /** Signs in as the app does (DispatchTask modes 11 and 10, AuthResponseLambda) and stores what it stores. */
    fun signIn(loginHint: String? = null): AuthState {
        val config = callback<AuthorizationServiceConfiguration> { done ->
            AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(AuthClient.BASE_URL)) { c, e -> done(c, e) }
        }
        Settings.instance.userDomain = AuthClient.domain
        val request = AuthorizationRequest.Builder(config, AuthClient.CLIENT_ID, ResponseTypeValues.CODE, Uri.parse(REDIRECT))
            .setAdditionalParameters(mapOf("acr_values" to "localAuth:false tenant: deviceId:${Settings.instance.deviceId}" +
                " deviceName:${Build.MODEL} deviceType:2 deviceOs:${Build.VERSION.RELEASE}"))
            .setPrompt("select_account").setLoginHint(loginHint)
            .setScopes("openid", "profile", "offline_access", "domain_api").build()
        // the browser: the provider answers the authorize URL with a redirect carrying the code
        val browser = URL(request.toUri().toString()).openConnection() as HttpURLConnection
        browser.instanceFollowRedirects = false
        val location = checkNotNull(browser.getHeaderField("Location")) { "no redirect: ${browser.responseCode}" }
        val response = AuthorizationResponse.Builder(request).fromUri(Uri.parse(location)).build()
        val state = AuthState(response, null)
        val service = AuthorizationService(app)
        val tokens = callback<TokenResponse> { done ->
            service.performTokenRequest(response.createTokenExchangeRequest(), NoClientAuthentication.INSTANCE) { t, e -> done(t, e) }
        }
        service.dispose()
        state.update(tokens, null)
        AuthStateManager.getInstance(app).replace(state)
        val jwt = JWT(state.accessToken!!)
        Settings.setPrimaryDomain(jwt.getClaim("primary_domain").asString())
        Settings.instance.setSecret(EncryptionUtils.generateKey())
        Settings.instance.setIvSpec(EncryptionUtils.generateIvSpecs())
        Settings.logNewUser(jwt.subject, "PASSWORD_PLACEHOLDER", jwt.getClaim("device_id").asString())
        return state
    }

    /** [start], [signIn] and a full metadata sync as the app's resume asks for it; returns the event recorder. */
    fun syncedSession(): Events {
        start()
        signIn()
        val events = Events()
        flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncFinished>()
        return events
    }

    /** Runs an AppAuth call and idles the main looper (where AppAuth posts its callbacks) until it answers. */
    fun <T : Any> callback(call: (done: (T?, Exception?) -> Unit) -> Unit): T {
        val result = AtomicReference<Pair<T?, Exception?>>()
        call { t, e -> result.set(t to e) }
        until { result.get() != null }
        return result.get().first ?: throw AssertionError("AppAuth failed", result.get().second)
    }

    /** Polls [done] (idling the main looper) for up to [ms] milliseconds. */
    fun until(ms: Long = 15_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Every event on the SDK's bus from now on, for tests to wait on. */
    class Events(flowManager: FlowManager = SdkTestHost.flowManager) {
        val seen = CopyOnWriteArrayList<FlowEvents>()
        init { val before = subscribers(flowManager); flowManager.collectEvent { seen += it }; until { subscribers(flowManager) > before } }
        inline fun <reified T : FlowEvents> await(ms: Long = 15_000, crossinline test: (T) -> Boolean = { true }): T {
            until(ms) { seen.any { it is T && test(it) } }
            return seen.first { it is T && test(it) } as T
        }
    }

    fun subscribers(f: FlowManager) = (FlowManager::class.java.getDeclaredField("_eventFlow")
        .apply { isAccessible = true }.get(f) as MutableSharedFlow<*>).subscriptionCount.value
}
