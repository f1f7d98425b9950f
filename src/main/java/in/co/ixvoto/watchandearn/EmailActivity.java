/*
 * Collects an email address, checks it against a pattern, and posts it with the phone's device id
 * to the server, which answers with the account details the next screen needs. On start,
 * checkLocationPermission asks for phone-state access and fills token when access is already
 * granted; onRequestPermissionsResult fills it later once the user agrees. Tapping verify
 * validates the text and calls sendMail. sendMail shows a progress dialog and sends the request;
 * on success it records whether the user is new and opens EmailVarificationActivity with the
 * returned fields.
 */
package in.co.ixvoto.watchandearn;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailActivity extends AppCompatActivity {
    public EditText email;
    public TextView verify;
    public String token;
    public TextView error;
    /**
     * The same request code is used by the request and by onRequestPermissionsResult; it is paired
     * with READ_PHONE_STATE, not with a location permission.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    final String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ProgressDialog pb1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // token stays null until READ_PHONE_STATE is granted, either here or later in
        // onRequestPermissionsResult.
        checkLocationPermission();

        verify = (TextView) findViewById(R.id.veify);
        error = (TextView) findViewById(R.id.error);
        email = (EditText) findViewById(R.id.email);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field also fails the pattern; either case shows the error text and
                // keeps focus in the field.
                if (email.getText().toString().equalsIgnoreCase("") || !email.getText().toString().matches(emailPattern)) {
                    error.setVisibility(View.VISIBLE);
                    error.setText("Enter valid E-mail");
                    email.requestFocus();
                    return;
                } else {
                    sendMail();
                }
            }
        });
    }

    /**
     * Only when READ_PHONE_STATE is already granted does it read the device id into token and
     * return true. Otherwise it shows an explanation dialog when the system advises one, or asks
     * directly, and returns false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                new AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("You must have to allow permission for use this app.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(EmailActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }

            return false;
        } else {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            token = telephonyManager.getDeviceId();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The id is read here as well because, when permission was missing,
        // checkLocationPermission returned before token was set.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                        token = telephonyManager.getDeviceId();
                    }

                }
                break;
            }

        }
    }

    /**
     * Only shows a toast when offline; otherwise the request carries the typed address and the
     * current token.
     */
    private void sendMail() {
        if (Utils.isNetworkAvailable(EmailActivity.this)) {
            final AsyncHttpRequest callApi = new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog cannot be cancelled, so it stays until onPostExecute
                            // dismisses it on either the normal or the exception path.
                            pb1 = new ProgressDialog(EmailActivity.this);
                            pb1.setMessage("Please wait...");
                            pb1.setCancelable(false);
                            pb1.show();

                        }
                    });

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                // Utils.isNewUser is set from the message text: "Exist User",
                                // ignoring case, marks a returning user, and any other successful
                                // message marks a new one.
                                if(jsonObject.optString("message").equalsIgnoreCase("Exist User")) {
                                    Utils.isNewUser = false;
                                }else{
                                    Utils.isNewUser = true;
                                }
                                // Only the first details entry is used; its id, email, otp, points
                                // and referal_code fields travel as extras, the last under the key
                                // refferal.
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject jo = jsonArray.getJSONObject(0);
                                    Intent intent = new Intent(EmailActivity.this, EmailVarificationActivity.class);
                                    Log.i("Taggie", "Taggie email is :" + jo.optString("email"));
                                    intent.putExtra("id", jo.optString("id"));
                                    intent.putExtra("email", jo.optString("email"));
                                    intent.putExtra("otp", jo.optString("otp"));
                                    intent.putExtra("points", jo.optString("points"));
                                    intent.putExtra("refferal", jo.optString("referal_code"));
                                    startActivity(intent);
                                }
                            } else if (jsonObject.optString("success").equalsIgnoreCase("false")) {
                                Utils.showToast("" + jsonObject.optString("message"), EmailActivity.this);
                            } else {
                                Utils.showToast("Something went wrong", EmailActivity.this);
                            }
                        }
                        // Also reached for empty replies, so the dialog closes in every case that
                        // does not throw; the catch below dismisses it the same way.
                        pb1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast("Something went wrong", EmailActivity.this);
                        pb1.dismiss();
                    }
                }
            };
            callApi.execute(new CallRequest().sendEmail(email.getText().toString(), token));

        } else {

            Utils.showToast("Please connect to internet !", EmailActivity.this);
        }
    }

}
