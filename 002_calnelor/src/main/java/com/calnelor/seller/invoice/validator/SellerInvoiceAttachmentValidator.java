/*
 * Validates an attachment upload request, failing fast with a single error of code 0 on the first
 * missing or oversized field. Each entry in the file list is checked in turn. The method also
 * changes entries in place: a null base URL becomes an empty string for file types other than 1,
 * and a blank origin file name takes the upload file name. Entries before a failing one may
 * already have been changed when false is returned.
 */
package com.calnelor.seller.invoice.validator;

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
public class SellerInvoiceAttachmentValidator extends ValidatorHandler<MsUploadAttachment> implements Validator<MsUploadAttachment> {

    @Override
    public boolean accept(ValidatorContext validatorContext, MsUploadAttachment request) {
        return true;
    }

    @Override
    public boolean validate(ValidatorContext context,MsUploadAttachment request) {

        // 判断请求对象的空值
        if (request == null) {
            context.addError(ValidationError.create("请求参数不能为空")
                    .setErrorCode(0));
            return false;
        }
        // 判断批次号
        if(null == request.getBatchNo()){
            context.addError(ValidationError.create("请求批次号不能为空")
                    .setErrorCode(0));
            return false;
        }

        // 判断发送的文件类型
        if(null == request.getFileType()) {
            context.addError(ValidationError.create("请求文件类型不能为空")
                    .setErrorCode(0));
            return false;
        }

        // A null list and an empty list are both rejected, so the loop below always has at least
        // one entry.
        List<MsFileInfo> fileInfos = request.getFileInfoList();
        if(null == fileInfos || fileInfos.isEmpty()) {
            context.addError(ValidationError.create("文件信息不能为空")
                    .setErrorCode(0));
            return false;
        }

        for(MsFileInfo fileInfo:fileInfos){

            // 判断文件基础地址（url）
            String fileBaseUrl = fileInfo.getFileBaseUrl();
            // Only file type 1 requires a base URL. For that type the URL must be non-blank and at
            // most 100 characters, so a 101-character URL fails.
            if(request.getFileType().equals(1)){
                if(StringUtils.isBlank(fileBaseUrl) || fileBaseUrl.length()>100) {
                    context.addError(ValidationError.create("fileBaseUrl不能为空且长度不能超过100")
                            .setErrorCode(0));
                    return false;
                }
            }else{
                // 如果传来的是null，做一次转化
                if(fileBaseUrl == null){
                    // For other file types, a null URL is replaced with "" so later code reading
                    // the entry gets a non-null value. A blank but non-null URL is kept as it is.
                    fileInfo.setFileBaseUrl("");
                }
            }

            // 判断文件上传的资源目录
            if(StringUtils.isBlank(fileInfo.getFileDirectory()) || fileInfo.getFileDirectory().length()>100) {
                // This applies to every file type: the directory must be non-blank and at most 100
                // characters.
                context.addError(ValidationError.create("fileDirectory不能为空且长度不能超过100")
                        .setErrorCode(0));
                return false;
            }

            // 判断文件的上传名称
            if(StringUtils.isBlank(fileInfo.getUploadFileName()) || fileInfo.getUploadFileName().length()>50) {
                // The upload name has a tighter limit of 50 characters. It is validated before the
                // origin name is defaulted below, so that default is always a non-blank value.
                context.addError(ValidationError.create("uploadFileName不能为空且长度不能超过50")
                        .setErrorCode(0));
                return false;
            }

            // 原始文件名为空时使用上传文件名
            if(StringUtils.isBlank(fileInfo.getOriginFileName())) {
                // Blank covers null, empty and whitespace-only names. All of them are overwritten
                // with the upload file name.
                fileInfo.setOriginFileName(fileInfo.getUploadFileName());
            }
        }

        return true;
    }

    @Override
    public void onException(Exception e,ValidatorContext validatorContext,MsUploadAttachment request) {
    }

}
