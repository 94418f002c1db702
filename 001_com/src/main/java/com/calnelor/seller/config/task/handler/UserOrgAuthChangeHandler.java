/*
 * Clears the cached organisation permissions of one user after a user-organisation relation
 * change. handle parses the content, reads the tenant and user ids as longs and passes them to
 * ClearAndInitDataService. Every outcome returns true, and failures are only logged.
 */
package com.calnelor.seller.config.task.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.phoenix.infrastructure.usercenter.services.ClearAndInitDataService;
import com.calnelor.seller.config.models.UserOrgAuthChangeDto;

import io.geewit.web.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserOrgAuthChangeHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(UserOrgAuthChangeHandler.class);

    public static final String PUB_CODE = "xforce.pub.v2.tenant.orgUserRel";

    private final ClearAndInitDataService clearAndInitDataService;

    public UserOrgAuthChangeHandler(final ClearAndInitDataService clearAndInitDataService) {
        this.clearAndInitDataService = clearAndInitDataService;
    }

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        try {
            UserOrgAuthChangeDto dto = JsonUtils.fromJson(responseMessage.getContent(), UserOrgAuthChangeDto.class);
            // Non-numeric or missing ids throw while parsing and are caught below, so no cache is
            // cleared for that message.
            Long tenantId = Long.parseLong(dto.getData().getTenantId());
            Long userId = Long.parseLong(dto.getData().getUserId());
            clearAndInitDataService.clearUserOrgCache(Long.parseLong(dto.getData().getTenantId()), Long.parseLong(dto.getData().getUserId()));
            log.info("UserOrgAuthChangeHandler.end:{},{}", tenantId, userId);
        } catch (Exception e) {
            // The raw content is logged as JSON along with the exception message.
            log.error("UserOrgAuthChangeHandler.handle error:{},{}", JsonUtils.toJson(responseMessage.getContent()), e.getMessage(), e);
        }
        // Returns true whether the clear succeeded or failed.
        return true;
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }
}
