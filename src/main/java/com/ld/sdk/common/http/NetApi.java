/*
 * Lazily creates one NetApi, whose OkHttpClient is shared by every Retrofit service it builds.
 * getApiService caches services by host key plus the current ApiConfig base URL, so the same pair
 * returns the same object. An interceptor may rewrite each request's host from a system property
 * before it is sent.
 */
package com.ld.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.api.ApiConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service per host key (login_host, login_ip_host, qrcode_login_host, data_host, sync_host,
 * funnel_host, welfare_host), on the base URL ApiConfig gives. Callbacks run on the main looper.
 */
public class NetApi {
    private static NetApi instance;
    /**
     * Keyed by hostKey + baseUrl, but the URL itself comes only from ApiConfig. A new base URL
     * yields a fresh service while the old entries stay cached.
     */
    private final Map<String, NetApiService> services = new HashMap<>();
    private final OkHttpClient client;

    private NetApi() {
        // With ld.api.host set, every request (also the absolute @Url ones) goes to that host.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String host = System.getProperty("ld.api.host");
            // An unset or unparseable property leaves the request unchanged.
            HttpUrl to = host == null ? null : HttpUrl.parse(host);
            if (to != null) {
                // Only the scheme, host and port change; the path and query stay as built.
                HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
    }

    public static synchronized NetApi getInstance() {
        if (instance == null) {
            instance = new NetApi();
        }
        return instance;
    }

    public synchronized NetApiService getApiService(String hostKey) {
        String baseUrl = ApiConfig.getInstance().getHostUrl();
        NetApiService service = services.get(hostKey + baseUrl);
        if (service == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Retrofit rejects a base URL whose path does not end in "/".
            service = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build().create(NetApiService.class);
            services.put(hostKey + baseUrl, service);
        }
        return service;
    }
}
