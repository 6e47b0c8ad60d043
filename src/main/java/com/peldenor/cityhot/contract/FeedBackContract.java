/*
 * The presenter sends a string field map; the view receives a numeric code and a message.
 */
package com.peldenor.cityhot.contract;

import java.util.Map;

/**
 * 意见反馈和举报
 */
public interface FeedBackContract {
    interface View {
        void showResult(int code, String msg);
    }

    interface Presenter {
        void doFeedBack(Map<String, String> maps);
    }
}
