/*
 * Request body for adding a company's invoice title and issuing configuration, combining flat
 * identifying fields with three nested settings objects; Lombok @Data generates the accessors.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

@Data
public class ConfigTitleAndIssueInfoAddRequest {

    private Long tenantId;
    private String productCode;
    private String companyTaxNo;
    private String channel;
    private String companyName;
    private String invoiceType;
    private String remark;

    private ConfigTtitleInfo configTitleInfo;
    private ConfigOperatorInfo configOperatorInfo;
    private ConfigCommodityInfo configCommodityInfo;
    private Integer settledType;


}
