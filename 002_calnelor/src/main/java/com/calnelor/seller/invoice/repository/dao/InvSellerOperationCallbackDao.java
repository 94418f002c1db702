/*
 * Declares the MyBatis mapper for operation-callback rows, with counts, inserts, selects, updates
 * and deletes by primary key or by example criteria. It has no WithBLOBs variants, so every record
 * passed in or returned is an InvSellerOperationCallbackEntity.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerOperationCallbackEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationCallbackExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerOperationCallbackDao extends BaseDao {
    /**
     * Returns a long row count, so a caller can check for matches without loading any rows.
     */
    long countByExample(InvSellerOperationCallbackExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerOperationCallbackEntity record);

    int insertSelective(InvSellerOperationCallbackEntity record);

    List<InvSellerOperationCallbackEntity> selectByExample(InvSellerOperationCallbackExample example);

    InvSellerOperationCallbackEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerOperationCallbackEntity record, @Param("example") InvSellerOperationCallbackExample example);

    int updateByExample(@Param("record") InvSellerOperationCallbackEntity record, @Param("example") InvSellerOperationCallbackExample example);

    int updateByPrimaryKeySelective(InvSellerOperationCallbackEntity record);

    int updateByPrimaryKey(InvSellerOperationCallbackEntity record);
    /**
     * Expects at most one row: several matches make MyBatis throw TooManyResultsException, and no
     * match returns null.
     */
    InvSellerOperationCallbackEntity selectOneByExample(InvSellerOperationCallbackExample example);
}
