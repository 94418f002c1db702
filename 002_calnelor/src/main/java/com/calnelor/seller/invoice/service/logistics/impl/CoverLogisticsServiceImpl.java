/*
 * Pushes the cover attachments of an invoice's batch to logistics, with one send per cover file.
 * The cover attachments are looked up by batch number and seller group. If any exist, the shared
 * receiver and sender data is fetched once through the inherited getReceiveAndSender. The invoice
 * amounts and business fields are written into that base object, which is then copied for each
 * attachment before its own URL and outer batch number are set. Send failures are gathered as
 * text, not thrown, and the text is handed to the inherited getResult together with the invoice
 * number.
 */
package com.calnelor.seller.invoice.service.logistics.impl;

import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.usercenter.model.ApiResponse;
import com.calnelor.seller.invoice.client.usercenter.model.CoverInfoDTO;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.logistics.LogisticsService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service("coverLogisticsService")
public class CoverLogisticsServiceImpl extends BaseLogisticsService implements LogisticsService {
    private static final Logger log = LoggerFactory.getLogger(CoverLogisticsServiceImpl.class);

    /**
     * 封面推送 封装对象，发送支撑
     * {@link MsLogisticsDataRequest}
     *
     * @param sellerInvoiceEntity 推送实体
     */
    @Override
    public Response send(MsLogisticsDataRequest request, InvSellerInvoiceEntity sellerInvoiceEntity) {
        // Only attachments of the cover file type are listed, filtered by both the batch number
        // and the seller group.
        List<InvSellerInvoiceAttachmentEntity> coverEntities = sellerInvoiceAttachmentService.listAttachmentByBatchNo(sellerInvoiceEntity.getBatchNo(), LogisticsFileTypeEnum.COVER.getValue(), sellerInvoiceEntity.getSellerGroupId());
        StringBuilder errBuilder = new StringBuilder();
        // CollectionUtils.isNotEmpty treats null as empty, so a missing list makes no remote call
        // and records only the "cover not found" text.
        if (CollectionUtils.isNotEmpty(coverEntities)) {
            Response<CoverInfoDTO> receiveAndSenderResponse = getReceiveAndSender(sellerInvoiceEntity, LogisticsFileTypeEnum.COVER, CoverInfoDTO.class);
            // A Fail response is returned as it is, so no cover is sent and no error text is built
            // for this batch.
            if (Response.Fail.equals(receiveAndSenderResponse.getCode())) {
                return receiveAndSenderResponse;
            }
            CoverInfoDTO baseInfo = receiveAndSenderResponse.getResult();
            baseInfo.setAmountWithTax(CommonTools.valueOrNullToString(sellerInvoiceEntity.getAmountWithTax()));
            baseInfo.setAmountWithoutTax(CommonTools.valueOrNullToString(sellerInvoiceEntity.getAmountWithoutTax()));
            baseInfo.setBussinessNo(sellerInvoiceEntity.getSalesbillNo());
            baseInfo.setBussinessType(request.getCoverBussinessType());
            // Goods name and goods URL are always sent as empty strings for covers.
            baseInfo.setGoodsName("");
            baseInfo.setGoodsUrl("");
            baseInfo.setTaxAmount(CommonTools.valueOrNullToString(sellerInvoiceEntity.getTaxAmount()));
            for (InvSellerInvoiceAttachmentEntity coverEntity : coverEntities) {
                // The three parts are joined with no separator added, so "base/" + "dir/" +
                // "c.pdf" gives "base/dir/c.pdf". A null part is written as "null" by string
                // concatenation.
                String coverUrl = coverEntity.getFileBaseUrl() + coverEntity.getFileDirectory() + coverEntity.getUploadFileName();

                CoverInfoDTO coverInfoDTO = new CoverInfoDTO();
                // A fresh object per attachment keeps the URL and batch number of one cover from
                // carrying over to the next. copyProperties copies the matching bean properties
                // from the base object.
                BeanUtils.copyProperties(baseInfo, coverInfoDTO);

                coverInfoDTO.setBatchUrl(coverUrl);
                coverInfoDTO.setBatchNo(CommonTools.valueOrNullToString(coverEntity.getOutBatchNo()));

                ApiResponse apiResponse = sendGoods(coverInfoDTO);
                // A failed send does not stop the loop. Each failure appends the attachment id and
                // the remote message, with no separator between entries.
                if (!Response.OK.equals(apiResponse.getCode())) {
                    errBuilder.append("推送封面:").append(coverEntity.getId()).append("失败").append(apiResponse.getMessage());
                }
            }
        } else {
            errBuilder.append("批次号:").append(sellerInvoiceEntity.getBatchNo()).append("封面不存在");
        }
        // An empty builder here means every cover send returned OK.
        return getResult(errBuilder, sellerInvoiceEntity.getInvoiceNo());
    }
}
