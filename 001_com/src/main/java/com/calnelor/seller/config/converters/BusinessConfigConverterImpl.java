/*
 * Implements BusinessConfigConverter by hand with the injected Helper. It copies the JSON snapshot
 * and string fields, and parses the two type codes from text to integers.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.models.SellerBusinessConfig;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 接入业务配置数据转换
 */
@Component
public class BusinessConfigConverterImpl implements BusinessConfigConverter {

  private final Helper helper;

  @Autowired
  public BusinessConfigConverterImpl(Helper helper) {
    this.helper = helper;
  }

  @Override
  public CfgConfigInterfaceEntity toEntity(SellerBusinessConfig sellerBusinessConfig) {
    // A null source gives a null entity instead of an empty one.
    if ( sellerBusinessConfig == null ) {
      return null;
    }

    CfgConfigInterfaceEntity cfgConfigInterfaceEntity = new CfgConfigInterfaceEntity();

    cfgConfigInterfaceEntity.setOrigData( toJSONString( sellerBusinessConfig ) );
    cfgConfigInterfaceEntity.setSellerName( helper.stringNullToEmpty( sellerBusinessConfig.getSellerName() ) );
    cfgConfigInterfaceEntity.setSellerTaxNo( helper.stringNullToEmpty( sellerBusinessConfig.getSellerTaxNo() ) );
    cfgConfigInterfaceEntity.setPurchaserName( helper.stringNullToEmpty( sellerBusinessConfig.getPurchaserName() ) );
    cfgConfigInterfaceEntity.setPurchaserTaxNo( helper.stringNullToEmpty( sellerBusinessConfig.getPurchaserTaxNo() ) );
    cfgConfigInterfaceEntity.setConfigName( helper.stringNullToEmpty( sellerBusinessConfig.getConfigName() ) );
    if ( sellerBusinessConfig.getSellerOrgType() != null ) {
      // sellerOrgType is parsed only when non-null. "2" becomes 2, while a non-numeric value
      // throws NumberFormatException.
      cfgConfigInterfaceEntity.setSellerOrgType( Integer.parseInt( helper.stringNullToEmpty( sellerBusinessConfig.getSellerOrgType() ) ) );
    }
    if ( sellerBusinessConfig.getConfigType() != null ) {
      // configType is parsed directly, without the helper, and throws the same way on non-numeric
      // text.
      cfgConfigInterfaceEntity.setConfigType( Integer.parseInt( sellerBusinessConfig.getConfigType() ) );
    }
    // The two bill types are copied without conversion.
    cfgConfigInterfaceEntity.setBusinessBillType( sellerBusinessConfig.getBusinessBillType() );
    cfgConfigInterfaceEntity.setSalesbillType( sellerBusinessConfig.getSalesbillType() );

    return cfgConfigInterfaceEntity;
  }
}
