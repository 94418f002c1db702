package com.calnelor.seller.config.bizconfig.service;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceQualificationsResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.ConfigItemRequiredException;
import com.calnelor.seller.config.exception.ConfigNameRepeatException;
import com.calnelor.seller.config.exception.InvoiceFaceConfigRepeatException;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataService;
import com.calnelor.seller.config.proxy.DeviceApiProxy;
import com.calnelor.seller.config.proxy.model.device.RestDeviceQualificationRequest;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.system.enums.InvoiceType;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Validation and lookup service for business configs. It checks items per config type, name and
 * face-config duplicates, and the AR split amount limit against device or company quotas. It also
 * reads mail rules back.
 */
@Service
public class ConfigBizConfigService {
  private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

  private final CfgConfigDao cfgConfigDao;
  private final CfgTemplateObjDao cfgTemplateObjDao;
  private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;
  private final ConfigMetaDataService configMetaDataService;
  private final UserInfoHolder<UserInfo> userInfoHolder;
  private final DeviceApiProxy deviceApiProxy;

  /**
   * Unlisted config types fail with false rather than an exception. Bill merge configs pass with
   * no item checks.
   */
  private boolean checkBusinessConfig(MsConfigBean msConfigBean) {
    ConfigTypeEnum configTypeEnum = ConfigTypeEnum.of(msConfigBean.getConfigType());
    switch (configTypeEnum) {
      case SPLIT_CONFIG_TYPE:
        return checkInvoiceSplitConfig(msConfigBean);
      case BILL_MERGE_TYPE:
        return true;
      case INVOICE_USER_CONFIG_TYPE:
        return checkInvoiceUserConfig(msConfigBean);
      default:
        return false;
    }
  }

  /**
   * Reads the type again, so only split configs reach the item check. Any other type returns true.
   */
  private boolean checkInvoiceSplitConfig(MsConfigBean msConfigBean) {
    Integer configType = msConfigBean.getConfigType();
    String invoiceTypeStr = msConfigBean.getInvoiceType();
    ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(configType);

    List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
    if (configTypeEnum == ConfigTypeEnum.SPLIT_CONFIG_TYPE) {
      return checkConfigItem(msConfigItemBeans, invoiceTypeStr, msConfigBean.getSellerTaxNo(), msConfigBean.getConfigType(), msConfigBean.getBusinessBillType());
    }
    return true;
  }

  /**
   * Every item needs at least one value, and only its first value is checked. A field with no
   * metadata counts as optional and has no length limit. At least one field must be non-blank.
   * Example: with a field length of 20, a 21-character value is rejected.
   */
  private boolean checkInvoiceUserConfig(MsConfigBean msConfigBean) {
    List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
    logger.info("checkInvoiceUserConfig---msConfigItemBeanList:{}", JsonUtils.writeObjectToFastJson(msConfigItemBeanList));
    if (CollectionUtils.isEmpty(msConfigItemBeanList)) {
      throw new ConfigCreateException("票面人员信息不能为空.");
    }
    // 查询发票人员配置的所有字段
    MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
    msMataDataQueryRequest.setObjCode("invoiceMemberInfoConfig");
    // The person-field metadata is keyed by sales bill type, so the same field can carry different
    // rules per bill type.
    msMataDataQueryRequest.setObjType(msConfigBean.getSalesbillType()); // 和销售单对象关联
    List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(msMataDataQueryRequest);
    if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
      throw new ConfigCreateException("票面人员校验信息加载失败.");
    }
    Map<String, MsBusinessObjMetadataBean> validateFieldLengthMap = Maps.newHashMap(); // 校验字段长度map
    // If two metadata rows share a field name, the later row wins.
    msBusinessObjMetadataBeanList.forEach(bean -> validateFieldLengthMap.put(bean.getFieldName(), bean));
    logger.info("checkInvoiceUserConfig---validateFieldLengthMap:{}", JsonUtils.writeObjectToFastJson(validateFieldLengthMap));

