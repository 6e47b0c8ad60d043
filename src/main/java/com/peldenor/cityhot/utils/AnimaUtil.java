/*
 * Switches between a login and a register panel. swap() fades one view out, and in its end
 * callback hides it, shows the other and fades that one in. The two animations therefore run one
 * after the other.
 */
package com.peldenor.cityhot.utils;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 登录、注册面板切换动画
 */
public class AnimaUtil {
    //淡出、淡入各用一半时间，共500ms
    private static final long DURATION = 250;

    /**
     * 注册面板向右淡出，登录面板从左淡入
     */
    public static void changeToLogin(final View loginLayout, final View registerLayout) {
        swap(registerLayout, Techniques.FadeOutRight, loginLayout, Techniques.FadeInLeft);
    }

    /**
     * 登录面板向左淡出，注册面板从右淡入
     */
    public static void changeToRegisiter(final View loginLayout, final View registerLayout) {
        swap(loginLayout, Techniques.FadeOutLeft, registerLayout, Techniques.FadeInRight);
    }

    private static void swap(final View outView, Techniques out, final View inView, final Techniques in) {
        YoYo.with(out).duration(DURATION).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                outView.setVisibility(View.GONE);
                // inView is made visible before its fade-in starts, because a view that stays GONE
                // would not show the animation.
                inView.setVisibility(View.VISIBLE);
                YoYo.with(in).duration(DURATION).playOn(inView);
            }
        }).playOn(outView);
    }
}
