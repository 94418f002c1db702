/*
 * Declares persistence for invoice operation logs, bill-relation records and verify-operation
 * logs. Logs are written singly or in batches. They are later found by transaction id, business
 * id, serial number or caller Criteria, and updated by entity, id or condition.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * SellerInvoiceOperationDataService.
 **/
public interface SellerInvoiceOperationDataService {

  /**
   * 插入红字发票申请操作日志.
   */
  int batchInsertRedLetterOperation(List<Tuple3<Map<String, String>, Long, Long>> invoiceNoCodeItemIds,
                                        List<Tuple3<Map<String, String>, Long, String>> invoiceNoCodeItemIdRemarks,
                                        Long sellerGroupId, UserInfo userInfoDto);

  /**
   * Returns the operation logs for a transaction id as a list, since more than one row can match.
   */
  List<InvSellerOperationEntity> queryByTxId(Long id);

  int update(InvSellerOperationEntity invSellerOperationEntity);

  /**
   * Writes cancel-apply logs from two lists, string pairs and (string, Long) pairs, for one seller
   * group and the given user.
   */
  int batchInsertRedLetterCancelApply(List<Tuple2<String, String>> invoiceNoCodes,
                                                 List<Tuple2<String, Long>> invoiceNoIdRemarks,
                                                 Long sellerGroupId, UserInfo userInfoDto);

  /**
   * Bill-relation lookup filtered by a status plus the caller's Criteria clauses within one group.
   */
  List<InvSellerInvoiceBillRelationsEntity> queryByStatusAndCondition(Integer status,
                                                       Consumer<InvSellerInvoiceBillRelationsExample.Criteria> condition, Long sellerGroupId);

  long countByInvoiceIdAndStatus(Long relInvoiceId, Integer mappedStatus, Long sellerGroupId);

  /**
   * Batch insert of operation logs; batchInsertOperation below takes the same list type.
   */
  int batchInsertOperationWithTransactionNew(List<InvSellerOperationEntity> insertInvoiceOperationLogs);

  int batchInsertOperation(List<InvSellerOperationEntity> operationEntities);

  /**
   * Inserts one red-apply log from ids, reason, status and operation type for the given group and
   * user id.
   */
  int insertRedApplyOperation(Long redInvoiceId, Long invoiceId, Long redApplyRequestId, String redReason,
                               Integer status, Long sellerGroupId, OperationType operationTye, Long userId);


  /**
   * Condition query over operation logs with no group id parameter, as with
   * updateOperationByCondition.
   */
  List<InvSellerOperationEntity> queryOperationByCondition(Consumer<InvSellerOperationExample.Criteria> condition);

  int updateOperationByCondition(InvSellerOperationEntity invSellerOperationEntity, Consumer<InvSellerOperationExample.Criteria> condition);

  InvSellerOperationEntity  queryLatestOperationByBusinessId(Long businessId, Long receivedRedId);

  /**
   * Verify-operation logs are batch inserted here, batch updated by business and transaction id,
   * found by serial number and updated by id.
   */
  int batchInsertVerifyOperation(List<InvSellerVerifyOperationEntity> verifyLogList);

  int batchUpdateByBusinessIdAndTxId(List<InvSellerVerifyOperationEntity> invSellerVerifyOperationEntityList);

  InvSellerVerifyOperationEntity queryVerifyOperationBySerialNo(String serialNo);

  int updateById(InvSellerVerifyOperationEntity recentVerifyOperation, Long id);

  int batchUpdateOperationByBusinessId(List<InvSellerOperationEntity> operations);

}
