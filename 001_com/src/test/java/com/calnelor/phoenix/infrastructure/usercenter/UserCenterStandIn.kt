package com.calnelor.phoenix.infrastructure.usercenter

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * The user center, outside-company, coordination and bill services as one local HTTP server for the
 * tests: it hands out an app token, and answers the user, org (by id or key), company,
 * outside-company and coordination reads from the replies the tests put in [users], [orgs],
 * [companies], [outsideCompanies] and [coordination] (JSON), and the bill count of a bill type from
 * [billCounts] (none: 0).
 * Every request is recorded in [requests].
 */
object UserCenterStandIn {
    const val TOKEN = "app-token-1"
    val users = ConcurrentHashMap<Long, String>()
    val orgs = ConcurrentHashMap<String, String>()
    val companies = ConcurrentHashMap<String, String>()
    val outsideCompanies = ConcurrentHashMap<String, String>()
    val coordination = ConcurrentHashMap<String, String>()
    val billCounts = ConcurrentHashMap<String, Long>()
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { answer(it) }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    private fun reply(result: String?) = if (result == null) """{"code":"0","message":"不存在"}""" else """{"code":"1","message":"成功","result":$result}"""

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("x-app-token")}"
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val users = Regex("/api/(\\w+)/v2/users/(\\d+)").matchEntire(path)
        val outside = Regex("/companies/(\\d+)/(\\d+)").matchEntire(path)
        val org = Regex("/api/\\w+/v2/orgs/(\\w+)").matchEntire(path)
        val company = Regex("/api/global/v2/companies/(\\w+)").matchEntire(path)
        val text = when {
            path == "/api/client/login" -> """{"code":"1","message":"成功","data":"$TOKEN"}"""
            users != null -> reply(this.users[users.groupValues[2].toLong()])
            org != null -> reply(orgs[org.groupValues[1]])
            company != null -> reply(companies[company.groupValues[1]])
            outside != null -> reply(outsideCompanies["${outside.groupValues[1]}/${outside.groupValues[2]}"])
            path == "/api/v1/external/coordination/getCoordinationInfo" ->
                reply(coordination[Regex("\"taxNum\":\"(\\w+)\"").find(body)?.groupValues?.get(1)])
            path == "/ms/api/v1/bill/config/billCountByBillType" ->
                """{"code":1,"message":"成功","result":"${billCounts[Regex("\"salesBillType\":\"([^\"]+)\"").find(body)?.groupValues?.get(1)] ?: 0}"}"""
            else -> null
        }
        val bytes = (text ?: "{}").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (text == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
