/*
 * Holds two rule settings read from Spring properties: the default email sender name, which falls
 * back to 邮件助手, and a tax-number permission flag that defaults to false.
 */
package com.calnelor.seller.config.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Title: ConfigRuleProperties <br>
 * Description: config_rule properties <br>
 */
@Component
@Data
public class ConfigRuleProperties {

    @Value("${seller.config.default-email-sender:邮件助手}")
    private String defaultEmailSender;

    @Value("${termina.taxNo.permission:false}")
    private boolean terminaTaxNoPermission;

    public boolean getTerminaTaxNoPermission() {
        return terminaTaxNoPermission;
    }
}
