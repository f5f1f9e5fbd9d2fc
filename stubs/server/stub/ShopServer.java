// Stand-in for the shop server that every screen of the shop app posts to
// (http://203.0.113.10/byzy/ctrl/..., also /app/ctrl/... and the hosts 203.0.113.1, 203.0.113.7,
// shop.example, app.example, shop-host.example). A small working replacement on the JDK's own HTTP
// server, listening on 127.0.0.1 and reached through the JVM's proxy settings, so the app's URLs
// stay as written: it answers by the path after /ctrl/, whatever the host or prefix. Fresh state
// on every start. It also starts the stand-in for WeChat's unified-order server (see WeChatPay).
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Shop shop;
    private final HttpServer http;
    private final WeChatPay wechat;
    private final ExecutorService pool = Executors.newCachedThreadPool(daemons("shop-stand-in"));

    private ShopServer(int port) throws IOException {
        shop = new Shop();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        wechat = new WeChatPay(shop);
    }

    /** Starts a server with a fresh state on 127.0.0.1 (port 0: any free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("shop stand-in: cannot listen on port " + port, e);
        }
    }

    /**
     * Starts one and points this JVM at it: http.proxyHost/http.proxyPort (the shop), and
     * https.proxyHost/https.proxyPort plus the default SSL context (WeChat's unified order).
     */
    public static ShopServer startAsProxyTarget() {
        ShopServer server = start(0);
        server.useAsProxy();
        return server;
    }

    /** Points this JVM's proxy settings and default SSL trust at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort()));
        SSLContext trust = WeChatPay.clientContext();
        SSLContext.setDefault(trust);
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
    }

    /** The port of the shop server (the http proxy port). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the CONNECT proxy in front of the WeChat unified-order stand-in (the https proxy port). */
    public int httpsProxyPort() {
        return wechat.proxyPort();
    }

    /** An SSLContext that trusts the WeChat stand-in's certificate (for a client made by hand). */
    public static SSLContext trustingContext() {
        return WeChatPay.clientContext();
    }

    /**
     * Writes the trust store (PKCS12, password "changeit") holding the WeChat stand-in's
     * certificate, for a JVM started apart (-Djavax.net.ssl.trustStore=... -Djavax.net.ssl.trustStorePassword=changeit).
     * The certificate is made once per JVM, so the file fits the servers this JVM starts.
     */
    public static void writeTrustStore(java.nio.file.Path file) {
        try (OutputStream out = java.nio.file.Files.newOutputStream(file)) {
            WeChatPay.trustStore().store(out, "changeit".toCharArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        wechat.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    /** The verification code last sent to a phone (what the SMS would say), or null. */
    public String codeFor(String phone) {
        return shop.codeFor(phone);
    }

    /**
     * The shop's back office: moves an order (by its id) to a status — "2" paid, "3" shipped
     * (starts the parcel's tracking), "6" refunded, "7" refund refused. False if there is no such order.
     */
    public boolean setOrderStatus(String orderId, String status) {
        return shop.setOrderStatus(orderId, status);
    }

    /** The back office takes every banner down: the home and farm answers then carry empty banner lists. */
    public void clearBanners() {
        shop.clearBanners();
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            int ctrl = path.indexOf("/ctrl/");
            if (ctrl >= 0) {
                String api = path.substring(ctrl + "/ctrl/".length());
                if (api.endsWith(".jhtml")) api = api.substring(0, api.length() - ".jhtml".length());
                Object answer = shop.call(api, params);
                if (answer instanceof Pages.Html) {
                    Pages.Html html = (Pages.Html) answer;
                    send(ex, html.status, "text/html; charset=utf-8", html.body.getBytes(StandardCharsets.UTF_8));
                } else if (answer instanceof JsonObject) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "application/json; charset=utf-8",
                            GSON.toJson(Shop.fail("接口不存在：" + api)).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String file = path.replaceFirst("^/+", "");
            if (Shop.isImageName(file) && shop.knowsImage(file)) {
                send(ex, 200, "image/png", Png.placeholder(file));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(Shop.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static final boolean LOG = Boolean.getBoolean("shop.log");

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (LOG) System.err.println("[shop] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static ThreadFactory daemons(final String name) {
        final AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    /**
     * Runs one on a port (default 8080) until killed, for trying it by hand (curl -x 127.0.0.1:PORT ...)
     * or for an app JVM started apart; -Dshop.truststore=FILE also writes the trust store for it.
     */
    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop stand-in on 127.0.0.1:" + s.port() + ", https (CONNECT) proxy on 127.0.0.1:" + s.httpsProxyPort());
        String trust = System.getProperty("shop.truststore");
        if (trust != null) {
            writeTrustStore(java.nio.file.Paths.get(trust));
            System.out.println("trust store (password changeit): " + trust);
        }
        Thread.currentThread().join();
    }
}
