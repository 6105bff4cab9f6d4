/*
 * Stand-in for the app's feed site, which cannot be reached here: a small HTTP server on a
 * loopback port that serves the files of a folder (feeds, images, pages, the live config) and
 * answers the session endpoint with 200. Its port is the "port" setting of site.properties.
 */
package feedsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class FeedSite {

	public static final File HOME = new File("stubs/feedsite");

	private final HttpServer server;

	private final File root;

	private final String sessionRoot;

	/** Query strings of the session calls received, in order. */
	public final List<String> sessions = new ArrayList<String>();

	/**
	 * Serves the files below root on the port and session path that site.properties names.
	 */
	public FeedSite(File root) throws IOException {
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream(new File(HOME, "site.properties"))) {
			settings.load(in);
		}
		this.root = root;
		this.sessionRoot = settings.getProperty("session.root");
		int port = Integer.parseInt(settings.getProperty("port"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path);
		byte[] body;
		int status = 200;
		if (path.startsWith(sessionRoot)) {
			synchronized (sessions) {
				sessions.add(exchange.getRequestURI().getQuery());
			}
			body = "OK".getBytes("UTF-8");
		} else if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			body = Files.readAllBytes(file.toPath());
			String type = Files.probeContentType(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		} else {
			status = 404;
			body = "Not found".getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the site on its own folder until the process ends. */
	public static void main(String[] args) throws IOException {
		new FeedSite(new File(HOME, "www"));
		System.out.println("Feed site serving " + new File(HOME, "www").getAbsolutePath());
	}
}
