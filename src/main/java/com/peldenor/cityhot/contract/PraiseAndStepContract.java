/*
 * Praise and step take the same arguments. The tapped widget is written as android.view.View
 * because the nested View interface shadows that short name.
 */
package com.peldenor.cityhot.contract;

/**
 * 赞和踩
 */
public interface PraiseAndStepContract {
    interface View {
        void showActionResponse(String msg, int code, int type);
    }

    interface Presenter {
        void praise(String userId, String jokeId, String phoneCode, android.view.View view, String type2);
        void step(String userId, String jokeId, String phoneCode, android.view.View view, String type2);
    }
}
