/*
 * Checks a logistics data request with rules in a fixed order. Sender and file type must be
 * present, and the file type must map to a LogisticsFileTypeEnum constant through fromValue. The
 * invoice number must not be blank, and a COVER type also needs a non-blank cover business type.
 * The first failure adds one error with code 0 and returns false; accept always returns true and
 * onException does nothing.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceLogisticsValidator extends ValidatorHandler<MsLogisticsDataRequest> implements
        Validator<MsLogisticsDataRequest> {

    @Override
    public boolean accept(ValidatorContext validatorContext, MsLogisticsDataRequest request) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context, MsLogisticsDataRequest request) {
        if(null == request.getSender()) {
            context.addError(ValidationError.create("寄送者不能为空").setErrorCode(0));
            return false;
        }
        if(null == request.getFileType()) {
            context.addError(ValidationError.create("发送的文件类型不能为空").setErrorCode(0));
            return false;
        }

        // fromValue runs only after the null check on file type has passed. A null result is
        // treated as an unknown file type.
        LogisticsFileTypeEnum logisticsFileTypeEnum = LogisticsFileTypeEnum.fromValue(request.getFileType());
        if(null == logisticsFileTypeEnum) {
            context.addError(ValidationError.create("发送的文件类型错误").setErrorCode(0));
            return false;
        }

        // The invoice number is required for every file type, not only for COVER.
        if(StringUtils.isBlank(request.getInvoiceNo())) {
            context.addError(ValidationError.create("发票号码不能为空").setErrorCode(0));
            return false;
        }

        // The enum is non-null here, so equals is called on a known constant. Types other than
        // COVER skip the cover business type rule.
        if(logisticsFileTypeEnum.equals(LogisticsFileTypeEnum.COVER) && StringUtils.isBlank(request.getCoverBussinessType())) {
            context.addError(ValidationError.create("封面的业务类型不能为空").setErrorCode(0));
            return false;
        }

        return true;
    }

    @Override
    public void onException(Exception e, ValidatorContext validatorContext,
            MsLogisticsDataRequest request) {

    }
}
