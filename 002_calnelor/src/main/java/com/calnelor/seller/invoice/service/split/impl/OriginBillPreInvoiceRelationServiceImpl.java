/*
 * Links the pre-invoice sales-detail rows of one batch to settlement-bill items, and through those
 * items to the original bill items, then saves both link tables. buildRelation drives the flow. It
 * fetches the batch's source relationships from the remote bill client, and for merge modes also
 * the auto-merge relationships. It rewrites or rebuilds the detail list according to the merge
 * type, inserts that list as bill-detail rows, and passes the same list to
 * buildAndSaveOriginBillItemRelation. That step splits each detail's amounts over its matching
 * source entries through calcAmount and calcOtherAmount, which write their results back into the
 * shared source objects, so a later detail with the same item id sees the values left by an
 * earlier one.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.enums.BillMergeType;
import com.calnelor.phoenix.bill.client.model.AutoBillRelationResponse;
import com.calnelor.phoenix.bill.client.model.AutoBillRelationship;
import com.calnelor.phoenix.bill.client.model.BillAutoItemResponse;
import com.calnelor.phoenix.bill.client.model.BillSourceRelationship;
import com.calnelor.phoenix.bill.client.model.BillSourceResponse;
import com.calnelor.phoenix.bill.client.model.OrdAutoSalesbillItemWithOriginVO;
import com.calnelor.phoenix.bill.client.model.OrdSalesbillItemVO;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.common.util.BigDecimalUtil;
import com.calnelor.seller.invoice.dto.AmountDto;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreBillDetailExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreOriginalSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.split.OriginBillPreInvoiceRelationService;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 原单预制发票关系服务实现
 *
 */
@Service
public class OriginBillPreInvoiceRelationServiceImpl implements OriginBillPreInvoiceRelationService {

    private static final Logger logger = LoggerFactory.getLogger(OriginBillPreInvoiceRelationServiceImpl.class);

    /**
     * Remote bill client used for three batch queries: source relationships, auto-merge
     * relationships and auto bill items.
     */
    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    /**
     * Saves the origin-item relation rows built at the end of buildRelation.
     */
    @Autowired
    private InvSellerPreOriginalSalesDetailDaoExt originalSalesDetailDaoExt;

    /**
     * Saves the final detail list as bill-detail rows.
     */
    @Autowired
    private InvSellerPreBillDetailExtDao preBillDetailExtDao;

    /**
     * Saves the sales-detail rows built from auto bill items in merge mode.
     */
    @Autowired
    private InvSellerPreSalesDetailDaoExt salesDetailDaoExt;


    /**
     * Both remote queries must succeed before any insert happens. In merge mode the list is
     * replaced only in this local variable. In combine mode the caller's own entities are changed
     * in place.
     */
    @Override
    public void buildRelation(Long batchNo, List<InvSellerPreSalesDetailEntity> salesDetailList, int billMergeType) {
        // A null batch number or an empty list ends the call after a warning, and nothing is
        // queried or inserted.
        if (batchNo == null || CollectionUtils.isEmpty(salesDetailList)) {
            logger.warn("批次:{}无结算单关系", batchNo);
            return;
        }

        // 查询原单信息
        BillSourceResponse sourceResponse = billInvoiceApiClient.queryBillSource(batchNo);
        // A missing response, or any code other than Response.OK, raises a RuntimeException before
        // any row is written.
        if (sourceResponse == null || !Response.OK.equals(sourceResponse.getCode())) {
            logger.error("查询原单信息，批次号:{},响应{}", batchNo, JsonUtils.writeObjectToFastJson(sourceResponse));
            throw new RuntimeException("建立明细关系失败, 查询原单关系失败");
        }
        // 查询自动合并信息查询
        AutoBillRelationResponse response = null;
        // Auto-merge relationships are fetched only when a merge mode is set. For NONE the
        // response stays null, and neither branch below uses it then.
        if (billMergeType != BillMergeType.NONE.value()) {
            response = billInvoiceApiClient.queryAutoBillRelationship(batchNo);

            if (response == null || !Response.OK.equals(response.getCode())) {
                logger.error("查询自动合并信息，批次号:{},响应{}", batchNo, response);
                throw new RuntimeException("建立明细关系失败，查询合并拆分单据失败");
            }
        }

        // Combine mode edits the given entities in place, while merge mode swaps in newly built
        // entities. Any other non-NONE type leaves the list as given. Both inserts below use the
        // resulting list, so this rewrite has to come first.
        if (billMergeType == BillMergeType.AUTO_COMBINE.value()) {
            buildCombineRelation(response.getRelationshipList(), salesDetailList);
        } else if (billMergeType == BillMergeType.AUTO_MERGE.value()) {
            logger.debug("response.getRelationshipList,{}", response.getRelationshipList());
            salesDetailList =buildAndSaveMergeRelation(response.getRelationshipList(), salesDetailList);
            logger.info("自动合并salesDetailList：{}",salesDetailList);
        }

        // 插入结算单与票据关系
        preBillDetailExtDao.batchInsertPreBillDetail(BatchParameter.wrap(salesDetailList));

        // 插入原单与结算单关系
        buildAndSaveOriginBillItemRelation(sourceResponse.getResult(), salesDetailList, batchNo);
    }

