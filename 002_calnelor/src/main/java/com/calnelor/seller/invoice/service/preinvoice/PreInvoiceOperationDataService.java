/*
 * Declares data access for three kinds of rows tied to pre-invoice operations: split request logs,
 * red-to-blue mappings and make-out requests. Filters use a Consumer over each table's own
 * Criteria. Batch inserts take either a BatchParameter wrapper or a plain entity list.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;

import java.util.List;
import java.util.function.Consumer;

import net.drarano.mybatis.batch.BatchParameter;

public interface PreInvoiceOperationDataService {

    /**
     * Finds split log rows by txId and sets a bizId and an Integer status.
     */
    int updateSplitRequestLogByTxId(String txId, String bizId, Integer status);

    int updateSplitRequestLogByCondition(Consumer<InvSellerSplitRequestLogExample.Criteria> criteriaBuilder, InvSellerSplitRequestLogEntity requestLogEntity);

    int batchInsertSplitRequest(BatchParameter<InvSellerSplitRequestLogEntity> list);

    /**
     * Sets one primitive int status on every listed id, with changeBy recorded as a Long.
     */
    int batchUpdateResult(List<Long> ids, int status, Long changeBy);

    int updateByPrimaryKeySelective(InvSellerSplitRequestLogEntity requestLogEntity);

    /**
     * Returns one mapping for a red pre id; the list variants below look up by blue or by red pre
     * ids.
     */
    InvSellerRedMapBlueEntity queryByRedPreId(Long redPreId, Long sellerId);

    List<InvSellerRedMapBlueEntity> queryByBluePreIdList(List<Long> bluePreIdList, Long sellerId);

    List<InvSellerRedMapBlueEntity> queryByRedPreIdList(List<Long> redPreIdList, Long sellerId);

    /**
     * Looks up make-out requests by serial number with no seller id.
     */
    List<InvSellerMakeOutRequestEntity> queryBySerialNo(Long serialNo);

    List<InvSellerMakeOutRequestEntity> queryFieldsByCondition(Consumer<InvSellerMakeOutRequestExample.Criteria> consumer, List<String> selectFields);

    List<InvSellerMakeOutRequestEntity> queryByCondition(Consumer<InvSellerMakeOutRequestExample.Criteria> criteriaBuilder);

    InvSellerMakeOutRequestEntity queryOneByPreInvoiceId(Long preInvoiceId, Long sellerId);

    /**
     * Takes the criteria first and the update entity second; updateMakeOutRequestByCondition takes
     * the same two arguments in the opposite order.
     */
    int updateByCondition(Consumer<InvSellerMakeOutRequestExample.Criteria> consumer, InvSellerMakeOutRequestEntity update);

    int batchUpdateMakeOutRequest(List<InvSellerMakeOutRequestEntity> makeOutRequestEntityList);

    List<InvSellerSplitRequestLogEntity> querySplitLogByCondition(Consumer<InvSellerSplitRequestLogExample.Criteria> criteriaBuilder);

    int batchInsertMakeOutRequest(List<InvSellerMakeOutRequestEntity> newRequestEntityList);

    int batchInsertMakeOutRequestWithNewTransaction(List<InvSellerMakeOutRequestEntity> newRequestEntityList);

    int updateMakeOutRequestByCondition(InvSellerMakeOutRequestEntity requestEntity, Consumer<InvSellerMakeOutRequestExample.Criteria> criteriaConsumer);
}
