/*
 * Binds properties under revert.coordination. The map is keyed by Long and holds string-to-string
 * maps. tenantId and billType start as their own literal names and can be overridden by
 * properties.
 */
package com.calnelor.seller.invoice.config;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "revert.coordination")
public class RevertCoordinationProperties {

    public Map<Long, Map<String,String>> revertCoordinationMap;
    public String tenantId;
    public String billType;
    public RevertCoordinationProperties(){
        revertCoordinationMap = new HashMap<Long, Map<String,String>>();
        tenantId = "tenantId";
        billType = "billType";
    }
}
