/*
 * Shows a forum module's account screen as two cards, one for the user's account and one for forum
 * pages, and opens the activities their rows link to. onActivityCreated reads the module id, takes
 * that module's account from the session store, hides both cards and runs LoadTask. LoadTask's
 * doInBackground loads the forum config and signs in when needed, and its onPostExecute rebuilds
 * both cards from the shared account object. Which rows each card shows depends on the account's
 * signed-in state and config flags when the card is built, and each row's click handler picks an
 * action from its string key. The options menu adds a search view that sends submitted queries to
 * a search activity, and a refresh item that reruns LoadTask.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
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

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.task.AsyncLoader;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.black.wat.R;
import com.facebook.drawee.view.SimpleDraweeView;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own SearchView listener: only a submitted query does work, while onClose and
 * onQueryTextChange return false so the SearchView keeps its default handling.
 */
public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	// Arguments
	protected long moduleId;
	
	// Context
	protected ApplicationContext appContext;
	
	// Data
	private ForumAccount account;
	
	/**
	 * Holds the latest load so that refresh can skip starting another one while this one has not
	 * FINISHED.
	 */
	private LoadTask loadTask;
	
	/**
	 * Set in onCreateOptionsMenu and collapsed again after each submitted query.
	 */
	protected MenuItem searchMenuItem = null; 
	private SearchView searchView;
	
	// View
	private CardViewNative forumCard;
	/**
	 * Both card views start hidden and are shown only when a LoadTask finishes while the fragment
	 * is still added.
	 */
	private CardViewNative accountCard;
		
	// Constructor
	public ForumAccountFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu would never be called for this fragment.
		setHasOptionsMenu(true);
		// The cast assumes the application object is an ApplicationContext. Every later callback
		// reaches the stores and theme metadata through this field, so it must be set before
		// onCreateView runs.
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the exact string "DARK" picks the dark layout; any other value, including "dark",
		// picks the light one.
		if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_account_dark, null);
		} else {
			return inflater.inflate(R.layout.forum_account_light, null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Get Arguments
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		// loadSession and every card builder read this same object, so the session store must
		// return a non-null account for this module.
		account = appContext.sessionStore.getAccount(moduleId);
		
		// Looked up through the activity's window rather than getView(), so the fragment view must
		// already be attached when onActivityCreated runs.
		accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		accountCard.setVisibility(View.GONE);
		
		forumCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		
		// Execute LoadTask
		loadTask = new LoadTask();
		loadTask.execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		// Inflate menu resource file.
		menuInflater.inflate(R.menu.forum_browse_option_menu, menu);
		try {
			// Get the menu item.
			MenuItem refresh = menu.findItem(R.id.menu_refresh);
			
			searchMenuItem = menu.findItem(R.id.menu_search);
			// Search needs guest search or a signed-in user, and a MainActivity host. For example,
			// a signed-out user with guest search off sees no search item. If account is still
			// null here, the NullPointerException is caught below and logged.
			if ((account.isGuestSearchEnabled() || account.isSignedIn()) && (getActivity() instanceof MainActivity)) {
				searchMenuItem.setVisible(true);
			    searchView = (SearchView) searchMenuItem.getActionView();
			    try {
			    	
			    	searchView.setIconifiedByDefault(true);
			    	
			        // The searchable configuration is resolved for the host activity's component.
			        // If there is no SearchManager, this step is skipped and the listeners are
			        // still attached.
			        SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
				    if (null != searchManager) {
				        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
				        
				        searchView.setSearchableInfo(searchableInfo);
				    }
				    
			        searchView.setOnQueryTextListener(this);
				    searchView.setOnCloseListener(this);
			    } catch (Exception ex) {
			    	ErrorLogger.log(ex);
			    }
			    
			    // Icons follow the contrast of the action bar colour: when ColorUtils returns
			    // white for it, white icons are used, otherwise black. Color.parseColor throws on
			    // a malformed colour string, and the outer catch logs it. The refresh icon is only
			    // set in this branch.
			    if (ColorUtils.getContrastColor(Color.parseColor(appContext.metadataManager.metadata.ActionBarBgColor)) == Color.WHITE) {
				    refresh.setIcon(R.drawable.ic_refresh_white_24dp);
				    searchMenuItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refresh.setIcon(R.drawable.ic_refresh_black_24dp);
				    searchMenuItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				// With search hidden, the refresh item keeps the icon from the menu resource.
				searchMenuItem.setVisible(false);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh: {
			// A new load starts only when there is none or the last one reports FINISHED, so
			// repeated taps during a load start just one task.
			if (loadTask == null || loadTask.status == AsyncLoader.Status.FINISHED) {
				loadTask = new LoadTask();
				loadTask.execute();
			}
		}
		break;
		default:
			break;
		}
		// Every item, refresh included, is still passed to the superclass, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 111 reruns LoadTask whatever the result code is, and does not check for a
		// load already running.
		if (requestCode == 111) {
			loadTask = new LoadTask();
			loadTask.execute();
		}
	}
	
	@Override
	public boolean onClose() {
		// Returning false lets the SearchView clear and collapse itself as usual.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		
	    Intent intent = new Intent(appContext, ForumSearchActivity.class);
	    intent.putExtra("ARG_MODULE_ID", moduleId);
	    intent.putExtra("ARG_SEARCH_QUERY", query);
	    getActivity().startActivity(intent);        
	    
	    // The search item is collapsed after the activity starts, so the next search begins from
	    // the icon. Returning true tells SearchView the submit was handled.
	    searchMenuItem.collapseActionView();
	    
		return true;  
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	
	// Private Task - LoadTask
	private final class LoadTask extends AsyncLoader {
		public LoadTask() {
		}

		@Override
		protected void onPreExecute() {
			try {
				// If getView() returns null or the bar is missing, the exception is logged and the
				// load still runs.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected Object doInBackground() {
			// onPostExecute ignores the Boolean returned here, so the cards are rebuilt even when
			// loading failed, from whatever state account holds.
			return loadSession();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Skipped once the fragment is detached, since getString and getActivity need a host.
			if (isAdded()) {
				
				// Add account card
				ForumAccountCard account = new ForumAccountCard(appContext);
				account.w();

				// On the first load the view receives the new card through setCard. On later loads
				// the new card is passed to a() instead, so a refresh rebuilds the rows from the
				// current account state.
				if (accountCard.getCard() == null) {
					accountCard.setCard(account);
				} else {
					accountCard.a(account);
				}
				
				accountCard.setVisibility(View.VISIBLE);
				
				// Add forum menu
				ForumMenuCard forum = new ForumMenuCard(appContext);
				forum.w();

				if (forumCard.getCard() == null) {
					forumCard.setCard(forum);
				} else {
					forumCard.a(forum);
				}
				
				forumCard.setVisibility(View.VISIBLE);
				
				try {
					// The bar is not hidden at once: it fades out, and ProgressBarListener sets it
					// GONE when the fade ends.
					if (getView() != null) {
						ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
						
						// Fade out progressbar
						Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
						anim.setAnimationListener(new ProgressBarListener(progressBar));
						progressBar.startAnimation(anim);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected void onCancelled() {
		}

		private Boolean loadSession() {
			Boolean result = true;
			try {
				
				// Config is loaded only when absent, and sign-in happens only when no user is set.
				// For example, a refresh after a successful sign-in with config present calls
				// neither store method.
				if (account.forumConfig == null) {
					appContext.sessionStore.loadConfig(moduleId);
				}
				
				if (account.user == null) {
					// Saved credentials for this account are copied into the session store only if
					// it holds none yet, and this is done before signIn is called.
					if (!appContext.sessionStore.hasCredentials()) {
						String username = appContext.credentialStore.getUserName(account);
						String password = appContext.credentialStore.getPassword(account);
						appContext.sessionStore.setCredentials(username, password);
					}
					
					appContext.sessionStore.signIn(moduleId);
				}
			} catch (Exception ex) {
				// Any exception from loading the config or signing in is logged and turns the
				// result false.
				result = false;
				ErrorLogger.log(ex);
			}
			return result;
		}
	}
	
	// Private Task - SignOutTask
	private final class SignOutTask extends AsyncLoader {
		private boolean result;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground() {
			// The session store's cached user name and password are cleared whatever signOut
			// returns.
			result = appContext.sessionStore.signOut(moduleId);
			
			appContext.sessionStore.userName = null;
			appContext.sessionStore.password = null;
			return null;
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			try {
				isAdded();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
	
	/**
	 * Keeps a reference to the bar so it can be set GONE at the end of the fade, which leaves it
	 * out of the layout afterwards.
	 */
	final class ProgressBarListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public ProgressBarListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the account card from the fragment's account: a() makes the header, c() the row list,
	 * a(c_2, View) fills one row view and d() picks the row layout.
	 */
	public final class ForumAccountCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
		
		/**
		 * Replaced by a new list on each c() call, so rows never carry over between loads.
		 */
		private List<c_2> items;

		public ForumAccountCard(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// A signed-in user with a non-empty user name gets that name and avatar URL in the
			// header. Otherwise the header shows the generic account label with no iconUrl, which
			// makes the header show a default avatar.
			AccountHeader header = new AccountHeader(v);
			
			if (account.isSignedIn() && !TextUtils.isEmpty(account.user.userName)) {
				header.A = account.user.userName;
				header.iconUrl = account.user.avatarUrl;
			} else {
				header.A = getString(R.string.account);
			}
			
			return header;
		}

		@Override
		protected void b() {
			this.a(false);
		}

		@Override
		protected List<c_2> c() {
			// Rows are added in a fixed order. Signed out with sign-up enabled gives SIGNIN,
			// SIGNUP; signed in with messages and conversations enabled gives MESSAGE,
			// CONVERSATION, PROFILE, SIGNOUT.
			items = new ArrayList<c_2>();

			// Sign In
			if (!account.isSignedIn()) {
				AccountRow signinRow = new AccountRow(this);
				signinRow.title = getString(R.string.sign_in);
				signinRow.key = "SIGNIN";
				signinRow.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(signinRow);
			}
			
			// Sign Up
			if (!account.isSignedIn() && account.forumConfig != null && account.forumConfig.signUpEnabled != null && account.forumConfig.signUpEnabled.equals("1")) {
				AccountRow signupRow = new AccountRow(this);
				signupRow.title = getString(R.string.sign_up);
				signupRow.key = "SIGNUP";
				signupRow.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(signupRow);
			}
			
			// Messages
			if (account.isSignedIn() && account.isMessageEnabled()) {
				AccountRow messageRow = new AccountRow(this);
				messageRow.title = getString(R.string.messages);
				messageRow.key = "MESSAGE";
				messageRow.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(messageRow);
			}
			
			// Conversations
			if (account.isSignedIn() && account.isConversationEnabled()) {
				AccountRow conversationRow = new AccountRow(this);
				conversationRow.title = getString(R.string.conversations);
				conversationRow.key = "CONVERSATION";
				conversationRow.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(conversationRow);
			}
			
			// Profile
			if (account.isSignedIn()) {
				AccountRow memberRow = new AccountRow(this);
				memberRow.title = getString(R.string.profile);
				memberRow.key = "PROFILE";
				memberRow.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(memberRow);
			}
			
			if (account.isSignedIn()) {
				AccountRow signoutRow = new AccountRow(this);
				signoutRow.title = getString(R.string.sign_out);
				signoutRow.key = "SIGNOUT";
				signoutRow.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(signoutRow);
			}
			
			return items;
		}

		@Override
		public View a(c_2 element, View convertView) {
			// The row layout must contain row_label, row_value and icon, or the calls below throw
			// a NullPointerException.
			TextView title = (TextView) convertView.findViewById(R.id.row_label);
			TextView value = (TextView) convertView.findViewById(R.id.row_value);

			ImageView imageview = (ImageView) convertView.findViewById(R.id.icon);

			AccountRow row = (AccountRow) element;
			title.setText(row.title);
			value.setText(row.subtitle);

			imageview.setImageResource(row.iconRes);
			// Each icon in both cards gets the same fixed tint at alpha 200 of 255, so the grey
			// source drawables all look alike.
			imageview.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int d() {
			// Uses the same DARK test as the fragment layout, so the rows match the page theme.
			if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
		
		/**
		 * iconUrl is set only for a signed-in user with a user name, and a(View) uses it to choose
		 * between the remote avatar and a themed default.
		 */
		public final class AccountHeader extends it.gmariotti.cardslib.library.a.i {

			public String iconUrl;
			
			public AccountHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (icon != null) {
						try {
							// A null or empty URL falls back to the dark or light default avatar,
							// using the same DARK test. Otherwise the URL is parsed and loaded. A
							// failure is logged and the title below is still set.
							if (TextUtils.isEmpty(iconUrl)) {
								if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
									icon.setController(com.facebook.drawee.a.a.a_2.a.b()
											.a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_dark).a())
											.a(false)
											.a(icon.getController())
											.c());
								} else {
									icon.setController(com.facebook.drawee.a.a.a_2.a.b()
											.a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_light).a())
											.a(false)
											.a(icon.getController())
											.c());
								}
							} else {
								icon.setController(com.facebook.drawee.a.a.a_2.a.b()
										.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(iconUrl)).a())
										.a(false)
										.a(icon.getController())
										.c());
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
					
					TextView titleTxt = (TextView) view.findViewById(R.id.card_header_title);
					if (titleTxt != null) {
						// A is assigned by the card's a() before the header is returned.
						titleTxt.setText(A);
						
						if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
							titleTxt.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							titleTxt.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}
		}
		
		/**
		 * Each row installs its own click handler, which acts only on key, so the keys tested here
		 * must match the strings set in c() exactly.
		 */
		public final class AccountRow extends a_3 {
			public String title;
			public String subtitle;
			public int iconRes;
			public String key;

			public AccountRow(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				
				a(new d_2() {
					@Override
					public void a(c_2 cardInner) {
						AccountRow row = (AccountRow) cardInner;
						
						if (row.key.equals("MESSAGE")) {
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (row.key.equals("CONVERSATION")) {
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (row.key.equals("SETTINGS")) {
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (row.key.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (row.key.equals("PROFILE")) {
							// The signed-in state is checked again at click time. The profile
							// activity gets the current user's name and id.
							if (account.isSignedIn()) {
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", account.user.userName);
								intent.putExtra("ARG_USER_ID", account.user.userId);
								getActivity().startActivity(intent);
							}
						} else if (row.key.equals("SIGNIN")) {
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started through the activity rather than the fragment, so the result
							// goes to the activity's onActivityResult.
							getActivity().startActivityForResult(intent, 3);
						} else if (row.key.equals("SIGNUP")) {
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);
						} else if (row.key.equals("SIGNOUT")) {
							
							new AlertDialog.Builder(getActivity())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.sign_out_prompt))
							.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The local user and saved credentials are cleared first. Then
									// SignOutTask is started, and MainActivity is refreshed
									// without waiting for that task. The cast assumes the host is
									// MainActivity.
									account.user = null;
									
									appContext.credentialStore.setUserName(account, null);
									appContext.credentialStore.setPassword(account, null);										
									
									new SignOutTask().execute();
									
									((MainActivity) getActivity()).refresh(); 
								}
							})
							.setNegativeButton(getString(R.string.no), null)
							.show();
							
						}
					}
				});
			}
		}
	}
	
	/**
	 * Has the same structure as the account card, with a fixed Forum title and rows for forum-wide
	 * pages instead of account actions.
	 */
	public final class ForumMenuCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
		
		private List<c_2> items;

		public ForumMenuCard(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// No iconUrl is set on this header, so its a(View) hides the icon view.
			ForumMenuHeader header = new ForumMenuHeader(v);
			header.A = getString(R.string.forum);
			return header;
		}

		@Override
		protected void b() {
			this.a(false);
		}

		@Override
		protected List<c_2> c() {
			// People needs a loaded config, an unrestricted account, and either guestPeopleEnabled
			// exactly "1" or a signed-in user. Statistics is always added, so the list has one or
			// two rows; with config null, only Statistics appears.
			items = new ArrayList<c_2>();

			// People
			if (account.forumConfig != null && !account.isRestricted() && ((account.forumConfig.guestPeopleEnabled != null && account.forumConfig.guestPeopleEnabled.equals("1")) || account.isSignedIn())) {
				ForumMenuRow row = new ForumMenuRow(this);
				row.title = getString(R.string.people);
				row.key = "PEOPLE";
				row.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(row);
			}
			
			// Statistics
			ForumMenuRow row = new ForumMenuRow(this);
			row.title = getString(R.string.statistics);
			row.key = "STATISTICS";
			row.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(row);
			
			return items;
		}

		@Override
		public View a(c_2 element, View convertView) {
			TextView title = (TextView) convertView.findViewById(R.id.row_label);
			TextView value = (TextView) convertView.findViewById(R.id.row_value);

			ImageView imageview = (ImageView) convertView.findViewById(R.id.icon);

			ForumMenuRow row = (ForumMenuRow) element;
			title.setText(row.title);
			value.setText(row.subtitle);

			imageview.setImageResource(row.iconRes);
			imageview.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int d() {
			// Uses the same DARK test as the account card, so both cards share row layouts.
			if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
		
		public final class ForumMenuHeader extends it.gmariotti.cardslib.library.a.i {

			public String iconUrl;
			
			public ForumMenuHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (icon != null) {
						// An empty or null URL hides the icon rather than showing a placeholder.
						if (TextUtils.isEmpty(iconUrl)) {
							icon.setVisibility(View.GONE);
						} else {
							try {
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
					
					TextView titleTxt = (TextView) view.findViewById(R.id.card_header_title);
					if (titleTxt != null) {
						titleTxt.setText(A);
						
						if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
							titleTxt.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							titleTxt.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}
				}
			}
		}
		
		public final class ForumMenuRow extends a_3 {
			public String title;
			public String subtitle;
			public int iconRes;
			public String key;

			/**
			 * Only the STATISTICS and PEOPLE keys open an activity, each passing the module id;
			 * any other key does nothing.
			 */
			public ForumMenuRow(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				
				a(new d_2() {
					@Override
					public void a(c_2 cardInner) {
						ForumMenuRow row = (ForumMenuRow) cardInner;
						
						if (row.key.equals("STATISTICS")) {
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (row.key.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
					}
				});
			}
		}
	}
}
