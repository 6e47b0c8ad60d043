package com.peldenor.cityhot.service;

import com.peldenor.cityhot.model.Bean.test.DataSet;
import com.peldenor.cityhot.model.Bean.test.Discuss;
import com.peldenor.cityhot.model.RmdObjectResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * 上传相关网络请求服务
 */
public interface UploadFilesService {

    /**
     * 上传多个文件
     */
    @Multipart
    @POST("publish/fileUpload.do")
    Observable<RmdObjectResponse> uploadField(@PartMap LinkedHashMap<String, RequestBody> filePart);


    /**
     * 上传一个笑话
     */
    @FormUrlEncoded
    @POST("publish/jokeUpload.do")
    Observable<RmdObjectResponse> uploadJoke(@FieldMap Map<String, String> fieldMap);

    /**
     * 发送评论
     */
    @FormUrlEncoded
    @POST("detail/addDetail.do")
    Observable<RmdObjectResponse> sendComment(@FieldMap Map<String, String> fieldMap);

    /**
     * 取消笑话的收藏
     */
    @FormUrlEncoded
    @POST("detail/cancelCollect.do")
    Observable<RmdObjectResponse<DataSet<Discuss>>> cancelCollect(@FieldMap Map<String, String> fieldMap);
}
