/*
 * Holds seller-query settings bound from phoenix.seller.query that can be refreshed at runtime.
 * Lookups fall back to the default pattern or an empty list when the maps are unset.
 */
package com.calnelor.seller.config.config;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Data
@ConfigurationProperties(prefix = "phoenix.seller.query")
@RefreshScope
@Component("queryModeProperties")
public class QueryModeProperties {

    private String pattern;

    private Map<String, String> tenantMap;

    private Map<String, String> filterFieldsMap;

    /**
     * Query mode configured for the seller group, falling back to the default pattern.
     */
    public String getTenantQueryMode(Long sellerGroupId) {
        // A null id skips the map and returns the default pattern.
        if (Objects.isNull(sellerGroupId)) {
            return pattern;
        }

        // Keys are strings, so id 42 looks up "42"; a missing key or map yields pattern.
        return Optional.ofNullable(tenantMap)
                .map(r -> r.get(String.valueOf(sellerGroupId)))
                .orElse(pattern);
    }

    /**
     * Comma-separated fields configured for the filter type, or an empty list.
     */
    public List<String> getFilterFields(String filterType) {
        // Splits on commas without trimming, so "a, b" gives ["a", " b"].
        return Optional.ofNullable(filterFieldsMap)
                .map(r -> r.get(filterType))
                .map(r -> Lists.newArrayList(r.split(",")))
                .orElse(Lists.newArrayList());
    }

}
