/*
 * Collects a partnership request with name, email, mobile, message, company and app link. It
 * validates the first four fields in order and sends all six through CallRequest.tieUp in an
 * AsyncHttpRequest while a blocking progress dialog shows. For either success value the server's
 * message appears as a toast, and the form stays open for another send. The screen also has a
 * collapsing toolbar whose title appears only when fully collapsed, and a StartApp Mrec banner
 * pinned to the bottom of mainLayout.
 */
package in.co.ixvoto.watchandearn;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Mrec;

import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;

import org.json.JSONObject;

public class TieupWihUsActivity extends AppCompatActivity {
    public TextView submit;
    public EditText name, em, mobile, msg, companyName, applink;
    public Toolbar toolbar;
    public ImageView back;
    ProgressDialog pb1;
    final String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieup_with_us);
        name = (EditText) findViewById(R.id.name);
        back = (ImageView) findViewById(R.id.back);
        em = (EditText) findViewById(R.id.em);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mobile = (EditText) findViewById(R.id.mobile);
        msg = (EditText) findViewById(R.id.msg);
        setSupportActionBar(toolbar);
        companyName = (EditText) findViewById(R.id.company);
        applink = (EditText) findViewById(R.id.applink);
        submit = (TextView) findViewById(R.id.tieup_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap marks at most one
                // field; company and app link are never checked.
                if (name.getText().toString().equalsIgnoreCase("")) {
                    name.setError("Enter your name");
                } else if (em.getText().toString().equalsIgnoreCase("") || !em.getText().toString().matches(emailPattern)) {
                    em.setError("Enter valid E-mail");
                } else if (mobile.getText().toString().equalsIgnoreCase("") || mobile.getText().toString().length() < 10) {
                    mobile.setError("Enter 10 digit mobile number");
                } else if (msg.getText().toString().equalsIgnoreCase("")) {
                    msg.setError("");
                } else {

                    tieupDetail();
                }

            }
        });
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow tracks whether the title is showing, so the blank title is set once per
            // expansion rather than on every offset callback; it starts true, so the first
            // callback while expanded clears the title.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks the range as not yet known; it is read on the first callback, once the
                // bar has been measured, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to -scrollRange when collapsed; with a
                // range of 300, an offset of -300 sums to 0 and shows the title, while -299 does
                // not.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Tieup with Example Apps");
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });


        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        Mrec startAppMrec = new Mrec(this);
        RelativeLayout.LayoutParams mrecParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mrecParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mrecParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added after the inflated children, so the banner draws above them at the bottom centre
        // of mainLayout.
        mainLayout.addView(startAppMrec, mrecParameters);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    private void tieupDetail() {
        // With no network it only shows a toast and sends nothing.
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb1 = new ProgressDialog(TieupWihUsActivity.this);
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
                        // An empty result dismisses the dialog without a message; a null result
                        // throws here and the catch block shows the generic toast.
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Both "true" and "false" toast the server's "message", which
                            // optString turns into an empty string when absent; any other value
                            // gets the generic text.
                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                Utils.showToast("" + jsonObject.optString("message"), TieupWihUsActivity.this);

                            } else if (jsonObject.optString("success").equalsIgnoreCase("false")) {
                                Utils.showToast("" + jsonObject.optString("message"), TieupWihUsActivity.this);

                            } else {
                                Utils.showToast("Something went wrong", TieupWihUsActivity.this);
                            }
                        }
                        pb1.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast("Something went wrong", TieupWihUsActivity.this);
                        pb1.dismiss();
                    }
                }
            }.execute(new CallRequest().tieUp("" + name.getText().toString(),
                    "" + em.getText().toString(),
                    "" + mobile.getText().toString(),
                    "" + msg.getText().toString(),
                    "" + companyName.getText().toString(),
                    "" + applink.getText().toString()));
        } else {
            Utils.showToast("Please connect to internet !", this);
        }
    }


}
