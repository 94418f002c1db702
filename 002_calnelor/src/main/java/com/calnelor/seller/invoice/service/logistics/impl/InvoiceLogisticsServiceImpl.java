/*
 * Pushes an invoice's main record to logistics, then triggers the push of its sales list. The
 * receiver and sender base data is filled with invoice identity, request sender and receiver
 * numbers, amounts, status and flags. It is sent as sheet 2, with a goods code hashed from the
 * invoice code and number. For the SPECIAL and SZ types the same object is sent again as sheet 1
 * with its own goods code. The sales-list push is then run through LogisticsContext. Failures from
 * all these steps are joined into one error text; only a failed base-data lookup returns early.
 */
package com.calnelor.seller.invoice.service.logistics.impl;

import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.usercenter.model.ApiResponse;
import com.calnelor.seller.invoice.client.usercenter.model.InvoiceInfoDTO;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.logistics.LogisticsContext;
import com.calnelor.seller.invoice.service.logistics.LogisticsService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.model.Response;

import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("invoiceLogisticsService")
public class InvoiceLogisticsServiceImpl extends BaseLogisticsService implements LogisticsService {
    private static final Logger log = LoggerFactory.getLogger(InvoiceLogisticsServiceImpl.class);

    /**
     * Used only to pick the sender registered for the SALES_LIST file type.
     */
    @Resource
    private LogisticsContext logisticsContext;

    /**
     * 推送发票主信息
     *
     * @param sellerInvoiceEntity 推送实体
     * @return 发送结果code {@link Response}
     */
    @Override
    public Response send(MsLogisticsDataRequest request, InvSellerInvoiceEntity sellerInvoiceEntity) {
        StringBuilder errBuilder = new StringBuilder();
        Response<InvoiceInfoDTO> receiveAndSenderResponse = getReceiveAndSender(sellerInvoiceEntity, LogisticsFileTypeEnum.INVOICE, InvoiceInfoDTO.class);
        // Returning here skips every send, including the sales-list push at the end.
        if (Response.Fail.equals(receiveAndSenderResponse.getCode())) {
            return receiveAndSenderResponse;
        }
        InvoiceInfoDTO invoiceInfoDTO = receiveAndSenderResponse.getResult();
        invoiceInfoDTO.setInvoiceNo(sellerInvoiceEntity.getInvoiceNo());
        invoiceInfoDTO.setInvoiceCode(sellerInvoiceEntity.getInvoiceCode());
        invoiceInfoDTO.setSenderNo(request.getSenderNo());
        invoiceInfoDTO.setReceiverNo(request.getReceiverNo());
        invoiceInfoDTO.setInvoiceType(sellerInvoiceEntity.getInvoiceType());
        // A null all-electric invoice number is sent as an empty string rather than null.
        invoiceInfoDTO.setAllElectricInvoiceNo(Optional.ofNullable(sellerInvoiceEntity.getAllElectricInvoiceNo()).orElse(""));
        invoiceInfoDTO.setPaperDrewDate(DateTools.dateToStringForDay(sellerInvoiceEntity.getPaperDrawDate()));
        // Sheet 2 is sent for every invoice type; sheet 1 is added below only for the two listed
        // types.
        invoiceInfoDTO.setInvoiceSheet(2);
        StringBuilder goodsCodeBuilder = new StringBuilder();
        // With code "A" and number "B" the text is "INV#A#B#2" before SHA-1 hashing. A null code
        // or number is appended as "null".
        goodsCodeBuilder.append("INV#").append(sellerInvoiceEntity.getInvoiceCode()).append("#").append(sellerInvoiceEntity.getInvoiceNo()).append("#2");
        invoiceInfoDTO.setGoodsCode(CommonTools.sha1Encode(goodsCodeBuilder.toString()));
        invoiceInfoDTO.setTaxAmount(CommonTools.valueOrNullToString(sellerInvoiceEntity.getTaxAmount()));
        invoiceInfoDTO.setAmountWithTax(CommonTools.valueOrNullToString(sellerInvoiceEntity.getAmountWithTax()));
        invoiceInfoDTO.setAmountWithoutTax(CommonTools.valueOrNullToString(sellerInvoiceEntity.getAmountWithoutTax()));
        invoiceInfoDTO.setInvoiceUrl(CommonTools.valueOrNullToString(sellerInvoiceEntity.getInvoiceUrl()));
        invoiceInfoDTO.setSystemOrigType(sellerInvoiceEntity.getSystemOrigType());
        invoiceInfoDTO.setInvoiceStatus(sellerInvoiceEntity.getStatus());
        invoiceInfoDTO.setRedFlag(sellerInvoiceEntity.getRedFlag());
        ApiResponse apiResponse = sendGoods(invoiceInfoDTO);
        if (!Response.OK.equals(apiResponse.getCode())) {
            errBuilder.append("推送普通发票:").append(sellerInvoiceEntity.getInvoiceNo()).append("失败").append(apiResponse.getMessage());
        }
        // The same DTO is reused, so every field except sheet and goods code stays as it was for
        // the sheet 2 send. This second send runs even if the first one failed.
        if (StringUtils.equalsAny(sellerInvoiceEntity.getInvoiceType(), InvoiceType.SPECIAL.value(), InvoiceType.SZ.value())) {
            invoiceInfoDTO.setInvoiceSheet(1);
            StringBuilder goodsCode = new StringBuilder();
            // The suffix "#1" gives sheet 1 a different goods code from sheet 2 for the same
            // invoice.
            goodsCode.append("INV#").append(sellerInvoiceEntity.getInvoiceCode()).append("#").append(sellerInvoiceEntity.getInvoiceNo()).append("#1");
            invoiceInfoDTO.setGoodsCode(CommonTools.sha1Encode(goodsCode.toString()));
            apiResponse = sendGoods(invoiceInfoDTO);
            if (!Response.OK.equals(apiResponse.getCode())) {
                errBuilder.append("推送专用发票:").append(sellerInvoiceEntity.getInvoiceNo()).append("失败").append(apiResponse.getMessage());
            }
        }

        //明细
        Response salesListResponse = logisticsContext.choose(LogisticsFileTypeEnum.SALES_LIST).send(request, sellerInvoiceEntity);
        // The sales-list push runs whether or not the invoice sends succeeded. Its message is
        // appended without a prefix or separator.
        if (!Response.OK.equals(salesListResponse.getCode())) {
            errBuilder.append(salesListResponse.getMessage());
        }
        // The result combines the errors from both invoice sheets and the sales list under the
        // invoice number.
        return getResult(errBuilder, sellerInvoiceEntity.getInvoiceNo());
    }
}
