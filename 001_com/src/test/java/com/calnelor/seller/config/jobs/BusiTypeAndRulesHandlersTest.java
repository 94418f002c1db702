/*
 * Calls the two message-bus handlers of the config application directly with registrations built
 * in code, covering a fixed channel tenant, tax number and order. A paid registration reaches the
 * lookup of settling templates and gets its refusal message back as a string. Unpaid registrations
 * are either ignored, giving null, or refused for a missing company name. handle() receives the
 * same registration as fastjson content of a bus message.
 */
package com.calnelor.seller.config.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.seller.config.task.handler.AliCreateBusiTypeAndRulesHandler;
import com.calnelor.seller.config.task.handler.CreateBusiTypeAndRulesHandler;
import com.calnelor.unifiedPortal.contract.model.TenantRegistrationByTemplateInfo;
import com.calnelor.unifiedPortal.contract.model.UnifiedPortalTenantRegistrationInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The message-bus handlers that create bill types and rules for a newly settled tenant, as the
 * running config service builds them: the registration checks before anything is created, and the
 * lookup of the settling templates in MariaDB (channel tenant 77_003 has none).
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class BusiTypeAndRulesHandlersTest {

    @Autowired
    CreateBusiTypeAndRulesHandler createHandler;
    @Autowired
    AliCreateBusiTypeAndRulesHandler aliHandler;

    /**
     * Only order status, later-pay flag and company name vary; "1" counts as paid here, while "0"
     * with later-pay "1" gets as far as the company-name check.
     */
    private static TenantRegistrationByTemplateInfo registration(String orderStatus, String laterPay, String companyName) {
        TenantRegistrationByTemplateInfo.OrderModel order = new TenantRegistrationByTemplateInfo.OrderModel();
        order.setOrderStatus(orderStatus);
        order.setLaterPay(laterPay);
        order.setOrgRecordId(77_004L);
        order.setOrgName("买方租户");
        order.setCompanyName(companyName);
        order.setFeatureCodes(Collections.singletonList("P1"));
        order.setCreateUserId(9L);
        TenantRegistrationByTemplateInfo info = new TenantRegistrationByTemplateInfo();
        info.setCenterTenantId("77003");
        info.setTaxNum("TAX77003");
        info.setOrderModel(order);
        return info;
    }

    @Test
    void aPaidRegistrationOfAChannelWithoutSettlingTemplatesCreatesNothing() {
        // The create method reports its outcome as a message string; a non-null result means
        // nothing was created.
        assertEquals("自动入驻配置模板不存在", createHandler.createSalesbillTypeAndRules(registration("1", null, "买方公司")));

        ResponseMessage message = new ResponseMessage();
        message.setId(1L);
        message.setPubCode(createHandler.pubCode());
        message.setContent(JsonUtils.writeObjectToFastJson(registration("1", null, "买方公司")));
        // handle returns true even though nothing was created, so a message that is refused this
        // way still counts as handled.
        assertTrue(createHandler.handle(message));
    }

    @Test
    void registrationsAreCheckedBeforeAnythingIsCreated() {
        // an unpaid order that is not paid later is no registration to act on
        assertNull(createHandler.createSalesbillTypeAndRules(registration("0", "0", "买方公司")));
        assertEquals("购买方公司名称不能为空", createHandler.createSalesbillTypeAndRules(registration("0", "1", null)));

        UnifiedPortalTenantRegistrationInfo ali = new UnifiedPortalTenantRegistrationInfo();
        ali.setChannelTenantId("77003");
        // Only the channel tenant is set, and the missing created-tenant id is what the Ali
        // handler reports.
        assertEquals("入驻创建的租户ID不能为空", aliHandler.createSalesbillTypeAndRules(ali));
    }
}
