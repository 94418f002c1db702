/*
 * MyBatis mapper with two reads over pre-invoice rows, one returning entities and one an int
 * count, each taking the same raw map and seller group id.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvAutoMakeOutExtDao {

    /**
     * The raw Map reaches the statement as paramsMap, so its keys are read as paramsMap entries.
     * Pass the same map to queryMakeOutFailPreInvoiceCount when the count must describe this list.
     */
    List<InvSellerPreInvoiceEntity>  queryMakeOutFailPreInvoiceList(@Param("paramsMap")Map paramsMap,
                                                                    @Param("sellerGroupId")Long sellerGroupId);

    int queryMakeOutFailPreInvoiceCount(@Param("paramsMap")Map paramsMap,
                                        @Param("sellerGroupId")Long sellerGroupId);

}
