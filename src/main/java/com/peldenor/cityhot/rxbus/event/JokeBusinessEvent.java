/*
 * Mutable event describing an action on a joke through an int type, a joke id, a second String
 * code type2, an Android View and a result flag, all settable after construction.
 */
package com.peldenor.cityhot.rxbus.event;

import android.view.View;

public class JokeBusinessEvent {
    private int type;
    private String jokeId, type2;
    /**
     * Holding a View keeps it reachable for as long as the event instance is kept.
     */
    private View view;
    private boolean isResult = false;

    /**
     * The constructor takes type2 last, after isResult, so arguments must follow that order rather
     * than the field declarations.
     */
    public JokeBusinessEvent(int type, String jokeId, View view, boolean isResult, String type2) {
        this.type = type;
        this.jokeId = jokeId;
        this.view = view;
        this.isResult = isResult;
        this.type2 = type2;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setJokeId(String jokeId) {
        this.jokeId = jokeId;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setResult(boolean result) {
        isResult = result;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public int getType() {
        return type;
    }

    public String getJokeId() {
        return jokeId;
    }

    public View getView() {
        return view;
    }

    public boolean isResult() {
        return isResult;
    }
}
