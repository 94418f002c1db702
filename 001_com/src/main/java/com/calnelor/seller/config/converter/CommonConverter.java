/*
 * Declares MapStruct mappings from user-center organisation data to company data and from
 * device-service device info to device data, each for single objects and for lists. Helper is
 * listed in uses so the device string fields can be routed through its qualified method.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.seller.config.model.CompanyData;
import com.calnelor.seller.config.model.DeviceData;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring",uses = {
    Helper.class
})
public interface CommonConverter {

  List<CompanyData> convert(List<OrgData> list);
  // Renames companyName, taxNum, orgId and tenantId; other properties with matching names map
  // automatically.
  @Mappings({
      @Mapping(target = "name",source = "companyName"),
      @Mapping(target = "taxNo",source = "taxNum"),
      @Mapping(target = "organizationId",source = "orgId"),
      @Mapping(target = "groupId",source = "tenantId")
  })
  CompanyData convert(OrgData orgData);


  List<DeviceData> convertDevice(List<DeviceInfo> list);
  @Mappings({
      // Each listed string passes through the helper method qualified as String_NullToEmpty, and
      // machineNo is read from the nested tax device info.
      @Mapping(target = "deviceNo",qualifiedByName = {"helper","String_NullToEmpty"}),
      @Mapping(target = "deviceName",qualifiedByName = {"helper","String_NullToEmpty"}),
      @Mapping(target = "deviceType",qualifiedByName = {"helper","String_NullToEmpty"}),
      @Mapping(target = "machineNo",source = "taxDeviceInfo.taxDeviceMachineNo",qualifiedByName = {"helper","String_NullToEmpty"}),
      @Mapping(target = "deviceUn",qualifiedByName = {"helper","String_NullToEmpty"})
  })
  DeviceData convertDevice(DeviceInfo deviceInfo);

}
