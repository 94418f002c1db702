/*
 * Builds invoice remark text and saves a batch of split pre-invoices together with their items,
 * extension rows, sales-detail links and links to original sales bill lines. Remarks are built in
 * one of two ways. The first fills a placeholder with item remarks. The second fetches field
 * metadata from a remote service and renders "Name:[value]" pairs read from the invoice and item
 * properties. Saving runs in one transaction and in a fixed order, because each insert sets ids
 * that the next step copies onto child rows by shared linked ids. The last step fetches
 * source-bill relations for the batch and splits detail amounts across source lines, reducing
 * amounts on shared objects as it goes.
 */
package com.calnelor.seller.invoice.split.join.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillSourceRelationship;
import com.calnelor.phoenix.bill.client.model.BillSourceResponse;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.MetaApiClient;
import com.calnelor.seller.invoice.client.model.BatchItem;
import com.calnelor.seller.invoice.common.util.UserHolderHelper;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExtend;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;
import com.calnelor.seller.invoice.split.dml.SplitPreInvoiceRelatedService;
import com.calnelor.seller.invoice.split.join.PreInvoiceService;
import com.calnelor.seller.invoice.split.sales.OriginalSalesPreInvoiceRelationService;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. Its only mutable state is held on the objects passed in, which several
 * methods change in place.
 */
@Service
public class PreInvoiceServiceImpl implements PreInvoiceService {

    private Logger logger = LoggerFactory.getLogger(PreInvoiceServiceImpl.class);

    /**
     * Object code sent with every metadata query made while building field-based remarks.
     */
    private final String OBJCODE = "bill";

    /**
     * Returned by nullToEmpty and used as the starting value of each item field text.
     */
    private final String EMPTY_STR = "";

    /**
     * Looks up display names and group indexes for the remark fields configured on a split rule.
     */
    @Autowired
    private MetaApiClient metaApiClient;

    /**
     * Supplies the creating user id stamped on items, sales details and original-link rows.
     */
    @Autowired
    private UserHolderHelper userHolderHelper;

    /**
     * Performs every batch insert in batchInsertPreInvoice, in the order that method calls them.
     */
    @Autowired
    private SplitPreInvoiceRelatedService splitPreInvoiceRelatedService;

    /**
     * Returns the source-bill relations for a batch number, which feed the amount allocation.
     */
    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    /**
     * Used only when switchNewCalcMethod is true. It then replaces the in-class allocation loop
     * entirely.
     */
    @Autowired
    private OriginalSalesPreInvoiceRelationService relationService;

    /**
     * 是否启用新的关系计算方法
     */
    @Value("${invoice.relation.new-method}")
    private boolean switchNewCalcMethod;

    /**
     * When ruleRemark contains %MXBZ%, every occurrence becomes one space. Each item's non-null
     * remark not already found in the text is then appended with a trailing comma. Without the
     * marker, the text comes back unchanged. Example: "A%MXBZ%" with remarks x, y, x becomes "A "
     * and then "A x,y,", and the second x is skipped. An empty item list returns ruleRemark before
     * any check, so null passes through as null.
     */
    @Override
    public String splice(String ruleRemark, List<BatchItem> batchItems) {
        if (CollectionUtils.isEmpty(batchItems)) {
            return ruleRemark;
        }

        // Any exception inside, such as one thrown by indexOf on a null ruleRemark, is logged and
        // not rethrown. The method then returns the text as modified up to that point.
        try {
            if (ruleRemark.indexOf("%MXBZ%") > -1) { // 明细备注
                ruleRemark = StringUtils.replace(ruleRemark, "%MXBZ%", " ");

                for (int i = 0; i < batchItems.size(); i++) {
                    String remark = batchItems.get(i).getRemark();
                    // The duplicate check tests for a substring of the growing text, so a remark
                    // that appears anywhere in it, including in the rule's own wording, is not
                    // appended again.
                    if (remark != null && !StringUtils.contains(ruleRemark, remark)) {
                        ruleRemark += batchItems.get(i).getRemark() + ",";
                    }
                }
            }
        } catch (Exception e) {
            logger.error("发票备注拼接处理异常：" + e.getMessage(), e);
        }

        return ruleRemark;
    }

