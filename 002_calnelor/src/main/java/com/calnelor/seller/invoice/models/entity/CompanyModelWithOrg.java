/*
 * Holds one company's record for JSON exchange: group and company identifiers, contact, tax and
 * bank details, a status, several permission flags held as Integer and four quota amounts held as
 * String. Lombok @Data generates the getters, setters, equals, hashCode and toString. Each private
 * field is bound by @JsonProperty to a JSON key of the same name. Every field starts null, so a
 * key missing from the input leaves its field null.
 */
package com.calnelor.seller.invoice.models.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 企业
 */
@Data
public class CompanyModelWithOrg implements Serializable {
    String orgId;


    /**
     * id
     */
    @JsonProperty("groupId")
    private Long groupId = null;

    /**
     * Has no doc comment of its own; it holds the group's code as text, next to the numeric
     * groupId above.
     */
    @JsonProperty("groupCode")
    private String groupCode = null;

    /**
     * 企业id
     */
    @JsonProperty("companyId")
    private Long companyId = null;

    /**
     * Like groupCode, this holds a text code that sits beside the numeric companyId.
     */
    @JsonProperty("companyCode")
    private String companyCode = null;

    /**
     * 企业名称
     */
    @JsonProperty("companyName")
    private String companyName = null;

    /**
     * 企业电话
     */
    @JsonProperty("companyPhone")
    private String companyPhone = null;

    /**
     * 企业类型
     */
    @JsonProperty("customerType")
    private Integer customerType = null;

    /**
     * 企业税号
     */
    @JsonProperty("taxNum")
    private String taxNum = null;

    /**
     * 地址
     */
    @JsonProperty("locationAddr")
    private String locationAddr = null;
    /**
     * 联系方式
     */
    @JsonProperty("managerPhone")
    private String managerPhone = null;

    /**
     * 银行账户
     */
    @JsonProperty("bankNo")
    private String bankNo = null;

    /**
     * 银行名称
     */
    @JsonProperty("bankName")
    private String bankName = null;

    /**
     * 状态
     */
    @JsonProperty("status")
    private Integer status = null;

    /**
     * The time is kept as a plain String rather than a date type, so Jackson copies whatever text
     * arrives without parsing or validating it.
     */
    @JsonProperty("createTime")
    private  String createTime = null;

    /**
     * 纳税人资格类型
     */
    @JsonProperty("taxpayerQualificationType")
    private Integer taxpayerQualificationType = null        ;

    /**
     * 是否具有传统认证权限
     */
    @JsonProperty("traditionAuthenFlag")
    private Integer traditionAuthenFlag = null          ;

    /**
     * 是否具有查验服务权限
     */
    @JsonProperty("inspectionServiceFlag")
    private Integer inspectionServiceFlag = null        ;

    /**
     * 是否具有极速通道服务权限
     */
    @JsonProperty("speedInspectionChannelFlag")
    private Integer speedInspectionChannelFlag = null   ;

    /**
     * 累计开具额度
     */
    @JsonProperty("cquota")
    private String cquota = null                        ;

    /**
     * 本次开具最大金额
     */
    @JsonProperty("squota")
    private String squota = null                        ;

    /**
     * 累计开具额度
     */
    @JsonProperty("ceQuota")
    private String ceQuota = null                       ;

    /**
     * 本次开具最大金额
     */
    @JsonProperty("juQuota")
    private String juQuota = null                       ;

}
