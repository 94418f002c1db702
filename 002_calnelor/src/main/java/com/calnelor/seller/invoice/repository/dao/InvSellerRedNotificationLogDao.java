/*
 * Stores and queries red notification log rows via MyBatis, binding each method to the mapped
 * statement of the same id. Example instances carry filters, while the Long id reaches one row
 * directly.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerRedNotificationLogDao extends BaseDao{

    long countByExample(InvSellerRedNotificationLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerRedNotificationLogEntity record);

    int insertSelective(InvSellerRedNotificationLogEntity record);

    /**
     * Under MyBatis list mapping the result is not null; an empty list signals that nothing
     * matched.
     */
    List<InvSellerRedNotificationLogEntity> selectByExample(InvSellerRedNotificationLogExample example);

    InvSellerRedNotificationLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerRedNotificationLogEntity record, @Param("example") InvSellerRedNotificationLogExample example);

    int updateByExample(@Param("record") InvSellerRedNotificationLogEntity record, @Param("example") InvSellerRedNotificationLogExample example);

    int updateByPrimaryKeySelective(InvSellerRedNotificationLogEntity record);

    int updateByPrimaryKey(InvSellerRedNotificationLogEntity record);

    InvSellerRedNotificationLogEntity selectOneByExample(InvSellerRedNotificationLogExample example);

}
