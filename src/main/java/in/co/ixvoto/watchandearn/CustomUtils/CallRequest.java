/*
 * Builds request descriptions for the backend. Each method returns a new map whose url key holds
 * the base url plus one script name, whose method key holds POST, and whose other keys are the
 * form fields. Utils.creditPoints, for example, hands such a map to AsyncHttpRequest.execute.
 * Builders that send uid read Utils.UserId at the moment the map is built, so the user id must be
 * set first.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import java.util.HashMap;
import java.util.Map;

public class CallRequest {

    /**
     * Shared base for every endpoint. Because it is static and not final, a change here redirects
     * every map built afterwards.
     */
    public  static String url = "https://www.rewards-backend.example/WatchAndEarn/admin/API/";
    public  static String termsUrl = "https://www.rewards-backend.example/WatchAndEarn/admin/privacypolicy.php";
    public Map<String, String> sendEmail(String email,String token) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "user_register_in.php");
        // Prefixing with an empty string stores a null argument as the text null instead of
        // storing null. The uid values read directly from Utils.UserId get no such treatment,
        // except in getReedem.
        map.put("email", "" + email);
        map.put("token", "" + token);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> applyReferal(String referal) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "apply_refferalcode.php");
        map.put("uid", Utils.UserId);
        map.put("referalcode", "" + referal);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> getTransaction(String referal) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "get_referal_transaction.php");
        // Sends the caller-supplied code as mycode rather than the user id, so transactions are
        // looked up by referral code.
        map.put("mycode", "" + referal);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> getReedem() {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "get_redeem_history.php");
        map.put("uid", "" + Utils.UserId);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> updatePoint(String point) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "add_user_point.php");
        map.put("points", "" + point);
        map.put("uid", Utils.UserId);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> updatePointDiec(String point) {
        Map<String, String> map = new HashMap<>();
        // Sends the same fields as updatePoint but targets multiply_user_point.php.
        map.put("url", url + "multiply_user_point.php");
        map.put("points", "" + point);
        map.put("uid", Utils.UserId);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> payment(String type,String email,String point) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "add_reward_request.php");
        map.put("uid", Utils.UserId);
        map.put("type", "" + type);
        map.put("email", "" + email);
        map.put("point", "" + point);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> tieUp(String name,String email,String mobile ,String msg,String compnyname,String applink) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "add_tie_up_request.php");
        map.put("uid", Utils.UserId);
        map.put("name", "" + name);
        map.put("email", "" + email);
        map.put("mobile", "" + mobile);
        map.put("msg", "" + msg);
        // The map keys differ from the parameter names here: compnyname is sent as company_name
        // and applink as app_link.
        map.put("company_name", "" + compnyname);
        map.put("app_link", "" + applink);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> getApps() {
        Map<String, String> map = new HashMap<>();
        map.put("url", url + "get_apps_list.php");
        map.put("uid", Utils.UserId);
        map.put("method", "POST");

        return map;
    }




}
