/*
 * Result of a change to the pre-invoice split rules, carrying the rule's config items, its
 * metadata template, a batch number and tax numbers; Lombok generates accessors, equality and
 * toString.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class SellerPreInvoiceSplitRuleChangeResult {

    /**
     * Starts as an empty list, so a result that never sets it serializes [] rather than null.
     */
    @JsonProperty("conifgItemDataDTOs")
    @ApiModelProperty("拆票规则配置明细")
    private List<ConifgItemDataDTO> conifgItemDataDTOs = new ArrayList<ConifgItemDataDTO>() ;

    @JsonProperty("template")
    @ApiModelProperty("拆票规则元数据对象")
    private List<MsBusinessObjMetadataBean> template = new ArrayList<MsBusinessObjMetadataBean>() ;

    @JsonProperty("batchNo")
    @ApiModelProperty("批次号")
    private String batchNo ;
    
    @ApiModelProperty("数电税号集合")
    private List<String> allElectricTaxNoList ;
}