    /**
     * Appends one "DisplayName:[value]" pair per configured field after extRemark. The pairs come
     * from metadata the remote service returns for the rule's field names. Exceptions from the
     * remote call or from grouping are not caught here and reach the caller.
     */
    @Override
    public String splice(InvSellerPreInvoiceExt preInvoice,
                         List<InvSellerPreInvoiceItemExt> preInvoiceItems, String extRemark, InvoiceSplitrRuleDTO rule) {
        // With no remark fields configured on the rule, extRemark is returned as given and no
        // metadata query is made.
        if (CollectionUtils.isEmpty(rule.getInvoiceRemarkFiledList())) {
            return extRemark;
        }
        // 拼接原有的备注信息
        StringBuilder sb = new StringBuilder();
        sb.append(extRemark);
        // The query carries the rule's field names, the fixed object code, and the invoice's
        // salesbillType as the object type. The returned metadata therefore depends on the
        // invoice's bill type.
        MsMataDataBatchQueryRequest request = new MsMataDataBatchQueryRequest();
        request.setFiledNameList(rule.getInvoiceRemarkFiledList());
        request.setObjCode(OBJCODE);
        request.setObjType(preInvoice.getSalesbillType());
        logger.info("取拆票备注名词时请求参数为：{}", JSON.toJSONString(request));
        MsMetadataItemResponse response = metaApiClient.batchQueryWithObjCodeFiledName(request);
        // Only a non-null response with code 1 counts as success. Any other outcome leaves the
        // result as extRemark alone.
        if (null != response && null != response.getCode() && response.getCode() == 1) {
            logger.info("取拆票备注名词成功，结果为：{}", JSON.toJSONString(response));
            List<MsBusinessObjMetadataBean> beanList = response.getResult();
            if (CollectionUtils.isNotEmpty(beanList)) {
                // Groups metadata by fieldGroupIndex. Index 0 reads fields from the invoice and
                // index 1 reads them from every item. Any other index adds only the separating
                // space. A null index makes groupingBy throw.
                Map<Integer, List<MsBusinessObjMetadataBean>> beanMap = beanList.stream().collect(
                        Collectors.groupingBy(MsBusinessObjMetadataBean::getFieldGroupIndex));
                beanMap.entrySet().stream().forEach(entry -> {
                    // Puts a space before each group's pairs unless the text already ends with
                    // one, so groups are joined by a single space.
                    if (!StringUtils.endsWith(sb.toString(), " ")) {
                        sb.append(" ");
                    }
                    if (entry.getKey() == 0) {
                        List<MsBusinessObjMetadataBean> mainRemarkList = entry.getValue();
                        // BeanMap exposes the invoice's readable properties by name. A field name
                        // with no matching property yields null and so prints as an empty value.
                        Map<Object, Object> preInvoiceMap = new BeanMap(preInvoice);
                        mainRemarkList.stream().forEach(metadataBean -> {
                            // The priceMethod field is shown using the priceMethodStr property
                            // rather than the priceMethod property itself.
                            if (StringUtils.equals(metadataBean.getFieldName(), "priceMethod")) {
                                    sb.append(metadataBean.getFieldDisplayName() + ":[" + nullToEmpty(
                                            preInvoiceMap.get("priceMethodStr")) + "]");
                            } else {
                            sb.append(metadataBean.getFieldDisplayName() + ":[" + nullToEmpty(
                                    preInvoiceMap.get(metadataBean.getFieldName())) + "]");
                        }});
                    }
                    if (entry.getKey() == 1) {
                        List<MsBusinessObjMetadataBean> itemRemarkList = entry.getValue();
                        // Builds one BeanMap per item, in list order. Each item field's values are
                        // later joined with commas in that same order.
                        List<Map<Object, Object>> preInvoiceItemListMap =
                                preInvoiceItems.stream().map(item -> new BeanMap(item)).collect(Collectors.toList());
                        itemRemarkList.stream().forEach(metadataBean -> {
                            String fieldValue = EMPTY_STR;
                            // A taxPre value whose text is "1" maps to 享受, and anything else maps
                            // to 不享受. A null value concatenates to "null" and so also becomes 不享受.
                            // Example: items with 1 and 0 give "享受,不享受".
                            if (StringUtils.equals(metadataBean.getFieldName(), "taxPre")) {
                                fieldValue = preInvoiceItemListMap.stream()
                                        .map(itemMap -> StringUtils.equals(
                                                itemMap.get(metadataBean.getFieldName()) + "", "1") ? "享受" : "不享受")
                                        .collect(Collectors.joining(","));
                            } else if (StringUtils.equals(metadataBean.getFieldName(), "zeroTax")) {
                                // zeroTax text maps 0 to 出口退税, 1 to 免税, 2 to 不征税, 3 to 普通0税率, and
                                // any other value, null included, to 非零税率. Example: items with 3
                                // and null give "普通0税率,非零税率".
                                fieldValue = preInvoiceItemListMap.stream()
                                        .map(itemMap -> StringUtils.equals(
                                                itemMap.get(metadataBean.getFieldName()) + "", "0") ? "出口退税"
                                                : (StringUtils.equals(itemMap.get(metadataBean.getFieldName()) + "",
                                                "1") ? "免税" : (StringUtils.equals(
                                                itemMap.get(metadataBean.getFieldName()) + "", "2")) ? "不征税"
                                                : (StringUtils.equals(itemMap.get(metadataBean.getFieldName()) + "", "3")
                                                ? "普通0税率" : "非零税率")))
                                        .collect(Collectors.joining(","));
                            } else {
                                // A null property value prints as empty, and the joined result
                                // is never null.
                                fieldValue = preInvoiceItemListMap.stream()
                                        .map(itemMap -> nullToEmpty(itemMap.get(metadataBean.getFieldName())))
                                        .collect(Collectors.joining(","));
                            }
                            // fieldValue comes from joining and is never null here. With no items
                            // the join is empty, so the pair prints as "Name:[]".
                            sb.append(metadataBean.getFieldDisplayName() + ":[" + nullToEmpty(fieldValue) + "]");
                        });
                    }
                });
            }
        }
        return sb.toString();
    }

