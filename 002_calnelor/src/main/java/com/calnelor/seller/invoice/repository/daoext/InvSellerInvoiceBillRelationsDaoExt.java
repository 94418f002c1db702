/*
 * MyBatis mapper for seller invoice bill relation rows, built on BaseDao, with a bulk insert and a
 * bulk delete that also takes a seller group id.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceBillRelationsDaoExt extends BaseDao{

    int batchInsertSellerInvoiceBillRelations(final BatchParameter<InvSellerInvoiceBillRelationsEntity> entities);

    /**
     * Ids reach the statement as list and the group as sellerGroupId. The returned int is whatever
     * the delete statement reports.
     */
    int batchDeleteByInvoiceId(@Param("list") List<Long> invoiceId, @Param("sellerGroupId") Long sellerGroupId);

}
