/*
 * Serializable request that Lombok gives getters and setters.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MsConfigTenantAdaptorRequest implements Serializable {
    private String tenantCode;

    private Long tenantId;

    private String adapterMode;

    private String businessBillType;

    /**
     * Starts at 0 rather than null, so it is written even when never set.
     */
    private Integer isQueryItemsFlag = 0;

    private List<MsPlatformAdapterItem> platformAdapterItems;
}
