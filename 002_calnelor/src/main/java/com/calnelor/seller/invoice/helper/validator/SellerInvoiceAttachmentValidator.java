/*
 * Checks an attachment upload request and also fills in some of its fields. It stops at the first
 * rule that fails, adds one error with code 0 to the context and returns false. For file types
 * other than 1, a null base URL becomes an empty string. A blank origin file name is replaced with
 * the upload file name. Because accept returns true, validate runs on every request, and
 * onException does nothing.
 */
package com.calnelor.seller.invoice.helper.validator;

import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.baidu.unbiz.fluentvalidator.Validator;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.baidu.unbiz.fluentvalidator.ValidatorHandler;
import com.calnelor.seller.invoice.client.model.MsFileInfo;
import com.calnelor.seller.invoice.client.model.MsUploadAttachment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceAttachmentValidator extends ValidatorHandler<MsUploadAttachment> implements
        Validator<MsUploadAttachment> {

    @Override
    public boolean accept(ValidatorContext validatorContext, MsUploadAttachment request) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context, MsUploadAttachment request) {
        if(request == null) {
            context.addError(ValidationError.create("请求参数不能为空").setErrorCode(0));
            return false;
        }
        if(null == request.getBatchNo()) {
            context.addError(ValidationError.create("请求批次号不能为空").setErrorCode(0));
            return false;
        }
        if(null == request.getFileType()) {
            context.addError(ValidationError.create("请求文件类型不能为空").setErrorCode(0));
            return false;
        }
        // A null or empty file list is rejected, so the loop below always sees at least one entry.
        List<MsFileInfo> fileInfos = request.getFileInfoList();
        if(null == fileInfos || fileInfos.isEmpty()) {
            context.addError(ValidationError.create("文件信息不能为空").setErrorCode(0));
            return false;
        }

        // Entries are checked in list order and changed as they go, so entries before a failing
        // one may already have been changed when false is returned.
        for(MsFileInfo fileInfo : fileInfos) {
            String fileBaseUrl = fileInfo.getFileBaseUrl();
            // The Integer file type is compared with a boxed 1. Type 1 needs a non-blank base URL
            // of at most 100 characters, so "   " fails; other types accept any base URL,
            // including blank.
            if(request.getFileType().equals(1)) {
                if (StringUtils.isBlank(fileBaseUrl) || fileBaseUrl.length() > 100) {
                    context.addError(ValidationError.create("fileBaseUrl不能为空且长度不能超过100").setErrorCode(0));
                    return false;
                }
            }else{
                if(fileBaseUrl == null){
                    fileInfo.setFileBaseUrl("");
                }
            }
            // Lengths count every character, including surrounding spaces. A directory of 101
            // characters fails here, and so does an upload file name of 51 characters.
            if (StringUtils.isBlank(fileInfo.getFileDirectory())
                    || fileInfo.getFileDirectory().length() > 100) {
                context.addError(ValidationError.create("fileDirectory不能为空且长度不能超过100")
                        .setErrorCode(0));
                return false;
            }
            if (StringUtils.isBlank(fileInfo.getUploadFileName())
                    || fileInfo.getUploadFileName().length() > 50) {
                context.addError(ValidationError.create("uploadFileName不能为空且长度不能超过50")
                        .setErrorCode(0));
                return false;
            }
            // This runs only after the upload file name has passed, so the copied value is
            // non-blank and at most 50 characters.
            if (StringUtils.isBlank(fileInfo.getOriginFileName())) {
                fileInfo.setOriginFileName(fileInfo.getUploadFileName());
            }
        }

        return true;
    }


    @Override
    public void onException(Exception e, ValidatorContext validatorContext,
            MsUploadAttachment request) {

    }
}
