/*
 * Request bean holding optional query filters and paging values, read and written by Jackson
 * through Lombok-generated accessors. Every field starts as null. With NON_NULL inclusion, only
 * the fields a caller sets appear in the serialized JSON. Unknown incoming properties are skipped
 * instead of failing deserialization.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * equals and hashCode cover every field, so two requests with the same filter values compare equal
 * and hash alike.
 */
@ApiModel(description = "请求对象")
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class MsGetRedNoListByInvoiceRequest {
    @JsonProperty("id")
    private Long id;

    @JsonProperty("businessBillType")
    private String businessBillType = null;

    @JsonProperty("userRole")
    private String userRole = null;

    @JsonProperty("applyingStatus")
    private Integer applyingStatus = null;

    @JsonProperty("sellerTaxNo")
    private String sellerTaxNo = null;

    @JsonProperty("purchaserTaxNo")
    private String purchaserTaxNo = null;

    @JsonProperty("billNo")
    private String billNo = null;

    @JsonProperty("invoiceCode")
    private String invoiceCode = null;

    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    @JsonProperty("applyTaxNo")
    private String applyTaxNo = null;

    @JsonProperty("applyStatus")
    private String applyStatus = null;

    @ApiModelProperty(value = "搜索查询范围")
    private List<Long> createTime;

    @JsonProperty("sellerNo")
    private String sellerNo = null;

    @JsonProperty("purchaserNo")
    private String purchaserNo = null;

    /**
     * Paging values get no default or validation here. When left null, they are dropped from the
     * serialized JSON.
     */
    @JsonProperty("pageNo")
    private Integer pageNo = null;

    @JsonProperty("pageSize")
    private Integer pageSize = null;

    @JsonProperty("login")
    private Integer login;

    @JsonProperty("applyStartDate")
    private String applyStartDate;

    /**
     * The JSON key is exactly "applyendDate", with a lowercase e, so incoming JSON must use that
     * spelling to fill this field.
     */
    @JsonProperty("applyendDate")
    private String applyendDate;

    @JsonProperty("requestBillNo")
    private String requestBillNo = null;

    @JsonProperty("deliveryStatus")
    private Integer deliveryStatus;

    @JsonProperty("salesbillType")
    private String salesbillType;

    /**
     * 销售方名称
     */
    private String sellerName;

    /**
     * 购买方名称
     */
    private String purchaserName;

    /**
     * 申请时间范围
     */
    @ApiModelProperty(value = "申请时间范围")
    private List<Long> applyDate;

    /**
     * 申请方
     */
    @ApiModelProperty(value = "申请方")
    private String applyIdentity;


}
