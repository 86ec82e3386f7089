/*
 * Builds the SDK's shared networking and starts its services, then caches one gateway or
 * file-cache service per domain or URL. The constructor creates a single Ktor HTTP client over a
 * configured OkHttp client and passes it to the download, upload and sync services. Each request
 * that reaches the network goes through an interceptor that reads the stored auth state. It may
 * end the local session when the token's issuer differs, blocks while AppAuth supplies fresh
 * tokens, and then sets a bearer Authorization header. Logout optionally ends the provider
 * session, then resets stored auth state, clears settings and emits a wipe event. Companion fields
 * hold process-wide flags and activity classes that logout and the interceptor read.
 */
package com.fenrilix.sdk

import net.openid.appauth.AuthState.AuthStateAction
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.EndSessionRequest
import androidx.collection.ArrayMap
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.auth0.android.jwt.JWT
import com.fenrilix.sdk.api.ClientFileApi
import com.fenrilix.sdk.api.ClientGatewayApi
import com.fenrilix.sdk.api.ClientGatewayOpenApi
import com.fenrilix.sdk.api.auth.AuthClient
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.data.repository.ImageGalleryRepository
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkChangeListener
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.service.CentralApiService
import com.fenrilix.sdk.service.ClientFileApiService
import com.fenrilix.sdk.service.ClientGatewayOpenService
import com.fenrilix.sdk.service.ClientGatewayService
import com.fenrilix.sdk.service.CrashReportService
import com.fenrilix.sdk.service.DownloadFilesProcessorService
import com.fenrilix.sdk.service.DownloadService
import com.fenrilix.sdk.service.ImportService
import com.fenrilix.sdk.service.PincodeAppLock
import com.fenrilix.sdk.service.SyncEngine
import com.fenrilix.sdk.service.cleanup.CleanupService
import com.fenrilix.sdk.service.signalr.SignalRSyncEngine
import com.fenrilix.sdk.service.upload.UploadService
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.permissions.PermissionsHelper
import androidx.appcompat.app.AppCompatActivity
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.InterruptedIOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import timber.log.Timber

/**
 * Holds the per-domain service maps and the current activity; the services created in init are not
 * kept in fields, so this class holds no reference to them.
 */
