/*
 * MyBatis mapper that adds a bulk insert of bill notification keys to whatever BaseDao declares.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationKey;
import com.calnelor.xplatdata.base.BaseDao;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvSellerBillNotificationDaoExt extends BaseDao {
    /**
     * Rows arrive as InvSellerBillNotificationKey values, not as a separate entity type.
     */
    int batchInsert(BatchParameter<InvSellerBillNotificationKey> parameter);
}
