/*
 * Application subclass that only runs GameUSDKApplication's own startup.
 */
package com.plugin.pw;

import com.game.usdk.GameUSDKApplication;

public class ApplicationCustom extends GameUSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
