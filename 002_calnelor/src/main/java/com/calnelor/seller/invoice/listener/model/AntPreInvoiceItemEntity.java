package com.calnelor.seller.invoice.listener.model;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 蚂蚁协同预制发票明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AntPreInvoiceItemEntity extends InvSellerPreInvoiceItemEntity {
}
