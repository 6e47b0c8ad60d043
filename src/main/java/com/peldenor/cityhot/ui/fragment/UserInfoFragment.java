/*
 * Builds a user's profile page as a swipeable pager under a tab strip. initView reads the "user"
 * and "userId" arguments and compares the id with the signed-in user from MethodUtil to decide
 * isMe. It then fills the pager before linking the tabs, because the tab strip takes its tabs from
 * the pager's adapter. Your own profile gets three pages (contributions, favorites, comments),
 * while anyone else's gets only the contributions page.
 */
package com.peldenor.cityhot.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.adapter.FragmentAdapter;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.ui.BaseNormalFragment;
import com.peldenor.cityhot.ui.widget.MyViewPager;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 个人主页
 * 有投稿、收藏、评论
 */

public class UserInfoFragment extends BaseNormalFragment {

    @Bind(R.id.mine_vp)
    MyViewPager myViewPager;
    @Bind(R.id.mine_tab)
    TabLayout tabLayout;

    private FragmentAdapter fragmentAdapter;
    /**
     * Holds the pages in tab order, so index 0 is always the contributions page that tab 0 is
     * labelled for.
     */
    private ArrayList fragmentList;

    private String userId;
    User user;

    /**
     * Overwritten in initView before setViewPager and setTabLayout read it.
     */
    boolean isMe = true;

    @Override
    protected void initView() {
        user= (User) getArguments().getSerializable("user");
        userId = getArguments().getString("userId");
        // A missing "userId" argument compares unequal, so the page is then treated as someone
        // else's.
        if (MethodUtil.getUser().getUserId().equals(userId)) {
            isMe = true;
        }else {
            isMe = false;
        }
        setViewPager();
        setTabLayout();
    }

    @Override
    protected void initData(boolean isRefresh) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    private void setTabLayout() {
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        // Stretches the strip to the full screen width.
        layoutParams.width = ScreenUtil.getScreenWidth(getContext());
        tabLayout.setLayoutParams(layoutParams);
        //tabLayout的滑动模式
        if (isMe){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.setupWithViewPager(myViewPager);

        // setupWithViewPager made one tab per adapter page, so tabs 1 and 2 exist only when isMe,
        // hence the guard.
        tabLayout.getTabAt(0).setText("投稿");
        if (isMe) {
            tabLayout.getTabAt(1).setText("收藏");
            tabLayout.getTabAt(2).setText("评论");
        }
        tabLayout.setTabTextColors(getResources().getColor(R.color.textcolor_nor), getResources().getColor(R.color.textcolor_selected));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textcolor_selected));
    }

    private void setViewPager() {

        // All three child pages share this one bundle with the same id and user object; the
        // favorites and comments pages are built even when they are not added.
        Bundle user_message_bundle = new Bundle();
        user_message_bundle.putString("userId", userId);
        user_message_bundle.putSerializable("user", user);

        UserContributeFragment userContributeFragment = new UserContributeFragment();
        userContributeFragment.setArguments(user_message_bundle);


        UserCollectFragment userCollectFragment = new UserCollectFragment();
        userCollectFragment.setArguments(user_message_bundle);

        UserCommentFragment userCommentFragment=new UserCommentFragment();
        userCommentFragment.setArguments(user_message_bundle);



        fragmentList = new ArrayList<>();
        fragmentList.clear();
        fragmentList.add(userContributeFragment);
        if (isMe) {
            fragmentList.add(userCollectFragment);
            fragmentList.add(userCommentFragment);
        }
        // The child fragment manager makes the pages children of this fragment.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),fragmentList);
        // With at most three pages, a limit of 3 keeps every page alive instead of recreating it
        // on swipe.
        myViewPager.setOffscreenPageLimit(3);
        myViewPager.setAdapter(fragmentAdapter);
        myViewPager.setCurrentItem(0);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
