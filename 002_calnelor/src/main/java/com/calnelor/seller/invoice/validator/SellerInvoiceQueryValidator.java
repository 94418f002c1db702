/*
 * Validates an invoice query request before lookup. The request must be non-null and must carry a
 * non-blank invoice code and invoice number. The first missing item adds one error with code 0 and
 * ends validation.
 */
package com.calnelor.seller.invoice.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceQueryValidator  extends ValidatorHandler<MsQueryInvoiceRequest> implements Validator<MsQueryInvoiceRequest> {

    @Override
    public boolean accept(ValidatorContext context, MsQueryInvoiceRequest request) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context, MsQueryInvoiceRequest request) {

        // 判断请求对象的空值
        if (request == null) {
            context.addError(ValidationError.create("请求参数不能为空")
                    .setErrorCode(0));
            return false;
        }

        // 判断发票代码
        if (StringUtils.isBlank(request.getInvoiceCode())) {
            // isBlank rejects null, empty and whitespace-only codes alike. For example, a code of
            // "   " is reported as missing.
            context.addError(ValidationError.create("发票代码不能为空")
                    .setErrorCode(0));
            return false;
        }

        // 判断发票号码
        if(StringUtils.isBlank(request.getInvoiceNo())) {
            // This is checked only after the code passes, so a request missing both fields reports
            // just the code error.
            context.addError(ValidationError.create("发票号码不能为空")
                    .setErrorCode(0));
            return false;
        }


        // No format or length rules are applied; any non-blank code and number pass.
        return true;
    }

    @Override
    public void onException(Exception e, ValidatorContext context, MsQueryInvoiceRequest request) {
    }

}
