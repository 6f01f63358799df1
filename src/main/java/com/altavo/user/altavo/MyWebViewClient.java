package com.altavo.user.altavo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Simple WebViewClient that overrides shouldOverrideUrlLoading().
 *
 */
public class MyWebViewClient extends WebViewClient {
    // This method exists to ensure that specific URLs are opened outside of the app.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.endsWith(".com")) {
            return false;
        }

        // Otherwise launch the intent and tell the WebView that this URL has been handled.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A link that no installed app handles is dropped.
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
