/*
 * Declares the audit operations. Each of the seven takes its own request model and returns the
 * framework's untyped Response, so callers must inspect the response content instead of relying on
 * a typed payload.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.models.ApplyAuditReturnResultRequest;
import com.calnelor.seller.invoice.models.AuditRequest;
import com.calnelor.seller.invoice.models.InvAuditLogReuqest;
import com.calnelor.seller.invoice.models.InvSkipGateWayCheckRequest;
import com.calnelor.seller.invoice.models.QueryAuditInfoRequest;
import com.calnelor.seller.invoice.models.SynchInvoiceAuditLogRequest;
import com.calnelor.seller.invoice.models.SynchInvoiceAuditResultRequest;
import com.calnelor.xplatframework.model.Response;

public interface InvoiceAuditService {

    /**
     * Besides the request, auditType is a free-form String chosen per call, so the kind of audit
     * is picked by the caller instead of by separate methods.
     */
    Response applyAudit(AuditRequest auditRequest, String auditType);

    Response synchAuditLog(SynchInvoiceAuditLogRequest createRequest);

    Response synchAduitResult(SynchInvoiceAuditResultRequest updateRequest);

    Response queryAuditLog(InvAuditLogReuqest queryRequest);

    Response auditLogSkipCheck(InvSkipGateWayCheckRequest skipRequest);

    Response applyAuditReturnResult(ApplyAuditReturnResultRequest applyAuditRequest);

    Response queryAuditInfo(QueryAuditInfoRequest queryAuditRequest);
}
