/*
 * Lists the named local caches, each holding a cache name string, a ttl and a maxSize fixed at
 * construction, and getNames collects the cache name of every constant in declaration order. The
 * enum only carries these settings; the units of ttl are not stated here.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

/**
 * 本地缓存实体
 *
 */
public enum CaffeineCacheEnum {

    //本地缓存配置映射
    LOCAL_CACHE("LOCAL_CACHE", 120, 5000),
    PHOENIX_BILL_CONFIG_CACHE("PHOENIX_BILL_CONFIG_CACHE", 120, 5000),
    UCENTER_LOCAL_CACHE("UCENTER_LOCAL_CACHE", 120, 5000),
    SYS_CONFIG_CACHE("SYS_CONFIG_CACHE", 21600, 5000),
    TERMINAL_CACHE("TERMINAL_CACHE", 300, 5000), //终端信息的本地缓存
    DEVICE_CACHE("DEVICE_CACHE", 3600, 5000), //设备信息的本地缓存
    /**
     * The constant name and its cache name differ here, so anything keyed by cacheName sees
     * TAXCODE_LOCAL_CACHE.
     */
    TAX_CODE_CACHE("TAXCODE_LOCAL_CACHE", 120, 5000),
    BSS_EXTERNAL_LOCAL_CACHE("BSS_EXTERNAL_LOCAL_CACHE", 120, 5000),
    PHOENIX_SELLER_INVOICE_CACHE("PHOENIX_SELLER_INVOICE_CACHE", 120, 5000),
    SIMPLE_SYS_CONFIG_CACHE("SIMPLE_SYS_CONFIG_CACHE", 120, 5000),
    /**
     * This entry and the key entries after it cap at 100 entries instead of 5000.
     */
    CAMS_CACHE_KEY("CAMS_CACHE_KEY", 120, 100),
    GET_ACCESS_TOKEN_KEY("GET_ACCESS_TOKEN_KEY", 3600, 100),
    GET_DEVICEUN_KEY("GET_DEVICEUN_KEY", 120, 100),
    GET_TERMINAL_KEY("GET_TERMINAL_KEY", 120, 100),
    /**
     * This holds the same cache name string as GET_ACCESS_TOKEN_KEY, so a lookup by name cannot
     * tell the two apart and getNames lists that name twice.
     */
    GET_SPLIT_ACCESS_TOKEN_KEY("GET_ACCESS_TOKEN_KEY", 3600, 100),
    SHARDING_KEY("SHARDING_KEY", 3600, 100),
    GET_ORG_BY_TAX_KEY("GET_ORG_BY_TAX_KEY", 600, 100),
    //msg消息缓存
    MSG_LOCAL_CACHE("BUS_MSG_DISPATCH_RULE_LOCAL_CACHE", 120, 5000),

    //用户中心信息缓存
    GET_USER_CENTER_CACHE("PHOENIX_INVOICE_USER_CENTER_CACHE", 120, 5000),

    ISSUE_ERROR_CODE_MSG_LOCAL_CACHE("ISSUE_ERROR_CODE_MSG_LOCAL_CACHE", 120, 5000),

    /**
     * 用户编码-物理租户id， 保持现有不同业务系统的编码
     */
    USER_CASM_RELATION_LOCAL_CACHE("USER_CASM_RELATION_LOCAL_CACHE", 120, 5000);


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
     * Builds a new mutable list on each call, one name per constant, without removing duplicates;
     * with the current constants it has 21 entries but 20 distinct names.
     */
    public static List<String> getNames() {
        List<String> cacheNames = Lists.newArrayList();
        Arrays.stream(CaffeineCacheEnum.values()).forEach(m -> {
            cacheNames.add(m.getCacheName());
        });
        return cacheNames;
    }
}
