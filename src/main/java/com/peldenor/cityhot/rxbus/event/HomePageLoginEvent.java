/*
 * Carries a User; UserSettingPresenter posts it after saving changed user info.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.model.Bean.User;

public class HomePageLoginEvent {
    private User user;

    public HomePageLoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
