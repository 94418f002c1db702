/*
 * MyBatis mapper for seller business delivery log rows that adds one bulk insert, taking a
 * BatchParameter, to the BaseDao contract.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.xplatdata.base.BaseDao;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

/**
 * 销方业务流水 dao
 */
@Mapper
public interface InvSellerBusinessDeliveryLogDaoExt extends BaseDao {

    int batchInsert(BatchParameter<InvSellerBusinessDeliveryLogEntity> list);

}
