/*
 * Registers a Spring component subclassing ZhuQueConfig whose constructor always passes the string
 * "qdQualificationTenant" to its parent.
 */
package com.calnelor.seller.config.config.zhuque;

import com.calnelor.phoenix.seller.ms.zhuque.client.model.ZhuQueConfig;

import org.springframework.stereotype.Component;

@Component
public class QdQualificationTenantZhuQueConfig extends ZhuQueConfig {

    public QdQualificationTenantZhuQueConfig() {
        super("qdQualificationTenant");
    }
}
