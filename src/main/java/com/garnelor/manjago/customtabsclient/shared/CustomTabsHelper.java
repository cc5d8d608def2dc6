/*
 * Picks the browser package to open Custom Tabs in: the default browser when it supports Custom
 * Tabs, otherwise the first installed browser that does, or null when none does.
 */
package com.garnelor.manjago.customtabsclient.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsHelper {

    private CustomTabsHelper() {
    }

    public static String getPackageNameToUse(Context context) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<String> browsers = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(viewIntent, 0)) {
            browsers.add(info.activityInfo.packageName);
        }
        // The library checks the default handler first, then the list, for the Custom Tabs service.
        return CustomTabsClient.getPackageName(context, browsers);
    }
}
