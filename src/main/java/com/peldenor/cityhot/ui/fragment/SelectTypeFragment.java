/*
 * Lists selectable types from `SelectTypePresenter`, each rendered by `SelectTypeProvider` using
 * the "flag" argument. `initPresenters` creates the presenter and subscribes to
 * `SelectTypeOfCacheEvent`. Once that event arrives, `load` stops requesting data and only hides
 * the progress view and the footer. `onDestroy` removes the subscription.
 */
package com.peldenor.cityhot.ui.fragment;

import com.peldenor.cityhot.contract.SelectTypeContract;
import com.peldenor.cityhot.model.Bean.test.SelectType;
import com.peldenor.cityhot.model.Bean.test.SelectTypes;
import com.peldenor.cityhot.presenter.SelectTypePresenter;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.SelectTypeOfCacheEvent;
import com.peldenor.cityhot.ui.BaseLoadMoreSelectTypeFragment;
import com.peldenor.cityhot.ui.item.SelectTypeProvider;
import com.peldenor.cityhot.ui.widget.multitypeview.ItemBinderFactory;

import rx.Subscription;

public class SelectTypeFragment extends BaseLoadMoreSelectTypeFragment implements SelectTypeContract.View {


    private SelectTypePresenter selectTypePresenter;
    private int flag;
    private Subscription typeCache;
    private boolean isCache = false;

    @Override
    public void showResponse(SelectTypes types, boolean forceRefresh) {
        showData(types.getList(), forceRefresh);
        setLoadMore(false);
        setReMoveFootView();
    }


    @Override
    public void HideProgress() {
        hideAll();
    }


    @Override
    protected void initPresenters() {
        selectTypePresenter = new SelectTypePresenter(this, getContext());
        subscribeEvent();
    }

    @Override
    protected void load() {
        // Before any cache event this always forces a network fetch. After one, it only clears the
        // loading UI and leaves the list as it is.
        if (!isCache) {
            selectTypePresenter.getType(true);
        } else {
            HideProgress();
            setLoadMore(false);
            setReMoveFootView();
        }
    }

    private void subscribeEvent() {
        typeCache = RxBus.getDefault().toObservable(SelectTypeOfCacheEvent.class)
                .subscribe(new RxBusSubscriber<SelectTypeOfCacheEvent>() {
                    @Override
                    protected void onEvent(SelectTypeOfCacheEvent event) throws Exception {
                        // The flag is never set back to false, so one cache event affects every
                        // later `load` on this fragment.
                        isCache = true;
                    }
                });
        RxBus.getDefault().add(typeCache);
    }

    @Override
    protected ItemBinderFactory setItemBinderFactory() {
        // Defaults to 0 when the argument is missing. The value is passed unchanged to each item
        // provider.
        flag = getArguments().getInt("flag", 0);
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        itemBinderFactory.registerProvider(SelectType.class, new SelectTypeProvider(getContext(), flag));
        return itemBinderFactory;

    }

    @Override
    protected int loadMode() {
        return 0;
    }

    @Override
    protected void initData(boolean forceRefresh) {
        // Unlike `load`, this passes the caller's `forceRefresh` straight through and ignores
        // `isCache`.
        selectTypePresenter.getType(forceRefresh);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().remove(typeCache);
    }
}
