/*
 * MyBatis mapper with one batch insert of split request log entities, returning the affected-row
 * count.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerSplitRequestExtDao {

    int batchInsertSplitRequest(BatchParameter<InvSellerSplitRequestLogEntity> requestLogs);
}
