// Stand-in for the servers the app talks to (GameHub API, OG173 API, the BI services, the Zenvovel
// tracker), which can't be had here. The JVM's proxy settings point every request of the app at it:
// plain HTTP arrives with an absolute URI, HTTPS as CONNECT, which it answers and then reads the
// request inside TLS with the certificate the build made. It routes by host and path to the
// handlers the route classes register, and prints one line per request.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request as it reached the stand-in. */
    public static final class Call {
        public String method;
        public String host;
        public String path;
        public String query = "";
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String body = "";

        /** The body as JSON, or an empty object. */
        public JSONObject json() {
            try {
                return body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        /** A parameter from the JSON body, the form body or the query string; "" when absent. */
        public String param(String name) {
            JSONObject json = json();
            if (json.has(name)) {
                return json.optString(name);
            }
            String fromBody = formValue(body, name);
            return fromBody != null ? fromBody : orEmpty(formValue(query, name));
        }

        private static String formValue(String text, String name) {
            if (text == null || text.startsWith("{")) {
                return null;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        private static String orEmpty(String s) {
            return s == null ? "" : s;
        }
    }

    /** The answer to one request. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final String body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object json) {
            return new Reply(status, "application/json", String.valueOf(json));
        }
    }

    private static final class Route {
        final String host;
        final String pathPrefix;
        final Handler handler;

        Route(String host, String pathPrefix, Handler handler) {
            this.host = host;
            this.pathPrefix = pathPrefix;
            this.handler = handler;
        }
    }

    private static StandInServer sShared;

    /**
     * Tokens the stand-in issued at an OG173 login, token to uid; other services (GameHub login)
     * accept only these.
     */
    public static final Map<String, String> issuedTokens = new java.util.concurrent.ConcurrentHashMap<>();

    private final List<Route> mRoutes = new CopyOnWriteArrayList<>();
    private final SSLContext mSslContext;
    private final ServerSocket mServerSocket;

    private StandInServer(int port, String keystore, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        mSslContext = SSLContext.getInstance("TLS");
        mSslContext.init(keys.getKeyManagers(), null, null);
        mServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The one server of this JVM, on the port and keystore the build's settings name, started on
     * first use with every route class registered.
     */
    public static synchronized StandInServer shared() {
        if (sShared == null) {
            try {
                sShared = new StandInServer(Integer.getInteger("standin.port", 18089),
                        System.getProperty("standin.keystore", "target/standin.jks"),
                        System.getProperty("standin.password", "standin"));
                // each area's routes
                TrackerRoutes.install(sShared);
                Og173Routes.install(sShared);
                GameHubRoutes.install(sShared);
                BillingRoutes.install(sShared);
                if (System.getProperty("standin.settings") != null) {
                    GameHubRoutes.publish(System.getProperty("standin.settings"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("the stand-in server does not start", e);
            }
        }
        return sShared;
    }

    /**
     * Sends requests for host (or any host ending in "." + host) whose path starts with
     * pathPrefix to handler; a later route for the same place wins.
     */
    public void route(String host, String pathPrefix, Handler handler) {
        mRoutes.add(0, new Route(host, pathPrefix, handler));
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket socket = mServerSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "stand-in-call");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = plain.getInputStream();
            OutputStream out = plain.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if ("CONNECT".equals(parts[0])) {
                while (!readLine(in).isEmpty()) {
                    // the proxy headers of CONNECT
                }
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                SSLSocket tls = (SSLSocket) mSslContext.getSocketFactory()
                        .createSocket(plain, host, plain.getPort(), true);
                tls.setUseClientMode(false);
                try (SSLSocket secure = tls) {
                    InputStream secureIn = secure.getInputStream();
                    String innerLine = readLine(secureIn);
                    if (innerLine != null) {
                        exchange(innerLine.split(" "), host, secureIn, secure.getOutputStream());
                    }
                }
            } else {
                exchange(parts, null, in, out);
            }
        } catch (IOException e) {
            System.out.println("[stand-in] connection failed: " + e);
        }
    }

    private void exchange(String[] requestLine, String tlsHost, InputStream in, OutputStream out) throws IOException {
        Call call = new Call();
        call.method = requestLine[0];
        String target = requestLine[1];
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                call.headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            String rest = target.substring(target.indexOf("://") + 3);
            int slash = rest.indexOf('/');
            call.host = slash < 0 ? rest : rest.substring(0, slash);
            target = slash < 0 ? "/" : rest.substring(slash);
        } else {
            call.host = tlsHost != null ? tlsHost : call.headers.getOrDefault("Host", "");
        }
        if (call.headers.containsKey("Host") && call.host.matches("[0-9.:]+")) {
            // a request to a backup IP names its site in Host
            call.host = call.headers.get("Host");
        }
        call.host = call.host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        int question = target.indexOf('?');
        call.path = question < 0 ? target : target.substring(0, question);
        call.query = question < 0 ? "" : target.substring(question + 1);
        call.body = readBody(in, call.headers);

        Reply reply = dispatch(call);
        System.out.println("[stand-in] " + call.method + " " + call.host + call.path + " -> " + reply.status);
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + reply.status + " " + (reply.status < 400 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + reply.contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private Reply dispatch(Call call) {
        for (Route route : mRoutes) {
            boolean hostMatches = route.host.equals(call.host) || call.host.endsWith("." + route.host);
            if (hostMatches && call.path.startsWith(route.pathPrefix)) {
                try {
                    return route.handler.handle(call);
                } catch (Exception e) {
                    e.printStackTrace();
                    return Reply.json(500, "{\"code\":500,\"message\":\"" + e + "\"}");
                }
            }
        }
        return Reply.json(404, "{\"code\":404,\"message\":\"no route for " + call.host + call.path + "\"}");
    }

    private static String readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0;
                    size = Integer.parseInt(readLine(in).trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("Content-Length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
        }
        return body.toString(StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }
}
