/*
 * Checks an outward red-flush (reversal) request against the blue invoice it targets, as a
 * fluent-validator handler. validate() first checks the request's own fields and writes defaults
 * back into it. It then loads the blue invoice for the caller's group, taken from the "userInfo"
 * context attribute, and rejects it on source, amount, status, type, lock, red flag, bill matches
 * from the bill API, or an existing red pre-invoice or red bill. Each failure adds one error to
 * the context and returns false at once. Purchaser fields are checked last, and their messages are
 * joined into one error. On success the loaded invoice is stored as "blueInvoice" in the context
 * for later steps.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.phoenix.bill.client.enums.BillInvoiceMatchType;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceMatchedBillRequest;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceRedflushRequest;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.InvoiceCheckUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

//对外开票-红字处理
@Component
public class OpenInvoiceRedFlushValidator extends ValidatorHandler<OpenInvoiceRedflushRequest> implements Validator<OpenInvoiceRedflushRequest> {
    @Autowired
    private BillInvoiceApiClient billInvoiceApi;
    @Autowired
    private SellerInvoiceCheckService sellerInvoiceCheckService;
    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;
    @Override
    public boolean validate(ValidatorContext context, OpenInvoiceRedflushRequest redflushRequest) {
        //请求参数正确
        if(redflushRequest == null){
            context.addError(ValidationError.create("请求参数为空"));
            return false;
        }
        //发票信息判断
        if (StringUtils.isBlank(redflushRequest.getInvoiceNo())
                || (redflushRequest.getInvoiceNo().length()!=20 && StringUtils.isBlank(redflushRequest.getInvoiceCode()))) {
            // A 20-character invoice number passes without a code; any other length also needs a
            // non-blank invoice code. For example, a 12-character number with a blank code fails
            // here.
            context.addError(ValidationError.create("发票代码或号码不能为空"));
            return false;
        }
        //判断释放标记是否在范围内
        if (redflushRequest.getReleaseFlag() == null){
            // A missing release flag becomes 3 and is written into the request, so later steps see
            // 3 instead of null; a given value must lie in 1..3, and 0 or 4 fails.
            redflushRequest.setReleaseFlag(3);
        }else{
            if (redflushRequest.getReleaseFlag()<1 || redflushRequest.getReleaseFlag()>3){
                context.addError(ValidationError.create("释放枚举值必须是1(释放预制发票)或者2(释放业务单)或者3(不释放)"));
                return false;
            }
        }
        // userInfo may be absent from the context; then a null group id is passed to the invoice
        // lookup.
        UserInfo userInfo = (UserInfo) context.getAttribute("userInfo");

        InvSellerInvoiceEntity blueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(redflushRequest.getInvoiceNo(), redflushRequest.getInvoiceCode(),Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null));

        //判断发票存在
        if(blueInvoice == null){
            context.addError(ValidationError.create("对应的发票号码代码,在平台未找到"));
            return false;
        }

        // Only invoices whose invoiceFrom equals the platform source value can go on; the
        // comparison is made on the constant, so a null invoiceFrom fails instead of throwing.
        if(!InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(blueInvoice.getInvoiceFrom())){
            context.addError(ValidationError.create("非平台发票,不能进行红冲操作."));
            return false;
        }

        //蓝票金额不能为负
        if(blueInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO)<0){
            // Only a negative amount with tax is rejected; a zero amount passes the compareTo
            // check.
            context.addError(ValidationError.create("红冲的发票,必须是正常的蓝字发票"));
            return false;
        }
        //要求必须是正常发票状态
        if(blueInvoice.getStatus() != 1){
            context.addError(ValidationError.create("红冲的发票,必须是状态正常的发票"));
            return false;
        }
        //专票传入的红字信息表编号必须是16位
        String invoiceType = blueInvoice.getInvoiceType();
        // For special invoices a blank red notification number passes; a non-blank one must be
        // exactly 16 characters.
        if (InvoiceType.SPECIAL.value().equals(invoiceType)){
            if (!CommonTools.isEmpty(redflushRequest.getRedNotification()) && redflushRequest.getRedNotification().length()!=16){
                context.addError(ValidationError.create("红冲的发票,当发票类型是专票,红字信息表编号必须是16位"));
                return false;
            }
        }
        // For QC and QS types a non-blank red confirmation number must be exactly 20 characters;
        // blank passes as well.
        if (StringUtils.equalsAny(invoiceType,InvoiceType.QC.value(),InvoiceType.QS.value())){
            if (StringUtils.isNotBlank(redflushRequest.getRedNotification()) && redflushRequest.getRedNotification().length()!=20){
                context.addError(ValidationError.create("红冲的发票,当发票为全电发票时,红字确认单表编号必须是20位"));
                return false;
            }
        }

        // CZ and SZ invoices are rejected whatever the request contains.
        if (StringUtils.equalsAny(invoiceType,InvoiceType.CZ.value(),InvoiceType.SZ.value())){
            //全电纸票暂不支持红冲
            context.addError(ValidationError.create("全电纸票暂不支持红冲操作"));
            return false;
        }
        // 判断锁定发票状态,
        if(blueInvoice.getLockFlag().intValue() != InvoiceLockFlag.UNLOCK.value().intValue()){
            // The lock flag must equal the UNLOCK value exactly; any other lock value blocks the
            // reversal.
            context.addError(ValidationError.create("当前发票处于锁定状态，无法进行红冲"));
            return false;
        }
        //判断发票红冲标识
        if(blueInvoice.getRedFlag() == 3){
            // A red flag of 3 blocks a second reversal; other flag values go on to the next
            // checks.
            context.addError(ValidationError.create("当前发票状态已红冲，无法再次进行红冲"));
            return false;
        }

        //发票类型比较
        String redflushinvoiceType = redflushRequest.getRedflushinvoiceType();
        // A blank red invoice type is replaced by the blue type and written into the request, so
        // the type comparison below then passes by plain equality.
        if(StringUtils.isBlank(redflushinvoiceType)){
            //如果红冲发票类型为空,则设置为蓝字发票的同样的类型.
            redflushinvoiceType = invoiceType;
            redflushRequest.setRedflushinvoiceType(redflushinvoiceType);
        }

        // compareInvoiceType is called with the blue type first, and equals is called on that
        // argument.
        if (!compareInvoiceType(invoiceType, redflushinvoiceType)) {
            context.addError(ValidationError.create("红字业务单指定发票类型与原蓝字发票类型不一致"));
            return false;
        }

        // 已通过对外接口匹配的单据  都不可以红冲
        InvoiceMatchedBillRequest invoiceMatchedBillRequest = new InvoiceMatchedBillRequest();
        // The bill API is asked for bills with using status 0 that are matched to this invoice by
        // the BILL_MATCH_INVOICE type. Only a non-null OK response with a non-empty result blocks
        // the reversal; a null response or a non-OK code lets validation continue.
        invoiceMatchedBillRequest.setInvoiceId(blueInvoice.getId());
        invoiceMatchedBillRequest.setUsingStatus(0);
        invoiceMatchedBillRequest.setMatchType(BillInvoiceMatchType.BILL_MATCH_INVOICE.value());
        BillQueryResponse billQueryResponse = billInvoiceApi.queryInvoiceMatchedBill(invoiceMatchedBillRequest);
        if(Objects.nonNull(billQueryResponse) && Response.OK.equals(billQueryResponse.getCode())
                &&!CollectionUtils.isEmpty(billQueryResponse.getResult())){
            context.addError(ValidationError.create("已经通过对外接口和不开票单据匹配的发票，不允许红冲."));
            return false;
        }


        // Red pre-invoices are looked up by the blue invoice's code, number and seller group; any
        // result blocks the reversal.
        List<InvSellerPreInvoiceEntity> redPreInvoices = sellerInvoiceCheckService.checkInvoiceHasRedPreInvoice(blueInvoice.getInvoiceCode(), blueInvoice.getInvoiceNo(), blueInvoice.getSellerGroupId());
        if(CollectionUtils.isNotEmpty(redPreInvoices)){
            //已存在对应的红字预制发票
            context.addError(ValidationError.create("该蓝票已存在对应的红字预制发票，建议通过发票红冲或预制发票开具红票"));
            return false;
        }

        // A red bill found for the same code, number and group blocks the reversal in the same
        // way.
        boolean checkHasRedPreInvoiceOrBill  = sellerInvoiceCheckService.checkInvoiceHasRedBill(blueInvoice.getInvoiceCode(), blueInvoice.getInvoiceNo(), blueInvoice.getSellerGroupId());
        if(checkHasRedPreInvoiceOrBill){
            //已存在对应的红字业务单
            context.addError(ValidationError.create("该蓝票已存在对应的红字业务单，建议通过红字业务单开具红票或作废红字业务单再红冲"));
            return false;
        }

        // Each non-blank purchaser field is run through its checker, and the returned text is
        // appended; blank fields are skipped. If any text builds up, all of it becomes one error
        // instead of one error per field.
        StringBuilder errorMessageBuilder = new StringBuilder();
        String purchaserName = redflushRequest.getPurchaserName();
        if (StringUtils.isNotBlank(purchaserName)) {
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserName(purchaserName));
        }
        String purchaserTaxNo = redflushRequest.getPurchaserTaxNo();
        if (StringUtils.isNotBlank(purchaserTaxNo)) {
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserTaxNo(purchaserTaxNo));
        }
        String purchaserAddress = redflushRequest.getPurchaserAddress();
        if (StringUtils.isNotBlank(purchaserAddress)) {
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserAddress(purchaserAddress));
        }
        String purchaserTelNo = redflushRequest.getPurchaserTel();
        if (StringUtils.isNotBlank(purchaserTelNo)) {
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserTelNo(purchaserTelNo));
        }
        String purchaserBankName = redflushRequest.getPurchaserBankName();
        if (StringUtils.isNotBlank(purchaserBankName)) {
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserBankName(purchaserBankName));
        }
        String purchaserBankAccount = redflushRequest.getPurchaserBankAccount();
        if (StringUtils.isNotBlank(purchaserBankAccount)) {
            errorMessageBuilder.append(InvoiceCheckUtils.checkPurchaserBankAccount(purchaserBankAccount));
        }
        String errorMessage = errorMessageBuilder.toString();
        if (StringUtils.isNotBlank(errorMessage)) {
            context.addError(ValidationError.create(errorMessage));
            return false;
        }

        // Only a fully passed request leaves the invoice in the context, so later steps can use it
        // without loading it again.
        context.setAttribute("blueInvoice",blueInvoice);
        return true;
    }

    /**
     * Exact equality passes. Otherwise "c" and "ce" count as the same, and so do "s" and "se":
     * blue "c" with red "ce" gives true, and blue "c" with red "s" gives false. blueInvoiceType
     * must not be null, since equals is called on it.
     */
    private boolean compareInvoiceType(String blueInvoiceType, String redInvoiceType) {
        if(blueInvoiceType.equals(redInvoiceType)){
            return true;
        }else{
            if(("c".equals(blueInvoiceType) || "ce".equals(blueInvoiceType) ) && ("c".equals(redInvoiceType)  || "ce".equals(redInvoiceType) )         ){
                return true;
            }else if(("s".equals(blueInvoiceType)  || "se".equals(blueInvoiceType) ) && ("s".equals(redInvoiceType) || "se".equals(redInvoiceType) )  ){
                return true;
            }else{
                return false;
            }
        }
    }

}
