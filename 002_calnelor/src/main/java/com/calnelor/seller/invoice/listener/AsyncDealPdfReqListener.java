/*
 * Handles requests on the async.deal.pdf.req queue to deliver the PDFs of a batch of invoices once
 * they exist. The invoice list travels in the invoiceList message header, and the handler polls
 * the database until every row has a PDF path. It then reloads the invoices, writes a single PDF
 * or a zip under a timestamped output folder, and uploads it to object storage. Finally it either
 * emails a link or posts a message-center notice for the user in the userInfo header. Everything
 * after polling runs in one try block whose failures are only logged, and the local file is
 * removed afterwards.
 */
package com.calnelor.seller.invoice.listener;

import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.EmailApiClient;
import com.calnelor.seller.invoice.client.MessageClient;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DownloadUrlUtil;
import com.calnelor.seller.invoice.common.util.EmailHelper;
import com.calnelor.seller.invoice.manager.SellerInvoiceQueryManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description 异步补偿生成pdf成功监听器
 */
@Component
public class AsyncDealPdfReqListener {

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private IDGenerator iDGenerator;
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private MessageClient messageClient;
    @Autowired
    private SellerInvoiceQueryManager sellerInvoiceQueryManager;
    @Autowired
    private EmailApiClient emailApiClient;
    @Autowired
    private EmailHelper emailHelper;

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncDealPdfReqListener.class);

    @RabbitListener(queuesToDeclare = @Queue("async.deal.pdf.req"))
    public void handleMsg(Message message){
        Map<String, Object> headers = message.getMessageProperties().getHeaders();
        LOGGER.info("异步补偿生成pdf成功监听器接收参数: {}", headers);
        // Messages without an invoiceList header are ignored entirely.
        if (headers.get("invoiceList") != null) {
            List<InvSellerInvoiceEntity> invoiceList = JsonUtils.writeJsonToListObject(headers.get("invoiceList").toString(), InvSellerInvoiceEntity.class);
            //轮询间隔5秒，最多查询6次
            for (int times = 0; times++ <= 5; ) {
                // flag counts invoices in this pass whose row already has a PDF path; polling
                // stops only when it equals the list size.
                int flag = 0;
                for (InvSellerInvoiceEntity entity : invoiceList) {
                    InvSellerInvoiceEntity result = invSellerInvoiceDao.selectByPrimaryKey(entity.getId());
                    // A row that is not found is skipped: it is neither counted in flag nor waited
                    // on.
                    if (Objects.nonNull(result)) {
                        if (!StringUtils.isEmpty(result.getPdfPath())) {
                            entity.setPdfPath(result.getPdfPath());
                            flag++;
                        } else {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            flag = 0;
                            break;
                        }
                    }
                }
                LOGGER.info("times========================================================:{}", times);
                LOGGER.info("flag========================================================:{}", flag);
                // An empty list matches flag 0 on the first pass and stops polling at once.
                if (invoiceList.size() == flag) {
                    break;
                }
            }
            // Checks the paths copied onto the header entities, not the database, so the handler
            // stops without uploading or notifying if any invoice still lacks one after the six
            // passes.
            if (invoiceList.stream().anyMatch(e -> StringUtils.isEmpty(e.getPdfPath()))) {
                LOGGER.info("有PDF未生成========================================================");
                return;
            }
            LOGGER.info("下载到本地========================================================");
            File pdfFile = null;
            try {
                // Reloads by id so the purchaser name, invoice number and PDF path used below come
                // from current rows rather than the header JSON; if no rows come back, get(0)
                // throws and the catch logs it.
                invoiceList = sellerInvoiceQueryManager.getSellerInvoiceListByIdList(
                        invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList())
                );
                // The zip is named after the first invoice's purchaser, under output/ plus a
                // 17-character timestamp, relative to the working directory.
                String zipFileName = CommonTools.format("output/{}/{}.{}", DateTools.getTime17(), invoiceList.get(0).getPurchaserName() + "电子发票", "zip");
                pdfFile = new File(zipFileName);
                // Several invoices are packed into the zip; with one, pdfFile is replaced by a
                // separately named PDF that also carries the invoice number.
                if (invoiceList.size() > 1) {
                    // 下载到本地并打包
                    DownloadUrlUtil.zipFileByInvoiceList(invoiceList, pdfFile);
                } else {
                    // 下载到本地
                    InvSellerInvoiceEntity entity = invoiceList.get(0);
                    String fileName = CommonTools.format("output/{}/{}.{}", DateTools.getTime17(), entity.getPurchaserName() + "电子发票" + entity.getInvoiceNo(), "pdf");
                    pdfFile = new File(fileName);
                    // Creates the timestamped folder before the download writes into it.
                    if (!pdfFile.getParentFile().exists()) {
                        pdfFile.getParentFile().mkdirs();
                    }
                    DownloadUrlUtil.downLoadFromUrl(entity.getPdfPath(), pdfFile.getName(), pdfFile.getParentFile().getAbsolutePath());
                }
                //上传到外网
                String key = ossUtil.uploadFile(pdfFile.getAbsolutePath(), Module.SELLER, false);
                String path = "";
                // Several invoices get a link to the uploaded zip; a single invoice keeps its
                // existing PDF path as the link.
                if (invoiceList.size() > 1) {
                    path = ossUtil.fileKeyToDownloadUrl(key);
                } else {
                    path = invoiceList.get(0).getPdfPath();
                }

                LOGGER.info("上传oss成功，oss key：{}========================================================", key);
                // The userInfo header is required on this path; without it an exception is raised
                // here, the catch logs it, and no notification goes out.
                UserInfo userInfo = JsonUtils.writeFastJsonToObject(headers.get("userInfo").toString(), UserInfo.class);
                LOGGER.info("发送消息userInfo{}========================================================", userInfo);
                // Without an isSendEmail header, the message-center branch is taken.
                Boolean isSendEmail = false;
                if (headers.get("isSendEmail") != null) {
                    LOGGER.info("isSendEmail:{}========================================================", headers.get("isSendEmail"));
                    isSendEmail = JsonUtils.writeJsonToObject(headers.get("isSendEmail").toString(), Boolean.class);
                }

                LOGGER.info("isSendEmail:{}========================================================", isSendEmail);
                if (isSendEmail) {
                    List<String> emailList = JsonUtils.writeJsonToListObject(headers.get("emailList").toString(), String.class);
                    // An empty email list sends nothing at all, since the message-center branch
                    // runs only when isSendEmail is false.
                    if (!CollectionUtils.isEmpty(emailList)) {
                        // 发送邮件
                        emailApiClient.emailAsyncSendPost(emailHelper.getEmail(invoiceList, emailList,
                                path, emailHelper.getOssKey(pdfFile), pdfFile.getName(), userInfo));
                    }
                } else {
                    // Notifies the user's group through the message center, linking the upload
                    // through the platform download URL and using the current time as content.
                    MsOperateMessageRequest request = new MsOperateMessageRequest();
                    request.setMessageTitle(pdfFile.getName());
                    request.setMessageUrl(ossUtil.fileKeyToDownloadUrlViaPlatform(key));
                    request.setGroupId(userInfo.getGroupId());
                    request.setMessageContent(DateTools.curDateTimeStr17());
                    // messageId and rid each take a separate nextId call.
                    request.setMessageId(iDGenerator.nextId());
                    request.setMessageType(1);
                    request.setMessageValue(1L);
                    request.setUserId(userInfo.getUserId());
                    request.setAppid("phoenix-seller-invoice-service");
                    request.setDoType(MsDoBase.DoTypeEnum.I);
                    request.setOperater(userInfo.getUserName());
                    request.setOperaterid(String.valueOf(userInfo.getUserId()));
                    request.setRid(String.valueOf(iDGenerator.nextId()));
                    MsOperateMessageResponse reponse = messageClient.operateMessage(request);
                    LOGGER.info("消息中心reponse{}========================================================", reponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.info("异步补偿生成pdf异常{}========================================================", e.getMessage());
            } finally {
                // 删除本地
                FileUtils.deleteQuietly(pdfFile);
            }
        }
    }


}
