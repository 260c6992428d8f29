/*
 * Shows a forum module's statistics on a card. When the activity is created, the fragment reads
 * the module id from its arguments and looks up the account. It then starts a background
 * StatisticsLoadTask, and the refresh item (when no load is running) or an activity result with
 * request code 111 starts another. The task opens a session if the account has none and fetches
 * the statistics. Back on the UI thread it turns each non-null counter into a labelled row in a
 * StatisticsCard, or shows the empty view when there are no rows or the load failed. Dark or light
 * layouts are picked from the PrimaryBgColor metadata value.
 */
package com.wellaren.forum.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.model.StatisticRow;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.service.result.ServiceResult;
import com.wellaren.task.AsyncLoader;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.black.wat.R;
import com.facebook.drawee.view.SimpleDraweeView;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ForumStatisticsFragment extends Fragment {
	/**
	 * Cast from the activity's application context in onCreate; every later callback reads
	 * metadata colours and the session store through it.
	 */
	protected ApplicationContext appContext;
	/**
	 * Read from the ARG_MODULE_ID argument in onActivityCreated and passed to every session-store
	 * call.
	 */
	protected long moduleId;
	/**
	 * Its session field decides whether a load must open a session first.
	 */
	private ForumAccount account;
	/**
	 * Latest load; refresh checks its status so a second load does not start while this one is
	 * still running.
	 */
	private StatisticsLoadTask loadTask;
	/**
	 * The card and the empty view both start hidden, and after each load at most one of them is
	 * made visible.
	 */
	private CardViewNative statisticsCard;
	private TextView emptyView;

	/**
	 * Sets the progress bar to GONE when its fade-out ends, so the bar leaves the layout after the
	 * animation.
	 */
	final class ProgressHideListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public ProgressHideListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// USING ANDROID MENU FRAMEWORK
		// Tell the fragment that it should
		// participate in populating the options menu.
		setHasOptionsMenu(true);

		// The cast fails unless the application object is an ApplicationContext.
		appContext = (ApplicationContext) getActivity()
				.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Only the exact, case-sensitive value "DARK" picks the dark layout; any other value gets
		// the light one.
		if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
			view = inflater.inflate(R.layout.forum_statistics_dark, null);
		} else {
			view = inflater.inflate(R.layout.forum_statistics_light, null);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Retrieve moduleId
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		account = appContext.sessionStore.getAccount(moduleId);

		// find views
		statisticsCard = (CardViewNative) getActivity().findViewById(
				R.id.card_statistics_stats);
		statisticsCard.setVisibility(View.GONE);
		emptyView = (TextView) getActivity().findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);

		// start loading the statistics
		loadTask = new StatisticsLoadTask();
		loadTask.execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_statistics_option_menu, menu);

		try {
			MenuItem menuItem = menu.findItem(R.id.menu_refresh);

			// A white contrast colour for the action-bar background gives the white icon, any
			// other gives the black one; a colour string Color.parseColor cannot read throws,
			// which is logged and leaves the icon from the menu resource.
			int actionbarTextColor = ColorUtils.getContrastColor(Color
					.parseColor(appContext.metadataManager.metadata.ActionBarBgColor));
			if (actionbarTextColor == Color.WHITE) {
				menuItem.setIcon(R.drawable.ic_refresh_white_24dp);
			} else {
				menuItem.setIcon(R.drawable.ic_refresh_black_24dp);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// A null task means nothing has loaded yet; a task that is still pending or running is
			// left alone and the tap does nothing.
			if (loadTask == null
					|| loadTask.status == AsyncLoader.Status.FINISHED) {
				loadTask = new StatisticsLoadTask();
				loadTask.execute();
			}
			break;
		}
		// The refresh case also falls through to the superclass result rather than returning true
		// itself.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Unlike refresh, this starts a new load without checking whether one is already running.
		if (requestCode == 111) {
			loadTask = new StatisticsLoadTask();
			loadTask.execute();
		}
	}

	private final class StatisticsLoadTask extends
			AsyncLoader {

		private ServiceResult<ForumStatistics> loadStatistics() {
			ServiceResult<ForumStatistics> statistics = null;
			try {
				// A load without a session opens one for the module before asking for statistics.
				if (account.session == null) {
					// open a session first
					appContext.sessionStore.openSession(moduleId);
				}
				statistics = appContext.sessionStore
						.getStatistics(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				statistics = null;
			}

			return statistics;
		}

		@Override
		protected Object doInBackground() {
			return loadStatistics();
		}

		@Override
		protected void onCancelled() {

		}
		
		@Override
		protected void onPreExecute() {
			try {
				// getView() can be null here; the resulting exception is only logged and the load
				// still runs.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(
						R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			final ServiceResult<ForumStatistics> statResult = (ServiceResult<ForumStatistics>) result;

			// getString, getActivity and the views below need an attached fragment, so a result
			// arriving after detachment is dropped.
			if (!isAdded()) {
				// fragment is no longer attached to activity
				return;
			}
			
			if (statResult != null && statResult.success && statResult.data != null) {
				// Uses the default locale's pattern, so in an English locale 1234567 becomes
				// "1,234,567".
				DecimalFormat df = new DecimalFormat();
				List<StatisticRow> rows = new ArrayList<StatisticRow>();
				// Each counter adds a row only when present, in a fixed order: threads, posts,
				// members, active members, online, guests.
				if (statResult.data.totalThreads != null) {
					StatisticRow item = new StatisticRow();
					item.label = getString(R.string.total_threads);
					item.value = df.format(statResult.data.totalThreads);
					rows.add(item);
				}
				if (statResult.data.totalPosts != null) {
					StatisticRow item = new StatisticRow();
					item.label = getString(R.string.total_posts);
					item.value = df.format(statResult.data.totalPosts);
					rows.add(item);
				}
				if (statResult.data.totalMembers != null) {
					StatisticRow item = new StatisticRow();
					item.label = getString(R.string.total_members);
					item.value = df.format(statResult.data.totalMembers);
					rows.add(item);
				}
				if (statResult.data.activeMembers != null) {
					StatisticRow item = new StatisticRow();
					item.label = getString(R.string.active_members);
					item.value = df.format(statResult.data.activeMembers);
					rows.add(item);
				}
				if (statResult.data.totalOnline != null) {
					StatisticRow item = new StatisticRow();
					item.label = getString(R.string.total_online);
					item.value = df.format(statResult.data.totalOnline);
					rows.add(item);
				}
				if (statResult.data.guestOnline != null) {
					StatisticRow item = new StatisticRow();
					item.label = getString(R.string.guest_online);
					item.value = df.format(statResult.data.guestOnline);
					rows.add(item);
				}
				// A successful result with every counter null still ends in the empty view, the
				// same as a failure.
				if (rows.size() > 0) {
					StatisticsCard card = new StatisticsCard(appContext);
					card.items = rows;
					card.w();
					// The first result attaches the card; on later loads the view already has one
					// and the new card goes through a instead.
					if (statisticsCard.getCard() == null) {
						statisticsCard.setCard(card);
					} else {
						statisticsCard.a(card);
					}
					statisticsCard.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					statisticsCard.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				statisticsCard.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);

				// show toast
				if (statResult != null && statResult.message != null
						&& statResult.message.length() > 0) {
					Toast.makeText(getActivity(), statResult.message, Toast.LENGTH_LONG)
							.show();
				}
			}

			try {
				// The progress bar fades out after both success and failure; getView() is checked
				// because the fragment may have lost its view.
				if (getView() != null) {
					ProgressBar progressBar = (ProgressBar) getView().findViewById(
							R.id.progress);
					Animation fadeAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.fade_out_fast);
					fadeAnimation.setAnimationListener(new ProgressHideListener(
							progressBar));
					progressBar.startAnimation(fadeAnimation);
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

	}

	/**
	 * Card listing the statistic rows, with a header titled from the statistics string and a
	 * per-theme row layout.
	 */
	public final class StatisticsCard extends
			it.gmariotti.cardslib.library.prototypes.a_2 {

		/**
		 * Has to be assigned before c builds the rows, because c iterates it directly.
		 */
		List<StatisticRow> items;
		private List<it.gmariotti.cardslib.library.prototypes.a_2.c_2> rows;

		@Override
		public View a(it.gmariotti.cardslib.library.prototypes.a_2.c_2 cardItem, View rowView) {
			TextView rowLabelTextView = (TextView) rowView
					.findViewById(R.id.row_label);
			TextView rowValueTextView = (TextView) rowView
					.findViewById(R.id.row_value);
			ImageView iconImageView = (ImageView) rowView
					.findViewById(R.id.icon);
			StatisticsRowItem statisticsRowItem = (StatisticsRowItem) cardItem;

			rowLabelTextView.setText(statisticsRowItem.label);
			// Values over 20 characters keep their first 19 and gain "...", so a 25-character
			// value shows as 22 characters.
			if (statisticsRowItem.value.length() > 20) {
				rowValueTextView.setText(statisticsRowItem.value
						.substring(0, 19) + "...");
			} else {
				rowValueTextView.setText(statisticsRowItem.value);
			}

			// icon changes
			iconImageView.setImageResource(statisticsRowItem.iconRes);
			iconImageView.setColorFilter(Color.argb(200, 60, 178, 239));

			return rowView;
		}

		@Override
		protected void b() {
			a(false);
		}

		public StatisticsCard(Context context) {
			super(context);
		}

		/**
		 * Header that shows a remote icon from iconUrl and a title coloured for the theme.
		 */
		public final class StatisticsHeaderCard extends
				it.gmariotti.cardslib.library.a.i {

			public StatisticsHeaderCard(Context context) {
				super(context, R.layout.forum_statistics_cardwithlist_header_info);
			}

			public String iconUrl;

			@Override
			public void a(View view) {
				if (view == null)
					return;

				// Retrieve elements
				SimpleDraweeView icon = (SimpleDraweeView) view
						.findViewById(R.id.card_header_ico);
				if (icon != null) {
					// When iconUrl is empty the header icon is hidden.
					if (TextUtils.isEmpty(iconUrl)) {
						icon.setVisibility(View.GONE);
					} else {
						try {
							// A failure while building the image request is logged before
							// setController runs, so the icon is left as it was.
							icon.setController(com.facebook.drawee.a.a.a_2.a.b()
									.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(iconUrl)).a())
									.a(false)
									.a(icon.getController())
									.c());
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
				}

				TextView title = (TextView) view
						.findViewById(R.id.card_header_title);
				if (title != null) {
					// A holds the title, which a() on the enclosing card sets to the statistics
					// string.
					title.setText(this.A);
					if (appContext.metadataManager.metadata.PrimaryBgColor
							.equals("DARK")) {
						title.setTextColor(appContext.getResources()
								.getColor(R.color.theme_dark_title));
					} else {
						title.setTextColor(appContext.getResources()
								.getColor(R.color.theme_light_title));
					}
				}
			}
		}

		/**
		 * One statistic row; label and value come from a StatisticRow, and iconRes is the drawable
		 * shown beside them.
		 */
		public final class StatisticsRowItem extends
				it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
			public String label;
			public String value;
			public int iconRes;

			public StatisticsRowItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);

				// A click shows the full value in a toast, including any part cut off by the
				// 20-character limit.
				this.a(new it.gmariotti.cardslib.library.prototypes.a_2.d_2() {
					@Override
					public void a(it.gmariotti.cardslib.library.prototypes.a_2.c_2 cardItem) {
						StatisticsRowItem statisticsRowItem = (StatisticsRowItem) cardItem;
						Toast.makeText(
								appContext,
								statisticsRowItem.value,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// The header is built with the card's v and titled from the fragment's resources.
			StatisticsHeaderCard header = new StatisticsHeaderCard(v);
			header.A = ForumStatisticsFragment.this.getString(R.string.statistics);
			return header;
		}

		@Override
		protected List<it.gmariotti.cardslib.library.prototypes.a_2.c_2> c() {
			// The list is rebuilt from items on every call, and each row gets the same list icon.
			rows = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c_2>();

			for (StatisticRow statisticsItem : this.items) {
				StatisticsRowItem detailRowItem = new StatisticsRowItem(this);
				detailRowItem.label = statisticsItem.label;
				detailRowItem.value = statisticsItem.value;
				detailRowItem.iconRes = R.drawable.ic_view_list_grey600_18dp;

				rows.add(detailRowItem);
			}
			return rows;
		}

		@Override
		public int d() {
			// Row layout follows the same exact "DARK" check as the fragment's own layout.
			if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_statistics_cardwithlist_item_dark;
			} else {
				return R.layout.forum_statistics_cardwithlist_item_light;
			}
		}

	}

}
