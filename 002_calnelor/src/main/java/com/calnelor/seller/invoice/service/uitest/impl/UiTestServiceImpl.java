/*
 * Checks, for UI tests, whether sales bills have reached an expected invoicing state, and answers
 * only with an ok or failed Response. Most checks first map sales bill numbers or ids to
 * pre-invoice ids through the relation data service, passing the current user's group id (null
 * when no user is bound). They then drop pre-invoices in DELETE or ABANDONED status. queryInvoice
 * and abandonOrHCCount search seller invoices for the remaining ids through the query facade,
 * while queryPreInvoice searches pre-invoice documents directly. preInvoiceBuildRedNo instead
 * hands pre-invoice ids to the red-info service.
 */
package com.calnelor.seller.invoice.service.uitest.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedNoRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.red.RedNotificationImportService;
import com.calnelor.seller.invoice.service.uitest.UiTestService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class UiTestServiceImpl implements UiTestService {

    /**
     * These three collaborators are field-injected by Spring, unlike the four final ones that
     * arrive through the constructor.
     */
    @Autowired
    private RedNotificationImportService redNotificationImportService;
    @Autowired
    private EsQueryService esQueryService;
    @Autowired
    private PreInvoiceRedInfoService redInfoService;

    private final InvoiceQueryFacade invoiceQueryFacade;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final PreInvoiceDataService preInvoiceDataService;

    public UiTestServiceImpl(InvoiceQueryFacade invoiceQueryFacade, PreInvoiceRelationDataService preInvoiceRelationDataService,
                             UserInfoHolder<UserInfo> userInfoHolder, PreInvoiceDataService preInvoiceDataService) {
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.userInfoHolder = userInfoHolder;
        this.preInvoiceDataService = preInvoiceDataService;
    }

    @Override
    public Response queryInvoice(List<String> salesNoList) {
        UserInfo userInfo = userInfoHolder.get();
        // Reads only the pre_invoice_id column of relation rows whose sales bill number is in the
        // list, mapped to Long, with the group id passed alongside the criteria.
        List<Long> preInvoiceList = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillNoIn(salesNoList),
                Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null),
                Lists.newArrayList("pre_invoice_id"),
                InvSellerPreBillDetailEntity::getPreInvoiceId);
        // Status 1 is used for this plain lookup. The result is ok when at least one invoice comes
        // back on the first page, and failed when none does or no live pre-invoice remains.
        InvoicePageQueryResult result = queryInvoiceFromES(preInvoiceList, 1);
        if(result == null || CollectionUtils.isEmpty(result.getList())){
            return Response.failed("失败");
        }else{
            return Response.ok("查询成功");
        }
    }

    /**
     * Returns the first page, up to 50 seller invoices, for the given pre-invoice ids and invoice
     * status. Returns null when none of the ids belongs to a pre-invoice outside DELETE and
     * ABANDONED status.
     */
    private InvoicePageQueryResult queryInvoiceFromES(List<Long> preInvoiceIdList, int status) {
        // The parameter is reassigned below, so the lambda captures this effectively final copy
        // instead.
        List<Long> tempPreInvoiceIdList = Lists.newArrayList(preInvoiceIdList);
        preInvoiceIdList = preInvoiceDataService.selectFieldByCondition(criteria ->
                criteria.andIdIn(tempPreInvoiceIdList).andStatusNotIn(
                        Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),
                                PreInvoiceStatusEnum.ABANDONED.getValue())),
                Lists.newArrayList("id"), InvSellerPreInvoiceEntity::getId, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if(CollectionUtils.isEmpty(preInvoiceIdList)){
            return null;
        }
        SellerInvoiceQueryByConditionRequest request = buildRequest(preInvoiceIdList);
        request.setStatus(status);
        request.setPageSize(50);
        request.setPageNo(1);
        // The method name string is passed to the facade together with the page-query function,
        // and callers treat a null from getOrNull as failure.
        return invoiceQueryFacade.getSellerInvoiceByCondition(request,invoiceQueryFacade::getSellerInvoicesForPage, "queryInvoiceFromES").getOrNull();
    }

    /**
     * The seller's request: one group with a single checkbox filter on preInvoiceId; ids become
     * strings, e.g. [12, 34] gives ["12", "34"].
     */
    private SellerInvoiceQueryByConditionRequest buildRequest(List<Long> preInvoiceList){
        List<String> valueList = preInvoiceList.stream().map(item -> item.toString()).collect(Collectors.toList());
        SellerInvoiceQueryByConditionRequest request = new SellerInvoiceQueryByConditionRequest();
        List<List<RequestField>> groups = Lists.newArrayList();
        List<RequestField> filedList = Lists.newArrayList();
        RequestField requestField = new RequestField();
        requestField.setFieldName("preInvoiceId");
        requestField.setFieldQueryType(Operator.checkbox.name());
        requestField.setValue(valueList);
        filedList.add(requestField);
        groups.add(filedList);
        request.setGroups(groups);
        request.setUserRole(UserRole.SELLER.value());
        return request;
    }

    /**
     * hcOrAbandon 2 looks for an invoice in ABANDON status, and any other value looks for one
     * whose color is HC. The answer is ok as soon as one match appears among the first 50 invoices
     * returned.
     */
    @Override
    public Response abandonOrHCCount(long salesbillId, int hcOrAbandon) {
        UserInfo userInfo = userInfoHolder.get();
        List<Long> preInvoiceIdList = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdEqualTo(salesbillId),
                Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null),
                Lists.newArrayList("pre_invoice_id"),
                InvSellerPreBillDetailEntity::getPreInvoiceId);
        // hcOrAbandon 2 searches with status 0 and any other value with status 1, so for example 3
        // behaves like 1.
        InvoicePageQueryResult result = queryInvoiceFromES(preInvoiceIdList, hcOrAbandon == 2? 0 : 1);
        // Null means no live pre-invoice ids or no facade result. An empty list still continues
        // and ends in failed below.
        if(result == null){
            return Response.failed("失败");
        }
        if(hcOrAbandon == 2){
            //作废
            List<SellerInvoiceInfo> list = result.getList();
            for (SellerInvoiceInfo invoice : list) {
                // The comparison uses equals, so a null invoice status never matches.
                if(InvoiceStatus.ABANDON.value().equals(invoice.getStatus())){
                    return Response.ok("");
                }
            }
            //没数据
            return Response.failed("");

        }else{
            //红冲
            for (SellerInvoiceInfo invoiceInfo : result.getList()) {
                // The match ignores case, so "hc" counts like "HC". A null color is not a match.
                if(InvoiceColor.HC.value().equalsIgnoreCase(invoiceInfo.getInvoiceColor())){
                    return Response.ok("");
                }
            }
            //没数据
            return Response.failed("");
        }
    }

    /**
     * Returns ok only when every live pre-invoice linked to the given sales bill ids is found by
     * the search as a pending invoice for the seller role.
     */
    @Override
    public Response queryPreInvoice(List<Long> billIdList) {
        UserInfo userInfo = userInfoHolder.get();
        List<Long> preInvoiceIdList = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIdList),
                Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null),
                Lists.newArrayList("pre_invoice_id"),
                InvSellerPreBillDetailEntity::getPreInvoiceId);
        // Without any linked pre-invoice the check fails early, before the status filter runs.
        if(CollectionUtils.isEmpty(preInvoiceIdList)){
            return Response.failed("失败");
        }
        // The next statement reassigns preInvoiceIdList, so the lambda needs this copy to capture.
        List<Long> tempPreInvoiceIdList = Lists.newArrayList(preInvoiceIdList);
        preInvoiceIdList = preInvoiceDataService.selectFieldByCondition(criteria ->
                criteria.andIdIn(tempPreInvoiceIdList).andStatusNotIn(
                        Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),
                                PreInvoiceStatusEnum.ABANDONED.getValue())),
                Lists.newArrayList("id"), InvSellerPreInvoiceEntity::getId, Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null));
        // Ids become strings for the checkbox filter, e.g. 7 and 9 give "7" and "9".
        List<String> valueList = preInvoiceIdList.stream().map(String::valueOf).collect(Collectors.toList());

        // Uses the same single-group checkbox shape as buildRequest, but on field "id", with the
        // pending-invoice status and seller role set on the condition itself.
        PreInvoiceQueryCondition condition = new PreInvoiceQueryCondition();
        condition.setPreInvoiceStatus(PreInvoiceStatusEnum.PENDING_INVOICE);
        condition.setUserRole(UserRole.SELLER);
        List<List<RequestField>> groups = Lists.newArrayList();
        List<RequestField> filedList = Lists.newArrayList();
        RequestField requestField = new RequestField();
        requestField.setFieldName("id");
        requestField.setFieldQueryType(Operator.checkbox.name());
        requestField.setValue(valueList);
        filedList.add(requestField);
        groups.add(filedList);
        condition.setSearchGroup(groups);
        ResPageList<PreInvoiceDocument> response = esQueryService.queryPreInvoiceFromEs(condition, false);
        // Success needs the hit count to equal the id count: for ids 7 and 9, two documents give
        // ok and one gives failed. If the status filter left no ids, an empty non-null list also
        // gives ok.
        if(response != null && response.getList() != null && response.getList().size() == valueList.size()){
            return Response.ok("");
        }
        return Response.failed("");
    }

    /**
     * The group id is null when no user is bound. Ok is returned whenever the red-info call
     * returns without throwing.
     */
    @Override
    public Response preInvoiceBuildRedNo(@RequestBody PreInvoiceRedNoRequest request) {
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        redInfoService.checkAndSyncToRedInfoTableNoByPreInvoiceIds(request.getPreInvoiceIds(), sellerGroupId);
        return Response.ok("成功");
    }
}
