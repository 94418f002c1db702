/*
 * Request body for updating a red notification record, found by primary key, with a new business
 * bill number and bill type.
 */
package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class RedNotificationUpdateRequest {

    /**
     * Only the id is required; billNo and salesbillType may be null, and when set each is capped
     * at 50 characters.
     */
    @ApiModelProperty("主键")
    @NotNull(message = "主键不能为空")
    private Long id;

    /**
     * 业务单号
     */
    @ApiModelProperty("业务单号")
    @Size(max = 50 , message = "业务单号最大长度为50")
    private String billNo;

    /**
     * 业务单类型
     */
    @ApiModelProperty("业务单类型")
    @Size(max = 50 , message = "业务单类型最大长度为50")
    private String salesbillType;

    public Long getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getSalesbillType() {
        return salesbillType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setSalesbillType(String salesbillType) {
        this.salesbillType = salesbillType;
    }
}
