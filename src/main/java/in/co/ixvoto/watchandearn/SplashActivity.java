/*
 * Shows a frame animation for 2.5 seconds and initialises the StartApp SDK, then routes by the
 * stored session. A true isLogin flag in "watchNEarn", as written by EmailVarificationActivity,
 * restores Utils.UserId from uId and opens the dashboard; otherwise EmailActivity starts the
 * sign-in flow.
 */
package in.co.ixvoto.watchandearn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.startapp.sdk.adsbase.StartAppSDK;

import in.co.ixvoto.watchandearn.CustomUtils.Utils;

public class SplashActivity extends AppCompatActivity {
    public ImageView splash_img;
    public SharedPreferences preferences;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_splash);
        splash_img= (ImageView) findViewById(R.id.splash_img);
        splash_img.setBackgroundResource(R.drawable.custom_progress);
        // The cast succeeds only if custom_progress inflates to an AnimationDrawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) splash_img.getBackground();
        splash_img.setVisibility(View.VISIBLE);
        frameAnimation.start();

        preferences=getSharedPreferences("watchNEarn",MODE_PRIVATE);
        // The Handler is bound to the main thread, so run executes there after 2500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(preferences.getBoolean("isLogin",false)){
                    // A missing uId becomes an empty string.
                    Utils.UserId=preferences.getString("uId","");
                    startActivity(new Intent(SplashActivity.this, DashboardActivity.class));

                }else {
                    startActivity(new Intent(SplashActivity.this, EmailActivity.class));

                }
                // Finishing removes the splash, so back from the next screen does not return to
                // it.
                finish();
            }
        },2500);

    }
}
