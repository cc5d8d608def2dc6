/*
 * Fallback that opens the URL in WebviewActivity when no Custom Tab can be launched, passing the
 * URL as the EXTRA_URL string extra.
 */
package com.garnelor.manjago.customtabsclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
    @Override
    public void openFallback(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_URL, uri.toString());
        activity.startActivity(intent);
    }
}
