// Stand-in for the shop server: the small HTML pages the app opens in web views (banner page,
// goods picture/text page, trip page, share links), built from the catalogue.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pages {

    /** An HTML answer with its HTTP status. */
    static final class Html {
        final int status;
        final String body;

        Html(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private Pages() {
    }

    private static Html page(String title, String body) {
        return new Html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body style=\"margin:12px;font-family:sans-serif\">"
                + "<h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static Html missing() {
        return new Html(404, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>404</title></head>"
                + "<body><p>内容不存在</p></body></html>");
    }

    private static String img(String path) {
        return "<p><img style=\"width:100%\" src=\"/" + esc(path) + "\" alt=\"\"></p>";
    }

    /** The goods' picture/text tab (junApi/titleTo?goods_id=). */
    static Html goods(JsonObject g) {
        if (g == null) return missing();
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(Shop.s(g, "text"))).append("</p>");
        for (JsonElement c : g.getAsJsonArray("covers")) b.append(img(c.getAsString()));
        b.append("<table>");
        for (JsonElement e : g.getAsJsonArray("params")) {
            b.append("<tr><td>").append(esc(Shop.s(e, "name"))).append("</td><td>")
                    .append(esc(Shop.s(e, "value"))).append("</td></tr>");
        }
        b.append("</table>");
        return page(Shop.s(g, "goods_name"), b.toString());
    }

    /** The link a shared goods opens (junApi/partakeOf?goods_id=). */
    static Html shareGoods(JsonObject g) {
        if (g == null) return missing();
        return page(Shop.s(g, "goods_name"), img(Shop.s(g, "goods_img"))
                + "<p>¥" + esc(Shop.s(g, "goods_price")) + "/" + esc(Shop.s(g, "unitStr"))
                + "　产地：" + esc(Shop.s(g, "goods_place")) + "</p><p>" + esc(Shop.s(g, "text")) + "</p>");
    }

    /** A trip's page (junApi/tripDetail?trip_id=, and the shared junApi/partakeOf?xing_id=). */
    static Html trip(JsonObject t, int placesLeft) {
        if (t == null) return missing();
        return page(Shop.s(t, "trip_name"), img(Shop.s(t, "trip_img"))
                + "<p>出发：" + esc(Shop.s(t, "startTime")) + "　返回：" + esc(Shop.s(t, "trip_date")) + "</p>"
                + "<p>报名截止：" + esc(Shop.s(t, "enroll_end_date")) + "　剩余名额：" + placesLeft + "</p>"
                + "<p>会员价：¥" + esc(Shop.s(t, "trip_vip_price")) + "</p>"
                + "<p>" + esc(Shop.s(t, "journey_plan")) + "</p><p>" + esc(Shop.s(t, "trip_explain")) + "</p>");
    }

    /** A banner's page (junApi/banner?banner_id=). */
    static Html banner(JsonObject b) {
        if (b == null) return missing();
        return page(Shop.s(b, "banner_name"), img(Shop.s(b, "banner_addr")) + "<p>" + esc(Shop.s(b, "text")) + "</p>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
