/*
 * MyBatis mapper for seller operation rows, with a bulk insert and two bulk updates that take
 * their inputs in different shapes.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerOperationExtDao {
    int batchInsertOperation(BatchParameter<InvSellerOperationEntity> operations);

    /**
     * Entities reach the statement as operationList.
     */
    int batchUpdateOperationByBusinessId(@Param("operationList") List<InvSellerOperationEntity> operationList);

    /**
     * A single processStatus accompanies the whole serialNoList. Setting different statuses needs
     * separate calls.
     */
    int batchUpdateOperationBySerialNo(@Param("serialNoList") List<Long> serialNoList,
                                       @Param("processStatus")Integer processStatus);
}
