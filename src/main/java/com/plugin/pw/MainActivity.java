/*
 * Implements the ISDKPlugin calls by forwarding them to GameUSDK. Every SDK call here that takes
 * an activity gets InitActivity.mActivity, not the activity argument. Pay and ReportInfo take
 * positional string arrays and build an SDK model object from fixed indices. They then post the
 * SDK call to the main-looper MainHandler, which also records that object in a static slot. A
 * login result goes back through SendMessage as a "#"-joined string, exit success finishes the
 * Unity activity, and ReportInfo can expand one report into several, each sent through
 * DoReportInfo in a fixed order.
 */
package com.plugin.pw;

import android.app.Activity;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;

public class MainActivity extends ISDKPlugin {

	@Override
	public void ShowExit(Activity context) {
		Log.i("Unity", "ShowExit被调用");
		// On exit success the Unity activity itself is finished.
		GameUSDK.getInstance().exit(InitActivity.mActivity,new GameUExitListener() {
			@Override
			public void exitSuccess() {
		
				InitActivity.mActivity.finish();

			}
		});
	}

	@Override
	public void Pay(Activity activity, String[] result) {
		Log.i("Unity","Pay参数");
		for (String string: result){
			Log.i("Unity",string);
		}
		Log.i("Unity","Pay参数打印完毕");
		
		// result needs at least ten entries: 0 order id, 1 product id, 2 product name, 3 price, 4
		// server id, 5 role id, 6 role name, 7 sign, 8 ext, 9 order time. A non-numeric price or
		// server id throws NumberFormatException before anything is posted.
		GameUOrder order = new GameUOrder();
		Log.i("Unity","1");
		order.setCpOrderId(result[0]);
		Log.i("Unity","2");
		order.setProductId(result[1]);
		Log.i("Unity","3");
		order.setProductName(result[2]);
		Log.i("Unity","4");
		// For example, "6.0" becomes 6.0f. setRadio always gets 10, and the server name is a
		// constant rather than a value from result.
		order.setRealPayMoney(Float.parseFloat( result[3]));
		Log.i("Unity","5");
		order.setRadio(10);
		Log.i("Unity","6");
		order.setServerId(Integer.parseInt(result[4]));
		Log.i("Unity","7");
		order.setServerName("游戏服");
		Log.i("Unity","8");
		order.setRoleId(result[5]);
		Log.i("Unity","9");
		order.setRoleName(result[6]);
		Log.i("Unity","10");
		order.setSign(result[7]);
		Log.i("Unity","11");
		order.setExt(result[8]);
		Log.i("Unity","12");//result[9]是实际下单时间
		Log.e("Unity",result[9]);
		order.setOrderTime(result[9]);
		// The runnable pays this order, even if a later Pay replaces MainHandler.m_Order first.
		MainHandler.getInstance(order).post(new Runnable() {
			@Override
			public void run() {

				// Runs on the main thread because MainHandler is bound to the main looper. Success
				// and failure are only logged; nothing is sent back to the game.
				GameUSDK.getInstance().pay(InitActivity.mActivity, order, new GameUPayListener() {
					@Override
					public void paySuccess() {
						Log.i("Unity", "充值成功");
					}

					@Override
					public void payFail(int s, String msg) {
						Log.e("Unity","支付失败，msg:"+msg);
					}
				});

			}
		});
		

		Log.i("Unity","13");
	}



	@Override
	public void Login(Activity context) {
		Log.i("Unity", "Login被调用");
		GameUSDK.getInstance().login(InitActivity.mActivity,new GameULoginListener() {
			@Override
			public void loginSuccess(GameUser user) {
				// Example: token "abc", uid "42" and platform id 7 produce "abc#42#7".
				SendMessage("RecLogin",user.getToken()+"#"+user.getUid()+"#"+GameUSDK.getInstance().getPlatformId());

			}
			@Override
			public void loginFail(int s, String msg) {

				Log.e("Unity",s+msg);
			}
		});
	}

	@Override
	public void SetReLogin(Activity context) {
		// Only logs; no SDK call is made.
		Log.i("Unity", "SetReLogin被调用");
	}

	@Override
	public void ShowSplash(Activity context) {
		Log.i("Unity", "ShowSplash被调用");
	}

	@Override
	public void Logout(Activity context, String s) {
		Log.i("Unity", "Logout被调用");
		// The string argument is unused. A successful logout here only logs, unlike the
		// switch-account path in InitActivity, which sends "Rel".
		GameUSDK.getInstance().logout(InitActivity.mActivity,new GameULogoutListener() {
					@Override
					public void logoutSuccess() {
						Log.i("Unity", "切换账号成功，回到游戏登录场景页，以便用户重新发起登录");
					}
					@Override
					public void logoutFail(int code, String msg) {
						Log.e("Unity","logoutFail,code="+code+"msg:"+msg);
					}
				});
	}

