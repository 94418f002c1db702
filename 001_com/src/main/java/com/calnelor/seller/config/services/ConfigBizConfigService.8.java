package com.calnelor.seller.config.services;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.controllers.service.SplitConfigController;
import com.calnelor.seller.config.converters.CfgConfigBillAttributeEntityMapper;
import com.calnelor.seller.config.converters.ConfigEntityTranslater;
import com.calnelor.seller.config.converters.ConfigItemEntityTranslator;
import com.calnelor.seller.config.converters.ExamapleTranslater;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemTempDao;
import com.calnelor.seller.config.repository.dao.CfgConfigTempDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempExample;
import com.calnelor.seller.config.repository.model.CfgConfigTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigTempExample;
import com.calnelor.seller.config.util.StringUtil;

import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads configs and their items from the formal tables with fallback to temp tables, and stores
 * hash-keyed temp configs for one-off item sets.
 */
@Service
public class ConfigBizConfigService {
    private final static Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;
    private final CfgConfigItemDao cfgConfigItemDao;
    private final CfgConfigTempDao cfgConfigTempDao;
    private final CfgConfigItemTempDao cfgConfigItemTempDao;
    private final IDGenerator generator;
    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;
    private final CfgConfigBillAttributeEntityMapper cfgConfigBillAttributeEntityMapper;
    private final CfgConfigDataService cfgConfigDataService;
    private final SellerConfigProperties sellerConfigProperties;
 @Autowired
 TaxInvoiceQuotaInfoService taxInvoiceQuotaInfoService;
    /**
     * 不分页查询
     *
     * @param msConfigQueryRequest
     * @return
     */
    private List<CfgConfigEntity> querySettingConfig(MsConfigQueryRequest msConfigQueryRequest) {
        CfgConfigExample settingConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria settingCriteria = settingConfigExample.createCriteria();
        if (msConfigQueryRequest.getSellerGroupId() != null) {
            settingCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
        }
        if (msConfigQueryRequest.getPurchaserGroupId() != null) {
            settingCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
        }
        if (StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo())) {
            settingCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
        }
        if (StringUtils.isNotEmpty(msConfigQueryRequest.getPurchaserTaxNo())) {
            settingCriteria.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
        }
        // A null config type throws NullPointerException here. The invoice type filter applies
        // only to invoice operation configs.
        if (msConfigQueryRequest.getConfigType().intValue() == ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType().intValue()) {
            if (msConfigQueryRequest.getInvoiceType() != null
                    && !msConfigQueryRequest.getInvoiceType().isEmpty()
            ) {
                settingCriteria.andInvoiceTypeIn(msConfigQueryRequest.getInvoiceType());
            }
        }
        // Without any tax number or group id, the query would match every active config of this
        // type. In that case an empty list is returned instead.
        if (StringUtils.isEmpty(msConfigQueryRequest.getSellerTaxNo())
                && StringUtils.isEmpty(msConfigQueryRequest.getPurchaserTaxNo())
                && null == msConfigQueryRequest.getSellerGroupId()
                && null == msConfigQueryRequest.getPurchaserGroupId()) {
            return new ArrayList<>();
        }

        settingCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
        settingCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        // Rows with an empty sales bill type apply to every sales bill type. Both generic and
        // type-specific rows are therefore returned.
        settingCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
        logger.info("@querySettingConfig criteria : " + StringUtil.describeBean(settingCriteria));
        return cfgConfigDao.selectByExample(settingConfigExample);
    }

    /**
     * 根据配置请求查询配置列表
     *
     * @param queryRequest
     */
    public MsConfigPageDTO queryConfigList(MsConfigQueryRequest queryRequest, Long groupId) {
        logger.info("queryConfigList {} groupId {}", JsonUtils.writeObjectToFastJson(queryRequest), groupId);
        MsConfigPageDTO result = new MsConfigPageDTO();
        CfgConfigExample condition = ExamapleTranslater.createConfigExampleByRequest(queryRequest, groupId);
        // A null or zero page size falls back to 10 rows.
        condition.setLimit(queryRequest.getPageSize() != null && queryRequest.getPageSize() != 0 ? queryRequest.getPageSize() : 10);
        condition.setOffset(getOffset(queryRequest));
        List<CfgConfigEntity> cfgConfigResult = cfgConfigDao.selectByExample(condition);
        long count = cfgConfigDao.countByExample(condition);
        //根据配置查询配置记录
        List<MsConfigBean> msConfigBeanList = cfgConfigResult.stream().map(ConfigEntityTranslater::convertFromConfigEntity).collect(Collectors.toList());
        //填充拆票属性值
        if (CollectionUtils.isNotEmpty(msConfigBeanList)) {
            embodyConfigBizBillAttributes(msConfigBeanList);
        }

        result.setItemDTOList(msConfigBeanList);
        result.setPageNo(queryRequest.getPageNo());
        // The count is cast to int, so totals above Integer.MAX_VALUE would wrap.
        result.setTotal((int) count);
        return result;
    }

    /**
     * 根据ID清单，直接去查配置
     *
     * @param configIds
     * @param groupId
     * @return
     */
    public MsConfigPageDTO queryConfigListByIds(List<Long> configIds, Long groupId) {
        MsConfigPageDTO result = new MsConfigPageDTO();
        CfgConfigExample condition = new CfgConfigExample();
        condition.createCriteria().andConfigIdIn(configIds);
        List<CfgConfigEntity> cfgConfigResult = cfgConfigDao.selectByExample(condition);
        long count = cfgConfigDao.countByExample(condition);
        //根据配置查询配置记录
        List<MsConfigBean> msConfigBeanList = cfgConfigResult.stream().map(ConfigEntityTranslater::convertFromConfigEntity).collect(Collectors.toList());
        //填充拆票属性值
        if (CollectionUtils.isNotEmpty(msConfigBeanList)) {
            embodyConfigBizBillAttributes(msConfigBeanList);
        }

        result.setItemDTOList(msConfigBeanList);
        // This lookup is not paged, so the page number is always 1.
        result.setPageNo(1);
        result.setTotal((int) count);
        return result;
    }
    /**
     * 填充拆票属性值
     *
     * @param msConfigBeanList
     */
    public void embodyConfigBizBillAttributes(List<MsConfigBean> msConfigBeanList) {
        // distinct keeps duplicate config ids out of the IN list.
        List<Long> configIds = msConfigBeanList.stream().map(MsConfigBean::getConfigId).distinct().collect(Collectors.toList());
        CfgConfigBillAttributeExample condition = new CfgConfigBillAttributeExample();
        condition.createCriteria().andConfigIdIn(configIds).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        List<CfgConfigBillAttributeEntity> attributeEntities = cfgConfigBillAttributeExtDao.selectByExample(condition);
        // With no active attributes at all, every bean is left unchanged.
        if (CollectionUtils.isEmpty(attributeEntities)) {
            return;
        }
        Map<Long, List<CfgConfigBillAttributeEntity>> cfgConfigBillAttributeMap = attributeEntities.stream().collect(Collectors.groupingBy(CfgConfigBillAttributeEntity::getConfigId));
        for (MsConfigBean msConfigBean : msConfigBeanList) {
            List<CfgConfigBillAttributeEntity> theAttributeEntities = cfgConfigBillAttributeMap.get(msConfigBean.getConfigId());
            // Configs without active attributes keep whatever attributes they already had.
            if (theAttributeEntities == null) {
                continue;
            }
            // An attribute is kept only if its business bill type, sales bill type and group match
            // the config. The list set here may therefore be empty.
            List<MsConfigBizBillAttribute> msAttributes = theAttributeEntities.stream().filter(it -> validateMsConfigBean(it, msConfigBean)).map(cfgConfigBillAttributeEntityMapper::convertCfgConfigBillAttributeEntity).collect(Collectors.toList());
            msConfigBean.setAttributes(msAttributes);
        }
    }

    private boolean validateMsConfigBean(CfgConfigBillAttributeEntity attributeEntity, MsConfigBean msConfigBean) {
        //验证业务类型和销售单据类型是否一致
        if (!Objects.equals(attributeEntity.getBusinessBillType(), msConfigBean.getBusinessBillType())) {
            return false;
        }
        if (!Objects.equals(attributeEntity.getSalesbillType(), msConfigBean.getSalesbillType())) {
            return false;
        }
        //验证group id是否一致
        Long configGroupId = BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType()) ? msConfigBean.getSellerGroupId() : msConfigBean.getPurchaserGroupId();
        // A null group id never matches, so the attribute is dropped.
        if (configGroupId != null && configGroupId.equals(attributeEntity.getGroupId())) {
            return true;
        }
        return false;
    }

    public Integer queryConfigCount(MsConfigQueryRequest msConfigBean, Long groupId) {
        CfgConfigExample example = ExamapleTranslater.createConfigExampleByRequest(msConfigBean, groupId);
        long count = cfgConfigDao.countByExample(example);
        return (int) count;
    }

    public List<MsConfigItemBean> queryConfigItemList(MsConfigItemQueryRequest cfgConfigItemRequest) {
        logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
        // A non-numeric config id throws NumberFormatException.
        Long configId = Long.valueOf(cfgConfigItemRequest.getConfigId());
        CfgConfigEntity config = cfgConfigDataService.queryById(configId);
        List<MsConfigItemBean> result = new ArrayList<>();
        // Ids with no formal config fall back to the temp config tables.
        if (Objects.nonNull(config)) {
            List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigDataService.queryByParentId(configId);
            if (CollectionUtils.isNotEmpty(cfgConfigItemEntityList)) {
                result.addAll(cfgConfigItemEntityList.stream().map(ConfigItemEntityTranslator::convertFromConfigItemEntity).collect(Collectors.toList()));
                // For formal configs the QD item is appended only when the config has items. In
                // the temp branch below it is appended even when the item list is empty.
                this.buildQDConfigItem(config.getConfigType(), config.getTaxInvoiceSource(), configId).ifPresent(result::add);
            }
            // 税控来源且开启按税号拆分限额时，根据税号设置限额
            String sellerTaxNo = cfgConfigItemRequest.getSellerTaxNo();
            String configTaxNo = config.getSellerTaxNo();
            logger.info("queryConfigItemList===========tenantSplitLimitSk:{},taxInvoiceSource:{},configId:{},sellerTaxNo:{}", sellerConfigProperties.getTenantSplitLimitSk(), config.getTaxInvoiceSource(), configId, cfgConfigItemRequest.getSellerTaxNo());
            // The limit is overridden only when the request carries a seller tax number, the
            // tenant switch is on and the config's source is SK (case-insensitive). Otherwise
            // items come back exactly as stored.
            if (StringUtils.isNotBlank(sellerTaxNo) && sellerConfigProperties.getTenantSplitLimitSk() && TaxInvoiceSource.SK.getValue().equalsIgnoreCase(config.getTaxInvoiceSource())) {
                String invoiceType = config.getInvoiceType();
                // The group ids are unboxed to long, so a config with a null seller or purchaser
                // group id throws NullPointerException here.
                long sellerGroupId = config.getSellerGroupId();
                long purchaserGroupId = config.getPurchaserGroupId();
                for( MsConfigItemBean msConfigItemBean: result){
                  if(msConfigItemBean.getConfigItemName().equalsIgnoreCase("invoiceLimit")){
                    // 只处理第一个 invoiceLimit：配置了税号但限额为空、未配置税号但有销方集团、或全部销方时，查税号表给限额
                      if((StringUtils.isNotBlank(configTaxNo) && CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())) ||
                              StringUtils.isBlank(configTaxNo) && sellerGroupId > 0  || (sellerGroupId == 0 && purchaserGroupId == 0 )){
                          BigDecimal invoiceLimit = taxInvoiceQuotaInfoService.getAndFillTaxRateLimitByTaxNo(sellerTaxNo, invoiceType);
                          if (invoiceLimit != null) {
                              msConfigItemBean.setConfigItemValue(Arrays.asList(invoiceLimit.toString()));
                              logger.info("根据税号表限额，税号：{}，发票类型：{}，限额修改了：{}", sellerTaxNo, invoiceType, invoiceLimit);
                              // A limit found in the tax number table wins and returns at once.
                              // The remaining items are already in result, so nothing is lost by
                              // skipping the loop.
                              return result;
                          }
                          msConfigItemBean.setConfigItemValue(Arrays.asList(SplitConfigController.globalInvoiceLimitMap.get(invoiceType)));
                          logger.info("根据全局默认拆票规则，税号：{}，发票类型：{}，限额修改了：{}", sellerTaxNo, invoiceType, SplitConfigController.globalInvoiceLimitMap.get(invoiceType));
                      }
                      // Only the first invoiceLimit item is considered. Any later item with the
                      // same name keeps its stored value.
                      break;
                  }
                }
            }
        } else {
            CfgConfigTempEntity tempConfig = cfgConfigDataService.queryTempById(configId);
            if (Objects.nonNull(tempConfig)) {
                List<CfgConfigItemTempEntity> cfgConfigItemTempEntities = cfgConfigDataService.queryTempByParentId(configId);
                result.addAll(cfgConfigItemTempEntities.stream().map(ConfigItemEntityTranslator::convertFromConfigItemTempEntity).collect(Collectors.toList()));
                // Temp configs carry no config type, so they are always treated as split configs
                // here.
                this.buildQDConfigItem(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType(), tempConfig.getTaxInvoiceSource(), configId).ifPresent(result::add);
            }
        }

        return result;
    }

    /**
     * 批量查询配置项
     *
     * @param cfgConfigItemRequest
     * @return
     */
    public List<MsConfigItemBean> batchQueryConfigItemList(MsConfigItemBatchQueryRequest cfgConfigItemRequest) {
        logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
        CfgConfigItemExample cfgConfigItemExample = new CfgConfigItemExample();
        List<MsConfigItemBean> result = new ArrayList<>();

        List<Long> allIds = cfgConfigItemRequest.getConfigIds();
        // An empty or null id list returns an empty result without querying.
        if(CollectionUtils.isEmpty(allIds)){
            return result;
        }
        cfgConfigItemExample.createCriteria().andConfigIdIn(allIds);
        List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);
        //填充遍历的数据
        List<Long> configIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(cfgConfigItemEntityList)) {
            for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
                MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
                result.add(msConfigItemBean);
                configIds.add(cfgConfigItemEntity.getConfigId());
            }
        }
        // Ids with no formal items are looked up in the temp item table. This includes a formal
        // config that exists but has no items.
        List<Long> tempConfigIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(configIds)) {
            for (Long id : allIds) {
                // contains is a linear scan, so this loop costs ids × items.
                if (!configIds.contains(id)) {
                    tempConfigIds.add(id);
                }
            }
        } else {
            // When no formal items were found, every requested id goes to the temp lookup.
            tempConfigIds = allIds;
        }
        if (CollectionUtils.isEmpty(tempConfigIds)) {
            return result;
        }
        CfgConfigItemTempExample cfgConfigTempExample = new CfgConfigItemTempExample();
        cfgConfigTempExample.createCriteria().andConfigIdIn(tempConfigIds);
        List<CfgConfigItemTempEntity> cfgConfigItemTempEntities = cfgConfigItemTempDao.selectByExample(cfgConfigTempExample);
        if (CollectionUtils.isEmpty(cfgConfigItemTempEntities)) {
            return result;
        }
        //临时配置填充
        for (CfgConfigItemTempEntity cfgConfigItemEntity : cfgConfigItemTempEntities) {
            MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemTempEntity(cfgConfigItemEntity);
            result.add(msConfigItemBean);
        }

        return result;
    }

    /**
     * 将传入的配置项整体保存，正常有配置则返回配置id 没有则新增后返回新的id
     *
     * @param msTmpConfigQueryRequest
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Long queryTempConfigItemList(MsTmpConfigAddRequest msTmpConfigQueryRequest) {
        // Header and item inserts share one transaction, so any exception rolls all of them back.
        // No temp config is left without its items.
        List<MsConfigItemTempBean> list = msTmpConfigQueryRequest.getEntityList();

        if (StringUtils.isNotBlank(msTmpConfigQueryRequest.getTaxInvoiceSource())
                && TaxInvoiceSource.QD.getValue().equals(msTmpConfigQueryRequest.getTaxInvoiceSource())) {
            // The QD rewrite must happen before hashing so the stored hash matches the stored
            // items.
            this.modifySplitRuleForQd(list);
        }
        logger.info("cfg_config_temp md5 lists====={}, {}", JsonUtils.writeObjectToFastJson(list), msTmpConfigQueryRequest.getTaxInvoiceSource());
        // The hash covers the items after any QD rewrite plus the tax invoice source. The same
        // item set with a different source therefore gets its own temp config.
        String md5 = getMD5TempConfigItem(list, msTmpConfigQueryRequest.getTaxInvoiceSource());
        logger.info("cfg_config_temp md5======{}", md5);
        CfgConfigTempExample example = new CfgConfigTempExample();
        example.createCriteria().andMd5EqualTo(md5);
        List<CfgConfigTempEntity> configTempEntityList = cfgConfigTempDao.selectByExample(example);
        logger.info("cfgConfigTempDao selectByExample ======{}", JsonUtils.writeObjectToFastJson(configTempEntityList));
        //存数据
        if (CollectionUtils.isEmpty(configTempEntityList)) {
            MsConfigBean msConfigBean = new MsConfigBean();
            msConfigBean.setConfigType(msTmpConfigQueryRequest.getConfigType());
            msConfigBean.setInvoiceType(msTmpConfigQueryRequest.getInvoiceType());//发票类型
            msConfigBean.setSellerTaxNo(msTmpConfigQueryRequest.getSellerTaxNo());  //销方税号
            msConfigBean.setBusinessBillType(msTmpConfigQueryRequest.getBusinessBillType());
            msConfigBean.setTaxInvoiceSource(msTmpConfigQueryRequest.getTaxInvoiceSource());
            checkTmpInvoiceInfo(list, msConfigBean);
            CfgConfigTempEntity cfgConfigTempEntity = new CfgConfigTempEntity();
            // This id is both the temp config's id and the parent id of every item inserted below.
            Long id = generator.nextId(); //批次号
            cfgConfigTempEntity.setConfigId(id);
            cfgConfigTempEntity.setMd5(md5);
            cfgConfigTempEntity.setUserId(msTmpConfigQueryRequest.getUserId());
            cfgConfigTempEntity.setCreateTime(new Date());
            // The config name is a random UUID, not taken from the request.
            cfgConfigTempEntity.setConfigName(UUID.randomUUID().toString());
            // Update time is set equal to create time on insert.
            cfgConfigTempEntity.setUpdateTime(cfgConfigTempEntity.getCreateTime());
            cfgConfigTempEntity.setTaxInvoiceSource(msTmpConfigQueryRequest.getTaxInvoiceSource());
            cfgConfigTempDao.insert(cfgConfigTempEntity);
            for (MsConfigItemTempBean bean : list) {
                CfgConfigItemTempEntity cfgConfigItemTempEntity = ExamapleTranslater.tempBeanConvert2ItemTempEntity(bean, id);
                cfgConfigItemTempEntity.setCreateUser(msTmpConfigQueryRequest.getUserId());
                cfgConfigItemTempEntity.setCreateTime(new Date());
                cfgConfigItemTempEntity.setUpdateTime(cfgConfigItemTempEntity.getCreateTime());
                cfgConfigItemTempEntity.setUpdateUser(msTmpConfigQueryRequest.getUserId());
                // Each item gets its own generated id, separate from the batch id.
                cfgConfigItemTempEntity.setConfigItemId(generator.nextId());
                cfgConfigItemTempDao.insert(cfgConfigItemTempEntity);
            }
            return id;
        } else {
            // If several rows share the hash, the first one returned by the query is used.
            return configTempEntityList.get(0).getConfigId();
        }

    }


}
