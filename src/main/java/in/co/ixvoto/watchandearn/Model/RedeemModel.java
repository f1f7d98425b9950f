/*
 * Holds one redeem request as five strings fixed when it is built; RedeemFragment fills them from
 * the server's JSON.
 */
package in.co.ixvoto.watchandearn.Model;

public class RedeemModel {
    /**
     * reqpoint comes from the JSON key "point" and email_mobile from "email"; missing keys arrive
     * as "".
     */
    private final String type, status, reqpoint, date, email_mobile;

    public RedeemModel(String type, String status, String reqpoint, String date, String email_mobile) {
        this.type = type;
        this.status = status;
        this.reqpoint = reqpoint;
        this.date = date;
        this.email_mobile = email_mobile;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getReqpoint() {
        return reqpoint;
    }

    public String getDate() {
        return date;
    }

    public String getEmail_mobile() {
        return email_mobile;
    }
}
