// Stand-in for WeChat's unified-order server (https://api.mch.weixin.qq.com/pay/unifiedorder), part
// of the shop server's stand-in. It is reached through the JVM's https proxy setting
// (https.proxyHost / https.proxyPort point at a small CONNECT proxy here, which tunnels to an
// HTTPS server on 127.0.0.1 presenting a self-signed certificate for the host). It checks the
// order the shop issued and the app's MD5 signature, and answers a prepay_id. The payment itself
// then ends unpaid in the WeChat SDK stand-in.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class WeChatPay {

    static final String HOST = "api.mch.weixin.qq.com";

    private static SelfSignedCert cert;
    private static SSLContext serverContext, clientContext;

    /** One key and certificate per JVM, so a trust setting made once holds for every start. */
    static synchronized SelfSignedCert cert() {
        if (cert == null) cert = new SelfSignedCert(HOST);
        return cert;
    }

    /** A trust store (PKCS12, password "changeit") holding the stand-in's certificate. */
    static synchronized KeyStore trustStore() {
        try {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            // The certificate is self-signed, while the real host presents one from a public CA,
            // so a client must trust this one by name, through this store or clientContext.
            ts.setCertificateEntry("wechat-stand-in", cert().certificate);
            return ts;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An SSLContext for the JVM that runs the app: it trusts the stand-in's certificate, and
     * whatever the JVM's own trust store trusts.
     */
    static synchronized SSLContext clientContext() {
        if (clientContext == null) {
            try {
                TrustManagerFactory mine = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                mine.init(trustStore());
                TrustManagerFactory jvm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                jvm.init((KeyStore) null);
                final X509TrustManager a = (X509TrustManager) mine.getTrustManagers()[0];
                final X509TrustManager b = (X509TrustManager) jvm.getTrustManagers()[0];
                X509TrustManager both = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String auth) throws CertificateException {
                        b.checkClientTrusted(chain, auth);
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String auth) throws CertificateException {
                        try {
                            a.checkServerTrusted(chain, auth);
                        } catch (CertificateException e) {
                            b.checkServerTrusted(chain, auth);
                        }
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        X509Certificate[] x = a.getAcceptedIssuers(), y = b.getAcceptedIssuers();
                        X509Certificate[] all = java.util.Arrays.copyOf(x, x.length + y.length);
                        System.arraycopy(y, 0, all, x.length, y.length);
                        return all;
                    }
                };
                clientContext = SSLContext.getInstance("TLS");
                clientContext.init(null, new TrustManager[]{both}, new SecureRandom());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return clientContext;
    }

    private static synchronized SSLContext serverContext() {
        if (serverContext == null) {
            try {
                char[] pass = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("wechat-stand-in", cert().keys.getPrivate(), pass, new Certificate[]{cert().certificate});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                serverContext = SSLContext.getInstance("TLS");
                serverContext.init(kmf.getKeyManagers(), null, new SecureRandom());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return serverContext;
    }

    private final Shop shop;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final ExecutorService pool = Executors.newCachedThreadPool(ShopServer.daemons("wechat-stand-in"));
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running = true;

    WeChatPay(Shop shop) throws IOException {
        this.shop = shop;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        https.createContext("/pay/unifiedorder", this::unifiedOrder);
        https.setExecutor(pool);
        https.start();
        proxy = new ServerSocket(0, 50, loopback);
        Thread accept = ShopServer.daemons("wechat-connect-proxy").newThread(this::acceptLoop);
        accept.start();
    }

    int proxyPort() {
        return proxy.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
        pool.shutdownNow();
    }

    // ---- the CONNECT proxy ----

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String requestLine = readLine(in);
            String line;
            do {
                line = readLine(in);
            } while (line != null && !line.isEmpty());
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !"CONNECT".equals(parts[0])) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            String target = parts[1].toLowerCase(Locale.ROOT);
            // Only the WeChat host on port 443 is tunneled and any other CONNECT target gets 502,
            // unlike a general proxy, which opens the tunnel to whatever host is asked for.
            if (!target.equals(HOST + ":443")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            final Socket upstream = new Socket(InetAddress.getByName("127.0.0.1"), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            pool.execute(() -> pipe(client, upstream));
            pipe(upstream, client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
            } catch (IOException ignored) {
            }
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    // ---- the unified order ----

    private static final Pattern FIELD = Pattern.compile("<(?!xml>)([A-Za-z_]+)>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</\\1>", Pattern.DOTALL);

    static Map<String, String> parse(String xml) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher matcher = FIELD.matcher(xml);
        while (matcher.find()) m.put(matcher.group(1), matcher.group(2));
        return m;
    }

    /** WeChat's MD5 signature: non-empty fields but sign, sorted by name, "&key=" + key, upper-case hex. */
    static String sign(Map<String, String> fields, String key) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) continue;
            b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        b.append("key=").append(key);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String nonce() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    private void unifiedOrder(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> answer = answer(parse(body));
            StringBuilder xml = new StringBuilder("<xml>");
            for (Map.Entry<String, String> e : answer.entrySet()) {
                xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue())
                        .append("]]></").append(e.getKey()).append('>');
            }
            xml.append("</xml>");
            byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Map<String, String> fail(String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("return_code", "FAIL");
        m.put("return_msg", msg);
        return m;
    }

    private Map<String, String> answer(Map<String, String> req) {
        for (String k : new String[]{"appid", "mch_id", "nonce_str", "sign", "body", "out_trade_no", "total_fee", "spbill_create_ip", "notify_url", "trade_type"}) {
            String v = req.get(k);
            if (v == null || v.isEmpty()) return fail("缺少参数" + k);
        }
        if (!shop.wechatAppId.equals(req.get("appid"))) return fail("appid不存在");
        if (!shop.wechatMchId.equals(req.get("mch_id"))) return fail("商户号mch_id与appid不匹配");
        // The signature is always checked as MD5, even when sign_type asks for HMAC-SHA256, which
        // the real service verifies with HMAC.
        if (!sign(req, shop.wechatKey).equals(req.get("sign"))) return fail("签名错误");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("return_code", "SUCCESS");
        m.put("return_msg", "OK");
        m.put("appid", req.get("appid"));
        m.put("mch_id", req.get("mch_id"));
        m.put("nonce_str", nonce());
        // The order must exist unpaid in the shop and total_fee must equal its total in cents (a
        // total of 12.34 needs 1234). The real service knows nothing of the shop's orders and
        // accepts any new out_trade_no with the amount the merchant sends.
        Shop.Order order = shop.unpaidOrder(req.get("out_trade_no"));
        long fee;
        try {
            fee = Long.parseLong(req.get("total_fee"));
        } catch (NumberFormatException e) {
            fee = -1;
        }
        if (order == null) {
            m.put("result_code", "FAIL");
            m.put("err_code", "ORDERNOTEXIST");
            m.put("err_code_des", "订单不存在或已支付");
        } else if (fee != Math.round(order.total * 100)) {
            m.put("result_code", "FAIL");
            m.put("err_code", "PARAM_ERROR");
            m.put("err_code_des", "total_fee与订单金额不符");
        } else if (!"APP".equals(req.get("trade_type"))) {
            m.put("result_code", "FAIL");
            m.put("err_code", "PARAM_ERROR");
            m.put("err_code_des", "trade_type不正确");
        } else {
            String prepayId = "wx" + System.currentTimeMillis() + nonce().substring(0, 10);
            shop.setPrepayId(order, prepayId);
            m.put("result_code", "SUCCESS");
            m.put("prepay_id", prepayId);
            m.put("trade_type", "APP");
        }
        m.put("sign", sign(m, shop.wechatKey));
        return m;
    }
}
