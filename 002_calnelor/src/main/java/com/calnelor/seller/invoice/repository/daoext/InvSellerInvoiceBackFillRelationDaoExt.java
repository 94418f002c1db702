/*
 * MyBatis mapper for invoice back-fill relation rows, with a bulk insert over a BatchParameter and
 * a bulk update over a plain list.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerInvoiceBackFillRelationDaoExt {

    //批量插入
    int batchInsert(BatchParameter<InvSellerInvoiceBackFillRelationEntity> entityList);

    //动态批量修改
    int batchUpdatePartialField(List<InvSellerInvoiceBackFillRelationEntity> invoiceBackFillRelationEntities);
}
