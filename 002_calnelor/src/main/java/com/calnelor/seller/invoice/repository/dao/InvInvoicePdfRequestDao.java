/*
 * Declares the MyBatis mapper for InvInvoicePdfRequestEntity rows. Rows are reached either by Long
 * id or through InvInvoicePdfRequestExample criteria, and each method maps to the statement of the
 * same name.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvInvoicePdfRequestDao extends BaseDao {
    long countByExample(InvInvoicePdfRequestExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvInvoicePdfRequestEntity record);

    int insertSelective(InvInvoicePdfRequestEntity record);

    List<InvInvoicePdfRequestEntity> selectByExample(InvInvoicePdfRequestExample example);

    InvInvoicePdfRequestEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvInvoicePdfRequestEntity record, @Param("example") InvInvoicePdfRequestExample example);

    int updateByExample(@Param("record") InvInvoicePdfRequestEntity record, @Param("example") InvInvoicePdfRequestExample example);

    /**
     * There is no separate id argument, so the row to change is located from data carried in the
     * record itself.
     */
    int updateByPrimaryKeySelective(InvInvoicePdfRequestEntity record);

    /**
     * The return value is the affected-row count, and 0 means nothing was updated.
     */
    int updateByPrimaryKey(InvInvoicePdfRequestEntity record);

    InvInvoicePdfRequestEntity selectOneByExample(InvInvoicePdfRequestExample example);

}
