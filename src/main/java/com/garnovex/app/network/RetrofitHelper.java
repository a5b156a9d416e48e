/*
 * Builds a Retrofit client for ApiConstants.APP_BASE_URL whose BiliAppService methods can return
 * RxJava types and whose bodies are parsed with Gson.
 */
package com.garnovex.app.network;

import com.garnovex.app.network.api.BiliAppService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    /**
     * app功能控制接口，位于 ApiConstants.APP_BASE_URL 之下
     */
    public static BiliAppService getBiliAppAPI() {
        // Nothing is cached, so every call builds a new Retrofit and a new service.
        return new Retrofit.Builder()
                .baseUrl(ApiConstants.APP_BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BiliAppService.class);
    }
}
