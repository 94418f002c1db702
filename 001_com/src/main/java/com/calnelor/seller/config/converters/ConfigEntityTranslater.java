/*
 * Static mappers that move configuration data between the stored row (CfgConfigEntity), the
 * service bean MsConfigBean and the query request MsConfigQueryRequest. A stored row is read into
 * a bean, a query request is shaped into a bean, and convertFromMsConfigBean turns a bean back
 * into a row. Most fields are copied by name. The conversions differ in three ways: whether null
 * input is guarded, how configType and status are narrowed to int, and how invoiceType is carried.
 * The bean and row hold invoiceType in the same form, while the request holds a collection that is
 * written to JSON text. Nothing is shared between calls, so the methods can be used in any order.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Only static methods and no fields, so it needs no instance and keeps no state between calls.
 */
public class ConfigEntityTranslater {

    /**
     * Builds a new bean from a stored row, copying ids, seller and purchaser details, name, md5,
     * invoice type, org, tax invoice source and all 25 ext columns; a null row returns null
     * instead of an empty bean.
     */
    public static MsConfigBean convertFromConfigEntity(CfgConfigEntity cfgConfigEntity) {
        if(null == cfgConfigEntity) return null;
        MsConfigBean target = new MsConfigBean();

        target.setConfigId(cfgConfigEntity.getConfigId());
        // configType is narrowed with intValue only when present, so a missing type stays null
        // instead of throwing or turning into 0; a stored type of 3 becomes 3 on the bean.
        target.setConfigType(cfgConfigEntity.getConfigType() == null ? null : cfgConfigEntity.getConfigType().intValue());
        target.setBusinessBillType(cfgConfigEntity.getBusinessBillType());
        target.setSalesbillType(cfgConfigEntity.getSalesbillType());
        target.setSellerGroupId(cfgConfigEntity.getSellerGroupId());
        target.setSellerName(cfgConfigEntity.getSellerName());
        target.setSellerTaxNo(cfgConfigEntity.getSellerTaxNo());
        target.setSellerNo(cfgConfigEntity.getSellerNo());
        target.setPurchaserGroupId(cfgConfigEntity.getPurchaserGroupId());
        target.setPurchaserName(cfgConfigEntity.getPurchaserName());
        target.setPurchaserTaxNo(cfgConfigEntity.getPurchaserTaxNo());
        target.setPurchaserNo(cfgConfigEntity.getPurchaserNo());
        // The seller-purchaser hash key is carried from row to bean here and from bean to row in
        // convertFromMsConfigBean; the query-request conversion does not set it.
        target.setSellerPurchaserHashKey(cfgConfigEntity.getSellerPurchaserHashKey());
        target.setConfigName(cfgConfigEntity.getConfigName());
        target.setMd5(cfgConfigEntity.getMd5());
        target.setInvoiceType(cfgConfigEntity.getInvoiceType());
        target.setSysOrgId(cfgConfigEntity.getSysOrgId());
        target.setExt1(cfgConfigEntity.getExt1());
        target.setExt2(cfgConfigEntity.getExt2());
        target.setExt3(cfgConfigEntity.getExt3());
        target.setExt4(cfgConfigEntity.getExt4());
        target.setExt5(cfgConfigEntity.getExt5());
        target.setExt6(cfgConfigEntity.getExt6());
        target.setExt7(cfgConfigEntity.getExt7());
        target.setExt8(cfgConfigEntity.getExt8());
        target.setExt9(cfgConfigEntity.getExt9());
        target.setExt10(cfgConfigEntity.getExt10());
        target.setExt11(cfgConfigEntity.getExt11());
        target.setExt12(cfgConfigEntity.getExt12());
        target.setExt13(cfgConfigEntity.getExt13());
        target.setExt14(cfgConfigEntity.getExt14());
        target.setExt15(cfgConfigEntity.getExt15());
        target.setExt16(cfgConfigEntity.getExt16());
        target.setExt17(cfgConfigEntity.getExt17());
        target.setExt18(cfgConfigEntity.getExt18());
        target.setExt19(cfgConfigEntity.getExt19());
        target.setExt20(cfgConfigEntity.getExt20());
        target.setExt21(cfgConfigEntity.getExt21());
        target.setExt22(cfgConfigEntity.getExt22());
        target.setExt23(cfgConfigEntity.getExt23());
        target.setExt24(cfgConfigEntity.getExt24());
        target.setExt25(cfgConfigEntity.getExt25());
        // Unlike configType, status is unboxed with no null check, so a row whose status is null
        // makes this method throw NullPointerException; callers must pass rows with status
        // populated.
        target.setStatus(cfgConfigEntity.getStatus().intValue());
        target.setSysOrgId(cfgConfigEntity.getSysOrgId());
        target.setTaxInvoiceSource(cfgConfigEntity.getTaxInvoiceSource());
        return target;
    }


