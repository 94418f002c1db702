/*
 * Looks up bills and bill items for invoices through the bill API client, cuts each fetched list
 * into one page in memory, and copies the entries into client models with a fastjson round trip.
 * It also decides whether bills may be released and sends release notices after invoice red-flush
 * or abandon operations. Each query method makes one remote call and keeps no state between calls.
 * canReleaseBillByInvoiceList checks whether other invoices in the same batches still block a
 * release. releaseInvoiceBillsByInvoiceIds runs asynchronously, gathers the notice data, picks the
 * send call by operation type, and logs failures rather than throwing them.
 */
package com.calnelor.seller.invoice.helper.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillQueryItemResponse;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillItem;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.InvoiceMatchedBillRequest;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.BillInfo;
import com.calnelor.seller.invoice.client.model.BillItem;
import com.calnelor.seller.invoice.client.model.InvoiceOperation;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResult;
import com.calnelor.seller.invoice.client.model.QueryInvoiceBillsResult;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.models.businessdomian.NoticeBillRelease;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.bill.NoticeBillReleaseServiceKt;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class InvoiceBillsAndDetailsAdapter {

    private static final Logger log = LoggerFactory.getLogger(InvoiceBillsAndDetailsAdapter.class);

    private final BillInvoiceApiClient billInvoiceApi;
    private final NoticeBillReleaseServiceKt noticeBillReleaseServiceKt;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final PreInvoiceDataService preInvoiceDataService;

    public InvoiceBillsAndDetailsAdapter(BillInvoiceApiClient billInvoiceApi,
                                         NoticeBillReleaseServiceKt noticeBillReleaseServiceKt,
                                         SellerInvoiceDataService sellerInvoiceDataService,
                                         UserInfoHolder<UserInfo> userInfoHolder,
                                         PreInvoiceDataService preInvoiceDataService) {
        this.billInvoiceApi = billInvoiceApi;
        this.noticeBillReleaseServiceKt = noticeBillReleaseServiceKt;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.preInvoiceDataService = preInvoiceDataService;
    }

    /**
     * Pages over bills fetched by id, using page 1 and 20 per page when none is given. When fewer
     * bills than pageSize come back, the whole list is returned for any pageNo; otherwise the
     * requested slice is cut. In both cases the total is the full fetched count, not the page
     * length.
     */
    public ShowInvoiceBillsResponse queryBillsForPagenationByInvoiceId(List<Long> billIdList, Integer pageNo, Integer pageSize) {
        log.info("queryBillsForPagenationByInvoiceId billIdList {}" , billIdList);

        ShowInvoiceBillsResponse showInvoiceBillsResponse = new ShowInvoiceBillsResponse();
        QueryInvoiceBillsResult queryInvoiceBillsResult = new QueryInvoiceBillsResult();

        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 20 : pageSize;

        List<InvoiceBillMain> billList = Lists.newArrayList() ;
        List<BillInfo> billInfos = Lists.newArrayList();

        BillQueryResponse billQueryResponse = null;

        //过滤掉为空或0的 billId
        billIdList = billIdList.stream().filter(id -> {
            return null != id && id != 0l;
        }).collect(Collectors.toList());

        // If every id was null or 0, no call is made and the response stays null. The method then
        // reaches the failure branch with code 0 and the error message, not an empty page.
        if(!CollectionUtils.isEmpty(billIdList)){
            billQueryResponse = this.billInvoiceApi.queryBillByIds(billIdList);
        }

        // Only result code 1 counts as success; any other code, or no response at all, is reported
        // as a failure.
        if(Objects.nonNull(billQueryResponse)  && billQueryResponse.getCode() == 1){
            billList = billQueryResponse.getResult();
            int total = billList.size();
            // Parsing the concatenated string only widens the int count to a long.
            queryInvoiceBillsResult.setTotal(Long.parseLong("" + total));
            if(total < pageSize){
                // The fastjson serialize-and-parse round trip copies each InvoiceBillMain into a
                // BillInfo by matching JSON property names, and properties that BillInfo lacks are
                // dropped.
                billInfos = JSON.parseArray(JSON.toJSONString(billList), BillInfo.class);
            }else{
                // pageNo 3, pageSize 20, total 45 gives fromIndex 40 and toIndex min(59, 44) = 44,
                // so subList(40, 45) holds the last 5 bills. A pageNo past the last page (or zero)
                // gives an empty page.
                int fromIndex = Math.min(Math.max((pageNo - 1) * pageSize, 0), total);
                int toIndex = Math.min(pageNo * pageSize - 1 , total - 1);
                // toIndex is inclusive, hence the +1 for subList's exclusive end.
                billInfos = JSON.parseArray(JSON.toJSONString(billList.subList(fromIndex, toIndex + 1)), BillInfo.class);
            }

            //替换返回给前端的订单号
            if(!CollectionUtils.isEmpty(billInfos)){
                // Only the bills in the returned page are rewritten: each sales bill number goes
                // through SellerInvoiceUtil.replaceBillNo together with the bill's system origin
                // type.
                billInfos.forEach( r -> {
                    r.setSalesbillNo(
                            SellerInvoiceUtil.replaceBillNo(r.getSalesbillNo(),r.getSystemOrigType())
                    );
                });
            }

            queryInvoiceBillsResult.setList(billInfos);
            showInvoiceBillsResponse.setResult(queryInvoiceBillsResult);
        }else{
            showInvoiceBillsResponse.setCode(0);
            showInvoiceBillsResponse.setMessage("对不起，订单查询失败");
        }
        return showInvoiceBillsResponse;
    }

    /**
     * Uses the same paging as queryBillsForPagenationByInvoiceId, but the bills come from the
     * invoice-matched query with usingStatus 0. A result code other than 1 becomes a response with
     * the Response.OK code, total 0 and a null list, instead of an error message.
     */
    public ShowInvoiceBillsResponse queryInvoiceMatchedBills(Long invoiceId, Integer pageNo, Integer pageSize) {

        ShowInvoiceBillsResponse showInvoiceBillsResponse = new ShowInvoiceBillsResponse();
        QueryInvoiceBillsResult queryInvoiceBillsResult = new QueryInvoiceBillsResult();

        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 20 : pageSize;

        List<InvoiceBillMain> billList = Lists.newArrayList() ;
        List<BillInfo> billInfos = Lists.newArrayList();

        InvoiceMatchedBillRequest invoiceMatchedBillRequest = new InvoiceMatchedBillRequest();
        invoiceMatchedBillRequest.setInvoiceId(invoiceId);
        invoiceMatchedBillRequest.setUsingStatus(0);

        BillQueryResponse billQueryResponse = this.billInvoiceApi.queryInvoiceMatchedBill(invoiceMatchedBillRequest);
        if(billQueryResponse.getCode() == 1){
            billList = billQueryResponse.getResult();
            int total = billList.size();
            queryInvoiceBillsResult.setTotal(Long.parseLong("" + total));
            if(total < pageSize){
                billInfos = JSON.parseArray(JSON.toJSONString(billList), BillInfo.class);
            }else{

                int fromIndex = Math.min(Math.max((pageNo - 1) *pageSize, 0), total);
                // Equivalent to min(pageNo * pageSize - 1, total - 1). With pageNo 2, pageSize 20
                // and total 30, toIndex is 29, so the page holds bills 20 to 29.
                int toIndex = pageNo * pageSize - 1 > total-1  ? total-1 : (pageNo * pageSize - 1);
                billInfos = JSON.parseArray(JSON.toJSONString(billList.subList(fromIndex, toIndex + 1)), BillInfo.class);
            }

            //替换返回给前端的订单号
            if(!CollectionUtils.isEmpty(billInfos)){
                billInfos.forEach( r -> {
                    r.setSalesbillNo(
                            SellerInvoiceUtil.replaceBillNo(r.getSalesbillNo(),r.getSystemOrigType())
                    );
                });
            }

            queryInvoiceBillsResult.setList(billInfos);
            showInvoiceBillsResponse.setResult(queryInvoiceBillsResult);
        }else{
            showInvoiceBillsResponse.setCode(Response.OK);
            QueryInvoiceBillsResult result = new QueryInvoiceBillsResult();
            result.setTotal(0L);
            result.setList(null);
            showInvoiceBillsResponse.setResult(result);
        }
        return showInvoiceBillsResponse;
    }

    /**
     * Pages over the items of a single bill, with three outcomes. An explicit Fail code gives a
     * success-coded empty result. Any other code than 1, or an empty item list, gives code 0 with
     * a no-more-data message. Otherwise the page is returned with the full item count as total.
     */
    public QueryBillDetailsResponse getBillDetailsForPagenationByBillId(QueryBillDetailsRequest queryBillDetailsRequest) {

        QueryBillDetailsResponse queryBillDetailsResponse = new QueryBillDetailsResponse();
        QueryBillDetailsResult queryBillDetailsResult = new QueryBillDetailsResult();

        Long billId = queryBillDetailsRequest.getBillId();
        int pageNo = queryBillDetailsRequest.getPageNo() == null ? 1 : queryBillDetailsRequest.getPageNo();
        int pageSize = queryBillDetailsRequest.getPageSize() == null ? 20 : queryBillDetailsRequest.getPageSize();

        //1、获取所有订单明细
        BillQueryItemResponse billQueryResponse = this.billInvoiceApi.queryBillItemById(billId);

        if(BillQueryItemResponse.Fail.equals(billQueryResponse.getCode())){
            //查询失败时返回空结果
            queryBillDetailsResponse.setCode(Response.OK);
            QueryBillDetailsResult result = new QueryBillDetailsResult();
            result.setTotal(0L);
            result.setList(null);
            queryBillDetailsResponse.setResult(result);
            return queryBillDetailsResponse;
        }

        List<InvoiceBillItem> billItemList = Lists.newArrayList() ;
        List<BillItem> billItems = Lists.newArrayList();

        // A code that is neither Fail nor 1 leaves the list empty, so it ends in the no-more-data
        // branch below.
        if(billQueryResponse.getCode() == 1){
            billItemList = billQueryResponse.getResult();
        }

        if(CollectionUtils.isEmpty(billItemList)){
            queryBillDetailsResponse.setCode(0);
            queryBillDetailsResponse.setMessage("没有更多数据");
            return queryBillDetailsResponse;
        }

        int total = billItemList.size();
        log.info("bill item total:{}", total);
        queryBillDetailsResult.setTotal(Long.parseLong(""+total));

        // Unlike the two bill queries this test uses <=, so a list of exactly pageSize items is
        // returned whole for every pageNo. For example, 20 items with pageSize 20 and pageNo 2
        // still return all 20.
        if(total <= pageSize){
            billItems = JSON.parseArray(JSON.toJSONString(billItemList), BillItem.class);
        }else{

            int fromIndex = Math.min(Math.max((pageNo - 1) * pageSize, 0), total);
            int toIndex = pageNo * pageSize - 1 > total-1  ? total-1 : (pageNo * pageSize - 1);
            //截取返回
            List<InvoiceBillItem> tempItems = billItemList.subList(fromIndex, toIndex+1);
            // Empty for a page past the last one or page zero: 40 items, pageSize 20, pageNo 3
            // gives subList(40, 40), and so does pageNo 4.
            if(CollectionUtils.isEmpty(tempItems)){
                queryBillDetailsResponse.setCode(0);
                queryBillDetailsResponse.setMessage("没有更多数据");
                return queryBillDetailsResponse;
            }
            // Converts the page to BillItem through the same JSON round trip used for bills.
            billItems = JSON.parseArray(JSON.toJSONString(billItemList.subList(fromIndex, toIndex+1)), BillItem.class);
        }

        queryBillDetailsResult.setList(billItems);
        queryBillDetailsResponse.setResult(queryBillDetailsResult);
        return queryBillDetailsResponse;
    }


    /**
     * 通知订单发货属性变更通知
     * @param preInvIds
     * @param serialNo 接口流水号
     * @param operationType
     * @param preInvoiceReleaseType
     * @param voidBillEntity
     * @param operationName
     * @param sellerGroupId
     * @param userId
     */
    @Async("defaultThreadPool")
    public void releaseInvoiceBillsByInvoiceIds(List<Long> preInvIds, String serialNo, InvoiceOperation operationType, PreInvoiceReleaseType preInvoiceReleaseType,
                                                InvSellerInvoiceVoidBillEntity voidBillEntity, String operationName, Long sellerGroupId, Long userId) {

        // When called through the Spring bean proxy, this runs on the defaultThreadPool executor,
        // so the caller gets no result and any exception is only logged by the catch below.
        log.info("releaseInvoiceBillsByInvoiceIds txId = {}, operationType = {}, releaseType = {} , invoice release bill notice begining ..." , serialNo, operationType, preInvoiceReleaseType);

        // A null or empty id list sends nothing, although the begin log above has already been
        // written.
        if(CollectionUtils.isEmpty(preInvIds)){
            return;
        }

        try {
            // Only the first pre-invoice id is looked up, to read its seller group id. When that
            // pre-invoice is found, its group id replaces the passed one for the notice query and
            // the sends below.
            InvSellerPreInvoiceEntity invSellerPreInvoiceEntity
                    = preInvoiceDataService.queryPreInvoiceById(preInvIds.get(0), sellerGroupId);
            if(invSellerPreInvoiceEntity != null){
                sellerGroupId = invSellerPreInvoiceEntity.getSellerGroupId();
            }

            // A null userId is passed on as operator 0.
            long operatorId = Optional.ofNullable(userId).orElse(0L);
            //1、获取订单发货通知所需要的信息
            NoticeBillRelease noticeBillRelease = noticeBillReleaseServiceKt.queryNoticeBillReleaseKt(preInvIds, null, operationType, preInvoiceReleaseType, sellerGroupId);
            // The notice gets the operation type's value and the serial number as transaction id
            // before it is sent.
            noticeBillRelease.setOperationType(operationType.value());
            noticeBillRelease.setTxId(serialNo);
            // Only HC_INVOICE and the two abandon operations send a notice, and only the red-flush
            // send gets the void bill entity and operation name. Other operation types send
            // nothing but still reach the success log.
            if(InvoiceOperation.HC_INVOICE == operationType){
                noticeBillReleaseServiceKt.noticeBillReleaseForRedFlushKt(noticeBillRelease, voidBillEntity, operationName, sellerGroupId, operatorId);
            }else if(InvoiceOperation.ABANDON_INVOICE == operationType || InvoiceOperation.ABANDON_HC_INVOICE == operationType){
                noticeBillReleaseServiceKt.noticeBillReleaseForAbandonKt(noticeBillRelease, sellerGroupId, operatorId);
            }
            log.info("releaseInvoiceBillsByInvoiceIds txId = {}, operationType = {}, releaseType = {} , invoice release bill notice success!" , serialNo, operationType, preInvoiceReleaseType);
        } catch (Exception e) {
            // Catching Exception keeps failures inside the async task; nothing is retried.
            log.error("invoice release bill notice fail! txId = {}, operationType = {}, releaseType = {} , ExceptionMsg:{}" , serialNo, operationType, preInvoiceReleaseType, e);
        }

    }

    /**
     * 是否可以发送订单发货属性变更
     *
     * 判断明细红冲（有申请单单据）, 判断订单整张红冲(无申请单单据)
     *
     * 判断逻辑
     * 该批次的所有发票都整张红冲, 便发送订单发货属性变更通知
     *
     * 这批申请的发票为部分部分已红冲, 但剩下未申请红冲的为正常状态, 不发送订单发货属性变更通知
     *
     * 这批申请的发票为部分部分已红冲, 但剩下未申请红冲的为部分部分已红冲, 需要 剩下的发票全部为红冲状态, 才能发送订单发货属性变更通知
     *
     * @param invSellerInvoiceList
     * @return
     */
    public boolean canReleaseBillByInvoiceList(List<InvSellerInvoiceEntity> invSellerInvoiceList){

        // Batch numbers come only from invoices whose invoiceOrigin is not "1", deduplicated in
        // first-seen order. An input with no such invoices skips the loop and returns true.
        List<Long> batchNos = invSellerInvoiceList.stream().filter(t -> {
            return !"1".equals(t.getInvoiceOrigin());
        }).map(inv -> {
            return inv.getBatchNo();
        }).collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());

        if(!CollectionUtils.isEmpty(batchNos)){
            for(Long batchNo : batchNos){

                // Matches by batch number against the whole input, so invoices with origin "1" in
                // the same batch still count as part of this request.
                List<InvSellerInvoiceEntity> invoices = invSellerInvoiceList.stream().filter(inv -> {
                    return inv.getBatchNo() != null && inv.getBatchNo().longValue() == batchNo.longValue();
                }).collect(Collectors.toList());

                List<Long> invIds = invoices.stream().map(BaseEntity::getId).collect(Collectors.toList());
                //整批查出所有发票做比较
                Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
                List<InvSellerInvoiceEntity> allInvoices = sellerInvoiceDataService.queryByCondition(criteria -> {
                    //查询条件, 批次号
                    criteria.andBatchNoEqualTo(batchNo);
                },sellerGroupId);

                //如果是有发票的非红冲状态的发票存在则false
                boolean haveNormal = allInvoices.stream().filter(inv -> {
                    // Only batch invoices outside the request are checked. Example: batch 7 holds
                    // invoices 1, 2 and 3, and the request holds 1 and 2. If invoice 3 has a
                    // non-zero status and a red flag other than the three listed, the result is
                    // false. If its status is 0 or its flag is ALREADY_SOME_HC, the batch passes.
                    return !invIds.stream().anyMatch(invId -> {
                        return invId.longValue() == inv.getId().longValue();
                    });
                }).anyMatch(inv -> (
                        inv.getStatus() != 0 //有发票
                        && !InvoiceHCFlag.ALREADY_ALL_HC.value().equals(inv.getRedFlag()) //非发票整张红冲
                        && !InvoiceHCFlag.ALREADY_SOME_HC.value().equals(inv.getRedFlag()) //非发票明细部分红冲
                        && !InvoiceHCFlag.HC_INVOICE.value().equals(inv.getRedFlag()) //非发票申请红冲中状态
                    )
                );

                // The first blocking batch ends the check, and later batches are not queried.
                if(haveNormal){
                    return false;
                }

            }
        }
        log.info("canReleaseBill return true invSellerInvoiceList: {}",invSellerInvoiceList);
        return true;
    }

}
