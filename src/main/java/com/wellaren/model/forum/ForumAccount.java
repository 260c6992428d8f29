package com.wellaren.model.forum;

/**
 * A forum module's account: where the forum is, its session, its config and the signed-in user.
 */
public class ForumAccount {
	public long moduleId;
	public String forumUrl;
	public String session;
	public ForumConfig forumConfig;
	public ForumUser user;

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isGuestSearchEnabled() {
		return forumConfig != null && "1".equals(forumConfig.guestSearchEnabled);
	}

	public boolean isMessageEnabled() {
		return forumConfig != null && "1".equals(forumConfig.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return forumConfig != null && "1".equals(forumConfig.conversationEnabled);
	}

	public boolean isRestricted() {
		return forumConfig != null && "1".equals(forumConfig.restricted);
	}
}
