/*
 * Handles requests on the deal.pdf.req queue for one invoice carried as JSON in the invoice
 * message header. It polls the invoice row until a PDF path appears, downloads that PDF to a
 * timestamped local folder, uploads it to object storage and deletes the local copy. It then
 * emails the invoice's receiver when the elecInvoiceMakeAutoSendEmailFlag setting is on. Failures
 * after polling are logged and not rethrown.
 */
package com.calnelor.seller.invoice.listener;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.EmailApiClient;
import com.calnelor.seller.invoice.client.MessageClient;
import com.calnelor.seller.invoice.common.SysConfigExtBean;
import com.calnelor.seller.invoice.common.util.DateTools;
import com.calnelor.seller.invoice.common.util.DownloadUrlUtil;
import com.calnelor.seller.invoice.common.util.EmailHelper;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.SellerInvoiceCheckService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * @Description 异步生成pdf成功监听器
 */
@Component
public class DealPdfReqListener {

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private IDGenerator iDGenerator;
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private MessageClient messageClient;
    @Autowired
    private EmailApiClient emailApiClient;
    @Autowired
    private SellerInvoiceQueryManager sellerInvoiceQueryManager;
    @Autowired
    private EmailHelper emailHelper;
    @Autowired
    private SellerInvoiceCheckService sellerInvoiceCheckService;

    private static final Logger LOGGER = LoggerFactory.getLogger(DealPdfReqListener.class);

    @RabbitListener(queuesToDeclare = @Queue("deal.pdf.req"))
    public void handleMsg(Message message) {
        Map<String, Object> headers = message.getMessageProperties().getHeaders();
        LOGGER.info("异步生成pdf成功监听器接收参数: {}", headers);
        // Messages without an invoice header are ignored.
        if (headers.get("invoice") != null) {
            // Only the id of the header entity is used; the first poll replaces it with the
            // database row.
            InvSellerInvoiceEntity invoice = JsonUtils.writeJsonToObject(headers.get("invoice").toString(), InvSellerInvoiceEntity.class);
            //轮询间隔5秒，最多查询6次
            for (int times = 0; times++ <= 5; ) {
                // Six polls, each re-reading the row and sleeping 5s after every miss, the last
                // one included, so about 30s at most. A missing row ends the handling.
                invoice = invSellerInvoiceDao.selectByPrimaryKey(invoice.getId());
                if (invoice == null) {
                    LOGGER.info("发票不存在========================================================");
                    return;
                }
                // A non-empty path ends polling immediately, with no wait before the first check.
                if (!StringUtils.isEmpty(invoice.getPdfPath())) {
                    break;
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up on the message instead of
                    // continuing to wait.
                    Thread.currentThread().interrupt();
                    return;
                }

                // times reads 1 to 6 here because the loop condition increments after the
                // comparison.
                LOGGER.info("times========================================================:{}", times);
            }
            // Reached after the sixth miss; nothing is downloaded, uploaded or sent.
            if (StringUtils.isEmpty(invoice.getPdfPath())) {
                LOGGER.info("PDF未生成========================================================");
                return;
            }
            LOGGER.info("下载到本地========================================================");
            try {
                // The local name combines purchaser name, a fixed label and invoice number, under
                // output/ and a 17-character timestamp folder relative to the working directory.
                String fileName = CommonTools.format("output/{}/{}.{}", DateTools.getTime17(), invoice.getPurchaserName() + "电子发票" + invoice.getInvoiceNo(), "pdf");
                File pdfFile = new File(fileName);
                if (!pdfFile.getParentFile().exists()) {
                    pdfFile.getParentFile().mkdirs();
                }
                String key;
                String emailOssKey;
                // The inner finally deletes the local PDF as soon as download, upload and key
                // lookup finish or fail, so the file never outlives this block; emailOssKey is
                // taken while the file still exists.
                try {
                    // 下载到本地
                    DownloadUrlUtil.downLoadFromUrl(invoice.getPdfPath(), pdfFile.getName(), pdfFile.getParentFile().getAbsolutePath());
                    //上传到外网
                    key = ossUtil.uploadFile(pdfFile.getAbsolutePath(), Module.SELLER, false);
                    emailOssKey = emailHelper.getOssKey(pdfFile);
                } finally {
                    // 删除本地
                    FileUtils.deleteQuietly(pdfFile);
                }
                LOGGER.info("上传oss成功，oss key：{}========================================================", key);
                // 是否自动发送邮件 默认false
                SysConfigExtBean sysConfigExtBean = sellerInvoiceCheckService.getSendEmailConfig("elecInvoiceMakeAutoSendEmailFlag");
                boolean elecInvoiceMakeAutoSendEmailFlag = false;
                if(Objects.nonNull(sysConfigExtBean) && Objects.nonNull(sysConfigExtBean.getElecInvoiceMakeAutoSendEmailFlag())){
                    elecInvoiceMakeAutoSendEmailFlag = sysConfigExtBean.getElecInvoiceMakeAutoSendEmailFlag();
                }
                LOGGER.info("elecInvoiceMakeAutoSendEmailFlag:{}========================================================", elecInvoiceMakeAutoSendEmailFlag);
                // The email goes only to the invoice's receiver address, links the stored PDF path
                // rather than the upload, and passes no user info; pdfFile.getName() still works
                // after deletion because it reads only the path.
                if (elecInvoiceMakeAutoSendEmailFlag) {
                    // 发送邮件
                    emailApiClient.emailAsyncSendPost(emailHelper.getEmail(Lists.newArrayList(invoice), Lists.newArrayList(invoice.getReceiveUserEmail()),
                            invoice.getPdfPath(), emailOssKey, pdfFile.getName(), null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.info("异步生成pdf异常{}========================================================", e.getMessage());
            }
        }
    }


}
