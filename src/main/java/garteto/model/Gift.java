/*
 * Builds a gift record from a JSON object, reading its id, good id, type, claim and expire times,
 * sender and message.
 */
package garteto.model;

import org.json.JSONObject;

public class Gift {

	public int	id;
	public int	goodId;
	public String	type;
	public int	claimTime;
	public int	expireTime;
	public String	senderId;
	public String	senderName	= "";
	public String	message		= "";

	public Gift(JSONObject data) {
		// Keys are read in order and any exception is swallowed, so a missing required key leaves
		// it and every later field unset, with senderName and message keeping their empty
		// defaults.
		try {
			id = data.getInt("id");
			goodId = data.getInt("good_id");
			type = data.getString("type");
			claimTime = data.getInt("claim_time");
			expireTime = data.getInt("expire_time");
			senderId = data.getString("sender_id");
			message = data.optString("message", "");
			if (message == null) {
				message = "";
			}
			if (data.getString("sender_name") != null)
				senderName = data.getString("sender_name");
		} catch (Exception e) {
		}
	}
}
