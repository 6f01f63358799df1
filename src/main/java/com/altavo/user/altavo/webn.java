/*
 * Shows the server's page for one operator and number. prpaid.web passes the operator "id", the
 * typed "number" and the user key as "username"; they go to the webn URL as query parameters and
 * the page opens in a WebView through MyWebViewClient.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

public class webn extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webn);
        Bundle bundle = getIntent().getExtras();
        WebView web = (WebView) findViewById(R.id.webview);
        web.setWebViewClient(new MyWebViewClient());
        web.loadUrl(Uri.parse(getString(R.string.webn)).buildUpon()
                .appendQueryParameter("id", bundle.getString("id"))
                .appendQueryParameter("number", bundle.getString("number"))
                .appendQueryParameter("username", bundle.getString("username"))
                .toString());
    }
}
