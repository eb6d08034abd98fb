package garteto.model;

/**
 * Who opened a purchase and when (seconds).
 */
public class PurchaseInfo {

	public String userId;
	public long timestamp;

	public PurchaseInfo(String userId, long timestamp) {
		this.userId = userId;
		this.timestamp = timestamp;
	}
}
