package com.zenrenex.period.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's back end (all the *.example hosts): one small HTTP server on loopback
 * that keeps its data in memory and answers the app's requests from what it stored. Each area of
 * the app registers its endpoints from its own class, listed in AREAS; the app reaches the server
 * through net.HostMappings (system property period.backend = 127.0.0.1:port).
 *
 * Start: main(port), or startForTests() on a free port.
 */
public final class Backend {

	/** One area's endpoints; register them with on(path, endpoint). */
	public interface Area {
		void register(Backend backend);
	}

	/** Answers one request: a JSONObject/JSONArray (sent as JSON), a String (text) or byte[]. */
	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	/** The areas served; a later area adds its class here. */
	static Area[] areas() {
		return new Area[] { new AccountArea(), new PeriodArea(), new BillingArea(),
				new WeightArea(),
				new OvulationArea(),
				new FeedbackArea(),
				new NewsArea(),
				new PortalArea(),
				new SymptomArea(),
				new BodyRecordArea(),
				new SkinArea(),
				new PayArea(),
		};
	}

	public final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private HttpServer server;

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public static Backend start(int port) throws IOException {
		Backend backend = new Backend();
		for (Area area : areas()) {
			area.register(backend);
		}
		backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		backend.server.createContext("/", backend::handle);
		backend.server.start();
		return backend;
	}

	/** Starts on a free loopback port and points the app's back-end hosts at it. */
	public static Backend startForTests() throws IOException {
		Backend backend = start(0);
		System.setProperty("period.backend", "127.0.0.1:" + backend.port());
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Endpoint endpoint = endpoints.get(path.endsWith("/") ? path : path + "/");
		int code = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Object answer = endpoint == null ? null : endpoint.answer(new Request(exchange));
			if (answer == null) {
				code = 404;
				body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = "application/octet-stream";
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
				if (answer instanceof String) {
					type = ((String) answer).startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
				}
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** JSON answer {"status": status}. */
	static JSONObject status(int status) throws Exception {
		return new JSONObject().put("status", status);
	}

	/** The parameters of a request: query, form body or multipart parts (files in files). */
	public static final class Request {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final String deviceId;

		Request(HttpExchange exchange) throws IOException {
			deviceId = exchange.getRequestHeaders().getFirst("Device-Id");
			parseForm(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public int intParam(String name) {
			return Integer.parseInt(params.get(name));
		}

		private void parseForm(String form) throws IOException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, "utf-8"), URLDecoder.decode(value, "utf-8"));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String content = part.substring(split + 4, part.length() - 2);
				String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename=")) {
					files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				} else {
					params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	public static void main(String[] args) throws IOException {
		Backend backend = start(Integer.parseInt(args[0]));
		System.out.println("back end on 127.0.0.1:" + backend.port());
	}
}
