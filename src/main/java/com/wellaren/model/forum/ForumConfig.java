package com.wellaren.model.forum;

/**
 * A forum's config as the forum sends it: each flag "1" or "0".
 */
public class ForumConfig {
	public String signUpEnabled;
	public String guestPeopleEnabled;
	public String guestSearchEnabled;
	public String messageEnabled;
	public String conversationEnabled;
	public String restricted;
}
