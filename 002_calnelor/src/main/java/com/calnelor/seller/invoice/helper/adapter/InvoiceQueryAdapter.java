/*
 * Loads seller invoices and pre-invoices through the data services and shapes them for callers.
 * queryPreInvoiceDetailsById reads a pre-invoice header and then its items, which are keyed by the
 * header's own seller group. querySalesMatchInvoicesByPage builds filter criteria from the request
 * and fetches one page scoped to the current user's group. For each invoice it loads the items,
 * copies them into client item models, prefixes any deduction total to the remark and lets the
 * convert service fill the tax strings. Response code 0 with a message marks an empty id list or
 * an empty page, and 1 marks a filled result.
 */
package com.calnelor.seller.invoice.helper.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleIResult;
import com.calnelor.seller.invoice.client.model.QueryInvoicesResponse;
import com.calnelor.seller.invoice.client.model.QuerySalesMatchInvoicesRequest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class InvoiceQueryAdapter {

    private static final Logger log = LoggerFactory.getLogger(InvoiceQueryAdapter.class);
    private final SellerPreInvoiceConvertService sellerPreInvoiceConvertService;
    /**
     * Supplies the current user, whose group id scopes the page query; with no user, null is
     * passed as the group.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * 查询预制发票及其明细
     */
    public Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> queryPreInvoiceDetailsById(
            Long preInvoiceId, List<Long> sellerGroupIdList) {
        // The caller's seller group id list is passed straight to the header lookup, so a header
        // outside those groups is expected to come back null.
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupIdList);

        // Returns null rather than a tuple, so callers must null-check before reading _1 or _2.
        if (Objects.isNull(preInvoiceEntity)) {
            return null;
        }

        // Items are queried with the group id stored on the found header, not with the caller's
        // list, so they come from the group that owns the header.
        List<InvSellerPreInvoiceItemEntity> itemEntityList = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceId
                , preInvoiceEntity.getSellerGroupId());

        return Tuple.of(preInvoiceEntity, itemEntityList);
    }

    /**
     * Pages over invoices chosen by id, with optional extra filters, and returns each invoice
     * together with its converted items and the total hit count.
     */
    public QueryInvoicesResponse querySalesMatchInvoicesByPage(QuerySalesMatchInvoicesRequest querySalesMatchInvoicesRequest) {
        QueryInvoicesResponse response = new QueryInvoicesResponse();
        // A null or empty id list stops here before any query, because the id filter below is
        // mandatory.
        if (CollectionUtils.isEmpty(querySalesMatchInvoicesRequest.getInvoiceIds())) {
            response.setCode(0);
            response.setMessage("发票id不能为空[invoiceIds 为空]");
            return response;
        }

        QueryInvoicesBySaleIResult result = new QueryInvoicesBySaleIResult();
        // Set to 1 up front; the empty-page path below overwrites it with 0.
        response.setCode(1);

        List<QuerySellerInvoice> querySellerInvoices = Lists.newArrayList();
        Tuple2<Long, List<InvSellerInvoiceEntity>> tupleResult = sellerInvoiceDataService
                .queryPage(criteria -> {
                    criteria.andIdIn(querySalesMatchInvoicesRequest.getInvoiceIds());
                    if (StringUtils.isNotBlank(querySalesMatchInvoicesRequest.getInvoiceNo())) {
                        criteria.andInvoiceNoEqualTo(querySalesMatchInvoicesRequest.getInvoiceNo());
                    }
                    if (StringUtils.isNotBlank(querySalesMatchInvoicesRequest.getInvoiceCode())) {
                        criteria.andInvoiceCodeEqualTo(querySalesMatchInvoicesRequest.getInvoiceCode());
                    }
                    if (null != querySalesMatchInvoicesRequest.getRecogResponseTimeStart()) {
                        criteria.andPaperDrawDateGreaterThanOrEqualTo(querySalesMatchInvoicesRequest.getRecogResponseTimeStart());
                    }
                    if (null != querySalesMatchInvoicesRequest.getRecogResponseTimeEnd()) {
                        criteria.andPaperDrawDateLessThanOrEqualTo(querySalesMatchInvoicesRequest.getRecogResponseTimeEnd());
                    }
                },
                        querySalesMatchInvoicesRequest.getPageNo(),
                        querySalesMatchInvoicesRequest.getPageSize(),
                        Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // Total reported by the service for paging, which can exceed the size of this page.
        long count = tupleResult._1;
        List<InvSellerInvoiceEntity> invoices = tupleResult._2;
        // Serializes the whole page to JSON for the log, items excluded.
        log.info("queryBillMatchInvoicesByPage 查询结果：{}", JsonUtils.writeObjectToFastJson(invoices));

        // An empty page returns code 0 with no result object, even though the id list was valid.
        if (CollectionUtils.isEmpty(invoices)) {
            response.setCode(0);
            response.setMessage("查询的发票不存在");
            return response;
        }

        QuerySellerInvoice querySellerInvoice = null;
        for (InvSellerInvoiceEntity invoice : invoices) {
            querySellerInvoice = new QuerySellerInvoice();
            // A JSON round trip copies every field whose name matches into SellerInvoiceInfo;
            // fields with no matching name are dropped.
            SellerInvoiceInfo sellerInvoiceInfo = JSON.parseObject(JSON.toJSONString(invoice), SellerInvoiceInfo.class);
            // 发票明细
            List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = sellerInvoiceItemDataService
                    .queryItemByInvoiceId(invoice.getId(), invoice.getSellerGroupId());
            // Starts empty so an invoice without items still gets a non-null list, and the remark
            // and tax steps below are skipped for it.
            List<InvoiceItem> invoiceItemList = Lists.newArrayList();
            if (!CollectionUtils.isEmpty(invSellerInvoiceItemEntityList)) {
                invSellerInvoiceItemEntityList.forEach(itemInfo -> {
                    InvoiceItem invoiceItem = new InvoiceItem();
                    // Copies matching properties from each stored item into the client item,
                    // keeping item order.
                    BeanUtils.copyProperties(itemInfo, invoiceItem);
                    invoiceItemList.add(invoiceItem);
                });
                // 差额征税：汇总明细扣除额并写入备注
                BigDecimal deductionAmount = invSellerInvoiceItemEntityList.stream().map(InvSellerInvoiceItemEntity::getDeduction)
                        .filter(Objects::nonNull)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // Only a positive total is prefixed to the remark. For example, item deductions
                // 30.00 and null give "差额征税: 30.00 " followed by the stored remark, and a
                // null remark adds nothing after that prefix.
                if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
                    // compareTo ignores scale, so a total of 0.00 counts as zero and leaves the
                    // remark unchanged.
                    sellerInvoiceInfo.setRemark("差额征税: " + deductionAmount + " " + StringUtils.defaultString(sellerInvoiceInfo.getRemark()));
                }
                // Runs after the remark change and only when items exist, given the converted
                // items rather than the stored entities.
                sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo, invoiceItemList);
            }
            querySellerInvoice.setInvoice(sellerInvoiceInfo);
            querySellerInvoice.setItems(invoiceItemList);
            querySellerInvoices.add(querySellerInvoice);
        }
        result.setInvoices(querySellerInvoices);
        // Uses the service count, not the number of converted invoices.
        result.setTotalNum(count);
        response.setResult(result);
        return response;
    }

    /**
     * All collaborators come in through this constructor and are held in final fields.
     */
    public InvoiceQueryAdapter(final SellerPreInvoiceConvertService sellerPreInvoiceConvertService, 
    final UserInfoHolder<UserInfo> userInfoHolder, 
    final SellerInvoiceItemDataService sellerInvoiceItemDataService, 
    final PreInvoiceItemDataService preInvoiceItemDataService, 
    final SellerInvoiceDataService sellerInvoiceDataService, 
    final PreInvoiceDataService preInvoiceDataService) {
        this.sellerPreInvoiceConvertService = sellerPreInvoiceConvertService;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceDataService = preInvoiceDataService;
    }

}