    /**
     * Lets null properties render as nothing instead of the text "null" that string concatenation
     * would produce.
     */
    private String nullToEmpty(Object obj) {
        if (obj == null) {
            return EMPTY_STR;
        }
        return obj.toString();
    }

    /**
     * Runs as one transaction that rolls back on any Exception, checked exceptions included. A
     * failure in any insert or in the remote source query therefore undoes every earlier insert of
     * the batch. The order matters because each step copies ids set on the objects by the previous
     * insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchInsertPreInvoice(List<InvSellerPreInvoiceExt> preInvoices,
                                      List<InvSellerPreInvoiceItemExt> preInvoiceItems,
                                      List<InvSellerPreSalesDetailExt> preSalesDetails,
                                      List<InvSellerPreInvoiceExtExtend> extendList, Long batchNo) {
        // Read once and stamped on items and sales details. The stamping happens inside the
        // matching loops, so it only occurs when those loops run at least once.
        String createUserId = userHolderHelper.getCreateUserId();
        // A new list sorted ascending by amountWithTax, leaving the caller's list order unchanged.
        // Invoices are inserted from smallest to largest, and a null amountWithTax makes the
        // comparator throw.
        List<InvSellerPreInvoiceExt> sortedList = preInvoices.stream().sorted(
                                Comparator.comparing(InvSellerPreInvoiceEntity::getAmountWithTax))
                        .collect(Collectors.toList());
        // 批量插入预制发票主数据
        splitPreInvoiceRelatedService.batchInsertPreInvoices(sortedList);
        // The nested loops cost invoices times (items plus extensions). Items and extensions with
        // no matching invoice keep whatever preInvoiceId they had. With no invoices, items also
        // get no createUserId.
        sortedList.stream()
                .forEach(e -> {
                    preInvoiceItems.stream()
                            .forEach(f -> {
                                // The id is read after the invoice insert, and the match uses
                                // StringUtils.equals, which treats two nulls as equal.
                                if (StringUtils.equals(e.getLinkedPreInvoiceId(), f.getLinkedPreInvoiceId())) {
                                    f.setPreInvoiceId(e.getId());
                                }
                                f.setCreateUserId(createUserId);
                            });
                    extendList.stream()
                            .forEach(g -> {
                                if (StringUtils.equals(e.getLinkedPreInvoiceId(), g.getLinkedPreInvoiceId())) {
                                    g.setPreInvoiceId(e.getId());
                                }
                            });
                });
        // 批量插入预制发票扩展表数据信息
        splitPreInvoiceRelatedService.batchInsertPreInvoiceExt(extendList);
        // 批量插入预制发票明细数据
        splitPreInvoiceRelatedService.batchInsertPreInvoiceItems(preInvoiceItems);
        // Runs after the item insert so each item's id can be copied onto its sales details. With
        // no items, the details receive neither ids nor createUserId.
        preInvoiceItems.stream()
                .forEach(e -> {
                    preSalesDetails.stream()
                            .forEach(f -> {
                                // A detail belongs to an item only when both the linked
                                // pre-invoice id and the linked item id match. It then takes the
                                // item's invoice id and the item's own id.
                                if (StringUtils.equals(e.getLinkedPreInvoiceId(),
                                        f.getLinkedPreInvoiceId()) && StringUtils
                                        .equals(e.getLinkedPreInvoiceItemId(), f.getLinkedPreInvoiceItemId())) {
                                    f.setPreInvoiceId(e.getPreInvoiceId());
                                    f.setPreInvoiceItemId(e.getId());
                                }
                                f.setCreateUserId(createUserId);
                            });
                });
        // 批量插入预制发票关系表数据
        splitPreInvoiceRelatedService.batchInsertPreSalesDetails(preSalesDetails);
        // 获取关联的原票信息
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails =
                generateOriginalEntity(batchNo, preSalesDetails);
        // 批量插入预制发票关联原票信息表
        splitPreInvoiceRelatedService.batchInsertPreOriginalSalesDetails(preOriginalSalesDetails);
    }

    /**
     * Returns the link rows between saved sales details and original sales bill lines for the
     * batch. As side effects, it reorders preSalesDetails in place and, on the older path, reduces
     * amounts on both the details and the fetched source objects.
     */
    private List<InvSellerPreOriginalSalesDetailEntity>
    generateOriginalEntity(Long batchNo, List<InvSellerPreSalesDetailExt> preSalesDetails) {
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails = Lists.newArrayList();
        // One remote query per batch number fetches every source relation. All allocation below
        // works on these in-memory objects.
        BillSourceResponse response = billInvoiceApiClient.queryBillSource(batchNo);
        logger.info("获取原单数据为：{}", JSON.toJSONString(response));
        // Allocation runs only for code 1 with a non-empty result. Otherwise an empty list is
        // returned and no original links are stored.
        if (null != response && null != response.getCode() && response.getCode() == 1
                && CollectionUtils.isNotEmpty(response.getResult())) {
            List<BillSourceRelationship> sourceList = response.getResult();
            // Keys source lines by the target sales bill item id, so a detail finds its sources
            // through its own salesbillItemId. A null target id makes groupingBy throw.
            Map<Long, List<BillSourceRelationship>> sourceMap =
                    sourceList.stream().collect(
                            Collectors.groupingBy(BillSourceRelationship::getTargetSalesbillItemId));
            // Sorts the caller's list in place by salesbillItemId, which must be non-null on every
            // detail. Each link draws down the shared source amounts, so this order decides which
            // details are matched first against a source line.
            preSalesDetails.sort((x,y) -> x.getSalesbillItemId().compareTo(y.getSalesbillItemId()));
            logger.info("排序完的关系数据为：{}", JSON.toJSONString(preSalesDetails));

            // When the switch is on, the sorted details and the source map go to the relation
            // service, and its list is returned directly. The loop below is then skipped.
            if (switchNewCalcMethod) {
                logger.debug("************************使用新的方法计算关系******************");
                return relationService.preInvoiceToOriginalSalesBill(sourceMap, preSalesDetails, userHolderHelper.getCreateUserId());
            }

            // Greedy allocation: each detail, in sorted order, takes amounts from its source lines
            // in the order the query returned them. Because source objects are shared, a detail
            // that comes later sees only what earlier details left.
            preSalesDetails.stream()
                    .forEach(details -> {
                        // A detail whose item id has no source lines contributes no link rows.
                        List<BillSourceRelationship> source = sourceMap.get(details.getSalesbillItemId());
                        logger.info("原单数据为：{}", JSON.toJSONString(source));
                        if (CollectionUtils.isNotEmpty(source)) {
                            for (BillSourceRelationship billSource : source) {
                                logger.info("开始计算原单");
                                // Returns true when the detail has nothing left to allocate. It is
                                // checked before every source line, including the first, so a
                                // detail with all amounts zero or null produces no row.
                                if (validPreSalesDetails(details)) {
                                    logger.info("关系表金额都为0");
                                    break;
                                }
                                // Skips source lines with no positive amount left, for example one
                                // drained by an earlier detail. Such a line does not stop the
                                // search through later lines.
                                if (validBillSource(billSource)) {
                                    logger.info("原单有金额");
                                    InvSellerPreOriginalSalesDetailEntity entity =
                                            new InvSellerPreOriginalSalesDetailEntity();
                                    entity.setBatchNo(batchNo);
                                    entity.setPreInvoiceId(details.getPreInvoiceId());
                                    entity.setPreInvoiceItemId(details.getPreInvoiceItemId());
                                    entity.setOriginalSalesbillId(billSource.getSourceSalesbillId());
                                    entity.setOriginalSalesbillItemId(billSource.getSourceSalesbillItemId());
                                    entity.setOriginalSalesbillNo(billSource.getSalesbillNo());
                                    // The user id is fetched again for each link row rather than
                                    // once per call.
                                    entity.setCreateUserId(userHolderHelper.getCreateUserId());

                                    // Example: detail amountWithoutTax 100 against source lines
                                    // holding 60 and 70. The first row gets 60 and the detail
                                    // falls to 40. The second row gets 40, the detail falls to 0,
                                    // and the second source keeps 30 for any later detail.
                                    calculatedAmount(details, billSource, entity);
                                    preOriginalSalesDetails.add(entity);
                                }
                            }
                        }
                    });
        } else {
            // Reached on a failed call or an empty result. The caller still inserts the empty list
            // that is returned.
            logger.info("获取原单信息失败，失败原因为：{}", JSON.toJSONString(response));
        }
        return preOriginalSalesDetails;
    }

