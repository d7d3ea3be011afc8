/*
 * Draggable floating SDK button drawn over the game that snaps to the nearer screen edge, opens a
 * menu (account, gift and support pages, and logout) when tapped, and fades to a half-hidden edge
 * tab when left idle. Touch events on the small icon feed xInScreen/yInScreen into
 * updateViewPosition, which writes the WindowManager params given to setParams and passes them to
 * FloatViewManager.updateWindow. A background watchdog thread polls every 500 ms and hides the
 * window when FloatViewManager disallows it. After 5 s without movement it posts
 * MSG_STATIC_ALPHA_HIDE to a main-looper handler, which does the view work. mFloatViewLastMoveTime
 * and isFloatViewStatic are shared by the UI thread and the watchdog, and setParams must be called
 * before touches arrive.
 */
package com.lanrato.h5gamessdk.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.VersionUtils;

import java.lang.reflect.Field;

public class FloatView extends LinearLayout {

    public final static int MSG_STATIC_ALPHA_HIDE = 1000;
    public final static int MSG_STATIC_FLOAT_CLICK = 1001;

    public final static int FLOAT_SHOW_SIDE_LEFT = 1;
    public final static int FLOAT_SHOW_SIDE_RIGHT = 2;

    /**
     * Static, so every FloatView instance and the alpha-hide handler read the side last chosen by
     * a drag release or a menu open; true means docked at the left edge.
     */
    private static boolean isLeftShow = true;
    /**
     * The watchdog fades the icon only while this is true; alphaHideSmallFloat clears it so the
     * fade is requested once, until a menu switch or drag release sets it again.
     */
    private boolean isFloatViewStatic = true;

    /**
     * Static loop flag for the watchdog, so stopWatchDog on one instance ends the loop of every
     * instance's thread, and initShowFloatView clears it again.
     */
    public static boolean isExit = false;//控制是否退出

    private long FLOAT_STATE_CHECK_THRESHOLD = 500;//状态检测时间间隔
    private long ALPHA_HIDE_TIME_THRESHOLD = 5000;//超过这个时间间隔则自动变透明
    /**
     * Reset on every drag step and menu switch, and compared against ALPHA_HIDE_TIME_THRESHOLD by
     * the watchdog thread.
     */
    private long mFloatViewLastMoveTime = System.currentTimeMillis();

    /**
     * Cached across instances; zero means not yet resolved.
     */
    private static int statusBarHeight;
    private WindowManager.LayoutParams mParams;// 小悬浮窗的参数
    private float xInView;// 触摸点在小悬浮窗当中的X
    public float yInView;// 触摸点在小悬浮窗当中的Y

    private float xInScreen;// 触摸点在屏幕当中的X(手机屏幕整体的X)
    public float yInScreen;// 触摸点在屏幕当中的Y(手机屏幕整体的Y)

    private float xDownInScreen;// 按下时在屏幕当中的X
    private float yDownInScreen;// 按下时在屏幕当中的Y

    private Context context;
    ImageView smallFloatImg;
    View smallFloatLayout;
    View menuFloatLayout, menuUserCenterLayout, menuLogoutLayout, menuGiftCenterLayout, menuKefuCenterLayout;
    ImageView menuFloatLeftLogoImg, menuFloatRightLogoImg;
    View menuFloatLeftLogoLayout, menuFloatRightLogoLayout;
    View menuLeftBlock, menuRightBlock;

