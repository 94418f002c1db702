/*
 * Resolves a goods tax number to its national tax code through TaxCodeNationalClient and caches
 * each result in the TAXCODE_LOCAL_CACHE region.
 */
package com.calnelor.seller.invoice.cache;

import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.invoice.client.TaxCodeNationalClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class LocalTaxCodeCacheManager {

    private final static Logger log = LoggerFactory.getLogger(LocalTaxCodeCacheManager.class);
    private static final String cacheName = "TAXCODE_LOCAL_CACHE";
    private final TaxCodeNationalClient taxCodeNationalClient;

    public LocalTaxCodeCacheManager(TaxCodeNationalClient taxCodeNationalClient) {
        this.taxCodeNationalClient = taxCodeNationalClient;
    }

    /**
     * Repeated lookups of the same goodsTaxNo are answered from the cache without a remote call; a
     * null argument yields a key ending in "null".
     */
    @Cacheable(cacheNames = cacheName, key = "#root.methodName+#root.args[0]")
    public TaxNationalCode getNationalTaxCode(String goodsTaxNo) {
        return taxCodeNationalClient.getNationalTaxCode(goodsTaxNo);
    }
}
