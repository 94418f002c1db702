/*
 * Applies the issuing service's result to local records. processMakeOutResult splits the returned
 * invoices by whether their processFlag is "1", then handles successes before failures within one
 * transaction. Successes mark their log rows PROCESS_SUCCESS, update the pre-invoices, save the
 * issued invoices and send a notice, after which their log rows move to SEND_MSG. Failures mark
 * their log rows PROCESS_FAIL and unlock their pre-invoices so they can be sent again. The request
 * serial number is parsed as a long and keys every log update.
 */
package com.calnelor.seller.invoice.service.makeoutinvoice.impl;

import com.calnelor.seller.invoice.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.makeoutinvoice.MakeOutNoticeService;
import com.calnelor.seller.invoice.service.makeoutinvoice.ParseMakeOutInvoiceService;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class DefaultParseMakeOutInvoiceService implements ParseMakeOutInvoiceService {

    private Logger logger = LoggerFactory.getLogger(DefaultParseMakeOutInvoiceService.class);
    @Autowired
    private PreInvoiceManager preInvoiceManager;
    @Autowired
    private OperationLogManager operationLogManager;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;
    @Autowired
    private MakeOutNoticeService<List<MakeOutSuccessMsg>> noticeService;

    /**
     * An empty invoice list leaves both groups empty and both handlers return without changes; a
     * null list throws NullPointerException.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void  processMakeOutResult(MakeOutResult makeOutResult){
        List<InvoiceInfo> invoiceInfoList = makeOutResult.getInvoiceInfoList();
        List<InvoiceInfo> success = new ArrayList<>();
        List<InvoiceInfo> makeOutFail = new ArrayList<>();
        invoiceInfoList.forEach(invoiceInfo -> {
            InvoiceResultStatusInfo invoiceResultStatusInfo = invoiceInfo.getStatusInfo();
            if(makeOutSuccess(invoiceResultStatusInfo)){
                success.add(invoiceInfo);
            }else{
                makeOutFail.add(invoiceInfo);
            }
        });
        handlerMakeOutSuccessInvoice(makeOutResult.getRequestSerialNo(),success);
        handlerMakeOutFailInvoice(makeOutResult.getRequestSerialNo(),makeOutFail);
    }

    private void handlerMakeOutSuccessInvoice(String serialNo,List<InvoiceInfo> successInvoiceInfoList) {
        if (CollectionUtils.isEmpty(successInvoiceInfoList)) {
            return;
        }
        // Steps run in this order (log, pre-invoice, invoice save, notice) because the notice is
        // built from the invoice entities that saveInvoiceInfoForBatch returns.
        operationLogManager.updateLogStatusAndRemark(RequestLogStatus.PROCESS_SUCCESS, Long.parseLong(serialNo), successInvoiceInfoList);
        preInvoiceManager.updatePreInvoice2MakeOut(successInvoiceInfoList);//更新预制发票
        List<InvSellerInvoiceEntity> invoices = sellerInvoiceManager.saveInvoiceInfoForBatch(successInvoiceInfoList);
        sendMakOutSuccessMsg(invoices, serialNo);
    }


    /**
     * Notice errors are logged and swallowed, so they do not propagate and the failure handling in
     * processMakeOutResult still runs; in that case the log rows stay at PROCESS_SUCCESS instead
     * of moving to SEND_MSG.
     */
    private void sendMakOutSuccessMsg(List<InvSellerInvoiceEntity> invoices, String  serialNo) {
        if(CollectionUtils.isEmpty(invoices)){
            return ;
        }
        try{
            NoticeDomain<List<MakeOutSuccessMsg>> noticeBillDomain = noticeService.queryNoticeDomain(invoices);
            noticeBillDomain.setTxId(serialNo);
            noticeBillDomain.setOperationType(OperationType.MAKE_INVOICE);
            noticeService.sendMsg(noticeBillDomain);
            // SEND_MSG is set only for the pre-invoice ids of the saved invoices, and only after
            // sendMsg has returned.
            List<Long> preInvoiceIds = invoices.stream().map(InvSellerInvoiceEntity::getPreInvoiceId).
                    collect(Collectors.toList());
            operationLogManager.updateLogStatusBy(RequestLogStatus.SEND_MSG,Long.parseLong(serialNo),preInvoiceIds);
        } catch (Exception e) {
           logger.error("txId = {} send make out msg fail!",serialNo,e);
        }
    }

    private void handlerMakeOutFailInvoice(String serialNo,List<InvoiceInfo> makeOutFail){
        if(CollectionUtils.isEmpty(makeOutFail)){
            return ;
        }
        operationLogManager.updateLogStatusAndRemark(RequestLogStatus.PROCESS_FAIL, Long.parseLong(serialNo), makeOutFail);
        // pid is the pre-invoice id sent as text in the issuing request; a non-numeric pid throws
        // NumberFormatException, which rolls the transaction back.
        List<Long> preIds = makeOutFail.stream()
                .map(invoiceInfo -> Long.parseLong(invoiceInfo.getPid()))
                .collect(Collectors.toList());
        preInvoiceManager.unLockPreInvoice(preIds);
    }

    /**
     * Only a processFlag of exactly "1" counts as success; a null status info or any other flag,
     * such as "0" or null, is a failure.
     */
    private boolean makeOutSuccess(InvoiceResultStatusInfo invoiceResultStatusInfo) {
        return invoiceResultStatusInfo != null && "1".equals(invoiceResultStatusInfo.getProcessFlag()) ;
    }
}