    /**
     * Re-points each detail from its auto-combined bill item to the original bill item, using a
     * map keyed by auto item id. When two relationships share an auto item id, the later one wins.
     * Every detail's current item id must be present in the map, because the lookup result is used
     * directly. The item id is overwritten after the lookup, so a second call on the same list
     * would look up origin ids instead of auto ids.
     */
    private void buildCombineRelation(List<AutoBillRelationship> relationshipList,
                                      List<InvSellerPreSalesDetailEntity> detailList) {
        Map<Long, AutoBillRelationship> relationshipMap = Maps.newHashMap();
        relationshipList.forEach(relation -> {
            AutoBillRelationship relationship = relationshipMap
                    .put(relation.getAutoSalesBillItemId(), relation);
        });

        // After this loop, salesbillItemId holds the origin item id, which is the key
        // buildAndSaveOriginBillItemRelation matches against target item ids.
        detailList.forEach(detail -> {
            AutoBillRelationship relationship = relationshipMap.get(detail.getSalesbillItemId());
            detail.setSalesbillId(relationship.getOriginSalesBillId());
            detail.setSalesbillItemId(relationship.getOriginSalesBillItemId());
            detail.setSalesbillNo(relationship.getSalesBillNo());
        });
    }

    /**
     * Builds a fresh detail list for auto-merge in two passes. The first pass adds one entity for
     * each pairing of a detail and a relationship whose auto item id equals the detail's item id.
     * The second pass adds one entity for each original item of each auto bill item the remote
     * service returns for the batch. The auto bill items themselves become sales-detail rows and
     * are saved here, while the returned list is saved by the caller.
     */
    private List<InvSellerPreSalesDetailEntity> buildAndSaveMergeRelation(List<AutoBillRelationship>
                                                                                  relationshipList,
                                                     List<InvSellerPreSalesDetailEntity> detailList) {

        List<InvSellerPreSalesDetailEntity> newDetailList = new ArrayList<>();
        List<InvSellerPreSalesDetailEntity> preSalesDetailDetailList = new ArrayList<>();

        detailList.forEach(detail -> {
            for (AutoBillRelationship relation : relationshipList) {
                // Every relationship is checked for every detail. A detail matched by several
                // relationships yields several entities sharing its pre-invoice ids, and a detail
                // with no match yields none.
                if (relation.getAutoSalesBillItemId().equals(detail.getSalesbillItemId())) {
                    // build bill detail
                    InvSellerPreSalesDetailEntity entity = new InvSellerPreSalesDetailEntity();
                    entity.setBatchNo(detail.getBatchNo());
                    entity.setPreInvoiceId(detail.getPreInvoiceId());
                    entity.setPreInvoiceItemId(detail.getPreInvoiceItemId());
                    entity.setSalesbillId(relation.getOriginSalesBillId());
                    entity.setSalesbillItemId(relation.getOriginSalesBillItemId());
                    // Stored amounts are net of the inner discount. For example, a source amount
                    // without tax of 100 with an inner discount of 10 gives 90. The tax and
                    // with-tax amounts follow the same rule.
                    entity
                            .setAmountWithoutTax(
                                    relation.getSourceAmountWithoutTax()
                                    .subtract(relation.getInnerDiscountWithoutTax()));
                    entity.setTaxAmount(relation.getSourceTaxAmount().subtract(relation.getInnerDiscountTax()));
                    entity.setAmountWithTax(
                            relation.getSourceAmountWithTax().subtract(relation.getInnerDiscountWithTax()));
                    entity.setStatus(detail.getStatus());
                    entity.setOutterDiscountWithTax(relation.getOutterDiscountWithTax());
                    entity.setOutterDiscountWithoutTax(relation.getOutterDiscountWithoutTax());
                    entity.setOutterDiscountTax(relation.getOutterDiscountTax());

                    entity.setInnerDiscountWithTax(relation.getInnerDiscountWithTax());
                    entity.setInnerDiscountWithoutTax(relation.getInnerDiscountWithoutTax());
                    entity.setInnerDiscountTax(relation.getInnerDiscountTax());

                    entity.setOutterPrepayAmountWithTax(relation.getOutterPrepayAmountWithTax());
                    entity.setOutterPrepayAmountWithoutTax(relation.getOutterPrepayAmountWithoutTax());
                    entity.setOutterPrepayAmountTax(relation.getOutterPrepayAmountTax());

                    entity.setInnerPrepayAmountWithTax(relation.getInnerPrepayAmountWithTax());
                    entity.setInnerPrepayAmountWithoutTax(relation.getInnerPrepayAmountWithoutTax());
                    entity.setInnerPrepayAmountTax(relation.getInnerPrepayAmountTax());

                    // The raw discount, prepay and deduction parts are kept beside the net amounts
                    // so the origin relation step can split each one separately.
                    entity.setDeduction(relation.getDeductions());

                    entity.setCreateTime(new Date());
                    entity.setCreateUserId(detail.getCreateUserId());
                    entity.setUpdateTime(new Date());
                    entity.setUpdateUserId(detail.getUpdateUserId());
                    // The bill number and business type come from the merged detail, not from the
                    // relationship.
                    entity.setSalesbillNo(detail.getSalesbillNo());
                    entity.setBusinessBillType(detail.getBusinessBillType());

                    newDetailList.add(entity);
                }
            }

        });


        // The batch number is read from the first detail, so all details are expected to share one
        // batch. That first detail also supplies the pre-invoice ids, status, users, bill number
        // and type for every entity built below.
        if (!CollectionUtils.isEmpty(detailList)) {
            InvSellerPreSalesDetailEntity first = detailList.get(0);
            Long batchNo = first.getBatchNo();
            BillAutoItemResponse response = billInvoiceApiClient.queryAutoBillItem(batchNo);
            logger.info("zero response:{}", JsonUtils.writeObjectToFastJson(response));

            // A null response or an empty result only skips this pass. Unlike the queries in
            // buildRelation, no exception is thrown.
            if (null != response && !CollectionUtils.isEmpty(response.getResult())) {
                List<OrdAutoSalesbillItemWithOriginVO> result = response.getResult();
                result.forEach(a -> {
                    // Each auto bill item becomes a sales-detail row saved below; it is not part
                    // of the returned list.
                    InvSellerPreSalesDetailEntity entity = getZeroInvSellerPreSalesDetailEntity(first, batchNo, a);

                    preSalesDetailDetailList.add(entity);

                    List<OrdSalesbillItemVO> originalItemVoList = a.getOriginalItemVoList();
                    // Original items go into the returned list, so they also get bill-detail rows
                    // and origin relations in the caller.
                    if (!CollectionUtils.isEmpty(originalItemVoList)) {
                        originalItemVoList.forEach(b -> {
                            InvSellerPreSalesDetailEntity entity2 = getInvNonZeroSellerPreSalesDetailEntity(first,
                                    batchNo, b);

                            newDetailList.add(entity2);
                        });
                    }


                });
            }
        }

        // Skipped when empty so that no empty batch insert is issued.
        if (!CollectionUtils.isEmpty(preSalesDetailDetailList)) {
            salesDetailDaoExt.batchInsertPreSalesDetails(BatchParameter.wrap(preSalesDetailDetailList));
        }

        logger.info("newDetailList:{}", newDetailList);
        return newDetailList;
    }

