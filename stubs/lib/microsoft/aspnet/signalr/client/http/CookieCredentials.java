// Stand-in for microsoft.aspnet.signalr.client.http.CookieCredentials of the legacy ASP.NET SignalR
// Java client (not served by Maven Central). Written for this project; only what the app calls.
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.Request;

/** Sends the added cookies in one "Cookie: name=value; name2=value2" header. */
public class CookieCredentials implements Credentials {

    private final Map<String, String> cookies = new LinkedHashMap<>();

    public synchronized void addCookie(String name, String value) {
        cookies.put(name, value);
    }

    @Override
    public synchronized void prepareRequest(Request.Builder request) {
        if (cookies.isEmpty()) return;
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (header.length() > 0) header.append("; ");
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        request.header("Cookie", header.toString());
    }
}
