/*
 * Holds one referral earning as three strings fixed when it is built; TransactionFragment fills
 * them from the JSON keys email, date and points.
 */
package in.co.ixvoto.watchandearn.Model;

public class TransactionModel {
    private final String userEmail, date, points;

    public TransactionModel(String userEmail, String date, String points) {
        this.userEmail = userEmail;
        this.date = date;
        this.points = points;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getDate() {
        return date;
    }

    public String getPoints() {
        return points;
    }
}
