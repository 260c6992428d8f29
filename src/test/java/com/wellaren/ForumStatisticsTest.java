/*
 * Checks the statistics screen against the local forum: the main screen's Statistics row starts
 * it, it lists the forum's counts, a refused or unreachable load shows the empty view, and refresh
 * and request code 111 reload it. Each load made without a session opens one more at the forum, so
 * a rising total online count shows a new load happened.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.black.wat.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForumStatisticsTest extends ForumScreens {

	private ForumStatisticsActivity start() {
		// Opens the screen directly, with the module id as a long extra as the row would send it.
		Intent intent = new Intent(app, ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", 1L);
		return Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
	}

	@Test
	public void statisticsRowOpensFiguresCountedByTheForum() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitRows(main, R.id.card_forum, "Forum", "People", "Statistics");
		tap(main, R.id.card_forum, "Statistics");
		Intent intent = shadowOf(app).getNextStartedActivity();
		ForumStatisticsActivity activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();

		// 2 threads of 1200 and 34 posts, 3 members; the one session is this screen's guest session
		awaitRows(activity, R.id.card_statistics_stats, "Statistics", "Total threads 2", "Total posts 1,234",
				"Total members 3", "Active members 0", "Total online 1", "Guests online 1");
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

		tap(activity, R.id.card_statistics_stats, "Total posts");
		assertEquals("1,234", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedOrFailedLoadShowsEmptyView() throws Exception {
		// A session the forum never issued: the request is refused, and the forum's message is
		// shown as a toast.
		account.session = "stale";
		final ForumStatisticsActivity refused = start();
		await(() -> refused.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, refused.findViewById(R.id.card_statistics_stats).getVisibility());
		assertEquals("Unknown session", ShadowToast.getTextOfLatestToast());

		// no forum answers: no message to show
		ShadowToast.reset();
		account.session = null;
		// The test relies on nothing answering on port 1 of localhost.
		account.forumUrl = "http://localhost:1/forum";
		final ForumStatisticsActivity failed = start();
		await(() -> failed.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void refreshAndResult111Reload() throws Exception {
		// White is a light colour, so the icon checked below is the black variant.
		app.metadataManager.metadata.ActionBarBgColor = "#FFFFFF";
		ForumStatisticsActivity activity = start();
		awaitRows(activity, R.id.card_statistics_stats, "Statistics", "Total threads 2", "Total posts 1,234",
				"Total members 3", "Active members 0", "Total online 1", "Guests online 1");
		assertEquals(R.drawable.ic_refresh_black_24dp,
				shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());

		// each load without a session opens one more
		account.session = null;
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// The first load's session still counts, so 2 online shows the refresh's load arrived.
		await(() -> rows(activity, R.id.card_statistics_stats).contains("Total online 2"));

		account.session = null;
		Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
		// Request code 111 triggers the reload; the third session makes the total 3.
		fragment.onActivityResult(111, 0, null);
		await(() -> rows(activity, R.id.card_statistics_stats).contains("Total online 3"));
	}
}
