/*
 * Receives PDF generation results from SQS and routes each by its "version" header. "QD" messages
 * carry a numeric tenantId header; it becomes the group id of a new UserInfo in the shared holder,
 * and the voucher result goes to the file URL service. All other versions are split into a result
 * object plus optional error text for the PDF service. The chosen service's boolean becomes the
 * listener's result, any exception gives false, and the holder is cleared in finally on every
 * path.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.models.entity.InvoiceVoucherVerOneData;
import com.calnelor.seller.invoice.service.invoice.InvoiceFileUrlService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.taxware.contract.allelectric.message.VoucherResultMessage;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@SQSListener(queueName = "phoenix-standard-generatePdf-result", attributeAll = true)
@Slf4j
public class GeneratePdfListener extends BaseSQSListener {

    private final InvoicePdfService invoicePDFService;

    private final InvoiceFileUrlService invoiceFileUrlService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    public GeneratePdfListener(InvoicePdfService invoicePDFService,
                               InvoiceFileUrlService invoiceFileUrlService,
                               UserInfoHolder<UserInfo> userInfoHolder,
                               SellerInvoiceProperties sellerInvoiceProperties) {
        this.invoicePDFService = invoicePDFService;
        this.invoiceFileUrlService = invoiceFileUrlService;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("sqs监听pdf返回,messageId:{}, messageBody:{} headers:{}", messageId, messageBody,JsonUtils.toJson(headers));

        // String.valueOf turns a missing header into the text "null", so a message without a
        // version takes the non-QD branch instead of failing.
        String version = String.valueOf(headers.get("version"));
        try {
            if (StringUtils.equals("QD", version)) {

                // A missing tenantId header likewise becomes "null", fails this check and reaches
                // the else branch.
                if(NumberUtils.isCreatable(String.valueOf(headers.get("tenantId")))){
                    Long tenantId = JSON.parseObject(String.valueOf(headers.get("tenantId")), Long.class);
                    VoucherResultMessage voucherResultMessage = JSON.parseObject(messageBody, VoucherResultMessage.class);

                    //组装渠道自定义信息, 消息头获取tenantId,其余目前自定义
                    UserInfo userInfo = new UserInfo();
                    userInfo.setGroupId(tenantId);
                    // The tenant must be in the holder before the service call below; the finally
                    // block removes it again.
                    userInfoHolder.put(userInfo);

                    return invoiceFileUrlService.onQdFileUrlResultMessage(voucherResultMessage.getResult(), tenantId);
                }else {
                    log.info("sqs监听pdf返回,messageId {} 未能正确消费 {}", messageId, messageBody);
                    // Reports success without processing, so an unusable tenant header does not
                    // produce a false result.
                    return true;
                }

            } else {
                JSONObject jsonObject = JSON.parseObject(messageBody);
                // A body with no "result" field makes get return null and toString throw, which
                // ends in the catch with false.
                InvoiceVoucherVerOneData result = JSON.parseObject(jsonObject.get("result").toString(), InvoiceVoucherVerOneData.class);

                Optional<String> errorMsgOptional = Optional.empty();
                Object code = jsonObject.get("code");
                //pdf生成失败时带上错误信息
                if (code != null && sellerInvoiceProperties.isPdfGenerateFail(code.toString())) {
                    // Only a code the properties classify as a PDF failure attaches the message,
                    // and a failure without one still gives an empty Optional.
                    errorMsgOptional = Optional.ofNullable(jsonObject.getString("message"));
                }

                return invoicePDFService.onPdfResultMessage(result, errorMsgOptional);
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error("更新pdf异常 messageId:{}, messageBody:{}  version:{}", messageId, messageBody, version, e);
            return false;
        }finally {
            // Only the QD branch puts a user, hence the check; clearing here keeps this message's
            // tenant out of the holder after return, exceptions included.
            if(userInfoHolder.available()){
                userInfoHolder.clearContext();
            }
        }

    }

}
