package com.calnelor.seller.config.bizconfig.service;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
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
import com.calnelor.seller.config.common.ConstantValue;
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
import com.calnelor.seller.config.translater.ConfigEntityTranslater;
import com.calnelor.seller.config.translater.ConfigItemEntityTranslator;
import com.calnelor.seller.config.translater.ExamapleTranslater;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 业务配置服务类
 *
 */
@Service
public class ConfigBizConfigService {

	private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

	private final CfgConfigDao cfgConfigDao;

	private final CfgConfigItemDao cfgConfigItemDao;

	private final CfgConfigTempDao cfgConfigTempDao;

	private final CfgConfigItemTempDao cfgConfigItemTempDao;

	private final IDGenerator generator;

	private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;


	/**
	 * Each of the four identity filters is added only when it is present. Status must be NORMAL
	 * and the config type must match. The sales bill type may be "" or the request's type, so
	 * configs stored without a sales bill type also match. The config type must be non-null.
	 */
	private List<CfgConfigEntity> querySettingConfig(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample settingConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria settingCriteria = settingConfigExample.createCriteria();

		/** 以下四个如果有无null值，用于判断是否已存在该配置*/
		if (msConfigQueryRequest.getSellerGroupId() != null) { // 组织id，可为空（纳税人识别号一定唯一）
			settingCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) { // 组织id，可为空（纳税人识别号一定唯一）
			settingCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (StringUtils.isNotEmpty(msConfigQueryRequest.getSellerTaxNo())) { // 原税号，可为空
			settingCriteria.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		if (StringUtils.isNotEmpty(msConfigQueryRequest.getPurchaserTaxNo())) { // 原税号，可为空
			settingCriteria.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		// Invoice types narrow the result only for the invoice operation config type.
		if (msConfigQueryRequest.getConfigType().intValue() == ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType().intValue()) {
			if (msConfigQueryRequest.getInvoiceType() != null && !msConfigQueryRequest.getInvoiceType().isEmpty()) {
				settingCriteria.andInvoiceTypeIn(msConfigQueryRequest.getInvoiceType());
			}
		}

		/** 税号和组织id不能全部为空*/
		if (StringUtils.isEmpty(msConfigQueryRequest.getSellerTaxNo())
				&& StringUtils.isEmpty(msConfigQueryRequest.getPurchaserTaxNo())
				&&  null == msConfigQueryRequest.getSellerGroupId()
				&& null == msConfigQueryRequest.getPurchaserGroupId()) {
			// Returns an empty list without querying when no identity field is given, rather than
			// matching every config of the type.
			return new ArrayList<>();
		}
		// 配置类型
		settingCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		// 设置为正常
		settingCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		// 销售单类型，可为空
		settingCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));

		logger.info("@querySettingConfig criteria : " + StringUtil.describeBean(settingCriteria));
		return cfgConfigDao.selectByExample(settingConfigExample);
	}


	/**
	 * 查询配置列表数据
	 * @param msConfigBean
	 * @param groupId
	 * @return
	 */
	public MsConfigPageDTO queryConfigList(MsConfigQueryRequest msConfigBean, Long groupId) {
		MsConfigPageDTO msConfigPageDTO = new MsConfigPageDTO();
		CfgConfigExample example = ExamapleTranslater.createConfigExampleByRequest(msConfigBean, groupId);
		// A page size of null or 0 falls back to 10 rows.
		example.setLimit((msConfigBean.getPageSize() == null || msConfigBean.getPageSize() == 0) ? 10 : msConfigBean.getPageSize()); // 默认
		example.setOffset(getOffset(msConfigBean));
		List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(example);
		Long count = cfgConfigDao.countByExample(example);
		msConfigPageDTO.setPageNo(msConfigBean.getPageNo());
		msConfigPageDTO.setTotal(count.intValue());
		List<MsConfigBean> result = new ArrayList<>();
		for (CfgConfigEntity tmp : cfgConfigEntities) {
			MsConfigBean msConfigBeanTmp = ConfigEntityTranslater.convertFromConfigEntity(tmp);

			// Attributes are loaded with one extra query per config on the page.
			List<MsConfigBizBillAttribute> attributes = getConfigBizBillAttributes(msConfigBeanTmp);
			msConfigBeanTmp.setAttributes(attributes);
			result.add(msConfigBeanTmp);

		}
		msConfigPageDTO.setItemDTOList(result);

		return msConfigPageDTO;
	}

	private List<MsConfigBizBillAttribute> getConfigBizBillAttributes(MsConfigBean msConfigBeanTmp) {
		List<MsConfigBizBillAttribute> attributes = new ArrayList<>();

		Long configId = msConfigBeanTmp.getConfigId();
		String bizBillType = msConfigBeanTmp.getBusinessBillType();
		String salesBillType = msConfigBeanTmp.getSalesbillType();

		// The owning group depends on the business bill type: AR configs use the seller group, and
		// all other types use the purchaser group.
		Long groupId = null;
		if(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(bizBillType)){
			groupId = msConfigBeanTmp.getSellerGroupId();
		}else {
			groupId = msConfigBeanTmp.getPurchaserGroupId();
		}

		// Only active attributes whose config id, sales bill type, group and business bill type
		// all match are returned.
		CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
		example.createCriteria()
				.andConfigIdEqualTo(configId)
				.andSalesbillTypeEqualTo(salesBillType)
				.andGroupIdEqualTo(groupId)
				.andBusinessBillTypeEqualTo(bizBillType)
				.andStatusEqualTo(ConstantValue.STATUS_ACTIVE);

		List<CfgConfigBillAttributeEntity> attributeEntities = cfgConfigBillAttributeExtDao.selectByExample(example);

		// Returns an empty list, never null, when no attributes exist.
		if(CollectionUtils.isEmpty(attributeEntities)){
			return attributes;
		}

		attributeEntities.stream()
				.forEach(attr ->{
					MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
					attribute.setFieldName(attr.getFieldName());
					attribute.setFieldValue(attr.getFieldValue());
					attribute.setAttrName(attr.getAttrName());
					attribute.setAttrDesc(attr.getAttrDesc());
					attribute.setValue(attr.getValue());

					attributes.add(attribute);
				});

		return attributes;
	}

	public Integer queryConfigCount(MsConfigQueryRequest msConfigBean, Long groupId) {
		CfgConfigExample example = ExamapleTranslater.createConfigExampleByRequest(msConfigBean, groupId);
		Long count = cfgConfigDao.countByExample(example);
		return count.intValue();
	}



	/**
	 * 查询配置明细数据
	 * @param cfgConfigItemRequest
	 * @return
	 */
	public List<MsConfigItemBean> queryConfigItemList(MsConfigItemQueryRequest cfgConfigItemRequest) {
		logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
		CfgConfigItemExample cfgConfigItemExample =new CfgConfigItemExample();
		cfgConfigItemExample.createCriteria().andConfigIdEqualTo(Long.valueOf(cfgConfigItemRequest.getConfigId()));
		List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);
		List<MsConfigItemBean> result = new ArrayList<>();
		// The temp item table is read only when the config has no formal items at all, so the two
		// sources are never mixed for one id.
		if (!CollectionUtils.isEmpty(cfgConfigItemEntityList )) {
			for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
				MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
				result.add(msConfigItemBean);
			}
		}else{
			//查询临时配置表
			CfgConfigItemTempExample  cfgConfigTempExample =new CfgConfigItemTempExample();
			cfgConfigTempExample.createCriteria().andConfigIdEqualTo(Long.valueOf(cfgConfigItemRequest.getConfigId()));
			List<CfgConfigItemTempEntity> cfgConfigItemTempEntities =	cfgConfigItemTempDao.selectByExample(cfgConfigTempExample);
			if (!CollectionUtils.isEmpty(cfgConfigItemTempEntities)){
				for (CfgConfigItemTempEntity cfgConfigItemEntity : cfgConfigItemTempEntities) {
					MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemTempEntity(cfgConfigItemEntity);
					result.add(msConfigItemBean);
				}
			}

		}
		return result;
	}

	/**
	 * 批量查询配置项
	 * @param cfgConfigItemRequest
	 * @return
	 */
	public List<MsConfigItemBean> batchQueryConfigItemList(MsConfigItemBatchQueryRequest cfgConfigItemRequest) {
		logger.info("queryConfigItemList===========cfgConfigItemRequest:{}", JsonUtils.writeObjectToFastJson(cfgConfigItemRequest));
		CfgConfigItemExample cfgConfigItemExample =new CfgConfigItemExample();
		List<MsConfigItemBean> result = new ArrayList<>();
		List<Long> allIds = cfgConfigItemRequest.getConfigIds();
		// Returns an empty list for a null or empty id list without querying.
		if(CollectionUtils.isEmpty(allIds)){
			return result;
		}

		cfgConfigItemExample.createCriteria().andConfigIdIn(allIds);
		List<CfgConfigItemEntity> cfgConfigItemEntityList = cfgConfigItemDao.selectByExample(cfgConfigItemExample);

		// 过滤出 配置项存在的ConfigIds
		List<Long> configIds = new ArrayList<>();

		if (!CollectionUtils.isEmpty(cfgConfigItemEntityList )) {
			for (CfgConfigItemEntity cfgConfigItemEntity : cfgConfigItemEntityList) {
				MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemEntity(cfgConfigItemEntity);
				result.add(msConfigItemBean);

				configIds.add(cfgConfigItemEntity.getConfigId());
			}
		}

		List<Long> tempConfigIds = new ArrayList<>();
		// Ids with at least one formal item are excluded from the temp lookup. For example,
		// requesting [1, 2, 3] with formal items only for 1 makes the temp lookup use [2, 3].
		if (configIds.size() > 0) { // 查出入参中configid 与 查询结果中的差集
			for (Long id : allIds) {
				if (!configIds.contains(id)) {
					tempConfigIds.add(id);
				}
			}
		} else {
			// When no formal items exist, the request's own id list is used for the temp lookup.
			tempConfigIds = allIds;
		}

		if(!CollectionUtils.isEmpty(tempConfigIds)){

			CfgConfigItemTempExample  cfgConfigTempExample =new CfgConfigItemTempExample();
			cfgConfigTempExample.createCriteria().andConfigIdIn(tempConfigIds);
			List<CfgConfigItemTempEntity> cfgConfigItemTempEntities =	cfgConfigItemTempDao.selectByExample(cfgConfigTempExample);
			if (!CollectionUtils.isEmpty(cfgConfigItemTempEntities)){
				for (CfgConfigItemTempEntity cfgConfigItemEntity : cfgConfigItemTempEntities) {
					MsConfigItemBean msConfigItemBean = ConfigItemEntityTranslator.convertFromConfigItemTempEntity(cfgConfigItemEntity);
					result.add(msConfigItemBean);
				}
			}
		}

		return result;
	}


	/**
	 * 临时配置item的值  object类型
	 * @param msTmpConfigQueryRequest
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public Long queryTempConfigItemList(MsTmpConfigAddRequest msTmpConfigQueryRequest) {
		List<MsConfigItemTempBean> list = msTmpConfigQueryRequest.getEntityList();
		logger.info("cfg_config_temp md5 lists====={}", JsonUtils.writeObjectToFastJson(list));
		String md5 = getMD5TempConfigItem(list);
		logger.info("cfg_config_temp md5======{}", md5);

		// Several rows could carry the same MD5. Only the first returned row is used, and the
		// order is whatever the DAO returns.
		CfgConfigTempExample example = new CfgConfigTempExample();
		example.createCriteria().andMd5EqualTo(md5);
		List<CfgConfigTempEntity> configTempEntityList = cfgConfigTempDao.selectByExample(example);
		logger.info("cfgConfigTempDao selectByExample ======{}", JsonUtils.writeObjectToFastJson(configTempEntityList));
		if(CollectionUtils.isEmpty(configTempEntityList)){
			// 哪些发票类型做配置校验的逻辑

			checkTmpInvoiceInfo(list, msTmpConfigQueryRequest.getInvoiceType(),
					msTmpConfigQueryRequest.getSellerTaxNo(),
					msTmpConfigQueryRequest.getConfigType(),
					msTmpConfigQueryRequest.getBusinessBillType());

			// The check above runs before any insert, so a failed check leaves nothing behind. All
			// items are linked to this header through the same generated id.
			CfgConfigTempEntity cfgConfigTempEntity = new CfgConfigTempEntity();
			Long id = generator.nextId();
			cfgConfigTempEntity.setConfigId(id);
			cfgConfigTempEntity.setMd5(md5);
			cfgConfigTempEntity.setUserId(msTmpConfigQueryRequest.getUserId());
			cfgConfigTempEntity.setCreateTime(new Date());
			cfgConfigTempEntity.setConfigName(UUID.randomUUID().toString());
			cfgConfigTempEntity.setUpdateTime(cfgConfigTempEntity.getCreateTime());

			cfgConfigTempDao.insert(cfgConfigTempEntity);

			for (MsConfigItemTempBean bean : list) {
				CfgConfigItemTempEntity cfgConfigItemTempEntity = ExamapleTranslater.tempBeanConvert2ItemTempEntity(bean, id);
				cfgConfigItemTempEntity.setCreateUser(msTmpConfigQueryRequest.getUserId());
				cfgConfigItemTempEntity.setCreateTime(new Date());
				cfgConfigItemTempEntity.setUpdateTime(cfgConfigItemTempEntity.getCreateTime());
				cfgConfigItemTempEntity.setUpdateUser(msTmpConfigQueryRequest.getUserId());
				// Each item gets its own generated id, separate from the header id.
				cfgConfigItemTempEntity.setConfigItemId(generator.nextId());
				cfgConfigItemTempDao.insert(cfgConfigItemTempEntity);
			}
			return id;
		}else{
			// Returns an existing id, so the userId of this request is not recorded.
			return configTempEntityList.get(0).getConfigId();
		}
	}

	//保持相同的顺序，生成的md5才一致
	private String getMD5TempConfigItem(List<MsConfigItemTempBean> msConfigItemTempBeanList) {
		// Items are keyed by name, so if two items share a name only the last one's value counts.
		// Sorting the keys makes the hash independent of input order. For example, [b=2, a=1] and
		// [a=1, b=2] both hash the string "a1b2".
		Map<String, MsConfigItemTempBean> configItemTempBeanMap = Maps.newHashMap();
		msConfigItemTempBeanList.forEach(tempBean -> configItemTempBeanMap.put(tempBean.getConfigItemName(), tempBean));
		StringBuffer buffer = new StringBuffer();
		configItemTempBeanMap.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEachOrdered(orderedBean -> {
			buffer.append(orderedBean.getKey()).append(orderedBean.getValue().getConfigItemValue());
		});
		return DigestUtils.md5Hex(buffer.toString());
	}

	/**
	 * 查询配置是否已存在
	 * @param msConfigBean 传入的配置
	 * @return
	 */
	private boolean queryInvoiceConfigRuleExists(MsConfigBean msConfigBean) {

		CfgConfigExample cfgConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
		// The config type must be non-null. Invoice type is part of the key only for the four
		// types listed below.
		criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
		//拆分，匹配，邮寄，操作，4种配置类型 加上发票类型判断
		if(msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())
				|| msConfigBean.getConfigType().equals(ConfigTypeEnum.BILL_INVOICE_MATCH_TYPE.getConfigType())
				|| msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType())
				|| msConfigBean.getConfigType().equals(ConfigTypeEnum.INVOICE_OPERRATIOON_CONFIG_TYPE.getConfigType())){
			String invoiceType = msConfigBean.getInvoiceType();
			criteria.andInvoiceTypeEqualTo(invoiceType);
		}

		criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		// 销售单类型 可为空
		String salesbillType = StringUtils.isEmpty(msConfigBean.getSalesbillType()) ? "" : msConfigBean.getSalesbillType();
		// A null or empty sales bill type is compared as "".
		criteria.andSalesbillTypeEqualTo(salesbillType);

		criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());

		Long groupId = null;

		// For AR, the seller side must match exactly (the group id may be null). The purchaser
		// side is compared with missing values replaced by 0L or "", which are the defaults stored
		// when that side is absent. The else branch mirrors this with the sides swapped.
		if(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(msConfigBean.getBusinessBillType())){
			Long sellerGroupId = msConfigBean.getSellerGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andSellerGroupIdEqualTo(sellerGroupId);
			String sellerTaxNo = msConfigBean.getSellerTaxNo(); // 原税号可为空
			criteria.andSellerTaxNoEqualTo(sellerTaxNo == null ? "" : sellerTaxNo);
			Long purchaserGroupId = msConfigBean.getPurchaserGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andPurchaserGroupIdEqualTo(purchaserGroupId == null ? 0L : purchaserGroupId);
			String purchaserTaxNo = msConfigBean.getPurchaserTaxNo(); // 原税号可为空
			criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo == null ? "" : purchaserTaxNo);

			groupId  = sellerGroupId;
		}else {
			Long purchaserGroupId = msConfigBean.getPurchaserGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andPurchaserGroupIdEqualTo(purchaserGroupId);
			String purchaserTaxNo = msConfigBean.getPurchaserTaxNo(); // 原税号可为空
			criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo == null ? "" : purchaserTaxNo);

			Long sellerGroupId = msConfigBean.getSellerGroupId(); // 组织id 可为空 （纳税人识别号一定唯一）
			criteria.andSellerGroupIdEqualTo(sellerGroupId == null ? 0L : sellerGroupId);
			String sellerTaxNo = msConfigBean.getSellerTaxNo(); // 原税号可为空
			criteria.andSellerTaxNoEqualTo(sellerTaxNo == null ? "" : sellerTaxNo);

			groupId  = purchaserGroupId;
		}

		List<CfgConfigEntity> cfgs = cfgConfigDao.selectByExample(cfgConfigExample);
		if(cfgs.size() == 0){
			return false;
		}else{

			String bizBillType = msConfigBean.getBusinessBillType();
			String salesBillType = msConfigBean.getSalesbillType();

			List<MsConfigBizBillAttribute> attributes = msConfigBean.getAttributes();

			logger.info("@queryInvoiceConfigRuleExists current query config attributes: " + StringUtil.describeBean(attributes));

			// With rows found but no attributes in the request, any row of the same key counts as
			// existing.
			if(CollectionUtils.isEmpty(attributes)){
				return true;
			}

			// 逐个比对已有配置的子属性
			for(CfgConfigEntity config : cfgs){
				// Only configs with the same number of stored attributes as the request are
				// compared further.
				List<CfgConfigBillAttributeEntity> billAttributeEntities = selectCfgBillAttribute(config.getConfigId());

				if(attributes.size() != billAttributeEntities.size()){
					continue;
				}else{
					for(MsConfigBizBillAttribute attribute : attributes){
						// 遍历现有参数
						String field = attribute.getFieldName();
						String attr = attribute.getAttrName();
						String value = attribute.getValue();

						boolean propMatch = false;
						// A request attribute ends as matched only when its field name, attribute
						// name and value equal every stored attribute of this config. The first
						// mismatch stops the scan. For example, with one stored attribute (f, a,
						// 1) and a request attribute (f, a, 1), the method returns true.
						for(CfgConfigBillAttributeEntity cfg : billAttributeEntities){
							if(!StringUtils.equals(field, cfg.getFieldName()) ||
									!StringUtils.equals(attr, cfg.getAttrName()) ||
									!StringUtils.equals(value, cfg.getValue())){
								logger.info("@queryInvoiceConfigRuleExists 子属性不匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
								// 遇到不一致的子属性即停止比对
								propMatch = false;
								break;
							}else{
								logger.info("@queryInvoiceConfigRuleExists 子属性匹配: " + StringUtil.appendKV(cfg.getConfigId().toString(), field, attr, value));
								propMatch = true;
							}
						}

						// One matched request attribute is enough to report the rule as existing.
						// The remaining request attributes and configs are not examined.
						if(propMatch){
							return true;
						}
					}
				}
			}
			return false;

		}
	}

}
