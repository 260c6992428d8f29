/*
 * Runs MainActivity against a local forum server started for each test by ForumScreens and checks
 * the account and forum cards a guest and a member see, which screens and request codes the rows
 * open, search, refresh, reloads on request code 111, sign-out and dark theming. Rows appear only
 * after the forum has answered, so each test waits with awaitRows before asserting or tapping. The
 * forum's data file decides which credentials are accepted and which config flags are on.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.wat.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.model.forum.ForumStatistics;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class ForumAccountTest extends ForumScreens {

	/**
	 * JUnit runs the superclass's startForum first, so the forum is already up here.
	 */
	@Before
	public void olderAndroidsRule() {
		// Android before 7.0 refuses an activity started from outside an activity without the new-task flag.
		app.getApplicationInfo().targetSdkVersion = 23;
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Takes the next activity started through the application and checks its screen and module id
	 * 1; the default 0 makes a missing extra fail.
	 */
	private Intent next(Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	/**
	 * The same checks for a start-for-result from the activity, plus its request code.
	 */
	private void nextForResult(MainActivity activity, Class<?> screen, int requestCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(1L, started.intent.getLongExtra("ARG_MODULE_ID", 0));
		assertEquals(requestCode, started.requestCode);
	}

	/**
	 * The resource the card header icon's drawable was created from.
	 */
	private int iconResource(MainActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.card_header_ico)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherShowsGuestRowsThatOpenTheirScreens() throws Exception {
		// Building from the package's launch intent shows MainActivity is the launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.black.wat");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		awaitRows(activity, R.id.card_account, "Account", "Sign In", "Sign Up");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(R.drawable.default_avatar_light, iconResource(activity));
		// The light layouts' label colour; the dark test expects white instead.
		assertEquals(0xFF212121, ((TextView) activity.findViewById(R.id.row_label)).getCurrentTextColor());
		assertEquals(List.of("Forum", "People", "Statistics"), rows(activity, R.id.card_forum));
		// Taps wait until loading has finished.
		await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);

		tap(activity, R.id.card_account, "Sign In");
		// Sign In and Sign Up start for a result with request codes 3 and 7; People and Statistics
		// are plain starts.
		nextForResult(activity, ForumSignInActivity.class, 3);
		tap(activity, R.id.card_account, "Sign Up");
		nextForResult(activity, ForumSignUpActivity.class, 7);
		tap(activity, R.id.card_forum, "People");
		next(ForumPeopleActivity.class);
		tap(activity, R.id.card_forum, "Statistics");
		next(ForumStatisticsActivity.class);
	}

	@Test
	public void storedCredentialsSignInAndRowsOpenTheirScreens() throws Exception {
		// Stored before the activity starts, so the first load already signs the member in.
		storeCredentials("alice", "secret1");
		MainActivity activity = start();
		// conversationEnabled is 0 in the forum's data
		awaitRows(activity, R.id.card_account, "alice", "Messages", "Profile", "Sign Out");
		assertEquals(R.drawable.default_avatar_light, iconResource(activity));

		tap(activity, R.id.card_account, "Messages");
		next(ForumMessageActivity.class);
		tap(activity, R.id.card_account, "Profile");
		Intent profile = next(ForumProfileActivity.class);
		// The profile screen gets the user name and the id from the forum's login reply.
		assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals("1", profile.getStringExtra("ARG_USER_ID"));
	}

	@Test
	public void wrongPasswordLeavesGuestRows() throws Exception {
		storeCredentials("alice", "wrong");
		MainActivity activity = start();
		awaitRows(activity, R.id.card_account, "Account", "Sign In", "Sign Up");
		// The forum refused the login, so signIn left the account's user null.
		assertNull(account.user);
	}

	@Test
	public void searchIsOfferedToMembersAndOpensSearchScreen() throws Exception {
		MainActivity guest = start();
		awaitRows(guest, R.id.card_account, "Account", "Sign In", "Sign Up");
		// Rebuilds the options menu once rows are loaded and idles the looper, so the search
		// item's visibility matches the account.
		guest.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(guest).getOptionsMenu().findItem(R.id.menu_search).isVisible());

		storeCredentials("alice", "secret1");
		MainActivity activity = start();
		awaitRows(activity, R.id.card_account, "alice", "Messages", "Profile", "Sign Out");
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
		assertTrue(search.isVisible());
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(search.getIcon()).getCreatedFromResId());
		// Submitting the query opens the search screen with it and collapses the search view
		// again.
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("rules", true);
		assertEquals("rules", next(ForumSearchActivity.class).getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(search.isActionViewExpanded());
	}

	@Test
	public void refreshAndResult111Reload() throws Exception {
		MainActivity activity = start();
		awaitRows(activity, R.id.card_account, "Account", "Sign In", "Sign Up");
		// Stored after the first load, so only the refresh menu item makes them count.
		storeCredentials("alice", "secret1");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		awaitRows(activity, R.id.card_account, "alice", "Messages", "Profile", "Sign Out");

		// With user cleared and different credentials set on the session store, request code 111
		// sent to the fragment must reload and sign in again.
		account.user = null;
		app.sessionStore.setCredentials("bob", "secret2");
		activity.getSupportFragmentManager().getFragments().get(0).onActivityResult(111, 0, null);
		awaitRows(activity, R.id.card_account, "bob", "Messages", "Profile", "Sign Out");
	}

	@Test
	public void signOutEndsOnGuestRows() throws Exception {
		storeCredentials("alice", "secret1");
		MainActivity activity = start();
		awaitRows(activity, R.id.card_account, "alice", "Messages", "Profile", "Sign Out");
		tap(activity, R.id.card_account, "Sign Out");
		// Confirming the dialog signs out and clears the stored credentials, leaving guest rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitRows(activity, R.id.card_account, "Account", "Sign In", "Sign Up");
		assertNull(app.credentialStore.getUserName(account));
		assertNull(app.credentialStore.getPassword(account));

		// The forum's own count: only the session opened here is online, and no member is.
		app.sessionStore.openSession(1);
		ForumStatistics statistics = app.sessionStore.getStatistics(1).data;
		assertEquals(1, (int) statistics.totalOnline);
		assertEquals(0, (int) statistics.activeMembers);
	}

	@Test
	public void darkPrimaryColourPicksDarkLayouts() throws Exception {
		// Metadata lives on the application, so setting DARK before start gives the dark avatar
		// and white texts.
		app.metadataManager.metadata.PrimaryBgColor = "DARK";
		MainActivity activity = start();
		awaitRows(activity, R.id.card_account, "Account", "Sign In", "Sign Up");
		assertEquals(R.drawable.default_avatar_dark, iconResource(activity));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.row_label)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.card_header_title)).getCurrentTextColor());
	}
}
