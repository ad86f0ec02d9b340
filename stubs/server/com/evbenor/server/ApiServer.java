// API server replacement (stubs/server): a stand-in for the app's own HTTP server, which can't be had.
package com.evbenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BiFunction;

import org.json.JSONException;

/**
 * The API server replacement: serves the app's API on the host and port of serverApiURL in
 * evbenor.properties, and the uploaded pictures under serverBaseURL. Every answer is HTTP 200 with a JSON body and an
 * X-Ba-Statuscode header (plus X-Ba-Statusmessage when it is not 200).
 * <p>
 * For tests: {@link #start()} (once per JVM), {@link #reset()} (back to the seed), {@link #markPaid(String)} (the
 * billing stand-in's only way to an active subscription) and {@link #outbox()}. The start command runs {@link #main}.
 * The running server is kept in the system properties as a JDK function, so test classes loaded by another class
 * loader (another Robolectric sandbox) reach the same server.
 */
public final class ApiServer {

	private static final String KEY = ApiServer.class.getName();

	private final BiFunction<String, String, Object> control;

	private ApiServer(BiFunction<String, String, Object> control) {
		this.control = control;
	}

	/** Starts the server unless it is running; returns it. */
	@SuppressWarnings("unchecked")
	public static ApiServer start() {
		Properties properties = System.getProperties();
		synchronized (properties) {
			if (!(properties.get(KEY) instanceof BiFunction)) {
				properties.put(KEY, launch());
			}
			return new ApiServer((BiFunction<String, String, Object>) properties.get(KEY));
		}
	}

	/** Forgets sessions, uploads and every change, and reloads the seed. */
	public static void reset() {
		start().control.apply("reset", null);
	}

	/** Marks the user with that email paid for a year: signIn answers X-Ba-Subscription-Active 1 and addSubscription succeeds. */
	public static void markPaid(String email) {
		start().control.apply("markPaid", email);
	}

	/** The mails the server would have sent (password resets, HIC free messages), oldest first. */
	@SuppressWarnings("unchecked")
	public static List<String> outbox() {
		return (List<String>) start().control.apply("outbox", null);
	}

	public static void stop() {
		Properties properties = System.getProperties();
		synchronized (properties) {
			if (properties.get(KEY) instanceof BiFunction) {
				start().control.apply("stop", null);
				properties.remove(KEY);
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("API server replacement listening at " + settings().getProperty("serverApiURL"));
		Thread.currentThread().join();
	}

	static Properties settings() {
		Properties settings = new Properties();
		try (InputStream in = ApiServer.class.getResourceAsStream("/evbenor.properties") != null ? ApiServer.class.getResourceAsStream("/evbenor.properties")
				: new FileInputStream("src/main/resources/evbenor.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return settings;
	}

	private static BiFunction<String, String, Object> launch() {
		Properties settings = settings();
		URI url = URI.create(settings.getProperty("serverApiURL"));
		Api api = new Api(settings.getProperty("serverBaseURL"), settings.getProperty("serverVersion"));
		try {
			api.reset();
			HttpServer http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
			http.createContext("/", exchange -> handle(api, exchange));
			http.start();
			return (command, argument) -> {
				synchronized (api) {
					try {
						switch (command) {
						case "reset":
							api.reset();
							return null;
						case "markPaid":
							if (api.userByEmail(argument) == null) {
								throw new IllegalArgumentException("No user " + argument);
							}
							api.userByEmail(argument).put("paid_until", LocalDateTime.now().plusYears(1).format(Store.TIME));
							return null;
						case "outbox":
							return new ArrayList<String>(api.outbox);
						default:
							http.stop(0);
							return null;
						}
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			};
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("API server replacement could not start on " + url, e);
		}
	}

	/** Serves an uploaded picture, or routes on the last two path segments (module/action). */
	private static void handle(Api api, HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
			byte[] file;
			synchronized (api) {
				file = api.files.get(path);
			}
			if (file != null) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, file.length);
				exchange.getResponseBody().write(file);
				return;
			} else if (path.startsWith("images/")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Req r = new Req(exchange);
			String[] segments = path.split("/");
			Object body;
			int code = 200;
			String message = null;
			try {
				if (segments.length < 2) {
					throw new Store.Fail(404, "Unknown action");
				}
				synchronized (api) {
					body = api.call(segments[segments.length - 2], segments[segments.length - 1], r);
				}
			} catch (Store.Fail fail) {
				code = fail.code;
				message = fail.getMessage();
				body = "{}";
			} catch (NumberFormatException | DateTimeException e) {
				code = 400;
				message = "Bad request";
				body = "{}";
			} catch (RuntimeException | JSONException e) {
				e.printStackTrace();
				code = 500;
				message = "Server error";
				body = "{}";
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.getResponseHeaders().set("X-Ba-Statuscode", "" + code);
			if (message != null) {
				exchange.getResponseHeaders().set("X-Ba-Statusmessage", message);
			}
			for (Map.Entry<String, String> header : r.reply.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		} finally {
			exchange.close();
		}
	}
}
