/*
 * Converts seller issue-record and pre-invoice entities into client data objects, and builds a new
 * issue-record entity from a pre-invoice plus a make-out request. The list conversion delegates
 * each element to the single issue-record conversion. The pre-invoice conversion merges the
 * entity, an invoice id and a sales bill number into one object, then passes the object, the
 * entity and the request to dealForConvertIssueRecordPreInvoiceData before returning it. The
 * entity-building conversion fills defaults and current timestamps itself.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.IssueRecordData;
import com.calnelor.seller.invoice.client.model.IssueRecordPreInvoiceData;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IssueRecordConverterImpl implements IssueRecordConverter {
    @Override
    public IssueRecordData convert(InvSellerIssueRecordEntity entity) {
            // A null entity yields null, so the list conversion puts null at the position of any
            // null element.
            if ( entity == null ) {
                return null;
            }

            IssueRecordData issueRecordData = new IssueRecordData();

            issueRecordData.setBatchNo( entity.getBatchNo() );
            issueRecordData.setInvoiceType( entity.getInvoiceType() );
            issueRecordData.setSellerName( entity.getSellerName() );
            issueRecordData.setSalesbillType( entity.getSalesbillType() );
            issueRecordData.setIssueType( entity.getIssueType() );
            // Status is turned into a string only when present; otherwise the target field keeps
            // its default.
            if ( entity.getStatus() != null ) {
                issueRecordData.setStatus( String.valueOf( entity.getStatus() ) );
            }
            if ( entity.getCreateTime() != null ) {
                // A default SimpleDateFormat uses the JVM default locale's pattern, so the text
                // form of the time depends on where the code runs.
                issueRecordData.setCreateTime( new SimpleDateFormat().format( entity.getCreateTime() ) );
            }
            if ( entity.getUpdateTime() != null ) {
                issueRecordData.setUpdateTime( new SimpleDateFormat().format( entity.getUpdateTime() ) );
            }
            issueRecordData.setUpdateUserName( entity.getUpdateUserName() );
            issueRecordData.setSysOrgId( entity.getSysOrgId() );
            issueRecordData.setPurchaserName( entity.getPurchaserName() );
            issueRecordData.setSerialNo( entity.getSerialNo() );
            issueRecordData.setInvoiceKind( entity.getInvoiceKind() );
            issueRecordData.setTaxInvoiceSource( entity.getTaxInvoiceSource() );

            return issueRecordData;
        }

    @Override
    public List<IssueRecordData> convert(List<InvSellerIssueRecordEntity> entityList) {
            if ( entityList == null ) {
                return null;
            }

            // The list is presized to the input size. An empty input gives an empty list, and
            // output order matches input order.
            List<IssueRecordData> list = new ArrayList<IssueRecordData>( entityList.size() );
            for ( InvSellerIssueRecordEntity invSellerIssueRecordEntity : entityList ) {
                list.add( convert( invSellerIssueRecordEntity ) );
            }

            return list;
        }

    /**
     * Fields from the entity are applied first, then the explicit invoice id and sales bill
     * number, then timestamps, and finally the extra handling step.
     */
    @Override
    public IssueRecordPreInvoiceData convert(InvSellerPreInvoiceEntity entity, Long invoiceId, String salesbillNo,InvSellerMakeOutRequestEntity makeOutRequest) {
        // Returns null only when all three of entity, invoiceId and salesbillNo are null;
        // makeOutRequest is not checked. For example, with a null entity and invoiceId 5, the
        // result holds only invoiceId 5.
        if ( entity == null && invoiceId ==null && salesbillNo == null) {
            return null;
        }

        IssueRecordPreInvoiceData issueRecordPreInvoiceData = new IssueRecordPreInvoiceData();

        if ( entity != null ) {

            issueRecordPreInvoiceData.setBuyerName( entity.getPurchaserName() );
            issueRecordPreInvoiceData.setBuyerTaxNo( entity.getPurchaserTaxNo() );
            issueRecordPreInvoiceData.setBuyerGroupId( entity.getPurchaserGroupId() );
            issueRecordPreInvoiceData.setId( entity.getId() );
            issueRecordPreInvoiceData.setBatchNo( entity.getBatchNo() );
            issueRecordPreInvoiceData.setInvoiceNo( entity.getInvoiceNo() );
            issueRecordPreInvoiceData.setInvoiceCode( entity.getInvoiceCode() );
            issueRecordPreInvoiceData.setInvoiceType( entity.getInvoiceType() );
            issueRecordPreInvoiceData.setPaperDrawDate( entity.getPaperDrawDate() );
            issueRecordPreInvoiceData.setSellerName( entity.getSellerName() );
            issueRecordPreInvoiceData.setSellerTaxNo( entity.getSellerTaxNo() );
            issueRecordPreInvoiceData.setSellerGroupId( entity.getSellerGroupId() );
            issueRecordPreInvoiceData.setAmountWithTax( entity.getAmountWithTax() );
            issueRecordPreInvoiceData.setAmountWithoutTax( entity.getAmountWithoutTax() );
            issueRecordPreInvoiceData.setTaxAmount( entity.getTaxAmount() );
            // Status is copied unchanged here, unlike the issue-record conversion, which turns it
            // into a string.
            issueRecordPreInvoiceData.setStatus( entity.getStatus() );
            issueRecordPreInvoiceData.setProcessFlag( entity.getProcessFlag() );
            issueRecordPreInvoiceData.setProcessRemark( entity.getProcessRemark() );
            issueRecordPreInvoiceData.setInvoiceKind(entity.getInvoiceKind());
            issueRecordPreInvoiceData.setTaxInvoiceSource(entity.getTaxInvoiceSource());
            if ( entity.getSpecialInvoiceFlag() != null ) {
                issueRecordPreInvoiceData.setSpecialInvoiceFlag( String.valueOf( entity.getSpecialInvoiceFlag() ) );
            }
        }

        if ( invoiceId != null ) {
            issueRecordPreInvoiceData.setInvoiceId(invoiceId);
        }
        if ( salesbillNo != null ) {
            issueRecordPreInvoiceData.setSalesbillNo(salesbillNo);
        }

        if ( entity != null ) {
            // Times become epoch milliseconds through Date.getTime. This expects both times to be
            // set on a non-null entity; a null time throws NullPointerException.
            issueRecordPreInvoiceData.setCreateTime(entity.getCreateTime().getTime());
            issueRecordPreInvoiceData.setUpdateTime(entity.getUpdateTime().getTime());
        }

        // Runs even when the entity or makeOutRequest is null, so that step receives those nulls
        // as they are.
        dealForConvertIssueRecordPreInvoiceData(issueRecordPreInvoiceData,entity, makeOutRequest);
        return issueRecordPreInvoiceData;
    }

    /**
     * Creates a fresh record that is not yet persisted. Seller, organisation and user data come
     * from the pre-invoice, and serial number, operator name and issue type come from the request.
     */
    @Override
    public InvSellerIssueRecordEntity convert(InvSellerPreInvoiceEntity preInvoiceEntity, InvSellerMakeOutRequestEntity makeOutRequest) {
        // Returns null only when both inputs are null; either one alone is enough to build a
        // record.
        if ( preInvoiceEntity == null && makeOutRequest == null ) {
            return null;
        }
        InvSellerIssueRecordEntity invSellerIssueRecordEntity = new InvSellerIssueRecordEntity();

        if ( preInvoiceEntity != null ) {
            invSellerIssueRecordEntity.setInvoiceType( preInvoiceEntity.getInvoiceType() );
            invSellerIssueRecordEntity.setSellerGroupId( preInvoiceEntity.getSellerGroupId() );
            invSellerIssueRecordEntity.setSellerTaxNo( preInvoiceEntity.getSellerTaxNo() );
            invSellerIssueRecordEntity.setSellerId( preInvoiceEntity.getSellerId() );
            invSellerIssueRecordEntity.setSellerName( preInvoiceEntity.getSellerName() );
            invSellerIssueRecordEntity.setSalesbillType( preInvoiceEntity.getSalesbillType() );
            invSellerIssueRecordEntity.setSysOrgId( preInvoiceEntity.getSysOrgId() );
            invSellerIssueRecordEntity.setSystemOrigType( preInvoiceEntity.getSystemOrigType() );
            invSellerIssueRecordEntity.setCreateUserId( preInvoiceEntity.getCreateUserId() );
            invSellerIssueRecordEntity.setUpdateUserId( preInvoiceEntity.getUpdateUserId() );
            invSellerIssueRecordEntity.setPurchaserName( preInvoiceEntity.getPurchaserName() );
            invSellerIssueRecordEntity.setInvoiceKind(preInvoiceEntity.getInvoiceKind());
            invSellerIssueRecordEntity.setTaxInvoiceSource(preInvoiceEntity.getTaxInvoiceSource());
        }
        if ( makeOutRequest != null ) {
            // The request's txId becomes the record's serial number, and its operationName becomes
            // the update user name.
            invSellerIssueRecordEntity.setSerialNo( makeOutRequest.getTxId() );
            invSellerIssueRecordEntity.setUpdateUserName( makeOutRequest.getOperationName() );
        }
        if ( makeOutRequest != null ) {
            // Issue type is 0 when autoFlag is 0 and 1 for any other value; for example, autoFlag
            // 2 gives 1. autoFlag must be non-null because intValue is called on it.
            invSellerIssueRecordEntity.setIssueType(0 == makeOutRequest.getAutoFlag().intValue()?0:1);
        }
        // These defaults are applied whatever the inputs. The deleted flag starts at 0, and the
        // create and update times come from two separate Date calls, so they can differ by a
        // millisecond.
        invSellerIssueRecordEntity.setDeletedFlag((long) 0);
        invSellerIssueRecordEntity.setCreateTime(new Date());
        invSellerIssueRecordEntity.setUpdateTime(new Date());
        return invSellerIssueRecordEntity;

    }
}
