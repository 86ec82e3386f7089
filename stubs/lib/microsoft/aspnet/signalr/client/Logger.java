// Stand-in for microsoft.aspnet.signalr.client.Logger of the legacy ASP.NET SignalR Java client
// (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client;

/** Receives the connection's log lines. */
public interface Logger {
    void log(String message, LogLevel level);
}
