package com.ss.banmen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own API server, which can't be had here: an HTTP server on a loopback port that answers
 * the paths of http/manager/RequestURL.java from the data it keeps in memory (see Store) and the form fields it
 * receives. Unknown paths answer 404. Run on its own: StubServer [port] (default 8080).
 */
public class StubServer {

	private final HttpServer mServer;
	private final Store mStore;
	private final Map<String, Route> mRoutes = new HashMap<String, Route>();

	private StubServer(int port) throws Exception {
		mStore = new Store(new File(System.getProperty("banmen.stub.data", "stubs/data")));
		HomeRoutes.register(this);
		AccountRoutes.register(this);
		StudioRoutes.register(this);
		NeedsRoutes.register(this);
		ConsultRoutes.register(this);
		MoneyRoutes.register(this);
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::serve);
		mServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		}));
		mServer.start();
	}

	public static StubServer start(int port) throws Exception {
		return new StubServer(port);
	}

	public String getHost() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public Store getStore() {
		return mStore;
	}

	/** Sets the path's route and returns the one it had. */
	public Route route(String path, Route route) {
		return mRoutes.put(normalise(path), route);
	}

	public void stop() {
		mServer.stop(0);
	}

	private static String normalise(String path) {
		return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
	}

	private void serve(HttpExchange exchange) {
		try {
			Reply reply;
			Route route = mRoutes.get(normalise(exchange.getRequestURI().getPath()));
			if (route == null) {
				reply = Reply.notFound();
			} else {
				Request request = new Request(normalise(exchange.getRequestURI().getPath()),
						exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
						exchange.getRequestBody().readAllBytes());
				synchronized (mStore) {
					reply = route.handle(request);
				}
			}
			byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
				// the client has gone
			}
		} finally {
			exchange.close();
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stub API server at " + server.getHost());
		Thread.currentThread().join();
	}
}
