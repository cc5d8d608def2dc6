/*
 * Lazily builds one shared holder for networking objects and a key-value store. The constructor
 * gives an OkHttpClient fixed timeouts and a header-rewriting interceptor, then hands that same
 * client to Retrofit. As a result every BotApi call goes through the interceptor and timeouts,
 * with Gson converting bodies. getInstance returns the same object after the first call, and
 * callers reach the API, the client and the store through it.
 */
package com.belbebex.mtblemanager.singletons;

import com.google.gson.Gson;
import com.belbebex.mtblemanager.BotApi;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Provider {
    public OkHttpClient httpClient;
    public BotApi botApi;

    public static Provider instance;

    public Map<String, Object> store;

    public static final Object instanceLock = new Object();

    public Provider() {
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @NotNull
                    @Override
                    public Response intercept(@NotNull Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();

                        // header() replaces any User-Agent already present. If the http.agent
                        // system property is absent, string concatenation appends the text null.
                        // The method() call carries over the original verb and body unchanged.
                        builder.header("User-Agent", "MTBle/0.2.10.1 " +
                                System.getProperty("http.agent"))
                                .method(request.method(), request.body());

                        return chain.proceed(builder.build());
                    }
                })
                .build();

        Gson gson = new Gson();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://dummy.host.api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
        this.botApi = retrofit.create(BotApi.class);

        store = new ConcurrentHashMap<>();
    }

    /**
     * Being static synchronized already serialises callers on the class. The inner check under
     * instanceLock re-reads instance, so a caller that saw null still returns the single object
     * created first.
     */
    public static synchronized Provider getInstance() {
        Provider result = instance;
        if (result == null) {
            synchronized(instanceLock) {
                result = instance;
                if (result == null) {
                    instance = result = new Provider();
                }
            }
        }

        return result;
    }

    public BotApi getBotApi() { return this.botApi; }

    /**
     * Returns null for a missing key. A stored value of another type makes clazz.cast throw
     * ClassCastException, for example a stored Integer read with String.class.
     */
    public <T> T getValue(String key, Class<T> clazz) {
        Object o = this.store.get(key);
        if (null == o) {
            return null;
        }

        return clazz.cast(o);
    }

    /**
     * ConcurrentHashMap refuses null keys and values, so either one being null throws
     * NullPointerException. Putting an existing key overwrites its value.
     */
    public void putValue(String key, Object value) {
        this.store.put(key, value);
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }
}
