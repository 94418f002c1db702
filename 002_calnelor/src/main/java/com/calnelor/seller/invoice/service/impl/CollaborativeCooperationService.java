/*
 * Turns invoice, pre-invoice, print, red-letter and red confirmation events into outbound
 * cooperation messages, and records each send in a delivery log. Most entry points take a JSON
 * DispatchMessageModel body and read their ids and options from its ext attribute map.
 * sendCooperation loads one invoice with its items, files, sales bills, special elements and item
 * relations, fills header values into the caller's props map, and hands one CooperationInfo to the
 * InvoiceMessageSender instances registered for that invoice's origin. Other paths build their
 * payload directly, send it through the MQ helpers or SQSSender, and save a delivery log row,
 * except sendToFPGJ, which only logs its result. retrySendCooperation can replay saved log rows
 * later. sendCooperation puts the invoice's seller group into the thread-bound UserInfo holder and
 * clears the holder in its finally block; deliveryFailAutoMakeOutPreInvoice clears only what
 * buildPreInvoiceInfo put into a holder that was empty.
 */
package com.calnelor.seller.invoice.service.impl;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.ConvertUitls;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.redletter.enums.RedConfirmationActionDeliveryType;
import com.calnelor.phoenix.redletter.enums.RedConfirmationIdentity;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.AutoGeneratePDF4Request;
import com.calnelor.seller.invoice.client.model.DispatchMessageModel;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.collaborative.SendRequestModel;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.config.MobileOrderQueryConfig;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchChannelEnum;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceCallBackFpgjStatusEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.MsgEventTypeEnum;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceOrigin;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareResponseCode;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.RedLetterConfirmationConverter;
import com.calnelor.seller.invoice.helper.MqCombination;
import com.calnelor.seller.invoice.helper.MqUtilsExt;
import com.calnelor.seller.invoice.listener.model.RedLetterOperationResult;
import com.calnelor.seller.invoice.models.ActionDeliveryDataModel;
import com.calnelor.seller.invoice.models.BaseMesaagePushInfo;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.CooperationPrintData;
import com.calnelor.seller.invoice.models.InvoiceBillRelation;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.models.InvoiceItemInfo;
import com.calnelor.seller.invoice.models.OrderApplyInvoiceCallBackInfo;
import com.calnelor.seller.invoice.models.PreInvoiceCooperationInfo;
import com.calnelor.seller.invoice.models.PreInvoiceInfo;
import com.calnelor.seller.invoice.models.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.models.RedConfirmationDataDeliveryModel;
import com.calnelor.seller.invoice.models.RedNotificationInfo;
import com.calnelor.seller.invoice.models.RedNotificationMainInfo;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.models.SalesBillMain;
import com.calnelor.seller.invoice.models.Vehicle;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.models.entity.GenerateVoucherResult;
import com.calnelor.seller.invoice.models.entity.InvoiceVoucherUrlData;
import com.calnelor.seller.invoice.models.entity.TaxWareInvoiceVoucherReply;
import com.calnelor.seller.invoice.models.entity.TaxWareInvoiceVoucherRequest;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.bill.SalesBillInfoService;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.common.CooperationControlService;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceMessageSender;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.seller.invoice.service.red.RedNotificationCooperationService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.constants.PhoenixConstants;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.wicp.tams.common.Result;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * A singleton Spring bean by default, so the four sender lists and the static config cache are
 * shared by every message this service processes, on every thread that calls it.
 */
@Service
public class CollaborativeCooperationService implements CooperationService {

    private static final Logger log = LoggerFactory.getLogger(CollaborativeCooperationService.class);

    /**
     * Gateway queue prefix passed as the last argument to every mqUtils.sendNew call, to the
     * mqCombination send and to the replay send. The direct destination-queue sends in
     * sendPreInvoiceCooperation do not use it.
     */
    @Value("${xplat.aws.sqs.GateWayOPS.queueName.prefix}")
    private String gateWayOPSQueuePrefix ;

    /**
     * 对于这些租户id不转换ofd
     */
    @Value("${ofd.pdf.not.groupIds:-1}")
    private String ofdNotConvertGroupIds;

    /**
     * In this class the flag only labels delivery log rows: each save writes "sqs" when it is true
     * and "rabbitMq" otherwise. The send calls themselves do not read it.
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    private final SalesBillInfoService salesBillInfoService;
    private final MqUtilsExt mqUtils;
    private final MqCombination mqCombination;
    private final OssUtil ossUtil;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final InvoicePdfService invoicePdfService;
    private final InvoiceSharingService invoiceSharingService;
    private final InvoiceApiProxy invoiceApiProxy;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final RabbitmqService rabbitmqService;
    private final BusinessDeliveryLogService businessDeliveryLogService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final InvoiceMapper invoiceMapper;
    private final CooperationControlService cooperationControlService;
    private final LocalUcenterCacheManager localUcenterCacheManager;
    private final RedConfirmationProxyService redConfirmationProxyService;
    /**
     * Supplies the tenant map. A fixed-key entry in that map selects the single tenant whose
     * order-origin invoices get their sales bill numbers shortened in sendCooperation.
     */
    private MobileOrderQueryConfig mobileOrderQueryConfig;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final RedLetterConfirmationConverter redLetterConfirmationConverter;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final RedNotificationCooperationService redNotificationCooperationService;

    public CollaborativeCooperationService(SalesBillInfoService salesBillInfoService, MqUtilsExt mqUtils, MqCombination mqCombination,
                                           OssUtil ossUtil, LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                           @Lazy InvoicePdfService invoicePdfService, InvoiceSharingService invoiceSharingService,
                                           InvoiceApiProxy invoiceApiProxy, UserInfoHolder<UserInfo> userInfoHolder,
                                           RabbitmqService rabbitmqService, BusinessDeliveryLogService businessDeliveryLogService,
                                           PreInvoiceRelationDataService preInvoiceRelationDataService,
                                           SellerInvoiceItemDataService sellerInvoiceItemDataService,
                                           PreInvoiceItemDataService preInvoiceItemDataService,
                                           SellerInvoiceDataService sellerInvoiceDataService,
                                           PreInvoiceDataService preInvoiceDataService, InvoiceMapper invoiceMapper,
                                           CooperationControlService cooperationControlService, LocalUcenterCacheManager localUcenterCacheManager, RedConfirmationProxyService redConfirmationProxyService, MobileOrderQueryConfig mobileOrderQueryConfig, UltramanInvoiceDataService ultramanInvoiceDataService, RedLetterConfirmationConverter redLetterConfirmationConverter, SellerInvoiceProperties sellerInvoiceProperties,
                                           @Lazy RedNotificationCooperationService redNotificationCooperationService) {
        this.salesBillInfoService = salesBillInfoService;
        this.mqUtils = mqUtils;
        this.mqCombination = mqCombination;
        this.ossUtil = ossUtil;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.invoicePdfService = invoicePdfService;
        this.invoiceSharingService = invoiceSharingService;
        this.invoiceApiProxy = invoiceApiProxy;
        this.userInfoHolder = userInfoHolder;
        this.rabbitmqService=rabbitmqService;
        this.businessDeliveryLogService = businessDeliveryLogService;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.invoiceMapper = invoiceMapper;
        this.cooperationControlService = cooperationControlService;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.redConfirmationProxyService = redConfirmationProxyService;
        this.mobileOrderQueryConfig = mobileOrderQueryConfig;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.redLetterConfirmationConverter = redLetterConfirmationConverter;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        // Lazy as well: the red notification delivery sends through this service.
        this.redNotificationCooperationService = redNotificationCooperationService;
    }

    /**
     * Senders for DRAW-origin invoices. A sender registered with an origin that has no case of its
     * own is added here as well as to the invoice and manual lists.
     */
    private List<InvoiceMessageSender> drawOutSendList = Lists.newArrayList();

    /**
     * Senders for DIRECT-origin invoices. Only the default branch of registerDrawOutCooperation
     * adds to this list, so a sender must be registered with an origin other than MANUAL, DRAW or
     * REVERSE_COOPERATION to receive direct invoices.
     */
    private List<InvoiceMessageSender> invoiceSendList = Lists.newArrayList();

    /**
     * Senders for MANUAL-origin invoices. The MANUAL registration branch and the default branch
     * add to it.
     */
    private List<InvoiceMessageSender> manualSendList = Lists.newArrayList();

    /**
     * Senders that sendReverseCooperation calls for invoices of every origin when the dispatch
     * message asks for reverse sync. Only REVERSE_COOPERATION registration adds to this list.
     */
    private List<InvoiceMessageSender> invoiceReverseSendList = Lists.newArrayList();
    /**
     * Static, so every instance and thread shares it. fillPdfPath stores the config bean found for
     * each ConfigRequestModel key, and lookups depend on that class's equals and hashCode. Nothing
     * in this class removes entries. A null result from the cache manager is not stored, so that
     * key is queried again on the next invoice.
     */
    private static Map<ConfigRequestModel, SysConfigExtBean> configMap = Maps.newConcurrentMap();


    /**
     * Reads the origin from the "type" property and uses SPLIT_SUCCESS when the property is
     * absent; a non-numeric value throws NumberFormatException before any work. The body is always
     * parsed, but only SPLIT_SUCCESS leads to a send; every other origin returns without doing
     * anything.
     */
    @Override
    public void processPreInvoiceCooperationRequest(Map<String, String> props, String messageBody) {
        //默认拆票成功
        int type = props.get("type") == null ? PreInvoiceOrigin.SPLIT_SUCCESS.value() : Integer.parseInt(props.get("type"));

        DispatchMessageModel dispatchMessageModel = JsonUtils.writeJsonToObject(messageBody, DispatchMessageModel.class);

        PreInvoiceOrigin preInvoiceOrigin = PreInvoiceOrigin.of(type);
        switch (preInvoiceOrigin) {
            case SPLIT_SUCCESS:
                sendPreInvoiceCooperation(dispatchMessageModel);
                break;
            default:
                break;
        }
    }

