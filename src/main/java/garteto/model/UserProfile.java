/*
 * Holds one player's profile along with their cage and garden slots. The JSON constructor accepts
 * two shapes, told apart by first_name. parseCages splits the cages array into two lists, each
 * with its own running index. findSlot and selectSlot search cages first, then gardens, so
 * parseCages must run first.
 */
package garteto.model;

import java.util.ArrayList;

import com.socialin.android.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
	public long   experience;
	public String uid;
	public String firstName;
	public String lastName;
	public String picUrl;
	public int    level;
	public boolean ready = false;

	public boolean inGarden = false;
	public int selectedIndex = 0;
	
	public UserProfile(){
		
	}
	
	public UserProfile(JSONObject json) {
		try {
			if (json.has("first_name")){
				uid = json.getString("uid");
				firstName = json.getString("first_name");
				lastName = json.getString("last_name");
				picUrl = json.getString("pic_square");
			}else{
				// In this shape picUrl stays null and lastName is empty; a missing key is logged
				// and leaves later fields unset.
				uid = json.getString("user_id");
				firstName = json.getString("name");
				lastName = "";
			}
			experience = json.getLong("experience");
			level = json.getInt("level");
		} catch (JSONException e) {
			DebugLog.error("", e);
		}
	}

	
	public ArrayList<Cage> cageSlots;
	public ArrayList<Cage> gardenSlots;
	
	
	public void parseCages(JSONObject json) throws JSONException {
		
		cageSlots = new ArrayList<Cage>();
		gardenSlots = new ArrayList<Cage>();
		JSONArray cages = json.getJSONArray("cages");
		int gardenIndex = 0, cageIndex = 0;
		for(int i = 0; i < cages.length(); i++) {
			JSONObject cage = cages.getJSONObject(i);
			if (cage.getString("type").equals("garden")) {
				Cage c = new Cage(cage, gardenIndex);
				gardenSlots.add(c);
				gardenIndex++;
			} else {
	            Cage c = new Cage(cage, cageIndex);
	            cageSlots.add(c);
	            cageIndex++;
            }
		}
		// Details go only to the first non-garden slot; input with no such cage throws
		// IndexOutOfBoundsException.
		cageSlots.get(0).parseDetails(json);
	}


	public Cage findSlot(String id) {
		for(int i = 0; i < cageSlots.size(); i++){
			Cage c = cageSlots.get(i);
			if (id.equals(c.id)) {
				return c;
			}
		}
		
		for(int i = 0; i < gardenSlots.size(); i++) {
            Cage c = gardenSlots.get(i);
            if (id.equals(c.id)) {
            	return c;
            }
		}
		
		return null;
	}

	public void selectSlot(String id) {
		for(int i = 0; i < cageSlots.size(); i++){
			Cage c = cageSlots.get(i);
			if (id.equals(c.id)) {
				selectedIndex = i;
				inGarden = false;
				return;
			}
		}
		
		// This loop does not return, so with duplicate garden ids the last match wins.
		for(int i = 0; i < gardenSlots.size(); i++){
			Cage c = gardenSlots.get(i);
			if (id.equals(c.id)) {
				selectedIndex = i;
				inGarden = true;
			}
		}
	}
}
