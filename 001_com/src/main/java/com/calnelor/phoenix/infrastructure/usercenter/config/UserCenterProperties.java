/*
 * Injects tenant auth, gateway and feature-switch settings from property placeholders, each
 * falling back to its inline default when the property is absent, except
 * seller.query-multi-org.new, which has no default, so startup fails if it is not set.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name userCenterTestProperties, so lookups by name must use that name
 * and not the class name.
 */
@Component("userCenterTestProperties")
@Data
public class UserCenterProperties {

    @Value("${xforce.tenant.security.auth.params.client-id:your-client-id}")
    private String clientId;

    @Value("${xforce.tenant.security.auth.params.secret:your-secret}")
    private String secret;

    @Value("${xforce-gateway:http://gateway.example}")
    private String baseUrl;

    @Value("${xforce.tenant.global.check:1}")
    private Long globalCheck;

    @Value("${xlog.enabled:false}")
    private Boolean selfLogDisabled;

    /**
     * 组织信息是否切换到新的接口
     */
    @Value("${seller.query-multi-org.new}")
    private Boolean multiOrgToNewInterface;
}
