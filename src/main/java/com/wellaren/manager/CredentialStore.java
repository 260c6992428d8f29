/*
 * Persists a user name and a password per forum module in a private preferences file named
 * credentials, keying each value by a prefix plus the account's module id, so module 1 stores
 * under userName1 and password1.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumAccount;

/**
 * Keeps each forum module's user name and password in SharedPreferences.
 */
public class CredentialStore {
	private final SharedPreferences preferences;

	public CredentialStore(Context context) {
		preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when nothing was stored for the module.
	 */
	public String getUserName(ForumAccount account) {
		return preferences.getString("userName" + account.moduleId, null);
	}

	public String getPassword(ForumAccount account) {
		return preferences.getString("password" + account.moduleId, null);
	}

	public void setUserName(ForumAccount account, String userName) {
		preferences.edit().putString("userName" + account.moduleId, userName).apply();
	}

	public void setPassword(ForumAccount account, String password) {
		preferences.edit().putString("password" + account.moduleId, password).apply();
	}
}
