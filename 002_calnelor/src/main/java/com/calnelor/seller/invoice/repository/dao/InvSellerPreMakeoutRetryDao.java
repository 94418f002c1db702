/*
 * Gives MyBatis-backed access to pre-makeout retry rows; MyBatis supplies the implementation at
 * runtime, and each method runs the mapped statement that shares its name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreMakeoutRetryDao extends BaseDao{

    long countByExample(InvSellerPreMakeoutRetryExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreMakeoutRetryEntity record);

    int insertSelective(InvSellerPreMakeoutRetryEntity record);

    List<InvSellerPreMakeoutRetryEntity> selectByExample(InvSellerPreMakeoutRetryExample example);

    /**
     * Returns null rather than throwing when no row has the given id, so callers must check the
     * result before using it.
     */
    InvSellerPreMakeoutRetryEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreMakeoutRetryEntity record, @Param("example") InvSellerPreMakeoutRetryExample example);

    int updateByExample(@Param("record") InvSellerPreMakeoutRetryEntity record, @Param("example") InvSellerPreMakeoutRetryExample example);

    int updateByPrimaryKeySelective(InvSellerPreMakeoutRetryEntity record);

    int updateByPrimaryKey(InvSellerPreMakeoutRetryEntity record);

    InvSellerPreMakeoutRetryEntity selectOneByExample(InvSellerPreMakeoutRetryExample example);

}
