/*
 * Persists InvSellerRedMapBlueEntity rows through MyBatis, which generates the implementation of
 * this @Mapper interface and runs the mapped statement named after each method.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerRedMapBlueDao extends BaseDao{

    long countByExample(InvSellerRedMapBlueExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerRedMapBlueEntity record);

    int insertSelective(InvSellerRedMapBlueEntity record);

    List<InvSellerRedMapBlueEntity> selectByExample(InvSellerRedMapBlueExample example);

    InvSellerRedMapBlueEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerRedMapBlueEntity record, @Param("example") InvSellerRedMapBlueExample example);

    int updateByExample(@Param("record") InvSellerRedMapBlueEntity record, @Param("example") InvSellerRedMapBlueExample example);

    int updateByPrimaryKeySelective(InvSellerRedMapBlueEntity record);

    int updateByPrimaryKey(InvSellerRedMapBlueEntity record);

    /**
     * Throws when several rows match and yields null when none do.
     */
    InvSellerRedMapBlueEntity selectOneByExample(InvSellerRedMapBlueExample example);

}
