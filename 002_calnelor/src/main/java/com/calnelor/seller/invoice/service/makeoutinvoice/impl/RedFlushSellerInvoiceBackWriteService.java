/*
 * Writes back the results of a red-flush make-out request. processMakeOutResult splits the
 * returned invoice infos by status into success and failure entries, and each group goes to its
 * own handler along with the request serial number. Both handlers read the operation log for that
 * serial number to get the release type and operator. They resolve each entry's original blue
 * invoice by code and number and hand the collected ids to a single transactional call. The
 * success path then feeds the blue invoices to the bill calculation, sends notifications, and
 * triggers collaboration per invoice; failures in those later steps are logged and swallowed.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.client.model.BillReleaseType;
import com.calnelor.seller.invoice.client.model.InvoiceOperation;
import com.calnelor.seller.invoice.client.model.MsInvoiceCollaborationRequest;
import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.entity.ReleaseBluePreInvoiceForRedflush;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.repository.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceGenePreInvoiceAdapter;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceService;
import com.calnelor.seller.invoice.service.makeoutinvoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.sales.SellerInvoiceNotifyService;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RedInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RedFlushSellerInvoiceBackWriteService implements ParseMakeOutInvoiceService {

    private Logger logger = LoggerFactory.getLogger(RedFlushSellerInvoiceBackWriteService.class);

    @Autowired
    private OperationLogManager operationLogManager;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;
    @Autowired
    private InvoiceGenePreInvoiceAdapter invoiceGenePreInvoiceAdapter;
    @Autowired
    private InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private SellerInvoiceNotifyService sellerInvoiceNotifyService;
    @Autowired
    private SellerPreInvoiceNotifyService sellerPreInvoiceNotifyService;
    @Autowired
    private SellerInvoiceService sellerInvoiceService;
    /**
     * Performs the database write-back in one transactional call per handler, for the success path
     * and the failure path alike.
     */
    @Autowired
    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    /**
     * An entry counts as a success only when its status info is present and its process flag is
     * "1"; everything else, including a null status, is treated as failed. Success is handled
     * before failure, with the same request serial number, so an exception thrown in the success
     * path also stops the failure write-back.
     */
    @Override
    public void processMakeOutResult(MakeOutResult makeOutResult) {

        List<InvoiceInfo> invoiceInfoList = makeOutResult.getInvoiceInfoList();
        List<InvoiceInfo> success = new ArrayList<>();
        List<InvoiceInfo> makeOutFail = new ArrayList<>();

        for (InvoiceInfo invoiceInfo : invoiceInfoList) {
            InvoiceResultStatusInfo invoiceResultStatusInfo = invoiceInfo.getStatusInfo();
            if (!makeOutSuccess(invoiceResultStatusInfo)) {
                makeOutFail.add(invoiceInfo);
                continue;
            }
            success.add(invoiceInfo);
        }

        handlerRedFlushSuccessInvoice(makeOutResult.getRequestSerialNo(), success);
        handlerRedFlushFailInvoice(makeOutResult.getRequestSerialNo(), makeOutFail);

    }

    /**
     * Returns without doing anything when the list is empty or no operation log row exists for the
     * serial number, which must parse as a long. Entries whose original blue invoice is not found
     * add nothing to the collected lists. They still take part in the notification and
     * collaboration that follow, because those use the full input list.
     */
    public void handlerRedFlushSuccessInvoice(final String serialNo, final List<InvoiceInfo> successInvoiceInfoList) {

        if (CollectionUtils.isEmpty(successInvoiceInfoList)) {
            return;
        }
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryBySerialNo(Long.parseLong(serialNo));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            return;
        }
        // Only the first log row is read, and the release type and operator it holds apply to
        // every entry of this serial number.
        Byte releaseType = operationEntityList.get(0).getReleaseType();
        String operator = operationEntityList.get(0).getOperationName();

        List<Long> redflushedInvoiceIds = Lists.newArrayList();
        List<Long> releaseBillsInvoiceIds = Lists.newArrayList();
        List<Long> updatePreInvoicePreIds = Lists.newArrayList();
        List<ReleaseBluePreInvoiceForRedflush> needReleaseBluePreInvInfos = Lists.newArrayList();
        List<InvSellerInvoiceEntity> sellerInvoices = Lists.newArrayList();
        for (InvoiceInfo taxwareInvInfo : successInvoiceInfoList) {
            RedInfo redInfo = taxwareInvInfo.getRedInfo();
            InvSellerInvoiceEntity oldBlueInvoice = sellerInvoiceManager.queryInvoiceByInvoiceCodeNo(redInfo.getOriginalInvoiceCode(), redInfo.getOriginalInvoiceNo());
            if (oldBlueInvoice == null) {
                continue;
            }
            sellerInvoices.add(oldBlueInvoice);
            Long invoiceId = oldBlueInvoice.getId();
            redflushedInvoiceIds.add(invoiceId);

            // Release type 2 only records the blue invoice id. Type 1 builds a fresh blue
            // pre-invoice from the blue invoice's pre-invoice, with a newly generated id, and
            // pairs it with the red pre-invoice id parsed from the entry's pid. Any other value
            // does neither.
            if (releaseType.intValue() == 2) {
                //红冲的发票直接加入计算池
                releaseBillsInvoiceIds.add(invoiceId);
            } else if (releaseType.intValue() == 1) {
                ReleaseBluePreInvoiceForRedflush releaseBluePreInvoiceForRedflush = new ReleaseBluePreInvoiceForRedflush();
                GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice = invoiceGenePreInvoiceAdapter.geneBluePreInvoice(oldBlueInvoice.getPreInvoiceId(), idGenerator.nextId());
                releaseBluePreInvoiceForRedflush.setBluePreInvoice(bluePreInvoice);
                releaseBluePreInvoiceForRedflush.setRedPreInvoiceId(Long.parseLong(taxwareInvInfo.getPid()));
                needReleaseBluePreInvInfos.add(releaseBluePreInvoiceForRedflush);
            }
            // The red pre-invoice id is recorded for every matched entry whatever the release
            // type, so this list and redflushedInvoiceIds grow together, one element each per
            // matched entry.
            updatePreInvoicePreIds.add(Long.parseLong(taxwareInvInfo.getPid()));
        }
        //处理成功的发票和发票

        redFlushSuccessInvoices(serialNo, successInvoiceInfoList, sellerInvoices, redflushedInvoiceIds, updatePreInvoicePreIds,
                releaseBillsInvoiceIds, needReleaseBluePreInvInfos, releaseType.intValue(), operator);

        //开票状态变更同步到安全岛
        this.invoiceSyncToOtherSystemByInvoiceList(successInvoiceInfoList, InvSellerInvoiceNotifyEventType.INVOICE_MAKE_OUT);
        //开票状态变更同步到安全岛
        this.invoiceSyncToOtherSystem(redflushedInvoiceIds, InvSellerInvoiceNotifyEventType.INVOICE_RED_FLUSH);
        //重新生成的发票此时变为蓝票预制，同步一下预制发票
        if (!CollectionUtils.isEmpty(needReleaseBluePreInvInfos)) {
            // These are the ids of the pre-invoices generated in the loop, not the red pre-invoice
            // ids, so this notification covers only the regenerated blue ones.
            List<Long> preIds = needReleaseBluePreInvInfos.stream().map(s -> s.getBluePreInvoice().getGenePreInvoice().getId()).collect(Collectors.toList());
            this.preInvoiceSyncToOtherSystem(preIds, InvSellerPreInvoiceNotifyEventType.GENERATE_PRE_INVOICE);
        }
        //协同调用
        collaborationSellerInvoices(successInvoiceInfoList);
    }

    /**
     * The database write-back runs first and the bill sync second, so if the transactional call
     * throws, no bill sync happens. Before the sync, the invoice release type is mapped to a bill
     * release type through the adapter.
     */
    public void redFlushSuccessInvoices(final String serialNo,
                                        final List<InvoiceInfo> successInvoiceInfoList,
                                        final List<InvSellerInvoiceEntity> sellerInvoices,
                                        final List<Long> redflushedInvoiceIds,
                                        final List<Long> updatePreInvoicePreIds,
                                        final List<Long> releaseBillsInvoiceIds,
                                        final List<ReleaseBluePreInvoiceForRedflush> needReleaseBluePreInvInfos,
                                        final int releaseType, final String operator) {
        //在一个事务中回写红冲成功的发票和预制发票
        invoiceAndPreByTransactionalManager.redFlushSuccessInvoicesByOneTransToDB(serialNo, successInvoiceInfoList, redflushedInvoiceIds, updatePreInvoicePreIds,
                needReleaseBluePreInvInfos, releaseType, operator);

        //调用计算池写入信息计算发票金额
        invoiceSyncToBill(serialNo, sellerInvoices, invoiceBillsAndDetailsAdapter.invoiceReleaseTypeToBillReleaseType(releaseType));

    }

    //同步发票信息到计算池
    private void invoiceSyncToBill(final String serialNo, List<InvSellerInvoiceEntity> invoiceInfos, int billReleaseType) {
        // Each blue invoice is sent separately with its own pre-invoice id, so an exception on one
        // is logged and the remaining invoices are still sent.
        for (InvSellerInvoiceEntity invoiceInfo : invoiceInfos) {
            logger.info("begining invoice sync to bill when redflush invoice:{}, billReleaseType:{}", invoiceInfo, billReleaseType);
            try {
                // A RELEASE request is sent only when the bill release type is RELEASE and the
                // adapter confirms that the bills of this invoice, pre-invoice and batch can be
                // released. Otherwise the same call is made with NOT_RELEASE, so each invoice is
                // reported once unless the check or the call throws.
                if ((billReleaseType == BillReleaseType.RELEASE.value()) &&
                        invoiceBillsAndDetailsAdapter.canReleaseBill(invoiceInfo.getId(), invoiceInfo.getPreInvoiceId(), invoiceInfo.getOutBatchNo())) {
                    invoiceBillsAndDetailsAdapter.releaseInvoiceBillsByInvoiceIds(Lists.newArrayList(invoiceInfo.getPreInvoiceId()),
                            serialNo, InvoiceOperation.RED_INVOICE.value(), BillReleaseType.RELEASE.value());
                } else {
                    invoiceBillsAndDetailsAdapter.releaseInvoiceBillsByInvoiceIds(Lists.newArrayList(invoiceInfo.getPreInvoiceId()), serialNo,
                            InvoiceOperation.RED_INVOICE.value(), BillReleaseType.NOT_RELEASE.value());
                }
            } catch (Exception e) {
                logger.error("invoiceSyncToBill error when redflush invoice:{}, ExceptionMsg:{}", invoiceInfo, e);
            }
        }
    }

    /**
     * Mirrors the success path: it returns early on an empty list or a missing log row, then makes
     * a single transactional call. Entries whose original blue invoice is not found are left out.
     * Both id lists gain one element per remaining entry, so they stay index-aligned with the
     * list of failed entries that is passed on.
     */
    private void handlerRedFlushFailInvoice(final String serialNo, final List<InvoiceInfo> makeOutFail) {
        if (CollectionUtils.isEmpty(makeOutFail)) {
            return;
        }
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryBySerialNo(Long.parseLong(serialNo));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            return;
        }
        Byte releaseType = operationEntityList.get(0).getReleaseType();
        String operator = operationEntityList.get(0).getOperationName();

        List<Long> oldBlueInvoiceIds = Lists.newArrayList();
        List<Long> redPreInvoiceIds = Lists.newArrayList();
        List<InvoiceInfo> foundFail = Lists.newArrayList();
        for (InvoiceInfo taxwareInvInfo : makeOutFail) {
            RedInfo redInfo = taxwareInvInfo.getRedInfo();
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceManager.queryInvoiceByInvoiceCodeNo(redInfo.getOriginalInvoiceCode(), redInfo.getOriginalInvoiceNo());
            if (invoiceEntity == null) {
                continue;
            }
            foundFail.add(taxwareInvInfo);
            oldBlueInvoiceIds.add(invoiceEntity.getId());
            // The pid of a failed entry is taken as its red pre-invoice id and must parse as a
            // long.
            redPreInvoiceIds.add(Long.parseLong(taxwareInvInfo.getPid()));
        }
        invoiceAndPreByTransactionalManager.redFlushFailedInvoicesByOneTransToDB(serialNo, foundFail, oldBlueInvoiceIds, redPreInvoiceIds, releaseType.intValue(), operator);
    }

    private boolean makeOutSuccess(InvoiceResultStatusInfo invoiceResultStatusInfo) {

        // For example, a status whose process flag is "1" counts as success, while any other flag,
        // a null flag or a null status counts as failure. The constant comes first, so a null flag
        // needs no separate check.
        return invoiceResultStatusInfo != null && "1".equals(invoiceResultStatusInfo.getProcessFlag());
    }

    /**
     * Called only for the pre-invoices regenerated on the success path; an exception from the
     * notify service is logged so it cannot break the write-back.
     */
    private void preInvoiceSyncToOtherSystem(final List<Long> preInvoiceIdList, InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType) {
        try {
            logger.info("redflush gene preinvoice sync to other system preInvoiceIdList:{}", JSON.toJSON(preInvoiceIdList));
            sellerPreInvoiceNotifyService.batchNotifyPreInvoiceModify(preInvoiceIdList, invSellerPreInvoiceNotifyEventType);
        } catch (Exception e) {
            logger.error("preInvoiceSyncToOtherSystem error invoiceIdList:{}, ExceptionMsg:{}", JSON.toJSON(preInvoiceIdList), e);
        }
    }

    /**
     * Looks up each entry by its own invoice code and number, not by the original code and number
     * in its red info, and skips entries not found locally. Nothing is sent when no entry matches.
     * Any exception, including one from a lookup, ends the whole batch and is only logged.
     */
    private void invoiceSyncToOtherSystemByInvoiceList(final List<InvoiceInfo> invoiceList, InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType) {
        try {
            List<Long> invoiceIdList = Lists.newArrayList();
            for (InvoiceInfo inv : invoiceList) {
                InvSellerInvoiceEntity redFlushInvoice = sellerInvoiceManager.queryInvoiceByInvoiceCodeNo(inv.getInvoiceCode(), inv.getInvoiceNo());
                if (redFlushInvoice == null) {
                    continue;
                }
                invoiceIdList.add(redFlushInvoice.getId());
            }
            if (CollectionUtils.isEmpty(invoiceIdList)) {
                return;
            }
            sellerInvoiceNotifyService.batchNotifyInvoiceModify(invoiceIdList, invSellerInvoiceNotifyEventType);

        } catch (Exception e) {
            logger.error("invoiceSyncToOtherSystem error invoiceIdList:{}, ExceptionMsg:{}", JSON.toJSON(invoiceList), e);
        }
    }

    /**
     * Unlike the list variant, this does no lookup and no empty check, and passes the ids straight
     * to the notify service.
     */
    private void invoiceSyncToOtherSystem(final List<Long> invoiceIdList, InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType) {
        try {
            sellerInvoiceNotifyService.batchNotifyInvoiceModify(invoiceIdList, invSellerInvoiceNotifyEventType);
        } catch (Exception e) {
            logger.error("invoiceSyncToOtherSystem error invoiceIdList:{}, ExceptionMsg:{}", JSON.toJSON(invoiceIdList), e);
        }
    }

    /**
     * Each success entry gets its own request, with event type "2" and request source 11, keyed by
     * that entry's own invoice code and number. A failure for one invoice is logged and the loop
     * moves on to the next.
     */
    private void collaborationSellerInvoices(List<InvoiceInfo> successInvoiceInfoList) {
        for (InvoiceInfo invoiceInfo : successInvoiceInfoList) {
            MsInvoiceCollaborationRequest collaboraRequest = new MsInvoiceCollaborationRequest();
            collaboraRequest.setEventType("2");//2：红冲
            collaboraRequest.setReqFrom(11);
            collaboraRequest.setInvoiceNo(invoiceInfo.getInvoiceNo());
            collaboraRequest.setInvoiceCode(invoiceInfo.getInvoiceCode());
            try {
                sellerInvoiceService.collaborationSellerInvoice(collaboraRequest);
            } catch (Exception e) {
                logger.error("redflush invoice collaborationSellerInvoice error invoiceNo:{}, invoiceCode:{}, , ExceptionMsg:{}",
                        invoiceInfo.getInvoiceNo(), invoiceInfo.getInvoiceCode(), e);
            }
        }
    }
}
