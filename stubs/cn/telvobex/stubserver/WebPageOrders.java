package cn.telvobex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the app's server stand-in: the web page's orders. Each order request makes an order in
 * the server's memory from the request's amount and subject and answers what the payment needs;
 * orders stay unpaid (the payment services are stand-ins that answer unpaid). Also the member
 * card balance, the identity switch and the WeChat customer service of the web page.
 */
class WebPageOrders implements StubServer.Area {
    static final String WX_APP_ID = "wx_stub_app_id";
    static final String MCH_ID = "1900000001";
    static final String MCH_NAME = "园区商城";
    static final int CODE_NO_PHONE = 12001;

    static class Order {
        String payNo;
        BigDecimal amount;
        String subject;
        boolean paid;
    }

    @Override
    public void register(final StubServer server) {
        final Map<String, Order> orders = new ConcurrentHashMap<>();
        final Map<String, String> balances = new ConcurrentHashMap<>();
        final AtomicInteger sequence = new AtomicInteger(1000);
        balances.put("10001", "0.00");

        server.operation("generateShopOrder", (json, exchange) -> {
            Order order = order(orders, sequence, amount(text(json, "total_fee")), text(json, "subject"));
            if (order == null) {
                return StubServer.refused("1", "支付失败：订单金额无效");
            }
            Map<String, Object> answer = StubServer.done();
            answer.put("orderInfo", "out_trade_no=" + order.payNo + "&total_amount=" + order.amount
                    + "&subject=" + order.subject + "&notify_url=" + text(json, "notify_url"));
            return answer;
        });
        server.operation("getShopPrepayId", (json, exchange) -> {
            BigDecimal fen = amount(text(json, "total_fee"));
            Order order = order(orders, sequence, fen == null ? null : fen.movePointLeft(2), text(json, "subject"));
            if (order == null) {
                return StubServer.refused("1", "支付失败：订单金额无效");
            }
            Map<String, Object> answer = StubServer.done();
            answer.putAll(prepay(order, text(json, "nonce_str")));
            return answer;
        });
        server.operation("yqShoppingOrder", (json, exchange) -> {
            Order order = order(orders, sequence, amount(text(json, "total_fee")), text(json, "subject"));
            if (order == null) {
                return StubServer.refused("1", "支付失败：订单金额无效");
            }
            Map<String, Object> answer = StubServer.done();
            answer.putAll(yft(order));
            return answer;
        });
        server.operation("juhePay", (json, exchange) -> {
            StubData.User caller = server.data.userByOpenKey(exchange.param("openKey"));
            if (caller == null) {
                return StubServer.refused("401", "请先登录");
            }
            Map<String, Object> answer = StubServer.done();
            if (caller.phone == null || caller.phone.isEmpty()) {
                answer.put("code", CODE_NO_PHONE);
                return answer;
            }
            Map<String, String> signed = query(text(json, "signData"));
            Order order = order(orders, sequence, amount(signed.get("total_fee")), signed.get("subject"));
            if (order == null) {
                return StubServer.refused("1", "支付失败：订单信息无效");
            }
            String method;
            Object payInfo;
            switch (String.valueOf(text(json, "payMethod"))) {
                case "GENERALSHOPALIPAY":
                    method = "alipay";
                    // The QR code link points at an example host built from the pay number, not at
                    // a real Alipay code.
                    payInfo = map("qrCode", "https://qr.alipay.example/" + order.payNo);
                    break;
                case "GENERALSHOPWEIXINPAY":
                    Map<String, Object> request = prepay(order, null);
                    request.put("package", request.remove("packageValue"));
                    method = "wechat";
                    payInfo = map("appPayRequest", request);
                    break;
                case "GENERALSHOPUNIONPAY":
                    method = "unionpay";
                    payInfo = map("appPayRequest", map("tn", "tn" + order.payNo));
                    break;
                case "GENERALSHOPYQPAY":
                    method = "yft";
                    payInfo = yft(order);
                    break;
                default:
                    orders.remove(order.payNo);
                    return StubServer.refused("1", "不支持的支付方式");
            }
            Map<String, Object> data = map("payMethod", method);
            data.put("payInfo", new Gson().toJson(payInfo));
            data.put("payNo", order.payNo);
            answer.put("data", data);
            return answer;
        });
        server.operation("checkOrder", (json, exchange) -> {
            Order order = orders.get(String.valueOf(text(json, "payNo")));
            if (order == null) {
                return StubServer.refused("1", "订单不存在");
            }
            Map<String, Object> answer = StubServer.done();
            answer.put("data", map("isPaid", order.paid));
            return answer;
        });
        server.operation("memberCardInfo", (json, exchange) -> {
            StubData.User caller = server.data.userByOpenKey(exchange.param("openKey"));
            if (caller == null) {
                return StubServer.refused("401", "请先登录");
            }
            Map<String, Object> answer = StubServer.done();
            answer.put("balance", balances.getOrDefault(caller.id, "0.00"));
            return answer;
        });
        server.operation("changeIdentity", (json, exchange) -> {
            StubData.User caller = server.data.userByOpenKey(exchange.param("openKey"));
            if (caller == null) {
                return StubServer.refused("401", "请先登录");
            }
            Map<String, Object> user = map("userID", caller.id);
            user.put("userName", caller.userName);
            user.put("phone", caller.phone);
            user.put("userType", text(json, "id"));
            Map<String, Object> answer = StubServer.done();
            answer.put("user", user);
            return answer;
        });
        server.operation("wechatKeFu", (json, exchange) -> {
            Map<String, Object> answer = StubServer.done();
            answer.put("code", 0);
            answer.put("corpId", "ww_stub_corp");
            answer.put("url", "https://work.weixin.example/kfid/kf_park");
            return answer;
        });
    }

    private static Order order(Map<String, Order> orders, AtomicInteger sequence, BigDecimal amount, String subject) {
        if (amount == null || amount.signum() <= 0) {
            return null;
        }
        Order order = new Order();
        order.payNo = "P" + sequence.incrementAndGet();
        order.amount = amount;
        order.subject = subject == null ? "" : subject;
        orders.put(order.payNo, order);
        return order;
    }

    /** A WeChat prepaid order for the order, signed over its fields. */
    private static Map<String, Object> prepay(Order order, String nonce) throws Exception {
        Map<String, Object> prepay = map("appid", WX_APP_ID);
        prepay.put("mch_id", MCH_ID);
        prepay.put("prepay_id", "wx" + order.payNo);
        prepay.put("nonce_str", nonce == null || nonce.isEmpty() ? Long.toHexString(System.nanoTime()) : nonce);
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("packageValue", "Sign=WXPay");
        // The sign is an MD5 of the map's toString form with no merchant key, not WeChat Pay's
        // signature over the sorted key=value fields and the API key, so the WeChat SDK would not
        // accept it.
        byte[] digest = MessageDigest.getInstance("MD5").digest(prepay.toString().getBytes(StandardCharsets.UTF_8));
        prepay.put("sign", String.format("%032X", new BigInteger(1, digest)));
        return prepay;
    }

    private static Map<String, Object> yft(Order order) {
        Map<String, Object> yft = map("order_id", order.payNo);
        yft.put("actual_fee", order.amount.toPlainString());
        yft.put("mch_name", MCH_NAME);
        yft.put("detail", order.subject);
        return yft;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The fields of a signed order, written as a query string. */
    private static Map<String, String> query(String signData) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (signData != null) {
            for (String pair : signData.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return fields;
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
