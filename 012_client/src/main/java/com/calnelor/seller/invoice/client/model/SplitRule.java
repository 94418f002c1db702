/*
 * Holds one rule for splitting bills into invoices: amount limit, tax tolerance, row caps, remark
 * handling, price method and zero-tax option. Only Lombok accessors act on it, so this class
 * checks no ranges.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.phoenix.split.model.ZeroTaxOption;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SplitRule {

    /**
     * BigDecimal keeps limits exact; compare them with compareTo, since equals also checks scale,
     * so 100.0 and 100.00 differ.
     */
    @ApiModelProperty("拆票限额")
    private BigDecimal invoiceLimit;

    @ApiModelProperty("规则id")
    private Long ruleId;

    @ApiModelProperty("发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("税控设备类型")
    private String taxDeviceType;

    @ApiModelProperty("税额允许误差")
    private BigDecimal taxAmountAllowMax;

    /**
     * Primitive boolean flags default to false when absent, while the boxed fields default to
     * null; Lombok names their getters isMergeBySplitField and so on.
     */
    @ApiModelProperty("按拆票字段合并")
    private boolean mergeBySplitField;

    @ApiModelProperty("折扣率限值(百分比)")
    private BigDecimal discountRateLimit;

    @ApiModelProperty("备注去重")
    private boolean remarkDuplicateFlag;

    @ApiModelProperty("备注换行")
    private boolean remarkWrapsFlag;

    // The members below reach the split engine's rule by name (PreSplitServiceImpl copies the rule as JSON).
    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("限额是否为含税金额")
    private boolean limitIsAmountWithTax;

    @ApiModelProperty("价格方式")
    private PriceMethod priceMethod;

    @ApiModelProperty("零税率处理：PROCESS 时零税率的票开为普通发票")
    private ZeroTaxOption zeroTaxOption;

    /**
     * A String, so the option codes compare as text: "1", not 1.
     */
    @ApiModelProperty("销货清单选项 0-不启用 1-启用 2-强制启用")
    private String saleListOption;

    /**
     * Row caps are boxed Integers and may be null.
     */
    @ApiModelProperty("发票明细最大行数")
    private Integer invoiceItemMaxRow;

    @ApiModelProperty("销货清单最大行数")
    private Integer salesListMaxRow;

    @ApiModelProperty("明细顺序")
    private String itemSort;

    @ApiModelProperty("金额拆分规则 1-数量不变 2-单价不变数量取整 3-单价不变")
    private String amountSplitRule;

    @ApiModelProperty("打印单价数量选项")
    private String unitPriceAmountOps;

    @ApiModelProperty("备注字段")
    private List<RemarkFieldMetadata> remarkFields;

    @ApiModelProperty("自定义备注长度")
    private Integer customRemarkSize;
}
