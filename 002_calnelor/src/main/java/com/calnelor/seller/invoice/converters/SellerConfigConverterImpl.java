/*
 * Builds the query request used to look up the invoice mail rule configuration for one seller
 * invoice. The entity's seller, purchaser, status, source and ext fields are copied across, and
 * then the config type, invoice type list and API version are set; nothing is kept between calls.
 */
package com.calnelor.seller.invoice.converters;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import org.springframework.stereotype.Component;

/**
 * SellerConfigConverter实现类
 *
 */
@Component
public class SellerConfigConverterImpl implements SellerConfigConverter {

    /**
     * Fields are copied one-to-one without conversion, so a null field on the entity stays null on
     * the request.
     */
    @Override
    public MsConfigQueryRequest convertEmailConfig(InvSellerInvoiceEntity entity) {
        // A null entity gives a null request rather than an empty one, so callers must check the
        // result before using it.
        if ( entity == null ) {
            return null;
        }

        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();

        // The entity's bill type goes into the request's salesbillType field; the names differ but
        // the value passes through unchanged.
        msConfigQueryRequest.setSalesbillType( entity.getBillType() );
        msConfigQueryRequest.setSysOrgId( entity.getSysOrgId() );
        msConfigQueryRequest.setBusinessBillType( entity.getBusinessBillType() );
        msConfigQueryRequest.setSellerGroupId( entity.getSellerGroupId() );
        msConfigQueryRequest.setSellerName( entity.getSellerName() );
        msConfigQueryRequest.setStatus( entity.getStatus() );
        msConfigQueryRequest.setSellerTaxNo( entity.getSellerTaxNo() );
        msConfigQueryRequest.setSellerNo( entity.getSellerNo() );
        msConfigQueryRequest.setPurchaserGroupId( entity.getPurchaserGroupId() );
        msConfigQueryRequest.setPurchaserName( entity.getPurchaserName() );
        msConfigQueryRequest.setPurchaserTaxNo( entity.getPurchaserTaxNo() );
        msConfigQueryRequest.setPurchaserNo( entity.getPurchaserNo() );
        // The twenty-five extension fields are copied by matching number, ext1 to ext1 through
        // ext25 to ext25.
        msConfigQueryRequest.setExt1( entity.getExt1() );
        msConfigQueryRequest.setExt2( entity.getExt2() );
        msConfigQueryRequest.setExt3( entity.getExt3() );
        msConfigQueryRequest.setExt4( entity.getExt4() );
        msConfigQueryRequest.setExt5( entity.getExt5() );
        msConfigQueryRequest.setExt6( entity.getExt6() );
        msConfigQueryRequest.setExt7( entity.getExt7() );
        msConfigQueryRequest.setExt8( entity.getExt8() );
        msConfigQueryRequest.setExt9( entity.getExt9() );
        msConfigQueryRequest.setExt10( entity.getExt10() );
        msConfigQueryRequest.setExt11( entity.getExt11() );
        msConfigQueryRequest.setExt12( entity.getExt12() );
        msConfigQueryRequest.setExt13( entity.getExt13() );
        msConfigQueryRequest.setExt14( entity.getExt14() );
        msConfigQueryRequest.setExt15( entity.getExt15() );
        msConfigQueryRequest.setExt16( entity.getExt16() );
        msConfigQueryRequest.setExt17( entity.getExt17() );
        msConfigQueryRequest.setExt18( entity.getExt18() );
        msConfigQueryRequest.setExt19( entity.getExt19() );
        msConfigQueryRequest.setExt20( entity.getExt20() );
        msConfigQueryRequest.setExt21( entity.getExt21() );
        msConfigQueryRequest.setExt22( entity.getExt22() );
        msConfigQueryRequest.setExt23( entity.getExt23() );
        msConfigQueryRequest.setExt24( entity.getExt24() );
        msConfigQueryRequest.setExt25( entity.getExt25() );
        msConfigQueryRequest.setTaxInvoiceSource( entity.getTaxInvoiceSource() );
        // The config type is fixed to the mail rule type whatever the entity holds, so every
        // request built here asks only for mail rule configuration.
        msConfigQueryRequest.setConfigType( ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() );
        // The request takes a list of invoice types while the entity carries one invoice kind, so
        // that kind is wrapped in a one-element list.
        msConfigQueryRequest.setInvoiceType( Lists.newArrayList( entity.getInvoiceKind()) );
        // The API version is a fixed 5 on every request and does not depend on the entity.
        msConfigQueryRequest.setApiVersion( 5 );

        return msConfigQueryRequest;
    }
}
