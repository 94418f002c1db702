/*
 * Watches Apollo configuration for changes to user-center cache keys and, on each change, rebuilds
 * the refresh-scoped cache properties bean so that later reads see the new values, then logs the
 * resulting map.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config;

import com.ctrip.framework.apollo.model.ConfigChangeEvent;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfigChangeListener;

import io.geewit.web.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.context.scope.refresh.RefreshScope;
import org.springframework.stereotype.Component;

@Component
public class RefreshUserCenterConfigurationProperties {

    private final static Logger log = LoggerFactory.getLogger(RefreshUserCenterConfigurationProperties.class);

    private final RefreshScope refreshScope;

    private final UserCenterCacheProperties userCenterCacheProperties;

    public RefreshUserCenterConfigurationProperties(final RefreshScope refreshScope,
                                                    final UserCenterCacheProperties userCenterCacheProperties) {
        this.refreshScope = refreshScope;
        this.userCenterCacheProperties = userCenterCacheProperties;
    }


    /**
     * Listens on both the application and xplat-common-config namespaces, and only for keys under
     * user-center.cache., the same prefix UserCenterCacheProperties binds.
     */
    @ApolloConfigChangeListener(value = {"application", "xplat-common-config"}, interestedKeyPrefixes = {"user-center.cache."})
    public void onChangeForUserCenterCacheProperties(ConfigChangeEvent changeEvent) {
        // The name must equal the bean name in UserCenterCacheProperties' @Component; the cached
        // instance is dropped whichever key changed, and the next access builds a fresh one.
        this.refreshScope.refresh("userCenterCacheProperties");
        // Reading getMap goes through the scoped proxy, so it creates the new instance and logs
        // the rebound map.
        log.info("update success for userCenterCacheProperties:{}", JsonUtils.toJson(userCenterCacheProperties.getMap()));
    }
}
