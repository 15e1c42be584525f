/*
 * Holds crash-reporting settings as public fields with matching getters and setters. gameFilePath,
 * gameVersion and sdkVersion start as "", while the id and URL fields start null. Within these
 * files, gameFilePath is the base of the crash file path and gameVersion goes into the log header.
 */
package com.privalio.sdk.baseutils.track_app_log;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class CatcherInfo implements NotProguard {
	/**游戏目录*/
    public String gameFilePath = "";
    /**游戏版本号*/
    public String gameVersion = "";
    /**GameId*/
    public String gameId;
    /**ChannelId*/
    public String channelID;
    /**UploadFileUrl*/
    public String uploadFileUrl;
    /**Sdk版本*/
    public String sdkVersion = "";

	/**
	 * CrashFileManager.setPath appends "fileLog" straight to this value with no separator, so
	 * "/x/" yields "/x/fileLog/game_crash.txt".
	 */
	public String getGameFilePath() {
		return gameFilePath;
	}
	public void setGameFilePath(String gameFilePath) {
		this.gameFilePath = gameFilePath;
	}
	public String getGameVersion() {
		return gameVersion;
	}
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getChannelID() {
		return channelID;
	}
	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
	public String getUploadFileUrl() {
		return uploadFileUrl;
	}
	public void setUploadFileUrl(String uploadFileUrl) {
		this.uploadFileUrl = uploadFileUrl;
	}
}
