/*
 * Read-only lookup over SDK key-value settings that never holds a null map.
 */
package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK参数集合，来自assets中的config_sdk.properties
 */
public class GameUParams {

	private Map<String, String> params;

	public GameUParams(Map<String, String> params) {
		// Keeps the caller's own map, so later changes to it show through here.
		this.params = params == null ? new HashMap<String, String>() : params;
	}

	/**
	 * 未配置的key返回null
	 */
	public String getString(String key) {
		return params.get(key);
	}
}
