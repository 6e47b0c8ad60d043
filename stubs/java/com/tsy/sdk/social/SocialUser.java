// Stands in for SocialUser of SocialSDKAndroid (com.tsy.sdk.social), which no registry serves:
// the profile a platform hands back after sign-in.
package com.tsy.sdk.social;

public class SocialUser {

    private final String id;
    private final String name;
    private final String avatar;
    private final int gender; // 1 male, 2 female (the app's own values)

    public SocialUser(String id, String name, String avatar, int gender) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }
}
