/*
 * Opens a URI in WebviewActivity when a custom tab cannot be used. The title, action bar and zoom
 * flags fixed at construction are forwarded to it as intent extras.
 */
package com.garnelor.functionalscreen.view.customtabsclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.jetbrains.annotations.Nullable;
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper;

public final class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
   private boolean mWebTitle;
   private boolean mWebActionBar;
   private boolean mWebZoom;

   /**
    * The parameter named webView is stored as the title flag.
    */
   public WebviewFallback(boolean webView, boolean actionBar, boolean zoom) {
      this.mWebTitle = webView;
      this.mWebActionBar = actionBar;
      this.mWebZoom = zoom;
   }

   @Override
   public void openFallback(@Nullable Activity activity, @Nullable Uri uri) {
      Intent webviewIntent = new Intent(activity, WebviewActivity.class);
      // String.valueOf turns a null uri into the text "null" rather than throwing.
      webviewIntent.putExtra("extra.url", String.valueOf(uri));
      webviewIntent.putExtra("web.title", this.mWebTitle);
      webviewIntent.putExtra("web.actionbar", this.mWebActionBar);
      webviewIntent.putExtra("web.zoom", this.mWebZoom);
      // The intent is built even for a null activity, but nothing is started in that case.
      if (activity != null) {
         activity.startActivity(webviewIntent);
      }

   }
}
