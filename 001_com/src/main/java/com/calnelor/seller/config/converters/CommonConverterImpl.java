/*
 * Converts organization records, device records and configuration beans into the seller-config
 * models CompanyData, DeviceData and the export models. Each list method returns null for a null
 * list and otherwise fills a presized ArrayList by passing each element, in order, to a
 * single-item method, so a null element becomes a null entry. Only device conversion uses the
 * injected Helper, passing every string field through stringNullToEmpty; the other conversions
 * copy values straight across, so nulls stay null. Apart from that helper the class holds no
 * state.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceInfo;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.models.CompanyData;
import com.calnelor.seller.config.models.DeviceData;
import com.calnelor.seller.config.models.ExportImportInvoiceAgentModel;
import com.calnelor.seller.config.models.ExportInvoiceAgentModel;
import com.calnelor.seller.config.models.ExportInvoiceTitleModel;
import com.calnelor.seller.config.models.ExportSplitModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonConverterImpl implements CommonConverter {

  /**
   * Set once through the constructor and read only by convertDevice(DeviceInfo).
   */
  private final Helper helper;

  @Autowired
  public CommonConverterImpl(Helper helper) {
    this.helper = helper;
  }

  @Override
  public List<CompanyData> convert(List<OrgData> list) {
    // A null input gives null, not an empty list, so callers must check; an empty input gives an
    // empty list.
    if (list == null) {
      return null;
    }

    // Presized to the input size: there is exactly one output per input, in the same order.
    List<CompanyData> list1 = new ArrayList<>(list.size());
    Iterator<OrgData> iterator = list.iterator();

    while(iterator.hasNext()) {
      OrgData orgData = iterator.next();
      // Calls the single-item overload, which returns null for a null element, so the result can
      // contain null entries.
      list1.add(this.convert(orgData));
    }

    return list1;
  }

  @Override
  public CompanyData convert(OrgData data) {
    if (data == null) {
      return null;
    } else {
      CompanyData companyData = new CompanyData();
      // Name and tax number are copied even when null, unlike the id fields below.
      companyData.setName(data.getCompanyName());
      companyData.setTaxNo(data.getTaxNum());
      // Each id is written only when the source is non-null, so CompanyData keeps its own initial
      // value for a missing id; for example, orgId null and tenantId 7 gives groupId 7 with
      // organizationId untouched.
      if (data.getOrgId() != null) {
        companyData.setOrganizationId(data.getOrgId());
      }

      if (data.getTenantId() != null) {
        // The source and target names differ: tenantId feeds groupId and orgId feeds
        // organizationId.
        companyData.setGroupId(data.getTenantId());
      }

      if (data.getCompanyId() != null) {
        companyData.setCompanyId(data.getCompanyId());
      }

      return companyData;
    }
  }

  @Override
  public List<DeviceData> convertDevice(List<DeviceInfo> list) {
    // Same null and empty rules as the OrgData list conversion.
    if (list == null) {
      return null;
    } else {
      List<DeviceData> list1 = new ArrayList<>(list.size());
      Iterator<DeviceInfo> iterator = list.iterator();

      while(iterator.hasNext()) {
        DeviceInfo deviceInfo = iterator.next();
        // Null DeviceInfo elements come back as null entries.
        list1.add(this.convertDevice(deviceInfo));
      }

      return list1;
    }
  }

  @Override
  public DeviceData convertDevice(DeviceInfo info) {
    if (info == null) {
      return null;
    } else {
      DeviceData deviceData = new DeviceData();
      // Every DeviceData string goes through helper.stringNullToEmpty, which is the only place in
      // this class where source strings are not copied as they are.
      deviceData.setDeviceNo(this.helper.stringNullToEmpty(info.getDeviceNo()));
      deviceData.setDeviceName(this.helper.stringNullToEmpty(info.getDeviceName()));
      deviceData.setDeviceType(this.helper.stringNullToEmpty(info.getDeviceType()));
      // The machine number is nested in TaxDeviceInfo; the private lookup returns null when that
      // object is absent, and the value then goes through the helper like the other fields.
      deviceData.setMachineNo(this.helper.stringNullToEmpty(this.infoTaxDeviceInfoTaxDeviceMachineNo(info)));
      deviceData.setDeviceUn(this.helper.stringNullToEmpty(info.getDeviceUn()));
      return deviceData;
    }
  }

  /**
   * Null in gives null; each bean maps through msConfigBeanToExportInvoiceTitleModel.
   */
  @Override
  public List<ExportInvoiceTitleModel> convertToExportInvoiceTitleModel(List<MsConfigBean> itemDTOList) {
    if (itemDTOList == null) {
      return null;
    } else {
      List<ExportInvoiceTitleModel> list = new ArrayList<>(itemDTOList.size());
      Iterator<MsConfigBean> iterator = itemDTOList.iterator();

      while(iterator.hasNext()) {
        MsConfigBean msConfigBean = iterator.next();
        list.add(this.msConfigBeanToExportInvoiceTitleModel(msConfigBean));
      }

      return list;
    }
  }

  /**
   * Null in gives null; each bean maps through msConfigBeanToExportInvoiceAgentModel.
   */
  @Override
  public List<ExportInvoiceAgentModel> convertToExportInvoiceAgentModel(List<MsConfigBean> itemDTOList) {
    if (itemDTOList == null) {
      return null;
    } else {
      List<ExportInvoiceAgentModel> list = new ArrayList<>(itemDTOList.size());
      Iterator<MsConfigBean> iterator = itemDTOList.iterator();

      while(iterator.hasNext()) {
        MsConfigBean msConfigBean = iterator.next();
        list.add(this.msConfigBeanToExportInvoiceAgentModel(msConfigBean));
      }

      return list;
    }
  }

  /**
   * Null in gives null; each bean maps through msConfigBeanToExportImportInvoiceAgentModel.
   */
  @Override
  public List<ExportImportInvoiceAgentModel> convertToExportImportInvoiceAgentModel(List<MsConfigBean> itemDTOList) {
    if (itemDTOList == null) {
      return null;
    } else {
      List<ExportImportInvoiceAgentModel> list = new ArrayList<>(itemDTOList.size());
      Iterator<MsConfigBean> iterator = itemDTOList.iterator();

      while(iterator.hasNext()) {
        MsConfigBean msConfigBean = iterator.next();
        list.add(this.msConfigBeanToExportImportInvoiceAgentModel(msConfigBean));
      }

      return list;
    }
  }

  /**
   * Gives the same result as convertToExportSplitModel: both map each bean through
   * msConfigBeanToExportSplitModel, so a change to that method changes both.
   */
  @Override
  public List<ExportSplitModel> convertToExportImportSplitModel(List<MsConfigBean> itemDTOList) {
    if (itemDTOList == null) {
      return null;
    } else {
      List<ExportSplitModel> list = new ArrayList<>(itemDTOList.size());
      Iterator<MsConfigBean> iterator = itemDTOList.iterator();

      while(iterator.hasNext()) {
        MsConfigBean msConfigBean = iterator.next();
        list.add(this.msConfigBeanToExportSplitModel(msConfigBean));
      }

      return list;
    }
  }

  /**
   * Null in gives null; each bean maps through msConfigBeanToExportSplitModel.
   */
  @Override
  public List<ExportSplitModel> convertToExportSplitModel(List<MsConfigBean> itemDTOList) {
    if (itemDTOList == null) {
      return null;
    } else {
      List<ExportSplitModel> list = new ArrayList<>(itemDTOList.size());
      Iterator<MsConfigBean> iterator = itemDTOList.iterator();

      while(iterator.hasNext()) {
        MsConfigBean msConfigBean = iterator.next();
        list.add(this.msConfigBeanToExportSplitModel(msConfigBean));
      }

      return list;
    }
  }

  /**
   * Walks DeviceInfo, then TaxDeviceInfo, then the machine number, and returns null as soon as any
   * link is null rather than throwing.
   */
  private String infoTaxDeviceInfoTaxDeviceMachineNo(DeviceInfo deviceInfo) {
    if (deviceInfo == null) {
      return null;
    } else {
      TaxDeviceInfo taxDeviceInfo = deviceInfo.getTaxDeviceInfo();
      if (taxDeviceInfo == null) {
        return null;
      } else {
        String taxDeviceMachineNo = taxDeviceInfo.getTaxDeviceMachineNo();
        return taxDeviceMachineNo == null ? null : taxDeviceMachineNo;
      }
    }
  }

  /**
   * Copies eight fields: the seller and purchaser names and tax numbers, the two bill types,
   * seller org type and config name; a null bean gives null.
   */
  protected ExportInvoiceTitleModel msConfigBeanToExportInvoiceTitleModel(MsConfigBean msConfigBean) {
    if (msConfigBean == null) {
      return null;
    } else {
      ExportInvoiceTitleModel exportInvoiceTitleModel = new ExportInvoiceTitleModel();
      exportInvoiceTitleModel.setBusinessBillType(msConfigBean.getBusinessBillType());
      exportInvoiceTitleModel.setSellerOrgType(msConfigBean.getSellerOrgType());
      exportInvoiceTitleModel.setSellerName(msConfigBean.getSellerName());
      exportInvoiceTitleModel.setSellerTaxNo(msConfigBean.getSellerTaxNo());
      exportInvoiceTitleModel.setPurchaserName(msConfigBean.getPurchaserName());
      exportInvoiceTitleModel.setPurchaserTaxNo(msConfigBean.getPurchaserTaxNo());
      exportInvoiceTitleModel.setSalesbillType(msConfigBean.getSalesbillType());
      exportInvoiceTitleModel.setConfigName(msConfigBean.getConfigName());
      return exportInvoiceTitleModel;
    }
  }

  /**
   * Copies only the six seller, purchaser, salesbill-type and config-name fields; businessBillType
   * and sellerOrgType are not carried over.
   */
  protected ExportInvoiceAgentModel msConfigBeanToExportInvoiceAgentModel(MsConfigBean msConfigBean) {
    if (msConfigBean == null) {
      return null;
    } else {
      ExportInvoiceAgentModel exportInvoiceAgentModel = new ExportInvoiceAgentModel();
      exportInvoiceAgentModel.setSellerName(msConfigBean.getSellerName());
      exportInvoiceAgentModel.setSellerTaxNo(msConfigBean.getSellerTaxNo());
      exportInvoiceAgentModel.setPurchaserName(msConfigBean.getPurchaserName());
      exportInvoiceAgentModel.setPurchaserTaxNo(msConfigBean.getPurchaserTaxNo());
      exportInvoiceAgentModel.setSalesbillType(msConfigBean.getSalesbillType());
      exportInvoiceAgentModel.setConfigName(msConfigBean.getConfigName());
      return exportInvoiceAgentModel;
    }
  }

  /**
   * The same six fields as the agent model plus sellerOrgType, still without businessBillType.
   */
  protected ExportImportInvoiceAgentModel msConfigBeanToExportImportInvoiceAgentModel(MsConfigBean msConfigBean) {
    if (msConfigBean == null) {
      return null;
    } else {
      ExportImportInvoiceAgentModel exportImportInvoiceAgentModel = new ExportImportInvoiceAgentModel();
      exportImportInvoiceAgentModel.setSellerName(msConfigBean.getSellerName());
      exportImportInvoiceAgentModel.setSellerTaxNo(msConfigBean.getSellerTaxNo());
      exportImportInvoiceAgentModel.setPurchaserName(msConfigBean.getPurchaserName());
      exportImportInvoiceAgentModel.setPurchaserTaxNo(msConfigBean.getPurchaserTaxNo());
      exportImportInvoiceAgentModel.setSalesbillType(msConfigBean.getSalesbillType());
      exportImportInvoiceAgentModel.setConfigName(msConfigBean.getConfigName());
      exportImportInvoiceAgentModel.setSellerOrgType(msConfigBean.getSellerOrgType());
      return exportImportInvoiceAgentModel;
    }
  }

  /**
   * Copies the eight title-model fields plus invoiceType and taxInvoiceSource, making it the
   * widest of the bean mappings.
   */
  protected ExportSplitModel msConfigBeanToExportSplitModel(MsConfigBean msConfigBean) {
    if (msConfigBean == null) {
      return null;
    } else {
      ExportSplitModel exportSplitModel = new ExportSplitModel();
      exportSplitModel.setBusinessBillType(msConfigBean.getBusinessBillType());
      exportSplitModel.setSellerOrgType(msConfigBean.getSellerOrgType());
      exportSplitModel.setSellerName(msConfigBean.getSellerName());
      exportSplitModel.setSellerTaxNo(msConfigBean.getSellerTaxNo());
      exportSplitModel.setPurchaserName(msConfigBean.getPurchaserName());
      exportSplitModel.setPurchaserTaxNo(msConfigBean.getPurchaserTaxNo());
      exportSplitModel.setSalesbillType(msConfigBean.getSalesbillType());
      exportSplitModel.setConfigName(msConfigBean.getConfigName());
      exportSplitModel.setInvoiceType(msConfigBean.getInvoiceType());
      exportSplitModel.setTaxInvoiceSource(msConfigBean.getTaxInvoiceSource());
      return exportSplitModel;
    }
  }
}
