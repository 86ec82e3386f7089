// Stand-in for microsoft.aspnet.signalr.client.Action of the legacy ASP.NET SignalR Java client
// (not served by Maven Central). Written for this project.
package microsoft.aspnet.signalr.client;

/** A callback run with the value of a completed {@link SignalRFuture}. */
public interface Action<V> {
    void run(V obj) throws Exception;
}
