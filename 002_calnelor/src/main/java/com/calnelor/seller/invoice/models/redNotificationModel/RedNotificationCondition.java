/*
 * Holds the filter, paging and sorting fields for querying red-letter notification records, and
 * serves as the base class of RedNotificationBaseOperationRequest, which adds the operator and a
 * skip-verification flag. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

import java.util.List;

/**
 * 红字信息条件查询
 *
 */
@Data
public class RedNotificationCondition {

    /**
     * 用户的角色
     */
    private Integer userRole;
    /**
     * 销售方税号
     */
    private String sellerTaxNo;

    /**
     * 购货方税号
     */
    private String purchaserTaxNo;

    /**
     * 销方编码
     */
    private String sellerNo;

    /**
     * 购方编码
     */
    private String purchaserNo;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 申请开票人税号
     */
    private String applyTaxNo;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据分类
     */
    private String salesbillType;

    /**
     * 业务单据类型
     */
    private String businessBillType;

    /**
     * 创建时间
     */
    private Long createStartTime;
    /**
     * Upper bound that pairs with createStartTime to form the creation-time range.
     */
    private Long createEndTime;

    /**
     * 申请状态
     */
    private Integer applyingStatus;

    /**
     * 申请状态
     */
    private List<Integer> applyStatus;

    /**
     * 申请日期
     */
    private String applyStartDate;
    /**
     * End of the apply-date range begun by applyStartDate; both dates are kept as strings.
     */
    private String applyEndDate;

    /**
     * 申请单号
     */
    private String requestBillNo;

    private Integer deliveryStatus;

    /**
     * No field in this class has a validation annotation, so these lists stay null until set.
     */
    private List<Long> ids;

    private List<Long> invoiceIds;

    private List<Long> orgIds;

    /**
     * Paging is boxed and may be null, unlike primitive ints.
     */
    private Integer page;

    private Integer size;

    /**
     * 是否选择了全部
     */
    private Boolean selectingAll;

    /**
     * 排序
     */
    private String orderByClause;

    /**
     * 是否已删除数据
     */
    private Boolean isDelete;

    /**
     * 是否包含详情
     */
    private Boolean isContainDetails;

    private String sellerName;

    private String purchaserName;

    private List<Integer> applyTypeList;
}
