/*
 * Lets a user who has just verified apply a referral code. Skip goes straight to
 * DashboardActivity. Submitting a non-empty code sends it through CallRequest.applyReferal in an
 * AsyncHttpRequest while a blocking progress dialog shows. A "success" of "true" with a non-empty
 * "details" array stores the first entry's points in the shared "watchNEarn" preferences and opens
 * the dashboard. Any other reply shows a toast and leaves the user here to retry or skip.
 */
package in.co.ixvoto.watchandearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferalCodeActivity extends AppCompatActivity {
    public EditText referal_code;
    public SharedPreferences preferences;
    public TextView skip, referal_submit;
    /**
     * Created in onPreExecute and dismissed in onPostExecute on every path, including the catch
     * block.
     */
    ProgressDialog pb1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);
        skip= (TextView) findViewById(R.id.skip);
        preferences=getSharedPreferences("watchNEarn",0);
        referal_code= (EditText) findViewById(R.id.refral_code);
        referal_submit= (TextView) findViewById(R.id.referal_submit);


        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ReferalCodeActivity.this,DashboardActivity.class));
                // Finishing removes this screen, so back from the dashboard does not return to it.
                finish();

            }
        });
        referal_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty field is rejected; a code of only spaces still goes to the
                // server.
                if(referal_code.getText().toString().equalsIgnoreCase("")){
                    referal_code.setError("Enter your refferal code");
                    referal_code.requestFocus();
                }else {

                    referalcode();


                }


            }
        });



    }
    private void referalcode() {
        // With no network it only shows a toast and sends nothing.
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Built on the UI thread, and pb1 is replaced on each submit.
                            pb1 = new ProgressDialog(ReferalCodeActivity.this);
                            pb1.setMessage("Please wait...");
                            pb1.setCancelable(false);
                            pb1.show();
                        }
                    });

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);


                    try {
                        // An empty result skips parsing and just dismisses the dialog without a
                        // message; a null result throws here and lands in the catch block, which
                        // shows the generic toast.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                // getJSONArray throws when "details" is missing, which also ends
                                // in the catch; an empty array leaves the user on this screen with
                                // no message.
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                    if(jsonArray!=null&&jsonArray.length()>0){
                                        JSONObject jo= jsonArray.getJSONObject(0);
                                        SharedPreferences.Editor editor=preferences.edit();
                                        // Overwrites the points stored by
                                        // EmailVarificationActivity with the server's value;
                                        // optString yields an empty string if "points" is absent.
                                        editor.putString(Utils.Points,jo.optString("points"));
                                        editor.commit();

                                        Intent intent=new Intent(ReferalCodeActivity.this,DashboardActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }


                            } else if (jsonObject.optString("success").equalsIgnoreCase("false")) {
                                Utils.showToast("" + jsonObject.optString("message"), ReferalCodeActivity.this);

                            } else {
                                Utils.showToast("Something went wrong", ReferalCodeActivity.this);
                            }
                        }
                        pb1.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast("Something went wrong", ReferalCodeActivity.this);
                        pb1.dismiss();
                    }
                }
            }.execute(new CallRequest().applyReferal(referal_code.getText().toString()));
        } else {
            Utils.showToast("Please connect to internet !",this);
        }
    }
}
