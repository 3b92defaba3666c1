/*
 * Holds the AndroidUpdate/index answer: the version code, version name and the apkname download
 * address, all as Strings.
 */
package com.belretra.streetuser.bean;

/**
 * 版本更新信息（AndroidUpdate/index）：verCode 版本号，verName 版本名，apkname 安装包下载地址
 */
public class BanbenBean {

	/**
	 * Kept as a String, so any numeric comparison needs parsing first.
	 */
	private String verCode;
	private String verName;
	private String apkname;

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}
}
