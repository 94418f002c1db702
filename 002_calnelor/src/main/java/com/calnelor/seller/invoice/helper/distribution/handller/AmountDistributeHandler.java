package com.calnelor.seller.invoice.helper.distribution.handller;

import com.calnelor.phoenix.bill.client.enums.BillMergeType;
import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.models.BillItemRelationModel;
import com.calnelor.seller.invoice.models.OperationInfoModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndAutoBillItemRelationModel;

import java.util.List;
import java.util.Map;

/**
 * 金额分摊处理器
 *
 *
 */
public interface AmountDistributeHandler {

  /**
   * 分摊
   */
  void buildPreInvoiceAndBillItemRelations(
      Map<Long, List<BillItemRelationModel>> billItemRelationMap,
      Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap,
      BillMergeType mergeType, PriceMethod priceMethod,
      OperationInfoModel operationInfoModel);

}
