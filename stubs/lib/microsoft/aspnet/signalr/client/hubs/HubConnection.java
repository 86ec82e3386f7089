// Stand-in for microsoft.aspnet.signalr.client.hubs.HubConnection of the legacy ASP.NET SignalR Java
// client (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.Credentials;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A connection to the hubs of one SignalR server, over one WebSocket made with OkHttp.
 *
 * <p>Wire format (what a replacement server implements):
 * <ul>
 * <li>Connect: a WebSocket upgrade of {@code GET <url>/signalr/connect?transport=webSockets
 * &connectionData=[{"name":"<hub>"},...]} (query URL-encoded; the hubs are those made with
 * createHubProxy before start). The credentials add their headers, e.g. CookieCredentials sends
 * {@code Cookie: .ASPXAUTH=<value>}. start() completes when the socket is open.</li>
 * <li>Client calls a hub method: a text frame {@code {"H":"<hub>","M":"<method>","A":[<args as
 * JSON>],"I":"<id>"}}, id counting from 0 per connection. The server answers
 * {@code {"I":"<id>"}} (a result may follow in "R") or {@code {"I":"<id>","E":"<error>"}}.</li>
 * <li>Server calls client methods: a text frame {@code {"M":[{"H":"<hub>","M":"<method>",
 * "A":[<args>]},...]}}; each call goes to the handlers of HubProxy.on for that hub and method
 * (names compared ignoring case), its first argument read as the handler's type.</li>
 * <li>Any other frame (e.g. a keep-alive {@code {}}) is ignored. disconnect() closes the socket
 * with code 1000; calls still unanswered then fail.</li>
 * </ul>
 */
public class HubConnection {

    private final String url;
    private final Gson gson = new Gson();
    private final Map<String, HubProxy> hubs = new ConcurrentHashMap<>();
    private final Map<String, SignalRFuture<Void>> pendingCalls = new ConcurrentHashMap<>();
    private final AtomicInteger callId = new AtomicInteger();
    private Credentials credentials;
    private volatile WebSocket webSocket;
    private volatile Logger logger = (message, level) -> { };

    /** url is the server's base address; the hubs live under its "signalr" path. */
    public HubConnection(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public HubProxy createHubProxy(String hubName) {
        return hubs.computeIfAbsent(hubName.toLowerCase(Locale.ROOT), k -> new HubProxy(this, hubName, gson));
    }

    /** Opens the WebSocket; the future completes once it is open and fails if it cannot open. */
    public SignalRFuture<Void> start(ClientTransport transport) {
        if (transport.getLogger() != null) {
            logger = transport.getLogger();
        }
        JsonArray connectionData = new JsonArray();
        for (HubProxy hub : hubs.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", hub.getHubName());
            connectionData.add(entry);
        }
        HttpUrl connectUrl = HttpUrl.get(url + "signalr/connect").newBuilder()
                .addQueryParameter("transport", "webSockets")
                .addQueryParameter("connectionData", gson.toJson(connectionData))
                .build();
        Request.Builder request = new Request.Builder().url(connectUrl);
        if (credentials != null) {
            credentials.prepareRequest(request);
        }
        SignalRFuture<Void> started = new SignalRFuture<>();
        logger.log("connecting to " + connectUrl, LogLevel.Information);
        webSocket = Platform.getHttpClient().newWebSocket(request.build(), new Listener(started));
        return started;
    }

    public void disconnect() {
        WebSocket socket = webSocket;
        webSocket = null;
        if (socket != null) {
            socket.close(1000, null);
        }
        failPendingCalls(new IllegalStateException("connection closed"));
    }

    /** Sends one hub method call; see the wire format above. */
    SignalRFuture<Void> send(String hubName, String method, Object[] args) {
        SignalRFuture<Void> answer = new SignalRFuture<>();
        WebSocket socket = webSocket;
        if (socket == null) {
            answer.triggerError(new IllegalStateException("not connected"));
            return answer;
        }
        String id = Integer.toString(callId.getAndIncrement());
        JsonArray jsonArgs = new JsonArray();
        for (Object arg : args) {
            jsonArgs.add(gson.toJsonTree(arg));
        }
        JsonObject call = new JsonObject();
        call.addProperty("H", hubName);
        call.addProperty("M", method);
        call.add("A", jsonArgs);
        call.addProperty("I", id);
        pendingCalls.put(id, answer);
        if (!socket.send(call.toString())) {
            pendingCalls.remove(id);
            answer.triggerError(new IllegalStateException("connection closed"));
        }
        return answer;
    }

    private void onFrame(String text) {
        JsonElement parsed = JsonParser.parseString(text);
        if (!parsed.isJsonObject()) return;
        JsonObject frame = parsed.getAsJsonObject();
        if (frame.has("I")) {
            SignalRFuture<Void> answer = pendingCalls.remove(frame.get("I").getAsString());
            if (answer == null) return;
            if (frame.has("E") && !frame.get("E").isJsonNull()) {
                answer.triggerError(new RuntimeException(frame.get("E").getAsString()));
            } else {
                answer.setResult(null);
            }
        }
        if (frame.has("M") && frame.get("M").isJsonArray()) {
            for (JsonElement element : frame.getAsJsonArray("M")) {
                JsonObject call = element.getAsJsonObject();
                HubProxy hub = hubs.get(call.get("H").getAsString().toLowerCase(Locale.ROOT));
                if (hub == null) continue;
                List<JsonElement> args = new ArrayList<>();
                if (call.has("A")) {
                    for (JsonElement arg : call.getAsJsonArray("A")) {
                        args.add(arg);
                    }
                }
                try {
                    hub.dispatch(call.get("M").getAsString(), args);
                } catch (RuntimeException e) {
                    logger.log("handler of " + call.get("M").getAsString() + " failed: " + e, LogLevel.Critical);
                }
            }
        }
    }

    private void failPendingCalls(Throwable error) {
        for (String id : new ArrayList<>(pendingCalls.keySet())) {
            SignalRFuture<Void> answer = pendingCalls.remove(id);
            if (answer != null) answer.triggerError(error);
        }
    }

    private final class Listener extends WebSocketListener {
        private final SignalRFuture<Void> started;

        Listener(SignalRFuture<Void> started) {
            this.started = started;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            logger.log("connected", LogLevel.Information);
            webSocket = socket;
            started.setResult(null);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            logger.log("received " + text, LogLevel.Verbose);
            onFrame(text);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            logger.log("closed: " + code, LogLevel.Information);
            if (webSocket == socket) webSocket = null;
            failPendingCalls(new IllegalStateException("connection closed"));
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            logger.log("connection failed: " + t, LogLevel.Critical);
            if (webSocket == socket) webSocket = null;
            started.triggerError(t);
            failPendingCalls(t);
        }
    }
}
