/*
 * Declares automatic invoicing for pre-invoices. Request-driven entry points and the two retry
 * calls return a Response. The lower-level calls work on a batch number or on loaded entities,
 * together with a terminal description, and either return nothing or a BaseAsyncResponse.
 * getTerminalInfoAndCheck yields the same MsTerminalQueryResponseInfo type that makeOutNew and the
 * batch-number autoInvoice accept.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.AutoInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendTerminalInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface AutoInvoiceService {

    Response autoInvoice(AutoInvoiceRequest request, Long sellerId);

    Response resendAutoInvoiceRequest(ResendMakeOutInvoiceRequest request);

    Response retryAutoInvoice();

    /**
     * Takes already-loaded pre-invoice entities rather than ids, and returns a BaseAsyncResponse
     * instead of a Response.
     */
    BaseAsyncResponse makeOutNew(List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities, String batchOrderId,
        Boolean virtualFlag, MsTerminalQueryResponseInfo entity, Integer type);

    void sendMakeOutFailReason(List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities, String orderId,String reason, Integer type);

    /**
     * This overload adds a tag string and a primitive block flag, so block can never be null,
     * unlike the boxed Boolean flags elsewhere.
     */
    void sendMakeOutFailReason(List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities, String orderId, String reason,
        String tag, Integer type,boolean block);

    /**
     * A void overload keyed by batch number and blue ids, so its caller gets no Response back.
     */
    void autoInvoice(String batchNo, Boolean virtualFlag, MsTerminalQueryResponseInfo terminalInfo,
        List<Long> blueIds, Integer type, Long sellerId, Long userId);

    void resendMakeOutRequest(ResendTerminalInfo resendTerminalInfo, List<Long> blueIds, Long userId);

    Response retryAutoIssueTask();

    MsTerminalQueryResponseInfo getTerminalInfoAndCheck(String password,String terminalCode,String login);
}
