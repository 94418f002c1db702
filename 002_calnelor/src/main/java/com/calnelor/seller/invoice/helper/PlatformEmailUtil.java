/*
 * Delivers invoice notifications in two ways. sendEmail posts a JSON email request to the message
 * service over HTTP through the retry helper. yangoTerritorialEmail builds an email and SMS
 * payload for an invoice and queues it through MqUtilsExt.sendNew to the high-priority bus queue
 * with the gateway prefix. It then writes a delivery log entry. Both return early without sending
 * when no recipient of any kind is present.
 */
package com.calnelor.seller.invoice.helper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.models.CenterPlatformEmailVo;
import com.calnelor.seller.invoice.models.YangoTerritorialEmailVo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.constants.PhoenixConstants;

import io.jsonwebtoken.lang.Collections;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.wicp.tams.common.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PlatformEmailUtil {

    private static final Logger log = LoggerFactory.getLogger(PlatformEmailUtil.class);

    // 默认邮件地址
    @Value("${phoenix.email.url: http://message-service.example/api/{tenantId}/message/v1/email}")
    private String emailUrl;

    @Value("${xplat.aws.sqs.GateWayOPS.queueName.prefix}")
    private String gateWayOPSQueuePrefix;

    @Autowired
    private MqUtilsExt mqUtils;




    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;

    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;

    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    /**
     * 后台发送邮件, appId 为 20
     */
    public void sendEmail(CenterPlatformEmailVo centerPlatformEmailVo, String token, Long tenantId) {
        // The app id is set on the caller's object before the recipient check, so the object is
        // changed even when nothing is sent.
        centerPlatformEmailVo.setAppId(20);
        // e-mail为空，数组为空
        if (CommonTools.isEmpty(centerPlatformEmailVo.getEmail())
                && Collections.isEmpty(centerPlatformEmailVo.getReceiverList())) {
            log.info("无接受邮件的对象:{}", JsonUtils.toJson(centerPlatformEmailVo));
            return;
        }
        restClient(JsonUtils.toJson(centerPlatformEmailVo), token, tenantId);

    }

    public int restClient(String toJson, String token, Long tenantId) {
        // A null property value falls back to the same default URL. The URL template and tenantId
        // go to the retry helper separately. The int it returns is passed straight back.
        return restTemplateRetryHelper.sendEmail(emailUrl == null ? "http://message-service.example/api/{tenantId}/message/v1/email" : emailUrl, toJson, tenantId);
    }

    /**
     * 通过消息队列下发发票邮件/短信
     */
    public void yangoTerritorialEmail(InvSellerInvoiceEntity invoice, Set<String> receiverSet, List<String> phones, String fileName, String filerUrl) {
        String receiveUserEmail = invoice.getReceiveUserEmail();

        // Nothing is sent only when the receiver set, the invoice email and the phone list are all
        // empty; any one of them is enough to continue.
        if (CollectionUtils.isEmpty(receiverSet) && CommonTools.isEmpty(receiveUserEmail) && CommonTools.isEmpty(phones)) {
            return;
        }
        YangoTerritorialEmailVo emailVo = new YangoTerritorialEmailVo();
        emailVo.setTitle("增值税邮件发送");
        // Example: a receiverSet of {a@x, b@x} gives those two addresses, and the invoice email is
        // ignored. An empty set gives a one-element list holding the invoice's receive email.
        List<String> userEmailList = CollectionUtils.isEmpty(receiverSet)
                ? Arrays.asList(receiveUserEmail) : Lists.newArrayList(receiverSet);
        emailVo.setTo(userEmailList);
        emailVo.setSellerInvoice(invoice);
        Map<String, String> map = Maps.newHashMap();
        map.put("fileName", fileName);
        map.put("fileUrl", filerUrl);
        emailVo.setAttachment(map);

        // Phones are attached only when present, so an email-only message leaves the phones field
        // unset.
        if (!CommonTools.isEmpty(phones)) {
            emailVo.setPhones(phones);
        }

        String customerNo = "phoenix-seller-invoice-service";
        String originatorNo = "seller";
        String platformNo = "4.0";
        String eventType = "adviseInvEmailData";
        // These entries become the message headers and are also stored as JSON in the delivery
        // log. businessNo is the invoice's salesbill number.
        Map<String,String> propertiesMap = Maps.newHashMap();
        propertiesMap.put("eventType", eventType);
        propertiesMap.put("customerNo", customerNo);
        propertiesMap.put("originatorNo", originatorNo);
        propertiesMap.put("platformNo", platformNo);
        propertiesMap.put("businessNo", invoice.getSalesbillNo());
        propertiesMap.put("sellerGroupId", String.valueOf(invoice.getSellerGroupId()));
        propertiesMap.put("purchaserGroupId", String.valueOf(invoice.getPurchaserGroupId()));
        ObjectMapper objectMapper = new ObjectMapper();
        // A new mapper is built on each call and writes BigDecimal values in plain form. For
        // example, 1E+3 is serialized as 1000 rather than in exponent notation.
        objectMapper.enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);
        String msg = null;
        try {
            // If serialization fails, the error is logged and nothing is sent or recorded.
            msg = objectMapper.writeValueAsString(emailVo);
        } catch (JsonProcessingException e) {
            log.error("发票邮件内容序列化失败, invoiceNo:{}", invoice.getInvoiceNo(), e);
            return;
        }

        log.info("下发发票邮件内容: headers:{},body:{}", JsonUtils.toJson(propertiesMap), JsonUtils.toJson(msg));

        // An unsuccessful send throws, like an exception of the SQS path, so the caller learns of
        // it and the delivery log below is saved only for a message that was sent.
        Result result = mqUtils.sendNew(PhoenixConstants.IT_BUS_PRIORITY_HIGH, msg, propertiesMap,
                    gateWayOPSQueuePrefix);
        if (!result.isSuc()) {
            throw new IllegalStateException("发票邮件短信下发失败:" + result.getMessage());
        }

            try {
                // A failure to save is printed and swallowed, so the message stays sent and the
                // caller gets no error. The type is email cooperation when no phones were given
                // and message cooperation otherwise. The channel label is sqs or rabbitMq,
                // following isCloud.
                businessDeliveryLogService.save(invoice.getInvoiceNo(), invoice.getInvoiceCode()
                        , Integer.valueOf(DispatchMsgTypeEnum.MGS_INVOICE.getValue_2()), propertiesMap.get("eventType")
                        , CommonTools.isEmpty(phones) ? CooperationType.SEND_EMAIL_COOPERATION.value() : CooperationType.SEND_MESSAGE_COOPERATION.value()
                        , JsonUtils.toJson(propertiesMap), msg, PhoenixConstants.IT_BUS_PRIORITY_HIGH, isCloud ? "sqs" : "rabbitMq", "邮件短信下发."
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

}