    private Handler mHandler;
    private Thread mWatchDogThread;

    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // java 反射来获取状态栏高度
    private int getStatusBarHeightByReflection() {
        // Reflection runs only until a lookup succeeds; if it throws, the value stays 0 and the
        // next call tries again.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    // 获取状态栏高度
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        // Requires the SDK context to be an Activity, or the cast throws; the top of the visible
        // display frame is the space the status bar takes, e.g. a frame top of 72 gives 72 px.
        Activity activity = (Activity) SQGamesSDK.getInstance().getContext();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates into this LinearLayout itself, so findView below searches the inflated
        // children.
        inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_float_menu"), this);

        Logger.i("init float view");

        smallFloatLayout = findView("sq_sdk_float_layout_small");
        menuFloatLayout = findView("sq_sdk_float_layout_menu");

        // menu layout
        menuUserCenterLayout = findView("sq_sdk_float_layout_user_center");
        menuLogoutLayout = findView("sq_sdk_float_layout_logout");
        menuGiftCenterLayout = findView("sq_sdk_float_layout_gift_center");
        menuKefuCenterLayout = findView("sq_sdk_float_layout_kefu_center");

        // Assumes findView found every id; a null result from a missing resource would throw here.
        menuUserCenterLayout.setOnClickListener(userCenterClickListener);
        menuLogoutLayout.setOnClickListener(logoutClickListener);
        menuGiftCenterLayout.setOnClickListener(giftCenterClickListener);
        menuKefuCenterLayout.setOnClickListener(kefuCenterClickListener);

        smallFloatImg = (ImageView) findView("sq_sdk_float_img_small_logo");
        smallFloatImg.setOnTouchListener(new TouchListener());

        menuFloatLeftLogoImg = (ImageView) findView("sq_sdk_float_img_menu_logo_left");
        menuFloatRightLogoImg = (ImageView) findView("sq_sdk_float_img_menu_logo_right");

        menuFloatLeftLogoLayout = findView("sq_sdk_float_layout_menu_logo_left");
        menuFloatRightLogoLayout = findView("sq_sdk_float_layout_menu_logo_right");

        menuLeftBlock = findView("sq_sdk_float_left_block");
        menuRightBlock = findView("sq_sdk_float_right_block");

        // Either edge logo collapses the menu back to the small icon.
        menuFloatLeftLogoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFloatShow(true);

            }
        });

        menuFloatRightLogoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFloatShow(true);

            }
        });

        // The watchdog started here touches mHandler only after 5000 ms of idle time, by which
        // point initFloatHandler on the next line has set it.
        initShowFloatView();
        initFloatHandler();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initFloatHandler() {
        // Bound to the main looper so messages sent from the watchdog thread change views on the
        // UI thread.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_STATIC_ALPHA_HIDE: {
                        if (smallFloatLayout != null) {
                            // If the menu is open, collapse it to the small icon first.
                            if (smallFloatLayout.getVisibility() != View.VISIBLE) {
                                switchFloatShow(true);
                            }

                            // The 300 ms delay equals the menu fade-out in switchFloatShow; then
                            // the icon dims to 0.6 and slides half its width past the docked edge,
                            // e.g. a 120 px image gives translationX -60 on the left or +60 on the
                            // right.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.HONEYCOMB_MR1)) {
                                        int offset_x = smallFloatImg.getMeasuredWidth() / 2;
                                        Logger.i("float handleMessage, isLeftShow:" + isLeftShow + ",offset_x:" + offset_x);
                                        if (isLeftShow) {
                                            smallFloatLayout.animate().alpha(0.6f).translationX(-offset_x);

                                        } else {
                                            smallFloatLayout.setTranslationX(0);
                                            smallFloatLayout.animate().alpha(0.6f).translationX(offset_x);

                                        }
                                    }
                                }
                            }, 300L);
                        }

                        break;
                    }
                    // Only logged; the tap's work happens in TouchListener.
                    case MSG_STATIC_FLOAT_CLICK: {
                        Logger.i("MSG_STATIC_FLOAT_CLICK");

                        break;
                    }
                }
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initShowFloatView() {
        if (smallFloatImg == null)
            return;

        // Cleared first so an earlier stopWatchDog does not end the new thread at once.
        isExit = false;
        smallFloatImg.setVisibility(View.VISIBLE);

        // Starting the timer here puts the first fade about 5 s after creation.
        updateLastFloatViewMoveTime();

        startWatchDog();

    }

    public void startWatchDog() {

        // Each call creates a new thread and replaces the reference in mWatchDogThread.
        mWatchDogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("float state watch dag start !");
                while (!isExit) {
                    try {
                        // Rechecked every cycle, so the window is hidden whenever FloatViewManager
                        // reports the float is not allowed.
                        if (!FloatViewManager.getInstance().isCanShowFloat()) {
                            FloatViewManager.getInstance().hideFloatView();
                        }

                        // E.g. with the last move at t=10000 ms, at t=15000 the difference reaches
                        // 5000 and, if the view is still static, the fade is requested.
                        if (System.currentTimeMillis() - mFloatViewLastMoveTime >= ALPHA_HIDE_TIME_THRESHOLD && isFloatViewStatic) {

                            alphaHideSmallFloat();
                        }


                        // The interrupt from stopWatchDog wakes this sleep; the exception is
                        // caught and the loop then sees isExit and ends.
                        Thread.sleep(FLOAT_STATE_CHECK_THRESHOLD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });

        if (!mWatchDogThread.isAlive()) {
            mWatchDogThread.start();
        }
    }

    public void stopWatchDog() {
        if (mWatchDogThread != null) {
            isExit = true;
            try {
                mWatchDogThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void alphaHideSmallFloat() {
        Logger.i("alphaHideSmallFloat todo ...");
        // Runs on the watchdog thread, so it only posts a message and leaves the view work to the
        // main-looper handler.
        mHandler.sendEmptyMessage(MSG_STATIC_ALPHA_HIDE);

        // Stops the watchdog from reposting every 500 ms while the icon stays idle.
        isFloatViewStatic = false;

    }

    private void updateLastFloatViewMoveTime() {
        mFloatViewLastMoveTime = System.currentTimeMillis();
    }

    /**
     * true docks the menu on the left, showing the left logo and the right filler block; false
     * mirrors that; then the icon animates into the menu.
     */
    public void handleMenuFloatShow(boolean isLeftShow) {
        //update float show side
        setFloatShowSide(isLeftShow);
        //menu navigation icon.
        menuFloatLeftLogoLayout.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);
        menuFloatRightLogoLayout.setVisibility(isLeftShow ? View.GONE : View.VISIBLE);
        //menu navigation block
        menuLeftBlock.setVisibility(isLeftShow ? View.GONE : View.VISIBLE);
        menuRightBlock.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);
        //change the large and small float window.
        switchFloatShow(false);
    }

    public void setFloatShowSide(boolean isLeftShow) {
        FloatView.isLeftShow = isLeftShow;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void switchFloatShow(final boolean isSmallFloatShow) {
        Logger.d("switchFloatShow,isSmallFloatShow:" + isSmallFloatShow);

        // On older releases the switch is an instant visibility swap with no animation.
        if (!VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            smallFloatLayout.setVisibility(isSmallFloatShow ? View.VISIBLE : View.GONE);
            menuFloatLayout.setVisibility(isSmallFloatShow ? View.GONE : View.VISIBLE);
        } else {
            //recover default view status
            smallFloatLayout.setScaleX(1.0f);
            smallFloatLayout.setScaleY(1.0f);
            smallFloatLayout.setAlpha(1.0f);
            smallFloatLayout.setRotation(0.0f);
            smallFloatLayout.setTranslationX(0);

            menuFloatLayout.setScaleX(1.0f);
            menuFloatLayout.setScaleY(1.0f);
            menuFloatLayout.setAlpha(0f);
            menuFloatLayout.setRotation(0.0f);

            menuFloatLeftLogoImg.setRotation(0.0f);
            menuFloatRightLogoImg.setRotation(0.0f);

            if (isSmallFloatShow) {

                // Menu to icon: the menu fades from 1 to 0 over 300 ms, then in the end callback
                // the icon fades from 0 to 1 over another 300 ms.
                menuFloatLayout.setAlpha(1);
                menuFloatLayout.setVisibility(View.VISIBLE);

                menuFloatLayout.animate().cancel();

                menuFloatLayout.animate().alpha(0.0f).
                        setInterpolator(new AccelerateInterpolator()).setDuration(300).
                        setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                menuFloatLayout.setVisibility(View.GONE);
                                smallFloatLayout.setVisibility(View.VISIBLE);
                                smallFloatLayout.setAlpha(0);
                                smallFloatLayout.animate().alpha(1.0f).
                                        setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(
                                        new AnimatorListenerAdapter() {

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);

                                            }
                                        });

                                // Re-arms the idle fade: the 5 s count restarts and the view
                                // counts as static again.
                                updateLastFloatViewMoveTime();

                                isFloatViewStatic = true;

                                // A view's animator is reused by later animate() calls, so the
                                // listener is removed to keep this end callback from running again
                                // on the next animation.
                                menuFloatLayout.animate().cancel();
                                menuFloatLayout.animate().setListener(null);

                            }
                        });
            } else {

                // Icon to menu: the icon fades out and shrinks to 0.8 over 300 ms, then the menu
                // goes from 0.6 to full alpha over 200 ms.
                smallFloatLayout.animate().cancel();

                smallFloatLayout.animate().alpha(0.0f).rotation(0f).scaleX(0.8f).scaleY(0.8f).
                        setInterpolator(new AccelerateInterpolator()).setDuration(300).
                        setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                smallFloatLayout.setVisibility(View.GONE);

                                menuFloatLayout.setAlpha(0.6f);
                                menuFloatLayout.setVisibility(View.VISIBLE);

                                menuFloatLayout.animate().alpha(1.0f).
                                        setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);

                                updateLastFloatViewMoveTime();

                                isFloatViewStatic = true;

                                // recyle animator listener
                                smallFloatLayout.animate().cancel();
                                smallFloatLayout.animate().setListener(null);

                            }
                        });
            }
        }
    }

    /**
     * Resolves the id by resource name through ResourceMan and returns null if the lookup throws.
     */
    private View findView(String res) {
        View view = null;
        try {
            view = findViewById(ResourceMan.getResourceId(context, res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The window's top-left is the finger position minus the touch offset inside the view, e.g. a
     * finger at (300, 500) that touched 20, 30 px into the icon gives x=280, y=470; mParams must
     * have been set through setParams.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void updateViewPosition(boolean isUp) {
        // 更新浮动窗口位置参数

        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);

        if (isUp) {
            // On release the window snaps to the nearer edge: with screenWidth 1080 the midpoint
            // is 540, so a release at 600 gives x=1080 and the right side; a release exactly at
            // the midpoint matches neither branch and leaves the window where dropped, with the
            // side unchanged.
            if (xInScreen < FloatViewManager.screenWidth / 2) {
                mParams.x = 0;
                isLeftShow = true;
            } else if (xInScreen > FloatViewManager.screenWidth / 2) {
                mParams.x = FloatViewManager.screenWidth;
                isLeftShow = false;

                if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    smallFloatLayout.setTranslationX(0);
                }
            }

            isFloatViewStatic = true;
        }

        if (VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            // The listener is removed before cancelling so a pending switchFloatShow end callback
            // cannot run mid-drag; the icon is then shown whole and opaque while it moves.
            smallFloatLayout.animate().setListener(null).cancel();
            smallFloatLayout.setScaleX(1.0f);
            smallFloatLayout.setScaleY(1.0f);
            smallFloatLayout.setAlpha(1.0f);
            smallFloatLayout.setRotation(0.0f);
            smallFloatLayout.setTranslationX(0);
        }

        // Each drag step counts as movement, which postpones the idle fade.
        updateLastFloatViewMoveTime();

        FloatViewManager.getInstance().updateWindow(mParams);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private OnClickListener userCenterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // switch to small.
            switchFloatShow(true);

            // Collapses the menu first, then opens float page 1 with the account title.
            startWebView(CommonUtils.getFloatViewURL(context, 1), "帐号", new Bundle());
        }
    };

    private OnClickListener giftCenterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // switch to small.
            switchFloatShow(true);

            startWebView(CommonUtils.getFloatViewURL(context, 2), "礼包", new Bundle());
        }
    };

    private OnClickListener kefuCenterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // switch to small.
            switchFloatShow(true);

            startWebView(CommonUtils.getFloatViewURL(context, 3), "客服", new Bundle());
        }
    };

    private OnClickListener logoutClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // logout
            SQSDKCallback callback = CallbackManager.getInstance().getCallback(6);
            // Logout uses callback slot 6 from CallbackManager and requires the SDK context to be
            // an Activity.
            SQGamesSDK.getInstance().sqSDKLogout(((Activity) SQGamesSDK.getInstance().getContext()), callback);
        }
    };

    public void startWebView(String floatUrl, String pageTitle, Bundle bundle) {
        // No activity is started for an empty URL.
        if (StringVerifyUtil.isEmpty(floatUrl)) {
            return;
        }

        Intent intent = new Intent(SQGamesSDK.getInstance().getContext(), WebViewActivity.class);
        intent.putExtra("url", floatUrl);
        intent.putExtra("title", pageTitle);
        // putExtras runs after url and title are set, so bundle entries with those keys replace
        // them.
        if (bundle != null)
            intent.putExtras(bundle);

        SQGamesSDK.getInstance().getContext().startActivity(intent);
    }

    /**
     * Tells taps from drags on the small icon and drives both the window position and the menu
     * switch.
     */
    private class TouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    // 获取相对于小悬浮窗的坐标
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    // The status bar height is subtracted so y is measured from below the status
                    // bar, the same frame updateViewPosition uses for mParams.y.
                    yDownInScreen = event.getRawY() - getStatusBarHeight();// 减 状态栏

                    // 获取相对于屏幕的坐标，即以屏幕左上角为原点
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 获取相对于屏幕的坐标，即以屏幕左上角为原点
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();

                    updateViewPosition(false);

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A tap is a release less than 10 px from the down point on both axes, e.g.
                    // down at (100, 200) and last move at (105, 208) differ by 5 and 8; xInScreen
                    // and yInScreen hold the last DOWN or MOVE point because UP does not update
                    // them.
                    if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10
                            && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10) {

                        //点击事件
                        Logger.i("float click! ");

                        switchFloatShow(false);

                        // A tap opens the menu on the half of the screen the icon is in and docks
                        // the window at that edge.
                        if (xInScreen > FloatViewManager.screenWidth / 2) {
                            mParams.x = FloatViewManager.screenWidth;
                            handleMenuFloatShow(false);
                        } else {
                            mParams.x = 0;
                            handleMenuFloatShow(true);
                        }
                        FloatViewManager.getInstance().updateWindow(mParams);

                        mHandler.sendEmptyMessage(MSG_STATIC_FLOAT_CLICK);
                    } else {
                        //手动移动
                        updateViewPosition(true);
                    }

                    break;
                }
                default:
                    break;
            }
            // Returning true on DOWN is what makes this view receive the later MOVE and UP events.
            return true;// 防止分发到别的view
        }
    }
}
