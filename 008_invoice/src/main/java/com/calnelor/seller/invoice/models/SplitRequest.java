/*
 * Carries one invoice split request: the order to split, the split rule, the target tax terminal
 * and device, and flags that choose how items are merged and whether the split service is used.
 * Lombok's @Data generates accessors for every field except the hand-written getter below. The
 * primitive ints default to 0 when unset, so billMergeType means no merge and splitType means
 * split only. itemRelationList starts as an empty mutable list, so callers can add to it without a
 * null check.
 */
package com.calnelor.seller.invoice.models;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.seller.invoice.client.model.BillCustomAttr;
import com.calnelor.seller.invoice.client.model.SplitItemRelationVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 描述:拆分前的拆分请求类
 */
@Data
public class SplitRequest {


    /**
     * 开票任务批次id
     */
    private Long taskId;

    /**
     * 开票任务子批次id
     */
    private Long batchNo;

    /**
     * 订单信息
     */
    private BillInfo billInfo;

    /**
     * 规则要素
     */
    private SplitRule splitRule;

    /**
     * 税局终端编号
     */
    private String terminalCode;

    /**
     * 税局终端名称
     */
    private String terminalName;

    /**
     * 原票类型(0-正票,1-红票)
     */
    private String originInvoiceType;

    /**
     * 原票开票时间
     */
    private String originPaperrawDate;

    /**
     * 开票：0-不合并 1-两行合一行 2-多行并单行
     */
    private int billMergeType;

    /**
     * 请求编号
     */
    private String txid;

    /**
     * 用户标识
     */
    private String requestSource;

    /**
     * 是否反算税额
     */
    private Boolean forceBackCalculateTaxAmount;

    /**
     * 税控设备类型
     */
    private String taxDeviceType;

    /**
     * 拆分请求类型： 0-拆 1-拆+插 2-插
     */
    private int splitType;

    /**
     * 拆分策略处理后，拆分时重新组织明细所用策略类型： 0-已标记（规则引擎打的商品标记）、1-未标记（传入标记）、2未标记(上报字段)、3已标记（传入-1表示插）
     */
    private String taxInvoiceSource = null;

    /**
     * RPA-字段：isUsingSplitService
     */
    private Boolean isUsingSplitService = null;

    /**
     * 渠道id 用于rpa请求
     */
    private Long channel;

    /**
     * 系统来源类型： 1-rpa 2-phoenix 3-客户自定义 4-电子发票
     */
    private Integer systemOrigType;

    /**
     * 存放不同订单的商品名对应的税务商品名bean
     */
    private List<SplitItemRelationVo> itemRelationList = Lists.newArrayList();

    /**
     * Optional customer-defined attributes; as an object reference it stays null when not
     * supplied.
     */
    @ApiModelProperty(value = "自定义属性")
    private BillCustomAttr customAttr;

    /**
     * Wrapper Boolean, so it may be null; Lombok names its getter getIsNaturalSystemFlag and keeps
     * the is prefix.
     */
    private Boolean isNaturalSystemFlag;

    /**
     * 未设置时默认使用拆分服务
     */
    public Boolean getIsUsingSplitService() {
        // Replaces the Lombok getter so that a null field reads as true: a request that never set
        // the flag uses the split service, while an explicit false is returned unchanged.
        return null == isUsingSplitService ? true : isUsingSplitService;
    }
}
