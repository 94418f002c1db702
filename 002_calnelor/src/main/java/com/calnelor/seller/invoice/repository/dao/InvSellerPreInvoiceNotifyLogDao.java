/*
 * Declares the MyBatis mapper for pre-invoice notify-log rows, with count, insert, select, update
 * and delete by primary key or example criteria. Its plain and WithBLOBs variants both take and
 * return InvSellerPreInvoiceNotifyLogEntity, so the method name alone decides which mapped
 * statement, and therefore which columns, a call uses.
 */
package com.calnelor.seller.invoice.repository.dao;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceNotifyLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceNotifyLogExample;
import com.calnelor.xplatdata.base.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreInvoiceNotifyLogDao extends BaseDao {
    long countByExample(InvSellerPreInvoiceNotifyLogExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InvSellerPreInvoiceNotifyLogEntity record);

    int insertSelective(InvSellerPreInvoiceNotifyLogEntity record);

    /**
     * Has the same parameter and element type as selectByExample below; only the statement bound
     * to this name differs.
     */
    List<InvSellerPreInvoiceNotifyLogEntity> selectByExampleWithBLOBs(InvSellerPreInvoiceNotifyLogExample example);

    List<InvSellerPreInvoiceNotifyLogEntity> selectByExample(InvSellerPreInvoiceNotifyLogExample example);

    InvSellerPreInvoiceNotifyLogEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InvSellerPreInvoiceNotifyLogEntity record, @Param("example") InvSellerPreInvoiceNotifyLogExample example);

    int updateByExampleWithBLOBs(@Param("record") InvSellerPreInvoiceNotifyLogEntity record, @Param("example") InvSellerPreInvoiceNotifyLogExample example);

    int updateByExample(@Param("record") InvSellerPreInvoiceNotifyLogEntity record, @Param("example") InvSellerPreInvoiceNotifyLogExample example);

    int updateByPrimaryKeySelective(InvSellerPreInvoiceNotifyLogEntity record);

    int updateByPrimaryKeyWithBLOBs(InvSellerPreInvoiceNotifyLogEntity record);

    int updateByPrimaryKey(InvSellerPreInvoiceNotifyLogEntity record);
    InvSellerPreInvoiceNotifyLogEntity selectOneByExample(InvSellerPreInvoiceNotifyLogExample example);
}
