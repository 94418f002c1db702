/*
 * Turns seller pre-invoices, invoices, print results, red confirmation actions and red letter
 * operation results into BusMessageModel envelopes and sends each one as JSON to the RabbitMQ
 * queue phoenix.message.bus.queue. sendMessage is the one exception: it publishes a caller-built
 * payload through MBClient instead. Every envelope gets a fresh msgId from IDGenerator, a msgType,
 * seller and purchaser tenant ids, invoice and bill types, an extAttributeMap of fields for that
 * case, and a header map. A failed send is logged and swallowed per message, so a batch carries
 * on. The Retryable annotations therefore only see exceptions raised outside each send's try
 * block, such as a failed data lookup or a failed message build.
 */
package com.calnelor.seller.invoice.helper;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.RequestMessage;
import com.calnelor.janus.message.sdk.request.PubRequest;
import com.calnelor.janus.message.sdk.response.PubResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.enums.RedConfirmationIdentity;
import com.calnelor.phoenix.redletter.models.ActionDeliveryData;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.invoice.client.model.BusMessageModel;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoOperationResultEnum;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoDistribution;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.CooperationControlService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;

@Service
public class MessageBusHelper implements MessageHelper {

    private static final Logger log = LoggerFactory.getLogger(MessageBusHelper.class);

    /**
     * Used only by sendMessage; every other method goes through rabbitmqService.
     */
    private final MBClient mbClient;

    /**
     * Supplies the msgId of every envelope, either one id per call or a block of ids for a batch.
     */
    private final IDGenerator idGenerator;

    private final RabbitmqService rabbitmqService;

    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * Read only by the id-based collaborationPreInvoice overload, to scope the lookup to the
     * current user's group.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final CooperationControlService cooperationControlService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final RedConfirmationProxyService redConfirmationProxyService;

    public MessageBusHelper(MBClient mbClient,
                            IDGenerator idGenerator,
                            RabbitmqService rabbitmqService,
                            PreInvoiceDataService preInvoiceDataService,
                            UserInfoHolder<UserInfo> userInfoHolder,
                            CooperationControlService cooperationControlService,
                            SellerInvoiceDataService sellerInvoiceDataService,
                            RedConfirmationProxyService redConfirmationProxyService) {
        this.mbClient = mbClient;
        this.idGenerator = idGenerator;
        this.rabbitmqService = rabbitmqService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.cooperationControlService = cooperationControlService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.redConfirmationProxyService = redConfirmationProxyService;
    }

    @Override
    public PubResponse sendMessage(String pubCode, String content, Map<String, String> properties, String businessNo) {
        // Builds the bus request from the caller's pub code, content and properties, and publishes
        // it synchronously. Nothing is caught here, so an exception from mbClient reaches the
        // caller, and the returned PubResponse is passed back unchanged.
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.setBusinessNo(businessNo);
        requestMessage.setContent(content);
        requestMessage.addProperties(properties);
        PubRequest pubRequest = new PubRequest(pubCode, requestMessage);
        log.info("pubRequest:{}", JsonUtils.writeObjectToJson(pubRequest));
        log.info("mbClient.pubRequest.getParamJson:{}", pubRequest.getParamJson());
        PubResponse pub = mbClient.pub(pubRequest);
        log.info("mbClient.pub-PubResponse:{}", JsonUtils.writeObjectToJson(pub));
        return pub;
    }


