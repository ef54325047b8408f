// Stand-in for the ad network's server, which can't be had here: its two endpoints that the app
// posts to and the images under its assets_url, served on this machine from ads.tsv and assets/
// beside this folder. The app's fixed address reaches it through the JVM's proxy setting
// (http.proxyHost / http.proxyPort). Run alone: java stubs/adnetwork/example/adnetwork/AdNetwork.java PORT
package example.adnetwork;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdNetwork {
	static final String ASSETS_PATH = "/app_data/app_ads/assets/";

	private final Path dir;
	private final HttpServer server;
	/** The forms posted to click.php, in order. */
	public final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<>());

	public AdNetwork(Path dir, int port) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/req.php")) {
			reply(exchange, 200, "application/json", ads(form(exchange).get("app_id")));
		} else if (path.endsWith("/click.php")) {
			clicks.add(form(exchange));
			reply(exchange, 200, "application/json", "{\"response\":1}".getBytes(StandardCharsets.UTF_8));
		} else {
			Path file = dir.resolve("assets").resolve(path.substring(path.lastIndexOf('/') + 1));
			if (path.startsWith(ASSETS_PATH) && Files.isRegularFile(file))
				reply(exchange, 200, "image/png", Files.readAllBytes(file));
			else
				reply(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** The ads for the app that asks: every app of ads.tsv but itself; response 0 for an app it doesn't know. */
	private byte[] ads(String appId) throws IOException {
		String fromId = null;
		StringBuilder data = new StringBuilder();
		for (String line : Files.readAllLines(dir.resolve("ads.tsv"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[1].equals(appId)) {
				fromId = f[0];
			} else {
				data.append(data.length() == 0 ? "" : ",").append(String.format(
						"{\"to_id\":%s,\"app_id\":%s,\"name\":%s,\"icon\":%s,\"feature\":%s,\"short_desc\":%s}",
						quote(f[0]), quote(f[1]), quote(f[2]), quote(f[3]), quote(f[4]), quote(f[5])));
			}
		}
		String json = fromId == null ? "{\"response\":0}"
				: "{\"response\":1,\"assets_url\":" + quote("http://www.adnetwork.example" + ASSETS_PATH)
						+ ",\"from_id\":" + quote(fromId) + ",\"data\":[" + data + "]}";
		return json.getBytes(StandardCharsets.UTF_8);
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AdNetwork network = new AdNetwork(Paths.get("stubs/adnetwork"), Integer.parseInt(args[0]));
		System.out.println("ad network stand-in on 127.0.0.1:" + network.port());
	}
}
