/*
 * Exposes split request log rows through a MyBatis mapper; MyBatis supplies the implementation and
 * matches each method to a mapped statement by name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerSplitRequestLogDao extends BaseDao{

    long countByExample(InvSellerSplitRequestLogExample example);

    /**
     * Returns how many rows MyBatis reports as deleted, which is zero when no row had this id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InvSellerSplitRequestLogEntity record);

    int insertSelective(InvSellerSplitRequestLogEntity record);

    List<InvSellerSplitRequestLogEntity> selectByExample(InvSellerSplitRequestLogExample example);

    InvSellerSplitRequestLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerSplitRequestLogEntity record, @Param("example") InvSellerSplitRequestLogExample example);

    int updateByExample(@Param("record") InvSellerSplitRequestLogEntity record, @Param("example") InvSellerSplitRequestLogExample example);

    int updateByPrimaryKeySelective(InvSellerSplitRequestLogEntity record);

    int updateByPrimaryKey(InvSellerSplitRequestLogEntity record);

    /**
     * MyBatis throws when more than one row matches and returns null when none does.
     */
    InvSellerSplitRequestLogEntity selectOneByExample(InvSellerSplitRequestLogExample example);

}
