package com.wellaren.model.forum;

/**
 * A forum's figures; null where the forum does not give one.
 */
public class ForumStatistics {
	public Integer totalThreads;
	public Integer totalPosts;
	public Integer totalMembers;
	public Integer activeMembers;
	public Integer totalOnline;
	public Integer guestOnline;
}
