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

/**
 * Shared callback holder; {@code mode} selects which callback body a call runs.
 */
public final class DispatchTask implements v1.i, O3.b_2, N3.g_2, C.w0_2, T.o_2, K8.n_2, K8.q_2, I.a_2 {
    /**
     * Selects the branch in a_4, onFetchConfigurationCompleted and x. The other callbacks ignore
     * it.
     */
    public final int mode;
    /**
     * The types of primary, secondary and tertiary depend on the callback and mode; a mismatched
     * pairing fails with ClassCastException when called.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    @Override
    public B4.a_2 a(Object obj) {
        v.j0_2 session = (v.j0_2) this.primary;
        D0_2 sessionConfig = (D0_2) this.secondary;
        CameraDevice cameraDevice = (CameraDevice) this.tertiary;
        List list = (List) obj;
        B4.a_2 result;
        // All reads and writes of session.i happen under session.a, so the state cannot change
        // between the check and the move to 4.
        synchronized (session.a) {
            // Only state 2 opens a session. States 0, 1 and 4 produce the IllegalStateException
            // result, and any other state produces the CancellationException result.
            int state = v.w_2.j(session.i);
            if (state != 0 && state != 1) {
                if (state == 2) {
                    session.g.clear();
                    // Surface i in list is paired with key i of session.h. session.h must have at
                    // least list.size() entries, or get(i) throws IndexOutOfBoundsException.
                    for (int i = 0; i < list.size(); i++) {
                        session.g.put((T_2) session.h.get(i), (Surface) list.get(i));
                    }
                    // State moves to 4 before the opener runs, so a second call during opening
                    // ends at the IllegalStateException result instead of opening twice.
                    session.i = 4;
                    c7.F_2.u("CaptureSession", "Opening capture session.");
                    v.K0_2 stateCallbacks = new v.K0_2(Arrays.asList(new v.C0_2[]{session.c, new v.J0_2(sessionConfig.d)}));
                    L_2 captureConfig = sessionConfig.g;
                    k5.c_2 options = new u.a_2(1, captureConfig.b);
                    Set surfaceSet = new HashSet<>();
                    h0_2.m();
                    ArrayList callbackList = new ArrayList<>();
                    j0_2.a();
                    surfaceSet.addAll(captureConfig.a);
                    h0_2 optionsBundle = h0_2.n(captureConfig.b);
                    int captureType = captureConfig.c;
                    callbackList.addAll(captureConfig.e);
                    boolean captureFlag = captureConfig.f;
                    ArrayMap tagMap = new ArrayMap<>();
                    I0_2 tagBundle = captureConfig.g;
                    for (String key : (Set<String>) tagBundle.a.keySet()) {
                        tagMap.put(key, tagBundle.a.get(key));
                    }
                    I0_2 mutableTags = new j0_2(tagMap);
                    boolean repeatingFlag = captureConfig.d;
                    Map outputMap = new HashMap<>();
                    // Prebuilt output configurations are used only on API 35 and above with
                    // session.r set. Otherwise outputMap stays empty and every output is built by
                    // session.e.
                    if (session.r && Build.VERSION.SDK_INT >= 35) {
                        outputMap = v.j0_2.c(v.j0_2.g(sessionConfig.a), session.g);
                    }
                    ArrayList outputConfigs = new ArrayList<>();
                    String physicalCameraId = (String) ((O_2) options.R).c(u.a_2.Y, null);
                    for (e_2 output : (ArrayList<e_2>) sessionConfig.a) {
                        x.h_2 outputConfig;
                        if (session.r && Build.VERSION.SDK_INT >= 35) {
                            outputConfig = (x.h_2) outputMap.get(output);
                        } else {
                            outputConfig = null;
                        }
                        // The stream value from session.l is applied only to configurations built
                        // here, never to ones taken from outputMap.
                        if (outputConfig == null) {
                            outputConfig = session.e(output, session.g, physicalCameraId);
                            if (session.l.containsKey(output.a)) {
                                long streamValue = (Long) session.l.get(output.a);
                                outputConfig.a.g(streamValue);
                            }
                        }
                        outputConfigs.add(outputConfig);
                    }
                    ArrayList sessionOutputs = v.j0_2.f(outputConfigs);
                    v.I0_2 opener = session.d;
                    opener.f = stateCallbacks;
                    v.G0_2 openerCallback = new v.G0_2(opener);
                    H.g_2 executor = opener.d;
                    x.q_2 sessionConfiguration = new x.q_2(sessionOutputs, executor, openerCallback);
                    // An input configuration is attached only when the capture type is 5 and
                    // sessionConfig.h is present.
                    if (sessionConfig.g.c == 5) {
                        InputConfiguration inputConfiguration = sessionConfig.h;
                        if (inputConfiguration != null) {
                            x.g_2 inputConfig = x.g_2.a(inputConfiguration);
                            sessionConfiguration.a.h(inputConfig);
                        }
                    }
                    try {
                        ArrayList surfaceList = new ArrayList<>(surfaceSet);
                        n0_2 requestOptions = n0_2.a(optionsBundle);
                        ArrayList requestCallbacks = new ArrayList<>(callbackList);
                        // The tags are copied again so the request owns a map that later changes
                        // to mutableTags cannot reach.
                        ArrayMap tagCopy = new ArrayMap<>();
                        for (String key : (Set<String>) mutableTags.a.keySet()) {
                            tagCopy.put(key, mutableTags.a.get(key));
                        }
                        I0_2 requestTags = new I0_2(tagCopy);
                        CaptureRequest request = m8.e_2.j(new L_2(surfaceList, requestOptions, captureType, repeatingFlag,
                                requestCallbacks, captureFlag, requestTags, null), cameraDevice, session.q);
                        // A null request leaves no session parameters set; the session is still
                        // opened with the configuration.
                        if (request != null) {
                            sessionConfiguration.a.g(request);
                        }
                    } catch (CameraAccessException e) {
                        return new I.n_2(1, e);
                    }
                    return session.d.i(cameraDevice, sessionConfiguration, session.h);
                }
                if (state != 4) {
                    return new I.n_2(1, new CancellationException("openCaptureSession() not execute in state: ".concat(v.w_2.l(session.i))));
                }
            }
            result = new I.n_2(1, new IllegalStateException("openCaptureSession() should not be possible in state: ".concat(v.w_2.l(session.i))));
        }
        return result;
    }

    @Override
    public Object a_4(Object obj) {
        switch (this.mode) {
            case 3:
                {
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    N3.i store = (N3.i) this.primary;
                    // Database size is page_size × page_count. For example, 4096-byte pages × 1000
                    // pages = 4,096,000 bytes.
                    long pageCount = store.e().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long databaseSize = store.e().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    N3.a_2 storeConfig = store.T;
                    G3.h_2 event = (G3.h_2) this.secondary;
                    String transportName = event.a;
                    // At or above the limit the event is not stored. One CACHE_FULL drop is
                    // counted for transportName, and -1 is returned in place of a row id.
                    if (databaseSize >= storeConfig.a) {
                        store.I(1L, J3.c_2.CACHE_FULL, transportName);
                        return -1L;
                    }
                    G3.i transportContext = (G3.i) this.tertiary;
                    Long existingContextId = N3.i.f(database, transportContext);
                    long contextId;
                    // An existing transport_contexts row is reused, so each context is inserted
                    // once.
                    if (existingContextId != null) {
                        contextId = existingContextId;
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", transportContext.a);
                        contextValues.put("priority", Integer.valueOf(Q3.a_2.a(transportContext.c)));
                        contextValues.put("next_request_ms", Integer.valueOf(0));
                        byte[] extras = transportContext.b;
                        if (extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = database.insert("transport_contexts", null, contextValues);
                    }
                    G3.l_2 payload = event.c;
                    byte[] payloadBytes = payload.b;
                    int maxInlineSize = storeConfig.e;
                    // A payload exactly maxInlineSize bytes long still counts as inline.
                    boolean inline = payloadBytes.length <= maxInlineSize;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("context_id", Long.valueOf(contextId));
                    contentValues.put("transport_name", transportName);
                    contentValues.put("timestamp_ms", Long.valueOf(event.d));
                    contentValues.put("uptime_ms", Long.valueOf(event.e));
                    contentValues.put("payload_encoding", payload.a.a);
                    contentValues.put("code", event.b);
                    contentValues.put("num_attempts", (Integer) 0);
                    contentValues.put("inline", Boolean.valueOf(inline));
                    // Non-inline rows keep an empty payload; their bytes live only in
                    // event_payloads.
                    contentValues.put("payload", inline ? payloadBytes : new byte[0]);
                    long insert = database.insert("events", null, contentValues);
                    if (!inline) {
                        // Oversized payloads are stored in numbered chunks.
                        int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxInlineSize);
                        // Sequence numbers start at 1. For example, 2500 bytes with maxInlineSize
                        // 1000 gives 3 chunks: [0,1000), [1000,2000) and [2000,2500).
                        for (int chunk = 1; chunk <= chunkCount; chunk++) {
                            byte[] copyOfRange = Arrays.copyOfRange(payloadBytes, (chunk - 1) * maxInlineSize,
                                    Math.min(chunk * maxInlineSize, payloadBytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insert));
                            chunkValues.put("sequence_num", Integer.valueOf(chunk));
                            chunkValues.put("bytes", copyOfRange);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // One event_metadata row is written per metadata entry, all keyed by the new
                    // event id.
                    for (Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insert));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    return insert;
                }
            case 4:
                {
                    Cursor cursor = (Cursor) obj;
                    N3.i store = (N3.i) this.primary;
                    store.getClass();
                    // Column layout: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4 encoding, 5
                    // inline payload, 6 code, 7 inline flag.
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        boolean inline = cursor.getInt(7) != 0;
                        Q4.b_2 builder = new Q4.b_2();
                        builder.V = new HashMap<>();
                        String string = cursor.getString(1);
                        // A null transport name throws and ends the loop, so rows after it are not
                        // added.
                        if (string == null) {
                            throw new NullPointerException("Null transportName");
                        }
                        builder.Q = string;
                        builder.T = cursor.getLong(2);
                        builder.U = cursor.getLong(3);
                        if (inline) {
                            String encodingName = cursor.getString(4);
                            // A null encoding falls back to N3.i.V.
                            D3.b_2 encoding = encodingName == null ? N3.i.V : new D3.b_2(encodingName);
                            builder.S = new G3.l_2(encoding, cursor.getBlob(5));
                        } else {
                            String encodingName = cursor.getString(4);
                            D3.b_2 encoding = encodingName == null ? N3.i.V : new D3.b_2(encodingName);
                            // Chunks must be read in sequence_num order, because they are
                            // concatenated in the order returned.
                            Cursor query = store.e().query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                    new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                            byte[] payloadBytes;
                            try {
                                ArrayList chunks = new ArrayList<>();
                                int totalLength = 0;
                                while (query.moveToNext()) {
                                    byte[] blob = query.getBlob(0);
                                    chunks.add(blob);
                                    totalLength += blob.length;
                                }
                                // With no chunk rows, the payload is an empty array, not null.
                                payloadBytes = new byte[totalLength];
                                int offset = 0;
                                for (int i = 0; i < chunks.size(); i++) {
                                    byte[] chunk = (byte[]) chunks.get(i);
                                    System.arraycopy(chunk, 0, payloadBytes, offset, chunk.length);
                                    offset += chunk.length;
                                }
                            } finally {
                                // The chunk cursor is closed even when reading a blob throws.
                                query.close();
                            }
                            builder.S = new G3.l_2(encoding, payloadBytes);
                        }
                        // The code is set only when the column is not null, so the builder keeps
                        // its default otherwise.
                        if (!cursor.isNull(6)) {
                            builder.R = cursor.getInt(6);
                        }
                        G3.h_2 event = builder.i();
                        G3.i transportContext = (G3.i) this.tertiary;
                        ((ArrayList) this.secondary).add(new N3.b_2(eventId, transportContext, event));
                    }
                    return null;
                }
            default:
                {
                    Cursor cursor = (Cursor) obj;
                    N3.i store = (N3.i) this.primary;
                    store.getClass();
                    HashMap droppedByName = (HashMap) this.secondary;
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        int reasonCode = cursor.getInt(1);
                        J3.c_2 reason = J3.c_2.REASON_UNKNOWN;
                        // Codes 1 to 6 map to named reasons. Code 0 and any unmatched code become
                        // REASON_UNKNOWN, and only unmatched codes are logged.
                        if (reasonCode != 0) {
                            if (reasonCode == 1) {
                                reason = J3.c_2.MESSAGE_TOO_OLD;
                            } else if (reasonCode == 2) {
                                reason = J3.c_2.CACHE_FULL;
                            } else if (reasonCode == 3) {
                                reason = J3.c_2.PAYLOAD_TOO_BIG;
                            } else if (reasonCode == 4) {
                                reason = J3.c_2.MAX_RETRIES_REACHED;
                            } else if (reasonCode == 5) {
                                reason = J3.c_2.INVALID_PAYLOD;
                            } else if (reasonCode == 6) {
                                reason = J3.c_2.SERVER_ERROR;
                            } else {
                                H.f_2.q(reasonCode, "SQLiteEventStore",
                                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                            }
                        }
                        long count = cursor.getLong(2);
                        // Rows are grouped by name, keeping cursor order within each name.
                        if (!droppedByName.containsKey(name)) {
                            droppedByName.put(name, new ArrayList<>());
                        }
                        ((List) droppedByName.get(name)).add(new J3.d_2(count, reason));
                    }
                    C1.j metricsBuilder = (C1.j) this.tertiary;
                    // droppedByName is a HashMap, so the order of per-name entries in the result
                    // is not fixed.
                    for (Iterator iterator = droppedByName.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        List dropped = Collections.unmodifiableList((List) entry.getValue());
                        ((ArrayList) metricsBuilder.T).add(new J3.e_2(key, dropped));
                    }
                    long now = store.R.e();
                    SQLiteDatabase database = store.e();
                    // The read of the last upload time runs inside its own transaction, which is
                    // always ended, even on failure.
                    database.beginTransaction();
                    J3.g_2 globalState;
                    try {
                        globalState = (J3.g_2) N3.i.Q(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                                new String[0]), new N3.f_2(now));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    metricsBuilder.R = globalState;
                    // Size is computed the same way as when storing: page_size × page_count.
                    long pageCount = store.e().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long databaseSize = store.e().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    metricsBuilder.S = new J3.b_2(new J3.f_2(databaseSize, N3.a_2.f.a));
                    metricsBuilder.U = (String) store.U.get();
                    return new J3.a_2((J3.g_2) metricsBuilder.R, Collections.unmodifiableList((ArrayList) metricsBuilder.T),
                            (J3.b_2) metricsBuilder.S, (String) metricsBuilder.U);
                }
        }
    }

    /**
     * Argument order is first, second, third, mode; the mode comes last.
     */
    public DispatchTask(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    @Override
    public Object execute() {
        L3.b_2 scheduler = (L3.b_2) this.primary;
        N3.i store = (N3.i) scheduler.d;
        store.getClass();
        G3.i transportContext = (G3.i) this.secondary;
        G3.h_2 event = (G3.h_2) this.tertiary;
        // The debug message is built only when logging for this tag is enabled at that level.
        String tag = "TRuntime.".concat("SQLiteEventStore");
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + transportContext.c + ", name=" + event.a + " for destination " + transportContext.a);
        }
        ((Long) store.i(new DispatchTask(store, event, transportContext, 3))).getClass();
        // This runs after the store call, even when the store returned -1 for a full cache. The
        // returned id is only checked for null.
        scheduler.a.a(transportContext, 1, false);
        return null;
    }

    @Override
    public void onFetchConfigurationCompleted(final K8.r_2 request, final K8.h_2 exception) {
        // Any Throwable, checked ones included, is rethrown unchanged, because this callback
        // declares no checked exceptions.
        try {
            switch (this.mode) {
                case 11:
                    {
                        T5.c_2 onFailure = (T5.c_2) this.primary;
                        FlowViewModel viewModel = (FlowViewModel) this.secondary;
                        T5.c_2 onStarted = (T5.c_2) this.tertiary;
                        // The flow starts only when there is a request and no exception. Otherwise
                        // onFailure runs and onStarted does not.
                        if (exception == null && request != null) {
                            Settings.Companion companion = Settings.Companion;
                            // The user domain is stored before the request is built.
                            companion.getInstance().setUserDomain(AuthClient.INSTANCE.getDomain());
                            K8.j requestBuilder = new K8.j(request, Uri.parse("com.example.clouddrive:/oauth2callback"));
                            HashMap hashMap = new HashMap<>();
                            String deviceId = companion.getInstance().getDeviceId();
                            hashMap.put("acr_values",
                                    "localAuth:" + !TextUtils.isEmpty("") + " tenant: deviceId:" + deviceId
                                    + " deviceName:" + Build.MODEL + " deviceType:2 deviceOs:" + Build.VERSION.RELEASE);
                            requestBuilder.l = Y6.a_2.i(hashMap, K8.k_2.s);
                            G.p_2.I("select_account", "prompt must be null or non-empty");
                            requestBuilder.b = "select_account";
                            requestBuilder.d = a.a_2.L(Arrays.asList(new String[]{"openid", "profile", "offline_access",
                                    "domain_api"}));
                            K8.k_2 authRequest = requestBuilder.a();
                            Application application = viewModel.application;
                            K8.o_2 authService = new K8.o_2(application);
                            Intent intent = new Intent("com.example.androidclient.HANDLE_AUTHORIZATION_RESPONSE");
                            int sdkInt = Build.VERSION.SDK_INT;
                            PendingIntent pendingIntent;
                            // Request code 0 with a fixed action means repeated calls resolve to
                            // the same PendingIntent. Only the flag value differs by API level.
                            if (sdkInt >= 34) {
                                pendingIntent = PendingIntent.getActivity(application, 0, intent, 50331648);
                                W6.k_2.b(pendingIntent);
                            } else if (sdkInt >= 31) {
                                pendingIntent = PendingIntent.getActivity(application, 0, intent, 33554432);
                                W6.k_2.b(pendingIntent);
                            } else {
                                pendingIntent = PendingIntent.getActivity(application, 0, intent, 134217728);
                                W6.k_2.b(pendingIntent);
                            }
                            authService.d(authRequest, pendingIntent, authService.b().f());
                            authService.c();
                            // onStarted runs only after the request is handed to authService.
                            onStarted.invoke();
                        } else {
                            onFailure.invoke();
                        }
                        return;
                    }
                default:
                    {
                        Context context = (Context) this.secondary;
                        FenriLixSdk sdk = (FenriLixSdk) this.tertiary;
                        FenriLixSdk.handleConfigurationResult((String) this.primary, context, sdk, request, exception);
                        return;
                    }
            }
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    @Override
    public void onSurfaceNotInUse() {
        T.i previewView = (T.i) this.primary;
        AtomicReference atomicReference = previewView.Q.W;
        T.e_2 streamObserver;
        // The reference is cleared and IDLE reported only if it still holds this observer. If
        // another observer has replaced it, the loop exits without touching it.
        do {
            streamObserver = (T.e_2) this.secondary;
            if (atomicReference.compareAndSet(streamObserver, null)) {
                streamObserver.a(T.m_2.IDLE);
                break;
            }
        } while (atomicReference.get() == streamObserver);
        // The pending future is cancelled without interrupting and then cleared, whether or not
        // the reference was cleared above.
        Future pendingFuture = streamObserver.e;
        if (pendingFuture != null) {
            pendingFuture.cancel(false);
            streamObserver.e = null;
        }
        ((B_2) this.tertiary).i().K(streamObserver);
    }

    @Override
    public void onTokenRequestCompleted(final K8.H_2 tokenResponse, final K8.h_2 authException) {
        // If both arguments are null, nothing runs. On error only a log line is written, and
        // tertiary's c() is not called.
        if (authException != null) {
            h5.a_2 logger = t9.a_2.a;
            Object[] array = {authException.toString()};
            logger.getClass();
            h5.a_2.l(array);
        } else if (tokenResponse != null) {
            h5.a_2 logger = t9.a_2.a;
            Object[] array = {tokenResponse.c, tokenResponse.e, tokenResponse.f};
            logger.getClass();
            h5.a_2.h(array);
            K8.d_2 authState = (K8.d_2) this.primary;
            // The auth state is updated before it replaces the stored one, so getCurrent() below
            // sees the new tokens.
            authState.g(tokenResponse, authException);
            AuthViewModel authViewModel = (AuthViewModel) this.secondary;
            AuthStateManager stateManager = authViewModel.authStateManager;
            W6.k_2.b(stateManager);
            stateManager.replace(authState);
            AuthStateManager authStateManager = authViewModel.authStateManager;
            K8.d_2 current = authStateManager != null ? authStateManager.getCurrent() : null;
            // Login handling runs only when current.g is null and at least one of a() or b() is
            // non-null. Only a() is parsed as a JWT.
            if (current != null && current.g == null && (current.a() != null || current.b() != null)) {
                h5.a_2.h();
                String token = current.a();
                W6.k_2.b(token);
                com.auth0.android.jwt.c_2 jwt = new com.auth0.android.jwt.c_2(token);
                com.auth0.android.jwt.a_2 primaryDomainClaim = jwt.b("primary_domain");
                com.auth0.android.jwt.a_2 deviceIdClaim = jwt.b("device_id");
                String subject = jwt.R.a;
                Settings.Companion companion = Settings.Companion;
                companion.setPrimaryDomain(primaryDomainClaim.b());
                Settings instance = companion.getInstance();
                EncryptionUtils encryptionUtils = EncryptionUtils.INSTANCE;
                // A new key and IV are generated on every successful login, before logNewUser is
                // called.
                instance.setSecret(encryptionUtils.generateKey());
                companion.getInstance().setIvSpec(encryptionUtils.generateIvSpecs());
                companion.logNewUser(subject, "PASSWORD_PLACEHOLDER", deviceIdClaim.b());
                // The primary domain is always first. The "domains" claim is tried as a single
                // string, then as a list; entries equal to the primary domain are not removed.
                ArrayList<String> domains = new ArrayList<>();
                String primaryDomain = primaryDomainClaim.b();
                W6.k_2.b(primaryDomain);
                domains.add(primaryDomain);
                if (jwt.b("domains").b() != null) {
                    String domain = jwt.b("domains").b();
                    W6.k_2.b(domain);
                    domains.add(domain);
                } else if (jwt.b("domains").a() != null) {
                    E8.i iterator = W6.k_2.g(jwt.b("domains").a());
                    while (iterator.hasNext()) {
                        String domain = (String) iterator.next();
                        W6.k_2.b(domain);
                        domains.add(domain);
                    }
                }
                FlowManager flowManager = authViewModel.flowManager;
                // LoginSuccessEvent is always emitted before LoadDomainsEvent.
                flowManager.emitEvent(FlowEvents.LoginSuccessEvent.INSTANCE);
                flowManager.emitEvent(new FlowEvents.LoadDomainsEvent(domains));
            } else {
                h5.a_2.h();
            }
            ((K8.o_2) this.tertiary).c();
        }
    }

    @Override
    public void onTransformationInfoUpdate(C.v0_2 transformationInfo) {
        T.i previewView = (T.i) this.primary;
        previewView.getClass();
        c7.F_2.u("PreviewView", "Preview transformation info updated. " + transformationInfo);
        boolean frontFacing = ((B_2) this.secondary).h().b() == 0;
        T.n_2 implementation = previewView.Q;
        T.f_2 transform = implementation.T_3;
        Size resolution = ((C.x0_2) this.tertiary).b;
        transform.getClass();
        c7.F_2.u("PreviewTransform", "Transformation info set: " + transformationInfo + " " + resolution + " " + frontFacing);
        C.l_2 info = (C.l_2) transformationInfo;
        transform.b = info.a;
        transform.c = info.b;
        // A rotation of -1 forces implementation.U to true. Otherwise U is true only for a T.x_2
        // surface implementation.
        int rotation = transform.e = info.c;
        transform.a = resolution;
        transform.f = frontFacing;
        transform.g = info.d;
        transform.d = info.e;
        if (rotation == -1) {
            implementation.U = true;
        } else {
            T.p_2 surfaceImplementation = implementation.R;
            implementation.U = surfaceImplementation != null && surfaceImplementation instanceof T.x_2;
        }
        // Applied only after every transform field is set, so it never sees a partial update.
        implementation.a();
    }

    @Override
    public Object x(v1.h_2 completer) {
        switch (this.mode) {
            case 0:
                {
                    v1.k_2 future = (v1.k_2) this.primary;
                    B.d_2 cancelListener = new B.d_2(7, future);
                    H.g_2 executor = (H.g_2) this.secondary;
                    v1.g_2 cancellationFuture = completer.c;
                    // The cancel listener is registered only when the completer has a cancellation
                    // future.
                    if (cancellationFuture != null) {
                        cancellationFuture.a(cancelListener, executor);
                    }
                    V_2 resultCallback = new V_2(completer);
                    future.a(new I.k_2(future, 0, resultCallback), executor);
                    // The returned string only labels the completer; it is not a result value.
                    return "surfaceList[" + (List) this.tertiary + "]";
                }
            case 2:
                {
                    N.e_2 renderer = (N.e_2) this.primary;
                    renderer.getClass();
                    // Cases 2 and 6 differ only in renderer type and the last L3.a_2 argument.
                    renderer.c(new L3.a_2(renderer, (C.z_2) this.secondary, (Map) this.tertiary, completer, 1), new M3.a_2(1));
                    return "Init GlRenderer";
                }
            case 6:
                {
                    O.e_2 renderer = (O.e_2) this.primary;
                    renderer.getClass();
                    renderer.c(new L3.a_2(renderer, (C.z_2) this.secondary, (Map) this.tertiary, completer, 2), new M3.a_2(1));
                    return "Init GlRenderer";
                }
            default:
                {
                    ((T.e_2) this.primary).getClass();
                    z_2 cameraInfo = (z_2) this.secondary;
                    T.d_2 captureCallback = new T.d_2(completer, cameraInfo);
                    ((ArrayList) this.tertiary).add(captureCallback);
                    cameraInfo.i(G.p_2.X(), captureCallback);
                    return "waitForCaptureResult";
                }
        }
    }

    // Lets checked exceptions pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The declared return type allows "throw rethrowUnchecked(e)" at call sites. The method
        // never returns normally.
        throw (T) thrown;
    }
}
