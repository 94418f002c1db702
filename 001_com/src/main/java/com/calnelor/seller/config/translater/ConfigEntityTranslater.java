/*
 * Static converters move a configuration record between three shapes: the repository entity
 * CfgConfigEntity, the MsConfigBean passed between layers, and the MsConfigQueryRequest. Between
 * entity and bean the fields map one to one, except that configType is a byte in the entity and an
 * int in the bean, and status is copied only from entity to bean. Between bean and request the
 * difference is invoiceType, which the bean holds as JSON text and the request as a list of
 * strings, so each request conversion parses or serializes it. The methods share no state and can
 * be called in any order.
 */
package com.calnelor.seller.config.translater;

import com.ctrip.framework.apollo.core.utils.StringUtils;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.apache.commons.collections.CollectionUtils;

/**
 * Every method is static and builds and returns a new target object, filling it only through
 * setters.
 */
public class ConfigEntityTranslater {
    /**
     * Copies each column into a new bean, widening configType from the entity's byte to an int
     * while keeping null as null, and casting status to int. The stored sellerPurchaserHashKey is
     * carried into the bean here, while the two request converters leave that field out.
     */
    public static MsConfigBean convertFromConfigEntity(CfgConfigEntity cfgConfigEntity) {
        // A null entity maps to a null bean rather than an empty one, so callers have to check the
        // result before using it.
        if (null == cfgConfigEntity) {
            return null;
        }

        //create config bean
        MsConfigBean result = new MsConfigBean();
        //configid
        result.setConfigId(cfgConfigEntity.getConfigId());
        //configType
        result.setConfigType(null == cfgConfigEntity.getConfigType() ? null : (int) cfgConfigEntity.getConfigType());
        //businessbilltype
        result.setBusinessBillType(cfgConfigEntity.getBusinessBillType());
        //salesbilltype
        result.setSalesbillType(cfgConfigEntity.getSalesbillType());
        //sellergroupId
        result.setSellerGroupId(cfgConfigEntity.getSellerGroupId());
        //sellername
        result.setSellerName(cfgConfigEntity.getSellerName());
        //seller taxno
        result.setSellerTaxNo(cfgConfigEntity.getSellerTaxNo());
        //Seller No
        result.setSellerNo(cfgConfigEntity.getSellerNo());
        //purchaser groupId
        result.setPurchaserGroupId(cfgConfigEntity.getPurchaserGroupId());
        //purchaser name
        result.setPurchaserName(cfgConfigEntity.getPurchaserName());
        //buyer taxno
        result.setPurchaserTaxNo(cfgConfigEntity.getPurchaserTaxNo());
        //Buyer NO
        result.setPurchaserNo(cfgConfigEntity.getPurchaserNo());
        //sellerPurchaserHashKey
        result.setSellerPurchaserHashKey(cfgConfigEntity.getSellerPurchaserHashKey());
        //config name
        result.setConfigName(cfgConfigEntity.getConfigName());
        //md5
        result.setMd5(cfgConfigEntity.getMd5());
        //InvoiceType
        result.setInvoiceType(cfgConfigEntity.getInvoiceType());
        //ext param
        result.setExt1(cfgConfigEntity.getExt1());
        // Ext2 to Ext25 are plain copies like Ext1; a new ext column has to be added to all four
        // converters, or it is lost when a record passes through any one of them.
        result.setExt2(cfgConfigEntity.getExt2());
        result.setExt3(cfgConfigEntity.getExt3());
        result.setExt4(cfgConfigEntity.getExt4());
        result.setExt5(cfgConfigEntity.getExt5());
        result.setExt6(cfgConfigEntity.getExt6());
        result.setExt7(cfgConfigEntity.getExt7());
        result.setExt8(cfgConfigEntity.getExt8());
        result.setExt9(cfgConfigEntity.getExt9());
        result.setExt10(cfgConfigEntity.getExt10());
        result.setExt11(cfgConfigEntity.getExt11());
        result.setExt12(cfgConfigEntity.getExt12());
        result.setExt13(cfgConfigEntity.getExt13());
        result.setExt14(cfgConfigEntity.getExt14());
        result.setExt15(cfgConfigEntity.getExt15());
        result.setExt16(cfgConfigEntity.getExt16());
        result.setExt17(cfgConfigEntity.getExt17());
        result.setExt18(cfgConfigEntity.getExt18());
        result.setExt19(cfgConfigEntity.getExt19());
        result.setExt20(cfgConfigEntity.getExt20());
        result.setExt21(cfgConfigEntity.getExt21());
        result.setExt22(cfgConfigEntity.getExt22());
        result.setExt23(cfgConfigEntity.getExt23());
        result.setExt24(cfgConfigEntity.getExt24());
        result.setExt25(cfgConfigEntity.getExt25());
        //status
        result.setStatus((int) cfgConfigEntity.getStatus());

        return result;
    }

