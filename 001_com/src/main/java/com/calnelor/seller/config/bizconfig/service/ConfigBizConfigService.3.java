package com.calnelor.seller.config.bizconfig.service;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.translater.ConfigEntityTranslater;
import com.calnelor.seller.config.translater.ConfigItemEntityTranslator;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.elasticsearch.common.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Service that saves configuration items and picks which stored configuration applies to a
 * request, falling back to the default configuration when no set rule fits.
 */
@Service
public class ConfigBizConfigService {
    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigItemDao cfgConfigItemDao;

    private final IDGenerator generator;

    private final CfgTemplateObjDao cfgTemplateObjDao;

    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    private final ConfigMatchParserImpl configMatchParserImpl;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    private final SysInfoRuleParser sysInfoRuleParser;

    /**
     * Rolls back on any exception, so one failing validation or write undoes every item already
     * inserted or updated by this call. Returns 0 when the request has no config id and at least
     * one item, and 1 otherwise; an empty item list returns 1 without checking the config id.
     */
    @Transactional(rollbackFor = Exception.class)
    public int addCfgConfigItem(MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest, MsConfigBean temp) {
        List<MsConfigItemBean> msConfigItemBeans = msConfigItemAddRequest.getItemDTOList();
        // 单据合并类型时 补充默认关联条件和默认合并条件
        if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().intValue() == temp.getConfigType().intValue()) {
            CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
            cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo(ConfigTypeEnum.BILL_MERGE_TYPE.getObjCode());
            CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
            if (cfgTemplateObjEntity != null) {
                CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
                List<String> fieldNames = new ArrayList<>(2);
                fieldNames.add("defaultAssociationCondition");
                fieldNames.add("defaultMergerCondition");
                cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId()).andFieldNameIn(fieldNames);
                List<CfgTemplateObjMetadataEntity> list = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
                // The default items are appended to the request's own item list, so they are
                // validated and saved with the submitted items. Each default item's value list
                // holds every enum value parsed from the field's JSON.
                list.forEach(m -> {
                    MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
                    msConfigItemBean.setConfigItemName(m.getFieldName());
                    msConfigItemBean.setConfigItemDisplayName(m.getFieldDisplayName());
                    String fieldEnumValue = m.getFieldEnumValue();
                    List<String> defaultValues = new ArrayList<>();
                    List<MsEnumBean> msEnumBeans = JsonUtils.writeJsonToListObject(fieldEnumValue, MsEnumBean.class);
                    msEnumBeans.forEach(item -> defaultValues.add(item.getValue()));
                    msConfigItemBean.setConfigItemValue(defaultValues);

                    msConfigItemBeans.add(msConfigItemBean);
                });
            }
        }
        // 业务单容差校验
        if (ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().intValue() == temp.getConfigType().intValue()) {
            List<MsConfigItemBean> list = msConfigItemAddRequest.getItemDTOList();
            for (MsConfigItemBean msConfigItemBean : list) {
                if ("billTolerance".equals(msConfigItemBean.getConfigItemName())) {
                    try {
                        if (!CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())) {
                            // 容差数据格式校验
                            if (Strings.isNullOrEmpty(msConfigItemBean.getConfigItemValue().get(0))) {
                                break;
                            }
                            // A non-numeric value makes the BigDecimal constructor throw
                            // NumberFormatException. That is a RuntimeException, so the first
                            // catch rethrows it and the save is aborted.
                            BigDecimal balance = new BigDecimal(msConfigItemBean.getConfigItemValue().get(0));
                            if (balance.compareTo(BigDecimal.ZERO) < 0) {
                                throw new RuntimeException("业务单容差不允许为负数");
                            }
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        logger.error("容差格式化错误", e);
                    }
                }
            }
        }
        Long configId = msConfigItemAddRequest.getConfigId();
        MsCommonUserInfo userInfo = msConfigItemAddRequest.getUserInfo();
        for (MsConfigItemBean configItemBean : msConfigItemBeans) {
            Long id = configItemBean.getConfigItemId();
            // This is checked inside the loop, so nothing is written for a missing or zero config
            // id.
            if (configId == null || configId == 0) {
                return 0;
            }
            // Only the first value is checked, and only when a template bean is given.
            if ("invoiceLimit".equals(configItemBean.getConfigItemName())) {
                if (temp != null) {
                    List<String> list = configItemBean.getConfigItemValue();
                    if (!CollectionUtils.isEmpty(list)) {
                        String value = list.get(0);
                        if (!CommonTools.isEmpty(value)) {
                            checkLimitAmt(temp, value);
                        }
                    }
                }
            }
            if ("priceScale".equals(configItemBean.getConfigItemName())){
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)) {
                    String value = list.get(0);
                    if (!CommonTools.isEmpty(value)) {
                        // The digits-only pattern rejects signs, decimal points and blanks before
                        // parsing. A digit string beyond int range, such as 99999999999, fails in
                        // parseInt with NumberFormatException instead of reaching the range
                        // message.
                        if(!value.matches("^\\d+$")){
                           throw new RuntimeException("单价位数必须是正整数");
                        }
                        // The allowed range is 1 to 15 inclusive, so "0" and "16" are rejected.
                        if(Integer.parseInt(value) <=0 || Integer.parseInt(value) > 15){
                           throw new RuntimeException("单价位数大于0小于或等于15");
                        }
                    }
                }
            }
            if ("discountRateLimit".equals(configItemBean.getConfigItemName())){
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)) {
                    String value = list.get(0);
                    if (!CommonTools.isEmpty(value)) {
                        if(!value.matches("^\\d+$")){
                            throw new RuntimeException("折扣率阈值区间[0,100]");
                        }
                        // The allowed range is 0 to 100 inclusive.
                        if(Integer.parseInt(value) <0 || Integer.parseInt(value) > 100){
                            throw new RuntimeException("折扣率阈值区间[0,100],当前设置值"+value);
                        }
                    }
                }
            }
            CfgConfigItemEntity cfgConfigItemEntity = ConfigItemEntityTranslator.convertFromMsConfigItemBean(configItemBean);
            cfgConfigItemEntity.setUpdateUser(userInfo.getUserId());
            cfgConfigItemEntity.setUpdateTime(new Date());
            int result;
            // A null or zero item id means a new row. It gets a generated id and this config id,
            // and its create fields copy the update fields so both stamps match.
            if (id == null || id == 0) {
                id = generator.nextId();
                cfgConfigItemEntity.setConfigItemId(id);
                cfgConfigItemEntity.setConfigId(configId);
                cfgConfigItemEntity.setCreateTime(cfgConfigItemEntity.getUpdateTime());
                cfgConfigItemEntity.setCreateUser(cfgConfigItemEntity.getUpdateUser());
                result = cfgConfigItemDao.insertSelective(cfgConfigItemEntity);
            } else {
                result = cfgConfigItemDao.updateByPrimaryKeySelective(cfgConfigItemEntity);
            }
            // Fewer than one affected row, such as an update whose id matches no row, aborts and
            // rolls back the whole batch.
            if (result < 1) {
                throw new ConfigCreateException();
            }
        }
        return 1;
    }

    public MsConfigPageDTO queryEffectiveConfig(MsConfigQueryRequest msConfigQueryRequest) {
        return null;
    }

    public Response getOptimalMatchConfig(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取发票匹配规则，请求参数:{}",
                JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        // A missing status defaults to 1 on the caller's request object, which later queries then
        // filter on.
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        logger.info("getOptimalMatchConfig---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
        // 没有设定规则时，用默认的配置
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            if(defaultCfgConfigEntity == null){
                return Response.failed("未查询到数据");
            }
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            defaultMsConfigBean.setDefaultRule(true);
            logger.info("getOptimalMatchConfig---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItemList2ConfigBean(defaultMsConfigBean);
        }
        // 从设定规则中找出最适配的规则
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        List<MsConfigBean> settingMsConfigBeanList = settingCfgConfigEntityList.stream().map(item -> ConfigEntityTranslater.convertFromConfigEntity(item)).collect(Collectors.toList());
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));

        // No set rule matched, so the default configuration is used. Unlike the empty-list branch,
        // this path does not set defaultRule.
        if (null == bestMsConfigBean) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOptimalMatchConfig---match--failed--defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            return fillConfigItemList2ConfigBean(defaultMsConfigBean);
        }
        return fillConfigItemList2ConfigBean(bestMsConfigBean);
    }

    /**
     * Returns a JSON array whose first element is always the default configuration, followed by
     * each set rule with its items and parsed system-info rule.
     */
    public Response getOriginalCfgs(MsConfigQueryRequest msConfigQueryRequest) {
        Response response = new Response();
        List<MsConfigBean> configs = new ArrayList<>();
        MsConfigBean defaultMsConfigBean = null;
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        logger.info("@getConfigBean settingCfgConfigEntityList: " + StringUtil.describeBean(settingCfgConfigEntityList));
        CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
        defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
        logger.info("getOptimalMatchConfig---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
        defaultMsConfigBean = fillDefaultConfigBean(defaultMsConfigBean);
        configs.add(defaultMsConfigBean);
        if (!CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            for (CfgConfigEntity entity : settingCfgConfigEntityList) {
                MsConfigBean config = getConfigBean(entity, msConfigQueryRequest);
                SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(config.getItemList());
                config.setSysInfoRuleDTO(ruleDTO);
                configs.add(config);
            }
        }
        response.setCode(Response.OK);
        response.setResult(JsonUtils.writeObjectToFastJson(configs));
        return response;
    }

    /**
     * Returns the matched set rules, with the default configuration appended last only when no
     * rule matched or every matched rule carries bill attributes. For example, with 3 matched
     * rules of which 3 have attributes the default is added, but with only 2 it is not.
     */
    public Response getOriginalMatchedCfgs(MsConfigQueryRequest msConfigQueryRequest) {
        Response response = new Response();
        List<MsConfigBean> configs = new ArrayList<>();
        MsConfigBean defaultMsConfigBean = null;
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        List<CfgConfigEntity> settingCfgConfigEntityList = queryMatchedSettingConfigList(msConfigQueryRequest);
        logger.info("@getConfigBean settingCfgConfigEntityList: " + StringUtil.describeBean(settingCfgConfigEntityList));
        boolean addDefault = false;
        if (!CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            // 所有自定义规则匹配置是否带 单据属性匹配 标识符
            int i = settingCfgConfigEntityList.size();
            int j = 0;
            for (CfgConfigEntity entity : settingCfgConfigEntityList) {
                MsConfigBean config = getConfigBean(entity, msConfigQueryRequest);
                // 待合并发票且为应收方，取自定义规则里面的2个数据
                if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().equals(msConfigQueryRequest.getConfigType()) &&
                        BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigQueryRequest.getBusinessBillType())) {
                    config.setPurchaserGroupId(entity.getPurchaserGroupId());
                    config.setPurchaserTaxNo(entity.getPurchaserTaxNo());
                }
                if (null != config.getAttributes() && !CollectionUtils.isEmpty(config.getAttributes())) {
                    j = j + 1;
                }
                SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(config.getItemList());
                config.setSysInfoRuleDTO(ruleDTO);
                configs.add(config);
            }
            if (i == j) {
                addDefault = true;
            }
        } else if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
            addDefault = true;
        }
        if (addDefault) {
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            logger.info("getOriginalMatchedCfgs---defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));
            defaultMsConfigBean = fillDefaultConfigBean(defaultMsConfigBean);
            configs.add(defaultMsConfigBean);
        }
        response.setCode(Response.OK);
        response.setResult(JsonUtils.writeObjectToFastJson(configs));
        return response;
    }

    /**
     * Loads the default configuration's items by config id, parses them into a system-info rule,
     * and marks the bean as the default rule. The bean passed in is changed and returned.
     */
    private MsConfigBean fillDefaultConfigBean(MsConfigBean msConfigBean) {
        MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
        request.setConfigId(String.valueOf(msConfigBean.getConfigId()));
        List<MsConfigItemBean> configItemList = queryConfigItemList(request);
        SysInfoRuleDTO ruleDTO = sysInfoRuleParser.parse(configItemList);
        if (logger.isInfoEnabled()) {
            logger.info("getOptimalMatchConfig--itemList:{}", JsonUtils.writeObjectToFastJson(configItemList));
        }
        msConfigBean.setItemList(configItemList);
        msConfigBean.setSysInfoRuleDTO(ruleDTO);
        msConfigBean.setDefaultRule(true);
        return msConfigBean;
    }

    /**
     * Builds the bean from the request's values, then takes the id, items and active attributes
     * from the stored rule. Seller and purchaser tax numbers come from the rule only when the
     * request leaves them null.
     */
    private MsConfigBean getConfigBean(CfgConfigEntity entity, MsConfigQueryRequest msConfigQueryRequest) {
        if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
            msConfigQueryRequest.setStatus(1);
        }
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        msConfigBean.setConfigId(entity.getConfigId());
        if (msConfigBean.getSellerTaxNo() == null) {
            msConfigBean.setSellerTaxNo(entity.getSellerTaxNo());
        }
        if (msConfigBean.getPurchaserTaxNo() == null) {
            msConfigBean.setPurchaserTaxNo(entity.getPurchaserTaxNo());
        }
        // The bill type is cleared only when the rule's bill type is exactly empty; any other rule
        // value leaves the request's bill type in place.
        if (Objects.equals(entity.getSalesbillType(), "")) {
            msConfigBean.setSalesbillType("");
        }
        List<MsConfigItemBean> list = queryConfigItems(entity.getConfigId());
        msConfigBean.setItemList(list);
        logger.info("@getConfigBean MsConfigItemBean.list: " + StringUtil.describeBean(list));
        List<MsConfigBizBillAttribute> attributes = queryAttributeList(entity.getConfigId());
        // hasAttrClassCfg and the attribute list are set only when the rule has active attributes.
        // getOriginalMatchedCfgs counts these when deciding whether to add the default
        // configuration.
        if (!CollectionUtils.isEmpty(attributes)) {
            msConfigBean.setHasAttrClassCfg(true);
            msConfigBean.setAttributes(attributes);
        }
        return msConfigBean;
    }

    /**
     * Only attribute rows with active status are returned.
     */
    private List<MsConfigBizBillAttribute> queryAttributeList(Long configId) {

        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria()
                .andConfigIdEqualTo(configId)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigBillAttributeEntity> attrs = cfgConfigBillAttributeExtDao.selectByExample(example);
        return BeanMapper.mapList(attrs, MsConfigBizBillAttribute.class);
    }
}
