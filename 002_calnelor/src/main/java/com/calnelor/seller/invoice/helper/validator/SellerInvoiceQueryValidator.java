/*
 * Checks an invoice query request. The request must be non-null and the invoice number must not be
 * blank. The invoice code may be left blank only when the invoice number is exactly 20 characters
 * long. The first failure adds one error with code 0 and returns false.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceQueryValidator extends ValidatorHandler<MsQueryInvoiceRequest> implements
        Validator<MsQueryInvoiceRequest> {

    @Override
    public boolean accept(ValidatorContext context, MsQueryInvoiceRequest request) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context, MsQueryInvoiceRequest request) {
        if(request == null) {
            context.addError(ValidationError.create("请求参数不能为空").setErrorCode(0));
            return false;
        }

        if(StringUtils.isBlank(request.getInvoiceNo())) {
            context.addError(ValidationError.create("发票号码不能为空").setErrorCode(0));
            return false;
        }
        // The invoice number is non-null here because the blank check passed. With a blank code,
        // an 8-character number fails and a 20-character number passes. With a code present, any
        // number length passes.
        if(StringUtils.isBlank(request.getInvoiceCode()) && request.getInvoiceNo().length() != 20) {
            context.addError(ValidationError.create("发票代码不能为空").setErrorCode(0));
            return false;
        }
        return true;
    }

    @Override
    public void onException(Exception e, ValidatorContext context, MsQueryInvoiceRequest request) {

    }
}
