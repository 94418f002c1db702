/*
 * Implements the company and device mappings as a Spring component. Each list method allocates a
 * list of the same size and converts every element with the matching single-object method, so a
 * null list gives null and a null element becomes a null entry. Device strings go through the
 * injected Helper.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceInfo;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.seller.config.model.CompanyData;
import com.calnelor.seller.config.model.DeviceData;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonConverterImpl implements CommonConverter {

  private final Helper helper;

  @Autowired
  public CommonConverterImpl(Helper helper) {
    this.helper = helper;
  }

  @Override
  public List<CompanyData> convert(List<OrgData> list) {
    // Null input returns null, not an empty list, while an empty list returns a new empty list.
    if ( list == null ) {
      return null;
    }

    List<CompanyData> list1 = new ArrayList<CompanyData>( list.size() );
    for ( OrgData orgData : list ) {
      list1.add( convert( orgData ) );
    }

    return list1;
  }

  @Override
  public CompanyData convert(OrgData orgData) {
    if ( orgData == null ) {
      return null;
    }

    CompanyData companyData = new CompanyData();

    companyData.setName( orgData.getCompanyName() );
    companyData.setTaxNo( orgData.getTaxNum() );
    // Ids are set only when non-null, so a null source id leaves the target's initial value in
    // place.
    if ( orgData.getOrgId() != null ) {
      companyData.setOrganizationId( orgData.getOrgId() );
    }
    if ( orgData.getTenantId() != null ) {
      companyData.setGroupId( orgData.getTenantId() );
    }
    // companyId has no declared mapping and is copied because the property names match.
    if ( orgData.getCompanyId() != null ) {
      companyData.setCompanyId( orgData.getCompanyId() );
    }

    return companyData;
  }

  @Override
  public List<DeviceData> convertDevice(List<DeviceInfo> list) {
    if ( list == null ) {
      return null;
    }

    List<DeviceData> list1 = new ArrayList<DeviceData>( list.size() );
    for ( DeviceInfo deviceInfo : list ) {
      list1.add( convertDevice( deviceInfo ) );
    }

    return list1;
  }

  @Override
  public DeviceData convertDevice(DeviceInfo deviceInfo) {
    if ( deviceInfo == null ) {
      return null;
    }

    DeviceData deviceData = new DeviceData();

    // Every device string, including the nested machine number, is passed through the helper's
    // stringNullToEmpty before it is set.
    deviceData.setDeviceNo( helper.stringNullToEmpty( deviceInfo.getDeviceNo() ) );
    deviceData.setDeviceName( helper.stringNullToEmpty( deviceInfo.getDeviceName() ) );
    deviceData.setDeviceType( helper.stringNullToEmpty( deviceInfo.getDeviceType() ) );
    // If the nested tax device info or its machine number is missing, the helper receives null.
    deviceData.setMachineNo( helper.stringNullToEmpty( infoTaxDeviceInfoTaxDeviceMachineNo( deviceInfo ) ) );
    deviceData.setDeviceUn( helper.stringNullToEmpty( deviceInfo.getDeviceUn() ) );

    return deviceData;
  }

  /**
   * Walks deviceInfo, then taxDeviceInfo, then taxDeviceMachineNo, returning null at the first
   * missing link instead of throwing.
   */
  private String infoTaxDeviceInfoTaxDeviceMachineNo(DeviceInfo deviceInfo) {
    if ( deviceInfo == null ) {
      return null;
    }
    TaxDeviceInfo taxDeviceInfo = deviceInfo.getTaxDeviceInfo();
    if ( taxDeviceInfo == null ) {
      return null;
    }
    String taxDeviceMachineNo = taxDeviceInfo.getTaxDeviceMachineNo();
    if ( taxDeviceMachineNo == null ) {
      return null;
    }
    return taxDeviceMachineNo;
  }
}
