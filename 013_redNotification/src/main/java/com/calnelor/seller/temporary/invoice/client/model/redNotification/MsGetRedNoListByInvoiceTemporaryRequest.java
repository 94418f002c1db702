package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

/**
 * Filter of the red-notification lists by cooperation (delivery) result. The app sends it on
 * unchanged, so its JSON keys are those of the invoice service's red-notification list request.
 */
@ApiModel(description = "请求对象")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class MsGetRedNoListByInvoiceTemporaryRequest {

    private Long id;

    private String businessBillType;

    private String userRole;

    private Integer applyingStatus;

    private String sellerTaxNo;

    private String purchaserTaxNo;

    private String billNo;

    private String invoiceCode;

    private String invoiceNo;

    private String applyTaxNo;

    private String applyStatus;

    @ApiModelProperty(value = "搜索查询范围")
    private List<Long> createTime;

    private String sellerNo;

    private String purchaserNo;

    private Integer pageNo;

    private Integer pageSize;

    @ApiModelProperty(value = "1: 不按组织过滤")
    private Integer login;

    private String applyStartDate;

    /**
     * The key is spelled "applyendDate", as the invoice service reads it.
     */
    @JsonProperty("applyendDate")
    private String applyendDate;

    private String requestBillNo;

    @ApiModelProperty(value = "下发状态")
    private Integer deliveryStatus;

    private String salesbillType;

    private String sellerName;

    private String purchaserName;

    @ApiModelProperty(value = "申请时间范围")
    private List<Long> applyDate;

    @ApiModelProperty(value = "申请方")
    private String applyIdentity;
}
