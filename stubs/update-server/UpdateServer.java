// Stand-in for the app's update server, which cannot be had here (see README).
// Serves the files of this folder under /update/ over HTTPS, with a self-signed certificate for the
// app's update host that keytool makes into KEYSTORE (password changeit) when it is missing. PORT
// takes proxy tunnels (CONNECT) to that server, so a JVM that trusts KEYSTORE and is given
// -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT reaches it at the app's own update URL.
// Usage, from the project's root: java stubs/update-server/UpdateServer.java PORT KEYSTORE [FOLDER]
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
	static final String HOST = "www.chessgames.example";

	public static void main(String[] args) throws Exception {
		final File root = new File(args.length > 2 ? args[2] : "stubs/update-server");
		File store = new File(args[1]);
		char[] password = "changeit".toCharArray();
		if (!store.isFile()) {
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
					"-storepass", "changeit", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST)
					.inheritIO().start().waitFor();
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/update/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath().substring("/update/".length()));
			boolean found = file.isFile() && file.getParentFile().equals(root);
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		ServerSocket tunnels = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("update server on 127.0.0.1:" + args[0] + " serving " + root.getAbsolutePath());
		while (true) {
			Socket client = tunnels.accept();
			new Thread(() -> tunnel(client, server.getAddress().getPort())).start();
		}
	}

	/** Answers one CONNECT request, whatever host it names, and joins the client to the HTTPS server. */
	static void tunnel(Socket client, int port) {
		try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), port)) {
			InputStream in = from.getInputStream();
			for (int ends = 0, c; ends < 4 && (c = in.read()) >= 0;) {
				ends = c == '\r' || c == '\n' ? ends + 1 : 0;
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
			Thread back = new Thread(() -> pipe(to, from));
			back.start();
			pipe(from, to);
			back.join();
		} catch (IOException | InterruptedException e) {
		}
	}

	static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}
}
