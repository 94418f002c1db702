/*
 * Holds settings for named local caches. Each constant carries a cache name, a ttl and a maximum
 * entry count, and getNames gathers the name of every constant. Callers read the three values
 * through the getters, and nothing in this enum builds a cache.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

public enum CaffeineCacheEnum {
    LOCAL_CACHE("LOCAL_CACHE",120,10000),
    PHOENIX_BILL_CONFIG_CACHE("PHOENIX_BILL_CONFIG_CACHE",120,10000),
    UCENTER_LOCAL_CACHE("UCENTER_LOCAL_CACHE",120,10000),
    /**
     * The ttl is written as a product: 60*60*6 is 21600, 60*5 is 300 and 60*60 is 3600, in
     * whatever unit the cache builder reads.
     */
    SYS_CONFIG_CACHE("SYS_CONFIG_CACHE",60*60*6,10000),
    TERMINAL_CACHE("TERMINAL_CACHE",60*5,10000),
    DEVICE_CACHE("DEVICE_CACHE",60*60,10000),
    TAX_CODE_CACHE("TAXCODE_LOCAL_CACHE",120,10000),
    BSS_EXTERNAL_LOCAL_CACHE("BSS_EXTERNAL_LOCAL_CACHE",120,10000),
    PHOENIX_SELLER_INVOICE_CACHE("PHOENIX_SELLER_INVOICE_CACHE", 120, 10000),
    SIMPLE_SYS_CONFIG_CACHE("SIMPLE_SYS_CONFIG_CACHE", 120, 10000),
    CAMS_CACHE_KEY("CAMS_CACHE_KEY",120,100),
    GET_ACCESS_TOKEN_KEY("GET_ACCESS_TOKEN_KEY",60*60,100),
    GET_DEVICEUN_KEY("GET_DEVICEUN_KEY",60*2,100),
    GET_TERMINAL_KEY("GET_TERMINAL_KEY",60*2,100),
    GET_SPLIT_ACCESS_TOKEN_KEY("GET_ACCESS_TOKEN_KEY",60*60,100),
    SHARDING_KEY("SHARDING_KEY",60*60,100),
    GET_ORG_BY_TAX_KEY("GET_ORG_BY_TAX_KEY",60*10,100),
    MSG_LOCAL_CACHE("BUS_MSG_DISPATCH_RULE_LOCAL_CACHE",120,10000),
    GET_USER_CENTER_CACHE("PHOENIX_INVOICE_USER_CENTER_CACHE",120,10000);

    private final String cacheName;
    private final int ttl;
    private final int maxSize;

    CaffeineCacheEnum(String cacheName, int ttl, int maxSize) {
        this.cacheName = cacheName;
        this.ttl = ttl;
        this.maxSize = maxSize;
    }

    public String getCacheName() {
        return cacheName;
    }

    public int getTtl() {
        return ttl;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Walks values() in declaration order and adds one name per constant to a new mutable list. A
     * name shared by two constants, as GET_ACCESS_TOKEN_KEY is, therefore appears twice.
     */
    public static List<String> getNames() {
        List<String> cacheNames = Lists.newArrayList();
        Arrays.stream(CaffeineCacheEnum.values()).forEach(m -> {
            cacheNames.add(m.getCacheName());
        });
        return cacheNames;
    }

}
