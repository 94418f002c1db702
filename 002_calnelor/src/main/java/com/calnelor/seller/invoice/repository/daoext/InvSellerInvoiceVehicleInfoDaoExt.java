package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;

/**
 * @description: 销方车辆发票信息扩展
 */
@Mapper
public interface InvSellerInvoiceVehicleInfoDaoExt {

    /**
     * @description: 销方车辆发票信息批量插入
     */
    int batchInsertSellerInvoiceVehicleInfos(BatchParameter<InvSellerInvoiceVehicleInfoEntity> list);

    /**
     * @description: 销方车辆发票信息批量更新
     */
    int batchUpdateSellerInvoiceVehicleInfosByPrimaryKey(List<InvSellerInvoiceVehicleInfoEntity> list);

}
