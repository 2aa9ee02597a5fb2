/*
 * Main screen: a DrawerLayout whose content frame holds FragmentIndex and whose left drawer holds
 * FragmentLeftMenu. init() adds both in one fragment transaction, then loads the city list and
 * starts a version check through DataManager. Window focus gains go to FragmentIndex, showLeft()
 * opens or closes the drawer, and Back must be pressed twice within two seconds to leave the app.
 */
package cn.torvovio.application.parking.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.ActivityMannager;
import cn.torvovio.framework.activity.BaseActivity;

public class MainNewActivity extends BaseActivity {

    private DrawerLayout mDrawer_layout;

    private FragmentLeftMenu leftFragment;
    private FragmentLeftMenu rightFragment;

    private FragmentIndex fragmentIndex;

    private FrameLayout framLeft;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_main_new;
    }

    @Override
    public void findViews() {
        mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        framLeft = (FrameLayout) findViewById(R.id.left_drawer);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    public void init() {
        initBaiduStatData();

        // Both fragments go in one transaction and one commit, so the content and the drawer
        // appear together.
        FragmentTransaction ftr = getSupportFragmentManager()
                .beginTransaction();

        fragmentIndex = new FragmentIndex();
        ftr.replace(R.id.content_frame, fragmentIndex);

        leftFragment = new FragmentLeftMenu();
        ftr.replace(R.id.left_drawer, leftFragment);
        ftr.commit();
        // Makes sure the app starts with the drawer closed.
        mDrawer_layout.closeDrawers();

        DataManager.getCityList(null);

        initListener();

        /** 后台检测更新*/
        DataManager.getLatestVersion(this);
    }

    private void initListener() {
        mDrawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    public void setCanSliding(boolean canSliding) {
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only focus gains go to FragmentIndex, and only once it exists; focus losses are not
        // passed on.
        if (hasFocus) {
            if (fragmentIndex != null)
                fragmentIndex.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected boolean isShowMainBtn() {
        return false;
    }

    @Override
    protected boolean isSupportSwiptBack() {
        return false;
    }

    /**
     * Toggles the left drawer, so the same call opens it when closed and closes it when open.
     */
    public void showLeft() {
        if (mDrawer_layout.isDrawerOpen(framLeft))
            mDrawer_layout.closeDrawer(framLeft);
        else
            mDrawer_layout.openDrawer(framLeft);
    }

    public void showRight() {

    }

    public void setSlidingEnable(boolean canSliding) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Time of the last Back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;//表示按返回键的时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Exit needs two presses no more than 2000 ms apart. Example: press at 10000 ms
                // gives 10000 - 0 > 2000, so toast and mExitTime = 10000; press at 11500 gives
                // 1500, so the activity stack is cleared and the app exits. A gap of exactly 2000
                // also exits.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    App.showToast(R.string.exit_by_press_back_twice);
                    mExitTime = System.currentTimeMillis();
                } else {
                    ActivityMannager.getInstance().clearActivity();
                    finish();
                }
                // Back is always consumed here, so the default handling never closes the activity
                // on a single press.
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, MainNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
