/*
 * Consumes messages that link a business bill to its invoices and checks the headers in a fixed
 * order: null map, source, seller tenant id, bill id, then body. It parses the body into
 * RelationBillInvoiceInfo and passes it to
 * CooperationInvoiceService.handleBillInvoiceRelationMessage, together with the tenant id, match
 * status and bill id read from the headers. A message whose source is not MIDDLE is accepted
 * without any processing. Missing or zero ids and a blank body return false.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.constant.SellerQueues;
import com.calnelor.seller.invoice.listener.model.RelationBillInvoiceInfo;
import com.calnelor.seller.invoice.service.cooperation.CooperationInvoiceService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description:对账协同推送业务单与发票关系
 */
@SQSListener(queueName = SellerQueues.QUEUE_COOPERATION_BILL_INVOICE_REL_RESULT, attributeAll = true)
@Slf4j
public class CooperationBillAndInvoiceRelListener extends BaseSQSListener {


    private final CooperationInvoiceService cooperationInvoiceService;

    @Autowired
    public CooperationBillAndInvoiceRelListener(CooperationInvoiceService cooperationInvoiceService) {
        this.cooperationInvoiceService = cooperationInvoiceService;
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        try {
            log.info("【对账协同推送业务单与发票关系】 messageId:{}, messageBody:{}, headers:{}", messageId, messageBody, headers);
            // A null header map returns false before any header is read, because every later check
            // dereferences it.
            if (Objects.isNull(headers)) {
                log.error("【对账协同推送业务单与发票关系】头信息为空");
                return false;
            }
            // Only the exact value "MIDDLE" goes on. Any other source, a blank one or no source at
            // all returns true with no log and no service call.
            if (Objects.isNull(headers.get("source")) ||
                    StringUtils.isBlank(headers.get("source").toString()) ||
                    !"MIDDLE".equals(headers.get("source").toString())) {
                return true;
            }
            // Long.valueOf throws on non-numeric text, and the catch then returns true, while "0"
            // returns false here. For example, sellerTenantId "abc" gives true and "0" gives
            // false.
            if (Objects.isNull(headers.get("sellerTenantId")) ||
                    StringUtils.isBlank(headers.get("sellerTenantId").toString()) ||
                    Long.valueOf(headers.get("sellerTenantId").toString()) == 0L) {
                log.error("【对账协同推送业务单与发票关系】头信息中销方租户ID不能为空");
                return false;
            }
            if (Objects.isNull(headers.get("billId")) ||
                    StringUtils.isBlank(headers.get("billId").toString()) ||
                    Long.valueOf(headers.get("billId").toString()) == 0L) {
                log.error("【对账协同推送业务单与发票关系】头信息中业务单ID不能为空");
                return false;
            }
            if (StringUtils.isBlank(messageBody)) {
                log.error("【对账协同推送业务单与发票关系】消息体为空");
                return false;
            }
            // An absent matchStatus defaults to 0 and "2" becomes 2. Non-numeric text throws into
            // the catch.
            Integer matchStatus = Optional.ofNullable(headers.get("matchStatus")).map(value -> Integer.valueOf(value.toString())).orElse(0);
            RelationBillInvoiceInfo relationBillInvoiceInfo = JSONObject.parseObject(messageBody, RelationBillInvoiceInfo.class);
            // The tenant id and bill id are parsed again here. The checks above make sure both are
            // non-blank, non-zero numbers.
            cooperationInvoiceService.handleBillInvoiceRelationMessage(relationBillInvoiceInfo,Long.valueOf(headers.get("sellerTenantId").toString()), matchStatus, Long.valueOf(headers.get("billId").toString()));
            return true;
        } catch (Exception e) {
            // Any exception, from fastjson, number parsing or the service, is logged with the
            // headers as JSON and answered with true, unlike the validation failures above.
            log.error("【对账协同推送业务单与发票关系】{}", JsonUtils.toJson(headers), e);
            return true;
        }
    }
}
