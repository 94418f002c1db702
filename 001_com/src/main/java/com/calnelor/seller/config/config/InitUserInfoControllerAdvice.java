/*
 * Runs before each controller handler, through @ModelAttribute on a controller advice, to fill the
 * framework UserInfoHolder for the request. It copies the authorized user from the tenant security
 * context when there is one. Otherwise it keeps a UserInfo that is already available, and only as
 * a last resort stores a fixed test user. nullToDefault replaces missing ids with 0 and missing
 * text with an empty string.
 */
package com.calnelor.seller.config.config;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ModelAttribute;

@ControllerAdvice
public class InitUserInfoControllerAdvice {

    private static final Logger log = LoggerFactory.getLogger(InitUserInfoControllerAdvice.class);

    private final UserInfoHolder<UserInfo> userInfoHolder;

    public InitUserInfoControllerAdvice(UserInfoHolder<UserInfo> userInfoHolder) {
        this.userInfoHolder = userInfoHolder;
    }

    /**
     * UserInfo初始化: 1.优先使用租户安全上下文中的当前用户 2.否则若已有可用UserInfo则不再初始化 3.否则填充默认测试用户
     */
    @ModelAttribute
    public void initUserInfo() {
        UserInfo userInfo = new UserInfo();
        // This name is fully qualified because it is a different UserInfoHolder from the injected
        // one: it reads the tenant security context, while the field stores the request's
        // UserInfo.
        IAuthorizedUser iAuthorizedUser = com.calnelor.tenant.security.core.context.UserInfoHolder.get();

        if (iAuthorizedUser != null) {
            userInfo.setGroupId(nullToDefault(iAuthorizedUser.getTenantId(), 0L));
            userInfo.setGroupName(nullToDefault(iAuthorizedUser.getTenantName(), ""));
            userInfo.setGroupCode(nullToDefault(iAuthorizedUser.getTenantCode(), ""));
            userInfo.setMobile(nullToDefault(iAuthorizedUser.getMobile(),""));
            userInfo.setUserName(nullToDefault(iAuthorizedUser.getUsername(), ""));
            userInfo.setUserId(nullToDefault(iAuthorizedUser.getId(), 0L));
            // Modules are copied as given, with no null default.
            userInfo.setModules(iAuthorizedUser.getModules());
        } else {
            // Returning here leaves the existing UserInfo untouched, so a value set earlier in the
            // request is never overwritten by the test user.
            if (userInfoHolder.available()) {
                log.info("initUserInfo origin available {}:", JsonUtils.writeObjectToJson(userInfoHolder.get()));
                return;
            }
            userInfo.setGroupId(0L);
            userInfo.setGroupName("test");
            userInfo.setGroupCode("test");
            userInfo.setMobile("13800000000");
            userInfo.setUserName("java");
            userInfo.setUserId(0L);
        }

        log.info("initUserInfo new {}", JsonUtils.writeObjectToJson(userInfo));
        userInfoHolder.put(userInfo);

    }

    private static <T> T nullToDefault(T value, T defaultValue) {
        return Optional.ofNullable(value).orElse(defaultValue);

    }
}
