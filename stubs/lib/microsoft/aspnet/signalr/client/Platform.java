// Stand-in for microsoft.aspnet.signalr.client.Platform of the legacy ASP.NET SignalR Java client
// (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client;

import okhttp3.OkHttpClient;

/**
 * Holds the platform component; its HTTP client carries every hub connection's WebSocket.
 */
public class Platform {

    private static PlatformComponent component;
    private static OkHttpClient httpClient;

    public static synchronized void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
        httpClient = null;
    }

    /** The client of the loaded component, made once; a plain OkHttpClient when none is loaded. */
    static synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            httpClient = component != null ? component.createHttpClient() : new OkHttpClient();
        }
        return httpClient;
    }

    /** For the hub classes in other packages of this stand-in. */
    public static OkHttpClient getHttpClient() {
        return httpClient();
    }
}
