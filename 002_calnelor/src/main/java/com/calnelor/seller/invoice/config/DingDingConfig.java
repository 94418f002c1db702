/*
 * Holds the DingTalk robot webhook URL, a tag and the active profile name from configuration. Each
 * has a fallback default and is kept in a public field with plain accessors.
 */
package com.calnelor.seller.invoice.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DingDingConfig {
    /**
     * The default URL carries a placeholder token and is used only when dingding.url is absent.
     */
    @Value("${dingding.url: https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN}")
    public String dingUrl;

    @Value("${dingding.tag: 4.0平台}")
    public String tag;

    @Value("${spring.profiles.active: fat环境}")
    public String env;

    public String getDingUrl() {
        return dingUrl;
    }

    public void setDingUrl(String dingUrl) {
        this.dingUrl = dingUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
