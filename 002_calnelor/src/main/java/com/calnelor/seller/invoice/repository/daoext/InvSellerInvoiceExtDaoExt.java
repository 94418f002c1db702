/*
 * MyBatis mapper for invoice extension rows, with a selective primary-key batch update over a
 * plain list and a bulk insert over a BatchParameter.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerInvoiceExtDaoExt {
    int batchUpdateInvoiceByPrimaryKeySelective(List<InvSellerInvoiceExtEntity> invoiceExtList);

    int batchInsertInvoiceExts(BatchParameter<InvSellerInvoiceExtEntity> invoiceExtList);
}
