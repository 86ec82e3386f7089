// Stand-in for microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1 of the legacy ASP.NET
// SignalR Java client (not served by Maven Central). Written for this project.
package microsoft.aspnet.signalr.client.hubs;

/** Handles a hub call to the client with one argument. */
public interface SubscriptionHandler1<E1> {
    void run(E1 p1);
}
