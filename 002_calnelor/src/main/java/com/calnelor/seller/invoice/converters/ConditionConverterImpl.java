/*
 * Copies fields from the invoice action requests into query objects. Each selection-style request
 * (email, export, generate, lock, unlock, refund, reject, cancel, red-flush check, print) becomes
 * an InvoiceQueryRequest holding its conditions, select-all flag, include and exclude id lists,
 * and the caller's role. The batch-number requests become a paged
 * SellerInvoiceQueryByConditionRequest or an InvoiceQueryRequest. The class holds no fields, so
 * one bean instance can serve concurrent callers. Lists are copied into new ArrayLists one level
 * deep, while other values, such as the conditions, go to the target as the getters return them.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.Conditions;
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
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.models.CancelApplyBillRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the ConditionConverter interface can be injected. Without
 * instance state, sharing it across threads needs no locking.
 */
@Component
public class ConditionConverterImpl implements ConditionConverter {

    /**
     * Makes a field-by-field copy of a search filter whose value list is a new ArrayList, so
     * adding or removing values on the copy leaves the source list unchanged. The elements
     * themselves are shared, not cloned.
     */
    @Override
    public SearchFilter convert(SearchFilter entity) {
        if ( entity == null ) {
            return null;
        }

        SearchFilter searchFilter = new SearchFilter();

        searchFilter.setFieldGroupIndex( entity.getFieldGroupIndex() );
        searchFilter.setFieldName( entity.getFieldName() );
        searchFilter.setFieldQueryType( entity.getFieldQueryType() );
        // The source list is typed with a wildcard, so it is widened into a List<Object>. A null
        // list is skipped, so the copy keeps its default value instead of gaining an empty list.
        List<? extends Object> list = entity.getValue();
        if ( list != null ) {
            searchFilter.setValue( new ArrayList<Object>( list ) );
        }
        searchFilter.setVirtual( entity.getVirtual() );
        searchFilter.setFieldType( entity.getFieldType() );
        searchFilter.setClazz( entity.getClazz() );

        return searchFilter;
    }

