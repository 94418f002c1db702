package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

/**
 * @description: 业务日志扩展
 */
@Mapper
public interface InvBusinessLogExtDao {

    /**
     * @description: 业务日志批量插入
     */
    int batchInsertBusinessLog(BatchParameter<InvSellerBusinessLogEntity> logEntityBatchParameter);
}
