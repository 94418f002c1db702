/*
 * Registers a Spring component subclassing ZhuQueConfig whose constructor always passes the string
 * "tax" to its parent.
 */
package com.calnelor.seller.config.config.zhuque;

import com.calnelor.phoenix.seller.ms.zhuque.client.model.ZhuQueConfig;

import org.springframework.stereotype.Component;

@Component
public class AdapterTaxZhuQueConfig extends ZhuQueConfig {
    public AdapterTaxZhuQueConfig() {
        super("tax");
    }
}
