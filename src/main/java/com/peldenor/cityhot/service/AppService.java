package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.Version;
import com.peldenor.cityhot.model.Bean.test.SelectTypes;
import com.peldenor.cityhot.model.Response;
import com.peldenor.cityhot.model.RmdObjectResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * App的网络请求服务
 */
public interface AppService {

    /**
     * 查询APP版本信息
     */
    @GET("Versions/query.do")
    Observable<RmdObjectResponse<Response<Version>>> getVersion(@Query("id") String id);

    /**
     * 首页标题栏
     */
    @GET("Versions/findType.do")
    Observable<RmdObjectResponse<SelectTypes>> getType();

    /**
     * 查询APP的菜单
     */
    @GET("Versions/menu.do")
    Observable<RmdObjectResponse<AppMenu>> getMenu();
}
