/*
 * Assembles seller sales-bill views and bill-to-invoice item links for invoicing. Relation rows
 * are read from local data services for a pre-invoice or an invoice and grouped by original bill
 * id. Bill heads and items are then fetched through the cooperation client and copied into
 * SalesBillInfo models, with buildSalesBillMainInfo as the shared step that turns bill ids into
 * heads. The relation builders take those SalesBillInfo lists, and relationList is the common core
 * that maps pre-invoice item relations to InvoiceBillRelation. userInfoHolder is shared state:
 * buildSalesBillMainInfo and getNormalInvoiceAndBillItemRelations write a caller into it, and
 * relationList and relationListOfPreInvoice prefer its group id over the seller group id they are
 * passed.
 */
package com.calnelor.seller.invoice.service.bill.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillMainExt;
import com.calnelor.phoenix.bill.client.model.QueryBillByIdRequest;
import com.calnelor.phoenix.bill.client.model.SimpleBillItemResponse;
import com.calnelor.phoenix.bill.client.model.SimpleBillMain;
import com.calnelor.phoenix.bill.client.model.SimpleBillMainResponse;
import com.calnelor.phoenix.bill.client.model.SourceBillNoRequest;
import com.calnelor.phoenix.bill.client.model.SourceBillNoResponse;
import com.calnelor.seller.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.client.BillCooperationClient;
import com.calnelor.seller.invoice.client.BillHistoryApiClient;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.constant.enums.BizOrderMakeOutStatusEnum;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceBillRelation;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.models.SalesBillItem;
import com.calnelor.seller.invoice.models.SalesBillMain;
import com.calnelor.seller.invoice.models.TargetBillRelation;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.bill.SalesBillInfoService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

@Service
public class SalesBillInfoServiceImpl implements SalesBillInfoService {

    private static final Logger log = LoggerFactory.getLogger(SalesBillInfoServiceImpl.class);

    /**
     * Used only by buildTargetBillRelation, to read the bill head that decides number, amounts and
     * make-out status.
     */
    @Autowired
    private BillQueryApiClient billQueryApiClient;

    /**
     * Used only by buildTargetBillRelation, to look up the source bills behind a sales bill.
     */
    @Autowired
    private BillHistoryApiClient billHistoryApiClient;

    /**
     * Remote source of bill heads and bill items for every bill-view builder here; responses are
     * copied into local models by property name.
     */
    @Autowired
    private BillCooperationClient billCooperationClient;

