// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// VIP products, orders and pay parameters (no money moves here: every order stays unpaid), new-user gifts,
// and the site's share key.
package com.syverio.stubserver

import java.security.MessageDigest

private const val P = "/novel-customer"
private const val ORDER = "/novel-order/order"
private const val DAY = 86_400_000L

private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/** Pay parameters in the form each channel's SDK takes: an Alipay order string or WeChat's PayReq fields as JSON. */
private fun payParams(o: OrderRec, channel: String, amount: Double, paySn: Long): String {
    val stamp = (System.currentTimeMillis() / 1000).toString()
    return if (channel == "aliPay") {
        val biz = gson.toJson(obj("out_trade_no" to paySn.toString(), "total_amount" to "%.2f".format(amount), "subject" to o.products.joinToString { it.itemName }))
        val fields = sortedMapOf("app_id" to "local-alipay", "method" to "alipay.trade.app.pay", "charset" to "utf-8", "timestamp" to fmt(System.currentTimeMillis()), "biz_content" to biz)
        // The order string is signed with an MD5 of the unencoded fields and carries no sign_type.
        // Alipay instead expects URL-encoded values signed with the merchant's RSA key.
        fields.entries.joinToString("&") { "${it.key}=${it.value}" }.let { "$it&sign=${md5(it)}" }
    } else {
        val fields = sortedMapOf("appid" to "local-wechat", "partnerid" to "local-merchant", "prepayId" to "wx$paySn", "package" to "Sign=WXPay",
            "noncestr" to md5(paySn.toString()).take(16), "timestamp" to stamp)
        // The sign is the uppercase MD5 of the sorted fields alone. WeChat Pay instead appends
        // "&key=" and the merchant's API key before hashing.
        gson.toJson(fields + mapOf("sign" to md5(fields.entries.joinToString("&") { "${it.key}=${it.value}" }).uppercase(), "signType" to "MD5"))
    }
}

internal fun Router.payRoutes() {
    get("$P/vipProduct/selectBasicList") {
        store.seed.products.sortedBy { it.sort }.map {
            obj("id" to it.id, "itemName" to it.itemName, "itemPrice" to it.itemPrice, "details" to it.details, "thirdGoodsId" to it.thirdGoodsId,
                "sort" to it.sort, "vipDays" to it.vipDays, "productType" to it.productType)
        }
    }
    post("$ORDER/create") {
        val items = (json.getAsJsonArray("productList") ?: fail("请选择商品")).map { it.asJsonObject }
        val products = items.map { e -> store.seed.products.firstOrNull { it.id.toString() == str("productId", e) } ?: fail("商品不存在") }
        if (products.isEmpty()) fail("请选择商品")
        val id = store.nextId().toLong()
        val o = OrderRec(id, System.currentTimeMillis() * 1000 + id % 1000, user.id, products, int("orderType", 0))
        store.orders[id] = o
        obj("id" to o.id, "orderSn" to o.orderSn)
    }
    post("$ORDER/loadPay") {
        val o = store.orders[str("orderId")?.toLongOrNull()]?.takeIf { it.userId == user.id } ?: fail("订单不存在")
        val channel = str("payChannel")?.takeIf { it == "aliPay" || it == "wechatPay" } ?: fail("不支持的支付方式")
        val paySn = store.nextId().toLong() + System.currentTimeMillis() * 1000
        o.paySn = paySn
        o.payChannel = channel
        val amount = o.products.sumOf { it.itemPrice }
        obj("data" to payParams(o, channel, amount, paySn), "amount" to amount, "paySn" to paySn)
    }
    get("$ORDER/orderPayStatus") {
        // No payment provider reaches this machine, so no order is ever paid.
        val o = store.orders.values.firstOrNull { it.paySn == q("paySn")?.toLongOrNull() && it.userId == user.id } ?: fail("支付单不存在")
        obj("payStatus" to o.payStatus)
    }
    get("$P/siteAward/userAward") {
        val u = user
        val open = store.seed.awards.filter { "${u.id}|${it.id}" !in store.claimedAwards }
        obj("list" to open.map { a ->
            obj("id" to a.id, "siteId" to q("siteId")?.toIntOrNull(), "awardStrategy" to q("strategy")?.toIntOrNull(), "awardName" to a.awardName,
                "awardType" to a.awardType, "awardNum" to a.awardNum, "startTime" to a.startTime, "endTime" to a.endTime,
                "description" to a.description, "displayContent" to a.displayContent, "receiveNum" to 0)
        }, "newUserAwardEffectiveExpiredTime" to u.giftVipExpiredTime, "newUserAwardEffectiveState" to u.awardState,
            "message" to if (open.isEmpty()) "暂无可领取的奖励" else null)
    }
    post("$P/siteAward/claim") {
        val u = user
        val a = store.seed.awards.firstOrNull { it.id == str("awardId") } ?: fail("奖励不存在")
        if (!store.claimedAwards.add("${u.id}|${a.id}")) fail("奖励已领取")
        u.giftVipExpiredTime = fmtCompact(System.currentTimeMillis() + a.awardNum * DAY)
        u.awardState = 1
        obj("newUserAwardEffectiveExpiredTime" to u.giftVipExpiredTime)
    }
    get("$P/key/getWxAppSecret") { store.site(q("siteId")?.toIntOrNull()).wxAppSecret }
}
