/*
 * Holds a row of the tax request log with only its id and creation time, and @Data adds the
 * accessors.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_request_tax_log.
 */
@Data
public class InvSellerRequestTaxLogEntity extends BaseEntity {
    private Long id;

    private Date createTime;
}
