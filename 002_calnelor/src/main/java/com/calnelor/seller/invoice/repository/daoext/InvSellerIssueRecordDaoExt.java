package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @description: 开票批次扩展
 */
@Mapper
public interface InvSellerIssueRecordDaoExt {

    /**
     * @description: 批量更新开票批次状态
     */
    int batchUpdateStatusByBatchNo(@Param("list") List<InvSellerIssueRecordEntity> recordList);

    /**
     * @description: 批量插入开票批次记录
     */
    int batchInsert(BatchParameter<InvSellerIssueRecordEntity> recordBatchParameter);

}
