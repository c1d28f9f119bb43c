// Stand-in for the app's news server, which can't be had: run as
//   java stubs/news-server/NewsServer.java <port> <posts.json>
// It answers every GET with the JSON array of posts in the file (url, title, source, tag, color;
// color is the channel's dataId), read anew at each request, and ends the array with one more
// element that is not a post, since the app reads every element but the last.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class NewsServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path posts = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String array = Files.readString(posts, StandardCharsets.UTF_8).trim();
			String head = array.substring(0, array.lastIndexOf(']')).trim();
			byte[] body = (head + (head.equals("[") ? "" : ",") + "{}]").getBytes(StandardCharsets.UTF_8);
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