class FenriLixSdk(
    private var context: Context,
    private val flowManager: FlowManager,
    private val virtualFilesRepository: VirtualFilesRepository,
    private val managedSharesRepository: ManagedSharesRepository,
    private val fileHelper: FileHelper,
    app: Application,
    uploadQueueRepository: UploadQueueRepository,
    imageGalleryRepository: ImageGalleryRepository,
    networkManager: NetworkManager,
    permissionsHelper: PermissionsHelper
) {
    /**
     * Read by lockOutUser, by logout (to finish it after ending the session) and by the
     * interceptor; when it is null, the interceptor skips its logout paths.
     */
    internal var currentActivity: AppCompatActivity? = null
    /**
     * Keyed by domain; an entry is added once by buildClientGatewayService and never replaced or
     * removed here.
     */
    private val clientGatewayServices = ArrayMap<String, ClientGatewayService>(0)
    /**
     * Keyed by the full https file-cache URL, as given to buildClientFileService and
     * getClientFileApiService.
     */
    private val clientFileApiServices = ArrayMap<String, ClientFileApiService>(0)
    private val clientGatewayOpenServices = ArrayMap<String, ClientGatewayOpenService>(0)

    /**
     * Domain to candidate file-cache hosts; nothing in this class writes to it, and callers fill
     * it through getFileCacheUrlsMap.
     */
    private val fileCacheUrlsMap = ArrayMap<String, List<String>>(0)
    private var authStateManager: AuthStateManager
    private var httpClient: HttpClient

    /**
     * httpClient must be assigned before the services below are constructed, since they receive
     * it. Settings must be initialised before logout uses Settings.instance.
     */
    init {
        authStateManager = AuthStateManager.getInstance(context)
        httpClient = provideKtorClient()
        Settings.init(context)
        PincodeAppLock.init(app)
        DownloadFilesProcessorService(flowManager, networkManager, imageGalleryRepository,virtualFilesRepository)
        DownloadService(
            this,
            httpClient,
            flowManager,
            managedSharesRepository,
            virtualFilesRepository,
            fileHelper
        )
        UploadService(
            this,
            httpClient,
            flowManager,
            networkManager,
            virtualFilesRepository,
            uploadQueueRepository,
            managedSharesRepository,
            fileHelper
        )
        CentralApiService(
            context,
            this,
            flowManager,
            networkManager,
            virtualFilesRepository,
            managedSharesRepository
        )
        CleanupService(
            flowManager,
            managedSharesRepository,
            virtualFilesRepository,
            uploadQueueRepository,
            fileHelper
        )
        ImportService(
            context,
            flowManager,
            virtualFilesRepository,
            managedSharesRepository,
            uploadQueueRepository,
            permissionsHelper
        )
        SyncEngine(
            this,
            flowManager,
            virtualFilesRepository,
            managedSharesRepository,
            fileHelper
        )
        SignalRSyncEngine(
            this,
            flowManager
        )
        NetworkChangeListener(flowManager, networkManager)
    }

    /**
     * Pins TLS to the platform's default trust anchors and builds the single OkHttp client behind
     * the Ktor engine.
     */
    private fun createCustomHttpClient(): OkHttpClient {
        // Platform default trust store
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default CA store.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers

        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, trustManagers, SecureRandom())
        }

        val sslSocketFactory = sslContext.socketFactory

        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache.
        val cacheSize = 10 * 1024 * 1024L
        // With no external cache directory, or if creating the cache throws, the value is null and
        // the client is built without an HTTP cache.
        val cache = try {
            val cacheDir = context.externalCacheDir
            if (cacheDir != null) {
                Cache(cacheDir, cacheSize)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Keeps up to 5 idle connections for 5 minutes and speaks only HTTP/1.1. The auth
        // interceptor is a network interceptor, so it runs for each network request, including
        // redirect hops, but not for responses served from the cache.
        return OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            .connectionPool(
                ConnectionPool(
                    5,
                    5,
                    TimeUnit.MINUTES
                )
            )
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .apply {
                cache?.let { cache(it) }
            }
            .addNetworkInterceptor(SmartAuthInterceptor(AuthorizationService(context)))
            .build()
    }

    /**
     * Wraps the preconfigured OkHttp client. The followRedirects settings and the Ktor timeouts of
     * 15 s to connect, 300 s per request and 300 s of socket inactivity are applied through Ktor.
     */
    private fun provideKtorClient(): HttpClient {
        return HttpClient(OkHttp) {
            engine {
                preconfigured = createCustomHttpClient()
                config {
                    followRedirects(true)
                    followSslRedirects(true)
                }
            }
            install(ContentNegotiation) {
                json(Json {
                    // Lenient parsing that skips unknown keys, so extra fields in server JSON do
                    // not fail deserialization.
                    isLenient = true
                    ignoreUnknownKeys = true
                })
            }
            install(HttpTimeout) {
                connectTimeoutMillis = 15000
                requestTimeoutMillis = 300000
                socketTimeoutMillis = 300000
            }
        }
    }

    fun buildClientFileService(fileCacheUrl: String?) {
        if (!fileCacheUrl!!.startsWith("https://")) {
            throw IllegalArgumentException("fileCacheUrl must start with https://")
        }
        if (clientFileApiServices.containsKey(fileCacheUrl)) {
            return
        }
        Timber.d("building file cache service for %s", fileCacheUrl)

        val clientFileApi = ClientFileApi(fileCacheUrl, httpClient)
        clientFileApiServices[fileCacheUrl] = ClientFileApiService(
            clientFileApi,
            fileCacheUrl,
            flowManager,
            virtualFilesRepository,
            managedSharesRepository,
            fileHelper
        )
    }

    fun buildClientGatewayOpenService(domain: String){
        if (clientGatewayOpenServices.containsKey(domain)) {
            return
        }
        Timber.d("building client gateway open service for %s", domain)
        val clientGatewayOpenUrl = "https://clientgateway.$domain"
        val clientGatewayOpenApi = ClientGatewayOpenApi(clientGatewayOpenUrl, httpClient)
        clientGatewayOpenServices[domain] = ClientGatewayOpenService(clientGatewayOpenApi, domain, flowManager)
    }

    /**
     * The containsKey lookup runs before the null check, so a null domain is looked up first, then
     * logged and ignored.
     */
    fun buildClientGatewayService(domain: String?) {
        if (clientGatewayServices.containsKey(domain)) {
            return
        }
        Timber.d("building client gateway service for %s", domain)
        if (domain == null) {
            Timber.e("no domain for the client gateway service")
            return
        }
        val clientGatewayUrl = "https://clientgateway.$domain"
        val clientGatewayApi = ClientGatewayApi(clientGatewayUrl, httpClient)
        clientGatewayServices[domain] = ClientGatewayService(clientGatewayApi, domain, flowManager)
    }

    /**
     * Constructs a CrashReportService only to read and log its enabled flag; the instance is not
     * kept.
     */
    fun createCrashReportService(){
        val crashReportingEnabled = CrashReportService(flowManager).isCrashReportingEnabled
        Timber.d("crash reporting enabled: %s", crashReportingEnabled)
    }

    /**
     * Same null and https checks as buildClientFileService; returns null when no service has been
     * built for that URL.
     */
    fun getClientFileApiService(fileCacheUrl: String?): ClientFileApiService? {
        if (!fileCacheUrl!!.startsWith("https://")) {
            throw IllegalArgumentException("fileCacheUrl must start with https://")
        }
        return clientFileApiServices[fileCacheUrl]
    }

    fun getCurrentActivity(): AppCompatActivity? {
        return currentActivity
    }

    /**
     * Returns the first host listed for the domain. With no list or an empty list, it falls back
     * to "filecache01." plus the domain, e.g. "filecache01.example.com", a host name with no
     * scheme.
     */
    fun getFileCacheUrls(domain: String?): String {
        val fileCacheMap = if (domain != null) fileCacheUrlsMap[domain] else null
        return if(domain != null && fileCacheMap != null && fileCacheMap.isNotEmpty()) {
            fileCacheMap[0]
        }else {
            "filecache01.$domain"
        }
    }

    fun getFileCacheUrlsMap(): ArrayMap<String, List<String>> {
        return fileCacheUrlsMap
    }

    /**
     * Ends the provider session with the stored id token. It uses the SDK context when no activity
     * is set, which is why logout's fallback intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    fun lockOutUser() {
        val idToken = authStateManager.current.idToken
        logout(this.currentActivity ?: context, idToken, true)
    }

    /**
     * The wipe steps after the if/else always run, whichever branch is taken.
     */
    fun logout(context: Context, idToken: String?, shouldEndSession: Boolean) {
        // With no id token (a refused token refresh leaves none), the provider session can't be
        // ended: the file browser starts as below, and the local data is wiped all the same.
        // The service configuration is fetched asynchronously, and the end-session request starts
        // inside the callback. The local wipe after this if/else runs at once and does not wait
        // for that callback.
        if(shouldEndSession && idToken != null){
            // AppAuth reads the issuer's discovery document. If that fetch fails, the callback
            // does nothing: no end-session request, no navigation and no activity finish.
            AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(AuthClient.BASE_URL)) { serviceConfig: AuthorizationServiceConfiguration?, ex: AuthorizationException? ->
                if (ex == null && serviceConfig != null) {
                    val mRedirectUri = Uri.parse("com.fenrilix.clouddrive:/oauth2callback")
                    val mRequestCustomParameters: MutableMap<String, String> = HashMap()
                    // The builder sets a random state and checks that the id token hint is not empty.
                    val mAuthIntent = EndSessionRequest.Builder(serviceConfig)
                        .setIdTokenHint(idToken)
                        .setPostLogoutRedirectUri(mRedirectUri)
                        .setAdditionalParameters(
                            Collections.unmodifiableMap(
                                HashMap(mRequestCustomParameters)
                            )
                        )
                        .build()
                    val authorizationService = AuthorizationService(context)
                    // Once the browser flow completes, this intent opens the file browser, so
                    // fileBrowserActivityClass must be set before logout.
                    val intentAfterClose = Intent(context, fileBrowserActivityClass)
                    // Flags depend on API level. API 34 and up use FLAG_MUTABLE plus
                    // FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT, API 31 to 33 use FLAG_MUTABLE, and older
                    // versions use FLAG_UPDATE_CURRENT. Request code 0 means repeated logouts
                    // reuse the same PendingIntent slot.
                    val authIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        PendingIntent.getActivity(context, 0, intentAfterClose,
                            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(context, 0, intentAfterClose, PendingIntent.FLAG_MUTABLE)
                    } else {
                        PendingIntent.getActivity(context, 0, intentAfterClose, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                    // Opens the end-session page in a Custom Tab, then disposes the service and
                    // finishes the current activity, if any.
                    authorizationService.performEndSessionRequest(mAuthIntent, authIntent, authorizationService.createCustomTabsIntentBuilder().build())
                    authorizationService.dispose()
                    if(currentActivity != null) currentActivity!!.finish()
                }
            }
        }else {
            // This branch runs when no session end is wanted or no id token exists. It restarts
            // the file browser in a cleared task, and NEW_TASK allows starting it from a
            // non-activity context.
            val intent = Intent(context, fileBrowserActivityClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
        // Replacing the state with an empty AuthState drops the stored access, refresh and id
        // tokens.
        authStateManager.replace(AuthState())
        Settings.instance.logoutUser()
        Settings.instance.clearUsersSettings()
        // Signals subscribers of flowManager that local data should be wiped.
        flowManager.emitEvent(FlowEvents.WipeDeviceEvent)
    }

    fun setCurrentActivity(currentActivity: AppCompatActivity?) {
        this.currentActivity = currentActivity
    }

    /**
     * Inner class so it can read the outer authStateManager and currentActivity. It blocks the
     * OkHttp calling thread until a token is available or the refresh has failed.
     */
    inner class SmartAuthInterceptor(private val authorizationService: AuthorizationService): Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            Timber.d("intercepting %s", chain.request().url.toString())
            val authStateManager = authStateManager
            // The single slot carries the token out of the callback object and stays null when the
            // refresh fails.
            val toAppend = arrayOfNulls<String>(1)
            try {
                val authState = authStateManager.current
                val idTokenForLogout = authState.idToken
                val clientAuth = NoClientAuthentication.INSTANCE
                val waitForTokenVerificationLatch = CountDownLatch(1)
                val accessToken = authState.accessToken

                // A token issued by another authority ends the local session
                if (accessToken != null && !isMultiDomainDIAccess()) {
                    // The issuer check is skipped in multi-domain mode. A null result, meaning the
                    // token could not be parsed, is treated like a match. For example, an iss that
                    // differs from AuthClient.BASE_URL, with an activity present, logs out locally
                    // without ending the provider session.
                    val result =didChangeAuthority(accessToken)
                    if (result != null && result){
                        Timber.d("token issued by another authority")
                        val activity = this@FenriLixSdk.getCurrentActivity()
                        if (activity != null) {
                            this@FenriLixSdk.logout(activity, idTokenForLogout, false)
                            // After that local logout, the request is forwarded without adding an
                            // Authorization header. Without a current activity, execution falls
                            // through to the token refresh.
                            return chain.proceed(
                                chain.request().newBuilder()
                                    .build()
                            )
                        }
                    }
                }
                // AppAuth calls execute with the current token if it is still valid; otherwise it
                // first refreshes it through authorizationService.
                authState.performActionWithFreshTokens(authorizationService, clientAuth, object :
                    AuthStateAction {
                    override fun execute(
                        accessToken: String?,
                        idToken: String?,
                        ex: AuthorizationException?
                    ) {
                        // On a refresh error, it logs out with a provider session end. toAppend
                        // stays null, so the request goes out unchanged.
                        if (ex != null) {
                            Timber.d("token refresh failed: %s", ex.toString())
                            this@FenriLixSdk.getCurrentActivity()?.let {
                                this@FenriLixSdk.logout(
                                    it,
                                    idTokenForLogout,
                                    true
                                )
                            }
                            // Releasing the latch on the failure path is needed; otherwise await
                            // would block this request's thread indefinitely.
                            waitForTokenVerificationLatch.countDown()
                            return
                        }
                        toAppend[0] = accessToken
                        Timber.d("token refreshed")
                        waitForTokenVerificationLatch.countDown()
                    }
                })
                // Block until the token refresh callback has run
                waitForTokenVerificationLatch.await()
            } catch (e: InterruptedException) {
                // The interrupt flag is restored and an InterruptedIOException is thrown, an
                // IOException type that fails the OkHttp call instead of crashing it.
                e.printStackTrace()
                Thread.currentThread().interrupt()
                throw InterruptedIOException("token refresh interrupted")
            }
            // With no token, the original request is sent as is, keeping any Authorization header
            // it already had.
            if (toAppend[0] == null) {
                return chain.proceed(chain.request())
            }
            // Removing before adding leaves exactly one Authorization header, with the scheme
            // written as "bearer".
            return chain.proceed(
                chain.request().newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "bearer ${toAppend[0]}")
                    .build()
            )
        }

        /**
         * Returns true when the token's iss claim differs from AuthClient.BASE_URL and false when
         * it matches. Returns null when the string cannot be parsed as a JWT.
         */
        private fun didChangeAuthority(accessToken: String): Boolean? {
            val jwt: JWT
            try{
                jwt = JWT(accessToken)
                return AuthClient.BASE_URL != jwt.getClaim("iss").asString()
            } catch (e: Exception){
                Timber.d("could not parse access token: %s", e.toString())
            }
            return null
        }
    }

    /**
     * Static state shared by every FenriLixSdk instance in the process.
     */
    companion object {
        /**
         * Must be set by the host app; logout builds its post-logout and fallback intents from it.
         */
        var fileBrowserActivityClass : Class<*>? = null
        var previewActivityClass : Class<*>? = null
        var pincodeActivityClass : Class<*>? = null
        /**
         * Empty until setBuildFlavor is called.
         */
        private var buildFlavor : String = ""
        var metadataSyncInProgress : Boolean = false
        /**
         * When true, the interceptor skips its issuer check and goes straight to the token
         * refresh.
         */
        private var multiDomainDIAccess : Boolean = false

        fun getBuildFlavor() : String {
            return buildFlavor
        }

        fun setBuildFlavor(flavor: String) {
            this.buildFlavor = flavor
        }

        fun isMultiDomainDIAccess() : Boolean {
            return multiDomainDIAccess
        }

        fun setMultiDomainDIAccess(multiDomain: Boolean) {
            this.multiDomainDIAccess = multiDomain
        }

    }

}
