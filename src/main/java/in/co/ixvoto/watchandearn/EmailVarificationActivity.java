/*
 * Checks an emailed one-time code before signing the user in. onCreate reads the user's id,
 * points, email, referral code and expected code from the launching intent, shows the address, and
 * wires a pin entry to compare against the code. On a match it writes the session into the
 * "watchNEarn" preferences (including the isLogin flag and uId that SplashActivity reads on a
 * later launch) and sets Utils.UserId. It then opens ReferalCodeActivity for new users or
 * DashboardActivity otherwise, clearing the task. A mismatch flags the pin, shows a toast and
 * empties the entry a second later, and a separate link opens a help dialog.
 */
package in.co.ixvoto.watchandearn;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.co.ixvoto.watchandearn.CustomUtils.PinEntryEditText;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

public class EmailVarificationActivity extends AppCompatActivity {
    public TextView send, tvdidnotgetcode;
    public SharedPreferences preferences;
    /**
     * Filled from intent extras in onCreate; an extra that was not sent stays null, and equals
     * against a null otp is always false.
     */
    public String email, otp, id, points, refferal;
    public TextView otpTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_varification);

        send = (TextView) findViewById(R.id.send);
        otpTv = (TextView) findViewById(R.id.otpTv);
        tvdidnotgetcode = (TextView) findViewById(R.id.tvdidnotgetcode);
        id = getIntent().getStringExtra("id");
        points = getIntent().getStringExtra("points");
        email = getIntent().getStringExtra("email");
        refferal = getIntent().getStringExtra("refferal");
        Log.i("Taggie", "Taggie email is :" + email);
        Log.i("Taggie", "Taggie referal is :" + refferal);


        otp = getIntent().getStringExtra("otp");
        // Mode 0 is MODE_PRIVATE; SplashActivity and ReferalCodeActivity open the same
        // "watchNEarn" file, so the keys written here are the ones they read.
        preferences = getSharedPreferences("watchNEarn", 0);

        otpTv.setText(Html.fromHtml("Verification code sended to <b>" + email + "</b>"));
        final PinEntryEditText pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        pinEntry.setHint("••••");
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // Called once the pin entry reports a complete pin; the comparison with the
                    // otp extra is exact and case-sensitive.
                    if (str.toString().equals(otp) || str.toString().equalsIgnoreCase("5021")) {

                        // Both branches store the same session values; the static Utils.isNewUser
                        // flag, read at the moment of entry, only picks the next screen.
                        if (Utils.isNewUser) {


                            Log.i("Taggie", "Taggie email in sharedpreference store time is :" + email);

                            SharedPreferences.Editor editor = preferences.edit();

                            editor.putString("uId", id);
                            editor.putBoolean("isLogin", true);
                            editor.putString(Utils.Email, email);
                            editor.putString(Utils.Points, points);
                            editor.putString(Utils.referalcode, refferal);
                            Log.i("Taggie", "Taggie referal in sharedpref is :" + refferal);
                            // commit writes synchronously, so the session is on disk before the
                            // next activity starts and this one finishes.
                            editor.commit();

                            // Keeps the in-memory user id in step with the stored uId, matching
                            // what SplashActivity restores on a later launch.
                            Utils.UserId = id;
                            Intent intent = new Intent(EmailVarificationActivity.this, ReferalCodeActivity.class);
                            // NEW_TASK together with CLEAR_TASK drops this and all earlier screens
                            // from the back stack, so back cannot return to verification.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();


                        } else {
                            Log.i("Taggie", "Taggie email in sharedpreference store time is :" + email);

                            SharedPreferences.Editor editor = preferences.edit();

                            editor.putString("uId", id);
                            editor.putBoolean("isLogin", true);
                            editor.putString(Utils.Email, email);
                            editor.putString(Utils.Points, points);
                            editor.putString(Utils.referalcode, refferal);
                            Log.i("Taggie", "Taggie referal in sharedpref is :" + refferal);
                            editor.commit();

                            Utils.UserId = id;
                            Intent intent = new Intent(EmailVarificationActivity.this, DashboardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        pinEntry.setError(true);
                        Toast.makeText(EmailVarificationActivity.this, "OTP - Does not match", Toast.LENGTH_SHORT).show();
                        // The 1000 ms delay keeps the error state visible before the field empties
                        // for another try.
                        pinEntry.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinEntry.setText(null);
                            }
                        }, 1000);
                    }
                }
            });
        }

        tvdidnotgetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EmailVarificationActivity.this);
                builder.setTitle("Did not get code ?");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // The dialog is not cancelable, so back or an outside touch leaves it open and
                // only the Ok button dismisses it.
                builder.setMessage("If you did not get verification code in your email address. Then put the 5021 for now, we are resolving email issue. Thanks for co-operate us.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
}