    /**
     * Builds a query request from a bean; there is no null guard, so msConfigBean must not be
     * null. Scalar fields pass through unchanged, configType is unboxed with intValue, and
     * sellerPurchaserHashKey is not copied. An invoiceType that is null or "" becomes an empty
     * list rather than null, so the request always holds a list; text such as ["A","B"] is parsed
     * by JsonUtils into a two-element list of strings.
     */
    public static MsConfigQueryRequest convertRequstFromMsConfigBean(MsConfigBean msConfigBean) {

        MsConfigQueryRequest configRequest = new MsConfigQueryRequest();
        //configId
        configRequest.setConfigId(msConfigBean.getConfigId());
        //configType
        configRequest.setConfigType(null == msConfigBean.getConfigType() ? null : msConfigBean.getConfigType().intValue());
        //businessBillType
        configRequest.setBusinessBillType(null == msConfigBean.getBusinessBillType() ? null : msConfigBean.getBusinessBillType());
        //salesBillType
        configRequest.setSalesbillType(null == msConfigBean.getSalesbillType() ? null : msConfigBean.getSalesbillType());
        //Seller Group Id
        configRequest.setSellerGroupId(null == msConfigBean.getSellerGroupId() ? null : msConfigBean.getSellerGroupId());
        //seller name
        configRequest.setSellerName(null == msConfigBean.getSellerName() ? null : msConfigBean.getSellerName());
        //Seller Tax No
        configRequest.setSellerTaxNo(null == msConfigBean.getSellerTaxNo() ? null : msConfigBean.getSellerTaxNo());
        //Seller No
        configRequest.setSellerNo(null == msConfigBean.getSellerNo() ? null : msConfigBean.getSellerNo());
        //purchaser Group Id
        configRequest.setPurchaserGroupId(null == msConfigBean.getPurchaserGroupId() ? null : msConfigBean.getPurchaserGroupId());
        //purchaser name
        configRequest.setPurchaserName(null == msConfigBean.getPurchaserName() ? null : msConfigBean.getPurchaserName());
        //purchaser taxno
        configRequest.setPurchaserTaxNo(null == msConfigBean.getPurchaserTaxNo() ? null : msConfigBean.getPurchaserTaxNo());
        //Purchaser No
        configRequest.setPurchaserNo(null == msConfigBean.getPurchaserNo() ? null : msConfigBean.getPurchaserNo());
        //name
        configRequest.setConfigName(null == msConfigBean.getConfigName() ? null : msConfigBean.getConfigName());
        //md5
        configRequest.setMd5(null == msConfigBean.getMd5() ? null : msConfigBean.getMd5());
        //InvoiceType
        configRequest.setInvoiceType(StringUtils.isEmpty(msConfigBean.getInvoiceType()) ? Lists.newArrayList() : JsonUtils.writeJsonToListObject(msConfigBean.getInvoiceType(), String.class));
        //ext params
        configRequest.setExt1(null == msConfigBean.getExt1() ? null : msConfigBean.getExt1());
        // Each null == x ? null : x test yields x itself, so these lines copy the ext values
        // unchanged, nulls included, just like the plain copies in the other converters.
        configRequest.setExt2(null == msConfigBean.getExt2() ? null : msConfigBean.getExt2());
        configRequest.setExt3(null == msConfigBean.getExt3() ? null : msConfigBean.getExt3());
        configRequest.setExt4(null == msConfigBean.getExt4() ? null : msConfigBean.getExt4());
        configRequest.setExt5(null == msConfigBean.getExt5() ? null : msConfigBean.getExt5());
        configRequest.setExt6(null == msConfigBean.getExt6() ? null : msConfigBean.getExt6());
        configRequest.setExt7(null == msConfigBean.getExt7() ? null : msConfigBean.getExt7());
        configRequest.setExt8(null == msConfigBean.getExt8() ? null : msConfigBean.getExt8());
        configRequest.setExt9(null == msConfigBean.getExt9() ? null : msConfigBean.getExt9());
        configRequest.setExt10(null == msConfigBean.getExt10() ? null : msConfigBean.getExt10());
        configRequest.setExt11(null == msConfigBean.getExt11() ? null : msConfigBean.getExt11());
        configRequest.setExt12(null == msConfigBean.getExt12() ? null : msConfigBean.getExt12());
        configRequest.setExt13(null == msConfigBean.getExt13() ? null : msConfigBean.getExt13());
        configRequest.setExt14(null == msConfigBean.getExt14() ? null : msConfigBean.getExt14());
        configRequest.setExt15(null == msConfigBean.getExt15() ? null : msConfigBean.getExt15());
        configRequest.setExt16(null == msConfigBean.getExt16() ? null : msConfigBean.getExt16());
        configRequest.setExt17(null == msConfigBean.getExt17() ? null : msConfigBean.getExt17());
        configRequest.setExt18(null == msConfigBean.getExt18() ? null : msConfigBean.getExt18());
        configRequest.setExt19(null == msConfigBean.getExt19() ? null : msConfigBean.getExt19());
        configRequest.setExt20(null == msConfigBean.getExt20() ? null : msConfigBean.getExt20());
        configRequest.setExt21(null == msConfigBean.getExt21() ? null : msConfigBean.getExt21());
        configRequest.setExt22(null == msConfigBean.getExt22() ? null : msConfigBean.getExt22());
        configRequest.setExt23(null == msConfigBean.getExt23() ? null : msConfigBean.getExt23());
        configRequest.setExt24(null == msConfigBean.getExt24() ? null : msConfigBean.getExt24());
        configRequest.setExt25(null == msConfigBean.getExt25() ? null : msConfigBean.getExt25());
        //status
        configRequest.setStatus(msConfigBean.getStatus());

        return configRequest;
    }

