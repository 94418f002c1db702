/*
 * Accesses red notification bill rows through MyBatis. The interface is implemented at runtime,
 * each method maps by name onto a mapped statement, and Example objects supply the criteria for
 * counting, listing and bulk updating.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerRedNotificationBillDao extends BaseDao{

    long countByExample(InvSellerRedNotificationBillExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerRedNotificationBillEntity record);

    int insertSelective(InvSellerRedNotificationBillEntity record);

    List<InvSellerRedNotificationBillEntity> selectByExample(InvSellerRedNotificationBillExample example);

    InvSellerRedNotificationBillEntity selectByPrimaryKey(Long id);

    /**
     * Affects each row the example matches. The returned int counts those rows, so zero means the
     * criteria matched nothing.
     */
    int updateByExampleSelective(@Param("record") InvSellerRedNotificationBillEntity record, @Param("example") InvSellerRedNotificationBillExample example);

    int updateByExample(@Param("record") InvSellerRedNotificationBillEntity record, @Param("example") InvSellerRedNotificationBillExample example);

    int updateByPrimaryKeySelective(InvSellerRedNotificationBillEntity record);

    int updateByPrimaryKey(InvSellerRedNotificationBillEntity record);

    /**
     * Expects zero or one match: MyBatis returns null for none and throws for several.
     */
    InvSellerRedNotificationBillEntity selectOneByExample(InvSellerRedNotificationBillExample example);

}
