// Stand-in for microsoft.aspnet.signalr.client.PlatformComponent of the legacy ASP.NET SignalR Java
// client (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client;

import okhttp3.OkHttpClient;

/** Supplies the HTTP client the connections use. */
public interface PlatformComponent {
    OkHttpClient createHttpClient();
}
