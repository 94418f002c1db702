/*
 * MyBatis mapper for pre-bill detail rows, with one bulk insert and one read that takes an example
 * plus a field-name list.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailExample;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreBillDetailExtDao {
    /**
     * Input entities come wrapped in a BatchParameter.
     */
    int batchInsertPreBillDetailFromNew(BatchParameter<InvSellerPreBillDetailEntity> preBillDetails);

    /**
     * Field names reach the statement as fields next to the example.
     */
    List<InvSellerPreBillDetailEntity> selectFieldsByExample(@Param("example")InvSellerPreBillDetailExample example,
                                                             @Param("fields") List<String> fields);
}
