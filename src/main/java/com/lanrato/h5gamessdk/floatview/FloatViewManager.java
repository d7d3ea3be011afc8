/*
 * Owns the single floating view added to the host Activity's window. applyOrShowFloatWindow
 * creates it on first use, but only after setCanShowFloat(true) and only while the user is logged
 * in; later calls just make it visible again. hideFloatView leaves the view attached but gone.
 * destroyFloatView stops the view's watch dog, removes the view from the window and drops it.
 * windowManager is captured when the view is created, and updateWindow and destroyFloatView reuse
 * it.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanrato.h5gamessdk.model.UserInformation;

/**
 * 悬浮窗的创建、显示、隐藏与销毁；只在玩家已登录时显示
 */
public class FloatViewManager {

    /** 屏幕宽度（像素），悬浮窗据此贴边 */
    public static int screenWidth;

    private static FloatViewManager instance;
    private FloatView floatView;
    private WindowManager windowManager;
    private boolean canShowFloat = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FloatViewManager() {
    }

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void applyOrShowFloatWindow(Activity activity) {
        if (!canShowFloat || !UserInformation.getInstance().isLogin()) {
            return;
        }
        if (floatView == null) {
            windowManager = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Set before the FloatView is built, so the static width is already current when the
            // view is created.
            screenWidth = dm.widthPixels;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With left/top gravity, x and y are offsets from the top-left corner. The view starts
            // at the left edge, a third of the way down: on a display 1920 pixels high, y is 640.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 0;
            params.y = dm.heightPixels / 3;

            floatView = new FloatView(activity);
            floatView.setParams(params);
            windowManager.addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    /**
     * 悬浮窗的检测线程也会调用，非主线程时切到主线程执行
     */
    public void hideFloatView() {
        // Off the main thread, the call re-posts itself to the main looper and returns at once.
        // The view is therefore only touched on the UI thread, and the hide happens later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideFloatView();
                }
            });
            return;
        }
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void destroyFloatView() {
        if (floatView != null) {
            floatView.stopWatchDog();
            windowManager.removeView(floatView);
            // Cleared so that a later applyOrShowFloatWindow builds and adds a new view.
            floatView = null;
        }
    }

    public void updateWindow(WindowManager.LayoutParams params) {
        if (floatView != null) {
            windowManager.updateViewLayout(floatView, params);
        }
    }

    public boolean isCanShowFloat() {
        return canShowFloat;
    }

    public void setCanShowFloat(boolean canShowFloat) {
        this.canShowFloat = canShowFloat;
    }
}
