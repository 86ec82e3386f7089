// Stand-in for microsoft.aspnet.signalr.client.http.Credentials of the legacy ASP.NET SignalR Java
// client (not served by Maven Central). Written for this project.
package microsoft.aspnet.signalr.client.http;

import okhttp3.Request;

/** Adds authentication to the connection's request. */
public interface Credentials {
    void prepareRequest(Request.Builder request);
}
