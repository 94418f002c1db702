/*
 * MyBatis mapper extension for pre-invoice sales detail rows. It offers a batch insert wrapped in
 * BatchParameter, and a select that combines an Example's conditions with a chosen column list
 * under the @Param keys example and fields.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreSalesDetailDaoExt {

    int batchInsertPreSalesDetailsFromNew(BatchParameter<InvSellerPreSalesDetailEntity> preSalesDetails);

    List<InvSellerPreSalesDetailEntity> selectFieldsByExample(@Param("example") InvSellerPreSalesDetailExample example,
                                                              @Param("fields") List<String> fields);
}
