/*
 * Pushes an invoice's sales-list (detail) data to logistics, but only when the entity's sales-list
 * file flag equals 1. It fetches the receiver and sender base data for the SALES_LIST file type
 * and counts the invoice's item rows by invoice id and seller group. It adds the invoice number,
 * code, type, paper draw date and that count, then makes a single send. As in the other logistics
 * services, a failure is recorded as error text and passed with the invoice number to the
 * inherited getResult.
 */
package com.calnelor.seller.invoice.service.logistics.impl;

import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.usercenter.model.ApiResponse;
import com.calnelor.seller.invoice.client.usercenter.model.SalesBillInfoDTO;
import com.calnelor.seller.invoice.constant.enums.LogisticsFileTypeEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.logistics.LogisticsService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.model.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("salesBillLogisticsService")
public class SalesBillLogisticsServiceImpl extends BaseLogisticsService implements LogisticsService {
    private static final Logger log = LoggerFactory.getLogger(SalesBillLogisticsServiceImpl.class);

    /**
     * Supplies the item count sent as the detail number.
     */
    @Autowired
    private SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * 推送发票明细
     * {@link LogisticsFileTypeEnum#SALES_LIST}
     *
     * @param sellerInvoiceEntity 推送实体
     * @return 发送结果code {@link Response}
     */
    @Override
    public Response send(MsLogisticsDataRequest request, InvSellerInvoiceEntity sellerInvoiceEntity) {
        StringBuilder errBuilder = new StringBuilder();
        // Any flag value other than 1 sends nothing and falls through to getResult with an empty
        // error builder.
        if (sellerInvoiceEntity.getSaleListFileFlag() == 1) {
            Response<SalesBillInfoDTO> receiveAndSenderResponse = getReceiveAndSender(sellerInvoiceEntity, LogisticsFileTypeEnum.SALES_LIST, SalesBillInfoDTO.class);
            if (Response.Fail.equals(receiveAndSenderResponse.getCode())) {
                // A failed base-data lookup is returned directly, and the items are not counted.
                return receiveAndSenderResponse;
            }
            // The count is scoped by seller group as well as invoice id, matching how the other
            // services filter by seller group.
            Long detailNum = sellerInvoiceItemDataService.countItemByInvoiceId(sellerInvoiceEntity.getId(), sellerInvoiceEntity.getSellerGroupId());
            SalesBillInfoDTO salesBillInfoDTO = receiveAndSenderResponse.getResult();
            salesBillInfoDTO.setInvoiceNo(sellerInvoiceEntity.getInvoiceNo());
            salesBillInfoDTO.setInvoiceCode(sellerInvoiceEntity.getInvoiceCode());
            salesBillInfoDTO.setInvoiceType(sellerInvoiceEntity.getInvoiceType());

            salesBillInfoDTO.setPaperDrewDate(DateTools.dateToStringForDay(sellerInvoiceEntity.getPaperDrawDate()));
            // The Long count is narrowed with intValue before it is set as the detail number.
            salesBillInfoDTO.setDetailNum(detailNum.intValue());
            ApiResponse apiResponse = sendGoods(salesBillInfoDTO);
            if (!Response.OK.equals(apiResponse.getCode())) {
                // Only the one send can fail here, so the builder holds at most this single
                // message.
                errBuilder.append("推送发票明细:").append(sellerInvoiceEntity.getInvoiceNo()).append("失败").append(apiResponse.getMessage());
            }
        }
        return getResult(errBuilder, sellerInvoiceEntity.getInvoiceNo());
    }

}
