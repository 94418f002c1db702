/*
 * Runs the same many-to-many amount distribution as the page-based handler but saves the results
 * as original sales detail rows. DistributeStrategy builds the relation models from the bill item
 * and auto-bill relation maps using the given price method. Each model is mapped to an
 * InvSellerPreOriginalSalesDetailEntity with the operation info and a fresh id, and the list is
 * batch inserted.
 */
package com.calnelor.seller.invoice.helper.distribution.handller;

import com.calnelor.phoenix.bill.client.enums.BillMergeType;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.converters.PreInvoiceAndBillRelationMapper;
import com.calnelor.seller.invoice.helper.distribution.strategy.DistributeStrategy;
import com.calnelor.seller.invoice.models.BillItemRelationModel;
import com.calnelor.seller.invoice.models.OperationInfoModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndAutoBillItemRelationModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndBillItemRelationModel;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按原始单据进行分摊，结果写入预制发票与原始单据明细关系
 *
 *
 */
@Component
public class OriginBillAmountDistributeHandler implements AmountDistributeHandler {

  @Autowired(required = false)
  private PreInvoiceAndBillRelationMapper preInvoiceAndBillRelationMapper;

  @Autowired
  private IDGenerator idGenerator;

  @Autowired
  private PreInvoiceRelationDataService preInvoiceRelationDataService;

  @Override
  public void buildPreInvoiceAndBillItemRelations(
      Map<Long, List<BillItemRelationModel>> billItemRelationMap,
      Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap, BillMergeType mergeType, PriceMethod priceMethod,
      OperationInfoModel operationInfoModel) {

    List<PreInvoiceAndBillItemRelationModel> preInvoiceAndBillItemRelations =
        DistributeStrategy.multipleToMultipleAmountDistribute(billItemRelationMap, preInvoiceAndAutoBillItemRelationMap, priceMethod);

    // Ids are drawn one per relation while mapping, so each entity has a distinct id and the list
    // matches the relation list in size and order.
    List<InvSellerPreOriginalSalesDetailEntity> list = preInvoiceAndBillItemRelations.stream().map(r -> preInvoiceAndBillRelationMapper
        .relationModelToPreOriginalSalesDetailEntity(r,operationInfoModel, idGenerator.nextId())).collect(Collectors.toList());

    // This handler writes through the original-detail batch insert rather than the pre-bill one,
    // and only after every relation has been mapped.
    preInvoiceRelationDataService.batchInsertPreOriginalDetailList(list);
  }
}
