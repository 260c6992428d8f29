package com.wellaren.context;

import android.app.Application;

import com.wellaren.manager.CredentialStore;
import com.wellaren.manager.MetadataManager;
import com.wellaren.manager.SessionStore;

/**
 * The application: holds the app's metadata, the forum sessions and the stored credentials.
 */
public class ApplicationContext extends Application {
	public MetadataManager metadataManager;
	public SessionStore sessionStore;
	public CredentialStore credentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		metadataManager = new MetadataManager(this);
		sessionStore = new SessionStore(metadataManager.metadata);
		credentialStore = new CredentialStore(this);
	}
}
