/*
 * Declares the MyBatis mapper for MQ exception rows, offering counts, inserts, selects, updates
 * and deletes by primary key or by example criteria. The plain and WithBLOBs variants share
 * InvSellerMqExceptionEntity as their record type, so which columns a call touches follows from
 * the method chosen, not from the object passed.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMqExceptionExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerMqExceptionDao extends BaseDao {
    long countByExample(InvSellerMqExceptionExample example);

    /**
     * Returns the number of rows the delete affected, so 0 tells the caller that nothing was
     * removed.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InvSellerMqExceptionEntity record);

    int insertSelective(InvSellerMqExceptionEntity record);

    List<InvSellerMqExceptionEntity> selectByExampleWithBLOBs(InvSellerMqExceptionExample example);

    List<InvSellerMqExceptionEntity> selectByExample(InvSellerMqExceptionExample example);

    InvSellerMqExceptionEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerMqExceptionEntity record, @Param("example") InvSellerMqExceptionExample example);

    int updateByExampleWithBLOBs(@Param("record") InvSellerMqExceptionEntity record, @Param("example") InvSellerMqExceptionExample example);

    int updateByExample(@Param("record") InvSellerMqExceptionEntity record, @Param("example") InvSellerMqExceptionExample example);

    int updateByPrimaryKeySelective(InvSellerMqExceptionEntity record);

    int updateByPrimaryKeyWithBLOBs(InvSellerMqExceptionEntity record);

    int updateByPrimaryKey(InvSellerMqExceptionEntity record);
    /**
     * Single-result query: more than one matching row makes MyBatis throw TooManyResultsException,
     * and none yields null.
     */
    InvSellerMqExceptionEntity selectOneByExample(InvSellerMqExceptionExample example);
}
