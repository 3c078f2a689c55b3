/*
 * Stand-in for the two hosts that can't be had here, the update server (www.update-server.example)
 * and the vendor's web host (www.vendor.example): a file server on this machine that answers each
 * request with the file under its folder at the request's path (the query is left aside), or 404.
 * It answers plain HTTP, and HTTPS through a CONNECT tunnel with a self-signed certificate for both
 * hosts that keytool makes at start. The app reaches it through the JVM's standard proxy settings,
 * so no URL in the app changes, and this JVM trusts that certificate as a phone trusts the hosts'.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class FileServer implements HttpHandler {
	/** The files that the app reads from both hosts. */
	public static final File DEFAULT_ROOT = new File("stubs/www");
	private static final char[] PASSWORD = "stubpass".toCharArray();
	private static SSLContext tls;

	private final HttpServer server;
	private final HttpsServer secureServer;
	private final ServerSocket tunnel;
	private final File root;
	/** The paths that were served over HTTPS. */
	public final Set<String> servedSecurely = ConcurrentHashMap.newKeySet();

	public FileServer(File root) throws Exception {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secureServer.createContext("/", this);
		secureServer.start();
		tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptTunnels, "FileServer tunnel");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** One TLS context for both sides: the server's key, and trust in its own certificate. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = new File(Files.createTempDirectory("hosts").toFile(), "hosts.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "hosts", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
					"-dname", "CN=www.update-server.example",
					"-ext", "SAN=dns:www.update-server.example,dns:www.vendor.example",
					"-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
					.redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			trusted.setCertificateEntry("hosts", keys.getCertificate("hosts"));
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(trusted);
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		}
		return tls;
	}

	/** Points the JVM's HTTP and HTTPS proxies at this server, and trusts its certificate. */
	public FileServer asProxy() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		return this;
	}

	public void stop() {
		server.stop(0);
		secureServer.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
	}

	/** Answers each CONNECT with a tunnel to the HTTPS server, whatever host it names. */
	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				int ends = 0;
				while (ends < 4) {
					int b = in.read();
					if (b < 0) {
						throw new IOException("tunnel request cut off");
					}
					ends = (b == '\r' || b == '\n') ? ends + 1 : 0;
				}
				// Every CONNECT is tunnelled to this server's own HTTPS port whatever host it
				// names, unlike a real proxy, which connects to the host in the request.
				Socket secure = new Socket("127.0.0.1", secureServer.getAddress().getPort());
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				pump(in, secure.getOutputStream(), secure);
				pump(secure.getInputStream(), client.getOutputStream(), client);
			} catch (IOException e) {
			}
		}
	}

	/** Copies one direction of a tunnel on its own thread, closing the far side at the end. */
	private static void pump(InputStream from, OutputStream to, Socket far) {
		Thread copier = new Thread(() -> {
			try {
				from.transferTo(to);
			} catch (IOException e) {
			}
			try {
				far.close();
			} catch (IOException e) {
			}
		}, "FileServer pump");
		copier.setDaemon(true);
		copier.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (file.isFile()) {
			if (exchange instanceof HttpsExchange) {
				servedSecurely.add(exchange.getRequestURI().getPath());
			}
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