    /**
     * Shapes query criteria into a bean; there is no null guard, so the request must not be null,
     * and any criterion the request leaves unset stays null on the bean.
     */
    public static MsConfigBean convertFromMsConfigQueryRequest(MsConfigQueryRequest msConfigQueryRequest) {
        MsConfigBean target = new MsConfigBean();
        target.setConfigId(msConfigQueryRequest.getConfigId());
        // Same null-tolerant narrowing as for the stored row, so an absent type stays null.
        target.setConfigType(msConfigQueryRequest.getConfigType() == null ? null : msConfigQueryRequest.getConfigType().intValue());
        target.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
        target.setSalesbillType(msConfigQueryRequest.getSalesbillType());
        target.setSellerGroupId(msConfigQueryRequest.getSellerGroupId());
        target.setSellerName(msConfigQueryRequest.getSellerName());
        target.setSellerTaxNo(msConfigQueryRequest.getSellerTaxNo());
        target.setSellerNo(msConfigQueryRequest.getSellerNo());
        target.setSysOrgId(msConfigQueryRequest.getSysOrgId());
        target.setTaxInvoiceSource(msConfigQueryRequest.getTaxInvoiceSource());
        target.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId());
        target.setPurchaserName(msConfigQueryRequest.getPurchaserName());
        target.setPurchaserTaxNo(msConfigQueryRequest.getPurchaserTaxNo());
        target.setPurchaserNo(msConfigQueryRequest.getPurchaserNo());
        // CollectionUtils.isEmpty treats both a null and an empty collection as empty, and either
        // leaves invoiceType null. A non-empty collection is written by JsonUtils into one JSON
        // string, which puts it in the string form the bean and row hold.
        target.setInvoiceType(CollectionUtils.isEmpty(msConfigQueryRequest.getInvoiceType()) ? null : JsonUtils.writeObjectToJson(msConfigQueryRequest.getInvoiceType()));
        target.setConfigName(msConfigQueryRequest.getConfigName());
        target.setMd5(msConfigQueryRequest.getMd5());
        target.setExt1(msConfigQueryRequest.getExt1());
        target.setExt2(msConfigQueryRequest.getExt2());
        target.setExt3(msConfigQueryRequest.getExt3());
        target.setExt4(msConfigQueryRequest.getExt4());
        target.setExt5(msConfigQueryRequest.getExt5());
        target.setExt6(msConfigQueryRequest.getExt6());
        target.setExt7(msConfigQueryRequest.getExt7());
        target.setExt8(msConfigQueryRequest.getExt8());
        target.setExt9(msConfigQueryRequest.getExt9());
        target.setExt10(msConfigQueryRequest.getExt10());
        target.setExt11(msConfigQueryRequest.getExt11());
        target.setExt12(msConfigQueryRequest.getExt12());
        target.setExt13(msConfigQueryRequest.getExt13());
        target.setExt14(msConfigQueryRequest.getExt14());
        target.setExt15(msConfigQueryRequest.getExt15());
        target.setExt16(msConfigQueryRequest.getExt16());
        target.setExt17(msConfigQueryRequest.getExt17());
        target.setExt18(msConfigQueryRequest.getExt18());
        target.setExt19(msConfigQueryRequest.getExt19());
        target.setExt20(msConfigQueryRequest.getExt20());
        target.setExt21(msConfigQueryRequest.getExt21());
        target.setExt22(msConfigQueryRequest.getExt22());
        target.setExt23(msConfigQueryRequest.getExt23());
        target.setExt24(msConfigQueryRequest.getExt24());
        target.setExt25(msConfigQueryRequest.getExt25());
        // status is passed through without narrowing, so the request already carries it in the
        // bean's type.
        target.setStatus(msConfigQueryRequest.getStatus());
        return target;
    }


    /**
     * Builds a new row from a bean, the reverse of convertFromConfigEntity for ids, parties, hash
     * key, name, md5, invoice type, tax invoice source, org and the 25 ext columns; status is not
     * set here, and the bean must not be null.
     */
    public static CfgConfigEntity convertFromMsConfigBean(MsConfigBean source) {
        CfgConfigEntity target = new CfgConfigEntity();
        target.setConfigId(source.getConfigId());
        target.setConfigType(source.getConfigType() == null ? null : source.getConfigType());
        target.setBusinessBillType(source.getBusinessBillType());
        target.setSalesbillType(source.getSalesbillType());
        target.setSellerGroupId(source.getSellerGroupId());
        target.setSellerName(source.getSellerName());
        target.setSellerTaxNo(source.getSellerTaxNo());
        target.setSellerNo(source.getSellerNo());
        target.setPurchaserGroupId(source.getPurchaserGroupId());
        target.setPurchaserName(source.getPurchaserName());
        target.setPurchaserTaxNo(source.getPurchaserTaxNo());
        target.setPurchaserNo(source.getPurchaserNo());
        target.setSellerPurchaserHashKey(source.getSellerPurchaserHashKey());
        target.setConfigName(source.getConfigName());
        target.setMd5(source.getMd5());
        // invoiceType is copied as is, so a bean built from a query request passes its JSON text
        // straight into the row.
        target.setInvoiceType(source.getInvoiceType());
        target.setTaxInvoiceSource(source.getTaxInvoiceSource());
        target.setExt1(source.getExt1());
        target.setExt2(source.getExt2());
        target.setExt3(source.getExt3());
        target.setExt4(source.getExt4());
        target.setExt5(source.getExt5());
        target.setExt6(source.getExt6());
        target.setExt7(source.getExt7());
        target.setExt8(source.getExt8());
        target.setExt9(source.getExt9());
        target.setExt10(source.getExt10());
        target.setExt11(source.getExt11());
        target.setExt12(source.getExt12());
        target.setExt13(source.getExt13());
        target.setExt14(source.getExt14());
        target.setExt15(source.getExt15());
        target.setExt16(source.getExt16());
        target.setExt17(source.getExt17());
        target.setExt18(source.getExt18());
        target.setExt19(source.getExt19());
        target.setExt20(source.getExt20());
        target.setExt21(source.getExt21());
        target.setExt22(source.getExt22());
        target.setExt23(source.getExt23());
        target.setExt24(source.getExt24());
        target.setExt25(source.getExt25());
        target.setSysOrgId(source.getSysOrgId());
        return target;
    }

}
