/*
 * Validates a logistics data request in a fixed order, adding one error with code 0 and stopping
 * at the first problem. The required fields are sender, file type, invoice code and number. The
 * file type must map to a known LogisticsFileTypeEnum value, and a COVER file additionally needs a
 * cover business type.
 */
package com.calnelor.seller.invoice.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceLogisticsValidator extends ValidatorHandler<MsLogisticsDataRequest> implements Validator<MsLogisticsDataRequest> {

    @Override
    public boolean accept(ValidatorContext validatorContext, MsLogisticsDataRequest request) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context,MsLogisticsDataRequest request) {

        // 判断请求对象的空值
        if (request == null) {
            context.addError(ValidationError.create("请求参数不能为空")
                    .setErrorCode(0));
            return false;
        }
        // 判断寄送者空值
        if(null == request.getSender()) {
            // Only a null sender is rejected here; the sender's contents are not examined.
            context.addError(ValidationError.create("寄送者不能为空")
                    .setErrorCode(0));
            return false;
        }

        // 判断发送的文件类型
        if(null == request.getFileType()) {
            // The null check must come before the enum lookup below, so that fromValue is never
            // handed a null file type.
            context.addError(ValidationError.create("发送的文件类型不能为空")
                    .setErrorCode(0));
            return false;
        }

        // 判断发送的文件类型是否错误
        LogisticsFileTypeEnum logisticsFileTypeEnum = LogisticsFileTypeEnum.fromValue(request.getFileType());
        // A null from fromValue means the value matches no LogisticsFileTypeEnum constant. The
        // request is rejected as a wrong type rather than a missing one.
        if(null == logisticsFileTypeEnum) {
            context.addError(ValidationError.create("发送的文件类型错误")
                    .setErrorCode(0));
            return false;
        }

        // 判断发票代码，号码不能为空
        if(StringUtils.isBlank(request.getInvoiceCode()) || StringUtils.isBlank(request.getInvoiceNo())) {
            // Both code and number must be present. A whitespace-only value counts as blank, just
            // like null or an empty string.
            context.addError(ValidationError.create("发票代码和号码不能为空")
                    .setErrorCode(0));
            return false;
        }
        // 如果文件类型是封面，则判断业务类型是否填写
        if( logisticsFileTypeEnum.equals(LogisticsFileTypeEnum.COVER) ){
            if (StringUtils.isBlank(request.getCoverBussinessType())) {
                context.addError(ValidationError.create("封面的业务类型不能为空")
                        .setErrorCode(0));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onException(Exception e,ValidatorContext validatorContext,MsLogisticsDataRequest request) {
    }

}
