/*
 * Carries the parameters of a request to split a bill into pre-invoices, bound from and to JSON.
 * Lombok generates the accessors, equals, hashCode and toString, and the no-argument constructor
 * lets Jackson build it. Null fields are left out when serialized. When Bean Validation runs, the
 * two @NotNull fields must be present.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *  拆票预开票请求参数
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SplitPreInvoiceRequest {

    @NotNull(message = "单据信息不能为空")
    @JsonProperty("billInfo")
    @ApiModelProperty("单据信息")
    private BillInfo billInfo;

    @ApiModelProperty("协同：90")
    @JsonProperty("requestSource")
    private String requestSource;

    /**
     * 是否强制反算税额（开放给销协融合传递）
     */
    @ApiModelProperty("是否强制反算税额（放开给销协融合传递）")
    @JsonProperty("forceBackCalculateTaxAmount")
    private Boolean forceBackCalculateTaxAmount = false;

    /**
     * Primitive int, so a missing JSON value becomes 0 and NON_NULL never omits it from output.
     */
    @JsonProperty("mergeType")
    @ApiModelProperty("合并类型 0-无组合合并 1-自动组合 2-自动合并")
    private int mergeType;

    @NotNull(message = "拆票规则不能为空")
    @JsonProperty("splitRule")
    @ApiModelProperty("拆票规则")
    private SplitRule splitRule;

    @JsonProperty("batchNo")
    @ApiModelProperty("批次号")
    private Long batchNo;

    @JsonProperty("terminalCode")
    @ApiModelProperty("自动开具终端代码")
    private String terminalCode;

    @JsonProperty("terminalName")
    @ApiModelProperty("自动开具终端代码")
    private String terminalName;

    /**
     * Also a primitive: an absent value reads as 0, which the model property describes as manual
     * splitting.
     */
    @JsonProperty("splitType")
    @ApiModelProperty("自动拆票flag 0-手动拆票 1-自动拆票")
    private int splitType;

    @JsonProperty("operatorUser")
    @ApiModelProperty("操作人")
    private String operatorUser;

    /**
     * 自动开票业务单id
     */
    @JsonProperty("autoMakesalesBillIds")
    @ApiModelProperty("自动开票业务单id")
    List<Long> autoMakesalesBillIds;

    @JsonProperty("makingReason")
    @ApiModelProperty("开具红冲原因")
    private String makingReason;

    private Long taskId;


    private Boolean saveDbFlag;

    /**
     * 手工开票填写的发票备注（有值时替换拆票备注）
     */
    @ApiModelProperty("手工开票填写的发票备注（有值时替换拆票备注）")
    private String invoiceRemark;

    /**
     * 是否自动生成红字信息表/红字确认单
     */
    @ApiModelProperty("是否自动生成红字信息表/红字确认单")
    private Boolean autoApplyRedLetter;

    /**
     * 是否使用拆票服务 null 或 true - 走拆票服务  false - 不走拆票服务
     */
    @ApiModelProperty("是否使用拆票服务 null 或 true - 走拆票服务  false - 不走拆票服务")
    private Boolean isUsingSplitService = null;

    @ApiModelProperty("下一张发票号码")
    private String nextInvoiceNo;

    @ApiModelProperty("下一张发票代码")
    private String nextInvoiceCode;

    @ApiModelProperty("是否乐企")
    private Boolean isNaturalSystemFlag;
    /**
     * 0税率不可以开具专票
     */
    @ApiModelProperty("0税率不可以开具专票")
    private Boolean zeroTaxRateNotAllowMakeSpecialInvoice = false;

    private BillNotSplitRuleAttr notSplitRuleAttr;


    /**
     * Replaces the getter Lombok would generate, so callers and JSON output see true instead of
     * null and NON_NULL never drops this property, while the field itself can stay null.
     */
    public Boolean getIsUsingSplitService() {
        // isUsingSplitService 为 null 时按走拆票服务处理，返回 true
        return null == isUsingSplitService || isUsingSplitService;
    }

}
