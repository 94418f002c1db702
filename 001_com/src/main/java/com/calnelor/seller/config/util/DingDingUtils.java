package com.calnelor.seller.config.util;

import com.calnelor.seller.config.config.DingDingConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * <pre>
 * Description: 钉钉告警
 * </pre>
 * Posts a markdown message to the alarm robot of {@link DingDingConfig#getDingUrl()}. An alarm
 * never fails its caller: a failed post is only logged.
 */
@Component
public class DingDingUtils {

    private static final Logger logger = LoggerFactory.getLogger(DingDingUtils.class);

    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private DingDingConfig dingDingConfig;

    /**
     * 发送markdown告警
     *
     * @param type       告警类型, the heading
     * @param title      告警标题
     * @param businessId 业务id
     * @param content    告警内容
     * @param exception  异常信息
     */
    public void sendMsgMarkDownWarn(String type, String title, String businessId, String content, String exception) {
        StringBuilder text = new StringBuilder()
                .append("### [").append(dingDingConfig.tag).append("][").append(dingDingConfig.env).append("] ")
                .append(StringUtils.defaultString(type)).append("\n");
        appendLine(text, "标题", title);
        appendLine(text, "业务id", businessId);
        appendLine(text, "内容", content);
        appendLine(text, "异常", exception);

        Map<String, Object> markdown = new HashMap<>();
        markdown.put("title", StringUtils.defaultIfEmpty(type, dingDingConfig.tag));
        markdown.put("text", text.toString());
        Map<String, Object> body = new HashMap<>();
        body.put("msgtype", "markdown");
        body.put("markdown", markdown);
        try {
            restTemplate.postForObject(dingDingConfig.getDingUrl(), body, String.class);
        } catch (Exception e) {
            logger.warn("sendMsgMarkDownWarn failed: {} {}", e.getMessage(), text);
        }
    }

    private static void appendLine(StringBuilder text, String name, String value) {
        if (StringUtils.isNotEmpty(value)) {
            text.append("- ").append(name).append(": ").append(value).append("\n");
        }
    }
}
