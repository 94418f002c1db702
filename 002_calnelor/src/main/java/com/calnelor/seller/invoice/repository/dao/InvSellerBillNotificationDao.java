/*
 * Declares the MyBatis mapper for the table behind InvSellerBillNotificationKey. The key type also
 * serves as the row record, so inserts, selects and updates all pass InvSellerBillNotificationKey
 * objects. The mapper has no entity-returning primary-key lookup, so a single row is read through
 * InvSellerBillNotificationExample.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationKey;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerBillNotificationDao extends BaseDao {
    long countByExample(InvSellerBillNotificationExample example);

    int deleteByPrimaryKey(InvSellerBillNotificationKey key);

    /**
     * The record is the key type itself, so the values inserted are exactly the fields that type
     * carries.
     */
    int insert(InvSellerBillNotificationKey record);

    int insertSelective(InvSellerBillNotificationKey record);

    /**
     * Each returned element is a key object, the same type that deleteByPrimaryKey accepts.
     */
    List<InvSellerBillNotificationKey> selectByExample(InvSellerBillNotificationExample example);

    int updateByExampleSelective(@Param("record") InvSellerBillNotificationKey record, @Param("example") InvSellerBillNotificationExample example);

    int updateByExample(@Param("record") InvSellerBillNotificationKey record, @Param("example") InvSellerBillNotificationExample example);

    InvSellerBillNotificationKey selectOneByExample(InvSellerBillNotificationExample example);

}
