/*
 * One business rule configuration. It holds the seller and purchaser it applies to (tax numbers,
 * names, numbers and group ids), the bill and invoice types it covers, its config items, bill
 * attributes, mail rule and system rule, and twenty-five free ext slots. It also holds status,
 * version and audit fields. It is the element type of the lists in MsConfigAddRequestWithUserInfo
 * and MsConfigPageDTO. It is marked Serializable.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigBean implements Serializable {

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    /**
     * According to its label, 0 means a general config and 1 a custom one. It is an Integer, so it
     * can also be null.
     */
    @ApiModelProperty("配置类型;0-通用配置 1-定制配置")
    private Integer configType;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("组织id")
    private Long sysOrgId;

    @ApiModelProperty("configId")
    private Long configId;

    @ApiModelProperty("购方税号")
    private String purchaserTaxNo;

    /**
     * Starts as an empty ArrayList, so a newly built bean can take items without a null check.
     * setItemList(null) can still make it null.
     */
    @ApiModelProperty("明细列表")
    private List<MsConfigItemBean> itemList = new ArrayList<>();

    @ApiModelProperty("attributes")
    private List<MsConfigBizBillAttribute> attributes;

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("购方租户Id")
    private Long purchaserGroupId;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    @ApiModelProperty("mailRule")
    private MsConfigMailRule mailRule;

    @ApiModelProperty("configName")
    private String configName;

    @ApiModelProperty("销方名称")
    private String sellerName;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("sellerOrgType")
    private String sellerOrgType;

    @ApiModelProperty("sysOrgCode")
    private String sysOrgCode;

    @ApiModelProperty("购方名称")
    private String purchaserName;

    /**
     * This is a primitive boolean, so it defaults to false, and Lombok names its getter
     * isHasAttrClassCfg.
     */
    @ApiModelProperty("hasAttrClassCfg")
    private boolean hasAttrClassCfg;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("销方编号")
    private String sellerNo;

    @ApiModelProperty("购方编号")
    private String purchaserNo;

    @ApiModelProperty("md5")
    private String md5;

    /**
     * ext1 to ext25 are untyped string slots with no meaning inside this class.
     * MsConfigQueryRequest has the same slots as filters.
     */
    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("ext3")
    private String ext3;

    @ApiModelProperty("ext4")
    private String ext4;

    @ApiModelProperty("ext5")
    private String ext5;

    @ApiModelProperty("ext6")
    private String ext6;

    @ApiModelProperty("ext7")
    private String ext7;

    @ApiModelProperty("ext8")
    private String ext8;

    @ApiModelProperty("ext9")
    private String ext9;

    @ApiModelProperty("ext10")
    private String ext10;

    @ApiModelProperty("ext11")
    private String ext11;

    @ApiModelProperty("ext12")
    private String ext12;

    @ApiModelProperty("ext13")
    private String ext13;

    @ApiModelProperty("ext14")
    private String ext14;

    @ApiModelProperty("ext15")
    private String ext15;

    @ApiModelProperty("ext16")
    private String ext16;

    @ApiModelProperty("ext17")
    private String ext17;

    @ApiModelProperty("ext18")
    private String ext18;

    @ApiModelProperty("ext19")
    private String ext19;

    @ApiModelProperty("ext20")
    private String ext20;

    @ApiModelProperty("ext21")
    private String ext21;

    @ApiModelProperty("ext22")
    private String ext22;

    @ApiModelProperty("ext23")
    private String ext23;

    @ApiModelProperty("ext24")
    private String ext24;

    @ApiModelProperty("ext25")
    private String ext25;

    @ApiModelProperty("sellerPurchaserHashKey")
    private String sellerPurchaserHashKey;

    /**
     * Like hasAttrClassCfg, this is a primitive that stays false unless set, and its getter is
     * isDefaultRule.
     */
    @ApiModelProperty("defaultRule")
    private boolean defaultRule;

    @ApiModelProperty("sysInfoRuleDTO")
    private SysInfoRuleDTO sysInfoRuleDTO;

    @ApiModelProperty("version")
    private Integer version;

    /**
     * createUser is a Long id, not a name. The two Date fields below hold the creation time and
     * the last update time.
     */
    @ApiModelProperty("创建人")
    private Long createUser;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("operationFlag")
    private String operationFlag;

    /**
     * Fluent form of setBusinessBillType. It stores the value and returns this same bean, so it
     * can be used inside an expression.
     */
    public MsConfigBean businessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
        return this;
    }
}
