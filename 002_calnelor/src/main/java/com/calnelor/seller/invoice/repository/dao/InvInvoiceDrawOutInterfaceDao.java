/*
 * Declares the MyBatis mapper for InvInvoiceDrawOutInterfaceEntity rows. It offers Long-id
 * operations for a single row and InvInvoiceDrawOutInterfaceExample-based operations for counting,
 * listing and bulk updates. Each method maps to the like-named statement.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvInvoiceDrawOutInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.InvInvoiceDrawOutInterfaceExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvInvoiceDrawOutInterfaceDao extends BaseDao {
    long countByExample(InvInvoiceDrawOutInterfaceExample example);

    /**
     * The int is the affected-row count that MyBatis reports, so 0 tells the caller that no row
     * with that id existed.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InvInvoiceDrawOutInterfaceEntity record);

    int insertSelective(InvInvoiceDrawOutInterfaceEntity record);

    List<InvInvoiceDrawOutInterfaceEntity> selectByExample(InvInvoiceDrawOutInterfaceExample example);

    InvInvoiceDrawOutInterfaceEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvInvoiceDrawOutInterfaceEntity record, @Param("example") InvInvoiceDrawOutInterfaceExample example);

    int updateByExample(@Param("record") InvInvoiceDrawOutInterfaceEntity record, @Param("example") InvInvoiceDrawOutInterfaceExample example);

    int updateByPrimaryKeySelective(InvInvoiceDrawOutInterfaceEntity record);

    int updateByPrimaryKey(InvInvoiceDrawOutInterfaceEntity record);

    InvInvoiceDrawOutInterfaceEntity selectOneByExample(InvInvoiceDrawOutInterfaceExample example);

}
