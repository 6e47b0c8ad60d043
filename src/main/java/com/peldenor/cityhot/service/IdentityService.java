package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.BaseResponse;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.RmdBaseResponse;
import com.peldenor.cityhot.model.RmdObjectResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 身份相关网络请求服务
 */
public interface IdentityService {

    /**
     * 获取验证码
     */
    @POST("login/sendCode.do")
    Observable<RmdBaseResponse> togetCheckCode(@Query("phone") String phone);

    /**
     * 校验验证码
     */
    @POST("login/verifyCode.do")
    Observable<RmdBaseResponse> toCheckcode(@Query("phone") String phone, @Query("code") String code);

    /**
     * 注册
     */
    @POST("login/register.do")
    Observable<RmdObjectResponse> toRegister(@Query("phone") String phone, @Query("password") String password);

    /**
     * 登录
     */
    @POST("login/login.do")
    Observable<RmdObjectResponse<BaseResponse<User>>> toLogin(@Query("phone") String phone, @Query("password") String password);

    //找回密码
    /**
     * 找回密码 获取验证码
     */
    @POST("login/updatePasswordSendCode.do")
    Observable<RmdBaseResponse> togetCheckCode2(@Query("phone") String phone);

    /**
     * 找回密码
     */
    @POST("login/updatePassword.do")
    Observable<RmdBaseResponse> toUpdatePassword(@Query("phone") String phone, @Query("code") String code, @Query("password") String password);

    //第三方登录
    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("login/quickLogin.do")
    Observable<RmdObjectResponse<BaseResponse<User>>> toThirdLogin(@FieldMap Map<String, String> fieldMap);

    //绑定手机号码
    /**
     * 绑定手机号码
     */
    @POST("login/bindingPhone.do")
    Observable<RmdObjectResponse<BaseResponse<User>>> toBindPhone(@Query("userId") String userId, @Query("phone") String phone,
                                       @Query("password") String password);

    /**
     * 第三方绑定
     */
    @FormUrlEncoded
    @POST("login/binding.do")
    Observable<RmdObjectResponse<BaseResponse<User>>> toBindThirdPart(@FieldMap Map<String, String> fieldMap);
}
