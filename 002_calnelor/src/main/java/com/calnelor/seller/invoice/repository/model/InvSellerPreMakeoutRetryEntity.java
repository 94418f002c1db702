/*
 * Holds one retry record for making out a pre-invoice on a device or terminal, with its retry
 * count, status and terminal type, scoped by seller group.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_makeout_retry.
 */
@Data
public class InvSellerPreMakeoutRetryEntity extends BaseEntity {
    private Long id;

    private String deviceUn;

    private Long preInvoiceId;

    private Integer retryTimes;

    private Long sellerGroupId;

    private Integer status;

    private Integer terminalType;

    private String terminalUn;

    private Date updateTime;

    private Date createTime;
}
