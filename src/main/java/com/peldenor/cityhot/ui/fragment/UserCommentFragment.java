/*
 * Shows a paged list of UserComment items fetched through UserCommentPresenter, with no event-bus
 * subscriptions or video handling. initPresenters creates the presenter, initData requests a page,
 * and the presenter reports back through showResponse, noMore, HintView, HideProgress and
 * postError, each of which forwards to a base-class method.
 */
package com.peldenor.cityhot.ui.fragment;

import android.view.View;

import com.peldenor.cityhot.contract.UserCommentContract;
import com.peldenor.cityhot.model.Bean.test.UserComment;
import com.peldenor.cityhot.presenter.UserCommentPresenter;
import com.peldenor.cityhot.ui.BaseLoadMoreFragment;
import com.peldenor.cityhot.ui.item.UserCommentProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;

import java.util.List;

public class UserCommentFragment extends BaseLoadMoreFragment implements UserCommentContract.View {
    /**
     * userName and userLogoUrl are only stored and returned by their accessors here.
     */
    private String userName;
    private String userLogoUrl;
    private UserCommentPresenter userCommentPresenter;
    private int viewType = 4;

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void showResponse(List<UserComment> comments, boolean isLoadMore) {
        showData(comments, isLoadMore);
    }

    @Override
    public void HintView() {
        getHintLinearLayout1().setVisibility(View.VISIBLE);
    }

    @Override
    public void HideProgress() {
        hideAll();
    }

    @Override
    public void postError() {
        showError();
    }

    @Override
    public void noMore(boolean isLoadMore) {
        // True keeps loading enabled and adds the footer view; false turns loading off and removes
        // the footer.
        setLoadMore(isLoadMore);
        if (isLoadMore) {
            addFootView();
        } else {
            setReMoveFootView();
        }

    }

    @Override
    protected void initPresenters() {
        userCommentPresenter = new UserCommentPresenter(this, getContext());
        setViewType(viewType);
    }

    @Override
    protected ItemBinderFactory setItemBinderFactory() {
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // Each UserComment in the list is bound by UserCommentProvider.
        itemBinderFactory.registerProvider(UserComment.class, new UserCommentProvider(getContext(), 1));

        return itemBinderFactory;

    }

    @Override
    protected int loadMode() {
        return 1;
    }

    @Override
    protected void initData(boolean showProgress) {
        setLoadMore(true);
        // Only a full refresh resets the presenter to page 1; otherwise its current page is
        // requested.
        if (showProgress) {
            userCommentPresenter.setPage(1);
        }
        userCommentPresenter.getUserComment();
    }
}
