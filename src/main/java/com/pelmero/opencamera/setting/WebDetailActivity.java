/*
 * start packs a URL and a type into the intent. onCreate reads them back, titles the page by type,
 * wires the back arrow to finish and loads the URL in the WebView.
 */
package com.pelmero.opencamera.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.oganapp.hdcamera.R;

/** Shows a web page inside the app: type 1 is the privacy policy, 0 the terms of use. */
public class WebDetailActivity extends AppCompatActivity {

    public static void start(Activity activity, String url, int type) {
        Intent intent = new Intent(activity, WebDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        // A missing type extra reads as 0, so such a page is titled as the terms.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_web_title)).setText(type == 1 ? R.string.setting_privacy : R.string.setting_terms);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // Setting a plain WebViewClient keeps links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
