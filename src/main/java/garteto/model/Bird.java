package garteto.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pony (the server calls it a parrot). Built from the server's "parrot" object, whose keys are:
 * "user_parrot_id" (String, required), "parrot_id" (numeric String, the kind: atlas and image key),
 * "type_id" (skeleton folder), "cage_id" (numeric String, "-1" = none), "cage_number" (numeric
 * String, the group), "color" (numeric String), "specie", "name", "display_name", "image_name",
 * "type" ("ordinary" …), "ability" ("music" …), "variant", "folder" (cache folder of its images),
 * "theme" ("-1" = none), "stage" (1 egg, 2 baby, 3 adult), "grow_time" (ticks left),
 * "grow_duration", "breed_cooldown" (ms), "happiness", "hunger", "dirty",
 * "value", "max_stat", "scale", "can_breed" (0/1), "bundled" (0/1), "embed" (0/1),
 * "coin_reward", "exp_reward", "feather_reward", "clothes" [String]. Only "user_parrot_id" is
 * required. The sync writes back user_parrot_id, happiness, hunger, value, stage, can_breed and
 * grow_time.
 */
public class Bird {

	public String id;
	public String birdId;
	public String typeId;
	public String cageId = "-1";
	public String cageNumber = "0";
	public String color = "0";
	public String specie = "";
	public String name = "";
	public String displayName = "";
	public String imageName = "";
	public String type = "";
	public String ability = "";
	public String variant = "";
	public String folder = "";
	/** the theme the bird belongs to, "-1" = none */
	public String theme = "-1";

	/** 1 egg, 2 baby, 3 adult */
	public int growthStage = 3;
	public int growTimer;
	public int maxStat = 100;
	public int coinReward;
	public int expReward;
	public int featherReward;
	/** "gender": 1 male, 0 female (BirdDialog's boy/girl picture) */
	public int gender;

	public long growDuration;
	public long breedCooldown;

	public float happiness;
	public float hunger;
	public float dirty;
	public float value;
	public float scale = 1f;

	public boolean canBreed;
	public boolean bundled;
	public boolean embed;
	public boolean fromEmbed;
	public boolean downloaded;
	public boolean locked;
	public boolean marked;
	public boolean finished;
	public boolean noBackground;

	/** ids of the worn clothes (Booster ids) */
	public ArrayList<String> clothes = new ArrayList<String>();

	public Bird() {
	}

	public Bird(JSONObject json) throws JSONException {
		id = json.getString("user_parrot_id");
		birdId = json.optString("parrot_id", "0");
		typeId = json.optString("type_id", birdId);
		cageId = json.optString("cage_id", "-1");
		cageNumber = json.optString("cage_number", "0");
		color = json.optString("color", "0");
		specie = json.optString("specie");
		name = json.optString("name");
		displayName = json.optString("display_name", name);
		imageName = json.optString("image_name", birdId);
		type = json.optString("type", "ordinary");
		ability = json.optString("ability");
		variant = json.optString("variant");
		folder = json.optString("folder", birdId);
		theme = json.optString("theme", "-1");
		growthStage = json.optInt("stage", 3);
		growTimer = json.optInt("grow_time");
		growDuration = json.optLong("grow_duration");
		breedCooldown = json.optLong("breed_cooldown");
		happiness = (float) json.optDouble("happiness", 0);
		hunger = (float) json.optDouble("hunger", 0);
		dirty = (float) json.optDouble("dirty", 0);
		value = (float) json.optDouble("value", 0);
		maxStat = json.optInt("max_stat", 100);
		scale = (float) json.optDouble("scale", 1);
		canBreed = json.optInt("can_breed") == 1;
		bundled = json.optInt("bundled") == 1;
		embed = json.optInt("embed") == 1;
		// an embedded bird's images come with the app, so nothing is downloaded for it
		fromEmbed = embed;
		coinReward = json.optInt("coin_reward");
		expReward = json.optInt("exp_reward");
		featherReward = json.optInt("feather_reward");
		gender = json.optInt("gender");
		JSONArray worn = json.optJSONArray("clothes");
		if (worn != null) {
			for (int i = 0; i < worn.length(); i++) {
				clothes.add(worn.getString(i));
			}
		}
	}

	/**
	 * An adult of the avatar's kind, as the shop and the shuffle board show it.
	 */
	public Bird(AvatarItem avatar) {
		id = avatar.getId();
		birdId = avatar.getId();
		typeId = avatar.typeId;
		name = avatar.getName();
		displayName = avatar.getName();
		imageName = avatar.getId();
		folder = avatar.getId();
		bundled = avatar.bundled;
		growthStage = 3;
	}

	public Bird copy() {
		Bird b = new Bird();
		b.id = id;
		b.birdId = birdId;
		b.typeId = typeId;
		b.cageId = cageId;
		b.cageNumber = cageNumber;
		b.color = color;
		b.specie = specie;
		b.name = name;
		b.displayName = displayName;
		b.imageName = imageName;
		b.type = type;
		b.ability = ability;
		b.variant = variant;
		b.folder = folder;
		b.theme = theme;
		b.growthStage = growthStage;
		b.growTimer = growTimer;
		b.maxStat = maxStat;
		b.coinReward = coinReward;
		b.expReward = expReward;
		b.featherReward = featherReward;
		b.gender = gender;
		b.growDuration = growDuration;
		b.breedCooldown = breedCooldown;
		b.happiness = happiness;
		b.hunger = hunger;
		b.dirty = dirty;
		b.value = value;
		b.scale = scale;
		b.canBreed = canBreed;
		b.bundled = bundled;
		b.embed = embed;
		b.fromEmbed = fromEmbed;
		b.downloaded = downloaded;
		b.locked = locked;
		b.marked = marked;
		b.finished = finished;
		b.noBackground = noBackground;
		b.clothes = new ArrayList<String>(clothes);
		return b;
	}

	/** the growth stage as the sync sends it under "stage" */
	public int getStage() {
		return growthStage;
	}
}
