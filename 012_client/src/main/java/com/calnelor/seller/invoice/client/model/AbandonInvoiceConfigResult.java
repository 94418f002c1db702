/*
 * Response of the cancellation check. It reports pass or fail, the cancellable invoice ids, amount
 * totals and sheet counts, per-invoice check details, and the release configs and reason options
 * to offer. Lombok supplies getters and setters, and NON_NULL drops any field left unset.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.client.model.operation.ItemInfo;
import com.calnelor.seller.invoice.client.model.update.OperationConfigItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.List;

/**
 * 作废校验接口结果
 */
@ApiModel(description = "作废校验接口结果")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Setter
@Getter
public class AbandonInvoiceConfigResult {

    /**
     * Integer, not boolean: 0 means failed, 1 passed, and null omits the field.
     */
    @ApiModelProperty(value = "校验结果 0-校验失败 1-校验成功")
    @JsonProperty("checked")
    private Integer checked;

    @ApiModelProperty(value = "发票作废释放方式")
    @JsonProperty("checkConfigs")
    private List<OperationConfigItem> checkConfigs;

    /**
     * Ids are strings here, although the request sends invoice ids as Longs.
     */
    @ApiModelProperty(value = "可作废发票id列表")
    @JsonProperty("invoiceIds")
    private List<String> invoiceIds;

    /**
     * Money totals use BigDecimal so sums keep exact decimal cents.
     */
    @ApiModelProperty(value = "含税总金额")
    @JsonProperty("totalAmountWithTax")
    private BigDecimal totalAmountWithTax;

    @ApiModelProperty(value = "不含税总金额")
    @JsonProperty("totalAmountWithOutTax")
    private BigDecimal totalAmountWithOutTax;

    @ApiModelProperty(value = "总税额")
    @JsonProperty("totalTaxAmount")
    private BigDecimal totalTaxAmount;

    /**
     * Both sheet counts are typed String, so callers must parse them to compare numbers.
     */
    @ApiModelProperty(value = "已勾选发票张数")
    @JsonProperty("selectedSheets")
    private String selectedSheets;

    @ApiModelProperty(value = "可作废发票张数")
    @JsonProperty("canAbandonSheets")
    private String canAbandonSheets;

    /**
     * One AbandonInvoiceCheckInfo per checked invoice.
     */
    @ApiModelProperty(value = "发票校验信息列表")
    @JsonProperty("abandonInvoiceList")
    private List<AbandonInvoiceCheckInfo> abandonInvoiceList;

    /**
     * Reason options are ItemInfo entries, separate from the release configs in checkConfigs.
     */
    @ApiModelProperty(value = "作废原因列表")
    @JsonProperty("abandonOperation")
    private List<ItemInfo> abandonOperation;

    @ApiModelProperty(value = "国税来源")
    @JsonProperty("taxInvoiceSource")
    private String taxInvoiceSource;

}
