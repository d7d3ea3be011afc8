/*
 * Lazily created singleton Handler on the main looper, so runnables posted by MainActivity run on
 * the UI thread. Each getInstance overload creates the handler on first use with double-checked
 * locking. It then stores its argument in a public static field: the order in m_Order, or game
 * data in the slot chosen by its data type. The handler itself never reads these stored values.
 */
package com.plugin.pw;

import android.os.Handler;
import android.os.Looper;

import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;

/**
 * Main-looper handler; its static fields hold the latest order and the latest report per data type.
 */
public class MainHandler extends Handler {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built handler.
	 */
	private static volatile MainHandler instance;
	public static GameUOrder m_Order;
    public static GameUGameData m_PreEnterGame;    //预进游戏
	public static GameUGameData m_PreCreatRole;    //预创建角色
    public static GameUGameData m_CreatRole;        //创建角色
	public static GameUGameData m_EnterGame;        //进入游戏
	public static GameUGameData m_RoleUpdate;        //角色升级
	public static GameUGameData m_ExitGame;        //退出游戏

	public static MainHandler getInstance(GameUOrder order) {
		if (instance == null) { // 一次验证,减少并发访问带来的阻塞
			synchronized (MainHandler.class) {
				if (null == instance) {
					instance = new MainHandler();
				}
			}
		}
        // Overwritten on each call, so it holds only the latest order.
        m_Order = order;
		return instance;
	}

    public static MainHandler getInstance(GameUGameData data) {
        if (instance == null) { // 一次验证,减少并发访问带来的阻塞
            synchronized (MainHandler.class) {
                if (null == instance) {
                    instance = new MainHandler();
                }
            }
        }
        setGameData(data);
        return instance;
    }

    public static void setGameData(GameUGameData data) {
        // Relies on the data type being set before the call. A type outside 1000 to 1005 leaves
        // every slot unchanged.
        switch (data.getDataType()) {
            case 1000:
                //预进游戏
                m_PreEnterGame = data;
                break;
            case 1001:
                //预创建角色
                m_PreCreatRole = data;
                break;
            case 1002:
                //创建角色
                m_CreatRole = data;
                break;
            case 1003:
                //进游戏
                m_EnterGame = data;
                break;
            case 1004:
                //角色升级
                m_RoleUpdate = data;
                break;
            case 1005:
                //退出游戏
                m_ExitGame = data;
                break;
        }
    }


	private MainHandler() {
		super(Looper.getMainLooper());
	}

}
