/*
 * Holds the settings of one invoice-splitting rule as a plain data bean on top of BaseRuleBean,
 * with no logic of its own. Lombok generates the accessors and toString, and equals and hashCode
 * also include the parent's fields because callSuper is true.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.Min;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class InvoiceSplitrRuleDTO extends BaseRuleBean {

    @ApiModelProperty("拆票限额")
    private BigDecimal invoiceLimit;

    @ApiModelProperty("价格方式：0-不含税 1-含税")
    private PriceMethod priceMethod;

    @ApiModelProperty("可拆票字段")
    private List<String> splitFiledList = new ArrayList<>();

    @ApiModelProperty("智能拆分表示 0-拆票时不合并 1-拆票时合并")
    private boolean mergeBySplitField = Boolean.FALSE;

    /**
     * Defaults to 100, the top of the 0–100 percentage range the annotation gives.
     */
    @ApiModelProperty("拆票折扣率 0-100 为百分比值")
    private BigDecimal discountRateLimit = BigDecimal.valueOf(100);

    @ApiModelProperty("设备类型")
    private String taxDeviceType;

    @ApiModelProperty("明细顺序")
    private String itemSort;

    @ApiModelProperty("销货清单最大行数")
    private Integer salesListMaxRow;

    @ApiModelProperty("单价数量选项")
    private String unitPriceAmountOps;

    @ApiModelProperty("金额拆分规则")
    private String amountSplitRule;

    @ApiModelProperty("是否支持整形")
    private boolean integerOps = Boolean.FALSE;

    @ApiModelProperty("发票票面明细最大数")
    private Integer invoiceItemMaxRow;

    @ApiModelProperty("发票备注字段列表")
    private List<String> invoiceRemarkFiledList = new ArrayList<>();

    @ApiModelProperty("折扣模式")
    private String discountMode;

    @ApiModelProperty("销货清单选项")
    private String saleListOption;

    @ApiModelProperty("发票规格")
    private String invoiceSpec;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    /**
     * Unlike the list fields above, these four lists have no initializer and stay null until set.
     */
    @ApiModelProperty("货物或应税劳务、服务名称字段")
    private List<String> goodsServicesNameFieldsList;

    @ApiModelProperty("规格型号")
    private List<String> itemSpecFieldsList;

    @ApiModelProperty("货物或应税劳务、服务名称字段")
    private List<String> goodsServicesNameMainFieldsList;

    @ApiModelProperty("规格型号")
    private List<String> itemSpecMainFieldsList;

    /**
     * Defaults to 1, a different scale from discountRateLimit's default of 100.
     */
    @ApiModelProperty("业务单折扣率")
    private BigDecimal bizBillDiscountRate = new BigDecimal("1");

    @ApiModelProperty("税额最大容差")
    private BigDecimal taxAmountAllowMax;

    @ApiModelProperty("自定义备注长度 默认168，电票默认130")
    @Min(value = 1L, message = "长度限制最小为1")
    private Integer customRemarkSize;


    @ApiModelProperty("拆票策略,优先出票 0（默认）,优先规则 1")
    private String ruleStrategy;

    @ApiModelProperty("单价位数")
    private Integer priceScale;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("备注字段值是否去重, 否 0,是 1（默认）")
    private boolean remarkDuplicateFlag = Boolean.TRUE;

    @ApiModelProperty("备注字段是否隐藏字段名")
    private String hideRemarkFieldName = "false";
    @ApiModelProperty("是否打印规格型号")
    private String printItemSpecFlag = "true";

    @ApiModelProperty("是否价外折扣转价内折扣")
    private String outerToInnerDiscount = "false";

    /**
     * The explicit null matches the field's default.
     */
    @ApiModelProperty("备注字段名和字段值分隔符")
    private Integer remarkKeyValueShowType = null;

    @ApiModelProperty("数量限额信息")
    private List<QuantityLimitDto> quantityLimitDtoList;

    @ApiModelProperty("明细发票备注字段列表")
    private List<String> invoiceItemRemarkFiledList = new ArrayList<>();

    @Data
    @ToString
    public static class QuantityLimitDto {
        @ApiModelProperty("数量限额")
        private BigDecimal quantityLimit;

        @ApiModelProperty("使用数量限额的单位")
        private String quantityLimitUnit;
    }

}
