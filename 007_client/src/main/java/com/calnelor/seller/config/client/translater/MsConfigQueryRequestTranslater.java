/*
 * Converts a config query request between a form that carries user info and a plain form by
 * copying fields one at a time through getters and setters. Each of the two static methods builds
 * a new target object, reads the given source and returns the target. Neither keeps any state, so
 * they can be called in any order. The one rule beyond plain copying is that an empty
 * salesbillTypes collection reaches the target as null. The issuer fields are copied only by the
 * first method.
 */
package com.calnelor.seller.config.client.translater;

import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Holds only static conversion methods and no fields, so nothing is shared between calls.
 */
public class MsConfigQueryRequestTranslater {
    /**
     * Builds a new MsConfigQueryRequest from the given request; a null request throws
     * NullPointerException at the first getter call. Only the fields named below reach the target,
     * so a field added to either model also needs a line here.
     */
    public static MsConfigQueryRequest MsConfigQueryRequestWithUser2MsConfigQueryRequest(MsConfigQueryRequestWithUserInfo request) {
        MsConfigQueryRequest target = new MsConfigQueryRequest();
        target.setConfigId(request.getConfigId());
        target.setConfigType(request.getConfigType());
        // Each `x == null ? null : x` yields x in both branches, so these lines copy the value as
        // it is and a null source field stays null on the target.
        target.setBusinessBillType(request.getBusinessBillType() == null ? null : request.getBusinessBillType());
        target.setSalesbillType(request.getSalesbillType() == null ? null : request.getSalesbillType());
        // CollectionUtils.isEmpty is true for both null and an empty collection. An empty list
        // therefore becomes null on the target, while a list holding one type is passed to the
        // setter. Code reading the target cannot tell an omitted list from an empty one.
        target.setSalesbillTypes(CollectionUtils.isEmpty(request.getSalesbillTypes()) ? null : request.getSalesbillTypes());
        target.setSellerGroupId(request.getSellerGroupId() == null ? null : request.getSellerGroupId());
        target.setSellerName(request.getSellerName() == null ? null : request.getSellerName());
        target.setSellerTaxNo(request.getSellerTaxNo() == null ? null : request.getSellerTaxNo());
        target.setSellerNo(request.getSellerNo() == null ? null : request.getSellerNo());
        target.setPurchaserGroupId(request.getPurchaserGroupId() == null ? null : request.getPurchaserGroupId());
        target.setPurchaserName(request.getPurchaserName() == null ? null : request.getPurchaserName());
        target.setPurchaserTaxNo(request.getPurchaserTaxNo() == null ? null : request.getPurchaserTaxNo());
        target.setPurchaserNo(request.getPurchaserNo() == null ? null : request.getPurchaserNo());
        // Issuer group id, name, tax number and issuer number are set only in this direction; the
        // reverse method below does not copy them.
        target.setIssuerGroupId(request.getIssuerGroupId() == null ? null : request.getIssuerGroupId());
        target.setIssuerName(request.getIssuerName() == null ? null : request.getIssuerName());
        target.setIssuerTaxNo(request.getIssuerTaxNo() == null ? null : request.getIssuerTaxNo());
        target.setIssuerNo(request.getIssuerNo() == null ? null : request.getIssuerNo());
        target.setConfigName(request.getConfigName() == null ? null : request.getConfigName());
        target.setInvoiceType(request.getInvoiceType() == null ? null : request.getInvoiceType());
        // The org, tax invoice source and paging values are copied with no null check; this gives
        // the same result as the ternary form used for the other fields.
        target.setSysOrgId(request.getSysOrgId());
        target.setTaxInvoiceSource(request.getTaxInvoiceSource());
        target.setPageNo(request.getPageNo());
        target.setPageSize(request.getPageSize());
        target.setInvoiceType(request.getInvoiceType() == null ? null : request.getInvoiceType());
        target.setStatus(request.getStatus() == null ? null : request.getStatus());

        // The twenty-five extension fields are copied one by one by number, so a new extension
        // field needs a line here and in the reverse method.
        target.setExt1(request.getExt1() == null ? null : request.getExt1());
        target.setExt2(request.getExt2() == null ? null : request.getExt2());
        target.setExt3(request.getExt3() == null ? null : request.getExt3());
        target.setExt4(request.getExt4() == null ? null : request.getExt4());
        target.setExt5(request.getExt5() == null ? null : request.getExt5());
        target.setExt6(request.getExt6() == null ? null : request.getExt6());
        target.setExt7(request.getExt7() == null ? null : request.getExt7());
        target.setExt8(request.getExt8() == null ? null : request.getExt8());
        target.setExt9(request.getExt9() == null ? null : request.getExt9());
        target.setExt10(request.getExt10() == null ? null : request.getExt10());
        target.setExt11(request.getExt11() == null ? null : request.getExt11());
        target.setExt12(request.getExt12() == null ? null : request.getExt12());
        target.setExt13(request.getExt13() == null ? null : request.getExt13());
        target.setExt14(request.getExt14() == null ? null : request.getExt14());
        target.setExt15(request.getExt15() == null ? null : request.getExt15());
        target.setExt16(request.getExt16() == null ? null : request.getExt16());
        target.setExt17(request.getExt17() == null ? null : request.getExt17());
        target.setExt18(request.getExt18() == null ? null : request.getExt18());
        target.setExt19(request.getExt19() == null ? null : request.getExt19());
        target.setExt20(request.getExt20() == null ? null : request.getExt20());
        target.setExt21(request.getExt21() == null ? null : request.getExt21());
        target.setExt22(request.getExt22() == null ? null : request.getExt22());
        target.setExt23(request.getExt23() == null ? null : request.getExt23());
        target.setExt24(request.getExt24() == null ? null : request.getExt24());
        target.setExt25(request.getExt25() == null ? null : request.getExt25());
        // A new target is returned on each call; this method calls only getters on the source.
        return target;
    }

