/*
 * Forwards a seller-side invoice to the purchaser (input-invoice) side over RabbitMQ and records
 * each attempt in a delivery log. sendInvoiceMessage checks that the purchaser is a target and
 * drops platform-cooperation invoices while the purchaser switch is off. For those invoices it
 * also fills in sales bills and invoice-to-bill relations. It then makes a JSON deep copy, lets
 * the control service fill the purchaser-side invoice header, and hands the copy to
 * sendToPurchaser. sendToPurchaser builds the outgoing payload, fills reserve amounts for blue
 * invoices, picks a routing key by origin and writes the log in a finally block.
 */
package com.calnelor.seller.invoice.service.impl;

import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.DispatchMessageModel;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.models.PurchaserCooperationInfo;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.bill.SalesBillInfoService;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.common.CooperationControlService;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceMessageSender;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqConstants;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 下发进项使用
 */
@Service
public class PurchaserInvoiceSender implements InvoiceMessageSender {

    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceSender.class);
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private CooperationService cooperationService;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    @Autowired
    private SalesBillInfoService salesBillInfoService;

    @Autowired
    private RabbitTemplate rabbitTemplate;
    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;
    @Autowired
    private CooperationControlService cooperationControlService;

    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * Runs once after injection and registers this sender with the cooperation service under the
     * DIRECT origin, so callers reach it through that service.
     */
    @PostConstruct
    public void init() {
        cooperationService.registerDrawOutCooperation(this, InvoiceOriginEnum.DIRECT);
    }

    @Override
    public void sendInvoiceMessage(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin,
                                   List<InvoiceSendType> sendTypeList,
                                   List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {
        // A null type list means no filter, so the purchaser is sent to. Otherwise it is sent only
        // when some entry has the same value() as PURCHASER; an empty list therefore sends
        // nothing.
        boolean send = sendTypeList == null;
        if (!send) {
            send = sendTypeList.stream().anyMatch(t -> t.value() == InvoiceSendType.PURCHASER.value());
        }
        if (send) {
            InvoiceInfo invoice = cooperationInfo.getInvoiceMain();
            log.info("下发进项发票 invoiceNo:{} invoiceCode:{} invoiceFrom {} !invoiceSendPurchaserSwitch {}",
                    invoice.getInvoiceNo(), invoice.getInvoiceCode(), invoice.getInvoiceFrom(), !sellerInvoiceProperties.isInvoiceSendPurchaserSwitch());
            //不开启协同发票下发进项功能,这类直接丢弃
            if (!sellerInvoiceProperties.isInvoiceSendPurchaserSwitch() && StringUtils.equals(cooperationInfo.getInvoiceMain().getInvoiceFrom(), InvoiceFrom.PLAT_ANT_FROM.value())) {
                // The early return also skips the delivery log, so discarded invoices leave no log
                // record.
                log.info("协同发票放弃下发进项 invoiceNo:{} invoiceCode:{} ", cooperationInfo.getInvoiceMain().getInvoiceNo(), cooperationInfo.getInvoiceMain().getInvoiceCode());
                return;
            }
            // Runs on the caller's object before the copy below, so the sales bills and relation
            // list it sets travel in the copy.
            completeCooperationInvoiceRelation(cooperationInfo, invoiceItemEntityList);
            // The JSON round trip builds new objects, so the purchaser-side header filling on the
            // next line does not change the caller's cooperationInfo.
            CooperationInfo purchaserCooperationInfo = JsonUtils.fromJson(JsonUtils.toJson(cooperationInfo), CooperationInfo.class);
            cooperationControlService.fillPurchaserCooperationInvoiceMain(purchaserCooperationInfo.getInvoiceMain(),
                    purchaserCooperationInfo.getInvoiceMain().getSellerId());
            sendToPurchaser(purchaserCooperationInfo, props, invoiceOrigin);
        }
    }

    private void sendToPurchaser(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin) {
        PurchaserCooperationInfo purchaserCooperationInfo = new PurchaserCooperationInfo();
        // Both start empty so the finally block can log them even when a failure happens before
        // routing or sending.
        String exchange = "";
        String sendRemark = "";
        try {
            purchaserCooperationInfo.setSalesBills(cooperationInfo.getSalesBills());
            purchaserCooperationInfo.setInvoiceDetails(cooperationInfo.getInvoiceDetails());
            // Each send gets a fresh message id from the generator, so a resend of the same
            // invoice carries a different msgId.
            purchaserCooperationInfo.setMsgId(idGenerator.nextId());
            InvoiceInfo invoiceInfo = new InvoiceInfo();
            try {
                BeanUtils.copyProperties(cooperationInfo.getInvoiceMain(), invoiceInfo);
            } catch (Exception e) {
                log.info("copy properties 异常", e);
                // If the property copy throws, sending goes on with whatever fields were copied,
                // and redStatus is forced to 0.
                invoiceInfo.setRedStatus(0);
            }
            // Reserve amounts are computed on the copied header, after the copy, so they overwrite
            // any reserve values that came from the source.
            fillBlueInvoiceReserveAmount(invoiceInfo);
            purchaserCooperationInfo.setInvoiceMain(invoiceInfo);
            purchaserCooperationInfo.setReqFrom(invoiceOrigin.getRequestFrom());
            // The payload is serialized here, so the relation list set on the next line is not
            // part of this published body.
            String msg = JsonUtils.toJson(purchaserCooperationInfo);
            //出进项关联关系同步
            purchaserCooperationInfo.setRelationList(cooperationInfo.getRelationList());
            // Maps origin to a routing key: DIRECT, MANUAL and DRAW each have their own queue
            // name, and any other origin falls back to the direct one. Though named exchange, the
            // value is passed as the routing key on the topic exchange.
            switch (invoiceOrigin) {
                case DIRECT: exchange = "pim.req.sellerDirect.queue"; break;
                case MANUAL: exchange = "pim.req.sellerManual.queue"; break;
                case DRAW: exchange = "pim.req.sellerExtract.queue"; break;
                default: exchange = "pim.req.sellerDirect.queue";
            }
            // The post-processor copies every entry of props into the AMQP headers, and only when
            // props is non-empty.
            rabbitTemplate.convertAndSend(RabbitmqConstants.TOPIC_EXCHANGE, exchange, msg, message -> {
                if (!CollectionUtils.isEmpty(props)) {
                    message.getMessageProperties().getHeaders().putAll(props);
                }
                return message;
            });
            sendRemark = "发送成功";
        } catch (Exception e) {
            // Any exception from building or publishing is caught here. Its message becomes the
            // log remark, so a failed send is logged, not thrown.
            log.error("send to rabbit fail.{}", cooperationInfo, e);
            //记录日志
            sendRemark = e.getMessage();
        } finally {
            //记录日志
            String msgBody = JsonUtils.toJson(cooperationInfo);
            // The logged body is the incoming cooperationInfo, not the published payload. When the
            // upload returns a null key, the full body is stored in the log row instead of the
            // key.
            String key = businessDeliveryLogService.uploadOss(msgBody);
            // props.get is called directly here, so props must be non-null even though the header
            // copy above tolerates an empty map. A missing eventType is logged as an empty string.
            InvSellerBusinessDeliveryLogEntity entity = businessDeliveryLogService
                    .convert(cooperationInfo.getInvoiceMain().getInvoiceNo(), cooperationInfo.getInvoiceMain().getInvoiceCode()
                            , DispatchMsgTypeEnum.MGS_INVOICE.getValue_2()
                            , Optional.ofNullable(props.get("eventType")).orElse("")
                            , CooperationType.PURCHASER_COOPERATION.value(), JsonUtils.toJson(props)
                            , key == null ? msgBody : key
                            , exchange
                            , ""
                            , sendRemark);
            businessDeliveryLogService.save(entity);
        }
    }


    /**
     * Only blue invoices are changed, and other colours keep their reserve fields as copied. A
     * blue invoice gets the negated red-invoice totals only when it is neither abandoned nor
     * deleted, is flagged fully or partly red-reversed, and at least one red invoice is found. For
     * example, red invoices of -100 and -30 with tax sum to -130, and the reserve becomes 130. In
     * every other case all three reserves are zero.
     */
    private void fillBlueInvoiceReserveAmount(InvoiceInfo invoiceInfo) {
        if (InvoiceColor.BLUE.value().equals(invoiceInfo.getInvoiceColor())) {
            //蓝票填充预留字段金额, 取已红冲的红票金额合计
            boolean useDefaultReserve = true;
            //放弃为0
            if (!InvoiceStatus.ABANDON.value().equals(invoiceInfo.getStatus()) && !InvoiceStatus.DELETE.value().equals(invoiceInfo.getStatus())) {
                if (InvoiceHCFlag.ALREADY_ALL_HC.value().equals(invoiceInfo.getRedFlag())
                        || InvoiceHCFlag.ALREADY_SOME_HC.value().equals(invoiceInfo.getRedFlag())) {
                    // Looks up red invoices by the blue invoice's code and number within its
                    // seller group.
                    List<InvSellerInvoiceEntity> redInvoices = sellerInvoiceManager.getRedInvoiceByOriginCodeAndNo(invoiceInfo.getInvoiceCode()
                            , invoiceInfo.getInvoiceNo(), null, invoiceInfo.getSellerGroupId());
                    if (!CollectionUtils.isEmpty(redInvoices)) {
                        //累加
                        Tuple3<BigDecimal, BigDecimal, BigDecimal> tuple3 = sumAmount(redInvoices);
                        invoiceInfo.setReserveAmountWithTax(tuple3._1.negate());
                        invoiceInfo.setReserveAmountWithoutTax(tuple3._2.negate());
                        invoiceInfo.setReserveTaxAmount(tuple3._3.negate());
                        useDefaultReserve = false;
                    }
                }
            }
            if (useDefaultReserve) {
                setDefaultReserveAmount(invoiceInfo);
            }
        }
    }


    /**
     * Sums the three amount columns separately, starting from zero, so an empty list yields three
     * zeros. BigDecimal.add throws on a null amount, so every red invoice must carry all three
     * values.
     */
    private Tuple3<BigDecimal, BigDecimal, BigDecimal> sumAmount(List<InvSellerInvoiceEntity> invoices) {
        BigDecimal sumAmountWithTax = BigDecimal.ZERO;
        BigDecimal sumAmountWithoutTax = BigDecimal.ZERO;
        BigDecimal sumTaxAmount = BigDecimal.ZERO;
        for (InvSellerInvoiceEntity invoice : invoices) {
            sumAmountWithTax = sumAmountWithTax.add(invoice.getAmountWithTax());
            sumAmountWithoutTax = sumAmountWithoutTax.add(invoice.getAmountWithoutTax());
            sumTaxAmount = sumTaxAmount.add(invoice.getTaxAmount());
        }
        return Tuple.of(sumAmountWithTax, sumAmountWithoutTax, sumTaxAmount);
    }

    /**
     * Zero is written explicitly, so a blue invoice never goes out with a null reserve.
     */
    private void setDefaultReserveAmount(InvoiceInfo invoiceInfo) {
        invoiceInfo.setReserveAmountWithTax(BigDecimal.ZERO);
        invoiceInfo.setReserveAmountWithoutTax(BigDecimal.ZERO);
        invoiceInfo.setReserveTaxAmount(BigDecimal.ZERO);
    }


    /**
     * 补全协同出票的发票与交易流水信息
     * @param cooperationInfo
     */
    private void completeCooperationInvoiceRelation(CooperationInfo cooperationInfo, List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {
        // Only platform-cooperation invoices are completed, and others pass through untouched. The
        // UserInfo carries only the seller group id, and the properties switch chooses the new or
        // the old bill builder. Only the bill list from the returned tuple is used; the Integer is
        // ignored. The bills replace any existing ones before relations are built from the invoice
        // items.
        InvoiceInfo invoiceMain = cooperationInfo.getInvoiceMain();
        if (InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceMain.getInvoiceFrom())) {
            //协同发票 查找流水
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(invoiceMain.getSellerGroupId());


            Tuple2<List<SalesBillInfo>, Integer> tuple2;
            if (sellerInvoiceProperties.isDeliveryInvoiceRelationBillsSwitch()) {
                tuple2 =  salesBillInfoService.buildSalesBillInfoByPreInvoiceIdNew(invoiceMain.getPreInvoiceId(), userInfo);
            } else {
                tuple2 =  salesBillInfoService.buildSalesBillInfoByPreInvoiceId(invoiceMain.getPreInvoiceId(), userInfo);
            }
            cooperationInfo.setSalesBills(tuple2._1);
            //发票与订单  发票与单一号
            cooperationInfo.setRelationList(salesBillInfoService.getNormalInvoiceAndBillItemRelations(cooperationInfo, invoiceItemEntityList));
        }
    }


    @Override
    public void sendInvoiceMessage(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin, List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemEntityList, DispatchMessageModel dispatchMessageModel) {

    }

}
