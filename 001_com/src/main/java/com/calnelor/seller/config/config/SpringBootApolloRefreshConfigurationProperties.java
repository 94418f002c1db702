/*
 * Listens for Apollo configuration change events and rebuilds the affected refresh-scoped beans by
 * bean name, then logs their current values. Each listener fires only for the namespaces and key
 * prefixes in its annotation, so changes to other keys trigger neither. Because
 * SmartMatchSpecialProperties is refresh-scoped, the injected reference is a proxy that reaches
 * the rebuilt instance after refresh.
 */
package com.calnelor.seller.config.config;

import com.ctrip.framework.apollo.model.ConfigChangeEvent;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfigChangeListener;

import io.geewit.web.utils.JsonUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.cloud.context.scope.refresh.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 应用级别
 **/

@Slf4j
@Component
public class SpringBootApolloRefreshConfigurationProperties {

    private final RefreshScope refreshScope;
    private final QueryModeProperties queryModeProperties;
    private final SmartMatchSpecialProperties smartMatchSpecialProperties;

    public SpringBootApolloRefreshConfigurationProperties(final RefreshScope refreshScope,
                                                          final QueryModeProperties queryModeProperties,
                                                          final SmartMatchSpecialProperties smartMatchSpecialProperties) {
        this.refreshScope = refreshScope;
        this.queryModeProperties = queryModeProperties;
        this.smartMatchSpecialProperties = smartMatchSpecialProperties;
    }

    /**
     * Watches two namespaces, but only keys beginning with phoenix.seller.query. trigger it.
     */
    @ApolloConfigChangeListener(value = {"application", "xplat-common-config"}, interestedKeyPrefixes = {
            "phoenix.seller.query."})
    public void onChangeForQueryModeProperties(ConfigChangeEvent changeEvent) {
        // Refresh works by bean name, so this string must match the registered name of the
        // query-mode bean for its cached instance to be dropped.
        refreshScope.refresh("queryModeProperties");
        log.info("update success for queryModeProperties:{},{}", queryModeProperties.getPattern(), JsonUtils.toJson(queryModeProperties.getTenantMap()));
    }

    @ApolloConfigChangeListener(value = "application", interestedKeyPrefixes = {
            "config.smart-match."})
    public void onChangeForSmartMatchSpecialProperties(ConfigChangeEvent changeEvent) {
        // The name matches the @Component name on SmartMatchSpecialProperties, so its cached
        // instance is dropped and the next call rebinds config.smart-match values, which the log
        // line then reads.
        refreshScope.refresh("smartMatchSpecialProperties");
        log.info("update success for smartMatchSpecialProperties:{}", smartMatchSpecialProperties.getPaperDrawDateMap());
    }

}
