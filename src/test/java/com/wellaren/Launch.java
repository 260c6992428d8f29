package com.wellaren;

import android.view.View;

import com.black.wat.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app in its host, Robolectric, against the forum address of the app's
 * metadata, and prints what the account screen shows. Start the forum server stand-in first (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ForumScreens.await(() -> activity.findViewById(R.id.card_forum).getVisibility() == View.VISIBLE);
		System.out.println("Account card: " + ForumScreens.rows(activity, R.id.card_account));
		System.out.println("Forum card: " + ForumScreens.rows(activity, R.id.card_forum));
	}
}