    /**
     * True only when all sixteen amounts are null or not above zero. Example: every amount 0
     * except a deduction of 5 gives false, so the detail is still matched against its sources.
     */
    private boolean validPreSalesDetails(InvSellerPreSalesDetailExt details) {
        boolean valid = ((null == details.getAmountWithoutTax() || details.getAmountWithoutTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getAmountWithTax() || details.getAmountWithTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getTaxAmount() || details.getTaxAmount().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getOutterDiscountTax() || details.getOutterDiscountTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getOutterDiscountWithoutTax() || details.getOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getOutterDiscountWithTax() || details.getOutterDiscountWithTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getOutterPrepayAmountTax() || details.getOutterPrepayAmountTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getOutterPrepayAmountWithoutTax() || details.getOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getOutterPrepayAmountWithTax() || details.getOutterPrepayAmountWithTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getInnerDiscountTax() || details.getInnerDiscountTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getInnerDiscountWithoutTax() || details.getInnerDiscountWithoutTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getInnerDiscountWithTax() || details.getInnerDiscountWithTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getInnerPrepayAmountTax() || details.getInnerPrepayAmountTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getInnerPrepayAmountWithoutTax() || details.getInnerPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getInnerPrepayAmountWithTax() || details.getInnerPrepayAmountWithTax().compareTo(BigDecimal.ZERO) <= 0)
                && (null == details.getDeduction() || details.getDeduction().compareTo(BigDecimal.ZERO) <= 0));
        return valid;
    }

