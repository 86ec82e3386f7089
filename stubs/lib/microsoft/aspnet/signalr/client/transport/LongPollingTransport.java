// Stand-in for microsoft.aspnet.signalr.client.transport.LongPollingTransport of the legacy ASP.NET
// SignalR Java client (not served by Maven Central). Written for this project. The stand-in has no
// long polling: the connection runs over a WebSocket (see HubConnection); this class carries the
// logger the caller passes.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class LongPollingTransport implements ClientTransport {

    private final Logger logger;

    public LongPollingTransport(Logger logger) {
        this.logger = logger;
    }

    @Override
    public String getName() {
        return "longPolling";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
