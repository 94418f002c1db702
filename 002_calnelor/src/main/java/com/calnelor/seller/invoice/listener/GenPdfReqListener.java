/*
 * Consumes PDF-generation requests from the "sellerInvoice.gen.pdf.req" queue and asks the remote
 * invoice service to render a PDF for one invoice. The invoice arrives as JSON in the "invoice"
 * message header. It is converted to the remote invoice model and sent with a freshly generated
 * request serial number. That serial number is then stored in a GEN_PDF operation record, which is
 * how GenPdfSuccessListener later finds the invoice when the rendered PDF's URL comes back on its
 * own queue.
 */
package com.calnelor.seller.invoice.listener;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.repository.adapter.InvoiceGeneratePDFAdapter;
import com.calnelor.seller.invoice.repository.adapter.InvoiceToTaxwareInvoiceAdapter;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.taxware.microservice.outputinvoice.contract.client.InvoiceApi;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDFRequest;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDFResponse;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class GenPdfReqListener {

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private InvoiceToTaxwareInvoiceAdapter invoiceToTaxwareInvoiceAdapter;

    @Autowired
    private InvoiceGeneratePDFAdapter invoiceGeneratePDFAdapter;
    private static final Logger LOGGER = LoggerFactory.getLogger(GenPdfReqListener.class);

    @Autowired
    private InvoiceApi invoiceApi;

    @Autowired
    private InvSellerOperationDao invSellerOperationDao;

    /**
     * The queue is declared on startup if it does not exist. A message without an "invoice" header
     * is consumed and dropped: nothing is sent, logged as an error or recorded.
     */
    @RabbitListener(queuesToDeclare = @Queue("sellerInvoice.gen.pdf.req"))
    public void handleMsg(Message msg) {

        LOGGER.info("GenPdfReqListener:{}", msg);
        Map<String, Object> headers = msg.getMessageProperties().getHeaders();

        if (headers.get("invoice") != null) {
            // The header value is turned into a string with toString before fastjson parses it, so
            // the header must hold the invoice's JSON text.
            InvSellerInvoiceEntity invSellerInvoiceEntity = (InvSellerInvoiceEntity)JsonUtils.writeFastJsonToObject(headers.get("invoice").toString(), InvSellerInvoiceEntity.class);
            LOGGER.info("GenPdfReqListener invoice==================:{}", invSellerInvoiceEntity);

            // The single invoice is wrapped in a list only to fit the adapter's batch signature;
            // only the first converted entry is used below.
            List<InvoiceInfo> invoiceInfoList = invoiceToTaxwareInvoiceAdapter.getTaxwareInvoiceByinvoiceList(Collections.singletonList(invSellerInvoiceEntity));

            LOGGER.info("GenPdfReqListener invoiceInfoList==================:{}", invoiceInfoList);
            // If the adapter yields nothing, no request is sent and no operation record is
            // written.
            if (!CollectionUtils.isEmpty(invoiceInfoList)) {
                InvoiceInfo invoiceInfo = invoiceInfoList.get(0);
                // The generated long becomes its decimal string because the request model takes a
                // string. The same string is parsed back with Long.valueOf for the operation
                // record, so it must stay purely numeric.
                String requestSerialNo = idGenerator.nextId() + "";
                // The seller's id and name act as the tenant identity in the request head.
                GeneratePDFRequest generatePDFRequest = createGeneratePDFRequest(invoiceInfo, String.valueOf(invSellerInvoiceEntity.getSellerId()), invSellerInvoiceEntity.getSellerName(),requestSerialNo);
                // Exceptions from the remote call are logged and not rethrown. The operation
                // record below is inserted only when the call succeeded.
                try {
                    GeneratePDFResponse generatePDFResponse = invoiceApi.invoiceGeneratePDFPost(generatePDFRequest);
                    LOGGER.info("generatePDFResponse1:{}", generatePDFResponse.toString());

                }catch (Exception e){
                    LOGGER.error("generatePDFResponse2:{}", e.getMessage(), e);
                    return;
                }
                InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
                operationEntity.setBusinnessId(invSellerInvoiceEntity.getId());
                // The transaction id is a second, separate generated id; lookups on results go by
                // serial number, not by this value.
                operationEntity.setTxId(idGenerator.nextId());
                operationEntity.setCreateTime(new Date());
                operationEntity.setOperationType(OperationType.GEN_PDF.getValue());
                // This serial number is the key that GenPdfSuccessListener later queries on to map
                // the result back to this invoice id.
                operationEntity.setSerialNo(Long.valueOf(requestSerialNo));
                // The status is recorded when the request is accepted; the PDF URL itself only
                // arrives later on the result queue.
                operationEntity.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
                invSellerOperationDao.insert(operationEntity);
            }


        }


    }

    /**
     * Builds a request holding exactly one invoice. The passed InvoiceInfo is modified in place:
     * its control block is replaced and its request serial number is set, so the caller's object
     * carries these values afterwards.
     */
    private GeneratePDFRequest createGeneratePDFRequest(InvoiceInfo invoiceInfo,String tenantId,String tenantName,String requestSerialNo){
        GeneratePDFRequest generatePDFRequest =new GeneratePDFRequest();
        generatePDFRequest.setMi("");
        RequestHead requestHead =new RequestHead();
        requestHead.setTenantId(tenantId);
        requestHead.setTenantName(tenantName);
        generatePDFRequest.setHead(requestHead);


        List<InvoiceInfo> invoiceList=   Lists.newArrayList();

        InvoiceControlInfo invoiceControlInfo =new InvoiceControlInfo();
        invoiceControlInfo.setDisplayPriceQuality("0");//是否显示商品明细的数量和单价
        invoiceControlInfo.setTemplateVersion("0");// 版式版本号
        invoiceControlInfo.setSaleListFileFlag("1");//是否单独下载清单
        invoiceInfo.setControl(invoiceControlInfo);
        LOGGER.info("生成PDF请求流水号requestSerialNo:{}",requestSerialNo);
        // Stamping the serial number on the invoice entry ties the remote request to the operation
        // record that the caller inserts with the same string.
        invoiceInfo.setRequestSerialNo(requestSerialNo);
        invoiceList.add(invoiceInfo);
        generatePDFRequest.setInvoiceList(invoiceList);

        return generatePDFRequest;
    }


}
