/*
 * Stand-in for the two hosts that can't be had here, the update server (www.update-server.example)
 * and the vendor's web host (www.vendor.example): a file server on this machine that answers each
 * request with the file under its folder at the request's path (the query is left aside), or 404.
 * The app reaches it through the JVM's standard HTTP proxy settings, so no URL in the app changes.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer implements HttpHandler {
	/** The files that the app reads from both hosts. */
	public static final File DEFAULT_ROOT = new File("stubs/www");

	private final HttpServer server;
	private final File root;

	public FileServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public FileServer asProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
