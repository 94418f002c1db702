/*
 * Parses the comma-separated split.tax_no property into a set of tax numbers on the first call and
 * returns that cached set afterwards.
 */
package com.calnelor.seller.invoice.app.service;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NewSplitConfigurationImpl {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Value("${split.tax_no}")
    private String splitTaxNo;

    private boolean isInit =false;

    private Set<String> splitConfiguration = new HashSet<>();

    /**
     * Synchronized so concurrent first calls parse only once; callers receive the shared set
     * itself.
     */
    public synchronized Set<String> querySplitConfiguration() {
        try {
            if(isInit) {
                return splitConfiguration;
            }
            isInit = true;
            String [] taxNos = splitTaxNo.split(",");
            // Split drops trailing empty strings, so ",," gives a zero-length array.
            if(taxNos == null || taxNos.length == 0) {
                return new HashSet<>();
            }
            // Entries are not trimmed: "A, B" stores "A" and " B".
            for(String taxNo : taxNos) {
                splitConfiguration.add(taxNo);
            }
            logger.info("querySplitConfiguration splitTaxNo:{},splitConfiguration:{}", splitTaxNo, splitConfiguration);
        } catch (Exception e) {
            logger.error("获取配置错误：{}", e);
        }
        return splitConfiguration;
    }
}
