package garteto.model;

/**
 * When (seconds) a user was last given the Easter gift.
 */
public class GiftRecord {

	public String userId;
	public long timestamp;

	public GiftRecord(String userId, long timestamp) {
		this.userId = userId;
		this.timestamp = timestamp;
	}
}
