/*
 * Resolves a system-configuration result for a seller invoice through the shared
 * ConfigMatchParser. getReferenceBeanFromInvoiceAndConfigName builds an MsConfigBean from an
 * invoice and a config name, which is the kind of bean getOptimalConfig takes as its reference.
 * getOptimalConfig then hands that reference, the candidate list and a new SystemConfigParser to
 * configMatch and returns the outcome typed as SystemConfigInfo.
 */
package com.calnelor.seller.invoice.parser;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.matchparser.ConfigMatchParser;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring component whose only state is the injected configMatchParser, so a single instance can
 * serve every call. If the class is created with new instead, that field stays null and
 * getOptimalConfig throws NullPointerException.
 */
@Component
public class SystemConfigMatchParser {
    @Autowired
    private ConfigMatchParser configMatchParser;

    /**
     * Creates a fresh SystemConfigParser on each call instead of keeping one in a field. A null
     * result from configMatch passes through the cast unchanged, while a non-null result of any
     * other type throws ClassCastException.
     */
    public SystemConfigInfo getOptimalConfig(List<MsConfigBean> msConfigBeanList,MsConfigBean referenceBean){
        SystemConfigInfo systemConfigInfo = (SystemConfigInfo) configMatchParser.configMatch(msConfigBeanList,referenceBean,new SystemConfigParser());
        return systemConfigInfo;
    }

    /**
     * inv must not be null, because its getters are called immediately. Values are copied
     * one-to-one, so null fields on the invoice stay null on the reference.
     */
    public MsConfigBean getReferenceBeanFromInvoiceAndConfigName(InvSellerInvoiceEntity inv,String configName){
        MsConfigBean referenceBean = new MsConfigBean();
        referenceBean.setSellerNo(inv.getSellerNo());
        referenceBean.setSellerGroupId(inv.getSellerGroupId());
        referenceBean.setSellerTaxNo(inv.getSellerTaxNo());
        referenceBean.setSellerName(inv.getSellerName());

        referenceBean.setPurchaserNo(inv.getPurchaserNo());
        referenceBean.setPurchaserGroupId(inv.getPurchaserGroupId());
        referenceBean.setPurchaserTaxNo(inv.getPurchaserTaxNo());
        referenceBean.setPurchaserName(inv.getPurchaserName());

        // The invoice's billType is stored under salesbillType. The names differ, but the value is
        // the same.
        referenceBean.setSalesbillType(inv.getBillType());
        referenceBean.setBusinessBillType(inv.getBusinessBillType());
        referenceBean.setConfigName(configName);
        // configType is always set to the SYS_CONFIG_TYPE constant, whatever the invoice holds.
        // configName is the only value that comes from the caller rather than from inv.
        referenceBean.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
        referenceBean.setInvoiceType(inv.getInvoiceType());
        referenceBean.setExt1(inv.getExt1());
        referenceBean.setExt2(inv.getExt2());
        referenceBean.setExt3(inv.getExt3());
        referenceBean.setExt4(inv.getExt4());
        referenceBean.setExt5(inv.getExt5());
        referenceBean.setExt6(inv.getExt6());
        referenceBean.setExt7(inv.getExt7());
        referenceBean.setExt8(inv.getExt8());
        referenceBean.setExt9(inv.getExt9());
        referenceBean.setExt10(inv.getExt10());
        referenceBean.setExt11(inv.getExt11());
        referenceBean.setExt12(inv.getExt12());
        referenceBean.setExt13(inv.getExt13());
        referenceBean.setExt14(inv.getExt14());
        referenceBean.setExt15(inv.getExt15());
        referenceBean.setExt16(inv.getExt16());
        referenceBean.setExt17(inv.getExt17());
        referenceBean.setExt18(inv.getExt18());
        referenceBean.setExt19(inv.getExt19());
        referenceBean.setExt20(inv.getExt20());
        referenceBean.setExt21(inv.getExt21());
        referenceBean.setExt22(inv.getExt22());
        referenceBean.setExt23(inv.getExt23());
        referenceBean.setExt24(inv.getExt24());
        referenceBean.setExt25(inv.getExt25());

        return referenceBean;

    }
}
