/*
 * MyBatis mapper whose one method bulk inserts pre-invoice issue retry entities passed in a
 * BatchParameter.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerPreInvoiceIssueRetryExtDao {
    /**
     * @description: 插入开票重发请求
     */
    int batchInsertIssueRetryEntity(BatchParameter<InvSellerPreInvoiceIssueRetryEntity> entityBatches);
}