    /**
     * Null is returned only when both arguments are null. For example, a null request with role 2
     * still yields a query whose only set field is userRole 2.
     */
    @Override
    public InvoiceQueryRequest convert(QueryEmailBoxListRequest emailBoxRequest, Integer userRole) {
        if ( emailBoxRequest == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        // Request fields are read only when the request exists. Otherwise conditions,
        // isAllSelected, includes and excludes keep the builder's defaults.
        if ( emailBoxRequest != null ) {
            invoiceQueryRequest.conditions( emailBoxRequest.getConditions() );
            invoiceQueryRequest.isAllSelected( emailBoxRequest.getIsAllSelected() );

            // Includes and excludes are wrapped in new lists so later edits to the request's lists
            // don't reach the query. A null list is skipped, leaving the field unset rather than
            // empty.
            List<Long> list = emailBoxRequest.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = emailBoxRequest.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        // The role is set only when given, so a null role leaves the builder's default in place.
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Sending e-invoice emails uses the same selection mapping. Conditions, select-all flag,
     * include and exclude ids and the role move over unchanged.
     */
    @Override
    public InvoiceQueryRequest convert(SendEinvoiceEmailRequest emailRequest, Integer userRole) {
        if ( emailRequest == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( emailRequest != null ) {
            invoiceQueryRequest.conditions( emailRequest.getConditions() );
            invoiceQueryRequest.isAllSelected( emailRequest.getIsAllSelected() );

            List<Long> list = emailRequest.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = emailRequest.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps a PDF export request the same way. For example, isAllSelected true with excludes [7, 9]
     * passes through as is, and this method does not resolve that selection into invoice ids.
     */
    @Override
    public InvoiceQueryRequest convert(ExportInvoicePDFRequest exportPdfRequest, Integer userRole) {
        if ( exportPdfRequest == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( exportPdfRequest != null ) {
            invoiceQueryRequest.conditions( exportPdfRequest.getConditions() );
            invoiceQueryRequest.isAllSelected( exportPdfRequest.getIsAllSelected() );

            List<Long> list = exportPdfRequest.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = exportPdfRequest.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps a PDF generation request. As in the other selection mappings, a missing include list
     * gives an unset field, not an empty list, so consumers of the query must handle both.
     */
    @Override
    public InvoiceQueryRequest convert(InvoiceGeneratePDFRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Lock and unlock reduce to the same query shape, so nothing in the result records which of
     * the two produced it.
     */
    @Override
    public InvoiceQueryRequest convert(LockInvoiceRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps an unlock request with the same null and list rules as the lock mapping.
     */
    @Override
    public InvoiceQueryRequest convert(UnlockInvoiceRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Only the conditions, select-all flag and the include and exclude lists are read from the
     * refund request. The role comes from the separate argument.
     */
    @Override
    public InvoiceQueryRequest convert(ApplyRefundRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps a reject request. The role on the result always comes from the argument, never from the
     * request object.
     */
    @Override
    public InvoiceQueryRequest convert(RejectRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * This request type comes from the service's own models package rather than the client model,
     * but the mapping reads the same five getters.
     */
    @Override
    public InvoiceQueryRequest convert(CancelApplyBillRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps the red-flush pre-check request. With both arguments null the method returns null, so a
     * caller passing a nullable request and role must handle a null result.
     */
    @Override
    public InvoiceQueryRequest convert(RedflushSellerInvoiceCheckRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps the print pre-check request, keeping the same selection so the check and the print
     * itself can be built from matching inputs.
     */
    @Override
    public InvoiceQueryRequest convert(PrintSellerInvoiceCheckRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Maps the print request with the same rules as the pre-check above.
     */
    @Override
    public InvoiceQueryRequest convert(PrintSellerInvoiceRequest request, Integer userRole) {
        if ( request == null && userRole == null) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        if ( request != null ) {
            invoiceQueryRequest.conditions( request.getConditions() );
            invoiceQueryRequest.isAllSelected( request.getIsAllSelected() );

            List<Long> list = request.getIncludes();
            if ( list != null ) {
                invoiceQueryRequest.includes( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = request.getExcludes();
            if ( list1 != null ) {
                invoiceQueryRequest.excludes( new ArrayList<Long>( list1 ) );
            }
        }
        if ( userRole != null ) {
            invoiceQueryRequest.userRole( userRole );
        }

        return invoiceQueryRequest.build();
    }

    /**
     * Turns a batch-number query into a condition query by copying paging, status, role, sort and
     * groups one field at a time. For example, pageNo 2 and pageSize 50 arrive unchanged.
     */
    @Override
    public SellerInvoiceQueryByConditionRequest convert(SellerInvoiceQueryByBatchNoRequest request) {
        if ( request == null ) {
            return null;
        }

        SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest = new SellerInvoiceQueryByConditionRequest();

        sellerInvoiceQueryByConditionRequest.setPageNo( request.getPageNo() );
        sellerInvoiceQueryByConditionRequest.setPageSize( request.getPageSize() );
        sellerInvoiceQueryByConditionRequest.setStatus( request.getStatus() );
        sellerInvoiceQueryByConditionRequest.setUserRole( request.getUserRole() );
        sellerInvoiceQueryByConditionRequest.setSort( request.getSort() );
        // Only the outer groups list is copied. Each inner List<RequestField> is shared with the
        // source, so editing one group's fields changes both requests.
        List<List<RequestField>> list = request.getGroups();
        if ( list != null ) {
            sellerInvoiceQueryByConditionRequest.setGroups( new ArrayList<List<RequestField>>( list ) );
        }

        return sellerInvoiceQueryByConditionRequest;
    }

    /**
     * Builds a query with isAllSelected forced to true and includes and excludes left unset, so
     * the selection rests on the conditions alone. Page number and page size are not carried over.
     */
    @Override
    public InvoiceQueryRequest convertToQueryRequest(InvoiceBatchNosQueryByConditionRequest request) {
        if ( request == null ) {
            return null;
        }

        InvoiceQueryRequest.InvoiceQueryRequestBuilder invoiceQueryRequest = InvoiceQueryRequest.builder();

        // Conditions are assembled by the helper below from the request's top-level status, sort
        // and groups, not read from a nested object.
        invoiceQueryRequest.conditions( invoiceBatchNosQueryByConditionRequestToConditions( request ) );
        invoiceQueryRequest.userRole( request.getUserRole() );
        invoiceQueryRequest.isAllSelected( true );

        return invoiceQueryRequest.build();
    }

    /**
     * Performs the same field copy as the batch-number conversion above, giving the condition
     * request the paged form of this search.
     */
    @Override
    public SellerInvoiceQueryByConditionRequest convertToConditionRequest(InvoiceBatchNosQueryByConditionRequest request) {
        if ( request == null ) {
            return null;
        }

        SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest = new SellerInvoiceQueryByConditionRequest();

        sellerInvoiceQueryByConditionRequest.setPageNo( request.getPageNo() );
        sellerInvoiceQueryByConditionRequest.setPageSize( request.getPageSize() );
        sellerInvoiceQueryByConditionRequest.setStatus( request.getStatus() );
        sellerInvoiceQueryByConditionRequest.setUserRole( request.getUserRole() );
        sellerInvoiceQueryByConditionRequest.setSort( request.getSort() );
        List<List<RequestField>> list = request.getGroups();
        if ( list != null ) {
            sellerInvoiceQueryByConditionRequest.setGroups( new ArrayList<List<RequestField>>( list ) );
        }

        return sellerInvoiceQueryByConditionRequest;
    }

    /**
     * Gathers status, sort and groups into a new Conditions object. It is protected, so a subclass
     * may change how conditions are built. The null check only matters for other callers, because
     * convertToQueryRequest has already rejected a null request.
     */
    protected Conditions invoiceBatchNosQueryByConditionRequestToConditions(InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
        if ( invoiceBatchNosQueryByConditionRequest == null ) {
            return null;
        }

        Conditions conditions = new Conditions();

        conditions.setStatus( invoiceBatchNosQueryByConditionRequest.getStatus() );
        conditions.setSort( invoiceBatchNosQueryByConditionRequest.getSort() );
        List<List<RequestField>> list = invoiceBatchNosQueryByConditionRequest.getGroups();
        // A null groups list is skipped, leaving groups unset on the conditions instead of empty.
        if ( list != null ) {
            conditions.setGroups( new ArrayList<List<RequestField>>( list ) );
        }

        return conditions;
    }
}
