/*
 * Hosts SelectTypeFragment below a toolbar with back navigation, forwarding the integer flag extra
 * of the launching intent to the fragment as its arguments. The status bar and toolbar setup in
 * initView follows the same steps as ReportActivity.
 */
package com.peldenor.cityhot.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.presenter.SelectTypePresenter;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.fragment.SelectTypeFragment;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;

/**
 * 发布段子页面
 * 
 */
public class SendSelectActivity extends BaseActivity {
	@Bind(R.id.mmToolBar)
	Toolbar toolbar;

	@Bind(R.id.mStatusBar)
	LinearLayout mStatusBar;
	SelectTypePresenter selectTypePresenter;

	SelectTypeFragment fragment;
	private int flag;

	@Override
	protected int setContentLayoutId() {
		return R.layout.send_select_layout;
	}

	@Override
	protected void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarUtil.setTranslucentForImageView(this, null);
			if (mStatusBar != null) {
				ViewGroup.LayoutParams lp;
				lp = mStatusBar.getLayoutParams();
				lp.height = ScreenUtil.getStatusBarHeight(this);
			}
		}
		toolbar.setTitle("");
		toolbar.getBackground().setAlpha(255);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A missing extra yields 0, which is passed on unchanged.
		flag = getIntent().getIntExtra("flag", 0);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		fragment = new SelectTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		fragment.setArguments(bundle);
		// After recreation the fragment manager restores the earlier fragment into this container,
		// so a new one is added only when the slot is empty; otherwise the instance created above
		// is never attached.
		if (fm.findFragmentById(R.id.selectTypeFragment) == null) {
			transaction.add(R.id.selectTypeFragment, fragment);
		}
		// Commits even after state has been saved, accepting that this addition may then be lost.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected boolean setEnableSwipe() {
		return MethodUtil.isNotMeiZu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		// The report action finishes the page directly instead of going through onBackPressed.
		case R.id.action_report:
			finish();
			break;

		default:
			break;
		}
		// Every item, including unknown ids, counts as handled.
		return true;
	}

}
