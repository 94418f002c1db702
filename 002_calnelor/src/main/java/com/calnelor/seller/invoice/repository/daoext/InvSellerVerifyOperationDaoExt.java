/*
 * MyBatis mapper for verify operation rows: a batch insert through BatchParameter, and a batch
 * update that takes a plain list matched on business id and txId.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerVerifyOperationDaoExt {

    int batchInsert(BatchParameter<InvSellerVerifyOperationEntity> operations);

    /**
     * 按业务id与txId更新（非空字段）
     */
    int batchUpdateByBusinessIdAndTxId(List<InvSellerVerifyOperationEntity> updateList);
}
