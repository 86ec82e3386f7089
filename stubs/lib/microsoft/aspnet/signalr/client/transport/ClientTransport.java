// Stand-in for microsoft.aspnet.signalr.client.transport.ClientTransport of the legacy ASP.NET
// SignalR Java client (not served by Maven Central). Written for this project.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

/**
 * The transport a connection starts with. This stand-in always talks over one WebSocket (see
 * HubConnection); a transport only names itself and carries the caller's logger.
 */
public interface ClientTransport {
    String getName();

    Logger getLogger();
}
