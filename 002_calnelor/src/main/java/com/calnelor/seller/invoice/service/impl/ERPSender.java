/*
 * Sends seller invoices to the ERP integration queue and records each delivery attempt. At startup
 * the bean registers itself with the cooperation service for DIRECT invoices. sendInvoiceMessage
 * decides whether ERP is a requested target. sendErp then completes the invoice data, builds
 * headers from the invoice origin, overlays the caller's props, and sends to a low- or
 * high-priority queue picked by origin. For DIRECT invoices it then runs a report step that pairs
 * red and blue invoices of the same sales bill and publishes the matches to a RabbitMQ queue.
 */
package com.calnelor.seller.invoice.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.seller.invoice.client.model.DispatchMessageModel;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.helper.MqCombination;
import com.calnelor.seller.invoice.models.BpmReportModel;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.common.CooperationControlService;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceMessageSender;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.xplatframework.constants.PhoenixConstants;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.geewit.web.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class ERPSender implements InvoiceMessageSender {

    @Autowired
    private CooperationService cooperationService;

    /**
     * Seller group whose positive-amount invoices trigger the report push in sendTolibangReport;
     * the default after the colon applies when the property is absent.
     */
    @Value("${nippon.group.id:1191192906372427776}")
    private long nipponGroupId;

    /**
     * The SpEL expression splits a comma-separated property into group ids, and Spring converts
     * each piece to Long. Groups listed here keep the ordinary event type even when the invoice
     * comes from the ant platform.
     */
    @Value("#{'${recon.invoice.tenantIds: -1}'.split(',')}")
    private List<Long> reconInvoiceTenantIds;

    /**
     * Passed to mqCombination.send together with the queue name.
     */
    @Value("${xplat.aws.sqs.GateWayOPS.queueName.prefix}")
    private String gateWayOPSQueuePrefix;

    @Autowired
    MqCombination mqCombination;

    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private CooperationControlService cooperationControlService;

    @Autowired
    private InvoiceMapper invoiceMapper;

    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * 注册开票抽取的接口
     */
    @PostConstruct
    public void init() {
        // Registering during PostConstruct lets the cooperation service route DIRECT-origin
        // invoices to this sender once the bean is ready.
        cooperationService.registerDrawOutCooperation(this, InvoiceOriginEnum.DIRECT);
    }

    @Override
    public void sendInvoiceMessage(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin, List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {
        // A null sendTypeList means no filter, so the message is sent. Otherwise ERP must be
        // present, and send types are compared by value() rather than by identity.
        boolean send = sendTypeList == null;
        if(!send){
            send = sendTypeList.stream().anyMatch(t -> t.value() == InvoiceSendType.ERP.value());
        }
        if(send){
            // With the integration switch on, the ERP path gets the object returned by
            // invoiceMapper.copy, with rowNum cleared on each non-null detail row, instead of the
            // caller's cooperationInfo.
            if(sellerInvoiceProperties.getInvoiceSendIntegrationSwitch()){
                CooperationInfo erpCooperationInfo= invoiceMapper.copy(cooperationInfo);
                if(CollectionUtils.isNotEmpty(erpCooperationInfo.getInvoiceDetails())){
                    erpCooperationInfo.getInvoiceDetails().stream().filter(Objects::nonNull).forEach(r -> {
                        r.setRowNum(null);
                    });
                }
                sendErp(erpCooperationInfo, props, invoiceOrigin, invoiceItemEntityList);

            }else {
                sendErp(cooperationInfo, props, invoiceOrigin, invoiceItemEntityList);

            }
        }
    }

    private void sendErp(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin, List<InvSellerInvoiceItemEntity> invoiceItemEntityList){
        // These two calls must run before the headers are built, because buildHeadersByMsgOrigin
        // reads invoiceMain fields such as group ids, invoice number and channel.
        cooperationControlService.completeCooperationInvoiceAntRelation(cooperationInfo, invoiceItemEntityList, props);
        cooperationControlService.fillErpCooperationInvoiceMain(cooperationInfo);
        Map<String, String> headers = buildHeadersByMsgOrigin(invoiceOrigin, cooperationInfo.getInvoiceMain());
        // Caller props are applied last, so any key they share with the built headers wins. For
        // example, an eventType in props replaces the one derived from the origin, and that value
        // also ends up in the delivery log.
        headers.putAll(props);
        log.info("发票下发集成 invoiceNo:{} invoiceCode:{} headers: {}", cooperationInfo.getInvoiceMain().getInvoiceNo(), cooperationInfo.getInvoiceMain().getInvoiceCode(), JsonUtils.toJson(headers));
        // DRAW goes to the low-priority queue; MANUAL and DIRECT, and any other origin, go to the
        // high-priority one.
        String queneName = invoiceOrigin==InvoiceOriginEnum.DRAW?PhoenixConstants.IT_BUS_PRIORITY_LOW:PhoenixConstants.IT_BUS_PRIORITY_HIGH;
        sendToSqsQueue(cooperationInfo, queneName, headers);
        // Report failures are caught inside sendTolibangReport, so they cannot undo or interrupt
        // the queue send above.
        if(invoiceOrigin == InvoiceOriginEnum.DIRECT){
            sendTolibangReport(cooperationInfo);
        }
    }


    /**
     * 根据消息来源构建发送报文头体系
     */
    private Map<String,String> buildHeadersByMsgOrigin(InvoiceOriginEnum invoiceOrigin, InvoiceInfo invoiceMain){

        //根据eventType区分下发目的地
        Map<String,String> headers = Maps.newHashMap();
        //支持下面三种消息来源下发
        switch (invoiceOrigin){
            // Origins outside these three cases fall through to default, which sets no eventType
            // or message here.
            case MANUAL:
                headers.put("eventType","invoice_makeout_notify_event");
                headers.put("message","手工回填成功");
                break;
            case DIRECT:
                headers.put("eventType","invoice_makeout_notify_event");
                headers.put("message","开具成功");
                break;
            case DRAW:
                headers.put("eventType","invoice_draw_out_cooperation");
                headers.put("message","抽取成功");
                break;
            default:
        }
        // The second logged value is true when the seller group is absent from
        // reconInvoiceTenantIds.
        log.info("发票来源 {} 是否对账票 {}",invoiceMain.getInvoiceFrom(),!reconInvoiceTenantIds.contains(invoiceMain.getSellerGroupId()));
        // An ant-platform invoice from an unlisted group gets the ant event type whatever its
        // origin, including DRAW. This overrides the value chosen by the switch.
        if(StringUtils.equals(invoiceMain.getInvoiceFrom(),InvoiceFrom.PLAT_ANT_FROM.value())
                && !reconInvoiceTenantIds.contains(invoiceMain.getSellerGroupId())){
            headers.put("eventType","invoice_ant_makeout_notify_event");
        }

        headers.put("code","1");
        headers.put("systemOrign", invoiceMain.getSystemOrig());
        // A null purchaser or seller group id is sent as the string "0" instead of being left out.
        headers.put("purcharserGroupId", Optional.ofNullable(invoiceMain.getPurchaserGroupId()).map(String::valueOf).orElse("0"));
        headers.put("customerNo", invoiceMain.getCustomerNo());
        headers.put("sellerGroupId", Optional.ofNullable(invoiceMain.getSellerGroupId()).map(String::valueOf).orElse("0"));
        headers.put("platformNo", "4.0");
        headers.put("businessNo", invoiceMain.getInvoiceNo());
        headers.put("channel", invoiceMain.getChannel());

        return headers;
    }


        private void sendToSqsQueue(CooperationInfo cooperationInfo, String sqsQueue, final Map<String, String> props){
        // result stays false if serialization or sending throws, so the log entry written in
        // finally records a failure.
        boolean result = false;
        // If toJson throws, msgBody stays empty, and that empty body is what gets uploaded and
        // logged.
        String msgBody="";
        try {
            msgBody = JsonUtils.toJson(cooperationInfo);
            result = mqCombination.send(sqsQueue, msgBody, props, gateWayOPSQueuePrefix);
        } catch (Exception e) {
            log.error("发送协同发生异常:{},{}", props, cooperationInfo, e);
        }finally {
            try {
                // The finally block writes a log entry whether or not sending succeeded. When
                // uploadOss returns null, the full message body is stored in place of the storage
                // key. Logging errors are caught and logged here, so they never escape the method.
                String key = businessDeliveryLogService.uploadOss(msgBody);
                InvSellerBusinessDeliveryLogEntity entity = businessDeliveryLogService.convert(cooperationInfo.getInvoiceMain().getInvoiceNo(), cooperationInfo.getInvoiceMain().getInvoiceCode(),
                        DispatchMsgTypeEnum.MGS_INVOICE.getValue_2(), String.valueOf(props.get("eventType")), CooperationType.INVOICE_COOPERATION.value(), JsonUtils.toJson(props),
                        key==null? msgBody: key, sqsQueue, "", result ? "发送成功_#1" : "发送失败_#0");
                businessDeliveryLogService.save(entity);
            }catch (Exception e){
                log.error("插入协同日志表异常:{},{}", props, cooperationInfo, e);
            }
        }
    }

    /**
     * 指定集团开具蓝票时，推送同一业务单下红冲后重开的新蓝票信息用于报账
     */
    public void sendTolibangReport(CooperationInfo cooperationInfo) {
        // 按业务单查询所有正常状态的发票
        InvoiceInfo invoiceInfoMain = cooperationInfo.getInvoiceMain();
        try {
            // 仅处理指定集团开具的蓝票
            if (invoiceInfoMain.getSellerGroupId() == nipponGroupId && invoiceInfoMain.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0) {
                log.info("推送示例客户新蓝票号码代码逻辑{}-{}", invoiceInfoMain.getInvoiceNo(), invoiceInfoMain.getInvoiceCode());
                // The query fetches every invoice of the same sales bill whose status is 1, in the
                // seller's group.
                List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andSalesbillIdEqualTo(invoiceInfoMain.getSalesbillId()).andStatusEqualTo(1), invoiceInfoMain.getSellerGroupId());
                // Invoices are grouped by exact amount. BigDecimal keys use equals, which includes
                // scale, so 100.00 and 100.0 land in different groups.
                Map<BigDecimal, List<InvSellerInvoiceEntity>> map = invSellerInvoiceEntities.stream().collect(Collectors.groupingBy(InvSellerInvoiceEntity::getAmountWithTax));
                Iterator<Map.Entry<BigDecimal, List<InvSellerInvoiceEntity>>> iterator = map.entrySet().iterator();
                List<BpmReportModel> resultlist = Lists.newArrayList();
                while (iterator.hasNext()) {
                    Map.Entry<BigDecimal, List<InvSellerInvoiceEntity>> next = iterator.next();
                    List<InvSellerInvoiceEntity> value = next.getValue();
                    BigDecimal key = next.getKey();

                    //查询蓝票条数大于1的
                    if (value.size() > 1) {
                        List<InvSellerInvoiceEntity> redInvoices = map.getOrDefault(key.negate(), Lists.newArrayList());
                        if (redInvoices.size() > 1) {
                            log.info("同一金额蓝票有两个红票 属于无法识别状态");

                            continue;
                        } else if (redInvoices.size() == 0) {
                            log.info("未找到正常的红票");
                            continue;
                        } else if (redInvoices.size() == 1) {
                            log.info("找到一张红票,预测匹配一条");
                            InvSellerInvoiceEntity redInvoice = redInvoices.get(0);
                            InvSellerInvoiceEntity invoiceEntity = value.get(0);
                            BpmReportModel bpmReportModel = new BpmReportModel();
                            bpmReportModel.setRedInvoiceNo(redInvoice.getInvoiceNo());
                            bpmReportModel.setRedInvoiceCode(redInvoice.getInvoiceCode());
                            bpmReportModel.setOriginInvoiceNo(redInvoice.getOriginInvoiceNo());
                            bpmReportModel.setOriginInvoiceCode(redInvoice.getOriginInvoiceCode());
                            // The first blue invoice whose number differs from the red invoice's
                            // origin number is taken as the reissued invoice. At most one model is
                            // added per amount, and none if every blue number equals that origin
                            // number.
                            for (InvSellerInvoiceEntity bulueInvoice : value) {
                                if (!bulueInvoice.getInvoiceNo().equals(redInvoice.getOriginInvoiceNo())) {
                                    bpmReportModel.setNewInvoiceNo(bulueInvoice.getInvoiceNo());
                                    bpmReportModel.setNewInvoiceCode(bulueInvoice.getInvoiceCode());
                                    resultlist.add(bpmReportModel);
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!resultlist.isEmpty()) {
                    log.info("推送示例客户新蓝票红票新发票:{}", JsonUtils.toJson(resultlist));
                    String msg = JsonUtils.toJson(resultlist);
                    // The message goes out with empty headers, and the delivery log is then saved
                    // as successful. If the send throws, control jumps to the catch below and no
                    // log entry is saved.
                    rabbitmqService.send("invoice.send.bi.report", msg, Maps.newHashMap());
                    businessDeliveryLogService.save(invoiceInfoMain.getInvoiceNo(), invoiceInfoMain.getInvoiceCode(), DispatchMsgTypeEnum.MGS_INVOICE.getValue_2(), "", CooperationType.REPORT_COOPERATION.value(), "{}", msg, "invoice.send.bi.report", "rabbitMq", "发送成功");
                }
            }
        } catch (Exception e) {
            log.error("推送示例客户新票逻辑出现错误", e);
        }

    }

    @Override
    public void sendInvoiceMessage(CooperationInfo cooperationInfo, Map<String, String> props, InvoiceOriginEnum invoiceOrigin, List<InvoiceSendType> sendTypeList, List<InvSellerInvoiceItemEntity> invoiceItemEntityList, DispatchMessageModel dispatchMessageModel) {

    }
}
