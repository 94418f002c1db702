package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 发票-对账单配置
 */
@Data
public class InvoiceMatchBillConfigDTO extends BaseRuleBean {

    /**
     * 自动匹配开关
     * 用来标识对账单与发票是否会自动匹，如果开启匹配后，当对账单与发票信息符合：
     * 1.订单号或B关联号一致
     * 2.金额一致
     * 3.数量一致-- 标准为票货同行。同型号是标准为所有数量一致
     * 建立匹配关系标准
     */
    @ApiModelProperty("自动匹配开关")
    private Boolean autoInvoiceMatchSwitch;

    /**
     * 自动匹配条件
     */
    @ApiModelProperty("自动匹配条件")
    private List<String> autoInvoiceMatchCondition = new ArrayList<>();


    /**
     * 匹配容差：用来标识两张金额相关的单据（如发票与已开票对账单）在自动匹配时可以匹配成功的容差范围。
     */
    @ApiModelProperty("匹配容差")
    private BigDecimal allowanceNum;

    /**
     * 匹配可选字段：
     */
    @ApiModelProperty("匹配可选字段")
    private List<String> invoiceMatchOptionalFieldList = new ArrayList<>();

    /**
     * 匹配标准字段
     */
    @ApiModelProperty("匹配标准字段")
    private List<String> invoiceMatchStandardFieldList = new ArrayList<>();

    /**
     * 匹配的发票来源：
     */
    @ApiModelProperty("匹配的发票来源")
    private List<String> invoiceOrigin = new ArrayList<>();

    /**
     * 自动关联红蓝票：
     * 代表待匹配发票是否可以关联同税号，同关联号，同税额的不同方向发票。
     */
    @ApiModelProperty("自动关联红蓝票")
    private Boolean autoRelationInvoice = true;

    /**
     * 忽略匹配纸电发票类型
     */
    @ApiModelProperty("忽略匹配纸电发票类型")
    private Boolean ignoreElectricInvoiceType = false;

}
