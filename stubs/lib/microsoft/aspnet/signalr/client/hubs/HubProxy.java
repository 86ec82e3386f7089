// Stand-in for microsoft.aspnet.signalr.client.hubs.HubProxy of the legacy ASP.NET SignalR Java
// client (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import microsoft.aspnet.signalr.client.SignalRFuture;

/**
 * One hub of a {@link HubConnection}: invokes the hub's server methods and hands the hub's calls
 * to the client to the handlers registered with on().
 */
public class HubProxy {

    private final HubConnection connection;
    private final String hubName;
    private final Gson gson;
    /** Handlers by method name in lower case (SignalR method names ignore case). */
    private final Map<String, List<Subscription<?>>> subscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName, Gson gson) {
        this.connection = connection;
        this.hubName = hubName;
        this.gson = gson;
    }

    /** Runs handler with the first argument of every call of eventName, read as type parameter1. */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        subscriptions
                .computeIfAbsent(eventName.toLowerCase(Locale.ROOT), k -> new CopyOnWriteArrayList<>())
                .add(new Subscription<>(handler, parameter1));
    }

    /** Calls the hub method with the arguments as JSON; the future completes on the server's answer. */
    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.send(hubName, method, args);
    }

    String getHubName() {
        return hubName;
    }

    /** A call from the server: every handler of the method gets the arguments. */
    void dispatch(String method, List<JsonElement> args) {
        List<Subscription<?>> handlers = subscriptions.get(method.toLowerCase(Locale.ROOT));
        if (handlers == null) return;
        for (Subscription<?> subscription : handlers) {
            subscription.deliver(args);
        }
    }

    private final class Subscription<E1> {
        private final SubscriptionHandler1<E1> handler;
        private final Class<E1> type;

        Subscription(SubscriptionHandler1<E1> handler, Class<E1> type) {
            this.handler = handler;
            this.type = type;
        }

        void deliver(List<JsonElement> args) {
            E1 value = args.isEmpty() ? null : gson.fromJson(args.get(0), type);
            handler.run(value);
        }
    }
}
