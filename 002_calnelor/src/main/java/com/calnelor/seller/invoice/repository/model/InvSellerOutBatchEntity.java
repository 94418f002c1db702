/*
 * Holds one row of the out batch table as a Lombok @Data bean; totalAmount and totalTex are
 * Strings while totalpricewithtax is a BigDecimal, so totals across them need a conversion first.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_out_batch.
 */
@Data
public class InvSellerOutBatchEntity extends BaseEntity {
    private Long id;

    private Long outBatchNo;

    private String totalAmount;

    private Integer totalBlueInvoices;

    private Integer totalInvoices;

    private Integer totalRedInvoices;

    private String totalTex;

    private BigDecimal totalpricewithtax;

    private Date updateTime;
}
