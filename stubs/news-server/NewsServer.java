// Stand-in for the app's news server, which can't be had: run as
//   java stubs/news-server/NewsServer.java <port> <posts.json>
// It answers every GET with the JSON array of posts in the file (url, title, source, tag, color;
// color is the channel's dataId), read anew at each request.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class NewsServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path posts = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(posts);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("news server on http://127.0.0.1:" + port + "/ serving " + posts);
	}
}
