/*
 * MyBatis mapper that adds bulk writes, seller-group-scoped lookups and example-driven reads for
 * seller invoice rows. The reads come in two families. Single-example methods take one
 * InvSellerInvoiceExample. Two-example methods also pass a commonExample, and both reach the
 * statement under the names example and commonExample. Methods that take a string list pass it as
 * fields beside the example, so one criteria object can serve full and narrowed selects.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.clientl.v2.mode.PurchaserInfo;
import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.models.businessdomian.InvoiceBatchNoCountInfo;
import com.calnelor.seller.invoice.listener.model.InvSellerInvoiceVo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailUpdate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvSellerInvoiceDaoExt {

    /**
     * Takes a bare List, so the statement sees it under MyBatis's default collection names.
     */
    int batchUpdateInvoiceByPrimaryKeySelective(List<InvSellerInvoiceEntity> invoiceList);

    /**
     * Same parameter shape as batchUpdateInvoiceByPrimaryKeySelective. The two differ only in the
     * statement each method name binds to.
     */
    int batchUpdateInvoiceByPrimaryKey(List<InvSellerInvoiceEntity> invoiceList);

    /**
     * Entities arrive wrapped in a BatchParameter rather than as a plain list.
     */
    int batchInsertInvoices(BatchParameter<InvSellerInvoiceEntity> invoiceList);

    /**
     * The result holds one BigDecimal per row the statement yields, not necessarily one per
     * element of list. Callers must not assume equal length or order.
     */
    List<BigDecimal> queryAmountWithTaxByInvoiceNoAndInvoiceCode(@Param("list") List<InvSellerInvoiceVo> list,
                                                                 @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Update inputs are InvSellerPreOriginalSalesDetailUpdate objects, passed as detailUpdateList
     * together with sellerGroupId.
     */
    int batchUpdateInvoiceList(@Param("detailUpdateList") List<InvSellerPreOriginalSalesDetailUpdate> detailUpdateList,
                               @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Returns one InvoiceBatchNoCountInfo per row the statement yields for the batch number and
     * seller group.
     */
    List<InvoiceBatchNoCountInfo> countInvoiceByBatchNo(@Param("batchNo") Long batchNo,
                                                        @Param("sellerGroupId") Long sellerGroupId);

    /**
     * Declared as ArrayList, so MyBatis builds that concrete list type to hold the Long ids the
     * statement returns.
     */
    ArrayList<Long> selectHCAndAbandon(@Param("list") List<Long> invoiceIds,@Param("sellerGroupId") Long sellerGroupId);

    /**
     * Field names reach the statement as fields beside the example. Properties the query leaves
     * unset stay as the entity constructor set them.
     */
    List<InvSellerInvoiceEntity> selectFieldsByExample(@Param("example")InvSellerInvoiceExample example,
                                                       @Param("fields") List<String> fields);

    /**
     * The example is the sole unannotated parameter, so the statement reads its criteria directly
     * as the parameter object's properties.
     */
    List<StatusCountData> queryInvoiceCountByExample(InvSellerInvoiceExample example);

    /**
     * Single-object return: MyBatis yields null when the statement returns no row and throws
     * TooManyResultsException when it returns more than one.
     */
    AmountSumData queryAmountSumByExample(InvSellerInvoiceExample example);

    /**
     * Builds PurchaserInfo results, not invoice entities, from the same example criteria.
     */
    List<PurchaserInfo> queryPurchaserInfoByExample(InvSellerInvoiceExample example);

    /**
     * Two-example row read. The per-query example and the shared commonExample reach the statement
     * under these names.
     */
    List<InvSellerInvoiceEntity> selectByTwoExample(@Param("example")InvSellerInvoiceExample example,
                                                    @Param("commonExample")InvSellerInvoiceExample commonExample);

    /**
     * Count counterpart of selectByTwoExample. Pass the same two examples when the total must
     * match the listed rows.
     */
    long countByTwoExample(@Param("example")InvSellerInvoiceExample example,
                           @Param("commonExample")InvSellerInvoiceExample commonExample);

    /**
     * Status counts over the same two-example criteria.
     */
    List<StatusCountData> queryInvoiceCountByTwoExample(@Param("example") InvSellerInvoiceExample example,
                                                        @Param("commonExample") InvSellerInvoiceExample commonExample);

    /**
     * Single-row result with the same zero-row and multi-row rules as queryAmountSumByExample.
     */
    AmountSumData queryAmountSumByTwoExample(@Param("example") InvSellerInvoiceExample example,
                                             @Param("commonExample") InvSellerInvoiceExample commonExample);

    /**
     * Combines the parameters of selectByTwoExample with the fields list of selectFieldsByExample.
     */
    List<InvSellerInvoiceEntity> selectFieldsByTwoExample(@Param("example") InvSellerInvoiceExample example,
                                                          @Param("commonExample") InvSellerInvoiceExample commonExample,
                                                          @Param("fields") List<String> fields);

}
