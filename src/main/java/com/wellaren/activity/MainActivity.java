package com.wellaren.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.manager.MetadataManager;

/**
 * The launcher: shows the account screen of the forum module that the app's metadata lists.
 */
public class MainActivity extends AppCompatActivity {
	private MetadataManager.Metadata metadata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metadata = ((ApplicationContext) getApplication()).metadataManager.metadata;
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(metadata.ActionBarBgColor)));
		if (savedInstanceState == null) {
			refresh();
		}
	}

	/** Shows a new account screen in place of the one shown. */
	public void refresh() {
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", metadata.ForumModules.get(0).Id);
		ForumAccountFragment fragment = new ForumAccountFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