    int flag = 0; // 所有字段不能都为空,需要有一个字段设置值
    for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
      MsBusinessObjMetadataBean item = validateFieldLengthMap.get(msConfigItemBean.getConfigItemName());
      Integer fieldLength = item == null ? 0 : item.getFieldLength().intValue();
      fieldLength = fieldLength == null ? 0 : fieldLength.intValue();
      if (CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())) {
        throw new ConfigCreateException("票面人员信息不能为空.");
      }
      String fieldValue = msConfigItemBean.getConfigItemValue().get(0);
      logger.info("checkInvoiceUserConfig---fieldName:{},fieldValue:{}, length:{}, validateLength:{}"
          , msConfigItemBean.getConfigItemName(), fieldValue.length(), fieldValue, fieldLength);
      // The required check uses isEmpty, so a whitespace-only value passes here. It still does not
      // count toward the non-empty total below.
      if (item != null && item.getFieldRequired() != null && item.getFieldRequired().intValue() == 1 && StringUtils.isEmpty(fieldValue)) {
        throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】不能为空");
      }
      // Length is checked only for non-blank values. A length of 0 means unlimited.
      if (StringUtils.isNotBlank(fieldValue)) {
        flag++;
        if (fieldLength.intValue() > 0 && fieldValue.length() > fieldLength.intValue()) {
          throw new ConfigCreateException("票面人员信息【" + item.getFieldDisplayName() + "】长度不能大于" + fieldLength);
        }
      }
    }
    if (flag == 0) {
      throw new ConfigCreateException("票面人员信息所有字段不可都为空");
    }
    return true;
  }

  /**
   * Any item not on the exempt list must have at least one value. The first missing one throws.
   */
  private boolean checkConfigItemRequired(MsConfigBean msConfigBean) {
    List<String> unRequiredFiledList = unRequiredFiledList();
    logger.info("unRequiredFiledList {}", JsonUtils.writeObjectToFastJson(unRequiredFiledList));
    List<MsConfigItemBean> msConfigItemBeanList = msConfigBean.getItemList();
    for (MsConfigItemBean msConfigItemBean : msConfigItemBeanList) {
      String fieldName = msConfigItemBean.getConfigItemName();
      List<String> itemValue = msConfigItemBean.getConfigItemValue();
      if (!unRequiredFiledList.contains(fieldName)) {
        if (CollectionUtils.isEmpty(itemValue)) {
          String configItemDisplayName = msConfigItemBean.getConfigItemDisplayName();
          // Fallback order for the display name is the supplied name, then a fixed label for the
          // two known list fields, then a generic label.
          if (StringUtils.isEmpty(configItemDisplayName)) {
            // 这里直接写死了数据处理
            if ("splitFiledList".equals(fieldName)) {
              configItemDisplayName = "拆分字段";
            } else if ("invoiceRemarkFiledList".equals(fieldName)) {
              configItemDisplayName = "备注字段";
            }
          }
          if (StringUtils.isEmpty(configItemDisplayName)) {
            configItemDisplayName = "配置";
          }
          logger.info("not empty check fieldName {} itemValue {}", fieldName, itemValue);
          ConfigItemRequiredException configItemRequiredException = new ConfigItemRequiredException();
          // The exception's default message serves as a format template, and the display name is
          // filled in.
          String message = String.format(configItemRequiredException.getMessage(), configItemDisplayName);
          throw new ConfigItemRequiredException(message);
        }
      }
    }
    return true;
  }

  /**
   * Exempt field names are the metadata field names of the first template object with this code.
   * If that object or its metadata is missing, the list is empty and every item becomes required.
   */
  private List<String> unRequiredFiledList() {
    CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
    cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo("unRequiredFiledsList");
    List<CfgTemplateObjEntity> cfgTemplateObjEntities = cfgTemplateObjDao.selectByExample(cfgTemplateObjExample);
    if (CollectionUtils.isEmpty(cfgTemplateObjEntities)) {
      return Lists.newArrayList();
    }
    CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjEntities.get(0);
    Long busObjId = cfgTemplateObjEntity.getTemplateObjId();
    CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
    cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(busObjId);
    List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
    if (CollectionUtils.isEmpty(cfgTemplateObjMetadataEntities)) {
      return Lists.newArrayList();
    }
    return cfgTemplateObjMetadataEntities.stream()
            .filter(Objects::nonNull)
            .map(entry -> entry.getFieldName())
            .collect(Collectors.toList());
  }

  /**
   * A name counts as taken by any normal config of the same type. That covers AP configs under the
   * purchaser group and AR configs under the seller group, joined with OR.
   */
  private boolean checkConfigName(MsConfigBean msConfigBean, Long groupId) {
    String configName = msConfigBean.getConfigName();
    CfgConfigExample cfgConfigExample = new CfgConfigExample();
    cfgConfigExample.createCriteria()
      .andConfigNameEqualTo(configName).andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue())
      .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
            .andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType())
            .andPurchaserGroupIdEqualTo(groupId);

    CfgConfigExample cfgConfigExampleAR = new CfgConfigExample();
    CfgConfigExample.Criteria criteriaAR = cfgConfigExampleAR.createCriteria();
    criteriaAR.andConfigNameEqualTo(configName);
    criteriaAR.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
    criteriaAR.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
    criteriaAR.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
    criteriaAR.andSellerGroupIdEqualTo(groupId);

    cfgConfigExample.or(criteriaAR);

    long count = cfgConfigDao.countByExample(cfgConfigExample);
    if (count > 0) {
      throw new ConfigNameRepeatException();
    }
    //验证开票人员是否存在对应销方公司的开票人员配置
    if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType().intValue()
        || ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType().intValue() == msConfigBean.getConfigType().intValue()) {
      CfgConfigExample example = new CfgConfigExample();
      example.createCriteria()
        .andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
        .andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
        .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue())
        .andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo())
        .andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType())
              .andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
      long countConfig = cfgConfigDao.countByExample(example);
      if (countConfig > 0) {
        throw new InvoiceFaceConfigRepeatException();
      }
    }
    return true;
  }

  /**
   * Applies only to AR split configs that have a seller tax number. Everything else returns
   * without checks.
   */
  private void checkLimitAmt(MsConfigBean tmp, String value) {
    logger.info("checkLimitAmt--tmp:{} value:{}", tmp, value);

    if (CommonTools.isEmpty(tmp.getSellerTaxNo())) {
      return;
    }
    if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() != tmp.getConfigType().intValue()) {
      return;
    }
    if (!BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(tmp.getBusinessBillType())) {
      return;
    }

    // Without a current user, group 1 is used for both the device and company lookups.
    Long groupId = Optional.ofNullable(userInfoHolder.get())
      .map(UserInfo::getGroupId)
      .orElse(1L);

    // The device-reported single-invoice limit takes precedence. Company quotas per invoice type
    // are the fallback when no device limit is found.
    BigDecimal singleAmountLimit = getSingleAmountLimit(tmp, groupId);
    logger.info("税检的限额大小:{}", singleAmountLimit);
    BigDecimal limit = BigDecimal.ZERO;
    if (singleAmountLimit == null) {
      // 获取公司对应的信息，再根据发票类型获取对应的限额信息
      CompanyData companyData = companyInfoQuery(groupId, tmp.getSellerTaxNo());
      // A company quota of zero for the chosen type throws in getQuota. Vehicle invoices get no
      // quota and keep limit zero.
      if (InvoiceType.NORMAL.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getCquota(), "普票");
      } else if (InvoiceType.SPECIAL.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getSquota(), "专票");

      } else if (InvoiceType.ELECTRONIC.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getCeQuota(), "普电");

      } else if (InvoiceType.NORMAL_ROLL.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getJuQuota(), "卷票");

      } else if (InvoiceType.SPECIAL_ELECTRONIC.value().equals(tmp.getInvoiceType())) {
        limit = getQuota(companyData.getSeQuota(), "专电");

      } else if (InvoiceType.VEHICLE.value().equals(tmp.getInvoiceType())) {
        logger.info("一期没有");
      }
    } else {
      limit = singleAmountLimit;
    }
    // Vehicle and unlisted invoice types skip the amount check entirely, so their zero limit is
    // never compared.
    if (InvoiceType.NORMAL.value().equals(tmp.getInvoiceType())
      || InvoiceType.SPECIAL.value().equals(tmp.getInvoiceType())
      || InvoiceType.ELECTRONIC.value().equals(tmp.getInvoiceType())
      || InvoiceType.NORMAL_ROLL.value().equals(tmp.getInvoiceType())
      || InvoiceType.SPECIAL_ELECTRONIC.value().equals(tmp.getInvoiceType())) {
      // A non-numeric value makes the BigDecimal constructor throw NumberFormatException.
      BigDecimal decimalValue = new BigDecimal(value);
      // The amount must be strictly positive, so zero is rejected.
      if (decimalValue.compareTo(BigDecimal.ZERO) != 1) {
        logger.info("开票限额只能大于0");
        throw new RuntimeException("开票限额只能大于0");
      }
      // Equal to the limit is allowed; only a larger amount fails. Example: limit 10000, value
      // 10000.01 is rejected.
      if (decimalValue.compareTo(limit) == 1) {
        logger.info("开票限额不能超过当前销方公司的开票限额，限额为【{}】实际传入值【{}】", limit.toPlainString(), decimalValue.toPlainString());
        throw new RuntimeException("开票限额不能超过当前销方公司的开票限额，限额为【" + limit.toPlainString()
          + "】实际传入值【" + decimalValue.toPlainString() + "】");
      }
    }
  }

  /**
   * Returns null when the device call fails, its code is not "1", there is no qualification, or no
   * limit entry matches the invoice type.
   */
  @Nullable
  private BigDecimal getSingleAmountLimit(MsConfigBean tmp, Long groupId) {
    // 调用设备接口
    Optional<LimitInfo> limitInfoOptional = Optional.empty();
    RestDeviceQualificationRequest request = RestDeviceQualificationRequest.builder().taxCodes(tmp.getSellerTaxNo()).build();
    logger.info("deviceApiProxy.getDeviceQualifications-params {},{}", JsonUtils.writeObjectToFastJson(request), groupId);
    QueryDeviceQualificationsResponse deviceQualifications = deviceApiProxy.getDeviceQualifications(request, groupId);
    logger.info("deviceApiProxy.getDeviceQualifications-result {}", JsonUtils.writeObjectToFastJson(deviceQualifications));
    if (deviceQualifications != null && "1".equals(deviceQualifications.getCode())) {
      Optional<QualificationInfo> qualificationInfo = Optional.ofNullable(deviceQualifications.getResult())
        .map(o -> o.getQualificationList())
        .map(o -> o.stream().sorted(Comparator.comparing(QualificationInfo::getLastUpdatedAt).reversed()).findFirst())
        .orElse(Optional.empty());
      if (qualificationInfo.isPresent()) {
        limitInfoOptional = qualificationInfo.map(o -> o.getLimitInfoList())
          .orElse(Lists.newArrayList())
          .stream().filter(limitInfo -> {
            String invoiceType = limitInfo.getInvoiceType();
            if (tmp.getInvoiceType() != null && tmp.getInvoiceType().equals(invoiceType)) {
              return true;
            }
            return false;
          }).findFirst();
      }
    }
    BigDecimal singleAmountLimit = null;
    if (limitInfoOptional.isPresent()) {
      singleAmountLimit = limitInfoOptional.get().getSingleAmountLimit();
    }
    return singleAmountLimit;
  }

  /**
   * Zero means the company has no quota for this invoice type, so it is rejected rather than used
   * as a limit.
   */
  private BigDecimal getQuota(BigDecimal quota, String context) {
    if (quota.compareTo(BigDecimal.ZERO) == 0) {
      // 销方公司未配置开票限额
      String errorMessage = ("当前销方公司，" + context + "没有配置限额");
      logger.info(errorMessage);
      throw new RuntimeException(errorMessage);

    }
    return quota;
  }

  /**
   * The response code is always OK. An absent rule is signalled by a null result, not an error
   * code.
   */
  public MsConfigMailRuleResponse pullMailRuleConfig(Long configId) {
    MsConfigMailRuleResponse response = MsConfigMailRuleResponse.builder().build();
    response.setCode(BaseResponse.OK);

    List<CfgConfigMailRuleEntity> entities = queryMailRuleConfig(configId);
    // 1. Empty Case
    if (entities.size() == 0) {
      response.setResult(null);
      return response;
    }

    // 2. Normal Case
    if (entities.size() > 1) {
      logger.warn("@pullMailRuleConfig multiple mail rules found, expect 1, found " + entities.size());
    }
    CfgConfigMailRuleEntity entity = entities.get(0);
    MsConfigMailRule rule = new MsConfigMailRule();
    BeanMapper.copy(entity, rule);
    // The rule id and the pick address are set by hand. The id comes from the entity's id, and the
    // pick address getter and setter differ in letter case, so neither relies on the bean copy.
    rule.setConfigMailRuleId(entity.getId());
    rule.setPickUCAddress(entity.getPickUcAddress());

    response.setResult(rule);
    return response;
  }

}
