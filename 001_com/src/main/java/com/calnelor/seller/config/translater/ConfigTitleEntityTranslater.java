/*
 * Maps invoice title data between the stored CfgConfigInvoiceTitleEntity and InvoiceTitleDTO.
 * Reading copies every field, while writing fills an entity with the DTO's seller fields and turns
 * null address, bank and phone values into empty strings.
 */
package com.calnelor.seller.config.translater;

import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleEntity;

public class ConfigTitleEntityTranslater {

    /**
     * A null entity gives null; otherwise status and titleId are copied along with the seller
     * fields.
     */
    public static InvoiceTitleDTO convertFromConfigEntity(CfgConfigInvoiceTitleEntity titleEntity) {
        if (null == titleEntity) {
            return null;
        }

        //create result
        InvoiceTitleDTO result = new InvoiceTitleDTO();

        //group id
        result.setSellerGroupId(titleEntity.getSellerGroupId());
        //address
        result.setSellerAddress(titleEntity.getSellerAddress());
        //bank account
        result.setSellerBankAccount(titleEntity.getSellerBankAccount());
        //bankName
        result.setSellerBankName(titleEntity.getSellerBankName());
        //seller name
        result.setSellerName(titleEntity.getSellerName());
        //seller taxno
        result.setSellerTaxNo(titleEntity.getSellerTaxNo());
        //seller tel
        result.setSellerTel(titleEntity.getSellerTel());
        //Status
        result.setStatus(titleEntity.getStatus());
        //titleid
        result.setTitleId(titleEntity.getTitleId());


        return result;
    }

    /**
     * Fills the given entity in place and returns nothing; titleDTO must not be null. Status and
     * titleId are not written. Seller name and tax number keep any null, while the address, bank
     * account, bank name and phone replace null with "".
     */
    public static void dtoConvertEntity(InvoiceTitleDTO titleDTO, CfgConfigInvoiceTitleEntity titleEntity) {
        if (titleEntity == null) {
            titleEntity = new CfgConfigInvoiceTitleEntity();
        }
        //group id
        titleEntity.setSellerGroupId(titleDTO.getSellerGroupId());
        //address
        titleEntity.setSellerAddress(titleDTO.getSellerAddress() == null ? "" : titleDTO.getSellerAddress());//处理空数据
        //bank account
        titleEntity.setSellerBankAccount(titleDTO.getSellerBankAccount() == null ? "" : titleDTO.getSellerBankAccount());
        //bankName
        titleEntity.setSellerBankName(titleDTO.getSellerBankName() == null ? "" : titleDTO.getSellerBankName());

        //seller tel
        titleEntity.setSellerTel(titleDTO.getSellerTel() == null ? "" : titleDTO.getSellerTel());
        //seller name
        titleEntity.setSellerName(titleDTO.getSellerName());
        //seller taxno
        titleEntity.setSellerTaxNo(titleDTO.getSellerTaxNo());
    }
}
