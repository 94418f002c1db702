/*
 * Request body for adding a configuration: config type and name, invoice and bill types, seller
 * and purchaser identity fields, and the lists of standalone items, grouped items and bill
 * attributes.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ConfigAddV2Request implements Serializable {
    private Long configId;
    private Integer configType;  // 配置类型
    private String invoiceType; // 发票类型
    private String businessBillType;   // 业务类型(具体单据类型)
    private String salesbillType;
    private Long sellerGroupId; // 销方组织id
    private String sellerName; // 销方名称
    private String sellerTaxNo; // 销方税号
    private String sellerNo; // 销方编号
    private String taxInvoiceSource;  // 来源
    private Long sysOrgId;
    private Long purchaserGroupId;
    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserNo;
    private String configName; // 配置名称

    /**
     * Standalone items and grouped items are held in separate lists, and any list field left unset
     * stays null.
     */
    private List<ConfigItemSingletonItem> independentItemList;
    private List<ConfigItemGroupItem> groupItemList;
    private List<MsConfigBizBillAttribute> attributes;

}
