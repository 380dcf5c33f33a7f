// Stand-in for the SDK's ad servers (stubs/, see README), reached through stubs/hosts over
// HTTPS, with the test certificate in data/sdkhost.p12 (password sdkhost) for both server names:
// POST /list/data.php answers data/list.xml, its tag set to this machine's clock in seconds;
// POST /h5/h5.php answers data/hview.xml; GET /img/NAME serves data/img/NAME; a POST to
// /tj/stats.php, the tj_url that both answers give, is printed and kept for stats().
// Run alone: java stubs/java/sdkserver/AdServer.java [data folder] [port]
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer implements HttpHandler {
	private static HttpsServer server = null;
	private static final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();
	private static volatile boolean listFailing = false;

	private final File data;

	private AdServer(File data) {
		this.data = data;
	}

	public static synchronized void start(String dataDir, int port) throws IOException, GeneralSecurityException {
		if (server != null)
			return;
		char[] password = "sdkhost".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(dataDir, "sdkhost.p12"));
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", new AdServer(new File(dataDir)));
		server.start();
	}

	/** Starts it as the tests and the start use it: the data beside it, on port 443. */
	public static void start() throws IOException, GeneralSecurityException {
		start("stubs/data", 443);
	}

	/** While true, /list/data.php answers 500, as a list server that is down. */
	public static void setListFailing(boolean failing) {
		listFailing = failing;
	}

	/** The stats posts received so far, oldest first. */
	public static List<Map<String, String>> stats() {
		synchronized (stats) {
			return new ArrayList<Map<String, String>>(stats);
		}
	}

	public static void clearStats() {
		synchronized (stats) {
			stats.clear();
		}
	}

	/** Waits up to millis for a stats post of this type and returns its fields, or null. */
	public static Map<String, String> waitForStat(String type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (stats) {
			while (true) {
				for (Map<String, String> fields : stats) {
					if (type.equals(fields.get("type")))
						return fields;
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				stats.wait(left);
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File image = new File(data, "img/" + new File(path).getName());
		Map<String, String> fields = readForm(exchange.getRequestBody());
		System.out.println("ad server: " + exchange.getRequestMethod() + " " + path + " " + fields);
		try {
			if (path.equals("/list/data.php")) {
				if (listFailing) {
					send(exchange, 500, "text/plain", new byte[0]);
					return;
				}
				String list = read("list.xml").replace("{time}", String.valueOf(System.currentTimeMillis() / 1000));
				send(exchange, 200, "text/xml", list.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/h5/h5.php")) {
				send(exchange, 200, "text/xml", read("hview.xml").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/tj/stats.php")) {
				synchronized (stats) {
					stats.add(fields);
					stats.notifyAll();
				}
				send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/") && image.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} finally {
			exchange.close();
		}
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		start(args.length > 0 ? args[0] : "stubs/data", args.length > 1 ? Integer.parseInt(args[1]) : 443);
		System.out.println("ad server: listening on 127.0.0.1:" + (args.length > 1 ? args[1] : "443"));
	}
}
