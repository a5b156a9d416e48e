/*
 * Retrofit interface whose single GET call fetches the app control JSON as an RxJava Observable of
 * AppUpdateInfo.
 */
package com.garnovex.app.network.api;

import com.garnovex.app.network.AppUpdateInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface BiliAppService {
    /**
     * 获取app功能控制json信息
     */
    @GET("yxapp/ttcy/release/ttcyVerAd.json")
    Observable<AppUpdateInfo> getAppUpdateInfo();

}
