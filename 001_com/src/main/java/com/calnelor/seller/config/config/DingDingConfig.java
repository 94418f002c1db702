/*
 * Collects DingTalk robot alert settings from Spring properties: webhook URLs for general
 * exceptions, bill alerts and another notification channel, a message tag, the active profile and
 * a slow-interface warning threshold. The fields are public, and all of them except
 * salesBillDingUrl also have a getter and a setter.
 */
package com.calnelor.seller.config.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 钉钉报警配置
 */
@Configuration
public class DingDingConfig {

    /**
     * 通用异常报警地址
     */
    @Value("${dingding.url:https://oapi.dingtalk.com/robot/send?access_token" +
            "=<DINGDING_ACCESS_TOKEN>}")
    public String dingUrl;

    /**
     * 告警钉钉地址
     */
    @Value("${bill.dingding.url:https://oapi.dingtalk.com/robot/send?access_token" +
            "=<BILL_DINGDING_ACCESS_TOKEN>}")
    public String salesBillDingUrl;

    @Value("${dingding.tag:配置服务}")
    public String tag;

    /**
     * This reads spring.profiles.active, so when several profiles are active it holds the whole
     * comma-separated value; when none is set it is dev.
     */
    @Value("${spring.profiles.active:dev}")
    public String env;


    /**
     * 钱牛钉钉通知
     */
    @Value("${qianniu.dingding.url:https://oapi.dingtalk.com/robot/send?access_token=<QIANNIU_DINGDING_ACCESS_TOKEN>}")
    public String qianNiuDingUrl;


    /**
     * 接口耗时警告时间
     */
    @Value("${slow.restful.interface.warn.time:5000}")
    public long warningTime;

    /**
     * Returns the slow-interface threshold, which is 5000 unless slow.restful.interface.warn.time
     * overrides it; the setter below can change it on this shared bean at runtime.
     */
    public long getWarningTime() {
        return warningTime;
    }

    public void setWarningTime(long warningTime) {
        this.warningTime = warningTime;
    }

    public String getQianNiuDingUrl() {
        return qianNiuDingUrl;
    }

    public void setQianNiuDingUrl(String qianNiuDingUrl) {
        this.qianNiuDingUrl = qianNiuDingUrl;
    }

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
