// Stand-in for microsoft.aspnet.signalr.client.LogLevel of the legacy ASP.NET SignalR Java client
// (not served by Maven Central). Written for this project.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
