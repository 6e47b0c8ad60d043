/*
 * Shows a web page in a fragment under a custom toolbar. initView subscribes to
 * SetToolBarColorEvent, sizes the status bar spacer, titles the toolbar from the "name" argument
 * and loads the "url" argument into a new ProgressWebView added to the bound container. A toolbar
 * color event only makes the toolbar background opaque again, and onDestroy removes that
 * subscription from the bus.
 */
package com.peldenor.cityhot.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.RxBusSubscriber;
import com.peldenor.cityhot.rxbus.event.SetToolBarColorEvent;
import com.peldenor.cityhot.ui.BaseNormalFragment;
import com.peldenor.cityhot.ui.widget.ProgressWebView;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

import rx.Subscription;

public class WebFragment extends BaseNormalFragment {
    private Subscription setToolBarColor;

    @Bind(R.id.mmToolBar)
    Toolbar toolbar;
    @Bind(R.id.mStatusBar)
    LinearLayout mStatusBar;
    @Bind(R.id.mmTitle)
    TextView mtitle;
    @Bind(R.id.window_view1)
    protected LinearLayout percentLinearLayout;

    @Override
    protected void initView() {
        subscribeEvent();
        // Gives the spacer the status bar's height unless MethodUtil reports an OPPO device.
        if(MethodUtil.isNotOPPO()){
            ViewGroup.LayoutParams lp= mStatusBar.getLayoutParams();
            lp.height= ScreenUtil.getStatusBarHeight(getContext());
        }

        // Both values come from getArguments, so the fragment must be created with a bundle
        // holding them.
        String url = getArguments().getString("url");
        String name = getArguments().getString("name");

        ProgressWebView progressWebView = new ProgressWebView(getContext());

        if (MethodUtil.isNotOPPO() && MethodUtil.isNotMeiZu()) {
            ViewGroup.LayoutParams lp2 = mStatusBar.getLayoutParams();
            lp2.height = ScreenUtil.getStatusBarHeight(getContext());
        }

        // Empties the toolbar's own title so that only the separate title view shows the name.
        toolbar.setTitle("");
        mtitle.setText(name);
        // Alpha 255 makes the toolbar background fully opaque; the event handler applies the same
        // value again.
        toolbar.getBackground().setAlpha(255);

        progressWebView.loadUrl(url);
        // MATCH_PARENT in both directions makes the web view fill the container.
        percentLinearLayout.addView(progressWebView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void subscribeEvent() {
        setToolBarColor = RxBus.getDefault().toObservable(SetToolBarColorEvent.class)
                .subscribe(new RxBusSubscriber<SetToolBarColorEvent>() {
                    @Override
                    protected void onEvent(SetToolBarColorEvent event) throws Exception {
                        toolbar.getBackground().setAlpha(255);
                    }
                });
        RxBus.getDefault().add(setToolBarColor);
    }

    @Override
    protected void initData(boolean isRefresh) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_layout;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dropping the subscription stops later toolbar events from reaching this destroyed
        // fragment's views.
        RxBus.getDefault().remove(setToolBarColor);
    }
}