	/**
	 * Reads fixed indices, so result needs at least eleven entries: 0 zone id, 2 role id, 3 role
	 * name, 4 role level, 5 balance, 6 VIP level, 7 report kind, 9 zone name, 10 role creation
	 * time. Indices 1 and 8 are not read. Level and balance must parse as int, or
	 * NumberFormatException is thrown.
	 */
	private static void DoReportInfo(String[] result) {
		GameUGameData data = new GameUGameData();
		data.setZoneId(result[0]);
		data.setZoneName(result[9]);
		data.setRoleId(result[2]);
		data.setRoleName(result[3]);
		data.setPartyName("");
		data.setVipLevel(result[6]);
		data.setBalance(Integer.parseInt(result[5]));
		data.setRoleLevel(Integer.parseInt(result[4]));
		// The level-change time is the current epoch milliseconds as a decimal string, not a value
		// from the game.
		data.setRoleLevelMTime(System.currentTimeMillis() + "");
		data.setRoleCTime(result[10]+ "");



		// The runnable reads data when it runs, so the data type set below is already in place by
		// then.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				GameUSDK.getInstance().reportData(data);
			}
		};
		// The kind at index 7 picks the SDK data type. Any unmatched value returns before posting,
		// so nothing is reported or stored.
		if (result[7].equals("1")) {
			//进游戏
			data.setDataType(1003);
			Log.e("Unity","GameUGameData.GAMEDATA_TYPE_ENTER_GAME类型");
		} else if (result[7].equals("pre_create_role")) {
			//预创建角色
			data.setDataType(1001);
			Log.e("Unity","GameUGameData.GAMEDATA_TYPE_PRE_CREATE_ROLE类型");
		} else if (result[7].equals("pre_enter_game")) {
            //预进游戏
			data.setDataType(1000);
			Log.e("Unity","GameUGameData.GAMEDATA_TYPE_PRE_ENTER_GAME类型");
		} else if (result[7].equals("3")) {
            //退出游戏
			data.setDataType(1005);
			Log.e("Unity","GameUGameData.GAMEDATA_TYPE_EXIT类型");
		} else if (result[7].equals("6")) {
            //创建角色
			data.setDataType(1002);
			Log.e("Unity","GameUGameData.GAMEDATA_TYPE_CREATE_ROLE类型");
		} else if (result[7].equals("2")) {
			//角色升级
			data.setDataType(1004);
			Log.e("Unity","GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE类型");
		} else {
			return;
		}
		// setDataType must already have run, because getInstance(data) chooses the static slot
		// from the data type.
		Log.e("Unity","DoReportInfo调用开始");
		// The data is also kept in the static slot for its type; the runnable reports this data,
		// even if a newer report of that type replaces the slot first.
		MainHandler.getInstance(data).post(runnable);
		Log.e("Unity","DoReportInfo被调用");
	}


	@Override
	public void ReportInfo(Activity context, String[] result) {

		Log.i("Unity", "ReportInfo被调用");
		int length = result.length;
		// Kinds "6" (create role) and "1" (enter game) are first preceded by a pre-enter-game
		// report and a pre-create-role report. Each is built on its own copy of the array with
		// only index 7 changed.
		if (result[7].equals("6") || result[7].equals("1")) {
			//预进游戏
			String[] preEnterGame = new String[length];
			System.arraycopy(result, 0, preEnterGame, 0, length);
			preEnterGame[7] = "pre_enter_game";
			DoReportInfo(preEnterGame);

			//预创角
			String[] preCreateRole = new String[length];
			System.arraycopy(result, 0, preCreateRole, 0, length);
			preCreateRole[7] = "pre_create_role";
			DoReportInfo(preCreateRole);

		}
		// For "6" the original array is reported as create role (1002), then a copy as enter game
		// (1003), so the full order is 1000, 1001, 1002, 1003. For "1" the order is 1000, 1001,
		// 1003, and any other kind gives a single report.
		if (result[7].equals("6")) {
			//进游戏
			String[] enterGame = new String[length];
			System.arraycopy(result, 0, enterGame, 0, length);
			enterGame[7] = "1";
			DoReportInfo(result);
			DoReportInfo(enterGame);

		} else {
			DoReportInfo(result);
		}

	}
}
