/*
 * Holds Phoenix and bizorder server URLs and fixed API paths. The three derived paths are built
 * from sellerConfigPath when the object is constructed, so changing sellerConfigPath through its
 * setter later leaves them unchanged.
 */
package com.calnelor.bizorder.settings.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
public class PhoenixConfig {
    @Value("${phoenix.seller.config.server.url}")
    public String phoenixSellerConfigServerUrl;

    public String sellerConfigPath = "/ms/api/v1/config";

    /**
     * For example, this yields "/ms/api/v1/config/invoiceSplitConfig/getOptimalMatchConfig".
     */
    public String splitRuleUrl = sellerConfigPath+"/invoiceSplitConfig/getOptimalMatchConfig";

    public String bizorderRuleUrl = sellerConfigPath+"/bizorder/rule/exist";

    public String bizorderDeleteCheckForNew = sellerConfigPath+"/meta/bizOrderDeleteCheckForNew";

    @Value("${bizorder.web.server.url:http://bizorder-web-fat.test.example}")
    public String bizorderWebServerUrl;

    /**
     * Has no default, so startup fails if this property is absent.
     */
    @Value("${phoenix.bill.server.url}")
    public String phoenixBillServerUrl;
}
