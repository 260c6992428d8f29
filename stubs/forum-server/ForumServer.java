/*
 * Stand-in for the forum server, which can't be had. JDK only; run it as
 *   java stubs/forum-server/ForumServer.java PORT DATAFILE
 * or start it from a test. Every answer is computed from the data file and the open sessions.
 * Protocol: POST {forum address}/{method} with form fields; reply {"success":..,"message":..,"data":..}.
 * Methods: config; session (opens a guest session); login (session, userName, password); logout (session);
 * statistics (session).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class ForumServer {
	private final Map<String, String> config = new LinkedHashMap<>();
	private final Map<String, String[]> members = new HashMap<>(); // name -> the fields of its line: member, id, name, password
	private final Map<String, String> sessions = new HashMap<>(); // session -> member name, "" for a guest
	private int threads;
	private int posts;

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Forum server stand-in on http://localhost:" + server.getAddress().getPort() + "/forum");
	}

	/** Starts a server on the port (0: a free one) with the data of the file. */
	public static HttpServer start(int port, String dataFile) throws IOException {
		ForumServer forum = new ForumServer();
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] f = line.trim().split("\\s+", 4);
			if (f[0].equals("config")) {
				forum.config.put(f[1], f[2]);
			} else if (f[0].equals("member")) {
				forum.members.put(f[2], f);
			} else if (f[0].equals("thread")) {
				forum.threads++;
				forum.posts += Integer.parseInt(f[1]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", forum::handle);
		server.start();
		return server;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String method, Map<String, String> form) {
		String session = form.get("session");
		if (method.equals("config")) {
			StringBuilder data = new StringBuilder();
			config.forEach((k, v) -> data.append(data.length() == 0 ? "" : ",").append(quote(k)).append(':').append(quote(v)));
			return ok("{" + data + "}");
		}
		if (method.equals("session")) {
			String id = UUID.randomUUID().toString();
			sessions.put(id, "");
			return ok(quote(id));
		}
		if (!sessions.containsKey(session)) {
			return refused("Unknown session");
		}
		if (method.equals("login")) {
			String[] member = members.get(form.get("userName"));
			if (member == null || !member[3].equals(form.get("password"))) {
				return refused("Wrong user name or password");
			}
			sessions.put(session, member[2]);
			return ok("{\"userId\":" + quote(member[1]) + ",\"userName\":" + quote(member[2]) + "}");
		}
		if (method.equals("logout")) {
			sessions.remove(session);
			return ok("null");
		}
		if (method.equals("statistics")) {
			int guests = 0;
			for (String name : sessions.values()) {
				guests += name.isEmpty() ? 1 : 0;
			}
			HashSet<String> active = new HashSet<>(sessions.values());
			active.remove("");
			return ok("{\"totalThreads\":" + threads + ",\"totalPosts\":" + posts + ",\"totalMembers\":" + members.size()
					+ ",\"activeMembers\":" + active.size() + ",\"totalOnline\":" + sessions.size() + ",\"guestOnline\":" + guests + "}");
		}
		return refused("Unknown method " + method);
	}

	private static String ok(String data) {
		return "{\"success\":true,\"message\":null,\"data\":" + data + "}";
	}

	private static String refused(String message) {
		return "{\"success\":false,\"message\":" + quote(message) + ",\"data\":null}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