    /**
     * Holds the current caller; its group id scopes the local relation queries when present, and
     * the sellerGroupId arguments are the fallback.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    /**
     * 开具已确认预制发票
     *
     * @param preInvoiceId
     * @param userInfo
     * @return io.vavr.Tuple2<java.util.List < com.calnelor.seller.invoice.models.SalesBillInfo>,java.lang.Integer>
     */
    @Override
    public Tuple2<List<SalesBillInfo>, Integer> buildSalesBillInfoByPreInvoiceId(Long preInvoiceId, UserInfo userInfo) {
        // Two timed phases, relation loading and item assembly, are printed together in the final
        // log line.
        StopWatch stopWatch = new StopWatch("buildSalesBillInfoByPreInvoiceId");
        stopWatch.start("根据预制发票查询原始单据与其关系.");
        log.info("预制发票id:{}", preInvoiceId);
        // Only null and exactly 0 stop here; a negative id still goes on to the relation query.
        // Each early exit returns an empty list paired with 0.
        if (preInvoiceId == null || preInvoiceId == 0) {
            return new Tuple2<>(Lists.newArrayList(), 0);
        }
        // userInfo is dereferenced for its group id, so callers must pass one; each row links one
        // pre-invoice line to one original bill item.
        List<InvSellerPreOriginalSalesDetailEntity> relationList = preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(preInvoiceId, userInfo.getGroupId());
        if (CollectionUtils.isEmpty(relationList)) {
            log.info("预制发票{}未查询到业务单关系", preInvoiceId);
            return new Tuple2<>(Lists.newArrayList(), 0);
        }

        // Rows that point at the same original item have their amounts summed, e.g. two rows for
        // item 7 with 30 and 20 give 7 -> 50; this total later becomes the item's already-issued
        // amount.
        Map<Long, BigDecimal> originalItemIdToAmountMap = relationList.stream()
                .collect(Collectors.toMap(
                        InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillItemId,
                        InvSellerPreOriginalSalesDetailEntity::getAmountWithTax,
                        (left, right) -> BigDecimalUtil.add(left, right)));

        stopWatch.stop();
        //2.查询主数据以及明细
        stopWatch.start("查原明细及组装开票金额.");
        // The keys of this grouping are the bill ids sent to buildSalesBillMainInfo, and each
        // returned head looks up its own rows here by salesbillId to choose which items to fetch.
        Map<Long, List<InvSellerPreOriginalSalesDetailEntity>> groupMap = relationList.stream()
                .collect(Collectors.groupingBy(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillId));

        //2.2 根据id列表查询原始单据及其明细
        List<Long> originalBillIdList = Lists.newArrayList(groupMap.keySet());
        // The second element is the system origin type of the first bill returned, passed back
        // unchanged at the end.
        Tuple2<List<SalesBillInfo>, Integer> tuple2 = buildSalesBillMainInfo(originalBillIdList, userInfo);
        List<SalesBillInfo> resultList = tuple2._1;
        if (CollectionUtils.isNotEmpty(resultList)) {
            resultList.forEach(saleBillInfo -> {
                //2.3 查询并设置原始单据明细,并设置在单据主信息中
                List<InvSellerPreOriginalSalesDetailEntity> itemList = groupMap.get(saleBillInfo.getSalesBillMain().getSalesbillId());
                // distinct is needed because several rows can reference one item; their amounts
                // are already merged in originalItemIdToAmountMap.
                List<Long> originalItemIds = itemList.stream()
                        .map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillItemId)
                        .distinct().collect(Collectors.toList());
                List<SalesBillItem> salesBillItems = buildSalesBillItemInfoByOriginalItemIds(originalItemIds,
                        originalItemIdToAmountMap);
                saleBillInfo.setSalesBillItems(salesBillItems);

                SalesBillMain main = saleBillInfo.getSalesBillMain();
                log.info("main {}", JsonUtils.writeObjectToFastJson(main));


                // Head totals are rebuilt as sums over the fetched items, so the head reflects
                // only the items tied to this pre-invoice; e.g. items with amountWithTax 100 and
                // 50 give a head amount of 150. With no items, the head keeps the bill service's
                // values.
                if (null != main && CollectionUtils.isNotEmpty(salesBillItems)) {
                    BigDecimal amountWithTax = BigDecimal.ZERO,
                            alreadyAmountWithTax = BigDecimal.ZERO,
                            abandonFreezeAmountWithTax = BigDecimal.ZERO,
                            outterDiscountWithTax = BigDecimal.ZERO,
                            outterPrepayAmountWithTax = BigDecimal.ZERO,
                            innerPrepayAmountWithTax = BigDecimal.ZERO,
                            innerDiscountWithTax = BigDecimal.ZERO;
                    for (SalesBillItem item : salesBillItems) {

                        amountWithTax = BigDecimalUtil.add(amountWithTax, item.getAmountWithTax());
                        alreadyAmountWithTax = BigDecimalUtil.add(alreadyAmountWithTax, item.getAlreayAmountWithTax());
                        abandonFreezeAmountWithTax = BigDecimalUtil.add(abandonFreezeAmountWithTax, item.getAbandonFreezeAmountWithTax());
                        outterDiscountWithTax = BigDecimalUtil.add(outterDiscountWithTax, item.getOutterDiscountWithTax());
                        outterPrepayAmountWithTax = BigDecimalUtil.add(outterPrepayAmountWithTax, item.getOutterPrepayAmountWithTax());
                        innerPrepayAmountWithTax = BigDecimalUtil.add(innerPrepayAmountWithTax, item.getInnerPrepayAmountWithTax());
                        innerDiscountWithTax = BigDecimalUtil.add(innerDiscountWithTax, item.getInnerDiscountWithTax());
                    }

                    // These setters overwrite the amounts copied from the bill service by
                    // buildSalesBillMainInfo.
                    main.setAmountWithTax(amountWithTax);
                    main.setAlreadyAmountWithTax(alreadyAmountWithTax);
                    main.setAbandonFreezeAmountWithTax(abandonFreezeAmountWithTax);
                    main.setOutterDiscountWithTax(outterDiscountWithTax);
                    main.setOutterPrepayAmountWithTax(outterPrepayAmountWithTax);
                    main.setInnerPrepayAmountWithTax(innerPrepayAmountWithTax);
                    main.setInnerDiscountWithTax(innerDiscountWithTax);
                }

                log.info("salesBillItems {}", JsonUtils.writeObjectToFastJson(salesBillItems));
            });
        }
        stopWatch.stop();

