/*
 * Turns a failed HttpURLConnection response into a readable message. It disconnects the connection
 * when closed, which fits try-with-resources. readErrorResponse returns null only for a 2xx
 * response.
 */
package app.net;

import app.drawing.LogOnce;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class ConnectionErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public ConnectionErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }

    /**
     * Returns null for a 2xx response, otherwise the URL, the response code and the error body.
     */
    public final String readErrorResponse() {
        boolean success = false;
        try {
            int code = this.connection.getResponseCode();
            // Integer division keeps only the class digit: 204 gives 2 and 404 gives 4.
            if (code / 100 == 2) {
                success = true;
            }
        } catch (IOException e) {
        }
        // If getResponseCode threw, success stays false and the error path runs; a second throw
        // there lands in the outer catch.
        if (success) {
            return null;
        }
        try {
            StringBuilder response = new StringBuilder();
            response.append("Unable to fetch " + this.connection.getURL() + ". Failed with " + this.connection.getResponseCode() + "\n");
            InputStream errorStream = this.connection.getErrorStream();
            // Without an error body, the message is just the URL and code line.
            if (errorStream == null) {
                return response.toString();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder body = new StringBuilder();
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line ends in \n, whatever terminator the stream used.
                    body.append(line).append('\n');
                }
                try {
                    // Close failures are ignored on both paths, so they cannot replace the result
                    // or the original exception.
                    bufferedReader.close();
                } catch (Exception e2) {
                }
                return response.append(body.toString()).toString();
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                }
                throw th;
            }
        } catch (IOException e4) {
            // Logged once, and the exception message is returned instead, which may itself be
            // null.
            LogOnce.warnOnceWithError("get error failed ", e4);
            return e4.getMessage();
        }
    }
}
