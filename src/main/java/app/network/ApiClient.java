/*
 * Sends one form-encoded POST and folds every outcome into a SettingItem instead of throwing.
 * signIn just routes its body to postJson with the user servlet address. postJson opens its own
 * connection, writes the body as UTF-8 and reads whichever stream matches the status. It then
 * stores the body text and either the success flag or the error fields, and always disconnects in
 * finally.
 */
package app.network;

import com.obrevio.melleria.dao.SettingItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form-encoded bodies to the app servlet server. The answer comes back in a SettingItem:
 * key = response body, enabled = true when the server answered 200, type = error code
 * (1 = HTTP status other than 200, 2 = no answer), errorMessage = what went wrong.
 */
public final class ApiClient {

    public static final String USER_SERVLET = "https://sync.example/userservlet";

    public SettingItem signIn(String body) {
        return postJson(USER_SERVLET, body);
    }

    public static SettingItem postJson(String url, String body) {
        SettingItem item = new SettingItem();
        HttpURLConnection connection = null;
        try {
            // The given address is first passed through LocalServers.url, and the connection opens
            // to whatever string that returns.
            connection = (HttpURLConnection) new URL(com.obrevio.melleria.helper.LocalServers.url(url)).openConnection();
            connection.setRequestMethod("POST");
            // Both limits are 30000 ms; a connect or read timeout surfaces as an exception and
            // ends in the type 2 branch.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // A non-200 answer still has its error body read, so key carries the server's error
            // text; getErrorStream may return null, which the check below turns into an empty key.
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
                in.close();
            }
            item.key = buffer.toString("UTF-8");
            if (code == HttpURLConnection.HTTP_OK) {
                item.enabled = true;
            } else {
                item.type = 1;
                item.errorMessage = "HTTP " + code;
            }
        } catch (Exception e) {
            // Any failure while building the URL, writing or reading lands here; key is then left
            // as it was.
            item.type = 2;
            item.errorMessage = e.toString();
        } finally {
            // Runs on success and failure alike, so no connection outlives the call.
            if (connection != null) connection.disconnect();
        }
        return item;
    }
}