    /**
     * True when any one of the sixteen source amounts is non-null and above zero. A source line
     * with only a positive deduction left therefore still counts.
     */
    private boolean validBillSource(BillSourceRelationship billSource) {
        boolean valid =
                (null != billSource.getSourceAmountWithoutTax() && billSource.getSourceAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getSourceAmountWithTax() && billSource.getSourceAmountWithTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getSourceTaxAmount() && billSource.getSourceTaxAmount().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getOutterDiscountTax() && billSource.getOutterDiscountTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getOutterDiscountWithoutTax() && billSource.getOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getOutterDiscountWithTax() && billSource.getOutterDiscountWithTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getOutterPrepayAmountTax() && billSource.getOutterPrepayAmountTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getOutterPrepayAmountWithoutTax() && billSource.getOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getOutterPrepayAmountWithTax() && billSource.getOutterPrepayAmountWithTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getInnerDiscountTax() && billSource.getInnerDiscountTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getInnerDiscountWithoutTax() && billSource.getInnerDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getInnerDiscountWithTax() && billSource.getInnerDiscountWithTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getInnerPrepayAmountTax() && billSource.getInnerPrepayAmountTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getInnerPrepayAmountWithoutTax() && billSource.getInnerPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getInnerPrepayAmountWithTax() && billSource.getInnerPrepayAmountWithTax().compareTo(BigDecimal.ZERO) > 0)
                        || (null != billSource.getDeductions() && billSource.getDeductions().compareTo(BigDecimal.ZERO) > 0);
        return valid;
    }

