package com.zenrobex.nimmala_rama_naidu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Shows a public social media page in a WebView, with a JavaScript bridge named "Android".
 */
public class Facebook_Page extends AppCompatActivity {

    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook__page);
        wv = findViewById(R.id.webView);
        wv.getSettings();
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(false);
        Log.e("url", "https://www.facebook.com/ExamplePage/");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.setHorizontalScrollBarEnabled(true);
        wv.setVerticalScrollBarEnabled(true);
        wv.getSettings().setAllowFileAccess(true);
        // Every page loaded in this WebView, which keeps to the page's own site, can call the
        // methods marked @JavascriptInterface through the "Android" object.
        wv.addJavascriptInterface(new MyJavascriptInterface(this), "Android");
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), errorCode + " " + description, Toast.LENGTH_LONG).show();
                // Replaces the failed page with a plain message so the WebView does not stay
                // blank.
                wv.loadData("You may not connected to internet or Your internet connection may be down? Please restart your app.", "text/html", "UTF-8");
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Newer API levels use this overload, also for images and scripts; only a failed
                // page forwards to the older one, so both show the same toast and message.
                if (req.isForMainFrame()) {
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps links within the page's own site inside this WebView, with
                // its bridge; any other link is handed to another app.
                String host = Uri.parse(url).getHost();
                if (host != null && (host.equals("facebook.com") || host.endsWith(".facebook.com"))) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        wv.loadUrl("https://www.facebook.com/ExamplePage/");
    }

    class MyJavascriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        MyJavascriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String choosePhoto() {
            // Always returns an empty string.
            return "";
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void call_hospital(String number) {
        }



    }
}
