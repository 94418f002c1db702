/*
 * Holds invoice or pre-made invoice data for API transfer and links seller and purchaser by tax
 * number and tenant ID; @Data generates the accessors, and the only constructor is the default
 * one.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("发票对象")
public class Invoice {
    @ApiModelProperty("预制发票或发票Id")
    private String      invoiceId;
    @ApiModelProperty("数电发票号码")
    private String      allElectricInvoiceNo;
    @ApiModelProperty("发票号码")
    private String      invoiceNo;
    private String      invoiceCode;
    @ApiModelProperty("销方税号")
    private String      sellerTaxNo;
    @ApiModelProperty("购方税号")
    private String      purchaserTaxNo;
    @ApiModelProperty("销方租户Id")
    private String      sellerTenantId;
    @ApiModelProperty("购方租户Id")
    private String      purchaserTenantId;
    /**
     * Codes 03 and 04 match the labels of the ConstructionServices and Freightage models.
     */
    @ApiModelProperty("发票/预制发票特殊业务标签 " +
            "03-建筑服务 " +
            "04-货物运输服务 " +
            "05-不动产销售 " +
            "06-不动产经营租赁服务")
    private String      specialInvoiceFlag;
    @ApiModelProperty("来源 2-协同 3- 3.0 4-4.0")
    private String      source;
    /**
     * Each entry is a generic string-keyed map, so this type enforces no structure on the
     * additional content.
     */
    @ApiModelProperty("特殊业务附加内容")
    private List<Map<String, Object>> specialAdditionContent;
    @ApiModelProperty("删除标记")
    private String      deleteFlag;

}
