/*
 * Exports seller configuration rules to an Excel workbook in the background, uploads the workbook
 * to object storage and sends the requesting user a message with a download link. exportConfig
 * loads the main configs, either by explicit ids or as one page of at most 1000. It batch-loads
 * their items grouped by config id, then dispatches on the config type to one of three export
 * routines. Each routine builds two row lists from the same config page, one for a display sheet
 * and one for an export-then-import sheet, and fills a template that is downloaded once into a
 * shared temp directory. The generated file is deleted outside the dev environment, and any
 * failure sends a failure message before the exception is rethrown.
 */
package com.calnelor.seller.config.services;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.InvoiceType;
import com.calnelor.seller.config.client.constant.SellerOrgTypeEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.translater.MsConfigQueryRequestTranslater;
import com.calnelor.seller.config.converters.CommonConverter;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.models.ExportImportInvoiceAgentModel;
import com.calnelor.seller.config.models.ExportInvoiceAgentModel;
import com.calnelor.seller.config.models.ExportInvoiceTitleModel;
import com.calnelor.seller.config.models.ExportSplitModel;
import com.calnelor.seller.config.util.ConvertUtils;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ApplicationUtil;
import com.calnelor.xlog.springboot.xlogmethod.annotation.XlogMethod;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.io.File;
import java.util.Date;
import java.util.UUID;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ExportConfigService {

  private static final Logger log = LoggerFactory.getLogger(ExportConfigService.class);
  /**
   * Shared local directory for generated workbooks and cached template copies. The static block
   * creates it at class load so that later writes and downloads have a parent directory.
   */
  private static final String EXPORT_FILE_TEMP_DIR = "/tmp/config";

  static {
    File dir = new File(EXPORT_FILE_TEMP_DIR);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  /**
   * Remote template paths, empty by default. Only the segment after the last '/' names the local
   * cached copy, so a path a/b/t.xlsx is cached as /tmp/config/t.xlsx.
   */
  @Value("${invoice-title-template-remote-path:}")
  private String exportInvoiceTitleTemplateRemotePath;

  @Value("${invoice-operator-template-remote-path:}")
  private String exportInvoiceOperatorTemplateRemotePath;

  @Value("${split-config-template-remote-path:}")
  private String exportSplitConfigTemplateRemotePath;

  /**
   * All collaborators arrive through the constructor and are never reassigned, so one instance can
   * serve concurrent async exports.
   */
  private final OssUtil ossUtil;
  private final ConfigBizConfigService configBizConfigService;
  private final CommonConverter commonConverter;
  private final ConvertUtils convertUtils;
  private final MessageHelper messageHelper;
  private final UserCenterOrgService userCenterOrgService;

  public ExportConfigService(final OssUtil ossUtil, final ConfigBizConfigService configBizConfigService,
      final CommonConverter commonConverter, final ConvertUtils convertUtils, final MessageHelper messageHelper,
      final UserCenterOrgService userCenterOrgService) {
    this.ossUtil = ossUtil;
    this.configBizConfigService = configBizConfigService;
    this.commonConverter = commonConverter;
    this.convertUtils = convertUtils;
    this.messageHelper = messageHelper;
    this.userCenterOrgService = userCenterOrgService;
  }

  /**
   * Runs on the named executor, so the caller returns at once and the result reaches the user only
   * through sendMessage. SneakyThrows lets the checked exceptions of the export routines escape
   * without a throws clause.
   */
  @Async(value = "completable-future-executor")
  @XlogMethod
  @SneakyThrows
  public void exportConfig(MsConfigQueryRequestWithUserInfo request, UserInfo userInfo) {
    // The type is resolved before the try block, so a failure here sends no failure message.
    ConfigTypeEnum configType = ConfigTypeEnum.of(request.getConfigType());
    LogContext.setLogPoint("configType", request.getConfigType());
    LogContext.setLogPoint("configTypeDesc", configType.getConfigTypeDesc());
    try {
      // The group id scopes both the main config query and the id lookup.
      long groupId = userInfo.getGroupId();
      MsConfigPageDTO mainConfigDTO = queryMainConfigDTO(request, groupId);
      // The items of every loaded config come back in one batch call and are grouped by config id,
      // so each exporter can fetch a row's items with a single map lookup.
      Map<Long, List<MsConfigItemBean>> itemConfigMap = queryConfigItemMap(
          mainConfigDTO.getItemDTOList().stream().map(MsConfigBean::getConfigId).collect(Collectors.toList()));

      // Any type other than the three handled falls through to default, which produces no file and
      // sends no message.
      switch (configType) {
        case INVOICE_CONFIG_TYPE:
          exportInvoiceTitleConfig(itemConfigMap, mainConfigDTO, userInfo);
          break;
        case INVOICE_USER_CONFIG_TYPE:
          exportInvoiceUser(itemConfigMap, mainConfigDTO, userInfo);
          break;
        case SPLIT_CONFIG_TYPE:
          exportSplitConfig(itemConfigMap, mainConfigDTO, userInfo);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      // The failure notice carries a null link. The exception is rethrown so the executor and the
      // log aspect still see it.
      sendMessage(userInfo, configType.getConfigTypeDesc(), "导出失败", null);
      throw e;
    }
  }

  /**
   * Explicit ids take priority and ignore paging entirely. Otherwise the request object itself is
   * changed to a page size of 1000 and then translated, so a single export covers at most 1000
   * configs.
   */
  private MsConfigPageDTO queryMainConfigDTO(MsConfigQueryRequestWithUserInfo request, long groupId) {
    if (CollectionUtils.isNotEmpty(request.getExportConfigIds())) {
      return configBizConfigService.queryConfigListByIds(request.getExportConfigIds(), groupId);
    }
    request.setPageSize(1000);
    MsConfigQueryRequest msConfigQueryRequest = MsConfigQueryRequestTranslater
        .MsConfigQueryRequestWithUser2MsConfigQueryRequest(request);
    return configBizConfigService.queryConfigList(msConfigQueryRequest, groupId);
  }

  @SneakyThrows
  private void exportSplitConfig(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO, UserInfo userInfo) {
    // The 17-digit timestamp (yyyyMMddHHmmssSSS) plus a random suffix keeps names distinct per
    // export, even within one millisecond.
    String filePath = CommonTools
        .format("{}/拆票规则信息{}.{}", EXPORT_FILE_TEMP_DIR,
            DateFormatUtils.format(new Date(), "yyyyMMddHHmmssSSS") + "-" + UUID.randomUUID(), "xlsx");
    LogContext.setLogPoint("filePath", filePath);
    try {
      // Both lists come from the same config page, so the two sheets list the same configs in the
      // same order, converted in two different ways.
      List<ExportSplitModel> normalExportData = fetchSplitConfigExportData(itemConfigMap, msConfigPageDTO, userInfo);
      List<ExportSplitModel> exportImportData = fetchSplitConfigExportImportData(itemConfigMap, msConfigPageDTO,
          userInfo);
      // If the configured path is empty, split yields one empty token, and the cached name becomes
      // the directory path itself.
      String[] tokens = exportSplitConfigTemplateRemotePath.split("/");
      String filename = tokens[tokens.length - 1];
      File templateFile = new File(String.format("%s/%s", EXPORT_FILE_TEMP_DIR, filename));
      LogContext.setLogPoint("remoteTemplateFilePath", exportSplitConfigTemplateRemotePath);
      LogContext.setLogPoint("templateFilePath", templateFile.getAbsolutePath());
      // download the template only once, shared across concurrent exports
      if (!templateFile.exists()) {
        // The lock is class-wide, so template downloads for different config types also wait on
        // each other. The inner check stops a thread that waited on the lock from downloading a
        // file that another thread has just fetched.
        synchronized (ExportConfigService.class) {
          if (!templateFile.exists()) {
            ossUtil.downLoadToLocalPath(exportSplitConfigTemplateRemotePath, templateFile.getAbsolutePath());
          }
        }
      }
      // The output file is built from the cached template. Each fill writes its list into the
      // sheet selected by the given name.
      ExcelWriter writer = EasyExcel.write(filePath).withTemplate(templateFile.getAbsolutePath()).build();
      try {
        WriteSheet sheet1 = EasyExcel.writerSheet("拆票规则信息").build();
        writer.fill(normalExportData, sheet1);
        WriteSheet sheet2 = EasyExcel.writerSheet("导出即导入规则信息").build();
        writer.fill(exportImportData, sheet2);
      } finally {
        // finish runs even if a fill throws, so the workbook is always closed. Upload happens only
        // after a fill that completed normally.
        writer.finish();
      }
      // The stored key is turned into a platform download link. A success message goes out only on
      // this path, and failures surface in exportConfig's catch block.
      String uploadOssKey = ossUtil.uploadFile(filePath, Module.SELLER, true);
      String downloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(uploadOssKey);
      sendMessage(userInfo, "拆票规则信息导出", "", downloadUrl);
    } finally {
      // In the dev environment the generated workbook stays on disk. Elsewhere it is deleted
      // whether or not the export succeeded. Cached templates are never deleted here.
      if (!ApplicationUtil.getEnv().equalsIgnoreCase("dev")) {
        FileUtils.deleteQuietly(new File(filePath));
      }
    }
  }

  /**
   * Builds the display sheet rows. The converter output is paired with the config list by
   * position, so row i is filled from config i. Business-object metadata is queried once for all
   * sales bill types on the page and then looked up per row.
   */
  @NotNull
  private List<ExportSplitModel> fetchSplitConfigExportData(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO, UserInfo userInfo) {
    List<ExportSplitModel> data = commonConverter.convertToExportSplitModel(msConfigPageDTO.getItemDTOList());
    Map<String, List<MsBusinessObjMetadataBean>> bizOrderTypeMetaData = convertUtils
        .queryMetaData(data.stream().map(ExportSplitModel::getSalesbillType).collect(Collectors.toList()),
            userInfo.getGroupId(), userInfo.getUserId());
    for (int index = 0; index < data.size(); index++) {
      ExportSplitModel model = data.get(index);
      MsConfigBean msConfig = msConfigPageDTO.getItemDTOList().get(index);

      // Only "AP" gets the purchaser-side label. Every other value, including AR, gets the
      // seller-side label.
      model.setBusinessBillType(msConfig.getBusinessBillType().equals("AP") ? "购方" : "销方");
      // Blank names are replaced with a fixed label so the sheet never shows an empty party.
      if (StringUtils.isBlank(model.getPurchaserName())) {
        model.setPurchaserName("全部");
      }
      if (StringUtils.isBlank(model.getSellerName())) {
        model.setSellerName("全部");
      }

      // Only the value "qd" maps to the first label. Any other value, including null, maps to the
      // second.
      model.setTaxInvoiceSource("qd".equals(model.getTaxInvoiceSource()) ? "数电" : "税控");
      // Recognized invoice type codes are replaced by their description. Unknown codes stay as the
      // raw value.
      if (InvoiceType.isValidInvoiceType(model.getInvoiceType())) {
        model.setInvoiceType(InvoiceType.fromValue(model.getInvoiceType()).description());
      }


      model.fillExtData(msConfig.getAttributes());

      // A config with no items has no key in the map, so get returns null and the null-safe check
      // skips it.
      List<MsConfigItemBean> configItemList = itemConfigMap.get(msConfig.getConfigId());
      if (CollectionUtils.isNotEmpty(configItemList)) {
        for (MsConfigItemBean itemConfig : configItemList) {
          // The trailing true selects the display form of the fill. The export-import variant
          // passes false for the same item.
          convertUtils
              .fillExportSplitModel(model, itemConfig, bizOrderTypeMetaData.get(model.getSalesbillType()), true);
        }

      }
    }
    return data;
  }

  /**
   * Builds the export-import sheet rows. Unlike the display version, it keeps raw codes instead of
   * labels, and for AR configs it derives the seller org type and, for organizations, the org
   * code.
   */
  @NotNull
  private List<ExportSplitModel> fetchSplitConfigExportImportData(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO, UserInfo userInfo) {
    List<ExportSplitModel> data = commonConverter.convertToExportImportSplitModel(msConfigPageDTO.getItemDTOList());
    Map<String, List<MsBusinessObjMetadataBean>> bizOrderTypeMetaData = convertUtils
        .queryMetaData(data.stream().map(ExportSplitModel::getSalesbillType).collect(Collectors.toList()),
            userInfo.getGroupId(), userInfo.getUserId());
    for (int index = 0; index < data.size(); index++) {
      ExportSplitModel model = data.get(index);
      MsConfigBean msConfig = msConfigPageDTO.getItemDTOList().get(index);

      // seller org type: no tax no and no org -> tenant, tax no only -> company, tax no and org -> organization
      if (BusinessBillType.AR.value().equals(msConfig.getBusinessBillType())) {
        // Example: an AR config with tax no "X" and sysOrgId 0 becomes COMPANY. An AR config with
        // a blank tax no and sysOrgId 5 matches no branch, so its org type stays as the converter
        // left it.
        if (StringUtils.isBlank(msConfig.getSellerTaxNo())
            && (msConfig.getSysOrgId() == null || msConfig.getSysOrgId() == 0)) {
          model.setSellerOrgType(SellerOrgTypeEnum.TENANT.getValue());
        } else if (StringUtils.isNotBlank(msConfig.getSellerTaxNo())
            && (msConfig.getSysOrgId() == null || msConfig.getSysOrgId() == 0)) {
          model.setSellerOrgType(SellerOrgTypeEnum.COMPANY.getValue());
        } else if (StringUtils.isNotBlank(msConfig.getSellerTaxNo()) && msConfig.getSysOrgId() != null && msConfig.getSysOrgId() > 0) {
          model.setSellerOrgType(SellerOrgTypeEnum.ORGANIZATION.getValue());
        }
      }
      if (BusinessBillType.AR.value().equals(msConfig.getBusinessBillType())
          && SellerOrgTypeEnum.ORGANIZATION.getValue().equals(model.getSellerOrgType())) {
        // This makes one remote lookup per organization row. A null result leaves the seller tax
        // no unchanged; a found org replaces it with the org code.
        UserCenterResponse<OrgData> orgDataResponse = userCenterOrgService
            .getOrgById(msConfig.getSellerGroupId(), msConfig.getSysOrgId());
        OrgData orgData = orgDataResponse.getResult();
        if (Objects.nonNull(orgData)) {
          model.setSellerTaxNo(orgData.getOrgCode());
        }
      }

      // Extension attributes are filled after the org fields and before the per-item values.
      model.fillExtData(msConfig.getAttributes());

      List<MsConfigItemBean> configItemList = itemConfigMap.get(msConfig.getConfigId());
      if (CollectionUtils.isNotEmpty(configItemList)) {
        for (MsConfigItemBean itemConfig : configItemList) {
          convertUtils
              .fillExportSplitModel(model, itemConfig, bizOrderTypeMetaData.get(model.getSalesbillType()), false);
        }

      }
    }
    return data;
  }

  /**
   * Follows the same flow as the split export with the operator template, but the two sheets use
   * different row model types.
   */
  private void exportInvoiceUser(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO, UserInfo userInfo) throws Exception {
    String filePath = CommonTools
        .format("{}/票面人员信息{}.{}", EXPORT_FILE_TEMP_DIR,
            DateFormatUtils.format(new Date(), "yyyyMMddHHmmssSSS") + "-" + UUID.randomUUID(), "xlsx");
    try {
      List<ExportInvoiceAgentModel> normalExportData = fetchInvoiceUserExportData(itemConfigMap, msConfigPageDTO);
      List<ExportImportInvoiceAgentModel> exportImportData = fetchInvoiceUserExportImportData(itemConfigMap,
          msConfigPageDTO);
      String[] tokens = exportInvoiceOperatorTemplateRemotePath.split("/");
      String filename = tokens[tokens.length - 1];
      File templateFile = new File(String.format("%s/%s", EXPORT_FILE_TEMP_DIR, filename));
      if (!templateFile.exists()) {
        synchronized (ExportConfigService.class) {
          if (!templateFile.exists()) {
            ossUtil.downLoadToLocalPath(exportInvoiceOperatorTemplateRemotePath, templateFile.getAbsolutePath());
          }
        }
      }
      ExcelWriter writer = EasyExcel.write(filePath).withTemplate(templateFile.getAbsolutePath()).build();
      try {
        WriteSheet sheet1 = EasyExcel.writerSheet("票面人员信息").build();
        writer.fill(normalExportData, sheet1);
        WriteSheet sheet2 = EasyExcel.writerSheet("导出即导入规则信息").build();
        writer.fill(exportImportData, sheet2);
      } finally {
        writer.finish();
      }
      String uploadOssKey = ossUtil.uploadFile(filePath, Module.SELLER, true);
      String downloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(uploadOssKey);
      sendMessage(userInfo, "票面人员信息导出", "", downloadUrl);
    } finally {
      if (!ApplicationUtil.getEnv().equalsIgnoreCase("dev")) {
        FileUtils.deleteQuietly(new File(filePath));
      }
    }
  }

  /**
   * Builds the operator display rows and fills three named operators from the config items. Names
   * other than these three are ignored. If a name repeats, the item that comes last in the list
   * wins.
   */
  private List<ExportInvoiceAgentModel> fetchInvoiceUserExportData(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO) {
    List<ExportInvoiceAgentModel> data = commonConverter.convertToExportInvoiceAgentModel(msConfigPageDTO.getItemDTOList());

    for (int index = 0; index < data.size(); index++) {
      ExportInvoiceAgentModel model = data.get(index);
      MsConfigBean msConfig = msConfigPageDTO.getItemDTOList().get(index);

      if (StringUtils.isBlank(model.getPurchaserName())) {
        model.setPurchaserName("全部");
      }
      if (StringUtils.isBlank(model.getSellerName())) {
        model.setSellerName("全部");
      }
      model.fillExtData(msConfig.getAttributes());

      List<MsConfigItemBean> configItemList = itemConfigMap.get(msConfig.getConfigId());
      if (CollectionUtils.isNotEmpty(configItemList)) {
        for (MsConfigItemBean item : configItemList) {
          // Items with a null or empty value list are skipped, so get(0) below always has an
          // element.
          if (CollectionUtils.isEmpty(item.getConfigItemValue())) {
            continue;
          }
          // Only the first value of a multi-valued item is exported.
          String value = item.getConfigItemValue().get(0);
          switch (item.getConfigItemName()) {
            case "invoicerName":
              model.setInvoicerName(value);
              break;
            case "checkerName":
              model.setCheckerName(value);
              break;
            case "cashierName":
              model.setCashierName(value);
              break;
          }

        }

      }
    }
    return data;
  }

  /**
   * Builds the operator export-import rows. These add the seller org type and org code for AR
   * configs, as in the split export-import data, and do not substitute labels for blank names.
   */
  private List<ExportImportInvoiceAgentModel> fetchInvoiceUserExportImportData(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO) {
    List<ExportImportInvoiceAgentModel> data = commonConverter
        .convertToExportImportInvoiceAgentModel(msConfigPageDTO.getItemDTOList());

    for (int index = 0; index < data.size(); index++) {
      ExportImportInvoiceAgentModel model = data.get(index);
      MsConfigBean msConfig = msConfigPageDTO.getItemDTOList().get(index);

      // Uses the same three-way org type rule as the split export-import rows, with the same
      // unmatched case of a blank tax no combined with a positive org id.
      if (BusinessBillType.AR.value().equals(msConfig.getBusinessBillType())) {
        if (StringUtils.isBlank(msConfig.getSellerTaxNo())
            && (msConfig.getSysOrgId() == null || msConfig.getSysOrgId() == 0)) {
          model.setSellerOrgType(SellerOrgTypeEnum.TENANT.getValue());
        } else if (StringUtils.isNotBlank(msConfig.getSellerTaxNo())
            && (msConfig.getSysOrgId() == null || msConfig.getSysOrgId() == 0)) {
          model.setSellerOrgType(SellerOrgTypeEnum.COMPANY.getValue());
        } else if (StringUtils.isNotBlank(msConfig.getSellerTaxNo()) && msConfig.getSysOrgId() != null && msConfig.getSysOrgId() > 0) {
          model.setSellerOrgType(SellerOrgTypeEnum.ORGANIZATION.getValue());
        }
      }

      if (BusinessBillType.AR.value().equals(msConfig.getBusinessBillType())
          && SellerOrgTypeEnum.ORGANIZATION.getValue().equals(model.getSellerOrgType())) {
        // Same org lookup as in the split export-import rows: one call per organization row, and a
        // missing result keeps the current tax no.
        UserCenterResponse<OrgData> orgDataResponse = userCenterOrgService
            .getOrgById(msConfig.getSellerGroupId(), msConfig.getSysOrgId());
        OrgData orgData = orgDataResponse.getResult();
        if (Objects.nonNull(orgData)) {
          model.setSellerTaxNo(orgData.getOrgCode());
        }
      }
      model.fillExtData(msConfig.getAttributes());

      List<MsConfigItemBean> configItemList = itemConfigMap.get(msConfig.getConfigId());
      if (CollectionUtils.isNotEmpty(configItemList)) {
        // Same item handling as the display rows: items with no values are skipped, the first
        // value is used, and the last duplicate wins.
        for (MsConfigItemBean item : configItemList) {

          if (CollectionUtils.isEmpty(item.getConfigItemValue())) {
            continue;
          }
          String value = item.getConfigItemValue().get(0);
          switch (item.getConfigItemName()) {
            case "invoicerName":
              model.setInvoicerName(value);
              break;
            case "checkerName":
              model.setCheckerName(value);
              break;
            case "cashierName":
              model.setCashierName(value);
              break;
          }

        }

      }
    }
    return data;
  }

  /**
   * Follows the same flow as the split export with the invoice title template. Both sheets use the
   * same row model type.
   */
  private void exportInvoiceTitleConfig(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO, UserInfo userInfo) throws Exception {
    String filePath = CommonTools
        .format("{}/开票抬头规则信息{}.{}", EXPORT_FILE_TEMP_DIR,
            DateFormatUtils.format(new Date(), "yyyyMMddHHmmssSSS") + "-" + UUID.randomUUID(), "xlsx");
    try {
      List<ExportInvoiceTitleModel> normalExportData = fetchInvoiceTitleExportData(itemConfigMap, msConfigPageDTO);
      List<ExportInvoiceTitleModel> exportImportData = fetchInvoiceTitleExportImportData(itemConfigMap, msConfigPageDTO);
      String[] tokens = exportInvoiceTitleTemplateRemotePath.split("/");
      String filename = tokens[tokens.length - 1];
      File templateFile = new File(String.format("%s/%s", EXPORT_FILE_TEMP_DIR, filename));
      if (!templateFile.exists()) {
        synchronized (ExportConfigService.class) {
          if (!templateFile.exists()) {
            ossUtil.downLoadToLocalPath(exportInvoiceTitleTemplateRemotePath, templateFile.getAbsolutePath());
          }
        }
      }
      ExcelWriter writer = EasyExcel.write(filePath).withTemplate(templateFile.getAbsolutePath()).build();
      try {
        WriteSheet sheet1 = EasyExcel.writerSheet("开票抬头规则信息").build();
        writer.fill(normalExportData, sheet1);
        WriteSheet sheet2 = EasyExcel.writerSheet("导出即导入规则信息").build();
        writer.fill(exportImportData, sheet2);
      } finally {
        writer.finish();
      }
      String uploadOssKey = ossUtil.uploadFile(filePath, Module.SELLER, true);
      String downloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(uploadOssKey);
      sendMessage(userInfo, "开票抬头规则信息导出", "", downloadUrl);
    } finally {
      if (!ApplicationUtil.getEnv().equalsIgnoreCase("dev")) {
        FileUtils.deleteQuietly(new File(filePath));
      }
    }
  }

  /**
   * Builds the invoice title display rows. Both title sheets start from the same converter; this
   * one adds the bill-type label and fills blank names, while the export-import one adds org type
   * and org code.
   */
  private List<ExportInvoiceTitleModel> fetchInvoiceTitleExportData(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO) {
    List<ExportInvoiceTitleModel> data = commonConverter.convertToExportInvoiceTitleModel(msConfigPageDTO.getItemDTOList());

    for (int index = 0; index < data.size(); index++) {
      ExportInvoiceTitleModel model = data.get(index);
      MsConfigBean msConfig = msConfigPageDTO.getItemDTOList().get(index);

      // "AP" gets the purchaser-side label and everything else the seller-side label, matching the
      // split export.
      model.setBusinessBillType(msConfig.getBusinessBillType().equals("AP") ? "购方" : "销方");
      if (StringUtils.isBlank(model.getPurchaserName())) {
        model.setPurchaserName("全部");
      }
      if (StringUtils.isBlank(model.getSellerName())) {
        model.setSellerName("全部");
      }
      model.fillExtData(msConfig.getAttributes());

      List<MsConfigItemBean> configItemList = itemConfigMap.get(msConfig.getConfigId());
      if (CollectionUtils.isNotEmpty(configItemList)) {
        for (MsConfigItemBean item : configItemList) {
          if (CollectionUtils.isEmpty(item.getConfigItemValue())) {
            continue;
          }
          String value = item.getConfigItemValue().get(0);
          String configItemName = item.getConfigItemName();

          // The AR test here ignores case, so "ar" also reads seller-prefixed items. Any other
          // type reads purchaser-prefixed items. For example, an AR config's purchaserTel item is
          // ignored.
          if (BusinessBillType.AR.value().equalsIgnoreCase(msConfig.getBusinessBillType())) {
            switch (configItemName) {
              case "sellerAddress":
                model.setAddress(value);
                break;
              case "sellerTel":
                model.setTel(value);
                break;
              case "sellerBankAccount":
                model.setBankAccount(value);
                break;
              case "sellerBankName":
                model.setBankName(value);
                break;
            }
          } else {
            switch (configItemName) {
              case "purchaserAddress":
                model.setAddress(value);
                break;
              case "purchaserTel":
                model.setTel(value);
                break;
              case "purchaserBankAccount":
                model.setBankAccount(value);
                break;
              case "purchaserBankName":
                model.setBankName(value);
                break;
            }
          }
        }

      }
    }
    return data;
  }

  /**
   * Builds the invoice title export-import rows. Org type and org code are set as in the other
   * export-import builders, then the address, phone and bank fields are filled from items chosen
   * by the config's side.
   */
  private List<ExportInvoiceTitleModel> fetchInvoiceTitleExportImportData(Map<Long, List<MsConfigItemBean>> itemConfigMap,
      MsConfigPageDTO msConfigPageDTO) {
    List<ExportInvoiceTitleModel> data = commonConverter.convertToExportInvoiceTitleModel(msConfigPageDTO.getItemDTOList());

    for (int index = 0; index < data.size(); index++) {
      ExportInvoiceTitleModel model = data.get(index);
      MsConfigBean msConfig = msConfigPageDTO.getItemDTOList().get(index);

      // Org type uses exact-case equals, while the item selection below ignores case. A lowercase
      // "ar" type therefore gets seller-side fields but no org type.
      if (BusinessBillType.AR.value().equals(msConfig.getBusinessBillType())) {
        if (StringUtils.isBlank(msConfig.getSellerTaxNo())
            && (msConfig.getSysOrgId() == null || msConfig.getSysOrgId() == 0)) {
          model.setSellerOrgType(SellerOrgTypeEnum.TENANT.getValue());
        } else if (StringUtils.isNotBlank(msConfig.getSellerTaxNo())
            && (msConfig.getSysOrgId() == null || msConfig.getSysOrgId() == 0)) {
          model.setSellerOrgType(SellerOrgTypeEnum.COMPANY.getValue());
        } else if (StringUtils.isNotBlank(msConfig.getSellerTaxNo()) && msConfig.getSysOrgId() != null && msConfig.getSysOrgId() > 0) {
          model.setSellerOrgType(SellerOrgTypeEnum.ORGANIZATION.getValue());
        }
      }

      if (BusinessBillType.AR.value().equals(msConfig.getBusinessBillType())
          && SellerOrgTypeEnum.ORGANIZATION.getValue().equals(model.getSellerOrgType())) {
        // One remote lookup per organization row. When no org is found, the seller tax no from the
        // converter is kept.
        UserCenterResponse<OrgData> orgDataResponse = userCenterOrgService
            .getOrgById(msConfig.getSellerGroupId(), msConfig.getSysOrgId());
        OrgData orgData = orgDataResponse.getResult();
        if (Objects.nonNull(orgData)) {
          model.setSellerTaxNo(orgData.getOrgCode());
        }
      }

      model.fillExtData(msConfig.getAttributes());

      List<MsConfigItemBean> configItemList = itemConfigMap.get(msConfig.getConfigId());
      if (CollectionUtils.isNotEmpty(configItemList)) {
        for (MsConfigItemBean item : configItemList) {

          // Items with no values are skipped. The first value is taken, and a repeated item name
          // overwrites the earlier value.
          if (CollectionUtils.isEmpty(item.getConfigItemValue())) {
            continue;
          }
          String value = item.getConfigItemValue().get(0);
          String configItemName = item.getConfigItemName();

          // The AR/other split decides which of the two prefixed name sets is read; names from the
          // other set leave the model untouched.
          if (BusinessBillType.AR.value().equalsIgnoreCase(msConfig.getBusinessBillType())) {
            switch (configItemName) {
              case "sellerAddress":
                model.setAddress(value);
                break;
              case "sellerTel":
                model.setTel(value);
                break;
              case "sellerBankAccount":
                model.setBankAccount(value);
                break;
              case "sellerBankName":
                model.setBankName(value);
                break;
            }
          } else {
            switch (configItemName) {
              case "purchaserAddress":
                model.setAddress(value);
                break;
              case "purchaserTel":
                model.setTel(value);
                break;
              case "purchaserBankAccount":
                model.setBankAccount(value);
                break;
              case "purchaserBankName":
                model.setBankName(value);
                break;
            }
          }

        }

      }
    }
    return data;
  }

  /**
   * Groups all items by their config id. Configs with no items get no key, so lookups for them
   * return null, which every caller checks before iterating.
   */
  @NotNull
  private Map<Long, List<MsConfigItemBean>> queryConfigItemMap(final List<Long> configIds) {
    MsConfigItemBatchQueryRequest cfgConfigItemRequest = new MsConfigItemBatchQueryRequest();
    cfgConfigItemRequest.setConfigIds(configIds);

    return configBizConfigService.batchQueryConfigItemList(cfgConfigItemRequest).stream()
        .collect(Collectors.groupingBy(MsConfigItemBean::getConfigId));
  }

  /**
   * Public wrapper around the message helper. Exports pass a download link on success, and
   * exportConfig passes a null link on failure.
   */
  public void sendMessage(UserInfo userInfo, String title, String content, String url) {
    messageHelper.sendMessageMiddle(userInfo, title, content, url);
  }
}
