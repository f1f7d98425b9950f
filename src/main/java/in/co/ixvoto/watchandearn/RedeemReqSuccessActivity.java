/*
 * Shows one confirmation line built from the Intent's extras and closes when done is tapped; it
 * makes no request of its own.
 */
package in.co.ixvoto.watchandearn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/** Confirms a redeem request from its "rs" (coins), "type" and "email" (or number) extras. */
public class RedeemReqSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra appears as the word null, because string concatenation turns a null
        // String into "null".
        setContentView(R.layout.activity_redeem_success);
        ((TextView) findViewById(R.id.tvSuccess)).setText("Your request to redeem " + getIntent().getStringExtra("rs")
                + " coins by " + getIntent().getStringExtra("type") + " (" + getIntent().getStringExtra("email")
                + ") has been sent.");
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