    /**
     * Maps one original item under an auto bill item to a detail entity. Ids and amounts come from
     * the item, and everything else comes from the first detail. Amounts are net of the inner
     * discount, as in the first pass: an amount with tax of 113 and an inner discount with tax of
     * 13 give 100.
     */
    private InvSellerPreSalesDetailEntity getInvNonZeroSellerPreSalesDetailEntity(InvSellerPreSalesDetailEntity first,
                                                                                  Long batchNo,
                                                                                  OrdSalesbillItemVO b) {
        InvSellerPreSalesDetailEntity entity2 = new InvSellerPreSalesDetailEntity();
        entity2.setBatchNo(batchNo);
        entity2.setPreInvoiceId(first.getPreInvoiceId());
        entity2.setPreInvoiceItemId(first.getPreInvoiceItemId());
        entity2.setSalesbillId(b.getSalesbillId());
        entity2.setSalesbillItemId(b.getSalesbillItemId());
        entity2
                .setAmountWithoutTax(
                        b.getAmountWithoutTax().subtract(b.getInnerDiscountWithoutTax()));
        entity2.setTaxAmount(b.getTaxAmount().subtract(b.getInnerDiscountTax()));
        entity2.setAmountWithTax(
               b.getAmountWithTax().subtract(b.getInnerDiscountWithTax()));
        entity2.setStatus(first.getStatus());
        entity2.setOutterDiscountWithTax(b.getOutterDiscountWithTax());
        entity2.setOutterDiscountWithoutTax(b.getOutterDiscountWithoutTax());
        entity2.setOutterDiscountTax(b.getOutterDiscountTax());

        entity2.setInnerDiscountWithTax(b.getInnerDiscountWithTax());
        entity2.setInnerDiscountWithoutTax(b.getInnerDiscountWithoutTax());
        entity2.setInnerDiscountTax(b.getInnerDiscountTax());

        entity2.setOutterPrepayAmountWithTax(b.getOutterPrepayAmountWithTax());
        entity2.setOutterPrepayAmountWithoutTax(b.getOutterPrepayAmountWithoutTax());
        entity2.setOutterPrepayAmountTax(b.getOutterPrepayAmountTax());

        entity2.setInnerPrepayAmountWithTax(b.getInnerPrepayAmountWithTax());
        entity2.setInnerPrepayAmountWithoutTax(b.getInnerPrepayAmountWithoutTax());
        entity2.setInnerPrepayAmountTax(b.getInnerPrepayAmountTax());

        entity2.setDeduction(b.getDeductions());

        entity2.setCreateTime(new Date());
        entity2.setCreateUserId(first.getCreateUserId());
        entity2.setUpdateTime(new Date());
        entity2.setUpdateUserId(first.getUpdateUserId());
        entity2.setSalesbillNo(first.getSalesbillNo());
        entity2.setBusinessBillType(first.getBusinessBillType());
        return entity2;
    }

