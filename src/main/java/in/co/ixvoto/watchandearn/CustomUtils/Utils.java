/*
 * Holds process-wide static state and helpers: preference file and key names, the logged-in user
 * id that CallRequest reads, toast and connectivity checks, and creditPoints. creditPoints ties
 * CallRequest, AsyncHttpRequest and SharedPreferences together to update the point balance.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public final static String uiId = "uId";
    public final static String isLogin = "isLogin";
    public final static String prefName = "watchNEarn";
    public final static String paypal = "paypal";
    public final static String paytm = "paytm";


    public final static String gameZopURL = "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID";
    public final static String qurekaURL = "https://YOUR_QUREKA_ID.win.qureka.com/intro/question";

    public static int currentfragpos = 1;

    public static String referalcode ="refferal";

    public static boolean isNewUser = true;

    /**
     * Most CallRequest builders read this as uid, so it must hold the user's id before any of them
     * runs.
     */
    public static String UserId = "";
    public static String Email = "Email";
    /**
     * This is a key name, not a value. creditPoints stores the latest balance under this key in
     * the prefName preferences.
     */
    public static String Points = "Point";

    public static String index = "index";

    public  static boolean isFirsttime = true;
    public static void showToast(String msg, Context ct) {
        Toast.makeText(ct, "" + msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Only mobile and Wi-Fi are checked, mobile first. Any other connection type counts as
     * offline, and the method returns false.
     */
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }

    /**
     * Credits points through add_user_point.php, then keeps the new balance from the answer in
     * preferences and shows it in balance.
     */
    public static void creditPoints(final Activity activity, int points, final TextView balance) {
        // When offline, the method stops here with a toast, so no request is sent and the balance
        // stays unchanged.
        if (!isNetworkAvailable(activity)) {
            showToast("Please connect to internet !", activity);
            return;
        }
        new AsyncHttpRequest() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a success field equal to true, in any letter case, counts. For example,
                    // details [{points: "150"}] stores and shows 150. Any other answer, or a
                    // JSONException, falls through to the failure toast.
                    if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                        String newPoints = jsonObject.getJSONArray("details").getJSONObject(0).optString("points");
                        // Mode 0 is private. commit writes synchronously, so the new balance is
                        // saved before the view shows it.
                        activity.getSharedPreferences(prefName, 0).edit().putString(Points, newPoints).commit();
                        balance.setText(newPoints);
                        // Returning here is what skips the failure toast below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showToast("Something went wrong ! Please try again.", activity);
            }
        }.execute(new CallRequest().updatePoint("" + points));
    }
}
