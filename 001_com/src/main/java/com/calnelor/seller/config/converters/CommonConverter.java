/*
 * Declares MapStruct mappings, with Spring-bean implementations, for organization data, tax
 * devices and configuration export models. The list methods map each element with the matching
 * single-item method where one is declared. The export methods have no mapping rules of their own,
 * so fields are paired by name.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.models.CompanyData;
import com.calnelor.seller.config.models.DeviceData;
import com.calnelor.seller.config.models.ExportImportInvoiceAgentModel;
import com.calnelor.seller.config.models.ExportInvoiceAgentModel;
import com.calnelor.seller.config.models.ExportInvoiceTitleModel;
import com.calnelor.seller.config.models.ExportSplitModel;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Bean映射
 */
@Mapper(componentModel = "spring",
    uses = {Helper.class})
public interface CommonConverter {

  // Each OrgData element goes through the single-item convert below, in list order.
  List<CompanyData> convert(List<OrgData> source);

  // Organization fields are renamed: company name to name, taxNum to taxNo, orgId to
  // organizationId and tenantId to groupId.
  @Mappings({
      @Mapping(target = "name", source = "companyName"),
      @Mapping(target = "taxNo", source = "taxNum"),
      @Mapping(target = "organizationId", source = "orgId"),
      @Mapping(target = "groupId", source = "tenantId")
  })
  CompanyData convert(OrgData source);

  // Each DeviceInfo element is mapped through the single-item convertDevice below.
  List<DeviceData> convertDevice(List<DeviceInfo> source);

  // Five device strings pass through the helper method named "String_NullToEmpty". machineNo is
  // read from the nested taxDeviceInfo.taxDeviceMachineNo instead of a same-named field.
  @Mappings({
      @Mapping(target = "deviceNo", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "deviceName", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "deviceType", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "machineNo", source = "taxDeviceInfo.taxDeviceMachineNo", qualifiedByName = {"helper", "String_NullToEmpty"}),
      @Mapping(target = "deviceUn", qualifiedByName = {"helper", "String_NullToEmpty"}),
  })
  DeviceData convertDevice(DeviceInfo source);

  /**
   * 设置价税合计类对像映射
   *
   * @param source msConfigBeanList
   * @return List<ExportInvoiceTitleModel> invoiceTitleModels
   */
  List<ExportInvoiceTitleModel> convertToExportInvoiceTitleModel(List<MsConfigBean> source);

  /**
   * 设置代开类对象映射
   *
   * @param source msConfigBeanList
   * @return List<ExportInvoiceAgentModel> msConfigBeanResult
   */
  List<ExportInvoiceAgentModel> convertToExportInvoiceAgentModel(List<MsConfigBean> source);

  /**
   * 导入设置的代开对象映射
   *
   * @param source msConfigList
   * @return List<ExportImportInvoiceAgentModel> modelList
   */
  List<ExportImportInvoiceAgentModel> convertToExportImportInvoiceAgentModel(List<MsConfigBean> source);

  /**
   * 导入设置的拆分对象映射
   *
   * @param source msConfigList
   * @return List<ExportSplitModel> modelList
   */
  List<ExportSplitModel> convertToExportImportSplitModel(List<MsConfigBean> source);

  /**
   * 导出设置时拆分表对象映射
   *
   * @param source msConfigList
   * @return List<ExportSplitModel> modelList
   */
  List<ExportSplitModel> convertToExportSplitModel(List<MsConfigBean> source);
}
