package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.RmdBaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 反馈相关网路请求服务
 */
public interface FeedBackService {

    /**
     * 提交反馈
     */
    @FormUrlEncoded
    @POST("feedback/submit.do")
    Observable<RmdBaseResponse> toFeedBack(@FieldMap Map<String, String> fieldMap);
}
