/*
 * Spring-managed bean whose invoice-sharing settings are injected from configuration, each falling
 * back to a default when its property is absent. It also picks which login endpoint callers use.
 */
package com.calnelor.seller.invoice.client.invoicesharing.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class InvoiceSharingProperties {

    @Value("${invoice-sharing.login.url:https://login-test.example}")
    private String loginUrl;
    @Value("${invoice-sharing.login.username:test-user@mail.example}")
    private String loginUsername;
    @Value("${invoice-sharing.login.password:PASSWORD_PLACEHOLDER}")
    private String loginPassword;
    @Value("${invoice-sharing.active:false}")
    private boolean active;
    @Value("${invoice-sharing.switchTo.active:false}")
    private boolean switchToActive;
    @Value("${invoice-sharing.token.switch:false}")
    private boolean tokenSwitch;
    @Value("${invoice-sharing.v2.login.url:http://api-test.example}")
    private String v2Url;

    /**
     * 开关可控(新老接口地址)
     *
     * @return 新接口 || 老接口地址
     */
    public String getInvoiceSharingUrl() {

        // When the token switch property is true, the v2 URL is returned; otherwise the login URL
        // is returned. The switch alone redirects callers.
        return tokenSwitch ? v2Url : loginUrl;
    }
}
