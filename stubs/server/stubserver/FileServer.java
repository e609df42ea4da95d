package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's download/update server behind FileDownLoad.BASEURL: serves the files
 * under a root folder over HTTP on this machine (GET /find/apk/enbeginer_version.xml ->
 * root/find/apk/enbeginer_version.xml), 404 when a file is missing. Point the app at it with
 * -Denbeginer.baseurl=http://localhost:PORT.
 */
public class FileServer {
	private HttpServer mServer;

	private FileServer(HttpServer aServer) {
		this.mServer = aServer;
	}

	public static FileServer start(int port, final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.sendResponseHeaders(200, file.length());
					OutputStream out = exchange.getResponseBody();
					Files.copy(file.toPath(), out);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
		return new FileServer(server);
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Arguments: port (default 18080) and root folder (default stubs/www). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File root = new File(args.length > 1 ? args[1] : "stubs/www");
		start(port, root);
		System.out.println("Serving " + root.getAbsolutePath() + " at http://localhost:" + port);
	}
}
