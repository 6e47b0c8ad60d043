/*
 * Commenting and both collect calls each take a string field map, and all of them report to one
 * showUploadResult code-and-message callback.
 */
package com.peldenor.cityhot.contract;

import java.util.Map;

/**
 * 评论和收藏
 */
public interface SendCommentContract {
    interface View {
        void showUploadResult(int code, String msg);
    }

    interface Presenter {
        void sendComment(Map<String, String> maps);
        void collect(Map<String, String> maps);
        void collectContract(Map<String, String> maps);
    }
}
