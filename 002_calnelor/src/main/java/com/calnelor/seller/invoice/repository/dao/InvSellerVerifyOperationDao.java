/*
 * Backs verify operation records with a MyBatis mapper. Each abstract method is bound to the
 * mapped statement of the same name, and InvSellerVerifyOperationExample gives the criteria for
 * counts, reads and multi-row updates.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerVerifyOperationDao extends BaseDao{

    long countByExample(InvSellerVerifyOperationExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerVerifyOperationEntity record);

    int insertSelective(InvSellerVerifyOperationEntity record);

    List<InvSellerVerifyOperationEntity> selectByExample(InvSellerVerifyOperationExample example);

    /**
     * Yields null when the id is absent, so callers must check the result before dereferencing it.
     */
    InvSellerVerifyOperationEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerVerifyOperationEntity record, @Param("example") InvSellerVerifyOperationExample example);

    int updateByExample(@Param("record") InvSellerVerifyOperationEntity record, @Param("example") InvSellerVerifyOperationExample example);

    int updateByPrimaryKeySelective(InvSellerVerifyOperationEntity record);

    int updateByPrimaryKey(InvSellerVerifyOperationEntity record);

    InvSellerVerifyOperationEntity selectOneByExample(InvSellerVerifyOperationExample example);

}
