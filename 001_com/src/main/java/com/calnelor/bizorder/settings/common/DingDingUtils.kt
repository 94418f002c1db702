/*
 * Posts a markdown warning to the webhook address in salesBillDingUrl, headed by the configured
 * tag and environment. A failure while sending is logged and swallowed instead of being thrown to
 * the caller.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.settings.config.DingDingConfig
import org.slf4j.LoggerFactory
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.stereotype.Component
import org.springframework.web.client.RestTemplate

/**
 * Warnings to the DingTalk robot at dingding.url, as markdown. A failed send is logged only.
 */
@Component("settings-dingDingUtils")
class DingDingUtils(private val dingDingConfig: DingDingConfig) {
    private val logger = LoggerFactory.getLogger(DingDingUtils::class.java)
    private val restTemplate = RestTemplate()

    fun sendMsgMarkDownWarn(title: String, message: String, detail: String) {
        // Example: tag T, env prod and title Timeout give the heading "### T [prod] Timeout", with
        // message and detail following as separate paragraphs.
        val text = "### ${dingDingConfig.tag} [${dingDingConfig.env}] $title\n\n$message\n\n$detail"
        // When the title is empty, the message is used as the markdown title.
        val body = mapOf("msgtype" to "markdown", "markdown" to mapOf("title" to title.ifEmpty { message }, "text" to text))
        try {
            val headers = HttpHeaders().apply { contentType = MediaType.APPLICATION_JSON }
            restTemplate.postForObject(dingDingConfig.salesBillDingUrl, HttpEntity(body, headers), String::class.java)
        } catch (e: Exception) {
            logger.warn("dingding warning not sent: {} {}", title, message, e)
        }
    }
}
