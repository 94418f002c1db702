/*
 * Pushes seller invoices to a logistics channel chosen by file type. An entry point can start from
 * one id, a list of ids, or an invoice number and code. Each entry point looks up the invoice,
 * builds or takes an MsLogisticsDataRequest, runs SellerInvoiceLogisticsValidator over it, and
 * passes requests that pass validation to dealInvoice. dealInvoice turns away the electronic
 * invoice types and sends the rest through sendInvoiceToMiddleStage. That method asks
 * LogisticsContext for the sender matching the file type and writes a delivery log row whatever
 * the outcome. The list entry points only log each Response, while the single entry points return
 * it.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.helper.validator.SellerInvoiceLogisticsValidator;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.logistics.LogisticsContext;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发票推送物流信息业务逻辑
 */
@Service
public class SellerInvoiceLogisticsService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceLogisticsService.class);

    /**
     * Maps a LogisticsFileTypeEnum to the sender that transmits the request; see
     * sendInvoiceToMiddleStage.
     */
    @Autowired
    private LogisticsContext logisticsContext;

    @Autowired
    private SellerInvoiceLogisticsValidator sellerInvoiceLogisticsValidator;

    /**
     * Supplies the current user, whose group id scopes the invoice lookups; when no user is
     * present, the lookup gets a null group.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Records one delivery log row per send attempt. The row is written from the finally block, so
     * failed sends are logged too.
     */
    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * 逐个推送发票数据
     */
    public void pushInvoiceData(List<Long> invoiceIds) {
        // Delegates to the single-id overload, so each id is looked up with the current user's
        // group and pushed as the INVOICE file type. A failed Response for one id is only logged,
        // and the loop goes on to the next id.
        for (Long invoiceId : invoiceIds) {
            Response response = pushInvoiceData(invoiceId);
            log.info("pushInvoiceData param:{}, response:{}", invoiceId, JsonUtils.writeObjectToJson(response));
        }
    }

    /**
     * 按发票ID列表推送发票数据
     */
    public void pushInvoiceData(List<Long> invoiceIdList, int fileType, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            log.info("pushInvoiceData, 请求参数不能为空");
            return;
        }
        // All ids are fetched in one query scoped to the given sellerGroupId, not to the current
        // user. Ids the query does not return are skipped without any log line of their own.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, sellerGroupId);
        if (CollectionUtils.isEmpty(invoiceList)) {
            log.info("pushInvoiceData param:{}, sellerGroupId:{}, 未找到有效发票信息", invoiceIdList, sellerGroupId);
            return;
        }
        Response response;
        for (InvSellerInvoiceEntity invoice : invoiceList) {
            MsLogisticsDataRequest request = new MsLogisticsDataRequest();
            request.setInvoiceNo(invoice.getInvoiceNo());
            request.setInvoiceCode(invoice.getInvoiceCode());
            request.setFileType(fileType);
            // Builds the same request shape as the single-id path: number and code from the stored
            // invoice, the caller's file type, and sender fixed at 1.
            request.setSender(1);
            Result checkResult = FluentValidator.checkAll()
                    .on(request, sellerInvoiceLogisticsValidator)
                    .doValidate()
                    .result(ResultCollectors.toSimple());
            // A validation failure stops only this invoice; its errors become the failed Response
            // that is logged.
            if (!checkResult.isSuccess()) {
                response = Response.failed(checkResult.getErrors().toString());
            } else {
                response = dealInvoice(request, invoice);
            }
            log.info("pushInvoiceData param:{}, response:{}", invoice.getId(), JsonUtils.writeObjectToJson(response));
        }
    }

    /**
     * 主动推送发票信息
     */
    public Response pushInvoiceData(Long invoiceId) {
        // Defaults the file type to INVOICE.
        return pushInvoiceData(invoiceId, LogisticsFileTypeEnum.INVOICE.getValue().intValue());
    }

    /**
     * 主动推送发票信息
     */
    public Response pushInvoiceData(Long invoiceId, int fileType) {
        if (invoiceId == null) {
            return Response.failed("请求参数不能为空");
        }
        // The group id comes from the current user when one is present; otherwise null is passed
        // to the lookup.
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryInvoiceById(invoiceId, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (null == invoice) {
            return Response.failed("未找到有效发票信息");
        }
        MsLogisticsDataRequest request = new MsLogisticsDataRequest();
        request.setInvoiceNo(invoice.getInvoiceNo());
        request.setInvoiceCode(invoice.getInvoiceCode());
        request.setFileType(fileType);
        request.setSender(1);
        Result checkResult = FluentValidator.checkAll()
                .on(request, sellerInvoiceLogisticsValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        // Validation runs after the lookup here because the request's number and code are copied
        // from the stored invoice.
        if (!checkResult.isSuccess()) {
            return Response.failed(checkResult.getErrors().toString());
        }
        return dealInvoice(request, invoice);
    }

    /**
     * 按发票号码和代码推送发票信息
     */
    public Response pushInvoiceData(MsLogisticsDataRequest request) {
        // The caller-supplied request is validated before any lookup, so invalid number or code
        // input never reaches the data service.
        Result checkResult = FluentValidator.checkAll()
                .on(request, sellerInvoiceLogisticsValidator)
                .doValidate()
                .result(ResultCollectors.toSimple());
        if (!checkResult.isSuccess()) {
            return Response.failed(checkResult.getErrors().toString());
        }
        // Unlike the id-based paths, a group id is passed on only when it is greater than 1. A
        // missing user, or a group id of 1 or less, gives null.
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).filter(r -> r > 1).orElse(null));
        if (null == invoice) {
            return Response.failed("未找到有效发票信息");
        }
        return dealInvoice(request, invoice);
    }

    // 发票上传物流信息
    private Response sendInvoiceToMiddleStage(MsLogisticsDataRequest logisticsDataRequest, InvSellerInvoiceEntity sellerInvoiceEntity) {
        log.debug("推送给中台接口请求数据: {} 发票数据: {}", logisticsDataRequest.toString(), sellerInvoiceEntity.toString());
        // Resolved before the try block, so it is outside both the catch and the delivery log.
        LogisticsFileTypeEnum fileTypeEnum = LogisticsFileTypeEnum.fromValue(logisticsDataRequest.getFileType());
        Response response;
        String sendRemark = "";
        try {
            // Sender and receiver numbers are written onto the caller's request object before
            // sending, so they also appear in the JSON logged in the finally block.
            logisticsDataRequest.setSenderNo(sellerInvoiceEntity.getSellerNo());
            logisticsDataRequest.setReceiverNo(sellerInvoiceEntity.getPurchaserNo());
            // Any exception from choosing a sender or from sending becomes a failed Response
            // carrying its message, so callers get a Response instead of the exception.
            response = logisticsContext.choose(fileTypeEnum).send(logisticsDataRequest, sellerInvoiceEntity);
            log.debug("推送给中台接口返回数据: {}", response.toString());
            sendRemark = "发送成功: " + JsonUtils.writeObjectToFastJson(response);
        } catch (Exception e) {
            log.error("推送给中台接口请求数据异常: {}", e);
            sendRemark = "发送失败: " + e.getMessage();
            response = Response.failed(e.getMessage());
        } finally {
            // Runs on both success and failure. The same request JSON is passed for both message
            // arguments, and sendRemark records which outcome happened.
            String msg = JsonUtils.writeObjectToFastJson(logisticsDataRequest);
            businessDeliveryLogService.save(sellerInvoiceEntity.getInvoiceNo(),
                    sellerInvoiceEntity.getInvoiceCode(),
                    Integer.valueOf(DispatchMsgTypeEnum.MGS_INVOICE.getValue_2()),
                    "",
                    CooperationType.LOGISTICS_COOPERATION.value(),
                    msg,
                    msg,
                    "",
                    "",
                    sendRemark);
        }
        return response;
    }

    private Response dealInvoice(MsLogisticsDataRequest request, InvSellerInvoiceEntity invoice) {
        // Four invoice types (ELECTRONIC, SPECIAL_ELECTRONIC, QS, QC) are never sent; they return
        // a failed Response and no delivery log row is written. Any other invoice type value goes
        // to sendInvoiceToMiddleStage.
        if (InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType())
                || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoice.getInvoiceType())
                || InvoiceType.QS.value().equals(invoice.getInvoiceType())
                || InvoiceType.QC.value().equals(invoice.getInvoiceType())) {
            log.info("增值税电子发票不推送物流 发票号码: {} 发票代码: {}", invoice.getInvoiceNo(), invoice.getInvoiceCode());
            return Response.failed("增值税电子发票不推送物流");
        } else {
            return sendInvoiceToMiddleStage(request, invoice);
        }
    }
}
