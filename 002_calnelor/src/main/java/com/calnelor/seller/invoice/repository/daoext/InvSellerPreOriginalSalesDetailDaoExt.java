/*
 * MyBatis mapper extension for pre-invoice original sales detail rows: a batch insert wrapped in
 * BatchParameter, a select limited to chosen columns and driven by an Example, and two lookups
 * keyed by id lists plus seller group. Each method is bound by name to a statement in the mapper
 * XML. Each @Param name is the key that XML reads the argument under, so renaming one breaks the
 * binding.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;

import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerPreOriginalSalesDetailDaoExt {

    /**
     * Returns the affected-row count reported by the batch statement.
     */
    int batchInsertPreOriginalSalesDetails(BatchParameter<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails);

    List<InvSellerPreOriginalSalesDetailEntity> selectFieldsByExample(@Param("example") InvSellerPreOriginalSalesDetailExample example,
                                                                      @Param("fields") List<String> fields);

    /**
     * 预制发票id对应的原始业务单号（每行一个业务单号）
     */
    List<PreInvoiceToSrcBillNo> queryBillNoByPreIds(@Param("preInvoiceIds") List<Long> preInvoiceIds,
                                                    @Param("sellerGroupIdList") List<Long> sellerGroupIdList);

    /**
     * 原始业务单明细已开含税金额
     */
    List<PreInvoiceOriginalSalesDetailAmountInfo> queryAmountWithTaxByOriginalItemIdList(@Param("originalSalesbillItemIdList") List<Long> originalSalesbillItemIdList,
                                                                                         @Param("sellerGroupId") Long sellerGroupId);
}
