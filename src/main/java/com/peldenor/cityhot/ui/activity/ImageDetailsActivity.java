/*
 * Full-screen image viewer: it reads a list of Imageitem objects and a start index from the
 * launching Intent, shows them in a ViewPager through ViewPagerAdapter, and keeps a
 * "current/total" counter in the title. mPosition is shared state: the page listener updates it,
 * and the save menu action reads it to pick which image to store. A single tap reported by the
 * adapter closes the screen.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.adapter.ViewPagerAdapter;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.widget.ImageDetailViewPager;
import com.peldenor.cityhot.utils.FrescoUtil;
import com.peldenor.cityhot.utils.MethodUtil;

import java.util.ArrayList;

/**
 * 查看大图Activity
 */
public class ImageDetailsActivity extends BaseActivity implements ViewPagerAdapter.OnSingleTapListener {
    private ArrayList<Imageitem> mDatas;
    private ViewPagerAdapter mAdapter;
    /**
     * Total number of images, cached from the list size for the title counter.
     */
    private int mImgNum;
    /**
     * Zero-based index of the page on screen; it starts from the "pos" extra and is kept in step
     * by onPageSelected.
     */
    private int mPosition;
    @Bind(R.id.viewpagerId)
    protected ImageDetailViewPager mViewPager;
    @Bind(R.id.mToolBar)
    protected Toolbar toolbar;
    @Bind(R.id.mTitle)
    protected TextView mTitle;

    @Bind(R.id.view_need_offset)
    protected CoordinatorLayout coordinatorLayout;

    private Context mContext;
    @Override
    protected int setContentLayoutId() {
        return R.layout.home_weiboitem_imagedetails;
    }

    @Override
    protected void initView() {
        // Kept so code inside the anonymous Runnables and listeners can refer to the activity.
        mContext = this;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentForImageView(this, coordinatorLayout);
        }
        // Sets up the toolbar half a second later; the null check covers views being cleared by
        // the binder's unbind before the delay runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toolbar != null) {
                    toolbar.setTitle("");
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        }, 500);
        // The Intent must carry a non-null list under "imagelist_url", because its size and items
        // are read below.
        mDatas = (ArrayList<Imageitem>) getIntent().getSerializableExtra("imagelist_url");
        // A missing "pos" extra falls back to the first image.
        mPosition=getIntent().getIntExtra("pos",0);
        mAdapter = new ViewPagerAdapter(mDatas,this);
        mAdapter.setOnSingleTapListener(this);

        mImgNum = mDatas.size();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPosition);
        // With one image the counter is hidden instead of showing "1/1".
        if (mImgNum == 1) {
            mTitle.setVisibility(View.GONE);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTitle != null) {
                        // Counter is one-based, so start index 2 of 5 images shows "3/5".
                        mTitle.setText(String.format("%d/%d", mPosition + 1, mImgNum));
                    }
                }
            }, 500);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updating mPosition here is what makes the save action pick the page the user is
                // looking at.
                mTitle.setText(String.format("%d/%d", position + 1, mImgNum));
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean setEnableSwipe() {
        // Whether swiping is enabled depends only on the result of MethodUtil.isNotMeiZu().
        return MethodUtil.isNotMeiZu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbar.inflateMenu(R.menu.menu_imagedetail);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        } else if (menuItemId == R.id.action_save) {
            // Absolute URLs are used as they are; a relative path such as "a.jpg" gets
            // UrlConstant.ImageBaseUrl put in front of it.
            if (mDatas.get(mPosition).getUrl().startsWith("http")){
                FrescoUtil.savePicture(mDatas.get(mPosition).getUrl(),ImageDetailsActivity.this);
            }else {

                FrescoUtil.savePicture(UrlConstant.ImageBaseUrl+mDatas.get(mPosition).getUrl(),ImageDetailsActivity.this);
            }
            // This toast is shown as soon as savePicture returns.
            Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
        }
        // Returning true marks every menu item as handled here.
        return true;
    }

    @Override
    public void onTap() {
        finish();
    }
}
