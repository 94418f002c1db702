/*
 * Adapts the bill service for the seller invoice side: it fetches bills or bill items through
 * BillInvoiceApiClient, pages them in memory and converts each element to the client model by a
 * fastjson write-and-read round trip. For red-flush and abandon operations it loads a release
 * notice for the given pre-invoice ids from NoticeBillReleaseService, stamps it with the operation
 * type and transaction id, and hands it back to that service; exceptions there are logged, not
 * thrown. Two checks decide whether bills may be released by reading every pre-invoice and invoice
 * that shares a batch number and looking for other rows in a blocking state.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillQueryItemResponse;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillItem;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.seller.invoice.businessdomian.NoticeBillRelease;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.BillInfo;
import com.calnelor.seller.invoice.client.model.BillItem;
import com.calnelor.seller.invoice.client.model.BillReleaseType;
import com.calnelor.seller.invoice.client.model.InvoiceOperation;
import com.calnelor.seller.invoice.client.model.NoticeBillReleaseMsg;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResult;
import com.calnelor.seller.invoice.client.model.QueryInvoiceBillsResult;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.service.NoticeBillReleaseService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton whose only fields are injected collaborators and a static logger, so calls
 * share no per-request state.
 */
@Component
public class InvoiceBillsAndDetailsAdapter {
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;
    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;
    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;
    @Autowired
    private BillInvoiceApiClient billInvoiceApi;
    @Autowired
    private NoticeBillReleaseService noticeBillReleaseService;
    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceBillsAndDetailsAdapter.class);

    //分页查询单据
    public ShowInvoiceBillsResponse queryBillsForPagenationByInvoiceId(List<Long> billIdList, Integer pageNo, Integer pageSize ){
        // Fetches every bill for the id list in one call and pages the result in memory; total is
        // the full count, not the page length. A response code other than 1 returns at once with
        // code 0, a message and no result object.
        ShowInvoiceBillsResponse showInvoiceBillsResponse = new ShowInvoiceBillsResponse();
        QueryInvoiceBillsResult queryInvoiceBillsResult = new QueryInvoiceBillsResult();
        //参数检查
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 20 : pageSize;
        //查询开票单据，并根据分页控制显示
        List<InvoiceBillMain> billList = Lists.newArrayList();
        List<BillInfo> billInfos = Lists.newArrayList();
        BillQueryResponse billQueryResponse = billInvoiceApi.queryBillByIds(billIdList);
        if(billQueryResponse.getCode() == 1){
            billList = billQueryResponse.getResult();
        }else{
            showInvoiceBillsResponse.setCode(0);
            showInvoiceBillsResponse.setMessage("对不起，订单查询失败");
            return showInvoiceBillsResponse;
        }
        int total = billList.size();
        // Turns the int count into the Long the result needs by way of its decimal string.
        queryInvoiceBillsResult.setTotal(Long.parseLong(total + ""));
        // With fewer bills than one page the whole list is returned whatever pageNo is; a total
        // equal to pageSize takes the slicing branch.
        if(total < pageSize){
            // fastjson writes the InvoiceBillMain list to JSON and reads it back as BillInfo, so
            // only properties whose names match are carried over.
            billInfos = JSON.parseArray(JSON.toJSONString(billList), BillInfo.class);
        }else{
            // Both bounds are kept within 0..total so subList cannot throw: with 45 bills and 20
            // per page, page 3 gives 40..45 (five bills), while page 4 gives 45..45 and page 0
            // gives 0..0, both empty.
            int fromIndex = Math.min(Math.max(( pageNo - 1 ) * pageSize, 0), total);
            int toIndex = (pageNo * pageSize) > total ? total : (pageNo * pageSize);
            billInfos = JSON.parseArray(JSON.toJSONString(billList.subList(fromIndex, toIndex)), BillInfo.class);
        }
        queryInvoiceBillsResult.setList(billInfos);
        showInvoiceBillsResponse.setResult(queryInvoiceBillsResult);
        return showInvoiceBillsResponse;
    }

    //分页查询单据明细
    public QueryBillDetailsResponse getBillDetailsForPagenationByBillId(QueryBillDetailsRequest queryBillDetailsRequest){
        // Same in-memory paging and JSON conversion as the bill query, applied to the items of a
        // single bill, with the same defaults of page 1 and 20 per page.
        QueryBillDetailsResponse queryBillDetailsResponse = new QueryBillDetailsResponse();
        QueryBillDetailsResult queryBillDetailsResult = new QueryBillDetailsResult();
        Long billId = queryBillDetailsRequest.getBillId();
        int pageNo = queryBillDetailsRequest.getPageNo() == null ? 1 : queryBillDetailsRequest.getPageNo().intValue();
        int pageSize = queryBillDetailsRequest.getPageSize() == null ? 20 : queryBillDetailsRequest.getPageSize().intValue();
        BillQueryItemResponse billQueryResponse = billInvoiceApi.queryBillItemById(billId);
        // A Fail code sets code 0 and a message but does not return, so the method goes on
        // building a result.
        if(billQueryResponse.getCode() == BillQueryItemResponse.Fail){
            queryBillDetailsResponse.setCode(0);
            queryBillDetailsResponse.setMessage("对不起，单据明细获取失败");
        }
        List<InvoiceBillItem> billItemList = Lists.newArrayList();
        List<BillItem> billItems = Lists.newArrayList();
        // Items are read only on code 1; for any other code the list stays empty and the result
        // carries total 0 and an empty list.
        if(billQueryResponse.getCode() == 1){
            billItemList = billQueryResponse.getResult();
        }
        int total = billItemList.size();
        queryBillDetailsResult.setTotal(Long.parseLong(total + ""));
        if(total < pageSize){
            billItems = JSON.parseArray(JSON.toJSONString(billItemList), BillItem.class);
        }else{
            int fromIndex = Math.min(Math.max(( pageNo - 1 ) * pageSize, 0), total);
            int toIndex = (pageNo * pageSize) > total ? total : (pageNo * pageSize);
            billItems = JSON.parseArray(JSON.toJSONString(billItemList.subList(fromIndex, toIndex)), BillItem.class);
        }
        queryBillDetailsResult.setList(billItems);
        queryBillDetailsResponse.setResult(queryBillDetailsResult);
        return queryBillDetailsResponse;
    }
    /**
     * Sends a bill release notice for the pre-invoices; only RED_INVOICE and ABANDON_INVOICE reach
     * the notice service, and any other operation type just loads the notice and logs success. An
     * empty or null id list returns before any notice is loaded. Any exception from loading or
     * sending is logged with the call's arguments and swallowed, so callers get no signal of
     * failure.
     */
    public void releaseInvoiceBillsByInvoiceIds(List<Long> preInvIds,String serialNo, int operationType,int releaseType){
        // The Object array fills the three placeholders of SLF4J's varargs info call.
        LOGGER.info("releaseInvoiceBillsByInvoiceIds txId = {}, operationType = {}, releaseType = {} , invoice release bill notice begining ...",
                new Object[]{serialNo,operationType,releaseType});
        if(CollectionUtils.isEmpty(preInvIds)){
            return;
        }
        try {
            NoticeBillRelease<List<NoticeBillReleaseMsg>> noticeBillRelease = getNoticeBillReleaseDomian(preInvIds,serialNo,operationType,releaseType);
            // Operation type and transaction id are written onto the loaded notice after lookup,
            // replacing whatever the service put there.
            noticeBillRelease.setOperationType(operationType);
            noticeBillRelease.setTxId(serialNo);
            if (InvoiceOperation.RED_INVOICE.value() == operationType) {
                noticeBillReleaseService.noticeBillReleaseForRedFlush(noticeBillRelease);
            } else if (InvoiceOperation.ABANDON_INVOICE.value() == operationType) {
                noticeBillReleaseService.noticeBillReleaseForAbandon(noticeBillRelease);
            }
            LOGGER.info("releaseInvoiceBillsByInvoiceIds txId = {}, operationType = {}, releaseType = {} , invoice release bill notice success!",
                    new Object[]{serialNo,operationType,releaseType});
        } catch (Exception e) {
            LOGGER.error("invoice release bill notice fail! txId = {}, operationType = {}, releaseType = {} , ExceptionMsg:{}",
                    new Object[]{serialNo,operationType,releaseType,e});
        }
    }
    /**
     * Looks the notice up by ids, operation type and release type; a null result is only logged
     * and then returned as null.
     */
    private NoticeBillRelease<List<NoticeBillReleaseMsg>> getNoticeBillReleaseDomian(List<Long> preInvIds,String serialNo, int operationType,int releaseType){
        NoticeBillRelease<List<NoticeBillReleaseMsg>> noticeBillRelease = noticeBillReleaseService.queryNoticeBillRelease(preInvIds,operationType,releaseType);
        if(noticeBillRelease == null){
            LOGGER.info("txId = {} can not find noticeBillReleaseDomian when invoice release bill!", serialNo);
        }
        return noticeBillRelease;
    }

    /**
     * Same steps as releaseInvoiceBillsByInvoiceIds but fixed to ABANDON_RED_INVOICE with
     * REVERT_RELEASE, always sent through the abandon path; failures are logged and swallowed, and
     * success is not logged.
     */
    public void cancelOldReleaseInvoiceBillsByInvoiceIds(List<Long> preInvIds,String serialNo){
        if(CollectionUtils.isEmpty(preInvIds)){
            return;
        }
        try {
            NoticeBillRelease<List<NoticeBillReleaseMsg>> noticeBillRelease = getNoticeBillReleaseDomian(preInvIds,serialNo,
                    InvoiceOperation.ABANDON_RED_INVOICE.value(), BillReleaseType.REVERT_RELEASE.value());
            noticeBillRelease.setOperationType(InvoiceOperation.ABANDON_RED_INVOICE.value());
            noticeBillRelease.setTxId(serialNo);
            noticeBillReleaseService.noticeBillReleaseForAbandon(noticeBillRelease);
        } catch (Exception e) {
            LOGGER.error("txId = {}, cancel invoice release bill notice fail!",serialNo,e);
        }
    }

    /**
     * Returns true only when no other pre-invoice in the batch has status 5 and no other invoice
     * in the batch has a status other than 0 together with a red flag outside "3", "4" and "5".
     * The invoice and pre-invoice under test are excluded by id, so their own state never blocks
     * the release.
     */
    public boolean canReleaseBill(Long invId, Long preInvId, Long batchNo){
        InvSellerPreInvoiceExample examplePre = new InvSellerPreInvoiceExample();
        examplePre.createCriteria().andBatchNoEqualTo(batchNo);
        List<InvSellerPreInvoiceEntity> preInvoiceEntitys = invSellerPreInvoiceDao.selectByExample(examplePre);
        // Ids and statuses are unboxed with longValue and intValue, so preInvId, invId and every
        // row's id and status must be non-null.
        boolean haveWaitOpen = preInvoiceEntitys.stream().filter(pre -> pre.getId().longValue() != preInvId.longValue())
                .anyMatch(pre -> (pre.getStatus().intValue() == 5));
        if(haveWaitOpen){
            return false;
        }
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria().andBatchNoEqualTo(batchNo);
        List<InvSellerInvoiceEntity> invoices = invSellerInvoiceDao.selectByExample(example);
        // For example another invoice with status 1 and red flag "1" blocks the release, while one
        // with status 0, or one with red flag "4", does not.
        boolean haveNormal = invoices.stream().filter(inv -> inv.getId().longValue() != invId.longValue())
                .anyMatch(inv -> (inv.getStatus().intValue() != 0
                && !"3".equals(inv.getRedFlag())
                && !"4".equals(inv.getRedFlag()) && !"5".equals(inv.getRedFlag())));
        if(haveNormal){
            LOGGER.info("canReleaseBill return false invId: {}", invId);
            return false;
        }
        LOGGER.info("canReleaseBill return true invId: {}", invId);
        return true;
    }

    /**
     * Batch form of canReleaseBill: it groups the given invoices by batch number and runs the same
     * two tests per batch, excluding all given invoices and their pre-invoices rather than one of
     * each. It returns false at the first blocking batch and true for an empty list.
     */
    public boolean canReleaseBillByInvoiceList(List<InvSellerInvoiceEntity> invSellerInvoiceList){
        // Distinct batch numbers keep first-seen order; the intermediate collect does not change
        // the result.
        List<Long> batchNos = invSellerInvoiceList.stream().map(inv -> inv.getBatchNo())
                .collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());
        for(Long batchNo : batchNos){
            List<InvSellerInvoiceEntity> invoices = invSellerInvoiceList.stream()
                    .filter(inv -> inv.getBatchNo().longValue() == batchNo.longValue()).collect(Collectors.toList());
            List<Long> invIds = invoices.stream().map(now -> now.getId()).collect(Collectors.toList());
            List<Long> preInvIds = invoices.stream().map(now -> now.getPreInvoiceId()).collect(Collectors.toList());
            InvSellerPreInvoiceExample examplePre = new InvSellerPreInvoiceExample();
            examplePre.createCriteria().andBatchNoEqualTo(batchNo);
            List<InvSellerPreInvoiceEntity> preInvoiceEntitys = invSellerPreInvoiceDao.selectByExample(examplePre);
            // A pre-invoice is skipped when its id equals any pre-invoice id of the given invoices
            // in this batch, found by a linear scan for each row.
            boolean haveWaitOpen = preInvoiceEntitys.stream().filter(pre -> !preInvIds.stream().anyMatch(preInvId -> preInvId.longValue() == pre.getId().longValue()))
                    .anyMatch(pre -> (pre.getStatus().intValue() == 5));
            if(haveWaitOpen){
                return false;
            }
            InvSellerInvoiceExample example = new InvSellerInvoiceExample();
            example.createCriteria().andBatchNoEqualTo(batchNo);
            List<InvSellerInvoiceEntity> allInvoices = invSellerInvoiceDao.selectByExample(example);
            // Invoices passed in are skipped by id in the same way, so only other invoices of the
            // batch can block.
            boolean haveNormal = allInvoices.stream().filter(inv -> !invIds.stream().anyMatch(invId -> invId.longValue() == inv.getId().longValue()))
                    .anyMatch(inv -> (inv.getStatus().intValue() != 0 && !"3".equals(inv.getRedFlag())
                    && !"4".equals(inv.getRedFlag()) && !"5".equals(inv.getRedFlag())));
            if(haveNormal){
                return false;
            }
        }
        LOGGER.info("canReleaseBill return true invSellerInvoiceList: {}", invSellerInvoiceList);
        return true;
    }

    /**
     * Maps invoice release type 1 or 3 to 0 and 2 to 1; every other input, including 0, also
     * yields 0.
     */
    public int invoiceReleaseTypeToBillReleaseType(int invoiceReleaseType){
        int billReleaseType = 0;
        if(invoiceReleaseType == 1 || invoiceReleaseType == 3){
            billReleaseType = 0;
        }else if(invoiceReleaseType == 2){
            billReleaseType = 1;
        }
        return billReleaseType;
    }
}
