/*
 * Process-wide state, reached through the screens' app field. The six channel JSON strings live
 * only in memory, so they are null after each process start until a setter runs. User and setting
 * values go through the private preference file lantania. Each setter writes with commit and
 * blocks until the write ends, and each getter falls back to a default when the key was never
 * stored. onCreate must run before any preference call, since that is where the file is opened.
 */
package com.lantania.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The application object: the channels' JSON held in memory for offline use, and the user and
 * settings kept in SharedPreferences.
 */
public class MyApplication extends Application {

	private String heightJsonDate, politicsJsonDate, financeJsonDate, cultureJsonDate, stunnerJsonDate, historyJsonDate;

	/** The manifest's versionName as a number. */
	public float localVersionName;

	private SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("lantania", MODE_PRIVATE);
		try {
			// The versionName must parse as a float: "1.2" gives 1.2f. Only NameNotFoundException
			// is caught, and then the field stays 0.
			localVersionName = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getHeightJsonDate() {
		return heightJsonDate;
	}

	public void setHeightJsonDate(String heightJsonDate) {
		this.heightJsonDate = heightJsonDate;
	}

	public String getPoliticsJsonDate() {
		return politicsJsonDate;
	}

	public void setPoliticsJsonDate(String politicsJsonDate) {
		this.politicsJsonDate = politicsJsonDate;
	}

	public String getFinanceJsonDate() {
		return financeJsonDate;
	}

	public void setFinanceJsonDate(String financeJsonDate) {
		this.financeJsonDate = financeJsonDate;
	}

	public String getCultureJsonDate() {
		return cultureJsonDate;
	}

	public void setCultureJsonDate(String cultureJsonDate) {
		this.cultureJsonDate = cultureJsonDate;
	}

	public String getStunnerJsonDate() {
		return stunnerJsonDate;
	}

	public void setStunnerJsonDate(String stunnerJsonDate) {
		this.stunnerJsonDate = stunnerJsonDate;
	}

	public String getHistoryJsonDate() {
		return historyJsonDate;
	}

	public void setHistoryJsonDate(String historyJsonDate) {
		this.historyJsonDate = historyJsonDate;
	}

	public String getUid() {
		// An empty string when no uid has been saved.
		return preferences.getString("uid", "");
	}

	public void setUid(String uid) {
		preferences.edit().putString("uid", uid).commit();
	}

	/** "" when nobody is logged in. */
	public String getUserName() {
		return preferences.getString("userName", "");
	}

	public void setUserName(String userName) {
		preferences.edit().putString("userName", userName).commit();
	}

	public void setUserPortrait(String userPortrait) {
		preferences.edit().putString("userPortrait", userPortrait).commit();
	}

	/** "" when there is none. */
	public String getWebToken() {
		return preferences.getString("webToken", "");
	}

	public boolean getPush() {
		// Push counts as on until savePush stores a value.
		return preferences.getBoolean("push", true);
	}

	public void savePush(boolean push) {
		preferences.edit().putBoolean("push", push).commit();
	}

	/** 1 small, 2 medium, 3 large. */
	public int getFontSize() {
		// Defaults to 2, medium, until setFontsize stores a value.
		return preferences.getInt("fontSize", 2);
	}

	public void setFontsize(int fontSize) {
		preferences.edit().putInt("fontSize", fontSize).commit();
	}
}