    @SuppressWarnings("all")
    @Override
    public void collaborationPreInvoice(List<Long> preInvoiceIds, Map<String, Object> props) {
        // When no user is held, the group id passed to the query is null.
        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds,
          Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // Ids arriving this way are always labelled as a manual sync action.
        collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_MANUAL_SYNC_ACTION, props);
    }

    @Override
    @Retryable(value = Exception.class, backoff = @Backoff(delay=500))
    public void collaborationPreInvoice(List<InvSellerPreInvoiceEntity> preInvoices, CooperationMsgActionEnum actionEnum, Map<String, Object> props) {

        log.info("\u9884\u5236\u53d1\u7968\u4e0b\u53d1\u534f\u540c\u5230\u6d88\u606f\u603b\u7ebf acton {} preIds {}", actionEnum.getDescription(), JsonUtils.writeObjectToFastJson(preInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList())));

        // An empty list returns only after the log line above has run, and it sends nothing.
        if (CollectionUtils.isEmpty(preInvoices)) {
            return;
        }

        // Ids are taken in one block, one per pre-invoice, and message i gets ids[i]; for three
        // pre-invoices, three ids are drawn and paired by position.
        long[] ids = idGenerator.nextId(preInvoices.size());
        for (int i = 0; i < ids.length; i++) {

            InvSellerPreInvoiceEntity preInvoice = preInvoices.get(i);

            log.info("\u9884\u5236\u53d1\u7968\u4e0b\u53d1\u534f\u540c\u5230\u6d88\u606f\u603b\u7ebf preId {} headers {}", preInvoice.getId(), JsonUtils.writeObjectToFastJson(props));

            BusMessageModel busMessage = convert(preInvoice, ids[i], actionEnum, props);

            // A failed send is logged and the loop moves on to the next pre-invoice. Because the
            // exception is swallowed, it never triggers the retry.
            try {
                rabbitmqService.send("phoenix.message.bus.queue", JsonUtils.writeObjectToFastJson(busMessage), Maps.newHashMap());
            } catch (Exception e) {
                log.error("\u9884\u5236\u53d1\u7968\u53d1\u9001\u534f\u540c\u6d88\u606f\u81f3\u603b\u7ebf\u5931\u8d25 {}", JsonUtils.writeObjectToFastJson(busMessage), e);
            }
        }
    }

    private BusMessageModel convert(InvSellerPreInvoiceEntity preInvoice, long msgId, CooperationMsgActionEnum actionEnum, Map<String, Object> props){
        BusMessageModel preInvoiceBusMsg = new BusMessageModel();
        preInvoiceBusMsg.setMsgId(msgId);
        preInvoiceBusMsg.setMsgType(DispatchMsgTypeEnum.MSG_PRE_INVOICE.getValue_2());
        preInvoiceBusMsg.setSellerTenantId(preInvoice.getSellerGroupId());
        preInvoiceBusMsg.setPurchaserTenantId(preInvoice.getPurchaserGroupId());
        preInvoiceBusMsg.setInvoiceType(preInvoice.getInvoiceType());
        preInvoiceBusMsg.setBillType(preInvoice.getSalesbillType());
        preInvoiceBusMsg.setBusinessBillType(preInvoice.getBusinessBillType());

        Map<String,Object> extAttributeMap = Maps.newHashMap();
        extAttributeMap.put("preId", preInvoice.getId());
        extAttributeMap.put("salesbillId", preInvoice.getSalesbillId());
        // The sign of the amount without tax is -1, 0 or 1, so consumers can tell negative (red)
        // amounts from positive ones without reading the amount itself.
        extAttributeMap.put("signum", preInvoice.getAmountWithoutTax().signum());
        extAttributeMap.put("cooperationMsgAction", actionEnum.getDescription());
        preInvoiceBusMsg.setExtAttributeMap(extAttributeMap);

        // The header is a fresh map holding copies of the props entries. A null or empty props
        // gives an empty header, and later changes to the props map do not alter a message that is
        // already built.
        Map<String,Object> header = Maps.newHashMap();
        if (MapUtils.isNotEmpty(props)) {
            header.putAll(props);
        }

        preInvoiceBusMsg.setHeader(header);

        return preInvoiceBusMsg;
    }


    @Override
    public void collaborationInvoice(List<InvSellerInvoiceEntity> invoices, CooperationMsgActionEnum actionEnum, Map<String, String> props, List<InvoiceSendType> invoiceReceiveTypes, SalesInfoMode salesInfoMode) {

        if (CollectionUtils.isEmpty(invoices)) {
            return;
        }

        // As with pre-invoices, one block of ids is drawn for the batch and used by position.
        long[] ids = idGenerator.nextId(invoices.size());


        for (int i = 0; i < invoices.size(); i++) {

            InvSellerInvoiceEntity invoice = invoices.get(i);

            // A null or empty props is replaced by one new map, which later iterations then find
            // non-empty and keep using. The fill calls below write into that same map, and convert
            // copies it at each step.
            if (MapUtils.isEmpty(props)) {
                props = Maps.newHashMap();
            }

            // A negative amount goes to the red header fill, keyed by the original invoice number
            // and code. For example, -100.00 has signum -1 and takes this branch, while zero and
            // positive amounts take the blue fill, which uses status, red flag and handle status.
            if (invoice.getAmountWithoutTax().signum() < 0) {
                cooperationControlService.fillCooperationRedHeader(props, invoice.getOriginInvoiceNo(),
                        invoice.getOriginInvoiceCode(), invoice.getSellerTenantId());
            } else {
                cooperationControlService.fillCooperationBlueHeader(props, invoice.getStatus(), invoice.getRedFlag(), invoice.getHandleStatus());
            }

            log.info("\u53d1\u7968\u4e0b\u53d1\u534f\u540c\u5230\u6d88\u606f\u603b\u7ebf invoiceId {} headers {}", invoice.getId(), JsonUtils.writeObjectToFastJson(props));

            // This builds and serializes the message outside the try, so an exception here stops
            // the loop and the remaining invoices in the list go unsent.
            String busMessage = JsonUtils.writeObjectToJson(convert(invoice, ids[i], actionEnum, props, invoiceReceiveTypes, salesInfoMode));

            try {
                rabbitmqService.send("phoenix.message.bus.queue", busMessage,  Maps.newHashMap());
            } catch (Exception e) {
                log.error("\u53d1\u7968\u53d1\u9001\u534f\u540c\u6d88\u606f\u81f3\u603b\u7ebf\u5931\u8d25 {}" , JsonUtils.writeObjectToFastJson(busMessage), e);
            }
        }
    }

    private BusMessageModel convert(InvSellerInvoiceEntity invoice, long msgId, CooperationMsgActionEnum actionEnum, Map<String, String> props, List<InvoiceSendType> invoiceReceiveTypes, SalesInfoMode salesInfoMode){
        BusMessageModel busMessage = new BusMessageModel();
        busMessage.setMsgId(msgId);
        busMessage.setMsgType(3);
        busMessage.setSellerTenantId(invoice.getSellerGroupId());
        busMessage.setPurchaserTenantId(invoice.getPurchaserGroupId());
        busMessage.setInvoiceType(invoice.getInvoiceType());
        busMessage.setBillType(invoice.getBillType());
        busMessage.setBusinessBillType(invoice.getBusinessBillType());

        Map<String,Object> extAttributeMap = Maps.newHashMap();
        extAttributeMap.put("invoiceId", invoice.getId());
        // A null salesInfoMode is sent as SALES_BILL_ITEM.
        extAttributeMap.put("salesInfoMode", salesInfoMode == null ? SalesInfoMode.SALES_BILL_ITEM : salesInfoMode);
        // An empty salesbillId is sent as 0. Any other value is parsed as a Long, so a non-numeric
        // id throws NumberFormatException here.
        extAttributeMap.put("salesbillId", StringUtils.isEmpty(invoice.getSalesbillId()) ? 0L: Long.valueOf(invoice.getSalesbillId()));
        extAttributeMap.put("signum", invoice.getAmountWithoutTax().signum());
        extAttributeMap.put("cooperationMsgAction", actionEnum.getDescription());
        // The receive types list is placed into the extension map as given, and it may be null.
        extAttributeMap.put("sendTypeList", invoiceReceiveTypes);
        busMessage.setExtAttributeMap(extAttributeMap);

        Map<String,Object> header = Maps.newHashMap();
        if (MapUtils.isNotEmpty(props)) {
            header.putAll(props);
        }

        busMessage.setHeader(header);

        return busMessage;
    }

    @Override
    @Retryable(value = Exception.class, backoff = @Backoff(delay=500))
    public void collaborationPrintResult(Long invoiceId , String printCode , String printMessage, PrintMode printMode, Long sellerGroupId) {
        log.info("\u53d1\u7968\u6253\u5370\u7ed3\u679c\u4e0b\u53d1\u534f\u540c\u5230\u6d88\u606f\u603b\u7ebf id:{} printCode:{}, printMessage:{} printMode:{}" , invoiceId , printCode , printMessage , printMode);
        // The lookup is scoped to the given seller group; if it finds no invoice, the method
        // returns quietly and sends nothing.
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryInvoiceById(invoiceId, sellerGroupId);
        if(Objects.isNull(invoice))
            return;

        BusMessageModel busMsg = new BusMessageModel();
        busMsg.setMsgId(idGenerator.nextId());
        busMsg.setMsgType(DispatchMsgTypeEnum.MSG_PRINT.getValue_2());
        busMsg.setSellerTenantId(invoice.getSellerGroupId());
        busMsg.setPurchaserTenantId(invoice.getPurchaserGroupId());
        busMsg.setInvoiceType(invoice.getInvoiceType());
        busMsg.setBillType(invoice.getBillType());
        busMsg.setBusinessBillType(invoice.getBusinessBillType());

        Map<String,Object> extAttributeMap = Maps.newHashMap();
        extAttributeMap.put("invoiceId", invoice.getId());
        extAttributeMap.put("sellerGroupId", invoice.getSellerGroupId());
        extAttributeMap.put("printCode", printCode);
        extAttributeMap.put("printMessage", printMessage);
        // This is outside the send's try, so a null printMode throws here and goes through the
        // retry.
        extAttributeMap.put("printMode", printMode.value());
        busMsg.setExtAttributeMap(extAttributeMap);

        // Print result messages always carry an empty header.
        Map<String,Object> header = Maps.newHashMap();
        busMsg.setHeader(header);

        try {
            rabbitmqService.send("phoenix.message.bus.queue", JsonUtils.writeObjectToFastJson(busMsg),  Maps.newHashMap());
        } catch (Exception e) {
            log.error("\u6253\u5370\u7ed3\u679c\u53d1\u9001\u534f\u540c\u6d88\u606f\u81f3\u603b\u7ebf\u5931\u8d25 {}" , JsonUtils.writeObjectToFastJson(busMsg), e);
        }
    }

    @Override
    @Retryable(value = Exception.class, backoff = @Backoff(delay=500))
    @SuppressWarnings("all")
    public void collaborationRedConfirmationData(ActionDeliveryData actionDeliveryData) {
        log.info("\u7ea2\u5b57\u786e\u8ba4\u5355\u64cd\u4f5c\u7ed3\u679c\u4e0b\u53d1\u534f\u540c\u5230\u6d88\u606f\u603b\u7ebf actionDeliveryData:{}" , JsonUtils.writeObjectToFastJson(actionDeliveryData));

        actionDeliveryData.getResult();

        RedConfirmationQueryByListRequest redLetterConfirmationRequest = new RedConfirmationQueryByListRequest();
        // The query asks for exactly one confirmation, the one whose id is in the action result,
        // and skips item detail.
        redLetterConfirmationRequest.setIdList(Lists.newArrayList(String.valueOf( actionDeliveryData.getResult().getId())));
        redLetterConfirmationRequest.setQueryItem(false);
        RedConfirmationResponse<List<RedConfirmationData>> redConfirmationDataReply = redConfirmationProxyService.queryRedConfirmationList(redLetterConfirmationRequest);
        // An empty query result sends nothing. When there is a result, only its first entry is
        // used.
        if (CollectionUtils.isNotEmpty(redConfirmationDataReply.getResult())) {
            RedConfirmationData redConfirmationData = redConfirmationDataReply.getResult().get(0);

            BusMessageModel busMsg = new BusMessageModel();
            busMsg.setMsgId(idGenerator.nextId());
            busMsg.setMsgType(DispatchMsgTypeEnum.MSG_REDCONFIRMATION.getValue_2());
            busMsg.setSellerTenantId(redConfirmationData.getSellerGroupId());
            busMsg.setPurchaserTenantId(redConfirmationData.getBuyerGroupId());
            busMsg.setInvoiceType(redConfirmationData.getOriginalInvoiceType());
            busMsg.setBillType("");
            // An identity of 0 marks the business bill type as AR, and any other value marks it as
            // AP. The accountType field below is derived separately, by comparing the identity
            // with the SELLER identity value.
            busMsg.setBusinessBillType(redConfirmationData.getIdentity().intValue() == 0 ? "AR" : "AP");

            Map<String,Object> extAttributeMap = Maps.newHashMap();
            ActionDeliveryData.ActionDeliveryResult result1 = actionDeliveryData.getResult();
            extAttributeMap.put("code", actionDeliveryData.getCode());
            extAttributeMap.put("message", actionDeliveryData.getMessage());
            extAttributeMap.put("id", String.valueOf(result1.getId()));
            extAttributeMap.put("actionType", result1.getActionType());
            extAttributeMap.put("redLetterNumber", result1.getRedLetterNumber());
            extAttributeMap.put("customerSerialNo", result1.getCustomerSerialNo());
            extAttributeMap.put("applyStatus", result1.getApplyStatus());
            extAttributeMap.put("originalInvoiceNo", result1.getOriginalInvoiceNo());
            extAttributeMap.put("accountType", Objects.equals(RedConfirmationIdentity.SELLER.getValue(), redConfirmationData.getIdentity()) ?
                    BusinessBillType.AR.value() : BusinessBillType.AP.value());
            busMsg.setExtAttributeMap(extAttributeMap);

            Map<String,Object> header = Maps.newHashMap();
            busMsg.setHeader(header);

            try {
                rabbitmqService.send("phoenix.message.bus.queue", JsonUtils.writeObjectToFastJson(busMsg),  Maps.newHashMap());
            } catch (Exception e) {
                log.error("\u7ea2\u5b57\u786e\u8ba4\u5355\u64cd\u4f5c\u7ed3\u679c\u53d1\u9001\u534f\u540c\u6d88\u606f\u81f3\u603b\u7ebf\u5931\u8d25 {}" , JsonUtils.writeObjectToFastJson(busMsg), e);
            }

        }
    }

    @Override
    @Retryable(value = Exception.class, backoff = @Backoff(delay=500))
    public void collaborationRedLetterShortData(RedNoDistribution redNoDistribution) {
        log.info("\u7ea2\u5b57\u4fe1\u606f\u64cd\u4f5c\u7ed3\u679c\u4e0b\u53d1\u534f\u540c\u5230\u6d88\u606f\u603b\u7ebf redNoDistribution:{}" , JsonUtils.writeObjectToFastJson(redNoDistribution));
        Integer operationType = redNoDistribution.getOperationType();
        List<RedNotificationMainVO> redLetterList = redNoDistribution.getMessages();
        if (CollectionUtils.isNotEmpty(redLetterList)) {
            // Each red letter becomes its own message. A null from toSendMsg means no result could
            // be derived, so the return skips just that letter.
            redLetterList.forEach(redLetter -> {
                String busMsg = toSendMsg(operationType, redLetter);
                if (busMsg == null) {
                    return;
                }
                // A failure on one letter is logged and the remaining letters are still sent.
                try {
                    rabbitmqService.send("phoenix.message.bus.queue", busMsg,  Maps.newHashMap());
                } catch (Exception e) {
                    log.error("\u7ea2\u5b57\u786e\u8ba4\u5355\u64cd\u4f5c\u7ed3\u679c\u53d1\u9001\u534f\u540c\u6d88\u606f\u81f3\u603b\u7ebf\u5931\u8d25 {}" , busMsg, e);
                }
            });
        }
    }

    private String toSendMsg (Integer operationType, RedNotificationMainVO redLetter) {
        BusMessageModel busMsg = new BusMessageModel();
        busMsg.setMsgId(idGenerator.nextId());
        busMsg.setMsgType(DispatchMsgTypeEnum.MSG_REDLETTER_OP_RESULT.getValue_2());
        busMsg.setSellerTenantId(Long.valueOf(redLetter.getSellerTenantId()));
        busMsg.setPurchaserTenantId(Long.valueOf(redLetter.getPurchaserGroupId()));
        busMsg.setInvoiceType(redLetter.getInvoiceType());
        busMsg.setBillType("");
        busMsg.setBusinessBillType(redLetter.getBusinessBillType());

        Integer applyingStatus = redLetter.getApplyingStatus();
        Integer revokeStatus = redLetter.getRevokeStatus();
        RedNoOperationResultEnum redNoOperationResultEnum = null;
        // operationType 1 is an apply, 3 is a revoke
        if (1 == operationType && 3 == applyingStatus) {
            redNoOperationResultEnum = RedNoOperationResultEnum.APPLY_SUCCESS;
        } else if (1 == operationType && 3 != applyingStatus) {
            redNoOperationResultEnum = RedNoOperationResultEnum.APPLY_FAIL;
        } else if (3 == operationType && 2 == revokeStatus) {
            redNoOperationResultEnum = RedNoOperationResultEnum.REVOKE_SUCCESS;
        } else if (3 == operationType && 3 == revokeStatus) {
            redNoOperationResultEnum = RedNoOperationResultEnum.REVOKE_FAIL;
        }
        // Any other combination, such as operation 3 with revoke status 1 or an operationType of
        // 2, ends here: no message is built and the caller gets null.
        if (redNoOperationResultEnum == null) {
            log.warn("no red letter operation result, requestBillNo {} operationType {}", redLetter.getRequestBillNo(), operationType);
            return null;
        }

        Map<String,Object> extAttributeMap = Maps.newHashMap();
        extAttributeMap.put("requestBillNo", String.valueOf(redLetter.getRequestBillNo()));
        extAttributeMap.put("operationType", String.valueOf(operationType));
        // A null response code from the result enum is sent as "0".
        extAttributeMap.put("code", String.valueOf(Optional.ofNullable(redNoOperationResultEnum.getRespCode()).orElse(0)));
        extAttributeMap.put("message", redNoOperationResultEnum.getRespMessage());
        busMsg.setExtAttributeMap(extAttributeMap);

        // Unlike the other collaboration messages, this header is filled here from the red letter,
        // with its request bill number as the business number and a fixed event type.
        Map<String,Object> header = Maps.newHashMap();
        header.put("businessNo", String.valueOf(redLetter.getRequestBillNo()));
        header.put("sellerTanentId", String.valueOf(redLetter.getSellerTenantId()));
        header.put("buyerTenantId", String.valueOf(redLetter.getPurchaserGroupId()));
        header.put("sellerTaxNo", redLetter.getSellerTaxNo());
        header.put("buyerTaxNo", redLetter.getPurchaserTaxNo());
        header.put("invoiceType", redLetter.getInvoiceType());
        header.put("eventType", "redletter-operation-result");

        busMsg.setHeader(header);
        return JsonUtils.writeObjectToJson(busMsg);
    }

}
