/*
 * Sends every stored attachment of an invoice's batch to the logistics gateway, each one as its
 * own goods item. Sender and receiver data are built once through the base class and copied into a
 * new DTO for each attachment, with that attachment's URL and name added. Failures do not stop the
 * loop. They are collected into one message that getResult turns into a Fail, and an empty message
 * becomes OK.
 */
package com.calnelor.seller.invoice.service.logistics.impl;

import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.usercenter.model.ApiResponse;
import com.calnelor.seller.invoice.client.usercenter.model.AttachmentInfoDTO;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.logistics.LogisticsService;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @ClassName AttachmentLogisticsServiceImpl
 */
@Service("attachmentLogisticsService")
public class AttachmentLogisticsServiceImpl extends BaseLogisticsService implements LogisticsService {

    private static final Logger log = LoggerFactory.getLogger(AttachmentLogisticsServiceImpl.class);

    @Override
    public Response send( MsLogisticsDataRequest request, InvSellerInvoiceEntity sellerInvoiceEntity) {

        StringBuilder errBuilder = new StringBuilder();
        // Attachments are looked up by batch number and seller group, with the second argument
        // fixed at 2.
        List<InvSellerInvoiceAttachmentEntity> attachmentEntities = sellerInvoiceAttachmentService.listAttachmentByBatchNo(sellerInvoiceEntity.getBatchNo(), 2, sellerInvoiceEntity.getSellerGroupId());
        if(CollectionUtils.isNotEmpty(attachmentEntities)){
            Response<AttachmentInfoDTO> receiveAndSenderResponse = getReceiveAndSender(sellerInvoiceEntity, LogisticsFileTypeEnum.ATTACHMENT, AttachmentInfoDTO.class);
            // If the sender or receiver data cannot be built, the method returns before any
            // attachment is sent.
            if(Response.Fail.equals(receiveAndSenderResponse.getCode())){
                return receiveAndSenderResponse;
            }
            AttachmentInfoDTO baseInfo = receiveAndSenderResponse.getResult();
            for (InvSellerInvoiceAttachmentEntity attachmentEntity : attachmentEntities) {
                //拼接附件url
                String attachUrl = attachmentEntity.getFileBaseUrl() + attachmentEntity.getFileDirectory() + attachmentEntity.getUploadFileName();
                AttachmentInfoDTO attachmentInfoDTO = new AttachmentInfoDTO();
                // Each attachment gets its own copy, so setting its URL and name does not change
                // baseInfo for the next one.
                BeanUtils.copyProperties(baseInfo, attachmentInfoDTO);
                attachmentInfoDTO.setGoodsUrl(attachUrl);
                attachmentInfoDTO.setGoodsName(attachmentEntity.getUploadFileName());
                ApiResponse apiResponse = sendGoods(attachmentInfoDTO);
                // Errors are appended with no separator between them, for example "推送附件:5失败..."
                // followed directly by the next one.
                if(!Response.OK.equals(apiResponse.getCode())){
                    errBuilder.append("推送附件:").append(attachmentEntity.getId()).append("失败")
                            .append(apiResponse.getMessage());
                }
            }
        }else{
            // A batch with no attachments counts as a failure, not as an empty success.
            errBuilder.append("批次号:").append(sellerInvoiceEntity.getBatchNo())
                    .append("附件不存在");
        }

        return getResult(errBuilder,sellerInvoiceEntity.getInvoiceNo());
    }

}
