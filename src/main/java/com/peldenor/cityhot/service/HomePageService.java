package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.model.Bean.test.UserComment;
import com.peldenor.cityhot.model.Bean.test.UserContribute;
import com.peldenor.cityhot.model.RmdObjectResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 笑话网络请求服务
 */
public interface HomePageService {

    /**
     * 通过类型获取笑话
     */
    @POST("joke/findType.do")
    Observable<RmdObjectResponse<DataSet<DataContent>>> getJokeByType(@Query("userId") String userId, @Query("phoneCode") String phoneCode,
                                       @Query("type") String type, @Query("currentPage") int currentPage,
                                       @Query("everyPage") int everyPage);


    /**
     * 查询每个笑话的评论
     */
    @POST("detail/findComment.do")
    Observable<RmdObjectResponse<DataSet<Discuss>>> getDiscuss(@Query("jokeId") String jokeId, @Query("currentPage") String currentPage,
                                                          @Query("everyPage") String everyPage, @Query("userId") String userId,
                                                          @Query("phoneCode") String phoneCode);

    /**
     * 获取笑话推荐
     */
    @POST("joke/recommend.do")
    Observable<RmdObjectResponse<DataSet<DataContent>>> getRecommend(@Query("userId") String userId, @Query("phoneCode") String phoneCode,
                                                              @Query("currentPage") String currentPage, @Query("everyPage") String everyPage);

    /**
     * 按关键字搜索笑话
     */
    @POST("joke/recommend.do")
    Observable<RmdObjectResponse<DataSet<DataContent>>> getSearch(@Query("userId") String userId, @Query("phoneCode") String phoneCode,
                                                          @Query("currentPage") String currentPage, @Query("everyPage") String everyPage,
                                                          @Query("like") String like);


    /**
     * 查询指定编号的笑话
     */
    @POST("joke/findJokeById.do")
    Observable<RmdObjectResponse<DataSet<DataContent>>> getJokeByJokeId(@Query("userId") String userId, @Query("jokeId") String jokeId);

    /**
     * 查询用户收藏
     */
    @POST("joke/findCollect.do")
    Observable<RmdObjectResponse<DataSet<DataContent>>> getUserCollect(@Query("userId") String userId, @Query("currentPage") String currentPage, @Query("everyPage") String everyPage);

    /**
     * 查询用户的评论
     *
     * @param userId userId
     * @param currentPage 页数
     * @param everyPage 每页数量
     * @return 评论的数据集
     */
    @POST("detail/findIdComment.do")
    Observable<RmdObjectResponse<DataSet<UserComment>>> getUserComment(@Query("userId") String userId, @Query("currentPage") String currentPage, @Query("everyPage") String everyPage);

    /**
     * 查询用户的投稿
     *
     * @param userId userId
     * @param currentPage 页数
     * @param everyPage 每页数量
     * @param byUserId 搜索的用户的userId
     */
    @POST("joke/findUserId.do")
    Observable<RmdObjectResponse<DataSet<UserContribute>>> getUserContribute(@Query("userId") String userId, @Query("currentPage") String currentPage, @Query("everyPage") String everyPage, @Query("byUserId") String byUserId);
}
