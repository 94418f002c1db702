/*
 * Implements SystemConfigMapper by building a ConfigRequestModel from an invoice entity, copying
 * bill types, seller and purchaser identity, status and the ext1 to ext25 slots field by field. It
 * is registered as a Spring component, so it can be injected wherever SystemConfigMapper is
 * requested. No conversion or validation happens, and values and nulls are passed across
 * unchanged.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import org.springframework.stereotype.Component;

@Component
public class SystemConfigMapperImpl implements SystemConfigMapper {

  @Override
  public ConfigRequestModel invoiceToConfigRequest(InvSellerInvoiceEntity entity) {
    // A null entity gives null rather than an empty model.
    if (entity == null) {
      return null;
    }

    // Only the properties set below are filled; any other ConfigRequestModel property keeps
    // whatever a new instance holds.
    ConfigRequestModel configRequestModel = new ConfigRequestModel();

    // The entity's billType lands in salesbillType, matching the @Mapping on the interface, while
    // businessBillType keeps its own name.
    configRequestModel.setSalesbillType(entity.getBillType());
    configRequestModel.setBusinessBillType(entity.getBusinessBillType());
    configRequestModel.setSellerGroupId(entity.getSellerGroupId());
    configRequestModel.setSellerName(entity.getSellerName());
    configRequestModel.setSellerTaxNo(entity.getSellerTaxNo());
    configRequestModel.setSellerNo(entity.getSellerNo());
    configRequestModel.setPurchaserGroupId(entity.getPurchaserGroupId());
    configRequestModel.setPurchaserName(entity.getPurchaserName());
    configRequestModel.setPurchaserTaxNo(entity.getPurchaserTaxNo());
    configRequestModel.setPurchaserNo(entity.getPurchaserNo());
    configRequestModel.setStatus(entity.getStatus());
    // The ext slots map one to one by number, ext1 to ext1 through ext25 to ext25.
    configRequestModel.setExt1(entity.getExt1());
    configRequestModel.setExt2(entity.getExt2());
    configRequestModel.setExt3(entity.getExt3());
    configRequestModel.setExt4(entity.getExt4());
    configRequestModel.setExt5(entity.getExt5());
    configRequestModel.setExt6(entity.getExt6());
    configRequestModel.setExt7(entity.getExt7());
    configRequestModel.setExt8(entity.getExt8());
    configRequestModel.setExt9(entity.getExt9());
    configRequestModel.setExt10(entity.getExt10());
    configRequestModel.setExt11(entity.getExt11());
    configRequestModel.setExt12(entity.getExt12());
    configRequestModel.setExt13(entity.getExt13());
    configRequestModel.setExt14(entity.getExt14());
    configRequestModel.setExt15(entity.getExt15());
    configRequestModel.setExt16(entity.getExt16());
    configRequestModel.setExt17(entity.getExt17());
    configRequestModel.setExt18(entity.getExt18());
    configRequestModel.setExt19(entity.getExt19());
    configRequestModel.setExt20(entity.getExt20());
    configRequestModel.setExt21(entity.getExt21());
    configRequestModel.setExt22(entity.getExt22());
    configRequestModel.setExt23(entity.getExt23());
    configRequestModel.setExt24(entity.getExt24());
    configRequestModel.setExt25(entity.getExt25());

    return configRequestModel;
  }
}
