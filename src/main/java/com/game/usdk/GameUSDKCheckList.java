/*
 * Holds the SDK version and the global debug-logging and sandbox switches.
 */
package com.game.usdk;

public class GameUSDKCheckList {
    public static final String SDK_VERSION = "1.0.0";
    
    //是否为DEBUG
    public static boolean isDebug = true ;
    //是否使用沙箱环境    
    public static boolean isSandbox = true ;

}
