/*
 * Binds per-group smart-match settings under the config.smart-match prefix into a map keyed by
 * group id; the bean is refresh-scoped, so it can be rebuilt at runtime.
 */
package com.calnelor.seller.config.config;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 各个租户自己配置
 **/

@RefreshScope
@Data
@Component("smartMatchSpecialProperties")
@ConfigurationProperties(prefix = "config.smart-match")
public class SmartMatchSpecialProperties {

    private Map<Long, List<Integer>> paperDrawDateMap;

    /**
     * A null id, an unbound map or an absent key each give Optional.empty(); only a present key is
     * wrapped.
     */
    public Optional<List<Integer>> getSpecialConfigForSmartMatchPaperDrawDateTimeRange(final Long groupId) {
        return Objects.nonNull(groupId) && Objects.nonNull(paperDrawDateMap) && paperDrawDateMap.containsKey(groupId) ? Optional.of(paperDrawDateMap.get(groupId)) : Optional.empty();
    }

}
