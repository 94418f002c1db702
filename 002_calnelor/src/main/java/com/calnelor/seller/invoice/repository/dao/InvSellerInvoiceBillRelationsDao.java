/*
 * Declares the MyBatis mapper for InvSellerInvoiceBillRelationsEntity rows. It provides Long-id
 * operations for single rows and InvSellerInvoiceBillRelationsExample operations for counting,
 * listing and bulk updates, and each method binds to its like-named statement.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceBillRelationsDao extends BaseDao {
    long countByExample(InvSellerInvoiceBillRelationsExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * The int result is the row count that MyBatis reports for the insert statement.
     */
    int insert(InvSellerInvoiceBillRelationsEntity record);

    int insertSelective(InvSellerInvoiceBillRelationsEntity record);

    List<InvSellerInvoiceBillRelationsEntity> selectByExample(InvSellerInvoiceBillRelationsExample example);

    InvSellerInvoiceBillRelationsEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerInvoiceBillRelationsEntity record, @Param("example") InvSellerInvoiceBillRelationsExample example);

    /**
     * This is a separate statement from updateByExampleSelective, with the same argument binding.
     * Both return how many matched rows changed, so 0 means that the example selected none.
     */
    int updateByExample(@Param("record") InvSellerInvoiceBillRelationsEntity record, @Param("example") InvSellerInvoiceBillRelationsExample example);

    int updateByPrimaryKeySelective(InvSellerInvoiceBillRelationsEntity record);

    int updateByPrimaryKey(InvSellerInvoiceBillRelationsEntity record);

    InvSellerInvoiceBillRelationsEntity selectOneByExample(InvSellerInvoiceBillRelationsExample example);

}
