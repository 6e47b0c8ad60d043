/*
 * The presenter looks up a joke by its id; the view receives a DataContent list with a boolean b,
 * or a code and a message.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.test.DataContent;

import java.util.List;

/**
 * 按编号获取段子
 */
public interface GetJokeByJokeIdContract {
    interface View {
        void showResponse(List<DataContent> dataContents, boolean b);
        void showJokeByTypeResult(int code, String msg);
    }

    interface Presenter {
        void getJokeByJokeId(String jokeId);
    }
}
