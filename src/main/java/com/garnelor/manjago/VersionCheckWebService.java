/*
 * Declares a GET request for /versions.json whose body maps to VersionResponse, holding minimum
 * and latest version strings for each platform.
 */
package com.garnelor.manjago;

import retrofit2.Callback;
import retrofit2.http.GET;

public interface VersionCheckWebService {
    @GET("/versions.json")
    void getVersion(Callback<VersionResponse> pCallback);

    class Version {
        public String minVersion;
        public String latestVersion;
    }
    class VersionResponse {
        public Version ios;
        public Version android;
    }
}
