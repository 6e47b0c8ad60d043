package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdObjectResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户相关网络请求服务
 */
public interface UserService {

    /**
     * 上传用户更新信息
     */
    @Multipart
    @POST("user/amendUser.do")
    Observable<RmdObjectResponse> uploadUserInfo(@PartMap Map<String, RequestBody> fileMap);

    /**
     * 请求用户信息
     *
     * @param userId 要请求的用户编号
     * @return 用户信息
     */
    @POST("user/queryUser.do")
    Observable<RmdObjectResponse<BaseResponse<User>>> toGetUserInfo(@Query("userId") String userId, @Query("byUserId") String byUserId);
}
