/*
 * Splits amounts between pre-invoices and bill items using the data on the page, and stores the
 * result as pre-bill detail rows. The static DistributeStrategy computes the relation models. The
 * mapper turns each model into an InvSellerPreBillDetailEntity stamped with the operation info and
 * a new id. PreInvoiceRelationDataService then writes them all in one batch call.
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
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按页面上数据进行分摊，结果写入预制发票与单据明细关系
 *
 *
 */
@Component
public class BillOnThePageAmountDistributeHandler implements AmountDistributeHandler {
  private static final Logger logger = LoggerFactory.getLogger(BillOnThePageAmountDistributeHandler.class);

  @Autowired(required = false)
  private PreInvoiceAndBillRelationMapper preInvoiceAndBillItemRelationMapper;

  @Autowired
  private IDGenerator idGenerator;

  @Autowired
  private PreInvoiceRelationDataService preInvoiceRelationDataService;

  @Override
  public void buildPreInvoiceAndBillItemRelations(
      Map<Long, List<BillItemRelationModel>> billItemRelationMap,
      Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap, BillMergeType mergeType, PriceMethod priceMethod,
      OperationInfoModel operationInfoModel) {
    logger.info("BillOnThePageAmountDistributeHandler");
    // The strategy call is static, so the distribution itself uses none of this bean's injected
    // services; only the two maps and the price method feed it.
    List<PreInvoiceAndBillItemRelationModel> preInvoiceAndBillItemRelations =
        DistributeStrategy.multipleToMultipleAmountDistribute(billItemRelationMap, preInvoiceAndAutoBillItemRelationMap , priceMethod);

    // idGenerator.nextId() runs once per relation inside the map step, so every entity gets its
    // own id and the entity list keeps the size and order of the relation list.
    List<InvSellerPreBillDetailEntity> list = preInvoiceAndBillItemRelations.stream().map(r -> preInvoiceAndBillItemRelationMapper
        .relationModelToPreBillDetailEntity(r,operationInfoModel, idGenerator.nextId())).collect(Collectors.toList());

    // Rows are inserted in one batch after the whole list is built, so an exception thrown while
    // mapping or drawing ids happens before this insert is reached.
    preInvoiceRelationDataService.batchInsertPreBillDetailList(list);
  }
}
