/*
 * Stand-in for the game server's voice-message endpoint, which is not part of this project.
 * POST /voice keeps the body in memory and answers {"err_code":0,"id":"qjqp:<n>"} (n from 1);
 * GET /voice/<n> returns the stored bytes, or 404 for an unknown id. Serves on the loopback
 * address only.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class VoiceServer {

	private final HttpServer server;
	private final Map<String, byte[]> voices = new HashMap<String, byte[]>();
	private int lastId = 0;

	private VoiceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/voice", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					String path = ex.getRequestURI().getPath();
					String method = ex.getRequestMethod();
					if ("POST".equals(method) && path.equals("/voice")) {
						String id = store(readAll(ex.getRequestBody()));
						send(ex, 200, "application/json", ("{\"err_code\":0,\"id\":\"qjqp:" + id + "\"}").getBytes("UTF-8"));
						return;
					}
					byte[] data = null;
					if ("GET".equals(method) && path.startsWith("/voice/")) {
						synchronized (voices) {
							data = voices.get(path.substring("/voice/".length()));
						}
					}
					if (data != null) {
						send(ex, 200, "application/octet-stream", data);
					} else {
						send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
					}
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	public static VoiceServer start(int port) throws IOException {
		return new VoiceServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private String store(byte[] body) {
		synchronized (voices) {
			lastId++;
			String id = String.valueOf(lastId);
			voices.put(id, body);
			return id;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18620;
		start(port);
		System.out.println("VoiceServer listening on http://localhost:" + port + "/voice");
	}
}