    /**
     * Builds a new MsConfigQueryRequestWithUserInfo from a plain request, mirroring the method
     * above except for the issuer fields. A round trip through both methods therefore ends with
     * issuer fields that were not copied from the original source. A null request throws
     * NullPointerException here as well.
     */
    public static MsConfigQueryRequestWithUserInfo msConfigQueryRequest2MsConfigQueryRequestWithUser(MsConfigQueryRequest request) {
        MsConfigQueryRequestWithUserInfo target = new MsConfigQueryRequestWithUserInfo();
        target.setConfigId(request.getConfigId());
        target.setConfigType(request.getConfigType());
        // Status is copied first in this direction, but because each setter touches its own field,
        // the order of these lines does not change the result.
        target.setStatus(request.getStatus() == null ? null : request.getStatus());
        target.setBusinessBillType(request.getBusinessBillType() == null ? null : request.getBusinessBillType());
        target.setSalesbillType(request.getSalesbillType() == null ? null : request.getSalesbillType());
        // Same empty-to-null rule as in the forward method: a null or empty salesbillTypes list is
        // stored as null on the target.
        target.setSalesbillTypes(CollectionUtils.isEmpty(request.getSalesbillTypes()) ? null : request.getSalesbillTypes());
        target.setSellerGroupId(request.getSellerGroupId() == null ? null : request.getSellerGroupId());
        target.setSellerName(request.getSellerName() == null ? null : request.getSellerName());
        target.setSellerTaxNo(request.getSellerTaxNo() == null ? null : request.getSellerTaxNo());
        target.setSellerNo(request.getSellerNo() == null ? null : request.getSellerNo());
        target.setPurchaserGroupId(request.getPurchaserGroupId() == null ? null : request.getPurchaserGroupId());
        target.setPurchaserName(request.getPurchaserName() == null ? null : request.getPurchaserName());
        target.setPurchaserTaxNo(request.getPurchaserTaxNo() == null ? null : request.getPurchaserTaxNo());
        target.setPurchaserNo(request.getPurchaserNo() == null ? null : request.getPurchaserNo());
        target.setConfigName(request.getConfigName() == null ? null : request.getConfigName());
        target.setInvoiceType(request.getInvoiceType() == null ? null : request.getInvoiceType());
        // As in the forward method, these four values are copied without the null-check form; the
        // outcome is the same either way.
        target.setSysOrgId(request.getSysOrgId());
        target.setTaxInvoiceSource(request.getTaxInvoiceSource());
        target.setPageNo(request.getPageNo());
        target.setPageSize(request.getPageSize());

        // Extension fields 1 to 25 are copied in the same order as in the forward method, so keep
        // the two lists in step when adding or removing one.
        target.setExt1(request.getExt1() == null ? null : request.getExt1());
        target.setExt2(request.getExt2() == null ? null : request.getExt2());
        target.setExt3(request.getExt3() == null ? null : request.getExt3());
        target.setExt4(request.getExt4() == null ? null : request.getExt4());
        target.setExt5(request.getExt5() == null ? null : request.getExt5());
        target.setExt6(request.getExt6() == null ? null : request.getExt6());
        target.setExt7(request.getExt7() == null ? null : request.getExt7());
        target.setExt8(request.getExt8() == null ? null : request.getExt8());
        target.setExt9(request.getExt9() == null ? null : request.getExt9());
        target.setExt10(request.getExt10() == null ? null : request.getExt10());
        target.setExt11(request.getExt11() == null ? null : request.getExt11());
        target.setExt12(request.getExt12() == null ? null : request.getExt12());
        target.setExt13(request.getExt13() == null ? null : request.getExt13());
        target.setExt14(request.getExt14() == null ? null : request.getExt14());
        target.setExt15(request.getExt15() == null ? null : request.getExt15());
        target.setExt16(request.getExt16() == null ? null : request.getExt16());
        target.setExt17(request.getExt17() == null ? null : request.getExt17());
        target.setExt18(request.getExt18() == null ? null : request.getExt18());
        target.setExt19(request.getExt19() == null ? null : request.getExt19());
        target.setExt20(request.getExt20() == null ? null : request.getExt20());
        target.setExt21(request.getExt21() == null ? null : request.getExt21());
        target.setExt22(request.getExt22() == null ? null : request.getExt22());
        target.setExt23(request.getExt23() == null ? null : request.getExt23());
        target.setExt24(request.getExt24() == null ? null : request.getExt24());
        target.setExt25(request.getExt25() == null ? null : request.getExt25());
        // Returns the newly built object; the issuer fields keep whatever value the target's
        // constructor gave them.
        return target;
    }
}