    /**
     * Reverse of convertRequstFromMsConfigBean, again with no null guard on its argument.
     * invoiceType goes from a list back to JSON text, and a null or empty list becomes null, so
     * the round trip is not exact: a bean with invoiceType "" becomes a request with an empty
     * list, and that request comes back as a bean with invoiceType null. sellerPurchaserHashKey is
     * left unset on the new bean.
     */
    public static MsConfigBean convertFromMsConfigQueryRequest(MsConfigQueryRequest msConfigQueryRequest) {
        //create ConfigBean
        MsConfigBean result = new MsConfigBean();
        //ConfigId
        result.setConfigId(msConfigQueryRequest.getConfigId());
        //ConfigType
        result.setConfigType(null == msConfigQueryRequest.getConfigType() ? null : msConfigQueryRequest.getConfigType().intValue());
        //BusinessBillType
        result.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
        //Salesbill type
        result.setSalesbillType(msConfigQueryRequest.getSalesbillType());
        //Seller Group Id
        result.setSellerGroupId(msConfigQueryRequest.getSellerGroupId());
        //seller name
        result.setSellerName(msConfigQueryRequest.getSellerName());
        //seller taxno
        result.setSellerTaxNo(msConfigQueryRequest.getSellerTaxNo());
        //Seller NO
        result.setSellerNo(msConfigQueryRequest.getSellerNo());
        //purchaser group id
        result.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId());
        //purchaser name
        result.setPurchaserName(msConfigQueryRequest.getPurchaserName());
        //Purchaser taxno
        result.setPurchaserTaxNo(msConfigQueryRequest.getPurchaserTaxNo());
        //Buyer no
        result.setPurchaserNo(msConfigQueryRequest.getPurchaserNo());
        //set invoice type
        result.setInvoiceType(CollectionUtils.isEmpty(msConfigQueryRequest.getInvoiceType()) ? null : JsonUtils.writeObjectToJson(msConfigQueryRequest.getInvoiceType()));
        //config name
        result.setConfigName(msConfigQueryRequest.getConfigName());
        //md5
        result.setMd5(msConfigQueryRequest.getMd5());
        //ext1~
        result.setExt1(msConfigQueryRequest.getExt1());
        result.setExt2(msConfigQueryRequest.getExt2());
        result.setExt3(msConfigQueryRequest.getExt3());
        result.setExt4(msConfigQueryRequest.getExt4());
        result.setExt5(msConfigQueryRequest.getExt5());
        result.setExt6(msConfigQueryRequest.getExt6());
        result.setExt7(msConfigQueryRequest.getExt7());
        result.setExt8(msConfigQueryRequest.getExt8());
        result.setExt9(msConfigQueryRequest.getExt9());
        result.setExt10(msConfigQueryRequest.getExt10());
        result.setExt11(msConfigQueryRequest.getExt11());
        result.setExt12(msConfigQueryRequest.getExt12());
        result.setExt13(msConfigQueryRequest.getExt13());
        result.setExt14(msConfigQueryRequest.getExt14());
        result.setExt15(msConfigQueryRequest.getExt15());
        result.setExt16(msConfigQueryRequest.getExt16());
        result.setExt17(msConfigQueryRequest.getExt17());
        result.setExt18(msConfigQueryRequest.getExt18());
        result.setExt19(msConfigQueryRequest.getExt19());
        result.setExt20(msConfigQueryRequest.getExt20());
        result.setExt21(msConfigQueryRequest.getExt21());
        result.setExt22(msConfigQueryRequest.getExt22());
        result.setExt23(msConfigQueryRequest.getExt23());
        result.setExt24(msConfigQueryRequest.getExt24());
        result.setExt25(msConfigQueryRequest.getExt25());
        //set status
        result.setStatus(msConfigQueryRequest.getStatus());
        return result;
    }

    /**
     * Builds a new entity from a bean; msConfigBean must not be null. configType is narrowed with
     * byteValue, so only values from -128 to 127 are kept as they are: 300 would be stored as 44,
     * because 300 - 256 = 44. invoiceType stays as the bean's JSON text. Status is not copied by
     * this method, so a caller that needs it on the entity has to set it after the call.
     */
    public static CfgConfigEntity convertFromMsConfigBean(MsConfigBean msConfigBean) {
        //create config entity
        CfgConfigEntity result = new CfgConfigEntity();
        //configid
        result.setConfigId(msConfigBean.getConfigId());
        //configType
        result.setConfigType(null == msConfigBean.getConfigType() ? null : msConfigBean.getConfigType().byteValue());
        //businessbilltype
        result.setBusinessBillType(msConfigBean.getBusinessBillType());
        //salesbilltype
        result.setSalesbillType(msConfigBean.getSalesbillType());
        //sellergroupId
        result.setSellerGroupId(msConfigBean.getSellerGroupId());
        //sellername
        result.setSellerName(msConfigBean.getSellerName());
        //seller taxno
        result.setSellerTaxNo(msConfigBean.getSellerTaxNo());
        //Seller No
        result.setSellerNo(msConfigBean.getSellerNo());
        //purchaser groupId
        result.setPurchaserGroupId(msConfigBean.getPurchaserGroupId());
        //purchaser name
        result.setPurchaserName(msConfigBean.getPurchaserName());
        //buyer taxno
        result.setPurchaserTaxNo(msConfigBean.getPurchaserTaxNo());
        //Buyer NO
        result.setPurchaserNo(msConfigBean.getPurchaserNo());
        //sellerPurchaserHashKey
        result.setSellerPurchaserHashKey(msConfigBean.getSellerPurchaserHashKey());
        //config name
        result.setConfigName(msConfigBean.getConfigName());
        //md5
        result.setMd5(msConfigBean.getMd5());
        //InvoiceType
        result.setInvoiceType(msConfigBean.getInvoiceType());
        //ext param
        result.setExt1(msConfigBean.getExt1());
        // As in convertFromConfigEntity, the remaining ext fields copy straight across with no
        // conversion.
        result.setExt2(msConfigBean.getExt2());
        result.setExt3(msConfigBean.getExt3());
        result.setExt4(msConfigBean.getExt4());
        result.setExt5(msConfigBean.getExt5());
        result.setExt6(msConfigBean.getExt6());
        result.setExt7(msConfigBean.getExt7());
        result.setExt8(msConfigBean.getExt8());
        result.setExt9(msConfigBean.getExt9());
        result.setExt10(msConfigBean.getExt10());
        result.setExt11(msConfigBean.getExt11());
        result.setExt12(msConfigBean.getExt12());
        result.setExt13(msConfigBean.getExt13());
        result.setExt14(msConfigBean.getExt14());
        result.setExt15(msConfigBean.getExt15());
        result.setExt16(msConfigBean.getExt16());
        result.setExt17(msConfigBean.getExt17());
        result.setExt18(msConfigBean.getExt18());
        result.setExt19(msConfigBean.getExt19());
        result.setExt20(msConfigBean.getExt20());
        result.setExt21(msConfigBean.getExt21());
        result.setExt22(msConfigBean.getExt22());
        result.setExt23(msConfigBean.getExt23());
        result.setExt24(msConfigBean.getExt24());
        result.setExt25(msConfigBean.getExt25());

        return result;
    }
}
