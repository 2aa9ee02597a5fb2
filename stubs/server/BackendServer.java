/*
 * Stand-in for the booking app's own backend server, which can't be had: a small working
 * replacement on com.sun.net.httpserver and fastjson. It loads stubs/server/seed.json, keeps its
 * state in memory and computes every answer from the request and that state. Requests are
 * form-encoded POSTs to /yx/json/<name>.action; every answer holds success and resultMessage.
 * It also serves small placeholder images (/img/...) and the licence server's check
 * (/api/getvalidate/...), which always refuses.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {

	public static final File SEED = new File("stubs/server/seed.json");

	private final HttpServer http;
	private final JSONObject data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<JSONObject> complaints = new ArrayList<JSONObject>();
	private final List<JSONObject> suggestions = new ArrayList<JSONObject>();

	/** Starts on 127.0.0.1 at the given port (0: any free port). */
	public BackendServer(int port) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(SEED.toPath()), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in listening on " + server.getBaseUrl());
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The release the server offers; a test sets a newer or forced one. */
	public synchronized void setRelease(int level, boolean forceUpdate) {
		data.getJSONObject("release").put("level", level);
		data.getJSONObject("release").put("forceUpdate", forceUpdate);
	}

	public synchronized List<JSONObject> getComplaints() {
		return complaints;
	}

	public synchronized List<JSONObject> getSuggestions() {
		return suggestions;
	}

	public synchronized JSONObject find(String table, String key, String value) {
		for (JSONObject row : rows(table)) {
			if (value != null && value.equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	private List<JSONObject> rows(String table) {
		return data.getJSONArray(table).toJavaList(JSONObject.class);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=UTF-8";
		if (path.startsWith("/img/")) {
			body = image(path);
			type = "image/png";
		} else if (path.startsWith("/api/getvalidate/")) {
			JSONObject licence = new JSONObject();
			licence.put("result", true);
			licence.put("status", "1");
			licence.put("expiredate", "2014-10-23");
			licence.put("tip", "This copy's licence has expired.");
			body = licence.toJSONString().getBytes("UTF-8");
		} else {
			String action = path.replaceFirst("^/yx/json/", "").replaceFirst("\\.action$", "");
			Map<String, String> params = parse(exchange.getRequestBody());
			JSONObject answer;
			synchronized (this) {
				try {
					answer = dispatch(action, params);
				} catch (Refusal e) {
					answer = fail(e.getMessage());
				} catch (RuntimeException e) {
					// a missing or malformed parameter
					answer = fail("Invalid request: " + e.getMessage());
				}
			}
			body = answer.toJSONString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parse(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** A solid square whose colour follows the name, so each photo differs. */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(path.hashCode() | 0x404040);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	private static JSONObject ok() {
		JSONObject answer = new JSONObject();
		answer.put("success", true);
		answer.put("resultMessage", "");
		return answer;
	}

	private static JSONObject fail(String message) {
		JSONObject answer = new JSONObject();
		answer.put("success", false);
		answer.put("resultMessage", message);
		return answer;
	}

	private static JSONObject list(List<?> resultList) {
		JSONObject answer = ok();
		answer.put("resultList", resultList);
		return answer;
	}

	private static <T> List<T> page(List<T> all, String pageIndex, String pageSize, int firstPage) {
		int size = Integer.parseInt(pageSize);
		int from = (Integer.parseInt(pageIndex) - firstPage) * size;
		return from < 0 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private JSONObject user(Map<String, String> params) {
		JSONObject user = find("users", "mobile", tokens.get(params.get("userToken")));
		if (user == null) {
			throw new Refusal("Please log in first");
		}
		return user;
	}

	private JSONObject shop(String bbToken) {
		JSONObject shop = find("shops", "bbToken", bbToken);
		if (shop == null) {
			throw new Refusal("No such barber shop");
		}
		return shop;
	}

	private JSONObject ownOrder(JSONObject user, String orderToken) {
		JSONObject order = find("orders", "yyToken", orderToken);
		if (order == null || !user.getString("mobile").equals(order.getString("mobile"))) {
			throw new Refusal("No such appointment");
		}
		return order;
	}

	private String photo(String name) {
		return getBaseUrl() + "img/" + name + ".png";
	}

	/** Great-circle distance in km between the shop and the given point. */
	private static double distance(JSONObject shop, Map<String, String> params) {
		double lat1 = Math.toRadians(shop.getDoubleValue("latitude"));
		double lat2 = Math.toRadians(Double.parseDouble(params.get("latitude")));
		double dLng = Math.toRadians(Double.parseDouble(params.get("longitude")) - shop.getDoubleValue("longitude"));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private JSONObject shopItem(JSONObject shop, Map<String, String> params) {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "bbToken", "name", "address", "score", "latitude", "longitude", "telephone" }) {
			item.put(key, shop.getString(key));
		}
		item.put("photoUrl", photo(shop.getString("bbToken")));
		item.put("juli", String.format("%.1fkm", distance(shop, params)));
		return item;
	}

	private List<JSONObject> barbers(JSONObject shop) {
		List<JSONObject> barbers = shop.getJSONArray("barbers").toJavaList(JSONObject.class);
		for (JSONObject barber : barbers) {
			barber.put("photoUrl", photo(barber.getString("lfsToken")));
		}
		return barbers;
	}

	private JSONObject dispatch(String action, final Map<String, String> params) {
		JSONObject answer = ok();
		JSONObject user;
		JSONObject order;
		switch (action) {
		case "getActiveCitiesList":
			return list(rows("cities"));
		case "getLatestVersion": {
			JSONObject release = data.getJSONObject("release");
			if (release.getIntValue("level") <= Integer.parseInt(params.get("level"))) {
				return fail("Already the newest version");
			}
			answer.putAll(release);
			return answer;
		}
		case "JsonUserLogin":
			user = find("users", "mobile", params.get("mobile"));
			if (user == null || !user.getString("password").equals(params.get("password"))) {
				return fail("Wrong mobile or password");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, user.getString("mobile"));
			answer.put("token", token);
			return answer;
		case "JsonUserRegister":
			if (find("users", "mobile", params.get("mobile")) != null) {
				return fail("This mobile is already registered");
			}
			user = new JSONObject();
			user.put("mobile", params.get("mobile"));
			user.put("password", params.get("password"));
			user.put("name", "");
			user.put("score", "0");
			user.put("cards", new JSONArray());
			data.getJSONArray("users").add(user);
			return answer;
		case "getInfoByToken":
			user = user(params);
			for (String key : new String[] { "name", "mobile", "score" }) {
				answer.put(key, user.getString(key));
			}
			return answer;
		case "searchBarberShopList": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String keyWord = params.get("keyWord");
			String city = params.get("countryId");
			for (JSONObject shop : rows("shops")) {
				if ((shop.getString("name").contains(keyWord) || shop.getString("address").contains(keyWord))
						&& (city.isEmpty() || city.equals(shop.getString("cityId")))) {
					found.add(shop);
				}
			}
			if ("1".equals(params.get("orderType"))) {
				Collections.sort(found, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(distance(a, params), distance(b, params));
					}
				});
			} else if ("2".equals(params.get("orderType"))) {
				Collections.sort(found, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score"));
					}
				});
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject shop : page(found, params.get("pageIndex"), params.get("pageSize"), 0)) {
				items.add(shopItem(shop, params));
			}
			return list(items);
		}
		case "getBarberShopListForMap": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject shop : rows("shops")) {
				if (shop.getString("name").contains(params.get("keyWord"))) {
					items.add(shopItem(shop, params));
				}
			}
			return list(items);
		}
		case "getBarberShopDetailsInfo": {
			JSONObject shop = shop(params.get("bbToken"));
			answer.putAll(shopItem(shop, params));
			answer.put("pricePhotoUrl", photo(shop.getString("bbToken") + "-price"));
			answer.put("lfsList", barbers(shop));
			return answer;
		}
		case "getBarberShopPingLunList": {
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject comment : rows("comments")) {
				if (comment.getString("bbToken").equals(params.get("barberShopToken"))) {
					comments.add(comment);
				}
			}
			Collections.sort(comments, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.getString("insertDateTimeStr").compareTo(a.getString("insertDateTimeStr"));
				}
			});
			return list(page(comments, params.get("pageIndex"), params.get("pageSize"), 1));
		}
		case "commentBarberShop": {
			user = user(params);
			JSONObject comment = new JSONObject();
			comment.put("bbToken", shop(params.get("bbToken")).getString("bbToken"));
			comment.put("mobile", user.getString("mobile"));
			comment.put("score", params.get("score"));
			comment.put("content", params.get("content"));
			comment.put("insertDateTimeStr", now());
			data.getJSONArray("comments").add(comment);
			return answer;
		}
		case "generateOrder":
			user = user(params);
			order = new JSONObject();
			order.put("yyToken", UUID.randomUUID().toString());
			order.put("mobile", user.getString("mobile"));
			order.put("bbToken", shop(params.get("bbToken")).getString("bbToken"));
			order.put("lfsToken", params.get("lfsToken"));
			order.put("arrvialDateTimeStr", params.get("arrvialDateTimeStr"));
			order.put("insertDateTimeStr", now());
			order.put("status", "0");
			data.getJSONArray("orders").add(order);
			answer.put("orderToken", order.getString("yyToken"));
			return answer;
		case "updateOrder":
			order = ownOrder(user(params), params.get("orderToken"));
			order.put("lfsToken", params.get("lfsToken"));
			order.put("arrvialDateTimeStr", params.get("arrvialDateTimeStr"));
			return answer;
		case "cancelOrder":
			order = ownOrder(user(params), params.get("orderToken"));
			if (!"0".equals(order.getString("status")) && !"1".equals(order.getString("status"))) {
				return fail("This appointment can no longer be cancelled");
			}
			order.put("status", "5");
			return answer;
		case "complainByOrder": {
			user = user(params);
			ownOrder(user, params.get("yyToken"));
			JSONObject complaint = new JSONObject();
			complaint.putAll(params);
			complaints.add(complaint);
			return answer;
		}
		case "myOrderList": {
			user = user(params);
			List<JSONObject> orders = new ArrayList<JSONObject>();
			for (JSONObject each : rows("orders")) {
				if (each.getString("mobile").equals(user.getString("mobile"))) {
					JSONObject item = new JSONObject();
					item.putAll(each);
					item.put("name", shop(each.getString("bbToken")).getString("name"));
					item.put("photoUrl", photo(each.getString("bbToken")));
					orders.add(item);
				}
			}
			return list(orders);
		}
		case "getOrderDetailsInfo": {
			order = ownOrder(user(params), params.get("yyToken"));
			JSONObject shop = shop(order.getString("bbToken"));
			answer.putAll(shopItem(shop, params));
			answer.put("bbName", shop.getString("name"));
			answer.put("bbPhotoUrl", photo(shop.getString("bbToken")));
			answer.put("tips", shop.getString("tips"));
			answer.put("lfsList", barbers(shop));
			for (JSONObject barber : barbers(shop)) {
				if (barber.getString("lfsToken").equals(order.getString("lfsToken"))) {
					answer.put("lfsName", barber.getString("name"));
					answer.put("lfsPhotoUrl", barber.getString("photoUrl"));
				}
			}
			for (String key : new String[] { "lfsToken", "arrvialDateTimeStr", "insertDateTimeStr", "status" }) {
				answer.put(key, order.getString(key));
			}
			answer.put("orderToken", order.getString("yyToken"));
			int waiting = 0;
			for (JSONObject other : rows("orders")) {
				if (other.getString("bbToken").equals(order.getString("bbToken"))
						&& "023".contains(other.getString("status"))
						&& other.getString("arrvialDateTimeStr").compareTo(order.getString("arrvialDateTimeStr")) < 0) {
					waiting++;
				}
			}
			answer.put("waitingNumber", String.valueOf(waiting));
			return answer;
		}
		case "myCardList":
			return list(user(params).getJSONArray("cards"));
		case "myCardDetails": {
			JSONObject card = card(user(params), params.get("hykToken"));
			answer.putAll(card);
			answer.put("mobile", user(params).getString("mobile"));
			answer.put("photoUrl", photo(card.getString("hykToken")));
			return answer;
		}
		case "usedCardToConsume": {
			JSONObject card = card(user(params), params.get("hykToken"));
			double left = card.getDoubleValue("timeOrMoney");
			double cost = "2".equals(card.getString("cardType")) ? Double.parseDouble(params.get("money")) : 1;
			if (cost <= 0 || cost > left) {
				return fail("Not enough left on this card");
			}
			card.put("timeOrMoney", new java.math.BigDecimal(String.valueOf(left - cost)).stripTrailingZeros().toPlainString());
			return answer;
		}
		case "myGoneBarberShopList": {
			user = user(params);
			List<JSONObject> gone = new ArrayList<JSONObject>();
			for (JSONObject each : rows("orders")) {
				if (each.getString("mobile").equals(user.getString("mobile")) && "1".equals(each.getString("status"))) {
					JSONObject item = new JSONObject();
					item.put("yyToken", each.getString("yyToken"));
					item.put("bbToken", each.getString("bbToken"));
					item.put("name", shop(each.getString("bbToken")).getString("name"));
					item.put("photoUrl", photo(each.getString("bbToken")));
					gone.add(item);
				}
			}
			return list(gone);
		}
		case "scoreToBarber": {
			order = ownOrder(user(params), params.get("yyToken"));
			JSONObject shop = shop(order.getString("bbToken"));
			int score = Integer.parseInt(params.get("score"));
			if (score < 1 || score > 5 || !"1".equals(order.getString("status"))) {
				return fail("This visit can't be scored");
			}
			int count = shop.getIntValue("ratings") + 1;
			shop.put("score", String.format("%.1f", (shop.getDoubleValue("score") * (count - 1) + score) / count));
			shop.put("ratings", count);
			order.put("status", "4");
			return answer;
		}
		case "getGroupPurchaseList": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject each : rows("groupPurchases")) {
				if (each.getString("name").contains(params.get("keyWord"))) {
					JSONObject item = new JSONObject();
					item.putAll(each);
					item.put("photoUrl", photo(each.getString("tgToken")));
					found.add(item);
				}
			}
			return list(page(found, params.get("pageIndex"), params.get("pageSize"), 0));
		}
		case "getGroupPurchaseDetails": {
			JSONObject purchase = find("groupPurchases", "tgToken", params.get("tgToken"));
			if (purchase == null) {
				return fail("No such group purchase");
			}
			answer.putAll(purchase);
			answer.put("photoUrl", photo(purchase.getString("tgToken")));
			answer.put("latitude", shop(purchase.getString("bbToken")).getString("latitude"));
			answer.put("longitude", shop(purchase.getString("bbToken")).getString("longitude"));
			return answer;
		}
		case "submitSuggestion": {
			if (params.get("content") == null || params.get("content").trim().isEmpty()) {
				return fail("Please write your suggestion");
			}
			JSONObject suggestion = new JSONObject();
			suggestion.putAll(params);
			suggestions.add(suggestion);
			return answer;
		}
		default:
			return fail("Unknown action " + action);
		}
	}

	private JSONObject card(JSONObject user, String hykToken) {
		for (JSONObject card : user.getJSONArray("cards").toJavaList(JSONObject.class)) {
			if (card.getString("hykToken").equals(hykToken)) {
				return card;
			}
		}
		throw new Refusal("No such card");
	}

}
