package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.RmdBaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 笑话相关网络请求服务
 */
public interface JokeService {

    /**
     * 对笑话点赞、取消点赞、评论、举报、添加收藏、取消收藏
     */
    @FormUrlEncoded
    @POST("detail/addDetail.do")
    Observable<RmdBaseResponse> toDoSomethingWithJoke(@FieldMap Map<String, String> fieldMap);
}
