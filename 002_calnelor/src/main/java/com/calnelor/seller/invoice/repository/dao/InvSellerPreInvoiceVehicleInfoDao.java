/*
 * Maps pre-invoice vehicle info rows through MyBatis, which binds each abstract method by name to
 * a mapped statement. The Example type supplies criteria for counts, list reads and bulk updates,
 * and the Long id addresses one row.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreInvoiceVehicleInfoDao extends BaseDao{

    long countByExample(InvSellerPreInvoiceVehicleInfoExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreInvoiceVehicleInfoEntity record);

    int insertSelective(InvSellerPreInvoiceVehicleInfoEntity record);

    List<InvSellerPreInvoiceVehicleInfoEntity> selectByExample(InvSellerPreInvoiceVehicleInfoExample example);

    InvSellerPreInvoiceVehicleInfoEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreInvoiceVehicleInfoEntity record, @Param("example") InvSellerPreInvoiceVehicleInfoExample example);

    int updateByExample(@Param("record") InvSellerPreInvoiceVehicleInfoEntity record, @Param("example") InvSellerPreInvoiceVehicleInfoExample example);

    int updateByPrimaryKeySelective(InvSellerPreInvoiceVehicleInfoEntity record);

    int updateByPrimaryKey(InvSellerPreInvoiceVehicleInfoEntity record);

    /**
     * MyBatis fetches a single object here, so several matching rows make it throw rather than
     * pick one, and no match yields null. The criteria must narrow the result to at most one row.
     */
    InvSellerPreInvoiceVehicleInfoEntity selectOneByExample(InvSellerPreInvoiceVehicleInfoExample example);

}
