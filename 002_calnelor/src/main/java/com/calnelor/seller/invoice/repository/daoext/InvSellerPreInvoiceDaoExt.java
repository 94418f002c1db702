/*
 * MyBatis mapper for pre-invoice rows. It combines bulk inserts and updates, a delete that takes
 * ids, bill ids, a seller group and a status list, and reads that mirror the seller invoice
 * mapper. Those reads cover single-example and two-example variants for rows, counts, status
 * counts, amount sums and field-limited selects. The two-example methods pass example and
 * commonExample under those names.
 */
package com.calnelor.seller.invoice.repository.daoext;

import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.models.entity.PreInvoiceSalesbillNoOrgIdVo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;

import java.util.HashMap;
import java.util.List;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @description: 预制发票扩展
 */
@Mapper
public interface InvSellerPreInvoiceDaoExt {

    /**
     * @description: 预制发票批量插入
     */
    int batchInsertPreInvoices(BatchParameter<InvSellerPreInvoiceEntity> preInvoiceEntityBatchParameter);

    /**
     * @description: 预制发票车辆信息批量插入
     */
    int batchInsertPreInvoiceVehicle(BatchParameter<InvSellerPreInvoiceVehicleInfoEntity> preInvoiceVehicleInfoEntityBatchParameter);

    /**
     * @description: 预制发票签章地址批量更新
     */
    int updatePreInvoiceSignature(@Param("entityList") List<InvSellerPreInvoiceEntity> entityList);


    /**
     * Takes a plain List, not a BatchParameter like the inserts, and exposes it under MyBatis's
     * default list name.
     */
    int batchUpdatePreInvoices(List<InvSellerPreInvoiceEntity> preInvoiceEntityBatchParameter);
    /**
     * @description: 批量根据id删除预制发票,
     * @param dataStatuses 批量删除数据需要将删除的状态作为过滤条件进行筛选
     * 添加销方id
     */
    int batchDeletePreInvoiceIds(@Param("preInvoiceIds") List<Long> preInvoiceIds, @Param("billIds") List<Long> billIds, @Param("sellerGroupId") Long sellerGroupId, @Param("status") List<Integer> dataStatuses);

    /**
     * A separate insert statement from batchInsertPreInvoices, taking the same BatchParameter
     * type.
     */
    int batchInsertPreInvoicesAllFields(BatchParameter<InvSellerPreInvoiceEntity> preInvoices);


    /**
     * @description 根据原销售单信息查询预制发票
     */
    List<InvSellerPreInvoiceEntity> getPreInvoice(@Param("list") List<PreInvoiceSalesbillNoOrgIdVo> preInvoiceSalesbillNoOrgIdVos);

    /**
     * The example and the field names are passed as example and fields.
     */
    List<InvSellerPreInvoiceEntity> selectFieldsByExample(@Param("example")InvSellerPreInvoiceExample example,
                                                          @Param("fields") List<String> fields);

    /**
     * Single-row sum: MyBatis returns null when there is no row and throws TooManyResultsException
     * when there is more than one.
     */
    AmountSumData queryAmountSumByExample(InvSellerPreInvoiceExample example);

    /**
     * Returns one StatusCountData per row the statement yields for the example.
     */
    List<StatusCountData> queryInvoiceCountByExample(InvSellerPreInvoiceExample example);

    /**
     * With a HashMap as the sole parameter, the statement reads its keys directly as property
     * names. A key missing from the map resolves to null.
     */
    List<Long> queryPreInvoiceBatchNosByMap(HashMap<String, Object> paramsMap);

    /**
     * Two-example row read, the counterpart of countByTwoExample.
     */
    List<InvSellerPreInvoiceEntity> selectByTwoExample(@Param("example") InvSellerPreInvoiceExample example,
                                                       @Param("commonExample") InvSellerPreInvoiceExample commonExample);

    /**
     * Pass the same two examples used for selectByTwoExample when the count must describe that
     * list.
     */
    long countByTwoExample(@Param("example") InvSellerPreInvoiceExample example,
                           @Param("commonExample") InvSellerPreInvoiceExample commonExample);

    /**
     * Status counts over the two-example criteria.
     */
    List<StatusCountData> queryInvoiceCountByTwoExample(@Param("example") InvSellerPreInvoiceExample example,
                                                        @Param("commonExample") InvSellerPreInvoiceExample commonExample);

    /**
     * Single-row sum over two examples, with the same zero-row and multi-row rules as
     * queryAmountSumByExample.
     */
    AmountSumData queryAmountSumByTwoExample(@Param("example") InvSellerPreInvoiceExample example,
                                             @Param("commonExample") InvSellerPreInvoiceExample commonExample);

    /**
     * Field-limited two-example read, taking example, commonExample and fields.
     */
    List<InvSellerPreInvoiceEntity> selectFieldsByTwoExample(@Param("example") InvSellerPreInvoiceExample example,
                                                             @Param("commonExample") InvSellerPreInvoiceExample commonExample,
                                                             @Param("fields") List<String> fields);
}
