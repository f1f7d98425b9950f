/*
 * Shows one offer app taken from the Intent: its name, its description and its icon, with ic_offer
 * shown until Glide loads the icon. The install button hands the app's link to the system with
 * ACTION_VIEW.
 */
package in.co.ixvoto.watchandearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.co.ixvoto.watchandearn.Model.AppsModel;

/** The details of an offer app, from the "data" extra, with the link to install it. */
public class ExpandAdvertiseApp extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_app);
        // The model is final so that the click listener can read it; a missing extra leaves it
        // null.
        final AppsModel appsModel = (AppsModel) getIntent().getSerializableExtra("data");

        ((TextView) findViewById(R.id.app_name)).setText(appsModel.getName());
        ((TextView) findViewById(R.id.app_description)).setText(appsModel.getDescription());
        Glide.with(this).load(appsModel.getIcon()).placeholder(R.drawable.ic_offer)
                .into((ImageView) findViewById(R.id.app_icon));
        findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsModel.getLink())));
            }
        });
    }
}
