/*
 * Holds the update and notice sections of a startup response; either may be null. Each nested
 * class is a plain holder with public fields.
 */
package com.game.usdk.model;

/**
 * 启动请求的返回：升级配置与公告配置，均可为空
 */
public class GameURespOfInit {

	private UpdateConfig updateConfig;
	private NoticeConfig noticeConfig;

	public UpdateConfig getUpdateConfig() {
		return updateConfig;
	}

	public void setUpdateConfig(UpdateConfig updateConfig) {
		this.updateConfig = updateConfig;
	}

	public NoticeConfig getNoticeConfig() {
		return noticeConfig;
	}

	public void setNoticeConfig(NoticeConfig noticeConfig) {
		this.noticeConfig = noticeConfig;
	}

	@Override
	public String toString() {
		// Prints only the update URL and the notice title, or null for a missing section, e.g.
		// GameURespOfInit{updateConfig=null, noticeConfig=Hi}.
		return "GameURespOfInit{updateConfig=" + (updateConfig == null ? null : updateConfig.updateUrl)
				+ ", noticeConfig=" + (noticeConfig == null ? null : noticeConfig.title) + "}";
	}

	public static class UpdateConfig {
		public String updateUrl;// 升级包地址
		public String updateMsg;// 升级说明
	}

	public static class NoticeConfig {
		public String title;// 公告标题
		public String msg;// 公告内容
	}
}
