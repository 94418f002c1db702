/*
 * Reads and writes pre-invoice original sales detail rows through MyBatis, which implements this
 * @Mapper interface and binds each method to the mapped statement of the same name. The Example
 * object carries the criteria shared by the count, select and update-by-example calls.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreOriginalSalesDetailDao extends BaseDao{

    /**
     * Returns a long, so the row count for broad criteria is not cut to int range.
     */
    long countByExample(InvSellerPreOriginalSalesDetailExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreOriginalSalesDetailEntity record);

    int insertSelective(InvSellerPreOriginalSalesDetailEntity record);

    /**
     * MyBatis builds list results itself, so an empty list, not null, comes back when nothing
     * matches.
     */
    List<InvSellerPreOriginalSalesDetailEntity> selectByExample(InvSellerPreOriginalSalesDetailExample example);

    InvSellerPreOriginalSalesDetailEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreOriginalSalesDetailEntity record, @Param("example") InvSellerPreOriginalSalesDetailExample example);

    int updateByExample(@Param("record") InvSellerPreOriginalSalesDetailEntity record, @Param("example") InvSellerPreOriginalSalesDetailExample example);

    int updateByPrimaryKeySelective(InvSellerPreOriginalSalesDetailEntity record);

    int updateByPrimaryKey(InvSellerPreOriginalSalesDetailEntity record);

    InvSellerPreOriginalSalesDetailEntity selectOneByExample(InvSellerPreOriginalSalesDetailExample example);

}