    /**
     * Caps each amount on the new link at the smaller of what the sales detail and the source line
     * carry. It then subtracts that capped value from both objects, so later source lines in the
     * loop, and later details sharing this source, see the reduced figures. For example, a detail
     * with amountWithoutTax 100 against a source with 60 gives 60 on the entity, and afterwards
     * the detail holds 40 and the source 0. Every amount on both objects but the deduction, where
     * null counts as zero, must be non-null, because compareTo is called on each pair directly.
     */
    private void calculatedAmount(InvSellerPreSalesDetailExt details, BillSourceRelationship billSource,
                                  InvSellerPreOriginalSalesDetailEntity entity) {

        // When the detail amount is negative, the smaller value is the detail's own. Example:
        // detail -5 against source 10 gives -5 on the entity, after which the detail holds 0 and
        // the source 15.
        entity.setAmountWithoutTax(
                details.getAmountWithoutTax().compareTo(billSource.getSourceAmountWithoutTax()) > 0 ? billSource
                        .getSourceAmountWithoutTax() : details.getAmountWithoutTax());
        details.setAmountWithoutTax(details.getAmountWithoutTax().subtract(entity.getAmountWithoutTax()));
        billSource.setSourceAmountWithoutTax(billSource.getSourceAmountWithoutTax().subtract(entity.getAmountWithoutTax()));

        // Each later block repeats the same cap and subtraction for one amount pair. The pairs are
        // independent, so one amount can be used up on a source line while others on the same line
        // remain.
        entity.setAmountWithTax(
                details.getAmountWithTax().compareTo(billSource.getSourceAmountWithTax()) > 0 ? billSource
                        .getSourceAmountWithTax() : details.getAmountWithTax());
        details.setAmountWithTax(details.getAmountWithTax().subtract(entity.getAmountWithTax()));
        billSource.setSourceAmountWithTax(billSource.getSourceAmountWithTax().subtract(entity.getAmountWithTax()));

        entity.setTaxAmount(
                details.getTaxAmount().compareTo(billSource.getSourceTaxAmount()) > 0 ? billSource
                        .getSourceTaxAmount() : details.getTaxAmount());
        details.setTaxAmount(details.getTaxAmount().subtract(entity.getTaxAmount()));
        billSource.setSourceTaxAmount(billSource.getSourceTaxAmount().subtract(entity.getTaxAmount()));

        entity.setInnerDiscountTax(
                details.getInnerDiscountTax().compareTo(billSource.getInnerDiscountTax()) > 0 ? billSource
                        .getInnerDiscountTax() : details.getInnerDiscountTax());
        details.setInnerDiscountTax(details.getInnerDiscountTax().subtract(entity.getInnerDiscountTax()));
        billSource.setInnerDiscountTax(billSource.getInnerDiscountTax().subtract(entity.getInnerDiscountTax()));

        entity.setInnerDiscountWithoutTax(
                details.getInnerDiscountWithoutTax().compareTo(billSource.getInnerDiscountWithoutTax()) > 0
                        ? billSource.getInnerDiscountWithoutTax() : details.getInnerDiscountWithoutTax());
        details.setInnerDiscountWithoutTax(details.getInnerDiscountWithoutTax().subtract(entity.getInnerDiscountWithoutTax()));
        billSource.setInnerDiscountWithoutTax(billSource.getInnerDiscountWithoutTax().subtract(entity.getInnerDiscountWithoutTax()));

        entity.setInnerDiscountWithTax(
                details.getInnerDiscountWithTax().compareTo(billSource.getInnerDiscountWithTax()) > 0
                        ? billSource.getInnerDiscountWithTax() : details.getInnerDiscountWithTax());
        details.setInnerDiscountWithTax(details.getInnerDiscountWithTax().subtract(entity.getInnerDiscountWithTax()));
        billSource.setInnerDiscountWithTax(billSource.getInnerDiscountWithTax().subtract(entity.getInnerDiscountWithTax()));

        entity.setInnerPrepayAmountTax(
                details.getInnerPrepayAmountTax().compareTo(billSource.getInnerPrepayAmountTax()) > 0 ? billSource
                        .getInnerPrepayAmountTax() : details.getInnerPrepayAmountTax());
        details.setInnerPrepayAmountTax(details.getInnerPrepayAmountTax().subtract(entity.getInnerPrepayAmountTax()));
        billSource.setInnerPrepayAmountTax(billSource.getInnerPrepayAmountTax().subtract(entity.getInnerPrepayAmountTax()));

        entity.setInnerPrepayAmountWithoutTax(
                details.getInnerPrepayAmountWithoutTax().compareTo(billSource.getInnerPrepayAmountWithoutTax()) > 0
                        ? billSource.getInnerPrepayAmountWithoutTax() : details.getInnerPrepayAmountWithoutTax());
        details.setInnerPrepayAmountWithoutTax(details.getInnerPrepayAmountWithoutTax().subtract(entity.getInnerPrepayAmountWithoutTax()));
        billSource.setInnerPrepayAmountWithoutTax(billSource.getInnerPrepayAmountWithoutTax().subtract(entity.getInnerPrepayAmountWithoutTax()));

        entity.setInnerPrepayAmountWithTax(
                details.getInnerPrepayAmountWithTax().compareTo(billSource.getInnerPrepayAmountWithTax()) > 0
                        ? billSource.getInnerPrepayAmountWithTax() : details.getInnerPrepayAmountWithTax());
        details.setInnerPrepayAmountWithTax(details.getInnerPrepayAmountWithTax().subtract(entity.getInnerPrepayAmountWithTax()));
        billSource.setInnerPrepayAmountWithTax(billSource.getInnerPrepayAmountWithTax().subtract(entity.getInnerPrepayAmountWithTax()));

        entity.setOutterDiscountTax(
                details.getOutterDiscountTax().compareTo(billSource.getOutterDiscountTax()) > 0 ? billSource
                        .getOutterDiscountTax() : details.getOutterDiscountTax());
        details.setOutterDiscountTax(details.getOutterDiscountTax().subtract(entity.getOutterDiscountTax()));
        billSource.setOutterDiscountTax(billSource.getOutterDiscountTax().subtract(entity.getOutterDiscountTax()));

        entity.setOutterDiscountWithoutTax(
                details.getOutterDiscountWithoutTax().compareTo(billSource.getOutterDiscountWithoutTax()) > 0
                        ? billSource.getOutterDiscountWithoutTax() : details.getOutterDiscountWithoutTax());
        details.setOutterDiscountWithoutTax(details.getOutterDiscountWithoutTax().subtract(entity.getOutterDiscountWithoutTax()));
        billSource.setOutterDiscountWithoutTax(billSource.getOutterDiscountWithoutTax().subtract(entity.getOutterDiscountWithoutTax()));

        entity.setOutterDiscountWithTax(
                details.getOutterDiscountWithTax().compareTo(billSource.getOutterDiscountWithTax()) > 0
                        ? billSource.getOutterDiscountWithTax() : details.getOutterDiscountWithTax());
        details.setOutterDiscountWithTax(details.getOutterDiscountWithTax().subtract(entity.getOutterDiscountWithTax()));
        billSource.setOutterDiscountWithTax(billSource.getOutterDiscountWithTax().subtract(entity.getOutterDiscountWithTax()));

        entity.setOutterPrepayAmountTax(
                details.getOutterPrepayAmountTax().compareTo(billSource.getOutterPrepayAmountTax()) > 0
                        ? billSource.getOutterPrepayAmountTax() : details.getOutterPrepayAmountTax());
        details.setOutterPrepayAmountTax(details.getOutterPrepayAmountTax().subtract(entity.getOutterPrepayAmountTax()));
        billSource.setOutterPrepayAmountTax(billSource.getOutterPrepayAmountTax().subtract(entity.getOutterPrepayAmountTax()));

        entity.setOutterPrepayAmountWithoutTax(
                details.getOutterPrepayAmountWithoutTax().compareTo(billSource.getOutterPrepayAmountWithoutTax()) > 0
                        ? billSource.getOutterPrepayAmountWithoutTax() : details.getOutterPrepayAmountWithoutTax());
        details.setOutterPrepayAmountWithoutTax(details.getOutterPrepayAmountWithoutTax().subtract(entity.getOutterPrepayAmountWithoutTax()));
        billSource.setOutterPrepayAmountWithoutTax(billSource.getOutterPrepayAmountWithoutTax().subtract(entity.getOutterPrepayAmountWithoutTax()));

        entity.setOutterPrepayAmountWithTax(
                details.getOutterPrepayAmountWithTax().compareTo(billSource.getOutterPrepayAmountWithTax()) > 0
                        ? billSource.getOutterPrepayAmountWithTax() : details.getOutterPrepayAmountWithTax());
        details.setOutterPrepayAmountWithTax(details.getOutterPrepayAmountWithTax().subtract(entity.getOutterPrepayAmountWithTax()));
        billSource.setOutterPrepayAmountWithTax(billSource.getOutterPrepayAmountWithTax().subtract(entity.getOutterPrepayAmountWithTax()));

        // A null deduction is replaced by zero and written back onto both objects. Later checks
        // and calls therefore see zero rather than null.
        details.setDeduction(Optional.ofNullable(details.getDeduction()).orElse(BigDecimal.ZERO));
        billSource.setDeductions(Optional.ofNullable(billSource.getDeductions()).orElse(BigDecimal.ZERO));
        // When the two deductions compare as equal, the detail's value is stored. Example: detail
        // deduction 3 against a null source deduction gives 0 on the entity and leaves the detail
        // at 3.
        entity.setDeduction(
                details.getDeduction().compareTo(billSource.getDeductions()) > 0 ? billSource
                        .getDeductions() : details.getDeduction());
        details.setDeduction(details.getDeduction().subtract(entity.getDeduction()));
        billSource.setDeductions(billSource.getDeductions().subtract(entity.getDeduction()));

    }
}
