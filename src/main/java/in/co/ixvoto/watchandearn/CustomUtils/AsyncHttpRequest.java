/*
 * Runs one form request off the main thread. doInBackground URL-encodes the map into key=value
 * pairs joined by '&', writes them as the request body, then reads the whole response into memory
 * and decodes it as UTF-8. Subclasses override onPostExecute to receive that text on the main
 * thread.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the map that CallRequest builds: every entry but "url" and "method" goes as a form body, with
 * that method, to that url. The response body reaches onPostExecute, or "" when the call fails.
 */
public class AsyncHttpRequest extends AsyncTask<Map<String, String>, Void, String> {

    @Override
    protected String doInBackground(Map<String, String>... params) {
        // Only the first map passed to execute is used.
        Map<String, String> map = params[0];
        try {
            StringBuilder body = new StringBuilder();
            // The pairs follow the map's iteration order; for example a=1 and b="x y" become
            // "a=1&b=x+y", because URLEncoder turns a space into '+'.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey().equals("url") || entry.getKey().equals("method")) {
                    continue;
                }
                // The separator goes only between pairs, so the body has no leading '&', and a map
                // holding only url and method sends an empty body.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(map.get("url")).openConnection();
            connection.setRequestMethod(map.get("method"));
            // Output must be enabled before getOutputStream can be used to write the body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws an IOException for HTTP error statuses, so server errors also
            // end in the "" result.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The stream is read in 4096-byte chunks until read returns -1 at its end.
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers treat "" as the failure signal, so a response with an empty body looks the
            // same as a failed call.
            return "";
        }
    }
}
