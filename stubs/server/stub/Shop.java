// Stand-in for the shop server (http://203.0.113.10/byzy/ctrl/...): the shop's state and the work
// behind each endpoint. Written from the app's own calls; the catalogue comes from catalog.json,
// everything else (users, codes, carts, favourites, addresses, orders, reviews, sign-ups) lives in
// memory for one run.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Shop {

    /** The host the app prefixes to relative paths; used for the absolute links the server hands out. */
    static final String HOST = "http://203.0.113.10";

    private final SecureRandom random = new SecureRandom();

    // ---- catalogue (read-only after load, except stock and banners taken down) ----
    private final JsonObject catalog;
    private final Map<String, JsonObject> classes = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> farms = new LinkedHashMap<>();
    private final Map<String, JsonObject> farmByGoods = new HashMap<>();
    private final Map<String, JsonObject> trips = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    private final double freight;
    private final double shippingFee;
    private final int welcomeIntegral;

    // ---- pay keys, made at start ----
    /** Alipay: the private key the app signs its order string with (Base64 PKCS#8). */
    final String alipayPrivateKey;
    /** WeChat: the merchant API key the app signs the unified order with (sent as PARTNER_ID). */
    final String wechatKey;
    final String wechatAppId, wechatMchId, alipayAppId, alipayPid;

    // ---- state ----
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userByPhone = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<SignUp> signUps = new ArrayList<>();
    private final List<String[]> feedbacks = new ArrayList<>();

    static final class User {
        String id, phone, password, name, img, sex = "", birthday = "", email = "";
        int integral;
        final List<String[]> points = new ArrayList<>();          // amount, title, time (oldest first)
        final Map<String, String> couponStatus = new LinkedHashMap<>(); // cash_id -> "0" unused / "1" used
        final List<String> favourites = new ArrayList<>();        // goods ids, newest first
        final List<CartLine> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
    }

    static final class CartLine {
        String cardId, goodsId, specName, specPrice;
        int count;
    }

    static final class Address {
        String id, name, phone, address, isDefault;
    }

    static final class Review {
        String id, goodsId, name, face, time, msg;
    }

    static final class Line {
        String goodsId, name, img, specName, specPrice;
        int quantity;
    }

    static final class Order {
        String id, userId, outTradeNo, status, payId, created, addressName, addressPhone, address, cardId;
        double total;
        final List<Line> lines = new ArrayList<>();
        String prepayId;
        String logisticsNo, logisticsState;
        final List<String[]> traces = new ArrayList<>();          // station, time (oldest first)
    }

    static final class SignUp {
        String tripId, userId, phone, idCard, address, time;
        int number;
    }

    Shop() {
        try (InputStream in = ShopServer.class.getResourceAsStream("catalog.json")) {
            if (in == null) throw new IllegalStateException("catalog.json is not on the class path next to stub.ShopServer");
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : catalog.getAsJsonArray("classes")) {
            classes.put(s(e, "id"), e.getAsJsonObject());
        }
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(s(g, "goods_id"), g);
            for (JsonElement sp : g.getAsJsonArray("specs")) {
                stock.put(stockKey(s(g, "goods_id"), s(sp, "name")), sp.getAsJsonObject().get("inventory").getAsInt());
            }
        }
        for (JsonElement e : catalog.getAsJsonArray("farms")) {
            farms.put(s(e, "id"), e.getAsJsonObject());
            farmByGoods.put(s(e, "goods_id"), e.getAsJsonObject());
        }
        for (JsonElement e : catalog.getAsJsonArray("trips")) trips.put(s(e, "trip_id"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("coupons")) coupons.put(s(e, "cash_id"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("banners")) banners.add(e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("reviews")) {
            Review r = new Review();
            r.id = next("review");
            r.goodsId = s(e, "goods_id");
            r.name = s(e, "discussName");
            r.face = s(e, "discussFace");
            r.time = s(e, "discussTime");
            r.msg = s(e, "discussMsg");
            reviews.add(r);
        }
        collectImages(catalog);
        images.add(DEFAULT_HEAD);
        freight = Double.parseDouble(catalog.get("freight").getAsString());
        shippingFee = catalog.get("shipping_fee").getAsDouble();
        welcomeIntegral = catalog.get("welcome_integral").getAsInt();
        JsonObject pay = catalog.getAsJsonObject("pay");
        wechatAppId = s(pay, "wechat_app_id");
        wechatMchId = s(pay, "wechat_mch_id");
        alipayAppId = s(pay, "alipay_app_id");
        alipayPid = s(pay, "alipay_pid");
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(2048, random);
            KeyPair kp = kpg.generateKeyPair();
            alipayPrivateKey = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        wechatKey = hex.toString();
    }

    static final String DEFAULT_HEAD = "upload/head/default.png";

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectImages(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("upload/") && isImageName(v)) images.add(v);
        }
    }

    static boolean isImageName(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg");
    }

    /** Whether the data names this image (path relative to the server root, e.g. upload/goods/101.png). */
    synchronized boolean knowsImage(String path) {
        return images.contains(path);
    }

    // =====================================================================================
    // dispatch
    // =====================================================================================

    /** Answers one call by the part of the path after /ctrl/ (without .jhtml): a JsonObject, or a String of HTML. */
    synchronized Object call(String api, Map<String, String> p) {
        switch (api) {
            case "apiUser/usercode": return usercode(p);
            case "apiUser/register": return register(p);
            case "apiUser/login": return login(p);
            case "apiUser/changPassword": return changPassword(p);
            case "apiUser/changuserInfo": return changUserInfo(p);
            case "apiUser/loginOut": return ok("已退出登录");
            case "apiUser/getMyIntegral": return myIntegral(p);
            case "apiUser/thirdpartyBinding": return thirdpartyBinding(p);
            case "apiUser/thirdpartyAlreadyBinding": return thirdpartyAlreadyBinding(p);
            case "apiUser/thirdpartyRegisterBinding": return thirdpartyRegisterBinding(p);
            case "apiGoos/home": return home();
            case "apiGoos/classify": return classify(p);
            case "apiGoos/goodslist": return goodsList(p);
            case "apiGoos/home/search": return search(p);
            case "apiGoos/goodsDetail": return goodsDetail(p);
            case "apiGoos/GetDiscuss": return getDiscuss(p);
            case "apiGoos/feedback": return addDiscuss(p);
            case "apiGoos/setCollection": return setCollection(p);
            case "apiGoos/delCollection": return delCollection(p);
            case "apiGoos/getCollection": return getCollection(p);
            case "apiGoos/addShopping": return addShopping(p);
            case "apiGoos/selectShopping": return selectShopping(p);
            case "apiGoos/deleteShopping": return deleteShopping(p);
            case "apiGoos/freight": return freightRule();
            case "apiGoos/farmDetail": return farmDetail(p);
            case "apiGoos/myfarm": return myFarm(p);
            case "apiAdress/getAdress": return getAddress(p);
            case "apiAdress/addAddress": return addAddress(p);
            case "apiAdress/editAddress": return editAddress(p);
            case "apiAdress/address_default": return addressDefault(p);
            case "apiAdress/address_del": return addressDel(p);
            case "apiOrder/submitOrder": return submitOrder(p);
            case "apiOrder/getOrder": return getOrder(p);
            case "apiOrder/changeOrder": return changeOrder(p);
            case "apiOrder/logistics": return logistics(p);
            case "apiActivity/getMyCard": return myCards(p);
            case "apiActivity/trip": return trip(p);
            case "apiActivity/addTripsign": return addTripSign(p);
            case "apiActivity/getMyTrip": return myTrips(p);
            case "junApi/feedback_title": return feedback(p);
            case "junApi/titleTo": return Pages.goods(goods.get(p(p, "goods_id")));
            case "junApi/partakeOf": return p(p, "xing_id").isEmpty()
                    ? Pages.shareGoods(goods.get(p(p, "goods_id")))
                    : Pages.trip(trips.get(p(p, "xing_id")), placesLeft(p(p, "xing_id")));
            case "junApi/banner": return Pages.banner(findBanner(p(p, "banner_id")));
            case "junApi/tripDetail": return Pages.trip(trips.get(p(p, "trip_id")), placesLeft(p(p, "trip_id")));
            default: return null;
        }
    }

    // =====================================================================================
    // users
    // =====================================================================================

    private JsonObject usercode(Map<String, String> p) {
        String phone = p(p, "phone");
        String type = p(p, "type");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        boolean known = userByPhone.containsKey(phone);
        if (("1".equals(type) || "3".equals(type)) && known) return fail("该手机号已注册");
        if ("2".equals(type) && !known) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        JsonObject data = new JsonObject();
        data.addProperty("authcode", code);
        JsonObject r = ok("验证码已发送");
        r.add("data", data);
        return r;
    }

    /** The code last issued to a phone (what the SMS would have said), or null. */
    synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = next("user");
        u.phone = phone;
        u.password = password;
        u.name = "用户" + phone.substring(phone.length() - 4);
        u.img = DEFAULT_HEAD;
        for (String cashId : coupons.keySet()) u.couponStatus.put(cashId, "0");
        addPoints(u, welcomeIntegral, "注册赠送");
        users.put(u.id, u);
        userByPhone.put(phone, u.id);
        return u;
    }

    private void addPoints(User u, int amount, String title) {
        if (amount == 0) return;
        u.integral += amount;
        u.points.add(new String[]{(amount > 0 ? "+" : "") + amount, title, now()});
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("user_img", u.img);
        o.addProperty("user_phone", u.phone);
        o.addProperty("password", u.password);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("email", u.email);
        o.addProperty("integral", u.integral);
        return o;
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p(p, "user_phone");
        String password = p(p, "password");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (password.isEmpty()) return fail("密码不能为空");
        if (userByPhone.containsKey(phone)) return fail("该手机号已注册");
        User u = newUser(phone, password);
        JsonObject user = userJson(u);
        user.addProperty("user_phonee", u.phone);
        JsonArray list = new JsonArray();
        list.add(user);
        JsonObject data = new JsonObject();
        data.add("user", list);
        JsonObject r = ok("注册成功");
        r.add("data", data);
        return r;
    }

    private JsonObject login(Map<String, String> p) {
        String phone = p(p, "userName");
        String password = p(p, "password");
        User u = users.get(userByPhone.get(phone));
        if (u == null) return fail("用户不存在");
        if (password.isEmpty() || !password.equals(u.password)) return fail("密码错误");
        JsonObject r = ok("登录成功");
        r.add("data", userJson(u));
        return r;
    }

    private JsonObject changPassword(Map<String, String> p) {
        String phone = p(p, "user_phonee");
        String password = p(p, "password");
        User u = users.get(userByPhone.get(phone));
        if (u == null) return fail("该手机号未注册");
        if (password.isEmpty()) return fail("密码不能为空");
        u.password = password;
        return ok("密码修改成功");
    }

    private JsonObject changUserInfo(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("用户不存在");
        if (p.containsKey("username")) {
            if (p(p, "username").isEmpty()) return fail("昵称不能为空");
            u.name = p(p, "username");
        }
        if (p.containsKey("email")) {
            if (!p(p, "email").matches("[^@\\s]+@[^@\\s]+")) return fail("邮箱格式不正确");
            u.email = p(p, "email");
        }
        return ok("修改成功");
    }

    private JsonObject myIntegral(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("用户不存在");
        JsonArray list = new JsonArray();
        for (int i = u.points.size() - 1; i >= 0; i--) {
            String[] e = u.points.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("amount", e[0]);
            o.addProperty("title", e[1]);
            o.addProperty("time", e[2]);
            list.add(o);
        }
        JsonObject r = ok("获取成功");
        r.add("data", list);
        return r;
    }

    private static String bindingKey(String openType, String openid) {
        return openType + ":" + openid;
    }

    private JsonObject withUser(JsonObject r, User u) {
        r.add("user", userJson(u));
        return r;
    }

    private JsonObject thirdpartyBinding(Map<String, String> p) {
        String openid = p(p, "openid");
        String openType = p(p, "openType");
        if (openid.isEmpty() || openType.isEmpty()) return fail("授权信息不完整");
        User u = users.get(bindings.get(bindingKey(openType, openid)));
        if (u == null) {
            JsonObject r = new JsonObject();
            r.addProperty("code", "2");
            r.addProperty("msg", "该账号尚未绑定手机号");
            return r;
        }
        return withUser(ok("登录成功"), u);
    }

    private JsonObject thirdpartyAlreadyBinding(Map<String, String> p) {
        String openid = p(p, "openid");
        String openType = p(p, "openType");
        if (openid.isEmpty() || openType.isEmpty()) return fail("授权信息不完整");
        User u = users.get(userByPhone.get(p(p, "phone")));
        if (u == null) return fail("用户不存在");
        if (p(p, "password").isEmpty() || !p(p, "password").equals(u.password)) return fail("密码错误");
        bindings.put(bindingKey(openType, openid), u.id);
        return withUser(ok("绑定成功"), u);
    }

    private JsonObject thirdpartyRegisterBinding(Map<String, String> p) {
        String openid = p(p, "openid");
        String openType = p(p, "openType");
        String phone = p(p, "phone");
        if (openid.isEmpty() || openType.isEmpty()) return fail("授权信息不完整");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (userByPhone.containsKey(phone)) return fail("该手机号已注册");
        // The app sends no password here: the account has none until one is set through
        // "forgot password"; until then it signs in through its bound platform.
        User u = newUser(phone, "");
        bindings.put(bindingKey(openType, openid), u.id);
        return withUser(ok("注册并绑定成功"), u);
    }

    // =====================================================================================
    // goods
    // =====================================================================================

    private JsonObject home() {
        JsonObject data = new JsonObject();
        data.add("product_area", classesOfType("3"));
        data.add("loc_area", classesOfType("4"));
        JsonArray list = new JsonArray();
        for (JsonObject g : goods.values()) {
            if (!g.get("home").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", s(g, "goods_id"));
            o.addProperty("goods_img", s(g, "goods_img"));
            o.addProperty("goods_place", s(g, "goods_place"));
            o.addProperty("goods_name", s(g, "goods_name"));
            o.addProperty("goods_price", g.get("goods_price").getAsDouble());
            o.addProperty("unitStr", s(g, "unitStr"));
            o.addProperty("goods_quantity", sales(s(g, "goods_id")));
            list.add(o);
        }
        data.add("goodslist", list);
        data.add("farm_banner", bannerList());
        JsonArray ads = new JsonArray();
        for (JsonObject t : trips.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("trip_id", s(t, "trip_id"));
            o.addProperty("trip_img", s(t, "trip_img"));
            ads.add(o);
        }
        data.add("trip_ads", ads);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private JsonArray classesOfType(String type) {
        JsonArray a = new JsonArray();
        for (JsonObject c : classes.values()) if (type.equals(s(c, "type"))) a.add(classJson(c));
        return a;
    }

    private static JsonObject classJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("name", s(c, "name"));
        o.addProperty("img", s(c, "img"));
        return o;
    }

    private JsonArray bannerList() {
        JsonArray a = new JsonArray();
        for (JsonObject b : banners) {
            JsonObject o = new JsonObject();
            o.addProperty("banner_id", s(b, "banner_id"));
            o.addProperty("banner_name", s(b, "banner_name"));
            o.addProperty("banner_addr", s(b, "banner_addr"));
            o.addProperty("banner_url", HOST + "/byzy/ctrl/junApi/banner.jhtml?banner_id=" + s(b, "banner_id"));
            a.add(o);
        }
        return a;
    }

    private JsonObject findBanner(String id) {
        for (JsonObject b : banners) if (s(b, "banner_id").equals(id)) return b;
        return null;
    }

    private JsonObject classify(Map<String, String> p) {
        String type = p(p, "type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes.values()) if (type.equals(s(c, "type"))) list.add(c);
        if (list.isEmpty()) return fail("没有该类型的分类");
        JsonArray a = new JsonArray();
        for (JsonObject c : page(list, p(p, "id"), pageSize(p), c -> s(c, "id"))) a.add(classJson(c));
        JsonObject data = new JsonObject();
        data.add("classify", a);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    /** Sales: the catalogue's count plus what paid orders (status 2, 3, 4) hold. */
    private int sales(String goodsId) {
        int n = goods.get(goodsId).get("sales").getAsInt();
        for (Order o : orders) {
            if (!"2".equals(o.status) && !"3".equals(o.status) && !"4".equals(o.status)) continue;
            for (Line l : o.lines) if (l.goodsId.equals(goodsId)) n += l.quantity;
        }
        return n;
    }

    /** listType: 0 catalogue order, 1 price up, 2 price down, 3 sales down, 4 sales up. */
    private List<JsonObject> sorted(List<JsonObject> list, String listType) {
        List<JsonObject> l = new ArrayList<>(list);
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> g.get("goods_price").getAsDouble());
        Comparator<JsonObject> sold = Comparator.comparingInt(g -> sales(s(g, "goods_id")));
        switch (listType) {
            case "1": l.sort(price); break;
            case "2": l.sort(price.reversed()); break;
            case "3": l.sort(sold.reversed()); break;
            case "4": l.sort(sold); break;
            default: break;
        }
        return l;
    }

    private JsonObject goodsPage(List<JsonObject> found, Map<String, String> p, String cursorKey) {
        JsonArray a = new JsonArray();
        for (JsonObject g : page(sorted(found, p(p, "listType")), p(p, cursorKey), pageSize(p), g -> s(g, "goods_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", s(g, "goods_id"));
            o.addProperty("goods_name", s(g, "goods_name"));
            o.addProperty("goods_place", s(g, "goods_place"));
            o.addProperty("goods_price", g.get("goods_price").getAsDouble());
            o.addProperty("unitStr", s(g, "unitStr"));
            o.addProperty("goods_sales", String.valueOf(sales(s(g, "goods_id"))));
            o.addProperty("goods_img", s(g, "goods_img"));
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("goodList", a);
        JsonObject r = ok(a.size() == 0 ? "没有更多商品了" : "获取成功");
        r.add("data", data);
        return r;
    }

    private JsonObject goodsList(Map<String, String> p) {
        JsonObject c = classes.get(p(p, "id"));
        if (c == null || !s(c, "type").equals(p(p, "type"))) return fail("分类不存在");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            for (JsonElement id : g.getAsJsonArray("classes")) {
                if (id.getAsString().equals(s(c, "id"))) {
                    found.add(g);
                    break;
                }
            }
        }
        return goodsPage(found, p, "pageid");
    }

    private JsonObject search(Map<String, String> p) {
        String keyword = p(p, "keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) return fail("请输入关键词");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            StringBuilder text = new StringBuilder(s(g, "goods_name")).append(' ').append(s(g, "goods_place"));
            for (JsonElement id : g.getAsJsonArray("classes")) {
                JsonObject c = classes.get(id.getAsString());
                if (c != null) text.append(' ').append(s(c, "name"));
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(keyword)) found.add(g);
        }
        return goodsPage(found, p, "id");
    }

    private List<Review> reviewsOf(String goodsId) {
        List<Review> l = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) if (reviews.get(i).goodsId.equals(goodsId)) l.add(reviews.get(i));
        return l;
    }

    private static JsonObject reviewJson(Review r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("discussName", r.name);
        o.addProperty("discussFace", r.face);
        o.addProperty("discussTime", r.time);
        o.addProperty("discussMsg", r.msg);
        return o;
    }

    private JsonObject goodsDetail(Map<String, String> p) {
        JsonObject g = goods.get(p(p, "goods_id"));
        if (g == null) return fail("商品不存在");
        String id = s(g, "goods_id");
        User u = users.get(p(p, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", id);
        o.addProperty("goods_name", s(g, "goods_name"));
        o.addProperty("goods_price", g.get("goods_price").getAsDouble());
        o.addProperty("unitStr", s(g, "unitStr"));
        o.addProperty("goods_img", s(g, "goods_img"));
        o.addProperty("goods_place", s(g, "goods_place"));
        o.addProperty("goods_sales", String.valueOf(sales(id)));
        o.addProperty("collect_type", u != null && u.favourites.contains(id) ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("goods", o);
        data.add("covers", g.getAsJsonArray("covers").deepCopy());
        JsonArray params = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("params")) {
            JsonObject x = new JsonObject();
            x.addProperty("goodsParamName", s(e, "name"));
            x.addProperty("goodsParamValue", s(e, "value"));
            params.add(x);
        }
        data.add("params", params);
        JsonArray spec = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject x = new JsonObject();
            x.addProperty("goodsSpecName", s(e, "name"));
            x.addProperty("goodsSpecprice", e.getAsJsonObject().get("price").getAsDouble());
            x.addProperty("goodsInventory", stock.get(stockKey(id, s(e, "name"))));
            spec.add(x);
        }
        data.add("spec", spec);
        List<Review> rs = reviewsOf(id);
        data.addProperty("total", rs.size());
        if (!rs.isEmpty()) data.add("lastDiscuss", reviewJson(rs.get(0)));
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private JsonObject getDiscuss(Map<String, String> p) {
        String goodsId = p(p, "goodsId");
        if (!goods.containsKey(goodsId)) return fail("商品不存在");
        JsonArray a = new JsonArray();
        for (Review r : page(reviewsOf(goodsId), p(p, "id"), pageSize(p), r -> r.id)) a.add(reviewJson(r));
        JsonObject r = ok("获取成功");
        r.add("conList", a);
        return r;
    }

    private JsonObject addDiscuss(Map<String, String> p) {
        User u = users.get(p(p, "userid"));
        if (u == null) return fail("请先登录");
        if (!goods.containsKey(p(p, "goods_id"))) return fail("商品不存在");
        if (p(p, "content").isEmpty()) return fail("评价内容不能为空");
        Review r = new Review();
        r.id = next("review");
        r.goodsId = p(p, "goods_id");
        r.name = u.name;
        r.face = u.img;
        r.time = now().substring(0, 16);
        r.msg = p(p, "content");
        reviews.add(r);
        return ok("评价成功");
    }

    private JsonObject setCollection(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        String id = p(p, "goods_id");
        if (!goods.containsKey(id)) return fail("商品不存在");
        if (u.favourites.contains(id)) return fail("已经收藏过了");
        u.favourites.add(0, id);
        return ok("收藏成功");
    }

    private JsonObject delCollection(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        if (!u.favourites.remove(p(p, "goods_id"))) return fail("没有收藏该商品");
        return ok("已取消收藏");
    }

    private JsonObject getCollection(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        JsonArray a = new JsonArray();
        for (String id : page(u.favourites, p(p, "id"), pageSize(p), x -> x)) {
            JsonObject g = goods.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("good_id", id);
            o.addProperty("good_name", s(g, "goods_name"));
            o.addProperty("good_img", s(g, "goods_img"));
            o.addProperty("good_price", g.get("goods_price").getAsDouble());
            o.addProperty("goods_unitStr", s(g, "unitStr"));
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("collectionList", a);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private JsonObject findSpec(JsonObject g, String name) {
        for (JsonElement e : g.getAsJsonArray("specs")) if (s(e, "name").equals(name)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject addShopping(Map<String, String> p) {
        User u = users.get(p(p, "userid"));
        if (u == null) return fail("请先登录");
        JsonObject g = goods.get(p(p, "goodsId"));
        if (g == null) return fail("商品不存在");
        JsonObject spec = findSpec(g, p(p, "specName"));
        if (spec == null) return fail("请选择商品规格");
        int count = toInt(p(p, "goodsCount"), 0);
        if (count < 1) return fail("商品数量不正确");
        String goodsId = s(g, "goods_id");
        for (CartLine l : u.cart) {
            if (l.goodsId.equals(goodsId) && l.specName.equals(s(spec, "name"))) {
                l.count += count;
                return ok("已加入购物车");
            }
        }
        CartLine l = new CartLine();
        l.cardId = next("cart");
        l.goodsId = goodsId;
        l.specName = s(spec, "name");
        // the line keeps the catalogue's price of the spec (the app also sends it, as "sepcPrice")
        l.specPrice = money(spec.get("price").getAsDouble());
        l.count = count;
        u.cart.add(0, l);
        return ok("已加入购物车");
    }

    private JsonObject selectShopping(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        JsonArray a = new JsonArray();
        for (CartLine l : page(u.cart, p(p, "id"), pageSize(p), l -> l.goodsId)) {
            JsonObject g = goods.get(l.goodsId);
            JsonObject o = new JsonObject();
            o.addProperty("card_id", l.cardId);
            o.addProperty("goods_id", l.goodsId);
            o.addProperty("goodsName", s(g, "goods_name"));
            o.addProperty("goods_img", s(g, "goods_img"));
            o.addProperty("goodsCount", l.count);
            o.addProperty("specName", l.specName);
            o.addProperty("specPrice", l.specPrice);
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("shopping", a);
        JsonObject r = ok(u.cart.isEmpty() ? "购物车是空的" : a.size() == 0 ? "没有更多了" : "购物车共" + u.cart.size() + "件商品");
        r.add("data", data);
        return r;
    }

    private JsonObject deleteShopping(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        for (CartLine l : u.cart) {
            if (l.cardId.equals(p(p, "card_id"))) {
                u.cart.remove(l);
                return ok("删除成功");
            }
        }
        return fail("购物车中没有该商品");
    }

    private JsonObject freightRule() {
        JsonObject r = ok("获取成功");
        r.addProperty("freight", catalog.get("freight").getAsString());
        return r;
    }

    // =====================================================================================
    // farms
    // =====================================================================================

    private JsonArray videoList(JsonObject farm) {
        JsonArray a = new JsonArray();
        for (JsonElement e : farm.getAsJsonArray("videos")) {
            JsonObject o = new JsonObject();
            o.addProperty("vedioArea", s(e, "vedioArea"));
            o.addProperty("vedioDevchn", s(e, "vedioDevchn"));
            o.addProperty("vedioPort", s(e, "vedioPort"));
            o.addProperty("vedioDeviceid", s(e, "vedioDeviceid"));
            a.add(o);
        }
        return a;
    }

    private JsonObject farmJson(JsonObject farm) {
        JsonObject g = goods.get(s(farm, "goods_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(farm, "id"));
        o.addProperty("goods_id", s(g, "goods_id"));
        o.addProperty("goods_name", s(g, "goods_name"));
        o.addProperty("goods_price", g.get("goods_price").getAsDouble());
        o.addProperty("unitStr", s(g, "unitStr"));
        o.addProperty("goods_img", s(g, "goods_img"));
        o.addProperty("manorName", s(farm, "manorName"));
        o.addProperty("manor_logo_img", s(farm, "manor_logo_img"));
        o.addProperty("manorIntroduce", s(farm, "manorIntroduce"));
        o.addProperty("adoptIntroduce", s(farm, "adoptIntroduce"));
        o.addProperty("cultivationIntroduce", s(farm, "cultivationIntroduce"));
        o.add("vedioList", videoList(farm));
        return o;
    }

    private JsonObject farmDetail(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject f : page(new ArrayList<>(farms.values()), p(p, "id"), pageSize(p), f -> s(f, "id"))) {
            JsonObject o = farmJson(f);
            o.addProperty("goods_sales", String.valueOf(sales(s(f, "goods_id"))));
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("farm", a);
        data.add("farm_banner", bannerList());
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    /** The user's adopted farms: one entry per farm line of each of the user's paid orders (unpaid and refunded ones excepted). */
    private JsonObject myFarm(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        List<JsonObject> adopted = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(u.id) || "0".equals(o.status) || "6".equals(o.status)) continue;
            for (int j = 0; j < o.lines.size(); j++) {
                Line l = o.lines.get(j);
                JsonObject farm = farmByGoods.get(l.goodsId);
                if (farm == null) continue;
                JsonObject x = farmJson(farm);
                x.addProperty("id", o.id + "-" + (j + 1));
                x.addProperty("orderNum", o.outTradeNo);
                x.addProperty("status", o.status);
                x.addProperty("cr_time", o.created);
                x.addProperty("goods_sales", sales(l.goodsId));
                x.addProperty("foster_date_str", fosterPeriod(o.created, l.quantity, s(goods.get(l.goodsId), "unitStr")));
                JsonArray records = new JsonArray();
                for (JsonElement e : farm.getAsJsonArray("records")) records.add(e.deepCopy());
                x.add("adVedioList", records);
                adopted.add(x);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject x : page(adopted, p(p, "id"), pageSize(p), x -> s(x, "id"))) a.add(x);
        JsonObject data = new JsonObject();
        data.add("farm", a);
        data.add("farm_banner", bannerList());
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    /** From the order day; a farm sold by the year runs that many years, otherwise one year. */
    private static String fosterPeriod(String created, int quantity, String unit) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            Date start = f.parse(created.substring(0, 10));
            Calendar c = Calendar.getInstance();
            c.setTime(start);
            c.add(Calendar.YEAR, "年".equals(unit) ? quantity : 1);
            return f.format(start) + " 至 " + f.format(c.getTime());
        } catch (java.text.ParseException e) {
            return created;
        }
    }

    // =====================================================================================
    // addresses
    // =====================================================================================

    private JsonObject getAddress(Map<String, String> p) {
        User u = users.get(p(p, "userid"));
        if (u == null) return fail("请先登录");
        if (u.addresses.isEmpty()) return fail("暂无收货地址，请添加");
        JsonArray a = new JsonArray();
        for (Address ad : page(u.addresses, p(p, "id"), pageSize(p), ad -> ad.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("address_id", ad.id);
            o.addProperty("consignee_name", ad.name);
            o.addProperty("mobile", ad.phone);
            o.addProperty("address", ad.address);
            o.addProperty("is_default", ad.isDefault);
            a.add(o);
        }
        // an empty page is answered "0", with its message
        if (a.size() == 0) return fail("没有更多地址了");
        JsonObject data = new JsonObject();
        data.add("adress", a);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private String checkAddress(String name, String phone, String address) {
        if (name.isEmpty()) return "收货人不能为空";
        if (!phone.matches("1\\d{10}")) return "请输入正确的手机号";
        if (address.isEmpty()) return "地址不能为空";
        return null;
    }

    private void makeDefault(User u, Address ad) {
        for (Address x : u.addresses) x.isDefault = "1";
        ad.isDefault = "0";
    }

    private JsonObject addAddress(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        Address ad = new Address();
        ad.name = p(p, "consignee_name");
        ad.phone = p(p, "consignee_phone");
        ad.address = p(p, "adress");
        String bad = checkAddress(ad.name, ad.phone, ad.address);
        if (bad != null) return fail(bad);
        ad.id = next("address");
        ad.isDefault = "1";
        u.addresses.add(ad);
        if ("0".equals(p(p, "Isdefault"))) makeDefault(u, ad);
        return ok("地址已保存");
    }

    private Address findAddress(User u, String id) {
        for (Address ad : u.addresses) if (ad.id.equals(id)) return ad;
        return null;
    }

    private User ownerOfAddress(String addressId) {
        for (User u : users.values()) if (findAddress(u, addressId) != null) return u;
        return null;
    }

    private JsonObject editAddress(Map<String, String> p) {
        User u = ownerOfAddress(p(p, "address_id"));
        if (u == null || (p.containsKey("user_id") && !u.id.equals(p(p, "user_id")))) return fail("地址不存在");
        Address ad = findAddress(u, p(p, "address_id"));
        String name = p.containsKey("consignee_name") ? p(p, "consignee_name") : ad.name;
        String phone = p.containsKey("consignee_phone") ? p(p, "consignee_phone") : ad.phone;
        String address = p.containsKey("adress") ? p(p, "adress") : ad.address;
        String bad = checkAddress(name, phone, address);
        if (bad != null) return fail(bad);
        ad.name = name;
        ad.phone = phone;
        ad.address = address;
        if ("0".equals(p(p, "Isdefault"))) makeDefault(u, ad);
        else if ("1".equals(p(p, "Isdefault"))) ad.isDefault = "1";
        return ok("地址已修改");
    }

    private JsonObject addressDefault(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        Address ad = findAddress(u, p(p, "address_id"));
        if (ad == null) return fail("地址不存在");
        makeDefault(u, ad);
        return ok("已设为默认地址");
    }

    private JsonObject addressDel(Map<String, String> p) {
        User u = ownerOfAddress(p(p, "address_id"));
        if (u == null) return fail("地址不存在");
        u.addresses.remove(findAddress(u, p(p, "address_id")));
        return ok("地址已删除");
    }

    // =====================================================================================
    // orders
    // =====================================================================================

    private JsonObject submitOrder(Map<String, String> p) {
        User u = users.get(p(p, "userid"));
        if (u == null) return fail("请先登录");
        Address ad = findAddress(u, p(p, "address_id"));
        if (ad == null) return fail("请先设置收货地址");
        String payId = p(p, "pay_id");
        if (!"1".equals(payId) && !"2".equals(payId)) return fail("请选择支付方式");
        double total;
        try {
            total = Double.parseDouble(p(p, "total_fee"));
        } catch (NumberFormatException e) {
            return fail("订单金额不正确");
        }
        if (total <= 0) return fail("订单金额不正确");
        JsonArray details;
        try {
            details = JsonParser.parseString(p(p, "details")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("订单商品不正确");
        }
        if (details.size() == 0) return fail("订单中没有商品");
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            JsonObject g = goods.get(s(d, "goods_id"));
            if (g == null) return fail("商品不存在");
            Line l = new Line();
            l.goodsId = s(g, "goods_id");
            l.name = s(g, "goods_name");
            l.img = s(g, "goods_img");
            l.quantity = toInt(s(d, "goods_quantity"), 0);
            if (l.quantity < 1) return fail("商品数量不正确");
            String specName = s(d, "specName");
            JsonObject spec = findSpec(g, specName);
            if (spec != null) {
                l.specName = specName;
                l.specPrice = money(spec.get("price").getAsDouble());
                Integer left = stock.get(stockKey(l.goodsId, specName));
                if (left < l.quantity) return fail(l.name + "（" + specName + "）库存不足");
            } else if (g.getAsJsonArray("specs").size() == 0) {
                // goods sold by the unit (the farms): the unit is the spec name
                l.specName = s(g, "unitStr");
                l.specPrice = money(g.get("goods_price").getAsDouble());
            } else {
                return fail(l.name + "没有该规格");
            }
            lines.add(l);
        }
        String cardId = p(p, "card_id");
        if (!cardId.isEmpty()) {
            if (!"0".equals(u.couponStatus.get(cardId))) return fail("优惠券不可用");
            JsonObject coupon = coupons.get(cardId);
            if (expired(coupon)) return fail("优惠券已过期");
            double sum = 0;
            for (Line l : lines) sum += Double.parseDouble(l.specPrice) * l.quantity;
            if (!"1".equals(s(coupon, "cash_type")) && sum < Double.parseDouble(s(coupon, "cash_limit"))) {
                return fail("未满" + s(coupon, "cash_limit") + "元，不能使用该优惠券");
            }
        }
        Order o = new Order();
        o.id = next("order");
        o.userId = u.id;
        o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format("%04d", Integer.parseInt(o.id) % 10000);
        o.status = "0";
        o.payId = payId;
        o.created = now();
        o.addressName = ad.name;
        o.addressPhone = ad.phone;
        o.address = ad.address;
        o.total = Math.round(total * 100) / 100.0;
        o.lines.addAll(lines);
        for (Line l : lines) {
            String key = stockKey(l.goodsId, l.specName);
            if (stock.containsKey(key)) stock.put(key, stock.get(key) - l.quantity);
        }
        if (!cardId.isEmpty()) {
            o.cardId = cardId;
            u.couponStatus.put(cardId, "1");
        }
        orders.add(o);
        JsonObject r = ok("订单已提交，请尽快支付");
        r.add("params", payParams(o));
        return r;
    }

    private JsonObject payParams(Order o) {
        JsonObject x = new JsonObject();
        boolean wechat = "1".equals(o.payId);
        x.addProperty("APP_ID", wechat ? wechatAppId : alipayAppId);
        x.addProperty("out_trade_no", o.outTradeNo);
        x.addProperty("total_fee", o.total);
        x.addProperty("callback_url", HOST + "/byzy/ctrl/apiOrder/" + (wechat ? "wechatNotify" : "alipayNotify") + ".jhtml");
        if (wechat) {
            x.addProperty("MCH_ID", wechatMchId);
            x.addProperty("PARTNER_ID", wechatKey);
        } else {
            x.addProperty("pid", alipayPid);
            x.addProperty("privateKey", alipayPrivateKey);
        }
        return x;
    }

    private JsonObject orderJson(Order o) {
        JsonObject x = new JsonObject();
        x.addProperty("id", o.id);
        x.addProperty("out_trade_no", o.outTradeNo);
        x.addProperty("status", o.status);
        x.addProperty("total_fee", o.total);
        x.addProperty("merber_name", o.addressName);
        x.addProperty("merber_phone", o.addressPhone);
        x.addProperty("order_address", o.address);
        x.addProperty("logistics_name", o.logisticsNo == null ? "暂无物流信息" : catalog.get("logistics_company").getAsString() + " " + o.logisticsNo);
        x.addProperty("orderType", o.payId);
        x.addProperty("pay_id", o.payId);
        x.addProperty("created_at", o.created);
        x.add("params", payParams(o));
        JsonArray a = new JsonArray();
        for (Line l : o.lines) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", l.goodsId);
            g.addProperty("goods_name", l.name);
            g.addProperty("goods_image", l.img);
            g.addProperty("goods_quantity", l.quantity);
            g.addProperty("specName", l.specName);
            g.addProperty("specPrice", l.specPrice);
            a.add(g);
        }
        x.add("goodslist", a);
        return x;
    }

    private JsonObject getOrder(Map<String, String> p) {
        User u = users.get(p(p, "userid"));
        if (u == null) return fail("请先登录");
        String status = p(p, "status");
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId.equals(u.id) && ("-1".equals(status) || status.isEmpty() || o.status.equals(status))) mine.add(o);
        }
        JsonArray a = new JsonArray();
        for (Order o : page(mine, p(p, "id"), pageSize(p), o -> o.id)) a.add(orderJson(o));
        JsonObject data = new JsonObject();
        data.add("orders", a);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private Order findOrder(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    /**
     * The moves the order screen makes: "1" removes an order (cancel an unpaid one, delete a
     * finished / refunded / refused one), "5" asks for a refund of a paid one, "4" confirms receipt.
     */
    private JsonObject changeOrder(Map<String, String> p) {
        Order o = findOrder(p(p, "orderid"));
        if (o == null) return fail("订单不存在");
        String state = p(p, "state");
        String from = o.status;
        switch (state) {
            case "1":
                if (!from.equals("0") && !from.equals("4") && !from.equals("6") && !from.equals("7")) {
                    return fail("该订单不能取消或删除");
                }
                if (from.equals("0")) {
                    for (Line l : o.lines) {
                        String key = stockKey(l.goodsId, l.specName);
                        if (stock.containsKey(key)) stock.put(key, stock.get(key) + l.quantity);
                    }
                    if (o.cardId != null) users.get(o.userId).couponStatus.put(o.cardId, "0");
                }
                orders.remove(o);
                return ok(from.equals("0") ? "订单已取消" : "订单已删除");
            case "5":
                if (!from.equals("2") && !from.equals("3") && !from.equals("4")) return fail("该订单不能申请退款");
                o.status = "5";
                return ok("已申请退款");
            case "4":
                if (!from.equals("3")) return fail("该订单还未发货");
                o.status = "4";
                o.logisticsState = "3";
                o.traces.add(new String[]{"已签收，签收人：" + o.addressName, now()});
                addPoints(users.get(o.userId), (int) Math.floor(o.total), "订单" + o.outTradeNo + "确认收货");
                return ok("已确认收货");
            default:
                return fail("不支持的订单操作");
        }
    }

    /**
     * The shop's back office: moves an order to a status ("2" paid, "3" shipped, "6" refunded,
     * "7" refund refused...). Shipping starts the parcel's tracking.
     */
    synchronized boolean setOrderStatus(String orderId, String status) {
        Order o = findOrder(orderId);
        if (o == null) return false;
        if ("3".equals(status) && o.logisticsNo == null) {
            o.logisticsNo = "SF" + (1000000000L + random.nextInt(900000000));
            o.logisticsState = "2";
            o.traces.add(new String[]{"【" + shipFrom(o) + "】已揽收", now()});
            o.traces.add(new String[]{"快件已从【" + shipFrom(o) + "】发出，正在运往收货地", now()});
        }
        o.status = status;
        return true;
    }

    /** The back office takes every banner down. */
    synchronized void clearBanners() {
        banners.clear();
    }

    private String shipFrom(Order o) {
        return s(goods.get(o.lines.get(0).goodsId), "goods_place");
    }

    private JsonObject logistics(Map<String, String> p) {
        Order o = findOrder(p(p, "order_id"));
        if (o == null) return fail("订单不存在");
        JsonArray a = new JsonArray();
        if (o.logisticsNo != null) {
            JsonObject doc = new JsonObject();
            doc.addProperty("State", o.logisticsState);
            JsonArray traces = new JsonArray();
            for (String[] t : o.traces) {
                JsonObject x = new JsonObject();
                x.addProperty("AcceptStation", t[0]);
                x.addProperty("AcceptTime", t[1]);
                traces.add(x);
            }
            doc.add("Traces", traces);
            JsonObject x = new JsonObject();
            x.addProperty("goods_Img", o.lines.get(0).img);
            x.addProperty("logistics", doc.toString());
            x.addProperty("logisticsName", catalog.get("logistics_company").getAsString());
            x.addProperty("orderNum", o.logisticsNo);
            a.add(x);
        }
        JsonObject data = new JsonObject();
        data.add("logisticsList", a);
        JsonObject r = ok(a.size() == 0 ? "该订单还未发货" : "获取成功");
        r.add("data", data);
        return r;
    }

    /** For the WeChat stand-in: the unpaid order with this trade number, or null. */
    synchronized Order unpaidOrder(String outTradeNo) {
        for (Order o : orders) if (o.outTradeNo.equals(outTradeNo) && "0".equals(o.status)) return o;
        return null;
    }

    synchronized void setPrepayId(Order o, String prepayId) {
        o.prepayId = prepayId;
    }

    // =====================================================================================
    // activities
    // =====================================================================================

    private boolean expired(JsonObject coupon) {
        return coupon != null && s(coupon, "end_time").compareTo(now().substring(0, 10)) < 0;
    }

    private JsonObject myCards(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        JsonArray a = new JsonArray();
        for (String id : page(new ArrayList<>(u.couponStatus.keySet()), p(p, "id"), pageSize(p), x -> x)) {
            JsonObject c = coupons.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("cash_id", id);
            o.addProperty("cash_type", s(c, "cash_type"));
            o.addProperty("cash_price", c.get("cash_price").getAsDouble());
            o.addProperty("cash_limit", s(c, "cash_limit"));
            o.addProperty("start_time", s(c, "start_time"));
            o.addProperty("end_time", s(c, "end_time"));
            o.addProperty("coupon_status", u.couponStatus.get(id));
            o.addProperty("cash_state", expired(c) ? "1" : "0");
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("Cashcoupon", a);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private int placesLeft(String tripId) {
        JsonObject t = trips.get(tripId);
        if (t == null) return 0;
        int n = t.get("places").getAsInt();
        for (SignUp s : signUps) if (s.tripId.equals(tripId)) n -= s.number;
        return n;
    }

    private JsonObject trip(Map<String, String> p) {
        JsonObject t = trips.get(p(p, "trip_id"));
        if (t == null) return fail("行程不存在");
        String id = s(t, "trip_id");
        JsonObject o = new JsonObject();
        o.addProperty("trip_id", id);
        o.addProperty("trip_name", s(t, "trip_name"));
        o.addProperty("trip_img", s(t, "trip_img"));
        o.addProperty("startTime", s(t, "startTime"));
        o.addProperty("trip_date", s(t, "trip_date"));
        o.addProperty("enroll_end_date", s(t, "enroll_end_date"));
        o.addProperty("trip_vip_price", t.get("trip_vip_price").getAsDouble());
        o.addProperty("trip_person", placesLeft(id));
        o.addProperty("activity_status", s(t, "activity_status"));
        o.addProperty("journey_plan", s(t, "journey_plan"));
        o.addProperty("trip_explain", s(t, "trip_explain"));
        o.addProperty("web_url", "junApi/tripDetail.jhtml?trip_id=" + id);
        JsonArray a = new JsonArray();
        a.add(o);
        JsonObject data = new JsonObject();
        data.add("trip_detial", a);
        JsonObject r = ok("剩余名额" + placesLeft(id) + "人");
        r.add("data", data);
        return r;
    }

    private JsonObject addTripSign(Map<String, String> p) {
        User u = users.get(p(p, "userid"));
        if (u == null) return fail("请先登录");
        JsonObject t = trips.get(p(p, "activityid"));
        if (t == null) return fail("行程不存在");
        String id = s(t, "trip_id");
        if (s(t, "enroll_end_date").compareTo(now().substring(0, 10)) < 0) return fail("报名已截止");
        for (SignUp s : signUps) if (s.tripId.equals(id) && s.userId.equals(u.id)) return fail("您已报名该行程");
        SignUp s = new SignUp();
        s.number = toInt(p(p, "Sign_number"), 0);
        if (s.number < 1) return fail("报名人数不正确");
        if (s.number > placesLeft(id)) return fail("名额不足，剩余" + placesLeft(id) + "人");
        s.phone = p(p, "Sign_phon");
        if (!s.phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        s.idCard = p(p, "Sign_IDcard");
        s.address = p(p, "Sign_adress");
        if (s.idCard.isEmpty() || s.address.isEmpty()) return fail("请填写完整的报名信息");
        s.tripId = id;
        s.userId = u.id;
        s.time = now();
        signUps.add(s);
        return ok("报名成功");
    }

    private JsonObject myTrips(Map<String, String> p) {
        User u = users.get(p(p, "user_id"));
        if (u == null) return fail("请先登录");
        List<SignUp> mine = new ArrayList<>();
        for (int i = signUps.size() - 1; i >= 0; i--) if (signUps.get(i).userId.equals(u.id)) mine.add(signUps.get(i));
        JsonArray a = new JsonArray();
        for (SignUp s : page(mine, p(p, "id"), pageSize(p), s -> s.tripId)) {
            JsonObject t = trips.get(s.tripId);
            JsonObject o = new JsonObject();
            o.addProperty("trip_id", s.tripId);
            o.addProperty("trip_name", s(t, "trip_name"));
            o.addProperty("trip_img", s(t, "trip_img"));
            o.addProperty("trip_time", s(t, "startTime"));
            o.addProperty("trip_status", s(t, "trip_date").compareTo(now().substring(0, 10)) < 0 ? "1" : "0");
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("mytrip", a);
        JsonObject r = ok("获取成功");
        r.add("data", data);
        return r;
    }

    private JsonObject feedback(Map<String, String> p) {
        String content = p(p, "content");
        if (content.isEmpty()) return fail("请填写反馈内容");
        feedbacks.add(new String[]{p(p, "user_id"), content, now()});
        return ok("感谢您的反馈");
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    /** The page after the cursor: cursor "0" (or empty) is the first page; a cursor not in the list gives an empty page. */
    static <T> List<T> page(List<T> list, String cursor, int size, Function<T, String> id) {
        int from = 0;
        if (!cursor.isEmpty() && !"0".equals(cursor)) {
            from = -1;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (cursor.equals(id.apply(list.get(i)))) {
                    from = i + 1;
                    break;
                }
            }
            if (from < 0) return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static int pageSize(Map<String, String> p) {
        int n = toInt(p(p, "pagesize"), 20);
        return n < 1 ? 20 : n;
    }

    private static int toInt(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String stockKey(String goodsId, String spec) {
        return goodsId + "\u0000" + spec;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The next id of a kind (users, addresses, cart lines, orders, reviews count apart). */
    private String next(String kind) {
        Integer n = seq.get(kind);
        n = n == null ? 1 : n + 1;
        seq.put(kind, n);
        return String.valueOf(n);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static String s(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "1");
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("msg", msg);
        return r;
    }
}
