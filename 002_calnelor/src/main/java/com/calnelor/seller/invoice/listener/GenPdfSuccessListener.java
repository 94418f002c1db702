/*
 * Handles PDF-generation results, each a JSON object whose "result" member carries the PDF URL and
 * the request serial number. The serial number is looked up among operation records, as written by
 * GenPdfReqListener, to find the invoice id. The URL is then saved as that invoice's PDF path.
 * Afterwards the PDF is downloaded to a local file under output/<invoice id>/, and that file is
 * deleted before the method returns.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.invoice.client.EmailApiClient;
import com.calnelor.seller.invoice.utils.DownloadUrlUtil;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePdfResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class GenPdfSuccessListener {

    @Autowired
    private InvSellerOperationDao invSellerOperationDao;
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private EmailApiClient emailApiClient;

    private static final Logger logger = LoggerFactory.getLogger(GenPdfSuccessListener.class);

    /**
     * The queue name is resolved at startup from the generatePdfQueue bean. Exceptions thrown out
     * of this method go to the bean named mqErrorHandler.
     */
    @RabbitListener(queuesToDeclare = @Queue("#{generatePdfQueue.name}"),
            errorHandler = "mqErrorHandler")
    public void generatePdfMsg(Message<byte[]> message) {
        byte[] bytes = message.getPayload();
        // Decodes the bytes with the platform default charset.
        String json = new String(bytes);
        logger.info("生成pdf成功监听器接收参数: {}", json);
        // The payload is parsed twice. The outer object's "result" member is turned back into JSON
        // text and parsed into GeneratePdfResult. A payload without "result" throws here and goes
        // to the error handler.
        GeneratePdfResult result = JSON.parseObject(JSON.parseObject(json).get("result").toString(), GeneratePdfResult.class);
        String pdfUrl = result.getPdfUrl();
        // A non-numeric serial number throws NumberFormatException before any database access.
        Long serialNo = Long.valueOf(result.getSerialNo());

        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);

        List<InvSellerOperationEntity> entityList = invSellerOperationDao.selectByExample(example);

        // An unknown serial number leaves everything unchanged. If several records share it, only
        // the first returned is used.
        if (!CollectionUtils.isEmpty(entityList)) {
            InvSellerOperationEntity entity = entityList.get(0);

            Long invoiceId = entity.getBusinnessId();
            InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceDao.selectByPrimaryKey(invoiceId);
            invSellerInvoiceEntity.setPdfPath(pdfUrl);

            // Writes back the whole row just read, with only the PDF path changed.
            invSellerInvoiceDao.updateByPrimaryKey(invSellerInvoiceEntity);

            // For example, invoice id 42 with invoice number 0001 gives "output/42/" followed by
            // the purchaser name, "电子发票0001" and ".pdf". The path is relative to the process
            // working directory.
            String fileName = CommonTools.format("output/{}/{}.{}", invSellerInvoiceEntity.getId(), invSellerInvoiceEntity.getPurchaserName() + "电子发票"+
                            invSellerInvoiceEntity.getInvoiceNo(), "pdf");
            logger.info("pdfUrl: {}", pdfUrl);
            logger.info("fileName: {}", fileName);
            File localFile = new File(fileName);
            // Creates the per-invoice directory so the download has somewhere to write.
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            try {
                DownloadUrlUtil.downLoadFromUrl(pdfUrl, localFile.getName(), localFile.getAbsolutePath());
            } catch (IOException e) {
                // A failed download is only printed to standard error. The PDF path is already
                // saved and the local file is still deleted below.
                e.printStackTrace();
            }
            // Removes the downloaded copy without failing if it is missing, so the local file
            // exists only while this method runs.
            FileUtils.deleteQuietly(localFile);
        }

    }
}
