/*
 * Builds the Retrofit 1 client for hugo's web service. The base URL is ApiUrls.BASE_URL with its
 * host moved under the app's server setting (string server_url), so the host's name is the first
 * path segment.
 */
package com.garnelor.hugo.user.ws;

import android.content.Context;

import com.garnelor.hugo.user.utils.ApiUrls;
import com.garnelor.manjago.R;

import retrofit.RestAdapter;

public class WebServiceUtil {
    private final WebServiceHelper webServiceHelper;

    private WebServiceUtil(Context context) {
        String endpoint = context.getString(R.string.server_url) + ApiUrls.BASE_URL.replaceFirst("^https?://", "");
        webServiceHelper = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .build()
                .create(WebServiceHelper.class);
    }

    public static WebServiceUtil createInstance(Context context) {
        return new WebServiceUtil(context);
    }

    public WebServiceHelper getWebServiceHelper() {
        return webServiceHelper;
    }
}
