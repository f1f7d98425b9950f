/*
 * Shows the page at CallRequest.termsUrl in a WebView.
 */
package in.co.ixvoto.watchandearn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;

public class TermsAndConditionAcivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(CallRequest.termsUrl);
    }
}