    /**
     * Uses the same field mapping as getInvNonZeroSellerPreSalesDetailEntity, but reads from the
     * auto bill item itself. These entities are stored as sales-detail rows and are not returned.
     */
    private InvSellerPreSalesDetailEntity getZeroInvSellerPreSalesDetailEntity(InvSellerPreSalesDetailEntity first,
                                                                              Long batchNo,
                                                                               OrdAutoSalesbillItemWithOriginVO a) {
        InvSellerPreSalesDetailEntity entity = new InvSellerPreSalesDetailEntity();
        entity.setBatchNo(batchNo);
        entity.setPreInvoiceId(first.getPreInvoiceId());
        entity.setPreInvoiceItemId(first.getPreInvoiceItemId());
        entity.setSalesbillId(a.getSalesbillId());
        entity.setSalesbillItemId(a.getSalesbillItemId());
        entity
                .setAmountWithoutTax(
                        a.getAmountWithoutTax().subtract(a.getInnerDiscountWithoutTax()));
        entity.setTaxAmount(a.getTaxAmount().subtract(a.getInnerDiscountTax()));
        entity.setAmountWithTax(
                a.getAmountWithTax().subtract(a.getInnerDiscountWithTax()));
        entity.setStatus(first.getStatus());
        entity.setOutterDiscountWithTax(a.getOutterDiscountWithTax());
        entity.setOutterDiscountWithoutTax(a.getOutterDiscountWithoutTax());
        entity.setOutterDiscountTax(a.getOutterDiscountTax());

        entity.setInnerDiscountWithTax(a.getInnerDiscountWithTax());
        entity.setInnerDiscountWithoutTax(a.getInnerDiscountWithoutTax());
        entity.setInnerDiscountTax(a.getInnerDiscountTax());

        entity.setOutterPrepayAmountWithTax(a.getOutterPrepayAmountWithTax());
        entity.setOutterPrepayAmountWithoutTax(a.getOutterPrepayAmountWithoutTax());
        entity.setOutterPrepayAmountTax(a.getOutterPrepayAmountTax());

        entity.setInnerPrepayAmountWithTax(a.getInnerPrepayAmountWithTax());
        entity.setInnerPrepayAmountWithoutTax(a.getInnerPrepayAmountWithoutTax());
        entity.setInnerPrepayAmountTax(a.getInnerPrepayAmountTax());

        entity.setDeduction(a.getDeductions());

        entity.setCreateTime(new Date());
        entity.setCreateUserId(first.getCreateUserId());
        entity.setUpdateTime(new Date());
        entity.setUpdateUserId(first.getUpdateUserId());
        entity.setSalesbillNo(first.getSalesbillNo());
        entity.setBusinessBillType(first.getBusinessBillType());
        return entity;
    }

