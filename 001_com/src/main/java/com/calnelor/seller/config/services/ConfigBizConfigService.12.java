package com.calnelor.seller.config.services;
import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.DeviceQualificationsResult;
import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceQualificationsResponse;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.SalesListPrintEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.converters.ConfigEntityTranslater;
import com.calnelor.seller.config.converters.ConfigItemEntityTranslator;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.seller.config.core.enums.PhoneSendType;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.models.RestDeviceQualificationRequest;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.dao.CfgIssueUserInfoDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoEntity;
import com.calnelor.seller.config.repository.model.CfgIssueUserInfoExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple2;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;

    private final CfgConfigItemDao cfgConfigItemDao;

    private final CfgTemplateObjDao cfgTemplateObjDao;

    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    private final CfgConfigExtDao cfgConfigExtDao;

    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final DeviceApiProxy deviceApiProxy;

    private final CfgIssueUserInfoDao cfgIssueUserInfoDao;

    private final ConfigConverter configConverter;

    private final BizOrderTypeAdapterService bizOrderTypeAdapterService;


    /**
    *   非必填字段列表
    */
    private List<String> unRequiredFiledList( ) {

        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        // Reads the field list from the active template object with code unRequiredFiledsList.
        cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo("unRequiredFiledsList").andStatusEqualTo(1);
        List<CfgTemplateObjEntity> cfgTemplateObjEntities = cfgTemplateObjDao.selectByExample(cfgTemplateObjExample);
        if (CollectionUtils.isEmpty(cfgTemplateObjEntities)) {
            return Lists.newArrayList();
        }
        // If several template objects match, only the first one's fields are used.
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjEntities.get(0);
        Long busObjId = cfgTemplateObjEntity.getTemplateObjId();
        CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
        cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(busObjId);
        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
        if (CollectionUtils.isEmpty(cfgTemplateObjMetadataEntities)) {
            return Lists.newArrayList();
        }
        // Null rows are dropped, but a row with a null field name still adds null.
        return cfgTemplateObjMetadataEntities.stream().filter(Objects::nonNull)
                .map(CfgTemplateObjMetadataEntity::getFieldName)
                .collect(Collectors.toList());

    }

    private void checkLimitAmt(MsConfigBean tmp, String value) {
        logger.info("checkLimitAmt--tmp:{} value:{}",tmp,value);
        // QD tax invoice sources skip the limit check entirely.
        if (StringUtils.isNotEmpty(tmp.getTaxInvoiceSource()) && TaxInvoiceSource.QD.getValue().equals(tmp.getTaxInvoiceSource())) {
            return;
        }
        // 销项且拆票开启开票限额校验
        if (!CommonTools.isEmpty(tmp.getSellerTaxNo()) && ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().intValue() == tmp.getConfigType().intValue() && BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(tmp.getBusinessBillType())) {
            // Falls back to group 1 when no user is bound to the current context.
            Long groupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(1L);
            // 单张开票限额
            final BigDecimal singleAmountLimit =  this.getSingleAmountLimit(tmp,groupId);
            logger.info("税检的限额大小:{}",singleAmountLimit);
            // 是否含税
            boolean taxInclusive = tmp.getItemList().stream().filter(x -> "priceMethod".equalsIgnoreCase(x.getConfigItemName()))
                    .findFirst().map(x -> CollectionUtils.isNotEmpty(x.getConfigItemValue()) && x.getConfigItemValue().contains("1"))
                    .orElse(false);
            Tuple2<BigDecimal, String> limit = null;
            if (Objects.nonNull(singleAmountLimit)) {
                limit = new io.vavr.Tuple2<>(singleAmountLimit, "税盘");
            }

            if (limit != null) {
                // The cap passed on is the device limit times 1.13 when prices include tax and the
                // limit itself otherwise. For example, a limit of 10000 allows up to 11300
                // tax-inclusive but only 10000 tax-exclusive. The unscaled limit is still passed
                // so the error message can show both figures.
                checkLimit(tmp, taxInclusive, limit._2, value, limit._1, taxInclusive ? limit._1.multiply(new BigDecimal("1.13")) : limit._1);
            }
        }
    }

    private void checkLimit(MsConfigBean tmp, boolean taxInclusive, String company, String actualValue, BigDecimal limit, BigDecimal maxLimit) {
        // Only these five invoice types are checked. Any other type passes without validation.
        if (InvoiceType.NORMAL.value().equals(tmp.getInvoiceType()) || InvoiceType.SPECIAL.value().equals(tmp.getInvoiceType()) || InvoiceType.ELECTRONIC.value().equals(tmp.getInvoiceType()) || InvoiceType.NORMAL_ROLL.value().equals(tmp.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(tmp.getInvoiceType())) {
            // A null or non-numeric value fails here before any comparison.
            BigDecimal decimalValue = new BigDecimal(actualValue);
            //开票限额必须大于0
            if (decimalValue.compareTo(BigDecimal.ZERO) != 1) {
                logger.info("开票限额只能大于0");
                throw new RuntimeException("开票限额只能大于0");
            }
            //开票限额不能超过限额
            if (decimalValue.compareTo(maxLimit) == 1) {
                StringBuilder msg = new StringBuilder("开票限额不能超过当前");
                msg.append(company).append("的开票限额，限额为【").append(limit.toPlainString());
                msg.append("】，可支持的最大").append(!taxInclusive ? "不" : "").append("含税限额为【").append(maxLimit.toPlainString());
                msg.append("】，实际传入").append(!taxInclusive ? "不" : "").append("含税限额为【").append(decimalValue.toPlainString()).append("】");
                logger.info(msg.toString());
                throw new RuntimeException(msg.toString());
            }
        }
    }

    @Nullable
    public BigDecimal getSingleAmountLimit(MsConfigBean tmp, Long groupId) {
        Optional<LimitInfo> limitInfoOptional = Optional.empty();
        RestDeviceQualificationRequest request = RestDeviceQualificationRequest.builder()
                .taxCodes(tmp.getSellerTaxNo())
                .build();
        logger.info("deviceApiProxy.getDeviceQualifications-params {},{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(request),groupId);
        QueryDeviceQualificationsResponse deviceQualifications = deviceApiProxy.getDeviceQualifications(request,groupId);
        logger.info("deviceApiProxy.getDeviceQualifications-result {}",com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(deviceQualifications));
        if (deviceQualifications != null && "1".equals(deviceQualifications.getCode())) {
            Optional<QualificationInfo> qualificationInfo = Optional.ofNullable(deviceQualifications.getResult())
                    .map(DeviceQualificationsResult::getQualificationList)
                    .map(o -> o.stream().sorted(Comparator.comparing(QualificationInfo::getLastUpdatedAt).reversed()).findFirst())
                    .orElse(Optional.empty());
            if (qualificationInfo.isPresent()) {
                limitInfoOptional = qualificationInfo
                        .map(QualificationInfo::getLimitInfoList)
                        .orElse(Lists.newArrayList())
                        .stream()
                        .filter(limitInfo -> {
                            String invoiceType = limitInfo.getInvoiceType();
                            // Takes the first limit entry whose invoice type equals the bill's. A
                            // bill with a null invoice type never matches, so it gets no limit.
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
        // This is null when the device call returns nothing or a code other than "1", when there
        // is no qualification, or when no entry matches the invoice type. Callers then skip the
        // limit check.
        return singleAmountLimit;
    }


    public List<CfgConfigEntity> querConfigList(MsConfigQueryRequest request) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        criteria.andConfigTypeEqualTo(request.getConfigType().byteValue());
        criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        criteria.andInvoiceTypeIn(request.getInvoiceType());
        criteria.andSellerTaxNoEqualTo(request.getSellerTaxNo());
        // A null or 0 page size falls back to 10 rows.
        example.setLimit(request.getPageSize() == null || request.getPageSize() == 0 ? 10 : request.getPageSize());


        List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(example);
        return cfgConfigEntities;
    }


    /**
     * 查询规则配置项
     */
    public List<MsConfigItemBean> queryConfigItemsByConfigs(MsConfigItemBatchQueryRequest request) {
        CfgConfigItemExample cfgConfigItemExample = new CfgConfigItemExample();
        CfgConfigItemExample.Criteria criteria = cfgConfigItemExample.createCriteria();
        List<MsConfigItemBean> result = new ArrayList<>();
        // An empty config id list returns an empty result without querying.
        if(CollectionUtils.isEmpty(request.getConfigIds())){
            return result;
        }
        criteria.andConfigIdIn(request.getConfigIds());
        criteria.andConfigItemNameIn(request.getConfigItemName());
        List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);
        for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
            MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
            result.add(msConfigItemBean);
        }
        return result;
    }

    /**
     * 更新配置项
     */
    public int updateConfigItems(List<MsConfigItemBean> items) {
        int count = 0;
        for (MsConfigItemBean bean: items) {
            CfgConfigItemEntity itemEntity = new CfgConfigItemEntity();
            itemEntity.setConfigItemId(bean.getConfigItemId());
            // The value list is stored as JSON text. The selective update only writes id, value
            // and update time.
            itemEntity.setConfigItemValue(com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(bean.getConfigItemValue()));
            itemEntity.setUpdateTime(new Date());
            // The total counts the rows actually updated, so ids that are not found add nothing.
            count += cfgConfigItemDao.updateByPrimaryKeySelective(itemEntity);
        }
        return count;
    }

    /**
     * 获取邮件规则
     */
    public MsConfigMailRuleResponse pullMailRuleConfig(Long configId) {
        MsConfigMailRuleResponse response = MsConfigMailRuleResponse.builder().build();
        response.setCode(BaseResponse.OK);
        List<CfgConfigMailRuleEntity> entities = queryMailRuleConfig(configId);
        if (CollectionUtils.isEmpty(entities)) {
            response.setResult(null);
            return response;
        }

        // When several active rules exist for one config, only the first is used.
        if (entities.size() > 1) {
            logger.warn("@pullMailRuleConfig multiple mail rules found, expect 1, found " + entities.size());
        }

        MsConfigMailRule rule = configConverter.convertToMsConfigMailRule(entities.get(0));
        rule.setPhonePickBizBillAddress(entities.get(0).getPhoneSendAddressType().intValue() == PhoneSendType.SEND_OF_BILL.code);
        rule.setPhonePickUCAddress( entities.get(0).getPhoneSendAddressType().intValue() == PhoneSendType.SEND_OF_UC.code);

        // A null merge-field column defaults to sellerTaxNo and purchaserName. An empty string
        // yields an empty list. Anything else is split on commas.
        rule.setEmailMergeFields(Optional.ofNullable(entities.get(0).getEmailMergeFields())
                .map( s -> StringUtils.isEmpty(s) ? new ArrayList<>() : Lists.newArrayList(s.split(",")))
                .orElse( Lists.newArrayList(new String[]{"sellerTaxNo", "purchaserName"})));

        CfgConfigEntity cfgConfigEntity = cfgConfigDao.selectByPrimaryKey(configId);
        // Needs a user in the context to get the group id. It also needs the config row to exist
        // for its bill type.
        CfgBusinessObjEntity billType = bizOrderTypeAdapterService.queryMetaObj(Long.valueOf(userInfoHolder.get().getGroupId()), cfgConfigEntity.getSalesbillType());
        // If the bill type cannot be resolved, businessObjId is left unset.
        if( Objects.nonNull(billType) ){
            rule.setBusinessObjId(billType.getBusinessObjId());
        }

        response.setResult(rule);
        return response;
    }


    private List<CfgConfigMailRuleEntity> queryMailRuleConfig(Long configId) {
        CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
        example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(example);
    }

    public Response getSelfConfig(ConfigApiModel request) {
        int count = cfgConfigExtDao.selectConfigItem(request);
        // Any count above zero is reported as existing.
        if( count > 0) {
            return Response.ok("存在");
        }
        return Response.failed("不存在");
    }

    private List<CfgConfigEntity> getRuleList(MsConfigQueryRequest request, String orderByClause) {
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(request, example);
        // Matches rows with seller group 0 as well as the requested group, so group-0 rows apply
        // to every group.
        Optional.ofNullable(request.getSellerGroupId()).ifPresent(r -> criteria.andSellerGroupIdIn(Lists.newArrayList(0L, request.getSellerGroupId())));
        Optional.ofNullable(request.getPurchaserGroupId()).ifPresent(r -> criteria.andPurchaserGroupIdIn(Lists.newArrayList(0L, request.getPurchaserGroupId())));
        if (!StringUtils.isBlank(request.getSellerTaxNo())) {
            // Rows with an empty seller tax number match any seller tax number, alongside rows for
            // the exact one.
            criteria.andSellerTaxNoIn(StringUtils.isBlank(request.getSellerTaxNo()) ? Lists.newArrayList("") : Lists.newArrayList("", request.getSellerTaxNo()));
        }
        if (!StringUtils.isBlank(request.getPurchaserTaxNo())) {
            // Purchaser tax numbers follow the same rule: empty-valued rows match too.
            criteria.andPurchaserTaxNoIn(StringUtils.isBlank(request.getPurchaserTaxNo()) ? Lists.newArrayList("") : Lists.newArrayList("", request.getPurchaserTaxNo()));
        }
        example.setOrderByClause(orderByClause);
        return cfgConfigDao.selectByExample(example);
    }

    /**
     * 按主键更新开票人信息
     */
    public int updateIssueUserInfo(CfgIssueUserInfoEntity entity) {
        return cfgIssueUserInfoDao.updateByPrimaryKeySelective(entity);
    }


    public int addIssueUserInfo(CfgIssueUserInfoEntity entity){
        return cfgIssueUserInfoDao.insert(entity);
    }

    public CfgIssueUserInfoEntity queryOwnerIssueInfo(Long groupId, String sellerTaxNo, Long userId,Long sysOrgId){
        CfgIssueUserInfoExample query = new CfgIssueUserInfoExample();
        query.createCriteria()
                .andGroupIdEqualTo(groupId)
                .andCompanyTaxNoEqualTo(sellerTaxNo)
                .andUserIdEqualTo(userId)
                .andSysOrgIdEqualTo(sysOrgId);

        CfgIssueUserInfoEntity issueInfo = cfgIssueUserInfoDao.selectOneByExample(query);
        return  issueInfo;
    }

    public Response<List<MsConfigBean>> queryConfigRuleItemListByItemName(MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        if (StringUtils.isAnyBlank(msConfigQueryRequestWithUserInfo.getItemFiledName(),
                msConfigQueryRequestWithUserInfo.getItemFiledValue())) {
            // Both the item name and the item value must be non-blank.
            return Response.failed("配置名称和值均为必填项");
        }
        if (msConfigQueryRequestWithUserInfo.getSellerGroupId() == null) {
            return Response.failed("销方租户id必填项");
        }

        List<CfgConfigEntity> list = cfgConfigExtDao.queryConfigRuleItemListByItemName(msConfigQueryRequestWithUserInfo);

        List<MsConfigBean> result = list.stream().map(ConfigEntityTranslater::convertFromConfigEntity).collect(Collectors.toList());

        return Response.from(Response.OK, "查询成功", result);
    }


    /**
     * Removes every saleListOption item and appends a single one fixed to printing the sales list.
     * The list passed in is changed in place and returned, so it must be mutable.
     */
    private List<MsConfigItemTempBean> modifySplitRuleForQd(List<MsConfigItemTempBean> msConfigItemBeans) {
        // 售货清单配置项固定为打印售货清单
        boolean existsSaleListOption = msConfigItemBeans.stream().anyMatch(i -> "saleListOption".equals(i.getConfigItemName()));
        if (existsSaleListOption) {
            msConfigItemBeans.removeAll(msConfigItemBeans.stream().filter(i -> "saleListOption".equals(i.getConfigItemName())).collect(Collectors.toList()));
        }
        MsConfigItemTempBean saleListOption = new MsConfigItemTempBean();
        saleListOption.setConfigItemName("saleListOption");
        saleListOption.setConfigItemValue(Lists.newArrayList(SalesListPrintEnum.PRINT_SALES_LIST.getSalesListOpt()));
        msConfigItemBeans.add(saleListOption);
        return msConfigItemBeans;
    }

}
