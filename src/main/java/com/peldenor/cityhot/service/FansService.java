package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.Bean.Fans;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.model.RmdObjectResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 关系相关接口
 */
public interface FansService {

    /**
     * 关注
     *
     * @param userId 关注人用户编号
     * @param byuserId 被关注人用户编号
     */
    @POST("interact/addAttention.do")
    Observable<RmdBaseResponse> toFollowUser(@Query("userId") String userId, @Query("byuserId") String byuserId);

    /**
     * 取消关注
     *
     * @param userId 关注人用户编号
     * @param byuserId 被关注人用户编号
     */
    @POST("interact/endAttention.do")
    Observable<RmdBaseResponse> toEndFollowUser(@Query("userId") String userId, @Query("byuserId") String byuserId);

    /**
     * 获取粉丝列表
     *
     * @param userId 查看人用户编号
     * @param userId2 被查看人用户编号
     * @param currentPage 当前页
     * @param everyPage 每页数量
     */
    @POST("interact/findFans.do")
    Observable<RmdObjectResponse<DataSet<Fans>>> toGetUserFans(@Query("userId") String userId, @Query("userId2") String userId2,
                                @Query("currentPage") int currentPage, @Query("everyPage") int everyPage);


    /**
     * 获取关注列表
     *
     * @param userId 查看人用户编号
     * @param userId2 被查看人用户编号
     * @param currentPage 当前页
     * @param everyPage 每页数量
     */
    @POST("interact/findAttention.do")
    Observable<RmdObjectResponse<DataSet<Fans>>> toGetUserFollows(@Query("userId") String userId, @Query("userId2") String userId2,
                                   @Query("currentPage") int currentPage, @Query("everyPage") int everyPage);

}
