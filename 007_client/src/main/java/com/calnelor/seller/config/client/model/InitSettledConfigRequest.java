/*
 * Carries a request to initialize a tenant's settlement configuration: a business number,
 * settlement type and source tenant at the top level, plus three nested parts. BuyInfo describes
 * the buying tenant, its company and the product package codes bought. SettledConfig lists
 * configuration template records, and ReplaceConfigItem lists template items whose values are to
 * be replaced. All four types only hold data: Lombok @Data generates their accessors, equals,
 * hashCode and toString, and the outer class also gets no-args and all-args constructors.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 入驻配置初始化pojo
 *
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InitSettledConfigRequest {
    /**
     * The declaration order of these six fields sets the parameter order of the Lombok all-args
     * constructor, so moving or inserting a field changes that constructor's signature for callers
     * that use it.
     */
    @ApiModelProperty(value = "业务编号")
    private String businessNo;

    @ApiModelProperty(value = "入驻类型(0:渠道入驻, 1:中心用户入驻, 2:中心用户税号加盟)")
    private Integer settledType;

    /**
     * Held as a String, while BuyInfo and SettledConfig carry tenant ids as Long, so moving a
     * value between them needs a conversion.
     */
    @ApiModelProperty(value = "来源租户ID(中心租户Id/渠道在用户中心的租户ID)")
    private String sourceTenantId;

    @ApiModelProperty(value = "购买信息")
    private BuyInfo buyInfo;

    @ApiModelProperty(value = "入驻配置模版列表")
    private List<SettledConfig> settledConfigs;

    @ApiModelProperty(value = "替换配置明细")
    private List<ReplaceConfigItem> replaceConfigItems;

    /**
     * BuyInfo and SettledConfig are declared Serializable; the enclosing request and
     * ReplaceConfigItem are not.
     */
    @Data
    public static class BuyInfo implements Serializable {
        @ApiModelProperty(value = "租户ID")
        private Long tenantId;

        @ApiModelProperty(value = "租户名称")
        private String tenantName;

        @ApiModelProperty(value = "公司名称")
        private String companyName;

        @ApiModelProperty(value = "公司税号")
        private String taxNum;

        @ApiModelProperty(value = "公司ID")
        private Long companyId;

        @ApiModelProperty(value = "产品包代码列表")
        @NotNull(message = "产品包代码列表 不能为空")
        private List<String> productCodes;

        @ApiModelProperty(value = "创建用户ID")
        private Long createUserId;

        @ApiModelProperty(value = "创建用户名称")
        private String createUserName;

        @ApiModelProperty(value = "税号对应的组织code")
        private String orgCode;

        @ApiModelProperty(value = "下级组织代码")
        private String subOrgCode;
    }

    @Data
    public static class SettledConfig implements Serializable{
        @ApiModelProperty(value = "数据ID")
        private Long id;

        @ApiModelProperty(value = "配置类型;0-通用配置 1-定制配置")
        private Integer configType;

        @ApiModelProperty(value = "配置代码")
        private String configCode;

        @ApiModelProperty(value = "配置分类")
        private String configClass;

        @ApiModelProperty(value = "入驻类型")
        private Integer settledType;

        @ApiModelProperty(value = "入驻租户id")
        private Long tenantId;

        @ApiModelProperty(value = "入驻租户名称")
        private String tenantName;

        @ApiModelProperty(value = "产品代码")
        private String productCode;

        @ApiModelProperty(value = "产品名称")
        private String productName;

        @ApiModelProperty(value = "单据类型")
        private String salesbillType;

        /**
         * A list, so one record's salesbillType can be linked to several other bill types.
         */
        @ApiModelProperty(value = "关联单据类型")
        private List<String> refSalesbillList;

        @ApiModelProperty(value = "单据是否支持零售;0-非零售 1-零售")
        private Integer toCFlag;

        @ApiModelProperty(value = "入驻描述")
        private String settledDesc;

        @ApiModelProperty(value = "创建人id")
        private Long createUserId;

        @ApiModelProperty(value = "创建人名称")
        private String createUserName;

        @ApiModelProperty(value = "更新人id")
        private Long updateUserId;

        @ApiModelProperty(value = "更新人名称")
        private String updateUserName;

        @ApiModelProperty(value = "创建时间")
        private Date createTime;

        @ApiModelProperty(value = "更新时间")
        private Date updateTime;
    }

    @Data
    public static class ReplaceConfigItem {
        @ApiModelProperty(value = "模版类型")
        private Integer templateType;

        @ApiModelProperty(value = "模版代码")
        private String templateCode;

        @ApiModelProperty(value = "发票类型")
        private String invoiceType;

        @ApiModelProperty(value = "国税来源")
        private String taxInvoiceSource;

        @ApiModelProperty(value = "配置明细代码")
        private String itemCode;

        /**
         * A list, so a single itemCode can carry several replacement values.
         */
        @ApiModelProperty(value = "配置明细-值")
        private List<String> itemValue;
    }
}
