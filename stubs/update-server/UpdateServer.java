// Stand-in for the app's update server, which cannot be had here (see README).
// Serves the files of this folder under /update/; a request in proxy form (absolute URL) is served
// by its path, so a JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT reaches it at the
// app's own update URL. Usage, from the project's root: java stubs/update-server/UpdateServer.java PORT [FOLDER]
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {
	public static void main(String[] args) throws Exception {
		final File root = new File(args.length > 1 ? args[1] : "stubs/update-server");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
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
		System.out.println("update server on 127.0.0.1:" + args[0] + " serving " + root.getAbsolutePath());
	}
}