    /**
     * Replays earlier deliveries from the delivery log. If both invoice code and number are given,
     * only that invoice is resent. Otherwise each sales bill number is mapped to pre-invoice ids,
     * then to invoices, and every invoice found has its logged messages resent; bills with no
     * pre-invoice are skipped. The method returns null rather than a Response object.
     */
    @Override
    public Response retrySendCooperation(SendRequestModel sendRequestModel) {
        log.info("手动运维请求:{}", JsonUtils.writeObjectToJson(sendRequestModel));
        // Both fields must be non-empty for the single-invoice path. With only one of them set,
        // the request falls through to the sales bill path.
        if (!CommonTools.isEmpty(sendRequestModel.getInvoiceCode()) && !CommonTools.isEmpty(sendRequestModel.getInvoiceNo()))  {
            sendCooperationByCodeAndNo(sendRequestModel.getInvoiceNo(), sendRequestModel.getInvoiceCode());
        }else {
            List<String> salesBillNos = sendRequestModel.getSalesBillNo();
            // The group id comes from the caller's holder. When no user is bound, the relation and
            // invoice queries run with a null group id.
            Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
            for (String salesNo : salesBillNos) {
                // Selects only the pre_invoice_id column for relation rows whose sales bill number
                // equals salesNo, and maps each row to its pre-invoice id.
                List<Long> preIdList = preInvoiceRelationDataService.selectFieldsByExample(
                        criteria -> criteria.andSalesbillNoEqualTo(salesNo), sellerGroupId, Lists.newArrayList("pre_invoice_id"),
                                InvSellerPreBillDetailEntity::getPreInvoiceId);
                if (CollectionUtils.isEmpty(preIdList)) {
                    continue;
                } else {
                    List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService
                            .queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preIdList), sellerGroupId);
                    invSellerInvoiceEntities.forEach(item -> {
                        sendCooperationByCodeAndNo(item.getInvoiceNo(), item.getInvoiceCode());
                    });
                }
            }
        }
        return null;
    }

    /**
     * Resends each logged delivery of one invoice, reusing the stored queue name, body and
     * headers. A failed send is only logged, and the loop goes on to the next row, so one bad row
     * does not stop the others.
     */
    private void sendCooperationByCodeAndNo(String invoiceNo, String invoiceCode) {
        log.info("手动发送发票号码代码:{},{}", invoiceNo, invoiceCode);
        List<InvSellerBusinessDeliveryLogEntity> logEntities = businessDeliveryLogService.queryDeliveryLogBy(invoiceNo, invoiceCode);
        if (!CollectionUtils.isEmpty(logEntities)) {
            logEntities.forEach(logEntity -> {
                // Only rows whose cooperation type is the string "1" are replayed. Rows of any
                // other type are skipped without a log line.
                if ("1".equals(logEntity.getCooperationType())) {
                    String queueName = logEntity.getQueueName();
                    String msgContent = logEntity.getMsgBody();
                    String properties = logEntity.getMsgHeaders();
                    Map<String, Object> map = JsonUtils.writeJsonToMap(properties);
                    // A body containing "collaborative/" holds an object key rather than the
                    // message itself. The key is prefixed with "perpetual/seller/", recorded in
                    // the minio_ossKey header, and the downloaded content replaces the body. If
                    // the download fails, the error is logged and the stored key text is sent as
                    // the body.
                    if (msgContent.contains("collaborative/")) {
                        String prefix = "perpetual/seller/";
                        String key = prefix + msgContent;
                        map.put("minio_ossKey", key);
                        log.info("下载key:{}", key);
                        try {
                            // The buffer starts at 1 MiB and grows as needed. toString() decodes
                            // the bytes with the platform default charset.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1048576);
                            ossUtil.download(byteArrayOutputStream, key);
                            msgContent = byteArrayOutputStream.toString();
                        } catch (Exception e) {
                            log.error("下载报文错误{}", msgContent, e);
                        }
                    }
                    // Headers were stored as JSON. The parsed map, now including the added key, is
                    // converted back into string headers for the send.
                    Map<String,String> header=ConvertUitls.convertHeader(map);
                    boolean send = mqUtils.send(queueName, msgContent, header, gateWayOPSQueuePrefix);
                    if (!send){
                        log.info("手动发送失败发票号码代码:{},{}", invoiceNo, invoiceCode);
                    }
                }
            });
        } else {
            log.info("-----未找到下发记录-----");
        }
    }

    /**
     * Delivers one or many invoices named in the ext attribute map through sendCooperation. A
     * non-zero invoiceId takes precedence over invoiceIdList. In the list, null ids are skipped,
     * and the first failed invoice returns false, leaving later ids unsent. With neither present,
     * the method returns true without sending anything.
     */
    @Override
    public boolean processCooperationRequest(Map<String, String> props, String messageBody) {

        DispatchMessageModel dispatchMessageModel = JsonUtils.writeJsonToObject(messageBody, DispatchMessageModel.class);

        Map<String, Object> extAttributeMap = dispatchMessageModel.getExtAttributeMap();

        Object invoiceIdObj = extAttributeMap.get("invoiceId");
        Object invoiceIdsObj = extAttributeMap.get("invoiceIdList");
        Object salesBillIdObj = extAttributeMap.get("salesbillId");
        Object saleInfoModeTypeObj = extAttributeMap.get("salesInfoMode");
        Object sendTypeListObj = extAttributeMap.get("sendTypeList");

        // invoiceId is cast directly, so the JSON mapper must have produced a Long for it.
        // salesbillId goes through toString and Long.valueOf, which accepts an Integer, a Long or
        // a numeric string. The id list is an unchecked cast, so its elements are only checked as
        // Long when the loop reads them.
        Long invoiceId = invoiceIdObj != null ? (Long) invoiceIdObj : 0L;
        List<Long> invoiceIds = invoiceIdsObj != null ? (List) invoiceIdsObj : null;
        Long salesBillId = salesBillIdObj != null ? Long.valueOf(salesBillIdObj.toString()) : null;
        //发票和销方明细关联关系
        SalesInfoMode saleInfoModeType = saleInfoModeTypeObj != null ? SalesInfoMode.valueOf(SalesInfoMode.class, saleInfoModeTypeObj.toString()) : SalesInfoMode.SALES_BILL_ITEM;
        // The untyped list from the ext map is written back to JSON and read again, which converts
        // its elements into InvoiceSendType values.
        List<InvoiceSendType> sendTypeList = sendTypeListObj != null ? JsonUtils.writeJsonToListObject(JsonUtils.writeObjectToJson(sendTypeListObj), InvoiceSendType.class) : null;

        // Message headers are merged into the caller's props and overwrite keys of the same name.
        // sendCooperation then writes more headers into this same map, so every invoice in a list
        // shares the map, and later invoices overwrite earlier values.
        if (MapUtils.isNotEmpty(dispatchMessageModel.getHeader())) {
            HashMap msgHeader = new HashMap<>(dispatchMessageModel.getHeader());
            props.putAll(msgHeader);
        }
        if (invoiceId.longValue() != 0L) {
            return sendCooperation(invoiceId, salesBillId, saleInfoModeType, props, sendTypeList, dispatchMessageModel);
        } else if (!CollectionUtils.isEmpty(invoiceIds)) {
            for (Long id : invoiceIds) {
                if (id == null){
                    continue;
                }
                boolean flag = sendCooperation(id, salesBillId, saleInfoModeType, props, sendTypeList, dispatchMessageModel);
                if (!flag) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds the sender to the list for its origin. Any other origin, DIRECT included, puts the
     * sender into the draw-out, invoice and manual lists at once. Duplicates are not checked, so
     * registering the same sender twice makes it receive each invoice twice. Every branch returns
     * true.
     */
    @Override
    public boolean registerDrawOutCooperation(InvoiceMessageSender sender, InvoiceOriginEnum invoiceOrigin) {
        switch (invoiceOrigin) {
            case MANUAL: manualSendList.add(sender);break;
            case DRAW: drawOutSendList.add(sender);break;
            case REVERSE_COOPERATION: invoiceReverseSendList.add(sender);break;
            default: {
                drawOutSendList.add(sender);
                invoiceSendList.add(sender);
                manualSendList.add(sender);
                break;
            }
        }

        return true;
    }

    /**
     * Builds the full payload for one invoice and passes it to the senders. The invoice is loaded
     * for the message's seller tenant, and deleted ones are skipped. Red or blue headers are
     * chosen, then vehicle data, items, PDF and image paths, sales bills, special elements and
     * item relations are attached. Channel and trans number headers are set, the senders for the
     * invoice's origin run, and the reverse senders run last. Any exception returns false.
     */
    @Override
    public boolean sendCooperation(Long invoiceId, Long salesBillId, SalesInfoMode saleInfoModeType, Map<String, String> props,
                                   List<InvoiceSendType> sendTypeList, DispatchMessageModel dispatchMessageModel) {
        try {
            log.info("发票下发:" + invoiceId);
            //发票id为0代表该条下发消息无效
            if (invoiceId == null || invoiceId.longValue() == 0L) {
                log.warn("请求无发票id:{}", invoiceId);
                return true;
            }

            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId,
                    dispatchMessageModel.getSellerTenantId());

            // A null conversion result is treated like a deleted invoice and skipped with true.
            InvoiceInfo invoiceMain = invoiceMapper.convertDelivery(invoiceEntity);
            if (invoiceMain == null || InvoiceStatus.DELETE.value().equals(invoiceMain.getStatus())) {
                return true;
            }

            // Replaces whatever the thread's holder contained with the invoice's seller group, for
            // the sales bill lookups and the senders. The finally block clears the holder whenever
            // it is available, so no group survives into the next invoice.
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(invoiceMain.getSellerGroupId());
            userInfoHolder.put(userInfo);

            // A negative untaxed amount marks a red invoice, whose headers are filled from the
            // original invoice's number and code. A zero or positive amount takes the blue path,
            // which uses status, red flag and handle status. Example: -100.00 has signum -1, so
            // the red branch runs.
            if (invoiceMain.getAmountWithoutTax().signum() < 0) {
                cooperationControlService.fillCooperationRedHeader(props, invoiceMain.getOriginInvoiceNo(),
                        invoiceMain.getOriginInvoiceCode(), invoiceMain.getSellerTenantId());
            } else {
                cooperationControlService.fillCooperationBlueHeader(props, invoiceMain.getStatus(), invoiceMain.getRedFlag(), invoiceMain.getHandleStatus());
            }

            props.put("purchaserTaxNo", invoiceMain.getPurchaserTaxNo());
            props.put("sellerTaxNo", invoiceMain.getSellerTaxNo());
            // redReason is the type of the MakingReason that matches the invoice's making reason,
            // or an empty string when no enum value matches.
            props.put("redReason", ValueEnum.getEnumByValue(MakingReason.class, invoiceMain.getMakingReason()).map(MakingReason::getType).orElse(""));
            props.put("purchaserTaxNo", invoiceMain.getPurchaserTaxNo());
            props.put("sellerTaxNo", invoiceMain.getSellerTaxNo());
            props.put("redReason", ValueEnum.getEnumByValue(MakingReason.class, invoiceMain.getMakingReason()).map(MakingReason::getType).orElse(""));
            log.info("发票下发: {} props {}", invoiceId, JsonUtils.writeObjectToFastJson(props));

            // Vehicle data is attached before items and files so that any sender sees it on the
            // invoice main.
            fillInvoiceExtendInfo(invoiceMain);

            List<InvSellerInvoiceItemEntity> invoiceItemList = sellerInvoiceItemDataService.queryItemByInvoiceId(
                    invoiceId, invoiceMain.getSellerGroupId());

            // 兜底 非电票的发票文件转换为pdf
            try{
                // A PDF is regenerated when the invoice is draw-origin or not electronic, and its
                // PDF path is blank or it is abandoned. Example: a paper invoice that already has
                // a PDF but was later abandoned still goes to fillPdfPath, while a direct
                // electronic invoice never does. Failures are logged and the send continues.
                if ((InvoiceOriginEnum.DRAW.getValue().equals(invoiceMain.getInvoiceOrigin()) // 代开 需要转换pdf
                        || !(InvoiceType.ELECTRONIC.value().equals(invoiceMain.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceMain.getInvoiceType()))) // 不是电票的，需要转换pdf
                    && (StringUtils.isBlank(invoiceMain.getPdfPath()) || InvoiceStatus.ABANDON.value().equals(invoiceMain.getStatus()))){ // 废票的时候和pdf为空的需要自动转换pdf
                    // The static configMap is passed in, so config lookups made here are cached
                    // for all invoices and all threads.
                    fillPdfPath(invoiceMain, invoiceItemList, configMap);
                }
            }catch (Exception e) {
                log.error("Fill Pdf Error, but can still going on, exception: {}", e.getStackTrace());
            }
            log.info("after fill pdf,invoiceId: {}", invoiceId);
            // 电票的pdf地址填充到ImageUrl
            fillOfdImage(invoiceMain);

            // The invoice URL is blanked on every invoice, so no sender receives it from this
            // path.
            invoiceMain.setInvoiceUrl("");
            CooperationInfo cooperationInfo = new CooperationInfo();
            cooperationInfo.setInvoiceMain(invoiceMain);

            // A missing sales bill id becomes 0. In SALES_BILL_MAIN mode that means looking up a
            // list containing only 0.
            salesBillId = salesBillId == null ? 0L : salesBillId;
            // This default is kept by modes that build no sales bills: an empty list and 0. The
            // second element is later compared with the order system origin types to choose
            // channelSource.
            Tuple2<List<SalesBillInfo>, Integer> tuple2 = new Tuple2(Lists.newArrayList(), 0);
            switch (saleInfoModeType) {
                case SALES_BILL_MAIN:
                    tuple2 = salesBillInfoService.buildSalesBillMainInfo(Lists.newArrayList(salesBillId), userInfo);
                    cooperationInfo.setSalesBills(tuple2._1);
                    break;
                case SALES_BILL_ITEM:
                    //外部接入的发票不回传销方明细信息
                    if (!InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceMain.getInvoiceFrom())) {
                        // The property switch chooses between two builders that start from the
                        // pre-invoice id. Both return the bills together with a system origin
                        // type, which feeds channelSource below.
                        if (sellerInvoiceProperties.isDeliveryInvoiceRelationBillsSwitch()) {
                            tuple2 = salesBillInfoService.buildSalesBillInfoByPreInvoiceIdNew(invoiceMain.getPreInvoiceId(), userInfo);
                        } else {
                            tuple2 = salesBillInfoService.buildSalesBillInfoByPreInvoiceId(invoiceMain.getPreInvoiceId(), userInfo);
                        }
                        cooperationInfo.setSalesBills(tuple2._1);
                    }
                    break;
                default:
                    break;
            }

            //增加货运单需要的特殊要素
            List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
            // Special elements are fetched only for flags that SpecialInvoiceFlagEnum reports as
            // needing them. The query asks for one row: all-electric types match on the
            // all-electric number, other types on number and code. Source is "2" for PLAT_ANT_FROM
            // invoices and "4" otherwise. Only the first row's content is used; no rows or null
            // content give an empty list.
            if (StringUtils.isNotBlank(invoiceMain.getSpecialInvoiceFlag()) && SpecialInvoiceFlagEnum.needQuerySpecialInfo(invoiceMain.getSpecialInvoiceFlag())) {
                ConditionRequest conditionRequest = new ConditionRequest();
                conditionRequest.setPageIndex(1);
                conditionRequest.setPageSize(1);
                if (InvoiceType.fromValue(invoiceEntity.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                    conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(invoiceEntity.getAllElectricInvoiceNo()));
                } else {
                    conditionRequest.setInvoiceNo(invoiceEntity.getInvoiceNo());
                    conditionRequest.setInvoiceCode(invoiceEntity.getInvoiceCode());
                }
                conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceEntity.getInvoiceFrom()) ? "2" : "4");
                List<Invoice> invoiceList = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                specialAdditionContent.addAll(org.springframework.util.CollectionUtils.isEmpty(invoiceList) ?
                        Lists.newArrayList() : Optional.ofNullable(invoiceList.get(0).getSpecialAdditionContent()).orElse(Lists.newArrayList()));
            }

            // Runs after the sales bills are attached because the whole cooperationInfo goes to
            // the relation builder. It runs before the bill-number rewrite below, which edits the
            // relation list created here, so relations are built from the full numbers.
            processInvoiceItemWithSalesBillItemRelation(cooperationInfo, invoiceItemList, specialAdditionContent);

            // Unknown or null origin values fall back to DIRECT, which sends to the invoice
            // senders and to invoice sharing.
            InvoiceOriginEnum invoiceOrigin = ValueEnum.getEnumByValue(InvoiceOriginEnum.class,
                    invoiceMain.getInvoiceOrigin()).orElse(InvoiceOriginEnum.DIRECT);

            // channelSource is "5" when the sales bill builder reported an order make, order query
            // or order upload system origin, and "3" otherwise.
            if (Lists.newArrayList(SystemOrigTypeEnum.ORDER_MAKE.value(),
                    SystemOrigTypeEnum.ORDER_QUERY.value(), SystemOrigTypeEnum.ORDER_UPLOAD.value()).contains(tuple2._2)) {
                props.put("channelSource", "5");
            } else {
                props.put("channelSource", "3");
            }

            // Applies only to the tenant that the tenant map lists under a fixed key, and only to
            // order-origin invoices. For these, the sales bill numbers on the invoice main, on
            // each sales bill main and on each relation are reduced to the segment after the first
            // caret. If the map has no such key, equals(null) is false and nothing changes.
            if (invoiceEntity.getSellerGroupId().equals(mobileOrderQueryConfig.getTenantMap().get("burgerking")) && (SystemOrigTypeEnum.ORDER_MAKE.value().equals(invoiceEntity.getSystemOrigType())
                    || SystemOrigTypeEnum.ORDER_QUERY.value().equals(invoiceEntity.getSystemOrigType())
                    || SystemOrigTypeEnum.ORDER_UPLOAD.value().equals(invoiceEntity.getSystemOrigType()))) {
                dealWithBurgerKingBillNo(invoiceMain, InvoiceInfo::getSalesbillNo, InvoiceInfo::setSalesbillNo);
                Optional.ofNullable(cooperationInfo.getSalesBills()).ifPresent(salesbillList ->
                        salesbillList.forEach(salesBillInfo -> Optional.ofNullable(salesBillInfo.getSalesBillMain()).ifPresent(salesBillMain -> {
                            dealWithBurgerKingBillNo(salesBillMain, SalesBillMain::getSalesbillNo, SalesBillMain::setSalesbillNo);
                        })));
                Optional.ofNullable(cooperationInfo.getRelationList()).ifPresent(relationList -> {
                    relationList.forEach(relation -> dealWithBurgerKingBillNo(relation, InvoiceBillRelation::getSalesbillNo, InvoiceBillRelation::setSalesbillNo));
                });
            }

            //补全协同云消息Header
            try {
                // transNo is the first sales bill's number, or empty when there are no bills. This
                // is the same list object attached to cooperationInfo, so any rewrite above is
                // already applied. A null bill main is logged and leaves transNo unset.
                String salesbillNo = CollectionUtils.isEmpty(tuple2._1) ? "" : tuple2._1.get(0).getSalesBillMain().getSalesbillNo();
                props.put("transNo", salesbillNo);
            } catch (Exception e) {
                log.error("补全transNo异常", e);
            }

            // The invoice's origin selects one sender list. Only DIRECT invoices are also pushed
            // to invoice sharing, and a sharing failure is logged without failing the delivery.
            // Origins with no case here reach only the reverse senders below.
            switch (invoiceOrigin) {
                case DRAW:
                    sendDrawOutCooperation(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemList);
                    break;
                case MANUAL:
                    sendManualCooperation(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemList);
                    break;
                case DIRECT:
                    sendMakeOutCooperation(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemList);
                    try {
                        invoiceSharingService.sendToInvoiceSharing(cooperationInfo.getInvoiceMain().getInvoiceCode(),
                                cooperationInfo.getInvoiceMain().getInvoiceNo(), cooperationInfo.getInvoiceMain().getSellerGroupId());
                    } catch (Exception e) {
                        log.error("推送发票流转异常:{}", e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }

            // Runs for every origin after the forward senders. It sends only when the dispatch
            // message asks for reverse sync and names a destination queue.
            sendReverseCooperation(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemList, dispatchMessageModel);
        } catch (Exception e) {
            // An exception from any step, senders included, makes the method return false, and
            // that stops processCooperationRequest's id loop.
            log.error("处理协同请求发生异常:{},{}", invoiceId, salesBillId, e);
            return false;
        } finally {
            if (userInfoHolder.available()) {
                userInfoHolder.clearContext();
            }
        }
        return true;
    }

    /**
     * 按配置自动生成纸票pdf并回填pdf地址
     */
    private void fillPdfPath(InvoiceInfo invoiceMain, List<InvSellerInvoiceItemEntity> invoiceItemList, Map<ConfigRequestModel, SysConfigExtBean> configMap) {
        // Starts as false, so no PDF is generated when no config exists or when the config's flag
        // is null.
        Boolean paperInvoiceMakeAutoGeneratePdfFlag = false;

        /**
         * 由于 SysInvoiceConfigExt 需要缓存查询，故使用本地map保留查询结果
         */
        ConfigRequestModel configRequestModel = new ConfigRequestModel();
        // The bean copy fills fields with matching names first. The setters then map the
        // differently named bill type to the sales bill type and set the other key fields
        // explicitly, so the cache key is complete before the lookup.
        BeanUtils.copyProperties(invoiceMain, configRequestModel);
        configRequestModel.setBusinessBillType(invoiceMain.getBusinessBillType());
        configRequestModel.setPurchaserTaxNo(invoiceMain.getPurchaserTaxNo());
        configRequestModel.setSellerTaxNo(invoiceMain.getSellerTaxNo());
        configRequestModel.setSellerGroupId(invoiceMain.getSellerGroupId());
        configRequestModel.setPurchaserGroupId(invoiceMain.getPurchaserGroupId());
        configRequestModel.setSalesbillType(invoiceMain.getBillType());
        configRequestModel.setSellerName(invoiceMain.getSellerName());
        configRequestModel.setPurchaserName(invoiceMain.getPurchaserName());
        // Checks the static cache first. On a miss, the cache manager is queried with
        // SYS_CONFIG_TYPE, and any non-null result is stored back under the same key.
        SysConfigExtBean sysConfigExtBean = configMap.get(configRequestModel);
        if (null == sysConfigExtBean) {
            sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
        }
        if (Objects.nonNull(sysConfigExtBean)) {
            log.debug("fillPDFPath sysConfigExtBeanId: {}, AutoGeneratePdf:{}", sysConfigExtBean.getRuldId(), sysConfigExtBean.getPaperInvoiceMakeAutoGeneratePdfFlag());
            configMap.put(configRequestModel, sysConfigExtBean);
            if (Objects.nonNull(sysConfigExtBean.getPaperInvoiceMakeAutoGeneratePdfFlag())) {
                paperInvoiceMakeAutoGeneratePdfFlag = sysConfigExtBean.getPaperInvoiceMakeAutoGeneratePdfFlag();
            }
            log.info("auto generate pdf use sysConfigExtBean {}", JsonUtils.writeObjectToFastJson(sysConfigExtBean));
        }
        if (paperInvoiceMakeAutoGeneratePdfFlag) {
            String paperDrewDate = invoiceMain.getPaperDrewDate();
            // Dashes are removed before the request is built, so a yyyy-MM-dd draw date is passed
            // in yyyyMMdd form.
            if (Strings.isNotEmpty(paperDrewDate) && paperDrewDate.contains("-")) {
                paperDrewDate = paperDrewDate.replaceAll("-", "");
            }
            // The "1" argument and the false flag are passed to the PDF service unchanged. Only an
            // OK response replaces pdfPath; any other code leaves the path as it was and the send
            // continues.
            AutoGeneratePDF4Request pdf4Request = invoicePdfService.buildPaperPdfRequest(invoiceMain, invoiceItemList, paperDrewDate, "1");
            Response<String> response = invoicePdfService.getPaperInvoicePdfMain(pdf4Request, false, invoiceMain.getId(), invoiceMain.getSellerGroupId());
            if (response.getCode().equals(Response.OK)) {
                Object result = response.getResult();
                invoiceMain.setPdfPath(String.valueOf(result));
            }
        }
    }

    /**
     * 拆票成功，预制发票协同下发
     *
     * @param dispatchMsg
     */
    private void sendPreInvoiceCooperation(DispatchMessageModel dispatchMsg) {
        // A missing or 0 preId means there is nothing to send. The id is parsed from its string
        // form, so an Integer, a Long or a numeric string all work.
        Object preIdObj = dispatchMsg.getExtAttributeMap().getOrDefault("preId", 0L);
        if (preIdObj == null || Long.parseLong(preIdObj.toString()) == 0){
            return;
        }
        Map props = dispatchMsg.getHeader();
        MsgEventTypeEnum eventTypeEnum = ValueEnum.getEnumByValue(MsgEventTypeEnum.class, dispatchMsg.getEventType()).orElse(null);
        // The list only ever holds one id, so partitioning into batches of 100 gives a single
        // batch. The loop would take more ids without change.
        List<Long> preIds = Collections.singletonList(Long.valueOf(preIdObj.toString()));
        List<List<Long>> preIdsPartitions = Lists.partition(preIds, 100);
        for (List<Long> idPartition : preIdsPartitions) {
            // nuProp is created once per batch and reused for every pre-invoice in it. Keys set
            // for one pre-invoice stay in the map unless a later one overwrites them.
            Map<String, String> nuProp = Maps.newHashMap();
            List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(idPartition,dispatchMsg.getSellerTenantId());
            // Items are grouped by pre-invoice id so each pre-invoice gets its own list. A
            // pre-invoice with no items sends an empty list.
            Map<Long, List<InvSellerPreInvoiceItemEntity>> preItemsMap = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(idPartition,dispatchMsg.getSellerTenantId())
                    .stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));
            //补全预制发票对应的业务单号
            List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(Lists.newArrayList(idPartition),
                    preInvoices.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId).distinct().collect(Collectors.toList()));
            // If two relation rows share a pre-invoice id, the first bill number string is kept. A
            // pre-invoice with no row gets an empty salesbillNo.
            Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream().collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId, PreInvoiceToSrcBillNo::getSalesBillNos, (v1, v2) -> v1));
            preInvoices.forEach(r -> r.setSalesbillNo(preIdToBillNoMap.getOrDefault(r.getId(), "")));
            //处理获取到的预制发票
        for (InvSellerPreInvoiceEntity preInvoice : preInvoices) {
                // Each pre-invoice is sent and logged on its own. An exception is logged, its
                // message becomes the send remark, and the finally block still saves a delivery
                // log row.
                long preId = preInvoice.getId();
                long batchNo = -1L;
                String msg = "";
                String sendRemark = "";
            try {
                    List<InvSellerPreInvoiceItemEntity> items = preItemsMap.getOrDefault(preId, Lists.newArrayList());
                    batchNo = preInvoice.getBatchNo();
                    Map<String, Object> sellerPreMap = new HashMap<>();
                    sellerPreMap.put("preInvoiceMain", preInvoice);
                    sellerPreMap.put("preInvoiceItem", items);
                    // The fixed headers are set first and the dispatch header is merged after
                    // them, so incoming values of the same name win. For example, an incoming
                    // businessNo replaces the batch number.
                    nuProp.put("eventType", eventTypeEnum != null ? eventTypeEnum.getDescription() : "");
                    nuProp.put("message", "拆票成功");
                    nuProp.put("platformNo", "4.0");
                    nuProp.put("businessNo", String.valueOf(batchNo));
                    nuProp.put("customerNo", preInvoice.getCustomerNo());
                    if (MapUtils.isNotEmpty(props)) {
                        nuProp.putAll(props);
                    }
                    msg = JsonUtils.writeObjectToJson(sellerPreMap);
                    boolean result = true;
                    // With reverse sync and a destination queue, the message goes straight to that
                    // queue: through RabbitMQ when the channel says so, where result stays true,
                    // or otherwise through mqUtils without the gateway prefix. Every other message
                    // goes to the high-priority bus with the prefix.
                    if (dispatchMsg.getIsReverseSyn() && StringUtils.isNotBlank(dispatchMsg.getDestQueueName())) {
                        if (DispatchChannelEnum.CHANNEL_RABBIT_MQ.getValue() == dispatchMsg.getDestChannel()) {
                            Map<String,Object> mqProps = new HashMap<>(nuProp);
                            rabbitmqService.send(dispatchMsg.getDestQueueName(),msg,mqProps);
                        } else {
                            result = mqUtils.send(dispatchMsg.getDestQueueName(), msg, nuProp);
                        }
                    } else {
                        result = mqCombination.send(PhoenixConstants.IT_BUS_PRIORITY_HIGH, msg, nuProp,gateWayOPSQueuePrefix);
                    }
                    log.info("预制发票拆票成功信息下发协同成功:{},{}", result, msg);
                    // The remark records whether the boolean send result was success or failure.
                    // When an exception occurs, the exception message is used instead.
                    sendRemark = result ? "发送成功_" : "发送失败_";
            } catch (Exception e) {
                    log.error("sendPreInvoiceCooperation Exception ", e);
                    sendRemark = e.getMessage();
            } finally {
                    // The row is logged against the pre-invoice id with the eventType header that
                    // was actually sent. msg is still empty if the failure came before
                    // serialisation.
                    InvSellerBusinessDeliveryLogEntity record = businessDeliveryLogService.convert(String.valueOf(preId),
                            null, DispatchMsgTypeEnum.MSG_PRE_INVOICE.getValue(), nuProp.get("eventType"),
                            CooperationType.PRE_INVOICE_COOPERATION.value(), JsonUtils.writeObjectToJson(nuProp), msg,
                            PhoenixConstants.IT_BUS_PRIORITY_HIGH, "", sendRemark);
                businessDeliveryLogService.save(record);
            }
        }
        }
    }

    /**
     * 填充发票扩展字段信息（主要考虑汽车行业增加下发汽车特有字段）
     *
     * @param invoiceMain
     */
    private void fillInvoiceExtendInfo(InvoiceInfo invoiceMain) {
        // The vehicle type match is case-insensitive. If no vehicle row exists, the invoice is
        // sent without vehicle data.
        if (InvoiceType.VEHICLE.value().equalsIgnoreCase(invoiceMain.getInvoiceType())) {
            InvSellerInvoiceVehicleInfoEntity entity = sellerInvoiceItemDataService.queryVehicleByInvoiceId(invoiceMain.getId(),
                    invoiceMain.getSellerGroupId());
            if (entity != null) {
                Vehicle vehicle = new Vehicle();
                BeanUtils.copyProperties(entity, vehicle);
                invoiceMain.setVehicle(vehicle);
            }
        }
    }

    /**
     * Copies each item entity into an InvoiceItemInfo, attaches its special elements, and strips
     * trailing zeros from the tax rate: 0.130 becomes 0.13, and 0.00 becomes 0. The copied items
     * replace cooperationInfo's details. For non-external invoices the relation list is built from
     * the original entities, not from the copies.
     */
    private void processInvoiceItemWithSalesBillItemRelation(CooperationInfo cooperationInfo, List<InvSellerInvoiceItemEntity> invoiceItemList,  List<Map<String, Object>> specialAdditionContent) {
        List<InvoiceItemInfo> itemList = Lists.newArrayList();
        // The loop is index-based because external invoices receive their special elements by
        // position.
        for (int i = 0; i < invoiceItemList.size(); i++) {
            InvSellerInvoiceItemEntity item = invoiceItemList.get(i);
            InvoiceItemInfo itemInfo = new InvoiceItemInfo();
            BeanUtils.copyProperties(item, itemInfo);
            fillSpecialAdditionalContent(itemInfo, i, specialAdditionContent, cooperationInfo.getInvoiceMain().getInvoiceFrom(),
                    cooperationInfo.getInvoiceMain().getSpecialInvoiceFlag());
            //小数点后面的0要去掉，需要适配旧的接口
            itemInfo.setTaxRate(Optional.ofNullable(itemInfo.getTaxRate()).map(BigDecimal::stripTrailingZeros).orElse(null));
            itemList.add(itemInfo);
        }
        cooperationInfo.setInvoiceDetails(itemList);
        //外部接入的发票不制作发票与原始单明细关联
        if (!InvoiceFrom.PLAT_ANT_FROM.value().equals(cooperationInfo.getInvoiceMain().getInvoiceFrom())) {

            cooperationInfo.setRelationList(salesBillInfoService.getNormalInvoiceAndBillItemRelations(cooperationInfo, invoiceItemList));

        }
    }

    /**
     * For non-external invoices, elements match when sourceItemId equals the item's pre-invoice
     * item id as text: cargo transport keeps all matches, other flags keep only the first.
     * sourceItemId must be a String in the map, or equals never matches. External invoices take
     * the element at the same index, so two elements and three items leave the third item without
     * one.
     */
    private void fillSpecialAdditionalContent(InvoiceItemInfo itemInfo, int i, List<Map<String, Object>> specialAdditionContent, String invoiceFrom, String specialInvoiceFlag) {
        if (CollectionUtils.isEmpty(specialAdditionContent)) {
            return;
        }
        Map<String, Object> map  = Maps.newHashMap();
        List<Map<String, Object>> itemSpecialAdditionContent = Lists.newArrayList();
        if (!InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom)) {
            if (StringUtils.isNotBlank(specialInvoiceFlag) && SpecialInvoiceFlagEnum.CARGO_TRANSPORT.getValue().equals(specialInvoiceFlag)) {
                 itemSpecialAdditionContent = specialAdditionContent.stream().filter(r -> String.valueOf(itemInfo.getPreInvoiceItemId()).equals(r.get("sourceItemId"))).collect(Collectors.toList());
            } else {
                 map.putAll(specialAdditionContent.stream().filter(r -> String.valueOf(itemInfo.getPreInvoiceItemId()).equals(r.get("sourceItemId")))
                        .findFirst().orElse(Maps.newHashMap()));
            }
        } else if (specialAdditionContent.size() > i) {
            map.putAll(specialAdditionContent.get(i));
        }
        // Either the single matched map or the cargo list is set on the item. When both are empty,
        // the item's special additions are left unchanged.
        if (MapUtils.isNotEmpty(map)) {
            itemInfo.setSpecialAdditions(Lists.newArrayList(map));
        }
        if (CollectionUtils.isNotEmpty(itemSpecialAdditionContent)) {
            itemInfo.setSpecialAdditions(itemSpecialAdditionContent);
        }
    }

    /**
     * Calls every draw-out sender in registration order. An exception from one sender skips the
     * rest and propagates to sendCooperation, which then returns false.
     */
    private void sendDrawOutCooperation(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin,
                                        List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemList) {

        for (InvoiceMessageSender invoiceMessageReceiver : drawOutSendList) {
            invoiceMessageReceiver.sendInvoiceMessage(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemList);
        }

    }

    /**
     * Calls every direct-invoice sender in registration order. Like the other loops, the first
     * exception stops the remaining senders.
     */
    private void sendMakeOutCooperation(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin,
                                        List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {

        for (InvoiceMessageSender invoiceMessageReceiver : invoiceSendList) {
            invoiceMessageReceiver.sendInvoiceMessage(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemEntityList);
        }
    }

    /**
     * Reverse senders receive the dispatch message as an extra argument, through the six-argument
     * sendInvoiceMessage overload.
     */
    private void sendReverseCooperation(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin,
                                        List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemEntityList,
                                        DispatchMessageModel dispatchMessageModel) {
        if (dispatchMessageModel.getIsReverseSyn() && !StringUtils.isBlank(dispatchMessageModel.getDestQueueName())) {
            log.info("反向协同发票下发 {}", JsonUtils.writeObjectToFastJson(dispatchMessageModel));
            for (InvoiceMessageSender invoiceMessageReceiver : invoiceReverseSendList) {
                invoiceMessageReceiver.sendInvoiceMessage(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemEntityList, dispatchMessageModel);
            }
        }
    }

    /**
     * Calls every manual-invoice sender in registration order, with the same exception behaviour
     * as the other sender loops.
     */
    private void sendManualCooperation(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin,
                                       List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {
        for (InvoiceMessageSender invoiceMessageReceiver : manualSendList) {
            invoiceMessageReceiver.sendInvoiceMessage(cooperationInfo, props, invoiceOrigin, sendTypeList, invoiceItemEntityList);
        }
    }

    /**
     * Builds cooperation info for each failed pre-invoice, skipping ids that are not found, and
     * fails only when none could be built. Each built item is sent unless its channel is set to
     * something other than "0". Example: with channels null, "0" and "2", the first two are sent.
     * Send results are ignored, and the response is ok once the loop ends.
     */
    @Override
    public Response deliveryFailAutoMakeOutPreInvoice(FailPreInvoiceRequest failPreInvoiceRequest) {
        // buildPreInvoiceInfo fills an empty holder; what it put there is cleared in the finally
        // block, so a later request on the same thread does not inherit the group id.
        boolean holderEmpty = !userInfoHolder.available();
        try {
        List<FailPreInvoiceInfo> failPreInvoiceInfoList = failPreInvoiceRequest.getFailPreInvoiceInfoList();
        List<PreInvoiceCooperationInfo> preInvoiceCooperationInfoList = Lists.newArrayList();
        for (FailPreInvoiceInfo failPreInvoiceInfo: failPreInvoiceInfoList){
            Long preInvoiceId = failPreInvoiceInfo.getPreInvoiceId();
            String failReason =  failPreInvoiceInfo.getFailReason();
            PreInvoiceCooperationInfo preInvoiceCooperationInfo = buildPreInvoiceInfo(preInvoiceId,failReason);
            if ( Objects.isNull(preInvoiceCooperationInfo) ){
                continue;
            }
            preInvoiceCooperationInfoList.add(preInvoiceCooperationInfo);
        }
        if ( CollectionUtils.isEmpty(preInvoiceCooperationInfoList) ){
            return Response.failed("查询预制发票信息失败.");
        }

        //发送到SQS队列中
        preInvoiceCooperationInfoList.forEach(item ->{
            if (  StringUtils.isNotBlank(item.getPreInvoiceInfoMain().getChannel()) &&
                    !"0".equals(item.getPreInvoiceInfoMain().getChannel())){
                return;
            }
            // Platform and event type are set on the item before sending because sendToSQSQueue
            // copies them into the message headers.
            item.buildPlatForm().buildEventType("autoMakeInoiceType");
            sendToSQSQueue(item, item.getPreInvoiceInfoMain().getId());
        });

        return Response.ok("发送成功");
        } finally {
            if (holderEmpty && userInfoHolder.available()) {
                userInfoHolder.clearContext();
            }
        }
    }

    @Override
    public Response importSuccRedNotification(SuccRedPreInvoiceRequest succRedPreInvoiceRequest) {
        // Imported red notifications are delivered like the others, by their ids.
        return redNotificationCooperationService.deliverRedNotification(succRedPreInvoiceRequest);
    }

    /**
     * Serialises the item with a new Jackson mapper that writes BigDecimal values in plain
     * notation, so 1E+3 is written as 1000. It then sends to the high-priority bus with the
     * gateway prefix and logs the delivery. Returns true after the log row is saved and false on
     * any exception, which is logged.
     */
    @Override
    public <T extends BaseMesaagePushInfo> boolean sendToSQSQueue(T t, Long id){
        String customerNo = t.getCustomerNo();
        String originatorNo = t.getOriginatorNo();
        String platformNo = t.getPlatformNo();
        String eventType = t.getEventType();
        String businessNo = String.valueOf(t.getBusinessNo());
        Map<String, String> propertiesMap = Maps.newHashMap();
        propertiesMap.put("eventType", eventType);
        propertiesMap.put("customerNo", customerNo);
        propertiesMap.put("originatorNo", originatorNo);
        propertiesMap.put("platformNo", platformNo);
        propertiesMap.put("businessNo", businessNo);
        // payloadId carries the same value as businessNo.
        propertiesMap.put("payloadId", businessNo);
        // Pre-invoice payloads add system origin, sales bill type, channel, seller group and
        // seller tax number headers, all read from the pre-invoice main.
        if (t instanceof PreInvoiceCooperationInfo){
            PreInvoiceCooperationInfo preInvoiceCooperationInfo = (PreInvoiceCooperationInfo) t;
            propertiesMap.put("systemOrign", preInvoiceCooperationInfo.getPreInvoiceInfoMain().getSystemOrig());
            propertiesMap.put("salesBillType", preInvoiceCooperationInfo.getPreInvoiceInfoMain().getSalesbillType());
            propertiesMap.put("channel", preInvoiceCooperationInfo.getPreInvoiceInfoMain().getChannel());
            propertiesMap.put("sellerGroupId", String.valueOf(preInvoiceCooperationInfo.getPreInvoiceInfoMain().getSellerGroupId()));
            propertiesMap.put("sellerTaxNo", preInvoiceCooperationInfo.getPreInvoiceInfoMain().getSellerTaxNo());
        }

        String msg = "";
        Result result = null;
        try {
            ObjectMapper map = new ObjectMapper();
            map.enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);
            msg = map.writeValueAsString(t);

            result = mqUtils.sendNew(PhoenixConstants.IT_BUS_PRIORITY_HIGH, msg,propertiesMap,gateWayOPSQueuePrefix);
            // On a failed send, the result message is appended to the logged body, so the log row
            // shows why it failed.
            if (null == result || !result.isSuc()){
                msg = msg + result.getMessage();
            }

            // Pre-invoices are logged by pre-invoice id, and red notifications by invoice number
            // and code joined with "-". Any other payload type keeps the item's own businessNo,
            // with message type 0 and an empty cooperation type.
            Integer msgType = 0;
            String cooperationType = "";
            if (t instanceof PreInvoiceCooperationInfo){
                PreInvoiceCooperationInfo cooperationInfo = (PreInvoiceCooperationInfo) t;
                businessNo = String.valueOf(cooperationInfo.getPreInvoiceInfoMain().getId());
                msgType = DispatchMsgTypeEnum.MSG_PRE_INVOICE.getValue();
                cooperationType = CooperationType.PRE_INVOICE_COOPERATION.value();
            }else if(t instanceof RedNotificationInfo){
                RedNotificationInfo notificationInfo = (RedNotificationInfo) t;
                businessNo = notificationInfo.getInvoiceMain().getInvoiceNo() + "-" + notificationInfo.getInvoiceMain().getInvoiceCode();
                msgType = DispatchMsgTypeEnum.MSG_REDLETTER.getValue();
                cooperationType = CooperationType.RED_LETTER_COOPERATION.value();
            }
            businessDeliveryLogService.save(businessNo,null,
                    msgType, propertiesMap.get("eventType"), cooperationType,
                    JsonUtils.writeObjectToFastJson(propertiesMap), msg, PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud?"sqs":"rabbitMq", "发送成功#"+result.isSuc());

            log.info("预制发票自动开票失败信息下发协同成功:{},{}", result.isSuc(), JsonUtils.writeObjectToFastJson(propertiesMap));

            return true;
        } catch (Exception e) {
            log.error("下发异常", e);
        }

        return false;
    }
    /**
     * Same flow as sendToSQSQueue, but for a red notification. The headers carry seller and
     * purchaser group ids, tax numbers and the seller number as applySerialNo, each empty when the
     * invoice main is null. A present main with a null group id gives the text "null". The log row
     * keeps the notification's own businessNo.
     */
    @Override
    public boolean redLetterSendToSQSQueue(RedNotificationInfo t, Long id){
        String customerNo = t.getCustomerNo();
        String originatorNo = t.getOriginatorNo();
        String platformNo = t.getPlatformNo();
        String eventType = t.getEventType();
        String businessNo = String.valueOf(t.getBusinessNo());
        Map<String, String> propertiesMap = Maps.newHashMap();
        propertiesMap.put("eventType", eventType);
        propertiesMap.put("customerNo", customerNo);
        propertiesMap.put("originatorNo", originatorNo);
        propertiesMap.put("platformNo", platformNo);
        propertiesMap.put("businessNo", businessNo);
        propertiesMap.put("sellerGroupId", Optional.ofNullable(t.getInvoiceMain()).map(r -> String.valueOf(r.getSellerGroupId())).orElse(""));
        propertiesMap.put("applySerialNo", Optional.ofNullable(t.getInvoiceMain()).map(RedNotificationMainInfo::getSellerNumber).orElse(""));
        propertiesMap.put("purchaserGroupId", Optional.ofNullable(t.getInvoiceMain()).map(r -> String.valueOf(r.getPurchaserGroupId())).orElse(""));
        propertiesMap.put("sellerTaxNo", Optional.ofNullable(t.getInvoiceMain()).map(RedNotificationMainInfo::getSellerTaxNo).orElse(""));
        propertiesMap.put("purchaserTaxNo", Optional.ofNullable(t.getInvoiceMain()).map(RedNotificationMainInfo::getPurchaserTaxNo).orElse(""));
        String msg = "";
        Result result = null;
        try {
            ObjectMapper map = new ObjectMapper();
            map.enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);
            msg = map.writeValueAsString(t);

            result = mqUtils.sendNew(PhoenixConstants.IT_BUS_PRIORITY_HIGH, msg,propertiesMap,gateWayOPSQueuePrefix);
            if (null == result || !result.isSuc()){
                msg = msg + result.getMessage();
            }
            businessDeliveryLogService.save(businessNo,null,
                    DispatchMsgTypeEnum.MSG_REDLETTER.getValue(), propertiesMap.get("eventType"), CooperationType.RED_LETTER_COOPERATION.value(),
                    JsonUtils.writeObjectToFastJson(propertiesMap), msg, PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud?"sqs":"rabbitMq", "发送成功#"+result.isSuc());

            log.info("预制发票自动开票失败信息下发协同成功:{},{}", result.isSuc(), JsonUtils.writeObjectToFastJson(propertiesMap));

            return true;
        } catch (Exception e) {
            log.error("下发异常", e);
        }

        return false;
    }

    /**
     * The lookup uses the caller's group id from the holder, which may be null. A missing
     * pre-invoice returns null and the caller skips it. The holder is set only when it is empty,
     * and this method does not clear it: its caller does.
     */
    private PreInvoiceCooperationInfo buildPreInvoiceInfo(Long preInvoiceId, String reason){
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (Objects.isNull(invSellerPreInvoiceEntity)){
            log.info("invSellerPreInvoiceEntity:{},preInvoiceId:{}",JsonUtils.writeObjectToFastJson(invSellerPreInvoiceEntity),preInvoiceId);
            return null;
        }
        List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntityList = preInvoiceItemDataService.queryItemListByPreInvoiceId(
                preInvoiceId, invSellerPreInvoiceEntity.getSellerGroupId());
        //填充下发信息
        PreInvoiceCooperationInfo preInvoiceCooperationInfo = new PreInvoiceCooperationInfo();
        PreInvoiceInfo preInvoiceMain = new PreInvoiceInfo();
        BeanUtils.copyProperties(invSellerPreInvoiceEntity,preInvoiceMain);
        preInvoiceCooperationInfo.setPreInvoiceInfoMain(preInvoiceMain);
        List<PreInvoiceItemInfo> preInvoiceItemInfoList = Lists.newArrayList();
        // Items are copied field by field. A pre-invoice with no items still yields a result, with
        // an empty item list.
        for (InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : invSellerPreInvoiceItemEntityList){
            PreInvoiceItemInfo preInvoiceItemInfo = new PreInvoiceItemInfo();
            BeanUtils.copyProperties(invSellerPreInvoiceItemEntity,preInvoiceItemInfo);
            preInvoiceItemInfoList.add(preInvoiceItemInfo);
        }
        preInvoiceCooperationInfo.setPreInvoiceItemInfoList(preInvoiceItemInfoList);
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(invSellerPreInvoiceEntity.getSellerGroupId());
        if (!userInfoHolder.available()) {
            userInfoHolder.put(userInfo);
        }
        // Sales bills and relations are set only when the builder returns bills; otherwise both
        // stay unset on the result. The same property switch as in sendCooperation chooses the
        // builder.
        Tuple2<List<SalesBillInfo>, Integer> tuple2;
        //兼容旧的逻辑
        if (sellerInvoiceProperties.isDeliveryInvoiceRelationBillsSwitch()){
            tuple2 = salesBillInfoService.buildSalesBillInfoByPreInvoiceIdNew(preInvoiceId, userInfo);
        }else {
            tuple2 = salesBillInfoService.buildSalesBillInfoByPreInvoiceId(preInvoiceId, userInfo);
        }

        List<SalesBillInfo> salesBillInfoList = tuple2._1;
        if (!CollectionUtils.isEmpty(salesBillInfoList)){
            preInvoiceCooperationInfo.setSalesBillInfoList(salesBillInfoList);
            List<InvoiceBillRelation> relationList = salesBillInfoService.relationList(salesBillInfoList,
                    Lists.newArrayList(preInvoiceId),invSellerPreInvoiceEntity.getSellerGroupId());
            preInvoiceCooperationInfo.setRelationList(relationList);
        }

        preInvoiceCooperationInfo.setFailReason(reason);
        return preInvoiceCooperationInfo;
    }

    /**
     * Only electronic types with an OFD path are handled. The group is the seller's for AR bills
     * and the purchaser's otherwise. For a listed group, the PDF path is blanked and no image is
     * set. For other groups, an existing PDF path becomes the image URL; without one, a voucher is
     * requested.
     */
    private void fillOfdImage(InvoiceInfo invoiceMain) {
        if ((InvoiceType.ELECTRONIC.value().equals(invoiceMain.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceMain.getInvoiceType()))
            && StringUtils.isNotBlank(invoiceMain.getOfdPath())) { // 兜底电票ofd转换pdf

            Long groupId = BusinessBillType.AR.value().equals(invoiceMain.getBusinessBillType()) ?
                    invoiceMain.getSellerGroupId() : invoiceMain.getPurchaserGroupId();
            // Example: with the property "12, 34", group 34 matches after trimming and splitting,
            // and its PDF path is cleared before the invoice is sent.
            if (Arrays.asList(ofdNotConvertGroupIds.trim().split("\\s*,\\s*")).contains(String.valueOf(groupId))) {
                if (StringUtils.isNotBlank(invoiceMain.getOfdPath()) && StringUtils.isNotBlank(invoiceMain.getPdfPath())) {
                    invoiceMain.setPdfPath("");
                }
                return;
            }

            if (StringUtils.isNotBlank(invoiceMain.getPdfPath())) {
                invoiceMain.setImageUrl(invoiceMain.getPdfPath());
            } else {
                GenerateVoucherResult response = invoiceApiProxy.getInvoiceVoucher(
                        new TaxWareInvoiceVoucherRequest(invoiceMain.getInvoiceNo(), invoiceMain.getInvoiceCode()), groupId);
                // On success with a non-blank PDF URL, that URL becomes both PDF path and image
                // and is written to the invoice row, so later deliveries find it. A non-success
                // code or a missing voucher leaves the paths unchanged and writes nothing.
                if (TaxWareResponseCode.SUCCESS.getValue().equals(response.getCode())) {
                    Optional.ofNullable(response.getResult()).map(TaxWareInvoiceVoucherReply::getVoucher)
                            .map(InvoiceVoucherUrlData::getPdf).filter(r -> StringUtils.isNotBlank(r.getPdfUrl()))
                            .ifPresent(r -> {
                                invoiceMain.setPdfPath(r.getPdfUrl());
                                invoiceMain.setImageUrl(r.getPdfUrl());
                                updatePdfPathById(invoiceMain.getId(), invoiceMain.getSellerGroupId(), r.getPdfUrl());
                            });
                }
            }
        }
    }

    /**
     * Builds an entity with only pdfPath set and passes it to updateById together with the id and
     * seller group.
     */
    private void  updatePdfPathById(Long id, Long sellerGroupId, String pdfPath) {
            InvSellerInvoiceEntity entity = new InvSellerInvoiceEntity();
            entity.setPdfPath(pdfPath);
            sellerInvoiceDataService.updateById(entity, id, sellerGroupId);
        }

    /**
     * For invoices that are not abandoned, first sends the invoice itself with type "sendMsg".
     * Then, unless the invoice kind is NORMAL or SPECIAL, it tries to build the batch callback and
     * sends it as "callBack". A null callback means the batch is not ready, and nothing more is
     * sent. Abandoned invoices skip the first message but can still trigger the callback.
     */
    @Override
    public void sendFpgjInvoice(InvSellerInvoiceEntity entity, UserInfo userInfo, Boolean isAbandonInvoice) {
        if(!isAbandonInvoice){
            //1)发票开具成功/失败消息
            CooperationInfo info = buildCooperationInfo(entity, userInfo);
            sendToFPGJ(entity, info, null, "sendMsg");
        }

            //2)开票申请回调发票开具结果消息
            if (Lists.newArrayList(InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value())
                    .contains(entity.getInvoiceKind())) {
                return;
            }
            OrderApplyInvoiceCallBackInfo orderApplyInvoiceCallBackInfo = buildOrderApplyInvoiceCallBackInfo(entity, userInfo,isAbandonInvoice);
            if (Objects.isNull(orderApplyInvoiceCallBackInfo)) {
                return;
            }
            sendToFPGJ(entity, null, orderApplyInvoiceCallBackInfo, "callBack");

    }

    /**
     * Sends only the batch callback, and skips the kind check that sendFpgjInvoice applies.
     */
    @Override
    public void sendFpgjPaperInvoice(InvSellerInvoiceEntity entity, UserInfo userInfo,Boolean isAbandonInvoice) {
        OrderApplyInvoiceCallBackInfo orderApplyInvoiceCallBackInfo = buildOrderApplyInvoiceCallBackInfo(entity, userInfo,isAbandonInvoice);
        if (Objects.isNull(orderApplyInvoiceCallBackInfo)) {
            return;
        }
        sendToFPGJ(entity, null, orderApplyInvoiceCallBackInfo, "callBack");

    }

    /**
     * Copies the invoice and its items into a CooperationInfo without the header, file or relation
     * work that sendCooperation does. The draw date includes the time for all-electric types and
     * is date-only otherwise. Sales bill mains are attached only when a sales bill id string is
     * present, and that string must parse as a long.
     */
    private CooperationInfo buildCooperationInfo(InvSellerInvoiceEntity entity, UserInfo userInfo) {
        CooperationInfo info = new CooperationInfo();
        InvoiceInfo invoiceMain = new InvoiceInfo();
        BeanUtils.copyProperties(entity, invoiceMain);
        if (InvoiceType.fromValue(entity.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
            invoiceMain.setPaperDrewDate(DateTools.getDateTime("yyyy-MM-dd HH:mm:ss", entity.getPaperDrawDate()));
        } else {
            invoiceMain.setPaperDrewDate(DateTools.getDateTime("yyyy-MM-dd", entity.getPaperDrawDate()));
        }
        info.setInvoiceMain(invoiceMain);
        List<InvoiceItemInfo> invoiceDetails = new ArrayList<>();
        List<InvSellerInvoiceItemEntity> itemEntityList=sellerInvoiceItemDataService.queryItemByInvoiceIdList(Lists.newArrayList(entity.getId()),
                entity.getSellerGroupId());
        for (InvSellerInvoiceItemEntity itemEntity : itemEntityList) {
            InvoiceItemInfo invoiceItemInfo = new InvoiceItemInfo();
            BeanUtils.copyProperties(itemEntity, invoiceItemInfo);
            invoiceDetails.add(invoiceItemInfo);
        }
        info.setInvoiceDetails(invoiceDetails);
        if (StringUtils.isNotEmpty(entity.getSalesbillId())) {
            Tuple2<List<SalesBillInfo>, Integer> tuple2 = salesBillInfoService.buildSalesBillMainInfo(Lists.newArrayList(Long.parseLong(entity.getSalesbillId())), userInfo);
            info.setSalesBills(tuple2._1);
        }
        return info;
    }

    /**
     * Decides whether the whole batch of an ORDER_UPLOAD invoice can be called back, and builds
     * the payload. Null means not applicable or not yet ready. Live pre-invoices count as
     * successes when invoiced with a number, and as failures when pending with a process flag.
     * Example: three pre-invoices, two invoiced and one failed, give null because 3 != 2.
     */
    public OrderApplyInvoiceCallBackInfo buildOrderApplyInvoiceCallBackInfo(InvSellerInvoiceEntity entity, UserInfo userInfo, Boolean isAbandonInvoice) {
        //一 获取批次号下开票申请和发票信息；
        if (!SystemOrigTypeEnum.ORDER_UPLOAD.value().equals(entity.getSystemOrigType())){//只支持上传发票系统原始单
            return null;
        }
        // Deleted and abandoned pre-invoices are left out before counting, so they neither block
        // nor count towards the callback.
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(entity.getBatchNo()).andStatusNotIn(
                Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),PreInvoiceStatusEnum.ABANDONED.getValue())), entity.getSellerGroupId());
        if (CollectionUtils.isEmpty(invSellerPreInvoiceEntityList)) {
            return null;
        }
        List<Long> preInvoiceIdList = invSellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).distinct().collect(Collectors.toList());
        //二 原始单数据填充
        List<InvSellerPreOriginalSalesDetailEntity> relationList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList), entity.getSellerGroupId());
        if (CollectionUtils.isEmpty(relationList)) {
            return null;
        }
        List<String> originalSalesbillNoList=relationList.stream().map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo).distinct().collect(Collectors.toList());
        //三  成功列表，小于开票申请:跳过处理；开票申请等于失败列表个数+成功列表个数：回调；开票申请等于成功列表个数：回调
        List<InvSellerPreInvoiceEntity> successInvoiceList = invSellerPreInvoiceEntityList.stream().filter(
                preInvoiceEntity -> StringUtils.isNotBlank(preInvoiceEntity.getInvoiceNo()) && PreInvoiceStatusEnum.INVOICED.getValue().equals(preInvoiceEntity.getStatus()))
                .collect(Collectors.toList());
        int successNum=CollectionUtils.isEmpty(successInvoiceList)?0:successInvoiceList.size();
        List<InvSellerPreInvoiceEntity> failInvoiceList = invSellerPreInvoiceEntityList.stream().filter(preInvoiceEntity -> StringUtils.isNotBlank(preInvoiceEntity.getProcessFlag()) &&
                PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(preInvoiceEntity.getStatus())).collect(Collectors.toList());
        int failNum = CollectionUtils.isEmpty(failInvoiceList) ? 0 : failInvoiceList.size();
        //如果是作废蓝票或者红冲蓝票。则全部批量操作回调。
        if (!isAbandonInvoice && !InvoiceColor.HC.value().equals(entity.getInvoiceColor())) {
            if (invSellerPreInvoiceEntityList.size() != successNum + failNum) {
                return null;
            }
        }

        if (invSellerPreInvoiceEntityList.size() != successNum) {
            return null;
        }
        //四 获取批次号下的都是有效发票明细
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList), entity.getSellerGroupId());
        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {
            return null;
        }
        // A single electronic invoice in the batch with neither a PDF nor an OFD path delays the
        // callback. This test looks at invoice kind, not invoice type.
        boolean pdfAndOfdIsNull = invSellerInvoiceEntityList.stream().anyMatch(invoice -> StringUtils.isBlank(invoice.getPdfPath()) &&
                StringUtils.isBlank(invoice.getOfdPath()) && Lists.newArrayList(InvoiceType.ELECTRONIC.value(), InvoiceType.SPECIAL_ELECTRONIC.value()).contains(invoice.getInvoiceKind()));
        //五 电票文件未生成，不具备回调开票结果条件。则直接跳过
        if (pdfAndOfdIsNull) {
            return null;
        }
        List<CooperationInfo> cooperationInfoList = new ArrayList<>();
        invSellerInvoiceEntityList.stream().forEach(invSellerInvoiceEntity -> {
            CooperationInfo info = buildCooperationInfo(invSellerInvoiceEntity, userInfo);
            cooperationInfoList.add(info);
        });
        OrderApplyInvoiceCallBackInfo callBackInfo = new OrderApplyInvoiceCallBackInfo();
        // Abandoned takes precedence over red. Only the remaining case derives the status from the
        // failure and success counts.
        if (isAbandonInvoice) {
            callBackInfo.setStatus(InvoiceCallBackFpgjStatusEnum.INVALID.code);
        } else if (InvoiceColor.HC.value().equals(entity.getInvoiceColor())) {
            callBackInfo.setStatus(InvoiceCallBackFpgjStatusEnum.RED.code);
        } else {
            callBackInfo.setStatus(InvoiceCallBackFpgjStatusEnum.getStatus(failNum, successNum).code);
        }
        callBackInfo.setCooperationInfoList(cooperationInfoList);
        callBackInfo.setSuccessNumber(successNum);
        callBackInfo.setFailNumber(failNum);

        callBackInfo.setOrderBatchNo(String.valueOf(entity.getBatchNo()));
        // Partner and ERP order numbers both receive the same list of distinct original sales bill
        // numbers taken from the relation rows.
        callBackInfo.setPartnerOrderNos(originalSalesbillNoList);
        callBackInfo.setErpOrderNos(originalSalesbillNoList);

        return callBackInfo;
    }

    /**
     * Serialises the invoice info for "sendMsg" or the callback for "callBack"; any other type
     * sends an empty body. The message goes through SQSSender to a fixed queue name with group id,
     * batch number and type headers. Its result is only logged, and no delivery log row is saved.
     */
    public void sendToFPGJ(InvSellerInvoiceEntity entity, CooperationInfo info, OrderApplyInvoiceCallBackInfo orderApplyInvoiceCallBackInfo, String type) {
        String message = "";
        if ("sendMsg".equals(type)) {
            message = com.calnelor.xplatframework.utils.json.JsonUtils.writeObjectToJson(info);
        } else if ("callBack".equals(type)) {
            message = com.calnelor.xplatframework.utils.json.JsonUtils.writeObjectToJson(orderApplyInvoiceCallBackInfo);
        }

        Map<String, String> props = new HashMap<>();
        props.put("groupId", String.valueOf(entity.getSellerGroupId()));
        props.put("batchNo", String.valueOf(entity.getBatchNo()));
        props.put("type", type);

        Result result = SQSSender.sendStrMsg("phoenix-fpgj-invoice_callback", message, props, true);
        log.info("{}发票：{}发送给发票管家结果：{}",type,entity.getBatchNo(),result.isSuc());

    }

    /**
     * Relays a print result for one invoice. invoiceId and sellerGroupId must be present and
     * numeric, because a missing value becomes the text "null" and fails parsing. Missing print
     * fields are sent as "null". Tenant codes are added only for positive group ids found in the
     * cache. Exceptions are swallowed only around the send and log steps.
     */
    @Override
    public void sendPrintResult(String messageBody) {
        DispatchMessageModel dispatchMessageModel = JsonUtils.writeJsonToObject(messageBody, DispatchMessageModel.class);

        Map<String, Object> extAttributeMap = dispatchMessageModel.getExtAttributeMap();

        Long invoiceId = Long.parseLong(String.valueOf(extAttributeMap.get("invoiceId")));
        Long sellerGroupId = Long.parseLong(String.valueOf(extAttributeMap.get("sellerGroupId")));

        String printCode = String.valueOf(extAttributeMap.get("printCode"));
        String printMessage = String.valueOf(extAttributeMap.get("printMessage"));
        String printMode = String.valueOf(extAttributeMap.get("printMode"));

        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryInvoiceById(invoiceId,sellerGroupId);
        String businessNo = invoice.getInvoiceNo();

        Map<String, String> properties = Maps.newHashMap();
        properties.put("version", "1.0.1");
        // When the message's event type matches no enum value, the event type falls back to the
        // print event description.
        properties.put("eventType", ValueEnum.getEnumByValue(MsgEventTypeEnum.class,
                dispatchMessageModel.getEventType()).map(MsgEventTypeEnum::getDescription).orElse(MsgEventTypeEnum.MSG_INVOICE_PRINT_EVENT.getDescription()));

        if (invoice.getSellerGroupId() != null && invoice.getSellerGroupId() > 0L) {
            Optional.ofNullable(localUcenterCacheManager.getTenantDataByTenantId(invoice.getSellerGroupId()))
                    .ifPresent(r -> properties.put("sellerTenantCode", r.getTenantCode()));
        }
        if (invoice.getPurchaserGroupId() != null && invoice.getPurchaserGroupId() > 0L) {
            Optional.ofNullable(localUcenterCacheManager.getTenantDataByTenantId(invoice.getPurchaserGroupId()))
                    .ifPresent(r -> properties.put("buyerTenantCode", r.getTenantCode()));
        }
        properties.put("customerNo", invoice.getCustomerNo());
        properties.put("source", invoice.getSystemOrig());
        properties.put("time", String.valueOf(System.currentTimeMillis()));
        properties.put("businessNo", businessNo);

        // The response wrapper carries the print code and message plus the invoice number, code
        // and print mode. The delivery log uses the invoice number as its business number.
        CooperationPrintData data = new CooperationPrintData(invoice.getInvoiceNo(), invoice.getInvoiceCode(), printMode);
        OpenResponse<CooperationPrintData> openResponse = new OpenResponse<>(printCode, printMessage, data, null);

        String message = JsonUtils.writeObjectToFastJson(openResponse);
        try {
            Result result = mqUtils.sendNew(PhoenixConstants.IT_BUS_PRIORITY_HIGH, message, properties, gateWayOPSQueuePrefix);
            boolean sendResult = true;
            if (null == result || !result.isSuc()) {
                sendResult = false;
                message = message + Optional.ofNullable(result).map(Result::getMessage).orElse("发送失败");
            }
            businessDeliveryLogService.save(businessNo, null,
                    DispatchMsgTypeEnum.MGS_INVOICE.getValue(), properties.get("eventType"), CooperationType.PRINT_COOPERATION.value(),
                    JsonUtils.writeObjectToFastJson(properties), message, PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud?"sqs":"rabbitMq", "发送成功#"+ sendResult);

            log.info("下发打印结果:{},{}", sendResult, JsonUtils.writeObjectToFastJson(properties));
        } catch (Exception e) {
            log.error("下发打印结果异常", e);
        }

    }
    /**
     * Loads the red confirmation by id with its items, then sends a summary message and, for a
     * successful apply or sync, a full message as well. An empty query result or an unknown action
     * type stops with a log line. Missing ext values become the text "null".
     */
    @Override
    public void sendRedConfirmationOpResult(String messageBody) {
        DispatchMessageModel dispatchMessageModel = JsonUtils.writeJsonToObject(messageBody, DispatchMessageModel.class);
        Map<String, Object> extAttributeMap = dispatchMessageModel.getExtAttributeMap();
        Long id = Long.parseLong(String.valueOf(extAttributeMap.get("id")));
        String actionType = String.valueOf(extAttributeMap.get("actionType"));
        String redLetterNumber = String.valueOf(extAttributeMap.get("redLetterNumber"));
        String code = String.valueOf(extAttributeMap.get("code"));
        RedConfirmationQueryByListRequest redLetterConfirmationRequest = new RedConfirmationQueryByListRequest();
        redLetterConfirmationRequest.setIdList(Lists.newArrayList(String.valueOf(id)));
        redLetterConfirmationRequest.setQueryItem(true);
        RedConfirmationResponse<List<RedConfirmationData>> redConfirmationDataReply = redConfirmationProxyService.queryRedConfirmationList(redLetterConfirmationRequest);
        if (CollectionUtils.isEmpty(redConfirmationDataReply.getResult())) {
            log.info("下发红字确认单失败， actionDeliveryData {}", JsonUtils.writeObjectToFastJson(extAttributeMap));
            return;
        }
        RedConfirmationData redConfirmationData = redConfirmationDataReply.getResult().get(0);
        Optional<RedConfirmationActionDeliveryType> actionTypeOptional = com.calnelor.phoenix.redletter.enums.ValueEnum
                .getEnumByValue(RedConfirmationActionDeliveryType.class, actionType);
        if (!actionTypeOptional.isPresent()) {
            log.info("下发红字确认单失败， actionDeliveryData {} actionType {} 找不到", JsonUtils.writeObjectToFastJson(extAttributeMap), actionType);
            return;
        }
        RedConfirmationActionDeliveryType deliveryTypeEnum = actionTypeOptional.get();
        // businessNo is the red letter number, or the customer serial number when that is blank. A
        // missing red letter number becomes the text "null", which is not blank, so it is used as
        // it is.
        String businessNo = StringUtils.isNotBlank(redLetterNumber) ? redLetterNumber : String.valueOf(extAttributeMap.get("customerSerialNo"));
        switch (deliveryTypeEnum) {
            case CONFIRMATION_APPLY:
            case CONFIRMATION_SYNC:
                //全量分支
                if (StringUtils.equals("1", code)) {
                    Map<String, String> properties = getProperties(redConfirmationData,
                            MsgEventTypeEnum.MSG_RED_CONFIRMATION_FULL_EVENT, businessNo, actionType, code);
                    RedConfirmationDataDeliveryModel redConfirmationDataDeliveryModel = redLetterConfirmationConverter.convertRedConfirmationDataToDeliveryModel(redConfirmationData);
                    sendRedConfirmationData(io.geewit.web.utils.JsonUtils.toJson(redConfirmationDataDeliveryModel), properties, businessNo);
                }
                //摘要分支
                Map<String, String> properties = getProperties(redConfirmationData,
                        MsgEventTypeEnum.MSG_RED_CONFIRMATION_BRIEF_EVENT, businessNo, actionType, code);
                sendRedConfirmationData(io.geewit.web.utils.JsonUtils.toJson(toActionDeliveryData(extAttributeMap)), properties, businessNo);
                break;
            // Revoke, agree and reject send only the summary message, built from the ext map.
            case CONFIRMATION_REVOKE:
            case CONFIRMATION_AGREE:
            case CONFIRMATION_REJECT:
                Map<String, String> propertiesBrief = getProperties(redConfirmationData,
                        MsgEventTypeEnum.MSG_RED_CONFIRMATION_BRIEF_EVENT, businessNo, actionType, code);
                sendRedConfirmationData(io.geewit.web.utils.JsonUtils.toJson(toActionDeliveryData(extAttributeMap)), propertiesBrief, businessNo);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the common headers for red confirmation messages. Tenant codes are added only for
     * positive group ids found in the cache. accountType is AR when the confirmation's identity is
     * seller and AP otherwise, including when the identity is null.
     */
    private Map<String, String> getProperties(RedConfirmationData redConfirmationData, MsgEventTypeEnum msgEventTypeEnum, String businessNo, String actionType, String actionResult) {
        Map<String, String> properties = Maps.newHashMap();
        properties.put("version", "1.0.1");
        properties.put("actionType", actionType);
        properties.put("actionResult", actionResult);
        properties.put("eventType", msgEventTypeEnum.getDescription());

        if (redConfirmationData.getSellerGroupId() != null && redConfirmationData.getSellerGroupId() > 0L) {
            Optional.ofNullable(localUcenterCacheManager.getTenantDataByTenantId(redConfirmationData.getSellerGroupId()))
                    .ifPresent(r -> properties.put("sellerTenantCode", r.getTenantCode()));
        }
        if (redConfirmationData.getBuyerGroupId() != null && redConfirmationData.getBuyerGroupId() > 0L) {
            Optional.ofNullable(localUcenterCacheManager.getTenantDataByTenantId(redConfirmationData.getBuyerGroupId()))
                    .ifPresent(r -> properties.put("buyerTenantCode", r.getTenantCode()));
        }
        properties.put("customerNo", redConfirmationData.getCustomerSerialNo());
        properties.put("source", String.valueOf(redConfirmationData.getRedLetterOrigin()));
        properties.put("time", String.valueOf(System.currentTimeMillis()));
        properties.put("businessNo", businessNo);

        properties.put("accountType", RedConfirmationIdentity.SELLER.getValue().equals(redConfirmationData.getIdentity()) ?
                BusinessBillType.AR.value() : BusinessBillType.AP.value());
        return properties;
    }

    /**
     * Sends to the high-priority bus and logs the outcome under the red confirmation type. A
     * failed result appends its message, or a fixed failure text, to the logged body. Exceptions
     * are logged and swallowed, so the caller's next send still runs.
     */
    private void sendRedConfirmationData(String message, Map<String, String> properties, String businessNo) {
        try {

            Result result = mqUtils.sendNew(PhoenixConstants.IT_BUS_PRIORITY_HIGH, message, properties, gateWayOPSQueuePrefix);
            boolean sendResult = true;
            if (null == result || !result.isSuc()) {
                sendResult = false;
                message = message + Optional.ofNullable(result).map(Result::getMessage).orElse("发送失败");
            }
            businessDeliveryLogService.save(businessNo, null,
                    DispatchMsgTypeEnum.MSG_REDCONFIRMATION.getValue(), properties.get("eventType"), CooperationType.RED_CONFIRMATION_COOPERATION.value(),
                    JsonUtils.writeObjectToFastJson(properties), message, PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud?"sqs":"rabbitMq", "发送成功#"+ sendResult);

            log.info("下发红字确认单结果:{},{}", sendResult, JsonUtils.writeObjectToFastJson(properties));
        } catch (Exception e) {
            log.error("下发红字确认单结果", e);
        }

    }

    /**
     * Rebuilds the summary payload from the ext map alone, so it does not depend on the queried
     * confirmation data. Any missing key becomes the text "null".
     */
    private ActionDeliveryDataModel toActionDeliveryData(Map<String, Object> extAttributeMap) {
        ActionDeliveryDataModel actionDeliveryDataModel = new ActionDeliveryDataModel();
        ActionDeliveryDataModel.ActionDeliveryResultModel result = new ActionDeliveryDataModel.ActionDeliveryResultModel();
        actionDeliveryDataModel.setCode(String.valueOf(extAttributeMap.get("code")));
        actionDeliveryDataModel.setMessage(String.valueOf(extAttributeMap.get("message")));
        result.setActionType(String.valueOf(extAttributeMap.get("actionType")));
        result.setRedLetterNumber(String.valueOf(extAttributeMap.get("redLetterNumber")));
        result.setCustomerSerialNo(String.valueOf(extAttributeMap.get("customerSerialNo")));
        result.setApplyStatus(String.valueOf(extAttributeMap.get("applyStatus")));
        result.setOriginalInvoiceNo(String.valueOf(extAttributeMap.get("originalInvoiceNo")));
        result.setAccountType(String.valueOf(extAttributeMap.get("accountType")));
        actionDeliveryDataModel.setResult(result);
        return actionDeliveryDataModel;
    }

    /**
     * Returns the reason text when the batch is not ready, and null after the callback has been
     * sent.
     */
    @Override
    public String sendFpgjForManualSend(InvSellerInvoiceEntity entity, UserInfo userInfo) {
        //手动发送只发送开票管家发票开具结果
        Either<String, OrderApplyInvoiceCallBackInfo> eitherResult = buildCallBackInfoForManualSend(entity, userInfo);
        if (eitherResult.isLeft()) {
            return eitherResult.getLeft();
        }
        sendToFPGJ(entity, null, eitherResult.get(), "callBack");
        return null;
    }

    /**
     * Applies the same batch checks as buildOrderApplyInvoiceCallBackInfo, but without the
     * ORDER_UPLOAD restriction. Abandoned and red are read from the invoice's own status and
     * colour. Each failed check returns a message naming the invoice code and number instead of
     * null.
     */
    public Either<String, OrderApplyInvoiceCallBackInfo> buildCallBackInfoForManualSend(InvSellerInvoiceEntity entity, UserInfo userInfo) {
        //一 获取批次号下开票申请和发票信息；
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(entity.getBatchNo()).andStatusNotIn(
                Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),PreInvoiceStatusEnum.ABANDONED.getValue())), entity.getSellerGroupId());
        if (CollectionUtils.isEmpty(invSellerPreInvoiceEntityList)) {
            return Either.left("批次号对应的预制发票不存在invoiceCode:" + entity.getInvoiceCode()+",invoiceNo"+entity.getInvoiceNo()+"； ");
        }
        List<Long> preInvoiceIdList = invSellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).distinct().collect(Collectors.toList());
        //二 原始单数据填充
        List<InvSellerPreOriginalSalesDetailEntity> relationList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList), entity.getSellerGroupId());
        if (CollectionUtils.isEmpty(relationList)) {
            return Either.left("批次号对应的预制发票原始业务单明细关联不存在invoiceCode:" + entity.getInvoiceCode()+",invoiceNo"+entity.getInvoiceNo()+"； ");
        }
        List<String> originalSalesbillNoList=relationList.stream().map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo).distinct().collect(Collectors.toList());
        //三  成功列表，小于开票申请:跳过处理；开票申请等于失败列表个数+成功列表个数：回调；开票申请等于成功列表个数：回调
        List<InvSellerPreInvoiceEntity> successInvoiceList = invSellerPreInvoiceEntityList.stream().filter(
                preInvoiceEntity -> StringUtils.isNotBlank(preInvoiceEntity.getInvoiceNo()) && PreInvoiceStatusEnum.INVOICED.getValue().equals(preInvoiceEntity.getStatus()))
                .collect(Collectors.toList());
        int successNum=CollectionUtils.isEmpty(successInvoiceList)?0:successInvoiceList.size();
        List<InvSellerPreInvoiceEntity> failInvoiceList = invSellerPreInvoiceEntityList.stream().filter(preInvoiceEntity -> StringUtils.isNotBlank(preInvoiceEntity.getProcessFlag()) &&
                PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(preInvoiceEntity.getStatus())).collect(Collectors.toList());
        int failNum = CollectionUtils.isEmpty(failInvoiceList) ? 0 : failInvoiceList.size();
        //如果是作废蓝票或者红冲蓝票。则全部开具完成后才回调。
        if (InvoiceStatus.ABANDON.value().equals(entity.getStatus()) ||
                InvoiceColor.HC.value().equals(entity.getInvoiceColor())){
            if ( invSellerPreInvoiceEntityList.size() != successNum + failNum) {
                return Either.left("已红冲或作废的发票，批次号对应的所有发票未全部开具完成（开具完成指开具过，包含开具成功、开具失败）invoiceCode:" + entity.getInvoiceCode()+",invoiceNo"+entity.getInvoiceNo()+"； ");
            }
        }
        if (invSellerPreInvoiceEntityList.size() != successNum) {
            return Either.left("蓝票，批次号对应的发票未全部开具成功invoiceCode:" + entity.getInvoiceCode()+",invoiceNo"+entity.getInvoiceNo()+"； ");
        }
        //四 获取批次号下的都是有效发票明细
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList), entity.getSellerGroupId());
        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {
            return Either.left("批次号对应的发票数据不存在invoiceCode:" + entity.getInvoiceCode()+",invoiceNo"+entity.getInvoiceNo()+"； ");
        }
        boolean pdfAndOfdIsNull = invSellerInvoiceEntityList.stream().anyMatch(invoice -> StringUtils.isBlank(invoice.getPdfPath()) &&
                StringUtils.isBlank(invoice.getOfdPath()) && Lists.newArrayList(InvoiceType.ELECTRONIC.value(), InvoiceType.SPECIAL_ELECTRONIC.value()).contains(invoice.getInvoiceKind()));
        if (pdfAndOfdIsNull) {
            return Either.left("批次号对应的发票中存在电票PDF或OFD未生成的发票invoiceCode:" + entity.getInvoiceCode()+",invoiceNo"+entity.getInvoiceNo()+"； ");
        }
        List<CooperationInfo> cooperationInfoList = new ArrayList<>();
        invSellerInvoiceEntityList.stream().forEach(invSellerInvoiceEntity -> {
            CooperationInfo info = buildCooperationInfo(invSellerInvoiceEntity, userInfo);
            cooperationInfoList.add(info);
        });
        OrderApplyInvoiceCallBackInfo callBackInfo = new OrderApplyInvoiceCallBackInfo();
        if (InvoiceStatus.ABANDON.value().equals(entity.getStatus())){
            callBackInfo.setStatus(InvoiceCallBackFpgjStatusEnum.INVALID.code);
        }else if (InvoiceColor.HC.value().equals(entity.getInvoiceColor())){
            callBackInfo.setStatus(InvoiceCallBackFpgjStatusEnum.RED.code);
        }else {
            callBackInfo.setStatus(InvoiceCallBackFpgjStatusEnum.getStatus(failNum, successNum).code);
        }
        callBackInfo.setCooperationInfoList(cooperationInfoList);
        callBackInfo.setSuccessNumber(successNum);
        callBackInfo.setFailNumber(failNum);

        callBackInfo.setOrderBatchNo(String.valueOf(entity.getBatchNo()));
        callBackInfo.setPartnerOrderNos(originalSalesbillNoList);
        callBackInfo.setErpOrderNos(originalSalesbillNoList);

        return Either.right(callBackInfo);
    }

    /**
     * Keeps the segment after the first caret: "A^B^C" becomes "B", and a number without a caret
     * is left as it is. The getter must not return null.
     */
    private <T> void dealWithBurgerKingBillNo(T t, Function<T, String> getSalesbillNo, BiConsumer<T, String> setSalesbillNo) {
        String[] split = getSalesbillNo.apply(t).split("\\^");
        if (split.length >= 2) {
            setSalesbillNo.accept(t, split[1]);
        }
    }
    /**
     * Wraps the operation code, message, request bill number and operation type from the ext map
     * into a RedLetterOperationResult. It sends this with the dispatch header merged with the
     * given headers. Missing keys become the text "null", and requestBillNo is also the delivery
     * log's business number.
     */
    @Override
    public void sendRedLetterOpResult(String messageBody, Map headers) {
        DispatchMessageModel dispatchMessageModel = JsonUtils.writeJsonToObject(messageBody, DispatchMessageModel.class);
        Map<String, Object> extAttributeMap = dispatchMessageModel.getExtAttributeMap();

        String requestBillNo = String.valueOf(extAttributeMap.get("requestBillNo"));
        String operationType = String.valueOf(String.valueOf(extAttributeMap.get("operationType")));
        String code = String.valueOf(extAttributeMap.get("code"));
        String message = String.valueOf(extAttributeMap.get("message"));

        RedLetterOperationResult redLetterOperationResult = new RedLetterOperationResult();
        RedLetterOperationResult.ActionDeliveryData actionDeliveryData = new RedLetterOperationResult.ActionDeliveryData();
        redLetterOperationResult.setCode(code);
        redLetterOperationResult.setMessage(message);
        actionDeliveryData.setRequestBillNo(requestBillNo);
        actionDeliveryData.setActionType(operationType);

        redLetterOperationResult.setResult(actionDeliveryData);

        Map<String, String> dataHeaders = (Map<String, String>) getProperties(dispatchMessageModel, headers);
        sendRedLetterData(JsonUtils.writeObjectToJson(redLetterOperationResult), dataHeaders, requestBillNo);
    }
    /**
     * Same send-and-log flow as sendRedConfirmationData, but logged with the red letter operation
     * result message type, still under the red confirmation cooperation type.
     */
    private void sendRedLetterData(String message, Map<String, String> properties, String businessNo) {
        try {
            Result result = mqUtils.sendNew(PhoenixConstants.IT_BUS_PRIORITY_HIGH, message, properties, gateWayOPSQueuePrefix);
            boolean sendResult = true;
            if (null == result || !result.isSuc()) {
                sendResult = false;
                message = message + Optional.ofNullable(result).map(Result::getMessage).orElse("发送失败");
            }
            businessDeliveryLogService.save(businessNo, null,
                    DispatchMsgTypeEnum.MSG_REDLETTER_OP_RESULT.getValue(), properties.get("eventType"), CooperationType.RED_CONFIRMATION_COOPERATION.value(),
                    JsonUtils.writeObjectToFastJson(properties), message, PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud?"sqs":"rabbitMq", "发送成功#"+ sendResult);
            log.info("下发红字信息操作结果:{},{}", sendResult, JsonUtils.writeObjectToFastJson(properties));
        } catch (Exception e) {
            log.error("下发红字信息操作结果", e);
        }

    }

    /**
     * The given headers override the dispatch header's values. When the dispatch model has a
     * header map, that same map is returned and changed in place; otherwise a new map is used.
     */
    private Map<String, Object> getProperties(DispatchMessageModel dispatchMessageModel,  Map<String, String> dataHeaders) {
        Map<String, Object> header = dispatchMessageModel.getHeader();
        if (null == header) {
            header = Maps.newHashMap();
        }
        if (MapUtils.isNotEmpty(dataHeaders)) {
            header.putAll(dataHeaders);
        }
        return header;
    }
}
