package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceGeneratePDFRequest;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.models.CancelApplyBillRequest;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 映射条件.
 */
@Mapper(componentModel = "spring")
public interface ConditionConverter {

    /**
     * Built with componentModel "spring" so it is injected as a bean. MapStruct generates a
     * property-by-property copy into a new SearchFilter; the other overloads below copy same-named
     * fields into InvoiceQueryRequest and set userRole from the extra parameter.
     */
    SearchFilter convert(SearchFilter source);

    /**
     * queryEmailBoxList.
     * @param source queryEmailBoxListRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(QueryEmailBoxListRequest source, Integer userRole);

    /**
     * SendEinvoiceEmailRequest.
     * @param source SendEinvoiceEmailRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(SendEinvoiceEmailRequest source, Integer userRole);

    /**
     * exportInvoicePDF.
     * @param source ExportInvoicePDFRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(ExportInvoicePDFRequest source, Integer userRole);

    /**
     * invoiceGeneratePDF.
     * @param source InvoiceGeneratePDFRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(InvoiceGeneratePDFRequest source, Integer userRole);

    /**
     * lockInvoice.
     * @param source LockInvoiceRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(LockInvoiceRequest source, Integer userRole);

    /**
     * unlockInvoice
     * @param source UnlockInvoiceRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(UnlockInvoiceRequest source, Integer userRole);

    /**
     * applyRefund
     * @param source ApplyRefundRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(ApplyRefundRequest source, Integer userRole);

    /**
     * reject
     * @param source RejectRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(RejectRequest source, Integer userRole);

    /**
     * cancelApplyBill
     * @param source CancelApplyBillRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(CancelApplyBillRequest source, Integer userRole);

    /**
     * redFlushInvoice
     * @param source RedflushSellerInvoiceCheckRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(RedflushSellerInvoiceCheckRequest source, Integer userRole);

    /**
     * printInvoice.
     * @param source PrintSellerInvoiceCheckRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(PrintSellerInvoiceCheckRequest source, Integer userRole);

    /**
     * printInvoice.
     * @param source PrintSellerInvoiceRequest.
     * @param userRole userRole.
     * @return InvoiceQueryRequest.
     */
    @Mapping(target = "userRole", source = "userRole")
    InvoiceQueryRequest convert(PrintSellerInvoiceRequest source, Integer userRole);

    /**
     * convert
     * @param source SellerInvoiceQueryByBatchNoRequest.
     * @return SellerInvoiceQueryByConditionRequest.
     */
    SellerInvoiceQueryByConditionRequest convert(SellerInvoiceQueryByBatchNoRequest source);

    /**
     * Builds a query request from a batch-number condition request. isAllSelected is always set to
     * true whatever the request holds, and userRole is copied straight across.
     */
    @Mappings({
            // Dotted targets write status, sort and groups into the nested conditions object
            // rather than onto top-level fields of InvoiceQueryRequest.
            @Mapping(target = "conditions.status",source = "request.status"),
            @Mapping(target = "conditions.sort",source = "request.sort"),
            @Mapping(target = "conditions.groups",source = "request.groups"),
            @Mapping(target = "isAllSelected",constant = "true"),
            @Mapping(target = "userRole",source = "request.userRole"),
    })
    InvoiceQueryRequest convertToQueryRequest(InvoiceBatchNosQueryByConditionRequest request);

    /**
     * No explicit mappings here, unlike convertToQueryRequest. Only properties with matching names
     * and compatible types are copied; any target property without a match stays unset.
     */
    SellerInvoiceQueryByConditionRequest convertToConditionRequest(InvoiceBatchNosQueryByConditionRequest request);

}
