package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResult;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import io.vavr.Tuple2;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Queries pre-invoices linked to a sales bill: those still pending invoicing, and the invoices
 * issued from pre-invoices that have been invoiced, abandoned or deleted.
 */
@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    private final PreInvoiceConverter preInvoiceConverter;

    private final InvoiceMapper invoiceMapper;

    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    private final PreInvoiceManager preInvoiceManager;

    private final PreInvoiceDataService preInvoiceDataService;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * 查询可开发票
     *
     * @param billNoRequest
     */
    public Response queryCanMakeOutInvoice(BillNoRequest billNoRequest) {
        // A missing user yields a null group id, which is passed on unchanged as the group scope
        // of each query.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // Relation rows tie the sales bill number to its pre-invoices. With no rows the call fails
        // early instead of querying with an empty id list.
        List<InvSellerPreOriginalSalesDetailEntity> entityList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria ->
                criteria.andOriginalSalesbillNoEqualTo(billNoRequest.getSalesBillNo()), sellerGroupId);
        if (CollectionUtils.isEmpty(entityList)) {
            return Response.failed("单号不存在预制发票!");
        }

        Integer pageNo = billNoRequest.getPageNo();
        Integer pageSize = billNoRequest.getPageSize();
        // Missing paging values default to page 1 with 10 rows.
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 10 : pageSize;

        // Only pre-invoices still pending invoicing are returned, and paging applies after that
        // filter. The total count in the tuple is not put into the response.
        Tuple2<Long, List<InvSellerPreInvoiceEntity>> tupleResult = preInvoiceDataService.queryPage(criteria ->
                criteria.andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                        .andIdIn(entityList.stream().map(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId).collect(Collectors.toList())), pageNo, pageSize, sellerGroupId);
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = tupleResult._2();

        List<SellerPreInvoice> preInvoices = sellerPreInvoiceEntityList.stream().map(preInvoiceConverter::convertToSellerPreInvoice).collect(Collectors.toList());

        Response response = Response.ok("成功", preInvoices);
        return response;
    }

    /**
     * @param billNoRequest
     * @param response
     */
    private boolean queryPreInvoice(BillNoRequest billNoRequest, NotMakeOutInvoiceResponse response) {
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreOriginalSalesDetailEntity> entityList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria ->
                criteria.andOriginalSalesbillIdEqualTo(billNoRequest.getBillNo()), sellerGroupId);
        if (CollectionUtils.isEmpty(entityList)) {
            throw new TipsException("单号不存在预制发票!");
        }

        Integer pageNo = billNoRequest.getPageNo();
        Integer pageSize = billNoRequest.getPageSize();
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 10 : pageSize;

        Tuple2<Long, List<InvSellerPreInvoiceEntity>> tupleResult = preInvoiceDataService.queryPage(criteria ->
                criteria.andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                        .andIdIn(entityList.stream().map(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId).collect(Collectors.toList())), pageNo, pageSize, sellerGroupId);
        long totalCount = tupleResult._1();
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = tupleResult._2();

        List<PreInvoiceInfoPolling> preInvoices = new ArrayList<>();
        BigDecimal totalAmountWithTax = new BigDecimal("0");
        BigDecimal totalAmountWithoutTax = new BigDecimal("0");

        for (InvSellerPreInvoiceEntity preInvoiceEntity : sellerPreInvoiceEntityList) {
            List<InvSellerPreInvoiceItemEntity> itemEntityList = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId());
            PreInvoice preInvoice = preInvoiceManager.fillPreInvoiceInfo(preInvoiceEntity, itemEntityList, "");
            PreInvoicePolling preInvoiceInfo = new PreInvoicePolling();
            BeanUtils.copyProperties(preInvoice, preInvoiceInfo);

            PreInvoiceInfoPolling preInvoiceInfoPolling = new PreInvoiceInfoPolling();
            preInvoiceInfoPolling.setPreInvoiceInfo(preInvoiceInfo);
            preInvoiceInfoPolling.setPreInvoiceDetails(preInvoice.getPreInvoiceDetails());
            preInvoices.add(preInvoiceInfoPolling);
            // The sums cover only the pre-invoices on the current page, not every page behind the
            // total count.
            totalAmountWithTax = totalAmountWithTax.add(preInvoiceEntity.getAmountWithTax());
            totalAmountWithoutTax = totalAmountWithoutTax.add(preInvoiceEntity.getAmountWithoutTax());
        }
        response.getResult().setPreInvoices(preInvoices);
        response.getResult().setTotal(totalCount);
        // Rounded half up to two decimals, e.g. 10.005 becomes "10.01".
        response.getResult().setTotalTaxAmount(totalAmountWithTax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        response.getResult().setTotalWithoutAmount(totalAmountWithoutTax.setScale(2, RoundingMode.HALF_UP).toEngineeringString());
        // The batch number comes from the first relation row only. Concatenating with "" makes it
        // a string, so a null batch number becomes the text "null" and does not reach ImmutableMap
        // as null.
        Map<String, Object> condition = ImmutableMap.of("batchNo", entityList.get(0).getBatchNo() + "");
        response.getResult().setCondition(condition);
        return false;
    }

    /**
     * 查询已开发票
     *
     * @param billNoRequest
     */
    public MakeOutInvoiceResponse queryMakeOutInvoice(BillNoRequest billNoRequest) {
        // Times the whole lookup and logs the time only on the normal path.
        Stopwatch stopwatch = Stopwatch.createStarted();
        MakeOutInvoiceResponse response = new MakeOutInvoiceResponse();
        response.setCode(BaseResponse.OK);
        MakeOutInvoiceResult result = new MakeOutInvoiceResult();

        List<InvSellerPreBillDetailEntity> entityList = preInvoiceRelationDataService.queryPreBillByCondition(criteria ->
                criteria.andSalesbillIdEqualTo(billNoRequest.getBillNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (CollectionUtils.isEmpty(entityList)) {
            throw new TipsException("单号不存在预制发票!");
        }

        // A true return means no pre-invoice for this bill has reached a finished state. The
        // caller then returns the empty response, so no condition or timing log is produced. Page
        // number and size are passed on without the defaults used by the other queries.
        if (queryInvoiceList(result,
                entityList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).collect(Collectors.toList()),
                billNoRequest.getPageNo(), billNoRequest.getPageSize())) {
            return MakeOutInvoiceResponse.createEmptyResponse();
        }

        // ImmutableMap.of rejects null values, so the first relation row must carry a non-null
        // batch number here. Only that first row's batch number is used.
        Map<String, Object> condition = ImmutableMap.of("batchNo", entityList.get(0).getBatchNo());

        result.setCondition(condition);
        response.setResult(result);

        stopwatch.stop();
        log.info("queryMakeOutInvoice cost time {}", stopwatch);
        return response;
    }


    /**
     * 拼装发票信息
     *
     * @param result
     * @param preInvoiceIds
     * @return
     */
    private boolean queryInvoiceList(MakeOutInvoiceResult result, List<Long> preInvoiceIds, Integer pageNo, Integer pageSize) {
        Stopwatch stopwatch = Stopwatch.createStarted();
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // Loads every linked pre-invoice in the invoiced, abandoned or deleted state, without
        // paging. Paging applies only to the invoice query below.
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria ->
                                criteria.andStatusIn(Arrays.asList(PreInvoiceStatusEnum.INVOICED.getValue(),
                                        PreInvoiceStatusEnum.ABANDONED.getValue(),
                                        PreInvoiceStatusEnum.DELETE.getValue()))
                                        .andIdIn(preInvoiceIds)
                , sellerGroupId);

        if (CollectionUtils.isEmpty(sellerPreInvoiceEntityList)) {
            return true;
        }
        // Invoices are paged, so the returned total counts invoices, not pre-invoices.
        Tuple2<Long, List<InvSellerInvoiceEntity>> tupleResult = sellerInvoiceDataService.queryPage(criteria ->
                        criteria.andPreInvoiceIdIn(sellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()))
                                .andStatusIn(Arrays.asList(InvoiceStatus.NORMAL.value(), InvoiceStatus.ABANDON.value(), InvoiceStatus.DELETE.value()))
                , pageNo, pageSize, sellerGroupId);
        long totalCount = tupleResult._1();

        List<InvSellerInvoiceEntity> sellerInvoiceEntityList = tupleResult._2();

        List<QuerySellerInvoice> invoices = new ArrayList<>(sellerInvoiceEntityList.size());

        BigDecimal amountWithTax = BigDecimal.ZERO;
        BigDecimal amountWithoutTax = BigDecimal.ZERO;
        for (InvSellerInvoiceEntity sellerInvoiceEntity : sellerInvoiceEntityList) {
            QuerySellerInvoice querySellerInvoice = new QuerySellerInvoice();
            SellerInvoiceInfo invoiceInfo = invoiceMapper.invoiceEntityToInfo(sellerInvoiceEntity);
            querySellerInvoice.setInvoice(invoiceInfo);
            invoiceInfo.setTaxAmountStr(invoiceInfo.getTaxAmount().toString());
            List<InvSellerInvoiceItemEntity> entityList = sellerInvoiceItemDataService.queryItemByInvoiceId(sellerInvoiceEntity.getId(), sellerInvoiceEntity.getSellerGroupId());
            generatorInvoiceDiscount(querySellerInvoice, entityList);
            invoices.add(querySellerInvoice);

            // Abandoned invoices are still listed but left out of both totals; deleted invoices
            // are listed and counted in the totals.
            if (!InvoiceStatus.ABANDON.value().equals(sellerInvoiceEntity.getStatus())) {
                amountWithTax = amountWithTax.add(sellerInvoiceEntity.getAmountWithTax());
                amountWithoutTax = amountWithoutTax.add(sellerInvoiceEntity.getAmountWithoutTax());
            }
        }


        result.setTotal(totalCount);
        result.setInvoices(invoices);
        // Totals are rounded half up to two places, e.g. 3.14159 becomes "3.14". Like the sums,
        // they cover only the current page.
        result.setTotalWithoutAmount(amountWithoutTax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.setTotalTaxAmount(amountWithTax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        stopwatch.stop();
        log.info("queryInvoiceList cost time {}", stopwatch);
        return false;
    }

    /**
     * Copies the mapped invoice info back into a fresh entity so the manager can rebuild the
     * invoice info. The empty itemList is handed to the manager and then set as the items.
     */
    private void generatorInvoiceDiscount(QuerySellerInvoice querySellerInvoice, List<InvSellerInvoiceItemEntity> entityList) {
        List<InvoiceItem> itemList = Lists.newArrayList();
        //组装发票行信息,并生成折扣行
        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
        com.calnelor.xplatframework.common.util.BeanUtils.copyProperties(querySellerInvoice.getInvoice(), invSellerInvoiceEntity);
        SellerInvoiceInfo sellerInvoiceInfo = sellerInvoiceManager.fillSellerInvoiceInfo(invSellerInvoiceEntity, entityList, itemList);
        // The invoice info mapped in queryInvoiceList is replaced by what the manager returns.
        querySellerInvoice.setInvoice(sellerInvoiceInfo);
        querySellerInvoice.setItems(itemList);
    }

}
