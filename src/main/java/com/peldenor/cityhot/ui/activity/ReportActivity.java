/*
 * Lets a user report an item by picking one of eight reasons and optionally typing text, then
 * sends the report through FeedBackPresenter. initView sets up the bars, the presenter and all
 * listeners; each checkbox listener records its reason in type and unchecks the other boxes, and
 * the button calls submit, which builds the request map from type, the text field and the jokeId
 * extra. The presenter answers through showResult. type is the only state shared between the
 * listeners and submit, so initView must have run before any tap.
 */
package com.peldenor.cityhot.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.contract.FeedBackContract;
import com.peldenor.cityhot.presenter.FeedBackPresenter;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.ui.widget.ContainsEmojiEditText;
import com.peldenor.cityhot.ui.widget.checkbox.MaterialCheckBox;
import com.peldenor.cityhot.utils.AnimatorUtil;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.ScreenUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报页面
 * 
 */
public class ReportActivity extends BaseActivity implements
		FeedBackContract.View {
	@Bind(R.id.mToolBar)
	protected Toolbar toolbar;
	@Bind(R.id.mTitle)
	protected TextView mTitle;

	@Bind(R.id.view_container)
	protected PercentLinearLayout view_container;// 容器
	@Bind(R.id.questions)
	protected ContainsEmojiEditText questions;
	@Bind(R.id.ad)
	protected MaterialCheckBox ad;
	@Bind(R.id.obscene)
	protected MaterialCheckBox obscene;
	@Bind(R.id.cheat)
	protected MaterialCheckBox cheat;
	@Bind(R.id.violence)
	protected MaterialCheckBox violence;
	@Bind(R.id.copy_me)
	protected MaterialCheckBox copy_me;
	@Bind(R.id.same)
	protected MaterialCheckBox same;
	@Bind(R.id.division)
	protected MaterialCheckBox division;
	@Bind(R.id.other)
	protected MaterialCheckBox other;
	@Bind(R.id.report_btn)
	protected Button report_btn;
	@Bind(R.id.mStatusBar)
	LinearLayout mStatusBar;
	/**
	 * Fetched once in initView and used only by the container touch listener to hide the keyboard.
	 */
	InputMethodManager inputManger;

	private FeedBackPresenter feedBackPresenter;
	/**
	 * Zero makes submit refuse to send. Unchecking any box resets it to zero, whichever reason was
	 * stored before.
	 */
	private int type = 0;// 0 未选择，1~8 依次对应 ad、obscene、cheat、violence、copy_me、same、division、other

	@Override
	protected int setContentLayoutId() {
		return R.layout.activity_report;
	}

	@Override
	protected void initView() {

		// Below KitKat the status bar is left as is and the placeholder keeps its layout height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarUtil.setTranslucentForImageView(this, null);
			if (mStatusBar != null) {
				ViewGroup.LayoutParams lp;
				lp = mStatusBar.getLayoutParams();
				// The placeholder takes the status bar height so the toolbar sits below the
				// translucent bar instead of under it.
				lp.height = ScreenUtil.getStatusBarHeight(this);
			}
		}
		toolbar.setTitle("");
		// 255 is the maximum alpha, so the toolbar background is drawn fully opaque.
		toolbar.getBackground().setAlpha(255);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar installed just above, so this call must follow
		// setSupportActionBar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mTitle.setText(getResources().getString(R.string.report_title));

		// The activity is passed twice; as a FeedBackContract.View it is what receives showResult.
		feedBackPresenter = new FeedBackPresenter(this, this);
		inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		view_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hiding is posted 100 ms later rather than done at once, uses the decor view's
				// window token, and is skipped when the window has no decor view yet.
				if (inputManger.isActive()) {// 隐藏输入键盘
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							View view = ReportActivity.this.getWindow()
									.peekDecorView();
							if (view != null) {
								inputManger.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
						}
					}, 100);
				}
				// Moving focus onto the container pulls it away from the questions field whenever
				// the surrounding area is touched.
				view_container.setFocusable(true);
				view_container.setFocusableInTouchMode(true);
				view_container.requestFocus();
				// Returning false leaves the event unconsumed, so it still reaches normal touch
				// handling.
				return false;
			}
		});

		// 监听CheckBox改变情况
		ad.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				// Checking a reason stores its code, 1 for ad, unchecks the other seven boxes so
				// only this reason stays marked, and animates the questions field with false.
				if (check) {
					type = 1;
					obscene.setChecked(false);
					cheat.setChecked(false);
					violence.setChecked(false);
					copy_me.setChecked(false);
					same.setChecked(false);
					division.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		obscene.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				if (check) {
					type = 2;
					ad.setChecked(false);
					cheat.setChecked(false);
					violence.setChecked(false);
					copy_me.setChecked(false);
					same.setChecked(false);
					division.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		cheat.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				if (check) {
					type = 3;
					ad.setChecked(false);
					obscene.setChecked(false);
					violence.setChecked(false);
					copy_me.setChecked(false);
					same.setChecked(false);
					division.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		violence.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				if (check) {
					type = 4;
					ad.setChecked(false);
					obscene.setChecked(false);
					cheat.setChecked(false);
					copy_me.setChecked(false);
					same.setChecked(false);
					division.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		copy_me.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				if (check) {
					type = 5;
					ad.setChecked(false);
					obscene.setChecked(false);
					cheat.setChecked(false);
					violence.setChecked(false);
					same.setChecked(false);
					division.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		same.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				if (check) {
					type = 6;
					ad.setChecked(false);
					obscene.setChecked(false);
					cheat.setChecked(false);
					violence.setChecked(false);
					copy_me.setChecked(false);
					division.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		division.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				if (check) {
					type = 7;
					ad.setChecked(false);
					obscene.setChecked(false);
					cheat.setChecked(false);
					violence.setChecked(false);
					copy_me.setChecked(false);
					same.setChecked(false);
					other.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
				} else {
					type = 0;
				}
			}
		});
		other.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
			@Override
			public void onCheck(MaterialCheckBox view, boolean check) {
				// other is the only reason that passes true to animHeightToView for the questions
				// field; unchecking it passes false again, and every other reason passes false
				// when checked.
				if (check) {
					type = 8;
					ad.setChecked(false);
					obscene.setChecked(false);
					cheat.setChecked(false);
					violence.setChecked(false);
					copy_me.setChecked(false);
					same.setChecked(false);
					division.setChecked(false);
					AnimatorUtil.animHeightToView(mContext, questions, true,
							300);

				} else {
					AnimatorUtil.animHeightToView(mContext, questions, false,
							300);
					type = 0;
				}
			}
		});

		report_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected boolean setEnableSwipe() {
		// Swipe-back is enabled only when the device check in MethodUtil returns true.
		return MethodUtil.isNotMeiZu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, so any selection is reported as handled, not only home.
		return true;
	}

	/**
	 * 提交举报
	 */
	private void submit() {
		// Example: with cheat checked, type is 3 and the map carries type2 "3" plus whatever
		// content was typed, which may be empty.
		if (type == 0) {
			MethodUtil.toast(this, getString(R.string.no_question));
		} else {
			Map<String, String> map = new HashMap<String, String>();
			// type1 is the same "2" for every report; the chosen reason travels separately in
			// type2.
			map.put("type1", "2");
			map.put("userId", MethodUtil.getUser().getUserId());
			map.put("content", questions.getText().toString());
			map.put("type2", type + "");
			// The reported item's id comes from the jokeId extra of the intent that opened this
			// page.
			map.put("jokeId", getIntent().getStringExtra("jokeId"));
			feedBackPresenter.doFeedBack(map);
		}
	}

	@Override
	public void showResult(int code, String msg) {
		MethodUtil.toast(ReportActivity.this, msg);
		// Only code 1 closes the page; any other code leaves it open after showing msg, so the
		// user can change the choice and submit again.
		if (code == 1) {
			ReportActivity.this.finish();
		}
	}
}
