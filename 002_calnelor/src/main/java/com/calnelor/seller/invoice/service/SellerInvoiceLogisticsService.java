/*
 * Pushes one seller invoice's paperwork to an external logistics service, choosing what to send
 * from the request's file type. pushInvoiceData validates the request, loads the invoice by number
 * and code, and for electronic invoices only queues two RabbitMQ messages. For other invoices it
 * fills one MsReceiveLgtOrigDataObj with sender and receiver details and hands it to the cover,
 * attachment or invoice builder. Each builder adds its own payload to that shared request object,
 * sends it through doRequest and returns error text that is empty on success; the caller joins
 * these texts and reports success only when the result is empty.
 */
package com.calnelor.seller.invoice.service;

import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.logistics.client.model.MsAttachmentInfoObj;
import com.calnelor.phoenix.logistics.client.model.MsCoverInfoObj;
import com.calnelor.phoenix.logistics.client.model.MsInvoiceInfoObj;
import com.calnelor.phoenix.logistics.client.model.MsLogisticsResponse;
import com.calnelor.phoenix.logistics.client.model.MsReceiveLgtOrigDataObj;
import com.calnelor.phoenix.logistics.client.model.MsSalesBillInfoObj;
import com.calnelor.seller.invoice.client.LogisticsOrigDataApiClient;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.validator.SellerInvoiceLogisticsValidator;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerInvoiceLogisticsService {

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceLogisticsService.class);

    /**
     * Its receiveLgtOrigData is the only outbound logistics call, made from doRequest.
     */
    @Autowired
    private LogisticsOrigDataApiClient logisticsOrigDataApiClient;

    /**
     * Used only to look up the invoice by number and code.
     */
    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    /**
     * Supplies stored files for a batch number: category 1 is read as covers, category 2 as
     * attachments.
     */
    @Autowired
    private SellerInvoiceAttachmentService sellerInvoiceAttachmentService;

    /**
     * Counts invoice item rows for the sales-list detail number.
     */
    @Autowired
    private InvSellerInvoiceItemDao sellerInvoiceItemDao;

    /**
     * Reads the pre-invoice extension row whose flag decides whether a sales list is pushed after
     * the invoice.
     */
    @Autowired
    private InvSellerPreInvoiceExtDao sellerPreInvoiceExtDao;

    @Autowired
    private SellerInvoiceLogisticsValidator sellerInvoiceLogisticsValidator;

    /**
     * Used only on the electronic-invoice branch, to queue the two PDF messages.
     */
    @Autowired
    RabbitmqService rabbitmqService;

    /**
     * Supplies the current user, serialized into the headers of the second PDF message.
     */
    @Autowired
    UserInfoHolder userInfoHolder;

    /**
     * 按文件类型整理发票数据并推送到物流
     */
    public Response pushInvoiceData(MsLogisticsDataRequest request) {
        // checkAll runs every rule in the validator instead of stopping at the first failure, and
        // toSimple gathers the messages so the caller receives all of them at once.
        Result checkResult = FluentValidator.checkAll()
                .on(request, sellerInvoiceLogisticsValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        if (!checkResult.isSuccess()) {
            // The error list's toString becomes the failure message, and nothing is looked up or
            // sent.
            return Response.failed(checkResult.getErrors().toString());
        }
        // Both invoice number and code are needed for the lookup; a null result ends the call.
        InvSellerInvoiceEntity invoice = sellerInvoiceService.getSellerInvoiceByNoCode(request.getInvoiceNo(),request.getInvoiceCode());

        if(null==invoice) {
            return Response.failed("未找到有效发票信息");
        }
        logger.error("invoiceType ======================{}", invoice.getInvoiceType());
        if (InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType())) {
            // 电子普票只发送PDF处理消息，不推送物流
            Map<String,Object> headers = Maps.newHashMap();
            // The first message carries only the invoice JSON in its headers, with "{}" as the
            // body.
            headers.put("invoice",JsonUtils.writeObjectToJson(invoice));
            rabbitmqService.send("sellerInvoice.gen.pdf.req", "{}", headers);
            logger.error("invoice{}",invoice);
            // The same header map is reused, so the second message carries both the invoice and
            // the user info. The call then returns failure, whose text states that no logistics
            // push is made for this type.
            headers.put("userInfo",JsonUtils.writeObjectToJson(userInfoHolder.get()));
            headers.put("invoice",JsonUtils.writeObjectToJson(invoice));
            rabbitmqService.send("deal.pdf.req", "{}", headers);
            return Response.failed("增值税电子普通发票不推送物流");
        }
        MsReceiveLgtOrigDataObj lgtRequest = new MsReceiveLgtOrigDataObj();
        // The sender flag is written onto the incoming request before buidReceiverData reads it,
        // so the seller-side mapping branch is always taken here.
        request.setSender(1);// 设置主体为销方
        lgtRequest.setGoodsOrig(1);
        // goodsId starts as the invoice id; the cover and attachment loops overwrite it with each
        // file's id.
        lgtRequest.setGoodsId(invoice.getId());
        buidReceiverData(lgtRequest, invoice, request);
        // With the seller as sender, these three fields come from the purchaser's address, name
        // and telephone on the invoice.
        if(StringUtils.isBlank(lgtRequest.getReceiverAddr()) ||
                StringUtils.isBlank(lgtRequest.getReceiverName()) ||
                StringUtils.isBlank(lgtRequest.getReceiverTel())) {
            return Response.failed("发票收件信息不完善");
        }
        // Sender org comes from the invoice's sysOrgId and the group from the seller group id;
        // null and 0 are both rejected.
        if( null == lgtRequest.getSenderOrgId() || lgtRequest.getSenderOrgId() == 0 ||
                null == lgtRequest.getSenderGroupId() || lgtRequest.getSenderGroupId() == 0 ) {
            return Response.failed("寄件方或集团组织或数据权限编号不能为空");
        }
        LogisticsFileTypeEnum logisticsFileTypeEnum = LogisticsFileTypeEnum.fromValue(request.getFileType());
        // The interface type comes from the file type. When a sales list is also pushed, it is
        // later overridden to 4.
        lgtRequest.setInterfaceType(logisticsFileTypeEnum.value()); // 设置接口类型
        // Builders return an empty string on success, so any text here means at least one send
        // failed.
        StringBuilder errsBuilder = new StringBuilder(); //返回错误字符串
        try {
            if(logisticsFileTypeEnum.equals(LogisticsFileTypeEnum.COVER)) {
                //推送封面
                errsBuilder.append(buildCoverDataAndRequest(lgtRequest, invoice, request));
            }else if (logisticsFileTypeEnum.equals(LogisticsFileTypeEnum.ATTACHMENT)) {
                //推送附件
                errsBuilder.append(buildAttachmentDataAndRequest(lgtRequest, invoice, request));
            } else {
                //推送发票
                errsBuilder.append(buildInvoiceDataAndRequest(lgtRequest, invoice, request));
                //推送销货清单
                InvSellerPreInvoiceExtEntity preInvoiceExt = getPreInvoiceExt(invoice.getPreInvoiceId()); // 查询扩展表
                // A sales list is pushed only when an extension row exists and its flag is 1. The
                // same lgtRequest still holds the invoice payload set in the previous step.
                if(null != preInvoiceExt && preInvoiceExt.getSaleListFileFlag() == (byte) 1) {
                    lgtRequest.setInterfaceType(4); // 重设置接口类型
                    errsBuilder.append(buildInvoiceItemDataAndRequest(lgtRequest, invoice, request));
                }
            }
            // Example: a special invoice whose second-sheet send fails adds "推送专用发票:…" text, so
            // the whole call reports failure even though the first sheet was accepted.
            if(errsBuilder.length() == 0 ) {
                return Response.ok("发票号:" + request.getInvoiceNo() + "推送物流成功");
            } else {
                return Response.failed(errsBuilder.toString());
            }
        } catch (Exception e) {
            // Any exception from a builder or the client becomes a failure message. Requests
            // already sent before the exception are not undone.
            logger.error("{}", e);
            return Response.failed("推送异常 " + e.getMessage());
        }
    }

    /**
     * 推送数据到物流接口
     */
    private MsLogisticsResponse doRequest(MsReceiveLgtOrigDataObj lgtRequest) {
        // The request and response are turned into text only for the debug logs around the call.
        String strRequest = lgtRequest.toString();
        logger.debug("推送给物流接口请求数据: {}", strRequest);
        MsLogisticsResponse response = logisticsOrigDataApiClient.receiveLgtOrigData(lgtRequest);
        String strResponse = response.toString();
        logger.debug("推送给物流接口返回数据: {}", strResponse);
        return response;
    }

    /**
     * 构建寄方和收方信息
     */
    private void buidReceiverData(MsReceiveLgtOrigDataObj lgtRequest, InvSellerInvoiceEntity invoice, MsLogisticsDataRequest request) {
        // The sender org is always the invoice's sysOrgId, whichever party is sending.
        lgtRequest.setSenderRole(request.getSender());
        lgtRequest.setSenderOrgId(invoice.getSysOrgId()); //寄件方组织机构ID
        // For any value other than 1 the roles swap. For example, sender 2 makes the seller the
        // receiver, so receiverTel becomes the seller's telephone.
        if(request.getSender() == 1) {// 1 销方  2 购方
            lgtRequest.setSenderGroupId(invoice.getSellerGroupId());
            lgtRequest.setSenderCompanyId(invoice.getSellerId());//寄件方公司ID
            lgtRequest.setSenderTaxNo(invoice.getSellerTaxNo());
            lgtRequest.setSenderCompanyName(invoice.getSellerName());
            lgtRequest.setReceiverGroupId(invoice.getPurchaserGroupId());
            lgtRequest.setReceiverCompanyId(invoice.getPurchaserId());//收方公司ID
            // Receiver name and receiver company name are both filled with the purchaser's name.
            lgtRequest.setReceiverName(invoice.getPurchaserName());
            lgtRequest.setReceiverCompanyName(invoice.getPurchaserName());
            lgtRequest.setReceiverAddr(invoice.getPurchaserAddress());
            lgtRequest.setReceiverTaxNo(invoice.getPurchaserTaxNo());
            lgtRequest.setReceiverTel(invoice.getPurchaserTel());
        } else {
            lgtRequest.setSenderGroupId(invoice.getPurchaserGroupId());
            lgtRequest.setSenderCompanyId(invoice.getPurchaserId());
            lgtRequest.setSenderTaxNo(invoice.getPurchaserTaxNo());
            lgtRequest.setSenderCompanyName(invoice.getPurchaserName());
            lgtRequest.setReceiverGroupId(invoice.getSellerGroupId());
            lgtRequest.setReceiverCompanyId(invoice.getSellerId());
            lgtRequest.setReceiverName(invoice.getSellerName());
            lgtRequest.setReceiverCompanyName(invoice.getSellerName());
            lgtRequest.setReceiverAddr(invoice.getSellerAddress());
            lgtRequest.setReceiverTaxNo(invoice.getSellerTaxNo());
            lgtRequest.setReceiverTel(invoice.getSellerTel());
        }
    }

    private String buildInvoiceItemDataAndRequest(MsReceiveLgtOrigDataObj lgtRequest, InvSellerInvoiceEntity invoice, MsLogisticsDataRequest request) {
        StringBuilder errBuilder = new StringBuilder();
        // Counts item rows by invoice id; intValue below narrows the Long count to an int.
        Long detailNum = countInvoiceItem(invoice.getId());
        MsSalesBillInfoObj salesBillInfoObj = new MsSalesBillInfoObj();
        salesBillInfoObj.setSablesBillUrl(null); // 无附件地址 暂传null空
        salesBillInfoObj.setInvoiceNo(invoice.getInvoiceNo());
        salesBillInfoObj.setInvoiceCode(invoice.getInvoiceCode());
        salesBillInfoObj.setInvoiceType(invoice.getInvoiceType());
        salesBillInfoObj.setPaperDrewDate(invoice.getPaperDrawDateStr()); // 开票日期
        salesBillInfoObj.setDetailNum(detailNum.intValue()); // 商品数量
        lgtRequest.setSalesBillInfoObj(salesBillInfoObj);
        // One request is sent per sales list; the response code decides whether error text is
        // added.
        MsLogisticsResponse response = doRequest(lgtRequest);
        // Success means the response code equals Response.OK, and the service's own message is
        // appended to the failure text.
        if(!Response.OK.equals(response.getCode())) {
            errBuilder.append("推送发票明细:").append(invoice.getInvoiceNo()).append("失败").append(response.getMessage());
        }
        return errBuilder.toString();
    }

    private String buildInvoiceDataAndRequest(MsReceiveLgtOrigDataObj lgtRequest, InvSellerInvoiceEntity invoice, MsLogisticsDataRequest request) {
        StringBuilder errBuilder = new StringBuilder();
        MsInvoiceInfoObj invoiceInfoObj = new MsInvoiceInfoObj();
        invoiceInfoObj.setInvoiceNo(invoice.getInvoiceNo());
        invoiceInfoObj.setInvoiceCode(invoice.getInvoiceCode());
        invoiceInfoObj.setInvoiceType(invoice.getInvoiceType());
        invoiceInfoObj.setPaperDrewDate(invoice.getPaperDrawDateStr());
        // Sheet 1 is sent first for every non-electronic invoice type.
        invoiceInfoObj.setInvoiceSheet(1); // 发票联
        // Amounts are turned into strings by concatenation with an empty string.
        invoiceInfoObj.setTaxAmount(invoice.getTaxAmount() + "");
        invoiceInfoObj.setAmountWithTax(invoice.getAmountWithTax() + "");
        invoiceInfoObj.setAmountWithoutTax(invoice.getAmountWithoutTax() + "");
        invoiceInfoObj.setInvoiceUrl(invoice.getInvoiceUrl() + "");
        lgtRequest.setInvoiceInfoObj(invoiceInfoObj);
        MsLogisticsResponse response = doRequest(lgtRequest);
        if(!Response.OK.equals(response.getCode())) {
            errBuilder.append("推送普通发票:").append(invoice.getInvoiceNo()).append("失败").append(response.getMessage());
        }
        // Special invoices resend the same object with sheet 2. One call therefore makes two
        // requests and can add up to two error parts.
        if(invoice.getInvoiceType().equals(InvoiceType.SPECIAL.value())) {
            //增值税专用发票还需推送一次抵扣联
            invoiceInfoObj.setInvoiceSheet(2); // 抵扣联
            lgtRequest.setInvoiceInfoObj(invoiceInfoObj);
            response = doRequest(lgtRequest);
            if(!Response.OK.equals(response.getCode())) {
                errBuilder.append("推送专用发票:").append(invoice.getInvoiceNo()).append("失败").append(response.getMessage());
            }
        }
        return errBuilder.toString();
    }

    private String buildAttachmentDataAndRequest(MsReceiveLgtOrigDataObj lgtRequest, InvSellerInvoiceEntity invoice, MsLogisticsDataRequest request) {
        //按批次号查询发票附件，可能有多个
        StringBuilder errBuilder = new StringBuilder();
        // Category 2 returns every attachment of the invoice's batch, and each attachment becomes
        // its own request.
        List<InvSellerInvoiceAttachmentEntity>  attachments = sellerInvoiceAttachmentService.listAttachmentByBatchNo(invoice.getBatchNo(), 2);
        if(null != attachments && !attachments.isEmpty()) {
            for(InvSellerInvoiceAttachmentEntity attachment : attachments) {
                // goodsId is replaced so each request names the file rather than the invoice;
                // after the loop it holds the last file's id.
                lgtRequest.setGoodsId(attachment.getId());
                // The URL is plain concatenation. For example, "a/" + "b/" + "c.pdf" gives
                // "a/b/c.pdf", so any separators must already be in the stored parts.
                String attachUrl = attachment.getFileBaseUrl() + attachment.getFileDirectory() + attachment.getUploadFileName();
                MsAttachmentInfoObj msAttachmentInfoObj = new MsAttachmentInfoObj();
                msAttachmentInfoObj.setAttachmentName(attachment.getUploadFileName());
                msAttachmentInfoObj.setAttachmentUrl(attachUrl);
                lgtRequest.setAttachmentInfoObj(msAttachmentInfoObj);
                MsLogisticsResponse response = doRequest(lgtRequest);
                if(!Response.OK.equals(response.getCode())) {
                    errBuilder.append("推送附件:").append(attachment.getId()).append("失败").append(response.getMessage());
                }
            }
        }else {
            // A null or empty list counts as an error, so the push reports failure.
            errBuilder.append("批次号:").append(invoice.getBatchNo()).append("附件不存在");
        }
        return errBuilder.toString();
    }

    private String buildCoverDataAndRequest(MsReceiveLgtOrigDataObj lgtRequest, InvSellerInvoiceEntity invoice, MsLogisticsDataRequest request) {
        StringBuilder errBuilder = new StringBuilder();
        // Category 1 returns the batch's cover files, and each cover is sent in its own request.
        List<InvSellerInvoiceAttachmentEntity>  covers = sellerInvoiceAttachmentService.listAttachmentByBatchNo(invoice.getBatchNo(), 1);
        if(null != covers && !covers.isEmpty()) {
            for(InvSellerInvoiceAttachmentEntity cover : covers) {
                String coverUrl = cover.getFileBaseUrl() + cover.getFileDirectory() + cover.getUploadFileName();
                lgtRequest.setGoodsId(cover.getId());
                MsCoverInfoObj coverInfoObj = new MsCoverInfoObj();
                // The stored outBatchNo is converted to a string and sent as the batch number.
                coverInfoObj.setBatchNo(cover.getOutBatchNo() + ""); // 外部批次号 传批次号
                coverInfoObj.setBatchUrl(coverUrl);
                coverInfoObj.setBussinessNo(invoice.getSalesbillNo());
                // The business type comes from the request; the business number and amounts come
                // from the invoice.
                coverInfoObj.setBussinessType(request.getCoverBussinessType());
                coverInfoObj.setTaxAmount(invoice.getTaxAmount() + "");
                coverInfoObj.setAmountWithTax(invoice.getAmountWithTax() + "");
                coverInfoObj.setAmountWithoutTax(invoice.getAmountWithoutTax() + "");
                lgtRequest.setCoverInfoObj(coverInfoObj);
                MsLogisticsResponse response = doRequest(lgtRequest);
                if(!Response.OK.equals(response.getCode())) {
                    errBuilder.append("推送封面:").append(cover.getId()).append("失败").append(response.getMessage());
                }
            }
        }else {
            // As with attachments, a missing cover makes the whole push fail.
            errBuilder.append("批次号:").append(invoice.getBatchNo()).append("封面不存在");
        }
        return errBuilder.toString();
    }

    /**
     * 查询预制发票扩展信息
     */
    private InvSellerPreInvoiceExtEntity getPreInvoiceExt(Long preInvoiceId) {
        // Filters only on preInvoiceId, and selectOneByExample returns a single matching row.
        InvSellerPreInvoiceExtExample preInvoiceExample = new InvSellerPreInvoiceExtExample();
        InvSellerPreInvoiceExtExample.Criteria criteria = preInvoiceExample.createCriteria();
        criteria.andPreInvoiceIdEqualTo(preInvoiceId);
        return sellerPreInvoiceExtDao.selectOneByExample(preInvoiceExample);
    }

    /**
     * 查询发票明细数量
     */
    private Long countInvoiceItem(Long invoiceId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        // The count covers all item rows linked to the invoice id, with no other filter.
        example.createCriteria().andInvoiceIdEqualTo(invoiceId);
        return sellerInvoiceItemDao.countByExample(example);
    }

}
