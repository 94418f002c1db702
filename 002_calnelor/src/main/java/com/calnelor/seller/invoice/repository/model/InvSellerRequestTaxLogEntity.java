package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_request_tax_log.
 */
@Data
public class InvSellerRequestTaxLogEntity {
    private Long id;

    private Date createTime;
}
