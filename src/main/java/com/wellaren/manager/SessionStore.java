/*
 * Keeps one ForumAccount per forum module, created on first request from the metadata's module
 * list, and reaches each forum through the private post helper. openSession, loadConfig and signIn
 * store the decoded data on the account; login, logout and statistics send that session, and
 * signIn opens one itself when none is held. The user name and password are held once for the
 * whole store, not per module.
 */
package com.wellaren.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.model.forum.ForumConfig;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.model.forum.ForumUser;
import com.wellaren.service.result.ServiceResult;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The forum accounts of the app's forum modules and their sessions. Each forum is asked over HTTP:
 * POST {forum address}/{method} with form fields, answered by {"success":..,"message":..,"data":..}.
 */
public class SessionStore {
	// Credentials that signIn uses.
	public String userName;
	public String password;

	private final MetadataManager.Metadata metadata;
	private final Map<Long, ForumAccount> accounts = new HashMap<Long, ForumAccount>();
	private final Gson gson = new Gson();

	public SessionStore(MetadataManager.Metadata metadata) {
		this.metadata = metadata;
	}

	public synchronized ForumAccount getAccount(long moduleId) {
		ForumAccount account = accounts.get(moduleId);
		// An id the metadata doesn't list leaves account null, and the other methods dereference
		// it at once.
		if (account == null) {
			for (MetadataManager.ForumModule module : metadata.ForumModules) {
				if (module.Id == moduleId) {
					account = new ForumAccount();
					account.moduleId = moduleId;
					account.forumUrl = module.ForumUrl;
					accounts.put(moduleId, account);
				}
			}
		}
		return account;
	}

	public void loadConfig(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		// An answer without data sets forumConfig to null, so every flag check on the account
		// reads false.
		account.forumConfig = post(account, "config", ForumConfig.class).data;
	}

	public boolean hasCredentials() {
		return userName != null && password != null;
	}

	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void openSession(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		account.session = post(account, "session", String.class).data;
	}

	/** Signs the user of the stored credentials in; without credentials nobody is signed in. */
	public void signIn(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		if (hasCredentials()) {
			if (account.session == null) {
				openSession(moduleId);
			}
			// A refused login decodes with data null, so user becomes null and the account reads
			// as signed out.
			account.user = post(account, "login", ForumUser.class,
					"session", account.session, "userName", userName, "password", password).data;
		}
	}

	/** Ends the account's session at the forum; false when the forum refused or could not be asked. */
	public boolean signOut(long moduleId) {
		ForumAccount account = getAccount(moduleId);
		try {
			// With no session held the value is null and URLEncoder.encode throws, which lands in
			// the catch and returns false.
			return post(account, "logout", String.class, "session", account.session).success;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		} finally {
			// Runs on every path, so the next signIn opens a fresh session.
			account.session = null;
		}
	}

	public ServiceResult<ForumStatistics> getStatistics(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		return post(account, "statistics", ForumStatistics.class, "session", account.session);
	}

	// fields: name, value, name, value, ...
	private <T> ServiceResult<T> post(ForumAccount account, String method, Class<T> type, String... fields) throws IOException {
		// Pairs become name=value joined by '&' with only values URL-encoded, e.g. userName and "a
		// b" give userName=a+b; an odd count of fields throws ArrayIndexOutOfBoundsException.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(account.forumUrl + "/" + method).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// An HTTP error status makes getInputStream throw IOException; otherwise Gson builds a
		// ServiceResult whose data is typed as T.
		try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			return gson.fromJson(reader, TypeToken.getParameterized(ServiceResult.class, type).getType());
		}
	}
}
