/*
 * Builds the AuthApi, PreAuthService and UserInfoApi interfaces from one Retrofit instance, which
 * shares a base URL, a Gson converter and an OkHttp client. The default client is static, so every
 * instance made with the one-argument constructor shares its timeouts and User-Agent interceptor.
 * A client passed to the two-argument constructor is used as given.
 */
package com.belbebex.preauth.user;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserApiClient {
    public final AuthApi authApi;
    public final PreAuthService mainApi;
    public final UserInfoApi userInfoApi;

    public static final Gson gson = new Gson();
    /**
     * Connect, read and write each time out after 5 seconds, so a stalled request fails with an
     * IOException instead of hanging.
     */
    public static final OkHttpClient httpClient = (new OkHttpClient.Builder()).connectTimeout(5L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).writeTimeout(5L, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
        @Override
        @NotNull
        public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Sets the User-Agent to the build's version name followed by the platform's
            // http.agent property, and copies the method and body unchanged.
            request = request.newBuilder().header("User-Agent", "ManjaPay/" + ManjapayUserBuildConfig.getVersionName() + " " + System.getProperty("http.agent")).method(request.method(), request.body()).build();
            return chain.proceed(request);
        }
    }).build();

    public UserApiClient(String baseUrl) {
        this(httpClient, baseUrl);
    }

    public UserApiClient(OkHttpClient httpClient, String baseUrl) {
        super();

        // The endpoint paths in the interfaces begin with "/", so Retrofit resolves them against
        // the host root of baseUrl.
        // Callbacks run on the main thread, as Retrofit delivers them on Android; the check-in and
        // check-out screens update their views from them.
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        this.authApi = retrofit.create(AuthApi.class);
        this.mainApi = retrofit.create(PreAuthService.class);
        this.userInfoApi = retrofit.create(UserInfoApi.class);
    }
}
