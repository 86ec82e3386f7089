/*
 * Runs once as a coroutine body to handle an OAuth redirect. It reads the authorization response
 * and error that AppAuth packed into the intent and folds them into a new AuthState. Only when a
 * response is present does it build an authorization-code token request and send it through an
 * AuthorizationService. The request is checked step by step before it is built, so a response with
 * no code, client id or redirect URI ends in an exception instead of a request. The token reply
 * goes to a DispatchTask after this body has already returned.
 */
package app.files2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.Preconditions;
import net.openid.appauth.TokenRequest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;
import app.tasks.DispatchTask;

/**
 * Reads the authorization response from the redirect intent and, if present,
 * exchanges its authorization code for tokens.
 */
public final class AuthResponseLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Redirect intent whose extras carry the AppAuth response or error; it is read once per run.
     */
    public final Intent intent;
    /**
     * Supplies the application context for the AuthorizationService and is passed on to the token
     * callback.
     */
    public final AuthViewModel viewModel;

    /**
     * Arity 2 matches the (scope, continuation) shape of Function2; the continuation is the
     * caller's, and it is resumed when the body completes.
     */
    public AuthResponseLambda(Intent intent, AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.intent = intent;
        this.viewModel = authViewModel;
    }

    /**
     * Builds a new instance for each launch, carrying the same intent and view model; the first
     * argument, the scope, is not stored.
     */
    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new AuthResponseLambda(this.intent, this.viewModel, continuation);
    }

    /**
     * Entry point used by the coroutine builder: it makes a fresh copy bound to the given
     * continuation and runs the body at once with Unit as the resume value.
     */
    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((AuthResponseLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final AuthViewModel authViewModel;
        // The body has no suspension points, so it runs from here to its return in a single call.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failed Result; with the Unit passed by
        // invoke it does nothing.
        ResultKt.throwOnFailure(obj);
        Intent intent = this.intent;
        // Either value may be null; when the redirect carried only an error, the response is null
        // and the token exchange below is skipped.
        AuthorizationResponse authorizationResponse = AuthorizationResponse.fromIntent(intent);
        AuthorizationException authorizationException = AuthorizationException.fromIntent(intent);
        // The state records the latest response or error, and it is handed to the token callback
        // together with the view model and service.
        AuthState authorizationResult = new AuthState(authorizationResponse, authorizationException);
        authorizationResult.update(authorizationResponse, authorizationException);
        // Only a redirect that carries a response leads to a token exchange; an error-only
        // redirect ends the run with Unit and sends no request.
        if (authorizationResponse != null) {
            Timber.i("authorization response received, exchanging the code");
            authViewModel = this.viewModel;
            // A new service is made for each exchange, and it is also handed to the callback
            // below.
            AuthorizationService tokenClient = new AuthorizationService(authViewModel.application);
            // No client secret or other client credential is added to the token request.
            NoClientAuthentication exchangeOptions = NoClientAuthentication.INSTANCE;
            Map<String, String> emptyMap = Collections.emptyMap();
            Objects.requireNonNull(emptyMap, "additionalExchangeParameters cannot be null");
            String authorizationCode = authorizationResponse.authorizationCode;
            // A response without a code cannot be exchanged, so this throws out of the coroutine
            // rather than sending an incomplete request.
            if (authorizationCode == null) {
                throw new IllegalStateException("authorizationCode not available for exchange request");
            }
            // Configuration, client id, redirect URI, code verifier and nonce all come from the
            // original authorization request the response refers to, so the token request matches
            // it.
            AuthorizationRequest authorizationRequest = authorizationResponse.request;
            AuthorizationServiceConfiguration serviceConfiguration = authorizationRequest.configuration;
            serviceConfiguration.getClass();
            String clientId = authorizationRequest.clientId;
            Preconditions.checkNotEmpty(clientId, "clientId cannot be null or empty");
            new LinkedHashMap<>();
            Preconditions.checkNotEmpty("authorization_code", "grantType cannot be null or empty");
            Uri uri = authorizationRequest.redirectUri;
            // A redirect URI must have a scheme when present; a null URI passes here but is
            // rejected further down, before the request is built.
            if (uri != null) {
                Objects.requireNonNull(uri.getScheme(), "redirectUri must have a scheme");
            }
            String codeVerifier = authorizationRequest.codeVerifier;
            // The PKCE verifier is checked only when the original request used one; with none, the
            // token request is sent without a verifier.
            if (codeVerifier != null) {
                CodeVerifierUtil.checkCodeVerifier(codeVerifier);
            }
            Preconditions.checkNotEmpty(authorizationCode, "authorization code must not be empty");
            Map<String, String> additionalParameters = emptyMap;
            String requestNonce = authorizationRequest.nonce;
            // An empty nonce is sent as no nonce at all.
            String nonce = TextUtils.isEmpty(requestNonce) ? null : requestNonce;
            if (uri == null) {
                throw new IllegalStateException("no redirect URI specified on token request for code exchange");
            }
            // Grant type authorization_code with the code, redirect URI and verifier; the extra
            // parameters are an empty unmodifiable map.
            TokenRequest tokenRequest = new TokenRequest.Builder(serviceConfiguration, clientId).setNonce(nonce).setGrantType("authorization_code").setRedirectUri(uri).setAuthorizationCode(authorizationCode).setCodeVerifier(codeVerifier).setAdditionalParameters(Collections.unmodifiableMap(additionalParameters)).build();
            // The call returns at once; the token response or error reaches the DispatchTask
            // later, together with the AuthState, view model and service it was built with.
            tokenClient.performTokenRequest(tokenRequest, exchangeOptions, new DispatchTask(authorizationResult, authViewModel, tokenClient, 10));
        }
        // Returned whether or not an exchange was started, so the result does not tell the caller
        // which path ran.
        return Unit.INSTANCE;
    }
}
