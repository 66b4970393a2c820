/*
 * Stand-in for the app's backend (not the real server): answers every request by its path with a
 * JSON file from a data directory, and keeps a log of what it received.
 *
 * The app reaches it through the JVM proxy settings (http.proxyHost/http.proxyPort and
 * https.proxyHost/https.proxyPort), so every host written in the code lands here unchanged. One
 * port takes both kinds of proxy request:
 *  - plain http: "POST http://any.host/index.php/Home/Banner/bannerlist HTTP/1.1";
 *  - https: "CONNECT any.host:443", after which TLS is ended here with a certificate made by the
 *    JDK's keytool at first use; Running.useAsProxy() makes this JVM trust that certificate.
 *
 * Answer: host ignored, case ignored, a leading /index.php dropped:
 * /index.php/Home/Banner/bannerlist -> DATA_DIR/home/banner/bannerlist.json; a path with no file
 * gets {"status":0,"msg":"..."}.
 *
 * On its own: java stubs/server/stubserver/StubServer.java PORT DATA_DIR
 * In-process: StubServer.Running server = StubServer.start(0, dataDir); server.useAsProxy(); ...
 * server.log(); server.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    private static final String PASSWORD = "stubserver";
    private static KeyStore keyStore;

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/stubserver/StubServer.java PORT DATA_DIR");
            System.exit(2);
        }
        Running server = start(Integer.parseInt(args[0]), new File(args[1]));
        server.echo = true;
        System.out.println("StubServer: proxy (http and https CONNECT) on 127.0.0.1:" + server.port()
                + ", data " + server.dataDir.getAbsolutePath());
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) answering from dataDir.
     */
    public static Running start(int port, File dataDir) throws IOException {
        return new Running(port, dataDir);
    }

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** A parameter from the form body or the query, decoded; null if absent. */
        public String param(String name) {
            for (String text : new String[] {body, query}) {
                if (text == null || text.isEmpty()) {
                    continue;
                }
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    if (key.equals(name)) {
                        return eq < 0 ? "" : decode(pair.substring(eq + 1));
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body);
        }
    }

    public static final class Running {
        private final File dataDir;
        private final HttpServer http;
        private final ServerSocket front;
        private final ExecutorService threads = Executors.newCachedThreadPool();
        private final List<Request> log = new ArrayList<>();
        private volatile boolean echo;
        private SSLContext tls;

        Running(int port, File dataDir) throws IOException {
            this.dataDir = dataDir;
            InetAddress loopback = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            http.setExecutor(threads);
            http.start();
            front = new ServerSocket(port, 50, loopback);
            threads.execute(new Runnable() {
                @Override
                public void run() {
                    accept();
                }
            });
        }

        /** The proxy port, for both http.proxyPort and https.proxyPort. */
        public int port() {
            return front.getLocalPort();
        }

        /** Every request received so far, oldest first. */
        public List<Request> log() {
            synchronized (log) {
                return new ArrayList<>(log);
            }
        }

        /**
         * Points this JVM at the server: sets the http and https proxy properties to it and makes
         * HttpsURLConnection trust the server's certificate (for any host name it is shown under).
         */
        public void useAsProxy() throws IOException {
            String port = String.valueOf(port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            try {
                KeyStore keys = keyStore();
                final Certificate certificate = keys.getCertificate("stub");
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                trusted.setCertificateEntry("stub", certificate);
                TrustManagerFactory trust =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(trusted);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, trust.getTrustManagers(), null);
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        try {
                            if (certificate.equals(session.getPeerCertificates()[0])) {
                                return true;
                            }
                        } catch (SSLPeerUnverifiedException e) {
                            return false;
                        }
                        return previous.verify(hostname, session);
                    }
                });
            } catch (Exception e) {
                throw new IOException("cannot trust the stub certificate", e);
            }
        }

        public void stop() {
            http.stop(0);
            try {
                front.close();
            } catch (IOException e) {
                // already closed
            }
            threads.shutdownNow();
        }

        private void accept() {
            while (!front.isClosed()) {
                try {
                    final Socket client = front.accept();
                    threads.execute(new Runnable() {
                        @Override
                        public void run() {
                            serve(client);
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        }

        /**
         * Plain requests go on to the HttpServer as they came; a CONNECT is answered, TLS is ended
         * here and what is inside goes on to the HttpServer.
         */
        private void serve(Socket client) {
            try {
                byte[] firstLine = readLine(client.getInputStream());
                String line = new String(firstLine, StandardCharsets.ISO_8859_1);
                Socket inner = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                if (line.toUpperCase(Locale.ROOT).startsWith("CONNECT ")) {
                    while (readLine(client.getInputStream()).length > 2) {
                        // skip the CONNECT request's headers up to the empty line
                    }
                    OutputStream out = client.getOutputStream();
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket secure = (SSLSocket) tls().getSocketFactory()
                            .createSocket(client, null, client.getPort(), true);
                    secure.setUseClientMode(false);
                    secure.startHandshake();
                    relay(secure, inner);
                } else {
                    inner.getOutputStream().write(firstLine);
                    relay(client, inner);
                }
            } catch (Exception e) {
                close(client);
            }
        }

        private void relay(final Socket a, final Socket b) throws IOException {
            threads.execute(new Runnable() {
                @Override
                public void run() {
                    pipe(b, a);
                }
            });
            pipe(a, b);
        }

        /** Copies from one socket to the other; when either side ends, both are closed. */
        private void pipe(Socket from, Socket to) {
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // the other side closed
            } finally {
                close(from);
                close(to);
            }
        }

        private synchronized SSLContext tls() throws Exception {
            if (tls == null) {
                KeyManagerFactory keys =
                        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore(), PASSWORD.toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), null, null);
            }
            return tls;
        }

        private void answer(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), host, path,
                    exchange.getRequestURI().getRawQuery(), body);
            synchronized (log) {
                log.add(request);
            }
            if (echo) {
                System.out.println(request);
            }
            String name = path.toLowerCase(Locale.ROOT);
            if (name.startsWith("/index.php")) {
                name = name.substring("/index.php".length());
            }
            while (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            File file = new File(dataDir, name + ".json");
            byte[] answer;
            if (!name.isEmpty() && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                answer = ("{\"status\":0,\"msg\":\"no data for " + name + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
    }

    /**
     * The key and self-signed certificate for the TLS end, made once per JVM by the JDK's keytool.
     */
    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            File file = File.createTempFile("stubserver", ".p12");
            file.delete();
            file.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin"
                    + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stubserver", "-storetype", "PKCS12",
                    "-keystore", file.getAbsolutePath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(file);
            store.load(in, PASSWORD.toCharArray());
            in.close();
            file.delete();
            keyStore = store;
        }
        return keyStore;
    }

    /** Reads one line up to and including its \n, byte by byte so nothing after it is taken. */
    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        if (line.size() == 0) {
            throw new IOException("connection closed");
        }
        return line.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
