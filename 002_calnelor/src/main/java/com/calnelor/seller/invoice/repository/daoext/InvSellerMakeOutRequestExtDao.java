/*
 * MyBatis mapper for seller make-out request rows. It has a bulk insert, an example-driven read
 * limited to named fields, and a selective batch update by id.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerMakeOutRequestExtDao {
    int batchInsertMakeOutRequest(BatchParameter<InvSellerMakeOutRequestEntity> requests);

    /**
     * The example and the field list reach the statement as example and fields.
     */
    List<InvSellerMakeOutRequestEntity> selectFieldsByExample(@Param("example")InvSellerMakeOutRequestExample example,
                                                              @Param("fields") List<String> fields);

    int batchUpdateByIdSelective(List<InvSellerMakeOutRequestEntity> records);
}
