/*
 * Catalogue of local cache definitions, each entry carrying a cache name, a time-to-live and a
 * maximum entry count, read through getters. getNames walks values() in declaration order and
 * collects each cache name into a new list.
 */
package com.calnelor.seller.config.core.enums;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

public enum CaffeineCacheEnum {

    /**
     * 本地缓存枚举
     */
    BSS_EXTERNAL_LOCAL_CACHE("BSS_EXTERNAL_LOCAL_CACHE", 120, 10000),
    /**
     * 60 * 60 evaluates to 3600, the same TTL as the QUERY_ entries below and thirty times the 120
     * used by most others.
     */
    GET_ACCESS_TOKEN_KEY("GET_ACCESS_TOKEN_KEY", 60 * 60, 10000),
    LOCAL_CONFIG_CACHE("LOCAL_CONFIG_CACHE", 120, 10000),
    LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME("LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME", 120, 10000),
    MAIL_CACHE_KEY("MAIL_CACHE_KEY", 120, 100),
    /**
     * The cache name carries a _KEY suffix that the constant name lacks, so getNames reports
     * "GOODS_CONMPANY_KEY", not name().
     */
    GOODS_CONMPANY("GOODS_CONMPANY_KEY", 120, 100),
    GOODS_GROUP("GOODS_GROUP_KEY", 120, 100),
    COOP_CONMPANY("COOP_CONMPANY_KEY", 120, 100),
    SYNCDEVICEAMOUNTLIMITFLAG("SYNCDEVICEAMOUNTLIMITFLAG", 120, 100),
    QUERY_TENANT_BY_TENANT_ID("QUERY_TENANT_BY_TENANT_ID", 3600, 10000),
    QUERY_COMPANY_BY_TAX_NO("QUERY_COMPANY_BY_TAX_NO", 3600, 10000),

    QUERY_ORG_BY_ID("QUERY_ORG_BY_ID", 120, 10000);

    /*缓存名称*/
    private final String cacheName;
    /*过期时间*/
    private final int ttl;
    /*最大缓存个数*/
    private final int maxSize;

    CaffeineCacheEnum(String cacheName, int ttl, int maxSize) {
        this.cacheName = cacheName;
        this.ttl = ttl;
        this.maxSize = maxSize;
    }

    public String getCacheName() {
        return this.cacheName;
    }

    public int getTtl() {
        return ttl;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Builds a fresh mutable list on every call, one element per constant, so a caller can change
     * it without touching the enum or other callers.
     */
    public static List<String> getNames() {
        List<String> cacheNames = Lists.newArrayList();
        Arrays.stream(CaffeineCacheEnum.values()).forEach(m -> cacheNames.add(m.getCacheName()));
        return cacheNames;
    }
}
