/*
 * Links the pre-invoice sales details of one batch to the bills they came from, and returns the
 * source bill ID. buildRelation fetches source-bill relations through BillInvoiceHelper, and for
 * merged or combined batches it also fetches the auto merge relations. It fills empty fields and
 * groups the details by auto bill item ID. One of two builders then turns this into per-item
 * relation models. buildAndSaveRelations passes those models to two AmountDistributeHandler beans
 * in order: first against the bill items on the page, then against the source bill items derived
 * by BuildBillRelationStrategy. A failed remote query throws a RuntimeException.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.phoenix.bill.client.enums.BillMergeType;
import com.calnelor.phoenix.bill.client.model.AutoBillRelationResponse;
import com.calnelor.phoenix.bill.client.model.AutoBillRelationship;
import com.calnelor.phoenix.bill.client.model.BillSourceRelationship;
import com.calnelor.phoenix.bill.client.model.BillSourceResponse;
import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.helper.BillInvoiceHelper;
import com.calnelor.seller.invoice.helper.distribution.handller.AmountDistributeHandler;
import com.calnelor.seller.invoice.helper.distribution.strategy.BuildBillRelationStrategy;
import com.calnelor.seller.invoice.helper.distribution.strategy.CompleteFieldStrategy;
import com.calnelor.seller.invoice.models.BillItemRelationModel;
import com.calnelor.seller.invoice.models.OperationInfoModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndAutoBillItemRelationModel;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.OriginBillPreInvoiceRelationService;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StopWatch;

@Service
public class OriginBillPreInvoiceRelationServiceImpl implements OriginBillPreInvoiceRelationService {

    private static final Logger logger = LoggerFactory.getLogger(OriginBillPreInvoiceRelationServiceImpl.class);

    @Autowired
    private BillInvoiceHelper billInvoiceHelper;

    /**
     * Both fields have the same interface type; when several beans match, Spring uses the field
     * name to pick one, so renaming these fields changes which handler gets wired.
     */
    @Autowired
    private AmountDistributeHandler billOnThePageAmountDistributeHandler;

    @Autowired
    private AmountDistributeHandler originBillAmountDistributeHandler;


    /**
     * 建立原单、结算单、预制发票与结算单明细关系，返回原单ID
     */
    @Override
    public Long buildRelation(Long batchNo, List<InvSellerPreSalesDetailEntity> salesDetailList, int billMergeType, PriceMethod priceMethod) {
        // A null batch or an empty detail list returns null instead of a source bill ID, so
        // callers must handle null.
        if (batchNo == null || CollectionUtils.isEmpty(salesDetailList)) {
            logger.warn("批次:{}无结算单关系", batchNo);
            return null;
        }
        // StopWatch throws if a task is started while another is running, so each start here is
        // paired with a stop, even when the merge query is skipped.
        StopWatch stopWatch = new StopWatch("buildRelation");
        stopWatch.start("queryBillSource");
        BillSourceResponse sourceResponse = billInvoiceHelper.queryBillSource(batchNo);
        stopWatch.stop();
        // A missing response or a non-OK code aborts the whole build, because every merge type
        // needs the source relations.
        if (sourceResponse == null || !Response.OK.equals(sourceResponse.getCode())) {
            logger.error("查询原单信息，批次号:{},响应{}", batchNo, JsonUtils.writeObjectToFastJson(sourceResponse));
            throw new RuntimeException("建立明细关系失败, 查询原单关系失败");
        }

        AutoBillRelationResponse response = null;
        List<AutoBillRelationship> relationshipList = null;
        stopWatch.start("queryAutoBillRelationship");
        // For NONE, relationshipList stays null; only the merge branches read it.
        if (billMergeType != BillMergeType.NONE.value()) {
            response = billInvoiceHelper.queryAutoBillRelationship(batchNo);
            if (response == null || !Response.OK.equals(response.getCode())) {
                logger.error("查询自动合并信息，批次号:{},响应{}", batchNo, response);
                throw new RuntimeException("建立明细关系失败，查询合并拆分单据失败");
            }
            relationshipList = response.getRelationshipList();
        }
        stopWatch.stop();

        stopWatch.start("preDealData");
        //空字段赋默认值
        CompleteFieldStrategy.complementEmptyField(salesDetailList);
        CompleteFieldStrategy.complementEmptyField(relationshipList);
        // Defaults are filled before all the grouping and BigDecimal arithmetic below, which call
        // methods on these values directly.
        CompleteFieldStrategy.complementEmptyField(sourceResponse.getResult());
        OperationInfoModel operationInfoModel = new OperationInfoModel();
        // Matching properties of the first detail are copied into operationInfoModel, which both
        // handlers receive for every relation they build.
        BeanUtils.copyProperties(salesDetailList.get(0), operationInfoModel);

        // Source relations are grouped by the target sales bill item they point to; for example,
        // three source rows for target item 7 become key 7 with a list of three.
        Map<Long, List<BillSourceRelationship>> sourceRelationMap = sourceResponse.getResult().stream().collect(Collectors.groupingBy(BillSourceRelationship::getTargetSalesbillItemId));
        //构建预制发票与自动结算明细关系 map key :自动结算明细ID
        Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap = buildPreInvoiceAndAutoBillItemRelation(salesDetailList);
        stopWatch.stop();

        // BillMergeType.of maps the int code back to the enum. Any type other than NONE,
        // AUTO_MERGE and AUTO_COMBINE falls to default, which builds no relations but still
        // returns the source bill ID.
        BillMergeType mergeType = BillMergeType.of(billMergeType);
        stopWatch.start("buildOtherRelation");
        switch (mergeType) {
            case NONE: {
                //不需要合并拆单，建立关系
                buildNotAutoCombineAndMergeRelations(sourceRelationMap, preInvoiceAndAutoBillItemRelationMap, mergeType, operationInfoModel, priceMethod);
                break;
            }
            case AUTO_MERGE:
            case AUTO_COMBINE: {
                //自动合并或者拆分，建立关系
                buildAutoCombineAndMergeRelations(relationshipList, sourceRelationMap, preInvoiceAndAutoBillItemRelationMap, mergeType, operationInfoModel, priceMethod);
                break;
            }
            default:
                break;
        }
        stopWatch.stop();
        // After the phase timings are logged, the method returns the source bill ID of the first
        // source relation only; an empty result list would make that get(0) fail.
        logger.info("buildRelation:{}", stopWatch.prettyPrint());
        //返回原单ID
        return sourceResponse.getResult().get(0).getSourceSalesbillId();
    }

    /**
     * 自动合并和拆分情况建立关系
     */
    private void buildAutoCombineAndMergeRelations(List<AutoBillRelationship> autoBillRelationshipList, Map<Long, List<BillSourceRelationship>> sourceRelationMap,
                                                   Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap,
                                                   BillMergeType mergeType, OperationInfoModel operationInfoModel,
                                                   PriceMethod priceMethod) {
        // Groups the merge relations by auto bill item ID. For each source item feeding that auto
        // item, it records the source amount net of inner and outer discounts and prepayments.
        // Example: 100 with tax, inner discount 10, inner prepay 0, outer discount 5 and outer
        // prepay 20 give 100 - 10 - 0 - 5 - 20 = 65.
        Map<Long, List<BillItemRelationModel>> pageBillItemRelationMap = new HashMap<>();
        //计算结算单和原单的关系，key 结算单明细ID
        Map<Long, List<AutoBillRelationship>> map = autoBillRelationshipList.stream().collect(Collectors.groupingBy(AutoBillRelationship::getAutoSalesBillItemId));
        for (Map.Entry<Long, List<AutoBillRelationship>> entry : map.entrySet()) {
            List<BillItemRelationModel> list = new ArrayList<>();
            // The list is put into the map before it is filled, so adding models to it afterwards
            // updates the map entry.
            pageBillItemRelationMap.put(entry.getKey(), list);
            List<AutoBillRelationship> list1 = entry.getValue();
            for (AutoBillRelationship autoBillRelationship : list1) {
                BillItemRelationModel model = new BillItemRelationModel();
                model.setAutoSalesBillItemId(autoBillRelationship.getAutoSalesBillItemId());
                model.setSalesBillId(autoBillRelationship.getOriginSalesBillId());
                model.setSalesBillNo(autoBillRelationship.getSalesBillNo());
                model.setSalesBillItemId(autoBillRelationship.getOriginSalesBillItemId());
                //原单金额，去除内部和外部的折扣及预付
                model.setAmountWithTax(
                        autoBillRelationship.getSourceAmountWithTax()
                                .subtract(autoBillRelationship.getInnerDiscountWithTax())
                                .subtract(autoBillRelationship.getInnerPrepayAmountWithTax())
                                .subtract(autoBillRelationship.getOutterDiscountWithTax())
                                .subtract(autoBillRelationship.getOutterPrepayAmountWithTax()));
                // The same four deductions apply to the amount without tax and to the tax amount,
                // so each of the three figures is netted on its own.
                model.setAmountWithoutTax(autoBillRelationship.getSourceAmountWithoutTax()
                        .subtract(autoBillRelationship.getInnerDiscountWithoutTax())
                        .subtract(autoBillRelationship.getInnerPrepayAmountWithoutTax())
                        .subtract(autoBillRelationship.getOutterDiscountWithoutTax())
                        .subtract(autoBillRelationship.getOutterPrepayAmountWithoutTax()));
                model.setTaxAmount(autoBillRelationship.getSourceTaxAmount()
                        .subtract(autoBillRelationship.getInnerDiscountTax())
                        .subtract(autoBillRelationship.getInnerPrepayAmountTax())
                        .subtract(autoBillRelationship.getOutterDiscountTax())
                        .subtract(autoBillRelationship.getOutterPrepayAmountTax()));
                list.add(model);
            }
        }
        buildAndSaveRelations(sourceRelationMap, preInvoiceAndAutoBillItemRelationMap, mergeType, operationInfoModel, pageBillItemRelationMap, priceMethod);
    }

    /**
     * 不自动合并或者拆分情况建立关系
     */
    private void buildNotAutoCombineAndMergeRelations(Map<Long, List<BillSourceRelationship>> sourceRelationMap,
                                                      Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap,
                                                      BillMergeType mergeType, OperationInfoModel operationInfoModel,
                                                      PriceMethod priceMethod) {
        // Without merging, each auto bill item is its own source, so the model reuses the auto
        // bill and item IDs as the sales bill IDs.
        Map<Long, List<BillItemRelationModel>> pageBillItemRelationMap = new HashMap<>();
        //不合并或者拆分的情况下一个自动结算明细ID对应一个关系记录
        for (Map.Entry<Long, List<PreInvoiceAndAutoBillItemRelationModel>> entry : preInvoiceAndAutoBillItemRelationMap.entrySet()) {
            List<BillItemRelationModel> list = new ArrayList<>();
            // Bill and item identity come from the first model in the group; every model in it has
            // the same item ID, because the map is keyed by that ID.
            PreInvoiceAndAutoBillItemRelationModel preInvoiceAndAutoBillItemRelationModel = entry.getValue().get(0);
            BillItemRelationModel model = new BillItemRelationModel();
            model.setAutoSalesBillId(preInvoiceAndAutoBillItemRelationModel.getAutoSalesBillId());
            model.setAutoSalesBillItemId(preInvoiceAndAutoBillItemRelationModel.getAutoSalesBillItemId());
            model.setSalesBillId(preInvoiceAndAutoBillItemRelationModel.getAutoSalesBillId());
            model.setSalesBillItemId(preInvoiceAndAutoBillItemRelationModel.getAutoSalesBillItemId());
            model.setSalesBillNo(preInvoiceAndAutoBillItemRelationModel.getAutoSalesBillNo());
            model.setSalesBillItemNo(preInvoiceAndAutoBillItemRelationModel.getAutoSalesBillItemNo());
            // 汇总预制发票金额
            BigDecimal amountWithTax = new BigDecimal("0");
            BigDecimal amountWithoutTax = new BigDecimal("0");
            BigDecimal taxAmount = new BigDecimal("0");
            // Amounts from all pre-invoice lines on the item are summed; for example, two lines of
            // 30 and 45 with tax give 75.
            for (PreInvoiceAndAutoBillItemRelationModel e : entry.getValue()) {
                amountWithTax = amountWithTax.add(e.getAmountWithTax());
                amountWithoutTax = amountWithoutTax.add(e.getAmountWithoutTax());
                taxAmount = taxAmount.add(e.getTaxAmount());
            }
            model.setAmountWithTax(amountWithTax);
            model.setAmountWithoutTax(amountWithoutTax);
            model.setTaxAmount(taxAmount);
            list.add(model);
            pageBillItemRelationMap.put(entry.getKey(), list);
        }
        buildAndSaveRelations(sourceRelationMap, preInvoiceAndAutoBillItemRelationMap, mergeType, operationInfoModel, pageBillItemRelationMap, priceMethod);
    }

    /**
     * 建立关系
     */
    private void buildAndSaveRelations(Map<Long, List<BillSourceRelationship>> sourceRelationMap, Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap,
                                       BillMergeType mergeType, OperationInfoModel operationInfoModel, Map<Long, List<BillItemRelationModel>> pageBillItemRelationMap,
                                       PriceMethod priceMethod) {
        //按照页面结算单和预制发票建立关系
        billOnThePageAmountDistributeHandler.buildPreInvoiceAndBillItemRelations(pageBillItemRelationMap, preInvoiceAndAutoBillItemRelationMap, mergeType, priceMethod, operationInfoModel);
        // The origin map is derived from pageBillItemRelationMap after the page handler has used
        // it. The origin handler then distributes the same pre-invoice relations against the
        // source bill items.
        Map<Long, List<BillItemRelationModel>> originBillItemRelationMap = BuildBillRelationStrategy.buildOriginBillAndAutoBillRelations(sourceRelationMap, pageBillItemRelationMap);
        //按照原单和预制发票建立关系
        originBillAmountDistributeHandler.buildPreInvoiceAndBillItemRelations(originBillItemRelationMap, preInvoiceAndAutoBillItemRelationMap, mergeType, priceMethod, operationInfoModel);
    }

    /**
     * 建立预制发票与结算单明细关系
     */
    private Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> buildPreInvoiceAndAutoBillItemRelation(List<InvSellerPreSalesDetailEntity> salesDetailList) {
        //构建自动结算单与预制发票的关系
        Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap = new HashMap<>();
        // Details are grouped by sales bill item ID, so several pre-invoice lines on one auto bill
        // item share a list.
        if (!CollectionUtils.isEmpty(salesDetailList)) {
            salesDetailList.forEach(e -> {
                List<PreInvoiceAndAutoBillItemRelationModel> list = preInvoiceAndAutoBillItemRelationMap.get(e.getSalesbillItemId());
                if (list == null) {
                    list = new ArrayList<>();
                    preInvoiceAndAutoBillItemRelationMap.put(e.getSalesbillItemId(), list);
                }
                PreInvoiceAndAutoBillItemRelationModel model = new PreInvoiceAndAutoBillItemRelationModel();
                model.setAutoSalesBillId(e.getSalesbillId());
                model.setAutoSalesBillItemId(e.getSalesbillItemId());
                model.setAutoSalesBillNo(e.getSalesbillNo());
                //金额 = 明细金额 - 外部折扣 - 外部预付金额
                model.setAmountWithTax(e.getAmountWithTax().subtract(e.getOutterDiscountWithTax()).subtract(e.getOutterPrepayAmountWithTax()));
                // The same outer deductions apply to the amount without tax and to the tax. Inner
                // discounts and prepayments are not subtracted here, unlike the source amounts in
                // the merge path. Example: 200 with tax, outer discount 20 and outer prepay 30
                // give 150.
                model.setAmountWithoutTax(e.getAmountWithoutTax().subtract(e.getOutterDiscountWithoutTax()).subtract(e.getOutterPrepayAmountWithoutTax()));
                model.setTaxAmount(e.getTaxAmount().subtract(e.getOutterDiscountTax()).subtract(e.getOutterPrepayAmountTax()));
                model.setPreInvoiceId(e.getPreInvoiceId());
                model.setPreInvoiceItemId(e.getPreInvoiceItemId());
                model.setBatchNo(e.getBatchNo());
                model.setBusinessBillType(e.getBusinessBillType());
                model.setStatus(e.getStatus());
                list.add(model);
            });
        }
        // An empty input yields an empty map.
        return preInvoiceAndAutoBillItemRelationMap;
    }
}