    /**
     * 建立原单项目与结算单的关系并保存
     */
    private void buildAndSaveOriginBillItemRelation(List<BillSourceRelationship> sourceList,
                                                    List<InvSellerPreSalesDetailEntity> detailList, Long batchNo) {

        // 结算单与原单表的关系
        Map<Long, List<BillSourceRelationship>> sourceMap = sourceList.stream()
                .collect(Collectors.groupingBy(BillSourceRelationship::getTargetSalesbillItemId));

        // Collectors.groupingBy throws NullPointerException if a source has a null target item id.
        // A detail whose item id has no source entries produces no relation rows.
        InvSellerPreOriginalSalesDetailEntity entity;
        List<InvSellerPreOriginalSalesDetailEntity> resultList = Lists.newArrayList();
        for (InvSellerPreSalesDetailEntity d : detailList) {
            // In combine and merge modes this id has already been replaced by an origin item id.
            List<BillSourceRelationship> source = sourceMap.get(d.getSalesbillItemId());
            logger.info("原单数据为：{}", JsonUtils.writeObjectToFastJson(source));
            // The copy serves as a working object that the calc methods overwrite. Because the
            // setters replace immutable BigDecimal references, the entity in detailList keeps its
            // original amounts. One copy serves all source entries of this detail, so each entry
            // sees what the previous one left.
            InvSellerPreBillDetailEntity detail = new InvSellerPreBillDetailEntity();
            BeanUtils.copyProperties(d, detail);


            if (!CollectionUtils.isEmpty(source)) {
                for (BillSourceRelationship billSource : source) {
                    entity = new InvSellerPreOriginalSalesDetailEntity();
                    entity.setBatchNo(batchNo);
                    entity.setPreInvoiceId(detail.getPreInvoiceId());
                    entity.setPreInvoiceItemId(detail.getPreInvoiceItemId());
                    entity.setOriginalSalesbillId(billSource.getSourceSalesbillId());
                    entity.setOriginalSalesbillItemId(billSource.getSourceSalesbillItemId());
                    entity.setOriginalSalesbillNo(billSource.getSalesbillNo());
                    entity.setOriginalSalesbillItemNo(billSource.getSourceSalesbillItemNo());
                    // The product below is positive only when both amounts are non-zero and have
                    // the same sign. A source of 50 with a detail of 20 gives 1000, and the amount
                    // is split. A detail of -20 gives -1000, and a zero on either side gives 0;
                    // both of these lead to zero amounts.
                    entity.setCreateUserId(0L);
                    // 源单含税金额与明细不含税金额同号时才分摊金额
                    if (billSource.getSourceAmountWithTax()
                            .multiply(detail.getAmountWithoutTax()).compareTo(BigDecimal.ZERO) > 0) {
                        // 计算原单(item)明细金额
                        calcAmount(billSource, detail, entity);
                    } else {
                        // 关系明细金额置0
                        entity.setAmountWithoutTax(BigDecimal.ZERO);
                        entity.setAmountWithTax(BigDecimal.ZERO);
                        entity.setTaxAmount(BigDecimal.ZERO);
                    }
                    // Discount, prepay and deduction amounts are split even when the main amounts
                    // were set to zero, and they update the source and the copy in the same way.
                    calcOtherAmount(billSource, detail, entity);
                    resultList.add(entity);
                }
            }
        }
        // All relation rows of the batch go in one batch insert after the loop. The list may be
        // empty when no detail found any source entries.
        logger.info("保存原单明细和预制发票明细的关系：{}", JsonUtils.writeObjectToJson(BatchParameter.wrap(resultList)));
        originalSalesDetailDaoExt.batchInsertPreOriginalSalesDetails(BatchParameter.wrap(resultList));
    }


