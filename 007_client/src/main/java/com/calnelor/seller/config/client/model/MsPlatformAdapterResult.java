/*
 * Serializable bean holding a tenant's platform codes, id, access credentials, trade switch and
 * adapter items. Lombok generates its accessors, equals, hashCode and toString, and Jackson leaves
 * null fields out of the JSON it writes.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsPlatformAdapterResult implements Serializable {

    /* 平台编码*/
    private String tenantCode;

    /* 平台4.0 编码 */
    private String tenantCodeV4;

    /* 平台id */
    private Long tenantId;

    /* 平台账号 */
    private String accessUsername;

    /* 平台密码 */
    private String accessPassword;

    /* 区分蓝票 库存积/实时负*/
    private String bizOrderCategory;

    /* 租户交易开关 */
    private Integer tenantSwitch;

    /**
     * If this list is null, it is left out of JSON output. An empty list is still written, and it
     * also counts in equals and hashCode.
     */
    private List<MsPlatformAdapterItem> platformAdapterItems;

}
