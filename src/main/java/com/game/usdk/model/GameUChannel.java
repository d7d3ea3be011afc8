/*
 * Plain holder of channel attribution fields; DataReportManager copies all of them into the
 * activation map, and GameUBaseParams copies referer, referer_param and ad_type.
 */
package com.game.usdk.model;

import com.game.usdk.interfaces.IData;

public class GameUChannel implements IData {
	public String pt_code;
	public String third_platform;
	public String plat_form;
	public String browser;
	public String referer_type;
	public String referer;
	public String referer_param;
	public String ad_param;
	public String ad_type;
}
