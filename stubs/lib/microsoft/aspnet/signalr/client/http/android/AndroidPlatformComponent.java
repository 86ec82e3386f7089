// Stand-in for microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent of the legacy
// ASP.NET SignalR Java client (not served by Maven Central). Written for this project.
package microsoft.aspnet.signalr.client.http.android;

import java.util.concurrent.TimeUnit;
import microsoft.aspnet.signalr.client.PlatformComponent;
import okhttp3.OkHttpClient;

/** Android's component: an OkHttp client that pings open WebSockets so idle ones stay up. */
public class AndroidPlatformComponent implements PlatformComponent {

    @Override
    public OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
    }
}
