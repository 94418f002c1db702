/*
 * MyBatis mapper with one batch insert of pre-invoice extension rows that also carry a linked
 * pre-invoice id.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerPreInvoiceDaoExtExtend {

    int batchInsertPreInvoiceExt(List<InvSellerPreInvoiceExtExtend> preInvoiceExts);
}
