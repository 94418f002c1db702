/*
 * MyBatis mapper with one bulk insert of draw-out interface entities, handed over inside a
 * BatchParameter.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvInvoiceDrawOutInterfaceEntity;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvInvoiceDrawOutInterfaceExtDao {
    int batchInsertInterfaceEntity(BatchParameter<InvInvoiceDrawOutInterfaceEntity> batchParameter);
}
