/*
 * Test screen with a drawer and tabs that hands its layout id to BaseActivity and sets itself up
 * in initView. On devices where MethodUtil does not report OPPO it tints the status bar over the
 * drawer, then sizes a placeholder view to the real status-bar height and makes a button open
 * SecondTestActivity. The Bind-annotated fields are filled by the generated view binder, so they
 * stay null until binding has run. Back needs two presses within two seconds, and the second press
 * ends the process.
 */
package com.peldenor.cityhot;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.peldenor.cityhot.ui.BaseActivity;
import com.peldenor.cityhot.utils.MethodUtil;

public class MainTestActivity extends BaseActivity {

    @Bind(R.id.tab_selector)
    TabLayout mTabLayout;
    @Bind(R.id.drawerlayout)
    DrawerLayout mDrawer;
    @Bind(R.id.left_menu)
    RelativeLayout liftMenu;
    @Bind(R.id.status_bar)
    View status_bar;
    @Bind(R.id.button)
    Button b;

    /**
     * Window in milliseconds within which a second Back press quits.
     */
    private static final long DOUBLE_CLICK_INTEVAL = 2000;
    /**
     * Starts at 0, so the first press, measured against any current clock value, always shows the
     * toast.
     */
    private long touchTime = 0;

    /**
     * 系统Back按键监听，两秒内连续按两次则结束进程。
     */
    @Override
    public void onBackPressed() {   //双击退出程序
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 gives
        // 1500 < 2000 and quits, while one at 12500 gives 2500, shows the toast again and restarts
        // the window.
        if ((currentTime - touchTime) >= DOUBLE_CLICK_INTEVAL) {
            Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            // The process is killed outright rather than the activity being finished, so no other
            // activity in the task survives.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_main1;
    }

    @Override
    protected void initView() {
        if (MethodUtil.isNotOPPO()) {
            StatusBarUtil.setColorForDrawerLayout(this, mDrawer, getResources().getColor(
                    R.color.colorPrimaryDark), 0);
        }
        // Height comes from the device's status bar so content below the placeholder starts under
        // it; RelativeLayout params assume the placeholder's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MethodUtil.getStatusBarHeight(this));
        status_bar.setLayoutParams(params);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainTestActivity.this, SecondTestActivity.class);
                startActivity(in);
            }
        });
    }

    @Override
    protected boolean setEnableSwipe() {
        // Returns true, turning on the swipe behaviour BaseActivity keys off this flag.
        return true;
    }
}
