/*
 * Base for the screen tests: each test gets ForumServer started from the data file on a free port,
 * with module 1's account pointed at it, and stopped after. The helpers read cards as text, wait
 * on the main looper and tap rows by label.
 */
package com.wellaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.black.wat.R;
import com.sun.net.httpserver.HttpServer;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ForumServer;

/** The forum server stand-in on a free port, with the app's forum module pointed at it, and what the screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumScreens {
	protected HttpServer server;
	protected ApplicationContext app;
	protected ForumAccount account;

	@Before
	public void startForum() throws Exception {
		// Port 0 asks the system for a free port, read back from the server's address.
		server = ForumServer.start(0, "stubs/forum-server/forum.data");
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// getAccount caches the account, so the address set here is the one the screens later use;
		// module 1 must be in the metadata or this is null.
		account = app.sessionStore.getAccount(1);
		account.forumUrl = "http://localhost:" + server.getAddress().getPort() + "/forum";
	}

	@After
	public void stopForum() {
		server.stop(0);
	}

	protected void storeCredentials(String userName, String password) {
		app.credentialStore.setUserName(account, userName);
		app.credentialStore.setPassword(account, password);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Idling runs work posted to the main looper, and sleeping lets requests on other threads
		// progress; if the deadline passes, the final assert fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A card's header title, then each row's label and value. */
	static List<String> rows(Activity activity, int cardId) {
		List<String> rows = new ArrayList<String>();
		ViewGroup card = activity.findViewById(cardId);
		for (int i = 0; i < card.getChildCount(); i++) {
			// Child 0 is the header, read by its title; a row labelled Total posts with value
			// 1,234 gives "Total posts 1,234", a row without a value just its label.
			TextView label = card.getChildAt(i).findViewById(i == 0 ? R.id.card_header_title : R.id.row_label);
			TextView value = card.getChildAt(i).findViewById(R.id.row_value);
			rows.add((label.getText() + " " + (value == null ? "" : value.getText())).trim());
		}
		return rows;
	}

	static void awaitRows(final Activity activity, final int cardId, final String... expected) throws InterruptedException {
		await(() -> rows(activity, cardId).equals(List.of(expected)));
	}

	static void tap(Activity activity, int cardId, String label) {
		ViewGroup card = activity.findViewById(cardId);
		// Starts at 1 to skip the header; every row whose label matches is clicked.
		for (int i = 1; i < card.getChildCount(); i++) {
			if (label.contentEquals(((TextView) card.getChildAt(i).findViewById(R.id.row_label)).getText())) {
				card.getChildAt(i).performClick();
			}
		}
	}
}
