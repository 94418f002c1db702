package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvInvoicePdfRequestEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @description: 发票PDF扩展
 */
@Mapper
public interface InvInvoicePDFExtDao {

    /**
     * @description: 发票pdf请求批量插入
     */
    int batchInsertPDFRequest(BatchParameter<InvInvoicePdfRequestEntity> batchParameter);

    /**
     * @description: 根據self_id批量更新pdf请求
     */
    int batchUpdatePDFRequestBySerialNo(@Param("requestList") List<InvInvoicePdfRequestEntity> entityList);

    /**
     * @description: 根據发票Id批量更新pdf请求
     */
    int batchUpdatePDFRequest(@Param("requestList") List<InvInvoicePdfRequestEntity> entityList);
}
