/*
 * Stand-in for the shop's server, which can't be had here: a small working replacement, JDK only.
 * It keeps the registered numbers and names in memory, sends a random verification code, and
 * serves the articles, the specials and the placeholder pictures (one solid colour each, drawn
 * here) that shop.properties beside it describes. Start: ShopServer.start(port), 0 for a free port.
 */
package shopserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import javax.imageio.ImageIO;

public class ShopServer implements HttpHandler {

	private final Properties data = new Properties();
	private final Set<String> mobiles = new HashSet<>();
	private final Set<String> unames = new HashSet<>();
	private final Random random = new Random();
	private int uid;

	public static HttpServer start(int port) throws IOException {
		ShopServer shop = new ShopServer();
		try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("shop.properties"), UTF_8)) {
			shop.data.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", shop);
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		String json;
		switch (path) {
		case "/sendMobileyzm":
			json = mobiles.contains(query.get("mobile")) ? message("2")
					: !query.get("mobile").matches("1\\d{10}") ? message("3")
					: "{\"message\":\"1\",\"yzd\":\"" + (100000 + random.nextInt(900000)) + "\"}";
			break;
		case "/sendMobilereg":
			json = register(mobiles, query, "mobile", "password", "dianpu", "dizhi");
			break;
		case "/sendUnamereg":
			json = register(unames, query, "uname", "password");
			break;
		case "/sendTejia":
			json = data.getProperty("tejia." + query.get("tejia_id"), message("2"));
			break;
		case "/sendGuan":
			json = data.getProperty("guan." + query.get("guan_id"), message("2"));
			break;
		default:
			String picture = path.startsWith("/pic/") ? data.getProperty("pic." + path.substring(5)) : null;
			if (picture == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "image/png", picture(picture.split(" ")));
			}
			return;
		}
		send(exchange, 200, "application/json;charset=utf-8", json.getBytes(UTF_8));
	}

	/**
	 * "1" with a new uid; "3" when a value is missing; "2" when the first one is registered already.
	 * The app reads "uid" from every answer, so the refusals carry an empty one.
	 */
	private synchronized String register(Set<String> users, Map<String, String> query, String... keys) {
		String message = "1";
		for (String key : keys) {
			if (query.getOrDefault(key, "").isEmpty()) {
				message = "3";
			}
		}
		if (message.equals("1") && !users.add(query.get(keys[0]))) {
			message = "2";
		}
		return "{\"message\":\"" + message + "\",\"uid\":\"" + (message.equals("1") ? ++uid : "") + "\"}";
	}

	/** A PNG of one colour, from "rrggbb width height". */
	private static byte[] picture(String[] spec) throws IOException {
		int width = Integer.parseInt(spec[1]);
		int height = Integer.parseInt(spec[2]);
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, Integer.parseInt(spec[0], 16));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String message(String message) {
		return "{\"message\":\"" + message + "\"}";
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
