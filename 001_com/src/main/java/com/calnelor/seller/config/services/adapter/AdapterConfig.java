/*
 * Decides whether a tenant takes the adapter path by looking it up in the grey-tenant config
 * store, and on a match records that tenant as the current group in a transmittable user-info
 * holder. The bill-engine URL comes from a property, with a built-in default.
 */
package com.calnelor.seller.config.services.adapter;

import com.calnelor.phoenix.seller.ms.zhuque.client.model.ConfigCondition;
import com.calnelor.seller.config.config.zhuque.AdapterTenantZhuQueConfig;
import com.calnelor.xplatframework.apimodel.UserInfo;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class AdapterConfig {
    @Value("${bill-engine.server.url:http://bill-engine-fat.test.example}")
    public String bill_engine_url;

    @Autowired
    TransmittableUserInfoHolder transmittableUserInfoHolder;

    //灰度租户使用珠雀配置数据
    @Autowired
    private AdapterTenantZhuQueConfig adapterTenantZhuQueConfig;

    String ADD_OBJ_TYPE_TEMPLATE = "/bill-engine/settings/bizorder-schema/predefinedFields";


    /**
     * Returns true only when the tenant is found. As a side effect it puts a new UserInfo holding
     * only the group id into the holder, so later reads of the holder on this thread see that
     * tenant.
     */
    public Boolean isAdapterOpen(Long tenantId) {
        if (tenantId == null) {
            return false;
        }

        if (isAspectOldTenant(tenantId)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(tenantId);
            transmittableUserInfoHolder.put(userInfo);
            return true;
        }
        return false;
    }

    private boolean isAspectOldTenant(Long tenantId) {
        if (tenantId == null) return false;
        // A match needs grey_tenant_id equal to the tenant id as text and is_valid equal to
        // "true". Any matching row counts as a grey tenant.
        ConfigCondition condition = new ConfigCondition.Builder("grey_tenant_id", String.valueOf(tenantId))
                .addCondition("is_valid", "true").build();
        return adapterTenantZhuQueConfig.findOne(condition) != null;
    }

}
