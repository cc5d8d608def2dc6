/*
 * Declares a GET request for versions.json under the version check endpoint whose body maps to
 * VersionResponse, holding minimum and latest version strings for each platform.
 */
package com.garnelor.manjago;

import io.reactivex.Single;
import retrofit2.http.GET;

public interface VersionCheckWebService {
    @GET("versions.json")
    Single<VersionResponse> getVersion();

    class Version {
        public String minVersion;
        public String latestVersion;
    }
    class VersionResponse {
        public Version ios;
        public Version android;
    }
}
