package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game's server, which can't be had here: the API that garteto.api.ApiClient
 * calls (form POSTs to /api/&lt;endpoint&gt;, JSON answers) and the static file hosts (GET
 * /&lt;path&gt; answers stubs/server/files/&lt;path&gt;, 404 when missing), whatever the host named in
 * the request, so that the JVM's http.proxyHost/http.proxyPort can point every HTTP request of the
 * game at it. Users (coins, feathers, experience, cages with their birds and items, gifts, roulette
 * goods) live in memory and every answer is computed from them. The game config is
 * stubs/server/config.json. start() serves on a free port of 127.0.0.1 and returns it.
 */
public class GameServer {

	/** the kinds of creature it knows; a kind's files are birds/&lt;kind&gt;/... and xml/&lt;kind&gt;.xml */
	static final String[] KINDS = { "1", "2", "3" };
	/** the cage item resources; an item's files are items/&lt;name&gt;/pack and pack.png */
	static final String[] ITEMS = { "feeder1", "stick1", "toy1" };
	/** the pet list's bred kinds: kind, father's kind, mother's kind */
	static final String[][] PETS = { { "3", "1", "2" } };
	/** how long (ms) a parent can't breed again */
	static final long BREED_COOLDOWN = 60000;

	private static HttpServer server;
	private static File root;
	private static JSONObject config;
	private static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, String> userByClient = new HashMap<String, String>();
	private static int nextId = 1000;