    /**
     * 计算原单(item)明细金额
     *
     * @param source 源单信息
     * @param detail 结算单明细信息
     * @param entity 源单,结算单明细关系表
     */
    private void calcAmount(BillSourceRelationship source, InvSellerPreBillDetailEntity detail,
                            InvSellerPreOriginalSalesDetailEntity entity){
        // Each of the three amounts passes the source value and the copy's value to
        // BigDecimalUtil.compareAndSubtract. The returned source and item amounts replace the
        // values on the source relationship and on the copy, and the entity amount becomes the
        // relation row's value. The next sign check and the next detail with the same target item
        // id read these updated values.
        AmountDto dto = BigDecimalUtil.compareAndSubtract(source.getSourceAmountWithoutTax(), detail.getAmountWithoutTax());
        source.setSourceAmountWithoutTax(dto.getSourceAmount());
        detail.setAmountWithoutTax(dto.getItemAmount());
        entity.setAmountWithoutTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getSourceAmountWithTax(), detail.getAmountWithTax());
        source.setSourceAmountWithTax(dto.getSourceAmount());
        detail.setAmountWithTax(dto.getItemAmount());
        entity.setAmountWithTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getSourceTaxAmount(), detail.getTaxAmount());
        source.setSourceTaxAmount(dto.getSourceAmount());
        detail.setTaxAmount(dto.getItemAmount());
        entity.setTaxAmount(dto.getEntityAmount());
    }

    /**
     * 其他金额
     *
     * @param source 源单信息
     * @param detail 结算单明细信息
     * @param entity 源单,结算单明细关系表
     */
    private void calcOtherAmount(BillSourceRelationship source, InvSellerPreBillDetailEntity detail,
                            InvSellerPreOriginalSalesDetailEntity entity){

        // Applies the same three-way write-back as calcAmount to the tax, without-tax and with-tax
        // parts of the inner and outer discounts and the inner and outer prepay amounts, then to
        // the deduction. Both the source relationship and the detail copy carry the updated values
        // into the next source entry.
        AmountDto dto = BigDecimalUtil.compareAndSubtract(source.getInnerDiscountTax(), detail.getInnerDiscountTax());
        source.setInnerDiscountTax(dto.getSourceAmount());
        detail.setInnerDiscountTax(dto.getItemAmount());
        entity.setInnerDiscountTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getInnerDiscountWithoutTax(), detail.getInnerDiscountWithoutTax());
        source.setInnerDiscountWithoutTax(dto.getSourceAmount());
        detail.setInnerDiscountWithoutTax(dto.getItemAmount());
        entity.setInnerDiscountWithoutTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getInnerDiscountWithTax(), detail.getInnerDiscountWithTax());
        source.setInnerDiscountWithTax(dto.getSourceAmount());
        detail.setInnerDiscountWithTax(dto.getItemAmount());
        entity.setInnerDiscountWithTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getInnerPrepayAmountTax(), detail.getInnerPrepayAmountTax());
        source.setInnerPrepayAmountTax(dto.getSourceAmount());
        detail.setInnerPrepayAmountTax(dto.getItemAmount());
        entity.setInnerPrepayAmountTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getInnerPrepayAmountWithoutTax(), detail.getInnerPrepayAmountWithoutTax());
        source.setInnerPrepayAmountWithoutTax(dto.getSourceAmount());
        detail.setInnerPrepayAmountWithoutTax(dto.getItemAmount());
        entity.setInnerPrepayAmountWithoutTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getInnerPrepayAmountWithTax(), detail.getInnerPrepayAmountWithTax());
        source.setInnerPrepayAmountWithTax(dto.getSourceAmount());
        detail.setInnerPrepayAmountWithTax(dto.getItemAmount());
        entity.setInnerPrepayAmountWithTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getOutterDiscountTax(), detail.getOutterDiscountTax());
        source.setOutterDiscountTax(dto.getSourceAmount());
        detail.setOutterDiscountTax(dto.getItemAmount());
        entity.setOutterDiscountTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getOutterDiscountWithoutTax(), detail.getOutterDiscountWithoutTax());
        source.setOutterDiscountWithoutTax(dto.getSourceAmount());
        detail.setOutterDiscountWithoutTax(dto.getItemAmount());
        entity.setOutterDiscountWithoutTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getOutterDiscountWithTax(), detail.getOutterDiscountWithTax());
        source.setOutterDiscountWithTax(dto.getSourceAmount());
        detail.setOutterDiscountWithTax(dto.getItemAmount());
        entity.setOutterDiscountWithTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getOutterPrepayAmountTax(), detail.getOutterPrepayAmountTax());
        source.setOutterPrepayAmountTax(dto.getSourceAmount());
        detail.setOutterPrepayAmountTax(dto.getItemAmount());
        entity.setOutterPrepayAmountTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getOutterPrepayAmountWithoutTax(), detail.getOutterPrepayAmountWithoutTax());
        source.setOutterPrepayAmountWithoutTax(dto.getSourceAmount());
        detail.setOutterPrepayAmountWithoutTax(dto.getItemAmount());
        entity.setOutterPrepayAmountWithoutTax(dto.getEntityAmount());

        dto = BigDecimalUtil.compareAndSubtract(source.getOutterPrepayAmountWithTax(), detail.getOutterPrepayAmountWithTax());
        source.setOutterPrepayAmountWithTax(dto.getSourceAmount());
        detail.setOutterPrepayAmountWithTax(dto.getItemAmount());
        entity.setOutterPrepayAmountWithTax(dto.getEntityAmount());

        // The source's getDeductions value is paired with the detail's getDeduction value,
        // matching the mapping used when the detail entities were built.
        dto = BigDecimalUtil.compareAndSubtract(source.getDeductions(), detail.getDeduction());
        source.setDeductions(dto.getSourceAmount());
        detail.setDeduction(dto.getItemAmount());
        entity.setDeduction(dto.getEntityAmount());
    }

}