        log.info("已开明细金额关系处理:{}", stopWatch.prettyPrint());
        return new Tuple2<>(resultList, tuple2._2);
    }

    /**
     * 查询预制发票对应关系
     *
     * @param preInvoiceId
     * @param userInfo
     * @return io.vavr.Tuple2<java.util.List < com.calnelor.seller.invoice.models.SalesBillInfo>,java.lang.Integer>
     */
    @Override
    public Tuple2<List<SalesBillInfo>, Integer> buildSalesBillInfoByPreInvoiceIdNew(Long preInvoiceId, UserInfo userInfo) {
        StopWatch stopWatch = new StopWatch("buildSalesBillInfoByPreInvoiceIdNew");
        stopWatch.start("根据预制发票查询原始单据与其关系.");
        log.info("预制发票id:{}", preInvoiceId);
        // Unlike buildSalesBillInfoByPreInvoiceId, negative ids are also rejected here.
        if (preInvoiceId == null || preInvoiceId <= 0) {
            return new Tuple2<>(Lists.newArrayList(), 0);
        }

        List<InvSellerPreOriginalSalesDetailEntity> relationList = preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(preInvoiceId, userInfo.getGroupId());
        if (CollectionUtils.isEmpty(relationList)) {
            log.info("预制发票{}未查询到业务单关系", preInvoiceId);
            return new Tuple2<>(Lists.newArrayList(), 0);
        }

        // Same per-item summing as the older variant; duplicate item ids merge their amounts.
        Map<Long, BigDecimal> originalItemIdToAmountMap = relationList.stream()
                .collect(Collectors.toMap(
                        InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillItemId,
                        InvSellerPreOriginalSalesDetailEntity::getAmountWithTax,
                        (left, right) -> BigDecimalUtil.add(left, right)));

        //2.查询主数据以及明细

        List<Long> originalSalesbillIdList = relationList.stream()
                .map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillId)
                .filter(r -> r > 0)
                .distinct()
                .collect(Collectors.toList());

        // Rows whose original bill id is not positive are dropped before the bill query; if none
        // remain, no remote call is made and an empty result with 0 is returned.
        if (CollectionUtils.isEmpty(originalSalesbillIdList)) {
            return new Tuple2<>(Lists.newArrayList(), 0);
        }

        Tuple2<List<SalesBillInfo>, Integer> tupleResult = buildSalesBillMainInfo(originalSalesbillIdList, userInfo);
        // The grouping still holds the dropped non-positive keys, but only heads returned by the
        // bill service are looked up in it.
        Map<Long, List<InvSellerPreOriginalSalesDetailEntity>> groupMap = relationList.stream()
                .collect(Collectors.groupingBy(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillId));

        //2.2 根据id列表查询原始单据及其明细
        List<SalesBillInfo> resultList = tupleResult._1;
        if (CollectionUtils.isNotEmpty(resultList)) {
            // Unlike the older variant, head totals are not recomputed; heads keep the bill
            // service's amounts, and only the items carry the pre-invoice amounts.
            resultList.forEach(saleBillInfo -> {
                //2.3 查询并设置原始单据明细,并设置在单据主信息中
                List<InvSellerPreOriginalSalesDetailEntity> itemList = groupMap.get(saleBillInfo.getSalesBillMain().getSalesbillId());
                List<Long> originalItemIds = itemList.stream()
                        .map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillItemId)
                        .distinct().collect(Collectors.toList());
                List<SalesBillItem> salesBillItems = buildSalesBillItemInfoByOriginalItemIds(originalItemIds,
                        originalItemIdToAmountMap);
                saleBillInfo.setSalesBillItems(salesBillItems);
            });
        }
        stopWatch.stop();

        log.info("根据预制发票查询原始单据与其关系end:{}", stopWatch.prettyPrint());
        // Returns the same tuple built by buildSalesBillMainInfo, whose SalesBillInfo objects were
        // filled with items in place.
        return tupleResult;
    }


    /**
     * Builds bill views for a reconciliation invoice from its status-1 bill relations, grouped by
     * original bill id; an invoice with no such relations yields an empty list.
     */
    @Override
    public List<SalesBillInfo> buildSalesBillInfoOfReconInvoice(Long invoiceId, Long sellerGroupId) {
        List<InvSellerInvoiceBillRelationsEntity> sellerInvoiceBillRelationsEntities = sellerInvoiceOperationDataService.queryByStatusAndCondition(1,
                criteria -> criteria.andInvoiceIdEqualTo(invoiceId), sellerGroupId );
        if (CollectionUtils.isNotEmpty(sellerInvoiceBillRelationsEntities)) {
            Map<Long, List<InvSellerInvoiceBillRelationsEntity>> map = sellerInvoiceBillRelationsEntities.stream().collect(Collectors.groupingBy(InvSellerInvoiceBillRelationsEntity::getOriginalSalesbillId));
            List<Long> salesBillIds = new ArrayList<>(map.keySet());
            // A UserInfo carrying only the seller group id is built so buildSalesBillMainInfo can
            // place it in userInfoHolder.
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(sellerGroupId);
            Tuple2<List<SalesBillInfo>, Integer> tuple2 = buildSalesBillMainInfo(salesBillIds, userInfo);
            List<SalesBillInfo> salesBillInfos = tuple2._1;
            if (CollectionUtils.isNotEmpty(salesBillInfos)) {
                salesBillInfos.forEach(saleBillInfo -> {
                    Long salesBillId = saleBillInfo.getSalesBillMain().getSalesbillId();
                    List<InvSellerInvoiceBillRelationsEntity> list = map.get(salesBillId);
                    // Distinct item ids linked to this bill decide whether the whole bill or only
                    // the listed items are fetched.
                    List<Long> originalSalesbillItemId = list.stream().map(InvSellerInvoiceBillRelationsEntity::getOriginalSalesbillItemId).distinct().collect(Collectors.toList());
                    SimpleBillItemResponse response;
                    // a single item id of 0 means the whole bill is linked, so query all of its items
                    if (originalSalesbillItemId.size() == 1 && originalSalesbillItemId.get(0) == 0) {
                        response = billCooperationClient.queryBillItemsByBillId(Arrays.asList(salesBillId));
                    } else {
                        // Otherwise only the linked items are fetched, not the rest of the bill.
                        response = billCooperationClient.querySimpleInfoOfSalesBillItem(originalSalesbillItemId);
                    }
                    // When the code is not OK, this bill's items stay unset. Items are copied by
                    // property name with no amount override, unlike the pre-invoice path.
                    if (Response.OK.equals(response.getCode())) {
                        saleBillInfo.setSalesBillItems( response.getSimpleBillItemList().stream().map(item -> {
                            SalesBillItem salesBillItem = new SalesBillItem();
                            BeanUtils.copyProperties(item, salesBillItem);
                            return salesBillItem;
                        }).collect(Collectors.toList()));
                    }
                });
            }
            return salesBillInfos;
        }
        return new ArrayList<>();
    }


    /**
     * 生成实体对应关系绑定关系
     *
     * @param salesbillId 源单据id
     * @param salesbillNo 源单据号码
     * @return com.calnelor.seller.invoice.models.TargetBillRelation
     */
    @Override
    public TargetBillRelation buildTargetBillRelation(String salesbillId, String salesbillNo) {

        TargetBillRelation targetBillRelation = new TargetBillRelation();

        // A salesbillId that NumberUtils cannot parse as a number returns an empty relation
        // without any remote call.
        if (!NumberUtils.isCreatable(salesbillId)) {
            return targetBillRelation;
        }

        SourceBillNoRequest srcRequest = new SourceBillNoRequest();
        srcRequest.setSalesbillId(salesbillId);
        srcRequest.setBillNo(salesbillNo);
        // Source bills are looked up by both the id and the number passed in.
        SourceBillNoResponse response = billHistoryApiClient.querySourceBillNo(srcRequest);


        // A missing or empty source-bill result is stored as an empty list, so originalBills is
        // never null here.
        targetBillRelation.setOriginalBills(CollectionUtils.isEmpty(response.getResult()) ? Lists.newArrayList() : response.getResult());

        QueryBillByIdRequest billRequest = new QueryBillByIdRequest();
        billRequest.setBillIds(Lists.newArrayList(Long.valueOf(salesbillId)));

        Response<List<BillMainExt>> billResponse = billQueryApiClient.getBillMainInfoByIds(billRequest);

        // Only the first returned head is used; blank amount strings become null rather than zero.
        if (billResponse.getCode().intValue() == Response.OK.intValue() && CollectionUtils.isNotEmpty(billResponse.getResult())) {
            BillMainExt bill = billResponse.getResult().get(0);
            targetBillRelation.setSalesbillNo(bill.getSalesbillNo());
            targetBillRelation.setMakeOutStatus(bill.getMakeoutStatus());
            BigDecimal amountWithTax = StringUtils.isNotBlank(bill.getAmountWithTax()) ? new BigDecimal(bill.getAmountWithTax()) : null;
            BigDecimal amountWithoutTax = StringUtils.isNotBlank(bill.getAmountWithoutTax()) ? new BigDecimal(bill.getAmountWithoutTax()) : null;
            BigDecimal taxAmount = StringUtils.isNotBlank(bill.getTaxAmount()) ? new BigDecimal(bill.getTaxAmount()) : null;
            targetBillRelation.setAmountWithTax(amountWithTax);
            targetBillRelation.setAmountWithoutTax(amountWithoutTax);
            targetBillRelation.setTaxAmount(taxAmount);

            // fully issued when nothing remains after issued, discount and abandoned/frozen amounts
            boolean issued;
            // Excluding-tax bills compare without-tax figures, all others with-tax figures.
            // Example: amount 100, already issued 80, discount 15, abandoned or frozen 5 leaves 0,
            // so the bill counts as issued; with discount 10 the remainder is 5 and it does not. A
            // blank discount counts as zero.
            if (bill.getPriceMethod().intValue() == Integer.valueOf(PriceMethodEnum.EXCLUDING_TAX.value()).intValue()) {
                BigDecimal discountWithoutTax = StringUtils.isNotBlank(bill.getDiscountWithoutTax()) ? new BigDecimal(bill.getDiscountWithoutTax()) : BigDecimal.ZERO;
                issued = BigDecimalUtil.subtract(amountWithoutTax, BigDecimalUtil.add(bill.getAlreadyMakeAmountWithoutTax(), discountWithoutTax, bill.getAbandonFreezeAmountWithoutTax())).compareTo(BigDecimal.ZERO) == 0;
            } else {
                BigDecimal discountWithTax = StringUtils.isNotBlank(bill.getDiscountWithTax()) ? new BigDecimal(bill.getDiscountWithTax()) : BigDecimal.ZERO;
                issued = BigDecimalUtil.subtract(amountWithTax, BigDecimalUtil.add(bill.getAlreadyMakeAmountWithTax(), discountWithTax, bill.getAbandonFreezeAmountWithTax())).compareTo(BigDecimal.ZERO) == 0;

            }
            // Status is only raised to ISSUE when the amounts are used up; otherwise the bill's
            // own status set above is kept.
            if (bill.getMakeoutStatus() != BizOrderMakeOutStatusEnum.ISSUE.getValue() && issued) {
                targetBillRelation.setMakeOutStatus(BizOrderMakeOutStatusEnum.ISSUE.getValue());
            }

        }

        return targetBillRelation;
    }

    /**
     * 处理销方原单主据信息
     *
     * @param salesBillIdList
     * @param userInfo
     * @return io.vavr.Tuple2<java.util.List < com.calnelor.seller.invoice.models.SalesBillInfo>,java.lang.Integer>
     */
    @Override
    public Tuple2<List<SalesBillInfo>, Integer> buildSalesBillMainInfo(List<Long> salesBillIdList, UserInfo userInfo) {
        // A null userInfo leaves userInfoHolder as it was.
        if (Objects.nonNull(userInfo)) {
            userInfoHolder.put(userInfo);
        }
        // One remote call fetches the heads for all ids in the list.
        SimpleBillMainResponse response = billCooperationClient.querySimpleInfoOfSalesBill(salesBillIdList);
        log.info("查询单据返回结果:{}", JsonUtils.writeObjectToFastJson(response == null ? null : response.getSimpleBillMainList()));
        if (response != null && CollectionUtils.isNotEmpty(response.getSimpleBillMainList())) {
            // The first head's system origin type stands for the whole returned list.
            SimpleBillMain billMain = response.getSimpleBillMainList().get(0);
            List<SalesBillInfo> list = response.getSimpleBillMainList().stream().map(item -> {
                SalesBillInfo salesBillInfo = new SalesBillInfo();
                SalesBillMain salesBillMain = new SalesBillMain();
                BeanUtils.copyProperties(item, salesBillMain);
                salesBillInfo.setSalesBillMain(salesBillMain);
                return salesBillInfo;
            }).collect(Collectors.toList());
            return new Tuple2<>(list, billMain.getSystemOrigType());
        }
        // A null response or no heads gives an empty list paired with 0.
        return new Tuple2<>(Lists.newArrayList(), 0);
    }

    /**
     * 根据list查询发票明细和原始销货单明细关联数据
     *
     * @param salesBillInfoList
     * @param preInvoiceItemIdList
     * @param sellerGroupId
     */
    @Override
    public List<InvoiceBillRelation> relationList(List<SalesBillInfo> salesBillInfoList, List<Long> preInvoiceItemIdList, Long sellerGroupId) {
        List<InvoiceBillRelation> list = new ArrayList<>();
        // Either list being empty ends the work before any query runs.
        if (CollectionUtils.isEmpty(salesBillInfoList) || CollectionUtils.isEmpty(preInvoiceItemIdList)) {
            return list;
        }
        // Maps item id to item number across all supplied bills; bills without items are skipped,
        // and if one item id appears twice the later number wins.
        Map<Long, String> billItemNoMap = Maps.newHashMap();
        for (SalesBillInfo salesBillInfo : salesBillInfoList) {
            if (CollectionUtils.isEmpty(salesBillInfo.getSalesBillItems())) {
                continue;
            }
            salesBillInfo.getSalesBillItems().forEach(item -> {
                String s = billItemNoMap.put(item.getSalesbillItemId(), item.getSalesbillItemNo());
            });

        }
        // Relations are found by pre-invoice item id, scoped by the holder's group id when a
        // caller is set, otherwise by sellerGroupId.
        List<InvSellerPreOriginalSalesDetailEntity> relationList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria ->
                criteria.andPreInvoiceItemIdIn(preInvoiceItemIdList),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(sellerGroupId));

        if (CollectionUtils.isEmpty(relationList)) {
            return list;
        }
        // Amounts come from the relation rows, not from the bill items, so each relation carries
        // the share of the item assigned to that pre-invoice line.
        list = relationList.stream().map(item -> {
            InvoiceBillRelation relation = new InvoiceBillRelation();
            relation.setAmountWithoutTax(item.getAmountWithoutTax());
            relation.setAmountWithTax(item.getAmountWithTax());
            relation.setTaxAmount(item.getTaxAmount());
            relation.setPreInvoiceItemId(item.getPreInvoiceItemId());
            relation.setSalesbillItemId(item.getOriginalSalesbillItemId());
            // The item number is null when the relation's item is not among the supplied bills'
            // items.
            relation.setSalesbillItemNo(billItemNoMap.get(item.getOriginalSalesbillItemId()));
            relation.setSalesbillNo(item.getOriginalSalesbillNo());
            return relation;
        }).collect(Collectors.toList());
        return list;
    }

    @Override
    public List<InvoiceBillRelation> relationListOfInvoice(List<SalesBillInfo> salesBillInfoList, List<InvSellerInvoiceItemEntity> invoiceItemList, Long sellerGroupId) {
        List<InvoiceBillRelation> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(salesBillInfoList) || CollectionUtils.isEmpty(invoiceItemList)) {
            return list;
        }
        // Maps pre-invoice item id to invoice item id. Lines with discount flag "1" or a missing
        // or non-positive pre-invoice item id are left out and produce no relations; if two
        // invoice lines share a pre-invoice item, the later one wins.
        Map<Long, Long> map = new HashMap<>();
        invoiceItemList.forEach(e -> {
            Long preInvoiceItemId = e.getPreInvoiceItemId();
            if (Objects.nonNull(preInvoiceItemId) && preInvoiceItemId > 0 && !"1".equals(e.getDiscountFlag())) {
                map.put(preInvoiceItemId, e.getId());
            }
        });
        // Only pre-invoice items linked to kept invoice lines are queried, so every returned
        // relation finds its invoice item id in the map.
        list = relationList(salesBillInfoList, new ArrayList<>(map.keySet()), sellerGroupId);
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(e -> e.setInvoiceItemId(map.get(e.getPreInvoiceItemId())));
        }
        return list;
    }

    /**
     * Fallback for invoices whose own lines yield no relations; it links the bills to every line
     * of the pre-invoice instead.
     */
    private List<InvoiceBillRelation> relationListOfPreInvoice(List<SalesBillInfo> salesBillInfoList, Long preInvoiceId, Long sellerGroupId) {
        List<InvoiceBillRelation> list = new ArrayList<>();
        if (Objects.isNull(preInvoiceId) || preInvoiceId <= 0) {
            return list;
        }
        // Only the id column of the pre-invoice's items is read, scoped like relationList by the
        // holder's group id or sellerGroupId.
        List<Long> preInvoiceItemIds = preInvoiceItemDataService.selectFieldsByCondition(
                criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId),
                Lists.newArrayList("id"),
                BaseEntity::getId,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(sellerGroupId));
        // The bill list is checked after the item query, so the query runs even when no bills are
        // given.
        if (CollectionUtils.isEmpty(salesBillInfoList) || CollectionUtils.isEmpty(preInvoiceItemIds)) {
            return list;
        }
        list = relationList(salesBillInfoList, preInvoiceItemIds, sellerGroupId);
        if (!CollectionUtils.isEmpty(list)) {
            // 0 marks relations that are not tied to any specific invoice line.
            list.forEach(e -> e.setInvoiceItemId(0L));
        }
        return list;
    }

    /**
     * query sourcebill item detail list by originalItemIds
     *
     * @param originalItemIds
     * @param originalItemToAmountMap
     * @return java.util.List<com.calnelor.seller.invoice.models.SalesBillItem>
     */
    public List<SalesBillItem> buildSalesBillItemInfoByOriginalItemIds(List<Long> originalItemIds,
                                                                       Map<Long, BigDecimal> originalItemToAmountMap) {
        // An empty id list returns an empty list without a remote call.
        if (CollectionUtils.isEmpty(originalItemIds)) {
            return Lists.newArrayList();
        }
        // One remote call fetches all requested items.
        SimpleBillItemResponse simpleBillItemResponse = billCooperationClient.querySimpleInfoOfSalesBillItem(originalItemIds);

        if (simpleBillItemResponse == null
                || CollectionUtils.isEmpty(simpleBillItemResponse.getSimpleBillItemList())) {
            return Lists.newArrayList();
        }
        return simpleBillItemResponse.getSimpleBillItemList().stream().map(item -> {
            SalesBillItem salesBillItem = new SalesBillItem();
            BeanUtils.copyProperties(item, salesBillItem);
            // The summed pre-invoice amount replaces the copied already-issued amount, e.g. item 7
            // mapped to 50 gets 50. Items absent from the map keep the value copied from the bill
            // service.
            BigDecimal amountWithTax = originalItemToAmountMap.get(item.getSalesbillItemId());
            if (null != amountWithTax) {
                salesBillItem.setAlreayAmountWithTax(amountWithTax);
            }
            return salesBillItem;
        }).collect(Collectors.toList());
    }

    @Override
    public List<InvoiceBillRelation> getNormalInvoiceAndBillItemRelations(CooperationInfo cooperationInfo, List<InvSellerInvoiceItemEntity> invoiceItemList){
        Long sellerGroupId = cooperationInfo.getInvoiceMain().getSellerGroupId();
        // When no caller is set, one carrying the invoice's seller group is stored so relationList
        // scopes its query to that group.
        if (! userInfoHolder.available()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(cooperationInfo.getInvoiceMain().getSellerGroupId());
            userInfoHolder.put(userInfo);
        }
        List<InvoiceBillRelation> relations = relationListOfInvoice(cooperationInfo.getSalesBills(), invoiceItemList, sellerGroupId);
        // negative invoices fall back to the relations of their pre-invoice
        if (CollectionUtils.isEmpty(relations) && BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(cooperationInfo.getInvoiceMain().getAmountWithTax())) > 0) {
            relations = relationListOfPreInvoice(cooperationInfo.getSalesBills(), cooperationInfo.getInvoiceMain().getPreInvoiceId(), sellerGroupId);
        }
        return relations;
    }

    @Override
    public List<InvoiceBillRelation> getReconInvoiceAndBillItemRelations(CooperationInfo cooperationInfo, List<InvSellerInvoiceItemEntity> invoiceItemList) {
        // Relations are fetched for the distinct invoice item ids, limited to status 1 and the
        // invoice's seller group.
        List<Long> itemIdList = invoiceItemList.stream().map(InvSellerInvoiceItemEntity::getId).distinct().collect(Collectors.toList());
        List<InvSellerInvoiceBillRelationsEntity> relationList = sellerInvoiceOperationDataService.queryByStatusAndCondition(1,
                criteria -> criteria.andInvoiceItemIdIn(itemIdList), cooperationInfo.getInvoiceMain().getSellerGroupId());

        if (CollectionUtils.isNotEmpty(relationList)) {
            List<InvoiceBillRelation> list = relationList.stream().map(item -> {
                InvoiceBillRelation relation = new InvoiceBillRelation();
                // Amounts are taken from the bill-side fields of each relation row; the
                // pre-invoice item id is not set on these relations.
                relation.setAmountWithoutTax(item.getBillAmountWithoutTax());
                relation.setAmountWithTax(item.getBillAmountWithTax());
                relation.setTaxAmount(item.getBillTaxAmount());
                relation.setSalesbillItemId(item.getOriginalSalesbillItemId());
                relation.setSalesbillItemNo(item.getOriginalSalesbillItemNo());
                relation.setInvoiceItemId(item.getInvoiceItemId());
                relation.setSalesbillNo(item.getOriginalSalesbillNo());
                return relation;
            }).collect(Collectors.toList());
            return list;
        }
        // No matching relations gives an empty list.
        return new ArrayList<>();
    }


}
