/*
 * Declares the publishing contract that MessageBusHelper implements. It has one direct publish by
 * pub code, which returns the bus response. The rest are collaboration calls that return nothing
 * and cover pre-invoices, invoices, print results, red confirmation actions and red letter
 * operation results.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.janus.message.sdk.response.PubResponse;
import com.calnelor.phoenix.redletter.models.ActionDeliveryData;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoDistribution;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;
import java.util.Map;

public interface MessageHelper {

    PubResponse sendMessage(String pubCode, String content, Map<String, String> properties, String businessNo);

    /**
     * Takes ids instead of entities. The implementation loads the pre-invoices for the current
     * user's group and sends them as a manual sync action.
     */
    void collaborationPreInvoice(List<Long> preInvoiceIds, Map<String, Object> props);

    void collaborationPreInvoice(List<InvSellerPreInvoiceEntity> preInvoice, CooperationMsgActionEnum actionEnum, Map<String, Object> props);

    void collaborationInvoice(List<InvSellerInvoiceEntity> invoices, CooperationMsgActionEnum actionEnum, Map<String, String> props, List<InvoiceSendType> invoiceReceiveTypes, SalesInfoMode salesInfoMode);

    void collaborationPrintResult(Long invoiceId , String printCode , String printMessage, PrintMode printMode, Long sellerGroupId);

    void collaborationRedConfirmationData(ActionDeliveryData actionDeliveryData);

    void collaborationRedLetterShortData(RedNoDistribution redNoDistribution);
}
