/*
 * Builds a fresh vehicle-info entity from a Vehicle by copying each getter into the matching
 * setter, following the renames declared on the interface.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.entity.Vehicle;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;

import org.springframework.stereotype.Component;

@Component
public class VehicleMapperImpl  implements VehicleMapper {

  @Override
  public InvSellerInvoiceVehicleInfoEntity toEntity(Vehicle vehicle) {
    // A null vehicle yields null, not an empty entity, so callers must handle a null result before
    // persisting.
    if ( vehicle == null ) {
      return null;
    }
    InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = new InvSellerInvoiceVehicleInfoEntity();
    // The seller number is stored as the store number and the purchaser id as the identification
    // id; these are the only renamed properties.
    invSellerInvoiceVehicleInfoEntity.setStoreNo( vehicle.getSellerNo() );
    invSellerInvoiceVehicleInfoEntity.setIdentificationId( vehicle.getPurchaserId() );
    // Every remaining value is assigned unchanged under the same name, with no defaulting or
    // validation, so null source fields stay null; a Vehicle property not listed here is not
    // carried over.
    invSellerInvoiceVehicleInfoEntity.setInvoiceId( vehicle.getInvoiceId() );
    invSellerInvoiceVehicleInfoEntity.setManufacturerName( vehicle.getManufacturerName() );
    invSellerInvoiceVehicleInfoEntity.setVehicleType( vehicle.getVehicleType() );
    invSellerInvoiceVehicleInfoEntity.setVehicleBrand( vehicle.getVehicleBrand() );
    invSellerInvoiceVehicleInfoEntity.setProductionArea( vehicle.getProductionArea() );
    invSellerInvoiceVehicleInfoEntity.setCertificationNo( vehicle.getCertificationNo() );
    invSellerInvoiceVehicleInfoEntity.setImportCertificateNo( vehicle.getImportCertificateNo() );
    invSellerInvoiceVehicleInfoEntity.setCommodityInspectionNo( vehicle.getCommodityInspectionNo() );
    invSellerInvoiceVehicleInfoEntity.setEngineNo( vehicle.getEngineNo() );
    invSellerInvoiceVehicleInfoEntity.setVehicleNo( vehicle.getVehicleNo() );
    invSellerInvoiceVehicleInfoEntity.setTonnage( vehicle.getTonnage() );
    invSellerInvoiceVehicleInfoEntity.setMaxCapacity( vehicle.getMaxCapacity() );
    invSellerInvoiceVehicleInfoEntity.setTaxPaidProof( vehicle.getTaxPaidProof() );
    invSellerInvoiceVehicleInfoEntity.setVehicleSellerTel( vehicle.getVehicleSellerTel() );
    invSellerInvoiceVehicleInfoEntity.setChargeTaxAuthorityName( vehicle.getChargeTaxAuthorityName() );
    invSellerInvoiceVehicleInfoEntity.setChargeTaxAuthorityCode( vehicle.getChargeTaxAuthorityCode() );
    return invSellerInvoiceVehicleInfoEntity;
  }
}
