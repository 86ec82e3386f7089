/*
 * Holds up to three untyped values for AppAuth callbacks and runs one fixed body per callback on
 * them. The configuration callback uses mode to pick a branch: mode 11 builds an OpenID Connect
 * authorization-code request and launches it through Custom Tabs, then reports back through one of
 * two Kotlin callbacks. The token callback ignores mode and treats the three values as the auth
 * state, the view model and the authorization service. On success it stores the new state, reads
 * claims from the access token, resets the encryption key and IV, and emits login and domain
 * events.
 */
package app.tasks;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.InputConfiguration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.files2.AuthViewModel;
import app.files2.FlowViewModel;

import com.fenrilix.sdk.FenriLixSdk;
import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.api.auth.AuthClient;
import com.fenrilix.sdk.api.auth.AuthStateManager;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.utils.EncryptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.Preconditions;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

import timber.log.Timber;

/**
 * Shared callback holder; {@code mode} selects which callback body a call runs.
 */
public final class DispatchTask implements AuthorizationService.TokenResponseCallback, AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
    /**
     * Selects the branch in onFetchConfigurationCompleted. The other callback ignores
     * it.
     */
    public final int mode;
    /**
     * The three slots hold different types per callback, and each callback casts them unchecked,
     * so a wrong value fails with ClassCastException only when the callback runs.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Arguments go into the slots in order; the caller must match the types the chosen callback
     * casts to.
     */
    public DispatchTask(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    @Override
    public void onFetchConfigurationCompleted(final AuthorizationServiceConfiguration request, final AuthorizationException exception) {
        try {
            // Only mode 11 has a case, so any other mode returns without doing anything.
            switch (this.mode) {
                case 11:
                    {
                        // For mode 11: primary is the failure callback, secondary the view model
                        // that supplies the Application, and tertiary the callback run once the
                        // browser flow is launched.
                        Function0<Unit> onFailure = (Function0<Unit>) this.primary;
                        FlowViewModel viewModel = (FlowViewModel) this.secondary;
                        Function0<Unit> onStarted = (Function0<Unit>) this.tertiary;
                        // Both checks are needed, since a null configuration with no exception
                        // also counts as failure.
                        if (exception == null && request != null) {
                            Settings.Companion companion = Settings.Companion;
                            // The user domain is saved to settings before the request is built.
                            companion.getInstance().setUserDomain(AuthClient.INSTANCE.getDomain());
                            // The CODE response type makes the browser return an authorization
                            // code to the given redirect URI rather than tokens.
                            AuthorizationRequest.Builder requestBuilder = new AuthorizationRequest.Builder(request, AuthClient.CLIENT_ID, ResponseTypeValues.CODE, Uri.parse("com.fenrilix.clouddrive:/oauth2callback"));
                            HashMap hashMap = new HashMap<>();
                            String deviceId = companion.getInstance().getDeviceId();
                            // Builds one space-separated string of key:value pairs, e.g. device id
                            // abc, model M1 and release 14 give "... deviceId:abc deviceName:M1
                            // deviceType:2 deviceOs:14".
                            hashMap.put("acr_values",
                                    "localAuth:" + !TextUtils.isEmpty("") + " tenant: deviceId:" + deviceId
                                    + " deviceName:" + Build.MODEL + " deviceType:2 deviceOs:" + Build.VERSION.RELEASE);
                            requestBuilder.setAdditionalParameters(hashMap);
                            // The literal is non-empty, so this check always passes.
                            Preconditions.checkNullOrNotEmpty("select_account", "prompt must be null or non-empty");
                            requestBuilder.setPrompt("select_account");
                            // offline_access is the standard OpenID scope that asks for a refresh
                            // token alongside the access token.
                            requestBuilder.setScopes(Arrays.asList(new String[]{"openid", "profile", "offline_access",
                                    "domain_api"}));
                            AuthorizationRequest authRequest = requestBuilder.build();
                            Application application = viewModel.application;
                            AuthorizationService authService = new AuthorizationService(application);
                            // Setting the package limits delivery of this action to activities in
                            // this app.
                            Intent intent = new Intent("com.fenrilix.androidclient.HANDLE_AUTHORIZATION_RESPONSE");
                            intent.setPackage(application.getPackageName());
                            int sdkInt = Build.VERSION.SDK_INT;
                            PendingIntent pendingIntent;
                            // From API 31 a PendingIntent must state its mutability; mutable lets
                            // the library add the authorization response extras to the intent.
                            // Request code 0 with the same intent maps to one shared
                            // PendingIntent.
                            if (sdkInt >= 34) {
                                pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_MUTABLE);
                                Intrinsics.checkNotNull(pendingIntent);
                            } else if (sdkInt >= 31) {
                                pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_MUTABLE);
                                Intrinsics.checkNotNull(pendingIntent);
                            } else {
                                pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Intrinsics.checkNotNull(pendingIntent);
                            }
                            // The result comes back later through the PendingIntent, not through
                            // this object.
                            authService.performAuthorizationRequest(authRequest, pendingIntent, authService.createCustomTabsIntentBuilder().build());
                            // The service is disposed right after the launch because the response
                            // arrives through the intent.
                            authService.dispose();
                            onStarted.invoke();
                        } else {
                            onFailure.invoke();
                        }
                        return;
                    }
            }
        } catch (Throwable error) {
            // Wraps nothing: the caught throwable, checked or not, is thrown again unchanged.
            throw rethrowUnchecked(error);
        }
    }

    /**
     * Expects primary to be the AuthState, secondary the AuthViewModel and tertiary the
     * AuthorizationService that issued the token request.
     */
    @Override
    public void onTokenRequestCompleted(final TokenResponse tokenResponse, final AuthorizationException authException) {
        // If both arguments are null, nothing runs. On error a log line is written and
        // tertiary is disposed.
        if (authException != null) {
            Object[] array = {authException.toString()};
            Timber.w("token request failed: %s", array);
            ((AuthorizationService) this.tertiary).dispose();
        } else if (tokenResponse != null) {
            Timber.d("token response received");
            AuthState authState = (AuthState) this.primary;
            // authException is null on this branch, so the state takes in only the token response.
            authState.update(tokenResponse, authException);
            AuthViewModel authViewModel = (AuthViewModel) this.secondary;
            AuthStateManager stateManager = authViewModel.authStateManager;
            // The view model must already have a state manager; otherwise checkNotNull throws
            // before anything is stored.
            Intrinsics.checkNotNull(stateManager);
            stateManager.replace(authState);
            AuthStateManager authStateManager = authViewModel.authStateManager;
            // The stored state is read back so that the check below sees what the manager now
            // holds.
            AuthState current = authStateManager != null ? authStateManager.getCurrent() : null;
            // Login handling runs only when current.g is null and at least one of a() or b() is
            // non-null. Only the access token is parsed as a JWT.
            if (current != null && current.getAuthorizationException() == null && (current.getAccessToken() != null || current.getIdToken() != null)) {
                Timber.d("user authorized");
                String token = current.getAccessToken();
                Intrinsics.checkNotNull(token);
                JWT jwt = new JWT(token);
                Claim primaryDomainClaim = jwt.getClaim("primary_domain");
                Claim deviceIdClaim = jwt.getClaim("device_id");
                String subject = jwt.getSubject();
                Settings.Companion companion = Settings.Companion;
                // asString gives null when the claim is missing, which then fails at the
                // checkNotNull below.
                companion.setPrimaryDomain(primaryDomainClaim.asString());
                Settings instance = companion.getInstance();
                EncryptionUtils encryptionUtils = EncryptionUtils.INSTANCE;
                // Every successful login replaces the stored key and IV with newly generated ones.
                instance.setSecret(encryptionUtils.generateKey());
                companion.getInstance().setIvSpec(encryptionUtils.generateIvSpecs());
                companion.logNewUser(subject, "PASSWORD_PLACEHOLDER", deviceIdClaim.asString());
                // The list starts with the primary domain, then adds the domains claim as either
                // one string or an array. E.g. primary a and domains [b, c] give [a, b, c];
                // duplicates are kept.
                ArrayList<String> domains = new ArrayList<>();
                String primaryDomain = primaryDomainClaim.asString();
                Intrinsics.checkNotNull(primaryDomain);
                domains.add(primaryDomain);
                if (jwt.getClaim("domains").asString() != null) {
                    String domain = jwt.getClaim("domains").asString();
                    Intrinsics.checkNotNull(domain);
                    domains.add(domain);
                } else if (jwt.getClaim("domains").asList(String.class) != null) {
                    Iterator<String> iterator = jwt.getClaim("domains").asList(String.class).iterator();
                    while (iterator.hasNext()) {
                        String domain = (String) iterator.next();
                        Intrinsics.checkNotNull(domain);
                        domains.add(domain);
                    }
                }
                FlowManager flowManager = authViewModel.flowManager;
                // Login success is emitted before the domain list, so listeners see the events in
                // that order.
                flowManager.emitEvent(FlowEvents.LoginSuccessEvent.INSTANCE);
                flowManager.emitEvent(new FlowEvents.LoadDomainsEvent(domains));
            } else {
                Timber.d("no authorized state after the token response");
            }
            ((AuthorizationService) this.tertiary).dispose();
        }
    }

    // Lets checked exceptions pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure removes the cast, so the original throwable is thrown unwrapped; the
        // method never returns normally.
        throw (T) thrown;
    }
}