	/** serves stubs/server (or the folder in -Dstandin.root) on a free port of 127.0.0.1 */
	public static synchronized int start() throws IOException {
		if (server == null) {
			root = new File(System.getProperty("standin.root", "stubs/server"));
			try {
				config = new JSONObject(new String(Files.readAllBytes(new File(root, "config.json").toPath()), "UTF-8"));
				// the Easter event of the config, or as the setting standin.easter (1 on, 0 off) says
				config.put("enable_easter", Integer.getInteger("standin.easter", config.getInt("enable_easter")));
			} catch (JSONException e) {
				throw new IOException("config.json", e);
			}
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					GameServer.handle(exchange);
				}
			});
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** forgets every user */
	public static synchronized void reset() {
		users.clear();
		userByClient.clear();
	}

	/** a copy of a user's stored state, or null */
	public static synchronized JSONObject user(String userId) throws JSONException {
		JSONObject u = users.get(userId);
		return u == null ? null : new JSONObject(u.toString());
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("/api/")) {
				Map<String, String> form = form(exchange);
				synchronized (GameServer.class) {
					body = api(path.substring(5), form, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").toString().getBytes("UTF-8");
				}
			} else {
				File file = new File(root, "files" + path).getCanonicalFile();
				if (!file.getPath().startsWith(new File(root, "files").getCanonicalPath() + File.separator) || !file.isFile()) {
					throw new Refused(404, "no file " + path);
				}
				body = Files.readAllBytes(file.toPath());
				type = "application/octet-stream";
			}
		} catch (Refused e) {
			status = e.status;
			body = ("{\"error\":" + JSONObject.quote(e.getMessage()) + "}").getBytes("UTF-8");
		} catch (Exception e) {
			status = 500;
			body = ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** an answer with an error status */
	static class Refused extends Exception {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static JSONObject api(String endpoint, Map<String, String> f, String base) throws Exception {
		JSONObject answer = new JSONObject();
		if (endpoint.equals("login")) {
			String userId = userByClient.get(f.get("client_id"));
			if (userId == null) {
				return answer.put("status", "0");
			}
			return answer.put("status", "1").put("user_id", userId).put("socialin_id", "");
		}
		if (endpoint.equals("log_error")) {
			System.err.println("client error: " + f.get("message"));
			return answer;
		}
		if (endpoint.equals("user")) {
			JSONObject u = users.get(f.get("user_id"));
			if (!"-1".equals(opt(f, "owner_id", "-1"))) {
				u = find(f.get("owner_id"));
			} else if (u == null || "1".equals(f.get("new_game"))) {
				u = newUser(f.get("client_id"));
			}
			JSONObject out = cageAnswer(u).put("user", publicUser(u)).put("config", config);
			out.put("gifts", u.getJSONArray("gifts"));
			shopExtras(u, out);
			JSONArray racers = new JSONArray();
			for (JSONObject other : users.values()) {
				if (other != u) {
					racers.put(new JSONObject().put("user_id", other.getString("user_id")).put("name", other.getString("name"))
							.put("experience", other.getLong("experience")).put("level", other.getInt("level")));
				}
			}
			return out.put("racers", racers);
		}
		if (endpoint.equals("cage/resources")) {
			return resources(base, f);
		}

		JSONObject u = find(f.get("user_id"));
		if (endpoint.startsWith("breed")) {
			return breed(u, endpoint, f, base);
		}
		if (endpoint.equals("cages")) {
			return cageAnswer("-1".equals(opt(f, "owner_id", "-1")) ? u : find(f.get("owner_id")));
		} else if (endpoint.equals("cage")) {
			return contents(cage(f.get("cage_id")));
		} else if (endpoint.equals("creature_counts")) {
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (JSONObject bird : all(u, "birds")) {
				String kind = bird.getString("parrot_id");
				counts.put(kind, counts.containsKey(kind) ? counts.get(kind) + 1 : 1);
			}
			JSONArray arr = new JSONArray();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				arr.put(new JSONObject().put("creature_id", Integer.parseInt(e.getKey())).put("count", e.getValue()));
			}
			return answer.put("creature_counts", arr);
		} else if (endpoint.equals("user/change_name") || endpoint.equals("user/update_name")) {
			String name = need(f, "name");
			for (JSONObject other : users.values()) {
				if (other != u && other.getString("name").equals(name)) {
					// taken: the current name is the answer
					return answer.put("name", u.getString("name"));
				}
			}
			u.put("name", name);
			return answer.put("name", name);
		} else if (endpoint.equals("gift/send")) {
			return sendGift(u, f);
		} else if (endpoint.equals("roulette/goods")) {
			return answer.put("values", u.getJSONArray("goods"));
		} else if (endpoint.equals("shuffle/rooms")) {
			return rooms(base, Integer.parseInt(opt(f, "level", "1")), Integer.parseInt(opt(f, "round", "0")));
		} else if (endpoint.equals("shuffle/reset")) {
			return answer;
		} else if (endpoint.equals("creature/buy")) {
			JSONObject bird = newBird(u, currentCage(u, f), need(f, "creature_id"), opt(f, "name", "Pony")).put("gender", Integer.parseInt(opt(f, "gender", "1")));
			offerBought(u, f);
			return answer.put("parrot", bird).put("resources", birdResources(base, bird.getString("parrot_id")));
		} else if (endpoint.equals("bird/sell")) {
			JSONObject bird = bird(u, need(f, "bird_id"));
			JSONArray birds = cage(bird.getString("cage_id")).getJSONArray("birds");
			birds.remove(indexOf(birds, "user_parrot_id", bird.getString("user_parrot_id")));
			// the sale pays the bird's reward, as the client shows it (in coins unless it has a feather reward)
			String paid = bird.getInt("feather_reward") == 0 ? "coins" : "feathers";
			u.put(paid, u.getLong(paid) + bird.getInt(paid.equals("coins") ? "coin_reward" : "feather_reward"));
			u.put("experience", u.getLong("experience") + bird.getInt("exp_reward"));
			return answer;
		} else if (endpoint.equals("bird/rename")) {
			bird(u, need(f, "bird_id")).put("name", need(f, "name"));
			return answer;
		} else if (endpoint.equals("bird/switch_cage")) {
			JSONObject bird = bird(u, need(f, "bird_id"));
			JSONObject target = cage(need(f, "target_cage_id"));
			if (!target.getString("owner_id").equals(u.getString("user_id"))) {
				throw new Refused(403, "not your cage");
			}
			JSONArray from = cage(bird.getString("cage_id")).getJSONArray("birds");
			from.remove(indexOf(from, "user_parrot_id", bird.getString("user_parrot_id")));
			target.getJSONArray("birds").put(bird.put("cage_id", target.getString("id")));
			return answer;
		} else if (endpoint.equals("dress")) {
			JSONObject bird = bird(u, need(f, "bird_id"));
			JSONArray clothes = bird.optJSONArray("clothes");
			JSONArray worn = new JSONArray();
			for (int i = 0; clothes != null && i < clothes.length(); i++) {
				if (!clothes.getString(i).equals(f.get("old_item_id"))) {
					worn.put(clothes.getString(i));
				}
			}
			bird.put("clothes", worn.put(need(f, "item_id")));
			if ("1".equals(f.get("paid"))) {
				// a bought item is charged here: in coins only when it has no feather price
				JSONArray boosters = new JSONObject(new String(Files.readAllBytes(new File(root, "files/items/shop_items.json").toPath()), "UTF-8")).getJSONArray("boosters");
				JSONObject booster = boosters.getJSONObject(indexOf(boosters, "id", f.get("item_id")));
				String price = booster.getInt("feather_price") == 0 ? "coins" : "feathers";
				u.put(price, u.getLong(price) - booster.getInt(price.equals("coins") ? "coin_price" : "feather_price"));
			}
			return answer;
		} else if (endpoint.equals("theme")) {
			String back = "backgrounds/" + need(f, "theme_id") + ".png";
			currentCage(u, f).put("theme", back).put("theme_embed", 0);
			return answer.put("url", base).put("back", back);
		} else if (endpoint.equals("cage/sync")) {
			// the client's "candies" are its extra currency earned or spent
			for (String key : new String[] { "coins", "experience", "feathers", "candies" }) {
				String to = key.equals("candies") ? "extra_currency" : key;
				u.put(to, u.getLong(to) + Long.parseLong(opt(f, key, "0")));
			}
			JSONArray levels = config.getJSONArray("leveling");
			int level = u.getInt("level");
			while (level < levels.length() - 1 && u.getLong("experience") >= levels.getLong(level)) {
				level++;
			}
			u.put("level", level).put("bird_counter", Integer.parseInt(opt(f, "bird_counter", "0")));
			// a bird or item gone meanwhile (sold, moved away) is skipped
			JSONArray items = new JSONArray(opt(f, "items", "[]"));
			for (int i = 0; i < items.length(); i++) {
				for (JSONObject item : all(u, "items")) {
					if (item.getString("user_item_id").equals(items.getJSONObject(i).getString("user_item_id"))) {
						item.put("value", items.getJSONObject(i).getDouble("value"));
					}
				}
			}
			JSONArray birds = new JSONArray(opt(f, "birds", "[]"));
			for (int i = 0; i < birds.length(); i++) {
				JSONObject sent = birds.getJSONObject(i);
				for (JSONObject bird : all(u, "birds")) {
					if (bird.getString("user_parrot_id").equals(sent.getString("user_parrot_id"))) {
						for (String key : new String[] { "happiness", "hunger", "value", "stage", "can_breed" }) {
							bird.put(key, sent.get(key));
						}
						if (sent.has("grow_time")) {
							bird.put("grow_time", sent.getInt("grow_time")).put("grow_set", System.currentTimeMillis());
						}
					}
				}
			}
			JSONArray gifts = new JSONArray(opt(f, "gifts", "[]"));
			for (int i = 0; i < gifts.length(); i++) {
				int at = indexOf(u.getJSONArray("gifts"), "id", gifts.get(i).toString());
				if (at >= 0) {
					u.getJSONArray("gifts").remove(at);
				}
			}
			return answer;
		} else if (endpoint.equals("cage/clean")) {
			return cleanCage(u, cage(need(f, "cage_id")));
		} else if (endpoint.equals("bird/speed_up")) {
			grow(bird(u, need(f, "bird_id")), config.getInt("speed_up_time"));
			return answer;
		} else if (endpoint.equals("cage/save")) {
			currentCage(u, f).put("level", new JSONObject(need(f, "level")));
			return answer;
		} else if (endpoint.equals("race/opponents")) {
			// up to three birds of other players; with no other player yet, the player's own race
			JSONArray candidates = new JSONArray();
			for (JSONObject other : users.values()) {
				for (JSONObject bird : other != u ? all(other, "birds") : new JSONObject[0]) {
					candidates.put(bird);
				}
			}
			for (JSONObject bird : candidates.length() == 0 ? all(u, "birds") : new JSONObject[0]) {
				candidates.put(bird);
			}
			JSONArray parrots = new JSONArray();
			for (int i = 0; i < candidates.length() && i < 3; i++) {
				JSONObject bird = candidates.getJSONObject(i);
				parrots.put(new JSONObject().put("parrot", bird).put("resource", birdResources(base, bird.getString("parrot_id"))));
			}
			return answer.put("parrots", parrots);
		} else if (endpoint.equals("item/claim")) {
			String id = need(f, "id");
			if ("bird".equals(f.get("type"))) {
				String kind = KINDS[Math.abs(id.hashCode()) % KINDS.length];
				JSONObject bird = newBird(u, currentCage(u, f), kind, "Pony");
				return answer.put("parrot", bird).put("resources", birdResources(base, kind));
			}
			String name = ITEMS[Math.abs(id.hashCode()) % ITEMS.length];
			JSONObject item = newItem(currentCage(u, f), id, name).put("position", opt(f, "position", ""));
			JSONArray images = new JSONArray().put("items/" + name + "/pack").put("items/" + name + "/pack.png");
			return answer.put("item", item).put("resources", new JSONObject().put("url", base).put("item", new JSONObject().put("images", images)));
		}
		throw new Refused(404, "unknown endpoint " + endpoint);
	}

	/**
	 * breed/log: the user's breed log; breed: two adults of the user's that can breed (first_id, second_id) have an
	 * egg in their cage, of the pet list's kind with their kinds as parents, else of the first's kind; they can't
	 * breed for a while. Two kinds that differ cost cross_breeding_price feathers once free_cross_breeding_count
	 * are used and pay cross_breeding_exp, one kind pays breeding_exp; the elixir (elixir_id) costs its price.
	 */
	static JSONObject breed(JSONObject u, String endpoint, Map<String, String> f, String base) throws Exception {
		JSONArray log = u.has("breed_log") ? u.getJSONArray("breed_log") : new JSONArray();
		u.put("breed_log", log);
		if (endpoint.equals("breed/log")) {
			return new JSONObject().put("log", log);
		}
		JSONObject[] parents = { bird(u, need(f, "first_id")), bird(u, need(f, "second_id")) };
		for (JSONObject parent : parents) {
			if (parent.getInt("stage") != 3 || parent.getInt("can_breed") == 0 || parents[0] == parents[1]) {
				throw new Refused(403, "can't breed " + parent.getString("user_parrot_id"));
			}
		}
		String father = parents[0].getString("parrot_id"), mother = parents[1].getString("parrot_id"), kind = father;
		boolean cross = !father.equals(mother);
		int crosses = 0;
		for (int i = 0; i < log.length(); i++) {
			crosses += log.getJSONObject(i).getInt("cross");
		}
		int price = cross && crosses >= config.getInt("free_cross_breeding_count") ? config.getInt("cross_breeding_price") : 0;
		JSONArray elixirs = config.getJSONArray("elixir");
		price += f.get("elixir_id") == null ? 0 : elixirs.getJSONObject(indexOf(elixirs, "id", f.get("elixir_id"))).getInt("price");
		if (price > u.getLong("feathers")) {
			throw new Refused(402, "too few feathers");
		}
		for (String[] pet : PETS) {
			kind = pet[1].equals(father) && pet[2].equals(mother) || pet[1].equals(mother) && pet[2].equals(father) ? pet[0] : kind;
		}
		u.put("feathers", u.getLong("feathers") - price).put("experience", u.getLong("experience") + config.getInt(cross ? "cross_breeding_exp" : "breeding_exp"));
		for (JSONObject parent : parents) {
			parent.put("can_breed", 0).put("breed_cooldown", BREED_COOLDOWN);
		}
		JSONObject child = newBird(u, cage(parents[0].getString("cage_id")), kind, "Baby").put("stage", 1).put("grow_time", 60)
				.put("grow_duration", 60).put("can_breed", 0);
		JSONObject entry = new JSONObject().put("first_id", f.get("first_id")).put("second_id", f.get("second_id")).put("cross", cross ? 1 : 0).put("child", child);
		log.put(entry);
		return new JSONObject().put("parrot", child).put("resources", birdResources(base, kind)).put("log", entry)
				.put("feathers", -price).put("breed_cooldown", BREED_COOLDOWN);
	}

	static JSONObject newUser(String clientId) throws JSONException {
		String userId = String.valueOf(nextId++);
		JSONObject u = new JSONObject().put("user_id", userId).put("name", "Player " + userId).put("level", 1).put("experience", 0)
				.put("coins", 500).put("feathers", 20).put("extra_currency", 0).put("bird_counter", 0);
		JSONObject cage = new JSONObject().put("id", String.valueOf(nextId++)).put("type", "cage").put("name", "cage1").put("owner_id", userId)
				.put("room_id", "-1").put("theme", "backgrounds/1.png").put("theme_embed", 0).put("birds", new JSONArray()).put("items", new JSONArray());
		// a second, empty cage the player's birds can be moved into
		JSONObject cage2 = new JSONObject(cage.toString()).put("id", String.valueOf(nextId++)).put("name", "cage2");
		u.put("cages", new JSONArray().put(cage).put(cage2)).put("gifts", new JSONArray());
		newBird(u, cage, KINDS[0], "Star");
		newBird(u, cage, KINDS[1], "Bella");
		newItem(cage, "1", ITEMS[0]).put("kind", 4).put("feed", 1);
		newItem(cage, "2", ITEMS[1]).put("kind", 4).put("standable", 1);
		JSONArray goods = new JSONArray();
		JSONArray staff = config.getJSONArray("roulette_staff");
		for (int i = 0; i < staff.length(); i++) {
			goods.put(new JSONObject().put("id", staff.getInt(i)).put("count", 1).put("quantity", 0).put("wheel_index", i).put("amount", 1));
		}
		u.put("goods", goods);
		newShopExtras(u, cage);
		users.put(userId, u);
		if (clientId != null) {
			userByClient.put(clientId, userId);
		}
		return u;
	}

	/**
	 * A gift from the user to a friend (receiver_id), as another player's game sends it: it waits in
	 * the friend's "gifts", which the user answer carries, until a cage sync acknowledges it. An
	 * extra_currency gift's amount is the friend's "inventory" amount, which the client credits.
	 */
	static JSONObject sendGift(JSONObject u, Map<String, String> f) throws Exception {
		JSONObject friend = find(need(f, "receiver_id"));
		friend.getJSONArray("gifts").put(new JSONObject().put("id", nextId++).put("good_id", Integer.parseInt(opt(f, "good_id", "0")))
				.put("type", need(f, "type")).put("claim_time", System.currentTimeMillis() / 1000).put("expire_time", 0)
				.put("sender_id", u.getString("user_id")).put("sender_name", u.getString("name")).put("message", opt(f, "message", "")));
		if (f.get("type").equals("extra_currency")) {
			friend.put("inventory", new JSONObject().put("id", 0).put("amount", Integer.parseInt(need(f, "amount"))));
		}
		return new JSONObject();
	}

	static JSONObject newBird(JSONObject u, JSONObject cage, String kind, String name) throws JSONException {
		JSONObject bird = new JSONObject().put("user_parrot_id", String.valueOf(nextId++)).put("parrot_id", kind).put("type_id", kind)
				.put("folder", kind).put("cage_id", cage.getString("id")).put("cage_number", "0").put("color", "0").put("specie", kind)
				.put("name", name).put("type", "ordinary").put("stage", 3).put("happiness", 100).put("hunger", 100).put("value", 100)
				.put("max_stat", 100).put("coin_reward", 100).put("feather_reward", 0).put("exp_reward", 10).put("can_breed", 1).put("bundled", 0).put("embed", 0).put("clothes", new JSONArray());
		cage.getJSONArray("birds").put(bird);
		return bird;
	}

	static JSONObject newItem(JSONObject cage, String itemId, String name) throws JSONException {
		JSONObject item = new JSONObject().put("user_item_id", String.valueOf(nextId++)).put("item_id", itemId).put("pack_id", "1")
				.put("atlas", name).put("region", name).put("kind", 0).put("value", 100).put("user_item", 1);
		cage.getJSONArray("items").put(item);
		return item;
	}

	/**
	 * What a new player is offered besides: the special offer of a pony (shop avatar 2) with coins and
	 * feathers, a basket in the cage that a friend left with a bonus, and an item of the collections
	 * to collect (both placed by the game, not the player's items).
	 */
	static void newShopExtras(JSONObject u, JSONObject cage) throws JSONException {
		u.put("offers", new JSONArray().put(new JSONObject().put("title", "Misty's deal").put("description", "A pony and more for less").put("time_left", 86400)
				.put("details", new JSONObject().put("coins", 100).put("diamonds", 5).put("currency", "coin").put("item_id", "2").put("new_price", "300").put("old_price", "900"))));
		String basket = newItem(cage, "7", "toy1").put("user_item", 0).getString("user_item_id");
		u.put("baskets", new JSONArray().put(new JSONObject().put("user_item_id", Integer.parseInt(basket)).put("sender_id", "1")));
		u.put("bonus_lists", new JSONObject().put(basket, new JSONArray().put(new JSONObject().put("coins", 30).put("exp", 5).put("feathers", 2))));
		String collectable = newItem(cage, "8", "toy1").put("user_item", 0).getString("user_item_id");
		// both stand on the floor beside the feeder, not in front of it
		cage.put("level", new JSONObject().put(basket, new JSONObject().put("x", 200).put("y", 84)).put(collectable, new JSONObject().put("x", 330).put("y", 84)));
	}

	/** the offers, baskets and bonus lists of the user answer */
	static void shopExtras(JSONObject u, JSONObject out) throws JSONException {
		for (String key : new String[] { "offers", "baskets", "bonus_lists" }) {
			out.put(key, u.get(key));
		}
	}

	/** a creature bought as an offer's (source 3) ends the offer of that creature */
	static void offerBought(JSONObject u, Map<String, String> f) throws JSONException {
		JSONArray offers = u.getJSONArray("offers");
		for (int i = offers.length() - 1; "3".equals(f.get("source")) && i >= 0; i--) {
			if (offers.getJSONObject(i).getJSONObject("details").getString("item_id").equals(f.get("creature_id"))) {
				offers.remove(i);
			}
		}
	}

	/** the cage list of a user with the first cage's contents */
	static JSONObject cageAnswer(JSONObject u) throws JSONException {
		JSONArray slots = new JSONArray();
		JSONArray cages = u.getJSONArray("cages");
		for (int i = 0; i < cages.length(); i++) {
			JSONObject slot = new JSONObject(cages.getJSONObject(i).toString());
			slot.remove("birds");
			slot.remove("items");
			slot.remove("level");
			slots.put(slot);
		}
		return contents(cages.getJSONObject(0)).put("cages", slots);
	}

	static JSONObject contents(JSONObject cage) throws JSONException {
		for (int i = 0; i < cage.getJSONArray("birds").length(); i++) {
			grow(cage.getJSONArray("birds").getJSONObject(i), 0);
		}
		JSONObject out = new JSONObject().put("birds", cage.getJSONArray("birds")).put("items", cage.getJSONArray("items"))
				.put("theme", cage.getString("theme")).put("theme_embed", cage.getInt("theme_embed")).put("dirty", dirty(cage));
		return cage.has("level") ? out.put("level", cage.getJSONObject("level")) : out;
	}

	/**
	 * A cage is dirty again once the seconds of the stand-in's setting standin.dirtySeconds (default an hour) have
	 * passed since it was last cleaned; a new cage starts clean.
	 */
	static int dirty(JSONObject cage) throws JSONException {
		if (!cage.has("cleaned")) {
			cage.put("cleaned", System.currentTimeMillis());
		}
		return System.currentTimeMillis() - cage.getLong("cleaned") >= Long.getLong("standin.dirtySeconds", 3600) * 1000 ? 1 : 0;
	}

	/**
	 * "Cage cleaned" (the client's UI action 4): the cage is clean from now on and the cleaner is paid as the client's
	 * reward rule 10 pays, in the own cage the repeat values (which default to the first-time ones).
	 */
	static JSONObject cleanCage(JSONObject u, JSONObject cage) throws JSONException {
		String repeat = cage.getString("owner_id").equals(u.getString("user_id")) ? "_repeat" : "";
		u.put("coins", u.getLong("coins") + config.optInt("clean_cage_money" + repeat, config.getInt("clean_cage_money")));
		u.put("experience", u.getLong("experience") + config.optInt("clean_cage_exp" + repeat, config.getInt("clean_cage_exp")));
		cage.put("cleaned", System.currentTimeMillis());
		return new JSONObject();
	}

	/**
	 * Counts the pony's grow time (seconds) down to now from when it was set (grow_set, ms), less cut seconds of a
	 * speed-up.
	 */
	static void grow(JSONObject bird, int cut) throws JSONException {
		long now = System.currentTimeMillis(), set = bird.optLong("grow_set", now), passed = (now - set) / 1000;
		bird.put("grow_time", Math.max(0, bird.optLong("grow_time") - passed - cut)).put("grow_set", set + passed * 1000);
	}

	static JSONObject publicUser(JSONObject u) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : new String[] { "user_id", "name", "level", "experience", "coins", "feathers", "extra_currency" }) {
			out.put(key, u.get(key));
		}
		out.putOpt("inventory", u.opt("inventory"));
		return out.put("server_time", System.currentTimeMillis() / 1000).put("race_price", config.getInt("race_price"));
	}

	/** every file of the resource set: all kinds and items (the client fetches those its cage uses) */
	static JSONObject resources(String base, Map<String, String> f) throws Exception {
		JSONArray birds = new JSONArray();
		JSONArray xmls = new JSONArray();
		for (String kind : KINDS) {
			birds.put(new JSONObject().put("images", birdResources(base, kind).getJSONObject("bird").getJSONArray("images")));
			xmls.put("xml/" + kind + ".xml");
		}
		JSONArray items = new JSONArray();
		for (String name : ITEMS) {
			items.put(new JSONObject().put("name", name).put("embed", 0).put("images", new JSONArray().put("items/" + name + "/pack").put("items/" + name + "/pack.png")));
		}
		String back = "backgrounds/1.png";
		JSONObject u = users.get(f.get("user_id"));
		for (JSONObject cage : u == null ? new JSONObject[0] : cages(u)) {
			if (cage.getString("name").equals(f.get("cage")) && !cage.getString("theme").isEmpty()) {
				back = cage.getString("theme");
				break;
			}
		}
		return new JSONObject().put("url", base).put("birds", birds).put("items", items).put("birds_xmls", xmls).put("back", back);
	}

	static JSONObject birdResources(String base, String kind) throws JSONException {
		JSONArray images = new JSONArray().put("birds/" + kind + "/pack").put("birds/" + kind + "/pack.png").put("birds/" + kind + "/skeleton.json");
		return new JSONObject().put("url", base).put("bird", new JSONObject().put("images", images)).put("bird_xml", "xml/" + kind + ".xml");
	}

	/** three rooms of rows x columns cards, one of them a creature, priced by level and round */
	static JSONObject rooms(String base, int level, int round) throws JSONException {
		JSONArray rooms = new JSONArray();
		JSONArray prices = new JSONArray();
		String[] types = { "coin", "feather", "extra_currency" };
		for (int r = 1; r <= 3; r++) {
			String kind = KINDS[(r + round) % KINDS.length];
			JSONArray cards = new JSONArray();
			for (int c = 1; c <= 9; c++) {
				boolean creature = c == r;
				cards.put(new JSONObject().put("id", c).put("type", creature ? "creature" : types[c % 3]).put("value", creature ? Integer.parseInt(kind) : 10 * c).put("collected", 0));
			}
			JSONObject room = birdResources(base, kind).put("room_id", r).put("price", 10 * r * Math.max(level, 1)).put("rows", 3).put("columns", 3)
					.put("start_time", 0).put("end_time", System.currentTimeMillis() / 1000 + 86400).put("button_text", "Open").put("card_key", r).put("cards", cards);
			rooms.put(room);
			JSONArray steps = new JSONArray();
			for (int n = 1; n <= 10; n++) {
				steps.put(new JSONObject().put("count", n).put("price", 5 * n * r));
			}
			prices.put(new JSONObject().put("room_id", r).put("prices", steps));
		}
		return new JSONObject().put("status", "ok").put("rooms", rooms).put("room_prices", prices);
	}

	static JSONObject find(String userId) throws Refused {
		JSONObject u = users.get(userId);
		if (u == null) {
			throw new Refused(404, "no user " + userId);
		}
		return u;
	}

	static JSONObject[] cages(JSONObject u) throws JSONException {
		JSONArray cages = u.getJSONArray("cages");
		JSONObject[] out = new JSONObject[cages.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = cages.getJSONObject(i);
		}
		return out;
	}

	static JSONObject cage(String cageId) throws Exception {
		for (JSONObject u : users.values()) {
			for (JSONObject cage : cages(u)) {
				if (cage.getString("id").equals(cageId)) {
					return cage;
				}
			}
		}
		throw new Refused(404, "no cage " + cageId);
	}

	/** the cage named by cage_id when it is the user's, else the user's first */
	static JSONObject currentCage(JSONObject u, Map<String, String> f) throws JSONException {
		for (JSONObject cage : cages(u)) {
			if (cage.getString("id").equals(f.get("cage_id"))) {
				return cage;
			}
		}
		return u.getJSONArray("cages").getJSONObject(0);
	}

	/** the birds or items ("birds", "items") of all the user's cages */
	static JSONObject[] all(JSONObject u, String what) throws JSONException {
		JSONArray all = new JSONArray();
		for (JSONObject cage : cages(u)) {
			for (int i = 0; i < cage.getJSONArray(what).length(); i++) {
				all.put(cage.getJSONArray(what).getJSONObject(i));
			}
		}
		JSONObject[] out = new JSONObject[all.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = all.getJSONObject(i);
		}
		return out;
	}

	static JSONObject bird(JSONObject u, String birdId) throws Exception {
		for (JSONObject bird : all(u, "birds")) {
			if (bird.getString("user_parrot_id").equals(birdId)) {
				return bird;
			}
		}
		throw new Refused(404, "no bird " + birdId);
	}



	/** the index of the element whose key (or, for plain values, itself) reads as value, or -1 */
	static int indexOf(JSONArray arr, String key, String value) throws JSONException {
		for (int i = 0; i < arr.length(); i++) {
			Object e = arr.get(i);
			if (String.valueOf(e instanceof JSONObject ? ((JSONObject) e).get(key) : e).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	static String need(Map<String, String> f, String key) throws Refused {
		if (f.get(key) == null) {
			throw new Refused(400, "missing " + key);
		}
		return f.get(key);
	}

	static String opt(Map<String, String> f, String key, String fallback) {
		return f.get(key) != null ? f.get(key) : fallback;
	}

	/** the query and form fields; a later field of the same name wins */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : ((query != null ? query + "&" : "") + bytes.toString("UTF-8")).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
