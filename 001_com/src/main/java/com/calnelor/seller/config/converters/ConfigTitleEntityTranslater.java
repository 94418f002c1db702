/*
 * Copies the seller details of an invoice title between the stored title row and its DTO. Reading
 * builds a new DTO and tolerates a missing row. Writing fills an entity in place and stores absent
 * contact details as empty strings.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleEntity;

public class ConfigTitleEntityTranslater {
    public static InvoiceTitleDTO convertFromConfigEntity(CfgConfigInvoiceTitleEntity titleEntity){
        // A missing row yields a null DTO instead of an empty one.
        if(null == titleEntity){
            return null;
        }
        InvoiceTitleDTO target = new InvoiceTitleDTO();
        target.setSellerGroupId(titleEntity.getSellerGroupId());
        target.setSellerAddress(titleEntity.getSellerAddress());
        target.setSellerBankAccount(titleEntity.getSellerBankAccount());
        target.setSellerBankName(titleEntity.getSellerBankName());
        target.setSellerName(titleEntity.getSellerName());
        target.setSellerTaxNo(titleEntity.getSellerTaxNo());
        target.setSellerTel(titleEntity.getSellerTel());
        target.setStatus(titleEntity.getStatus());
        target.setTitleId(titleEntity.getTitleId());
        return target;
    }

    /**
     * Writes the seller fields into the passed entity in place; its status and titleId are left as
     * they were, and titleDTO must not be null.
     */
    public static void dtoConvertEntity(InvoiceTitleDTO titleDTO,CfgConfigInvoiceTitleEntity titleEntity){
        if(titleEntity == null){
            titleEntity = new CfgConfigInvoiceTitleEntity();
        }

        titleEntity.setSellerGroupId(titleDTO.getSellerGroupId());
        // A null address, bank account, bank name or phone is stored as an empty string, while a
        // null seller name or tax number passes through as null.
        titleEntity.setSellerAddress(titleDTO.getSellerAddress() == null ? "" : titleDTO.getSellerAddress());
        titleEntity.setSellerBankAccount(titleDTO.getSellerBankAccount() == null ? "" : titleDTO.getSellerBankAccount());
        titleEntity.setSellerBankName(titleDTO.getSellerBankName() == null ? "" : titleDTO.getSellerBankName());
        titleEntity.setSellerTel(titleDTO.getSellerTel() == null ? "" : titleDTO.getSellerTel());
        titleEntity.setSellerName(titleDTO.getSellerName());
        titleEntity.setSellerTaxNo(titleDTO.getSellerTaxNo());
    }
}
