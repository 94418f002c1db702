package com.calnelor.seller.config.bizconfig.service;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.constants.BusinessBillType;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.util.StringUtil;
import java.util.List;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service that reads config rows through the two DAOs and applies fallback rules for the
 * seller/purchaser group and tax number; every query method here is private.
 */
@Service
public class ConfigBizConfigService {

	private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

	private final CfgConfigDao cfgConfigDao;

	private final CfgConfigExtDao cfgConfigExtDao;

	/**
	 * 集团对集团
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> querySettingGroupMergeConfigByARAndAP(MsConfigQueryRequest msConfigQueryRequest) {
		// 销售方与采购方集团id都为0时不查询
		if (msConfigQueryRequest.getSellerGroupId() != null && msConfigQueryRequest.getPurchaserGroupId() != null && 0 == msConfigQueryRequest.getPurchaserGroupId() && 0 == msConfigQueryRequest.getSellerGroupId()) {
			// The lookup stops only when both group ids are present and both are 0; a null id on
			// either side lets it continue. The result here is null, not an empty list.
			return null;
		}
		// 有businessBillType且不是AR时按AP规则查询，否则按AR规则查询
		if (null != msConfigQueryRequest.getBusinessBillType() && !BusinessBillType.AR.value().equalsIgnoreCase(msConfigQueryRequest.getBusinessBillType())) {
			// The steps run from most to least specific, and the first non-empty result wins; null
			// and empty both count as a miss. Reordering them changes which rule a caller gets
			// when several match.
			List<CfgConfigEntity> ruleByBiTaxNo;
			//                针对销售方与采购方税号
			ruleByBiTaxNo = getRuleListComp2Comp(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiTaxNo)) {
				return ruleByBiTaxNo;
			}
			//                针对采购方税号
			List<CfgConfigEntity> ruleByPurchaserTaxNo = getRuleListAll2Comp(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByPurchaserTaxNo)) {
				return ruleByPurchaserTaxNo;
			}
			/**
			 * 基于基点的规则查询
			 * */
			//                基点针对销售方税号规则查询
			List<CfgConfigEntity> ruleByBiGroupId = getRuleListComp2Group(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiGroupId)) {
				return ruleByBiGroupId;
			}
			//                基点集团规则查询（税号为空）
			List<CfgConfigEntity> ruleByPurchaserGroupId = getRuleListAll2Group(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByPurchaserGroupId)) {
				return ruleByPurchaserGroupId;
			}
		} else {
			//                集团推集团情况下针对销售方税号查询
			List<CfgConfigEntity> ruleByBiTaxNo = getRuleListComp2CompAR(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiTaxNo)) {
				return ruleByBiTaxNo;
			}
			//                集团推集团情况下针对销售方税号通配符查询
			List<CfgConfigEntity> ruleBySellerTaxNo = getRuleListComp2AllAR(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleBySellerTaxNo)) {
				return ruleBySellerTaxNo;
			}
			/**
			 * 基于基点的规则查询
			 * */
			//                集团推集团情况下针对销售方分组id查询
			List<CfgConfigEntity> ruleByBiGroupId = getRuleListGroup2CompAR(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleByBiGroupId)) {
				return ruleByBiGroupId;
			}
			//                针对销售方分组id查询（税号为空）
			List<CfgConfigEntity> ruleBySellerGroupId = getRuleListGroup2All(msConfigQueryRequest);
			if (!CollectionUtils.isEmpty(ruleBySellerGroupId)) {
				return ruleBySellerGroupId;
			}
		}
		// No step matched, so callers get null rather than an empty list.
		return null;
	}

	private List<CfgConfigEntity> getRuleListByPurchaserGroupIdAndTaxNo(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		// getCommonCriteria leaves out any filter whose request field is null, so every rule query
		// here widens when those fields are missing.
		CfgConfigExample.Criteria groupCriteriaAP = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		// A null or empty tax number adds no tax-number filter, so the query matches every tax
		// number in the group rather than only rows whose tax number is empty.
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAP.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		return cfgConfigDao.selectByExample(example);
	}

	private List<CfgConfigEntity> getRuleBySellerGroupIdAndTaxNo(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		return cfgConfigDao.selectByExample(example);
	}


	/**
	 * 基点集团配置，销售方与采购方税号都为空
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListAll2Group(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAP = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAP.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		// The empty-string equality picks the group-wide rows whose tax numbers are stored as "".
		// Under SQL equality, rows holding NULL there are not matched.
		groupCriteriaAP.andSellerTaxNoEqualTo("");
		groupCriteriaAP.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 基点集团所有销售方合并配置
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListGroup2All(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		groupCriteriaAR.andSellerTaxNoEqualTo("");
		groupCriteriaAR.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对采购方抬头合并发
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListGroup2Comp(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAR.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		// The seller tax number is fixed to "", so only rows that name no seller are matched. The
		// purchaser tax number is filtered only when the request has one.
		groupCriteriaAR.andSellerTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对销售方抬头
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListComp2Group(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		// The purchaser tax number is fixed to "", so this step finds seller-specific rules that
		// apply to any purchaser in the group.
		groupCriteriaAR.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对销售方税号，采购方税号为空
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListComp2All(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		// No purchaser group filter is applied here, only the seller group and the seller tax
		// number.
		groupCriteriaAR.andPurchaserTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 针对采购方税号，销售方税号为空
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListAll2Comp(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAP = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAP.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAP.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		// The seller tax number is fixed to "", so this step finds purchaser-specific rules that
		// apply to any seller.
		groupCriteriaAP.andSellerTaxNoEqualTo("");
		return cfgConfigDao.selectByExample(example);
	}

	/**
	 * 按销售方与采购方税号精确查询
	 *
	 * @param msConfigQueryRequest
	 * @return
	 */
	private List<CfgConfigEntity> getRuleListComp2Comp(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		if (msConfigQueryRequest.getSellerGroupId() != null) {
			groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		}
		if (msConfigQueryRequest.getPurchaserGroupId() != null) {
			groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		}
		if (Objects.nonNull(msConfigQueryRequest.getSellerTaxNo()) && msConfigQueryRequest.getSellerTaxNo().length() > 0) {
			groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		}
		if (Objects.nonNull(msConfigQueryRequest.getPurchaserTaxNo()) && msConfigQueryRequest.getPurchaserTaxNo().length() > 0) {
			groupCriteriaAR.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		}
		return cfgConfigDao.selectByExample(example);
	}


	/**
	 * A strict form of the exact lookup. Every key field must be present, and tax numbers must be
	 * non-empty. Otherwise it logs at info level and returns null without querying.
	 */
	private List<CfgConfigEntity> getRuleListComp2Comp_v1(MsConfigQueryRequest msConfigQueryRequest) {
		final String queryLog = "精确规则查询:";
		if (null == msConfigQueryRequest.getConfigType()) {
			logger.info(queryLog + "cnofigType不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getStatus()) {
			logger.info(queryLog + "status不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getSalesbillType()) {
			logger.info(queryLog + "salesbillType不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getBusinessBillType()) {
			logger.info(queryLog + "businessBillType不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getSellerGroupId()) {
			logger.info(queryLog + "sellerGroupId不能为空.");
			return null;
		}
		if (null == msConfigQueryRequest.getPurchaserGroupId()) {
			logger.info(queryLog + "purchaserGroupId不能为空.");
			return null;
		}
		if (Objects.isNull(msConfigQueryRequest.getSellerTaxNo()) || msConfigQueryRequest.getSellerTaxNo().length() == 0) {
			logger.info(queryLog + "sellerTaxNo不能为空.");
			return null;
		}
		if (Objects.isNull(msConfigQueryRequest.getPurchaserTaxNo()) || msConfigQueryRequest.getPurchaserTaxNo().length() == 0) {
			logger.info(queryLog + "purchaserTaxNo不能为空.");
			return null;
		}
		CfgConfigExample example = new CfgConfigExample();
		CfgConfigExample.Criteria groupCriteriaAR = getCommonCriteria(msConfigQueryRequest, example);
		groupCriteriaAR.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId());
		groupCriteriaAR.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId());
		groupCriteriaAR.andSellerTaxNoEqualTo(msConfigQueryRequest.getSellerTaxNo());
		groupCriteriaAR.andPurchaserTaxNoEqualTo(msConfigQueryRequest.getPurchaserTaxNo());
		List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(example);
		logger.info(queryLog + StringUtil.describeBean(cfgConfigEntityList));
		return cfgConfigEntityList;
	}


	/**
	 * Adds only the filters whose request values are non-null. configType and status are narrowed
	 * with byteValue, which wraps values outside -128..127; for example, 300 becomes 44.
	 */
	private CfgConfigExample.Criteria getCommonCriteria(MsConfigQueryRequest msConfigQueryRequest, CfgConfigExample example) {
		CfgConfigExample.Criteria exampleCriteria = example.createCriteria();
		if (null != msConfigQueryRequest.getConfigType()) {
			exampleCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		}
		if (null != msConfigQueryRequest.getStatus()) {
			exampleCriteria.andStatusEqualTo(msConfigQueryRequest.getStatus().byteValue());
		}
		if(null != msConfigQueryRequest.getSalesbillType()){
			exampleCriteria.andSalesbillTypeEqualTo(msConfigQueryRequest.getSalesbillType());
		}
		if(null != msConfigQueryRequest.getBusinessBillType()){
			exampleCriteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
		}
		return exampleCriteria;
	}

	/**
	 * 查询单据配置-》通用配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingSysConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample configExample = new CfgConfigExample();
		CfgConfigExample.Criteria criteria = configExample.createCriteria();
		//业务类型不为空时先按业务类型查;
		if (msConfigQueryRequest.getBusinessBillType() != null) {
			if (BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())) {
				// A null group id becomes 0L, so the query looks for group-0 rows instead of
				// dropping the filter as getCommonCriteria does.
				criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			} else {
				criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
			}
			criteria.andBusinessBillTypeEqualTo(msConfigQueryRequest.getBusinessBillType());
		} else {
			criteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			criteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
		}
		// Status is always NORMAL here, whatever status the request carries.
		criteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		// configType has no null check here, so a request without it throws NullPointerException.
		criteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		// Matches both the generic rows (salesbillType "") and the rows for the requested type.
		// Both come back in one list, so callers must choose between them.
		criteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
		List<CfgConfigEntity> cfgConfigEntities = cfgConfigDao.selectByExample(configExample);
		return cfgConfigEntities;
	}

	/**
	 * 查询单据配置-》邮件配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingMailConfigByAROrAP(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample configExample = new CfgConfigExample();
		configExample.createCriteria();
		// The entity serves as the filter passed to innerJoinMailQueryConfig. Only the group id
		// for the chosen side is set; the other stays null.
		CfgConfigEntity cfgConfigEntity = new CfgConfigEntity();
		if (msConfigQueryRequest.getBusinessBillType() != null) {
			if (BusinessBillType.AR.value().equals(msConfigQueryRequest.getBusinessBillType())) {
				cfgConfigEntity.setSellerGroupId(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			} else {
				cfgConfigEntity.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
			}
			cfgConfigEntity.setBusinessBillType(msConfigQueryRequest.getBusinessBillType());
		} else {
			cfgConfigEntity.setSellerGroupId(msConfigQueryRequest.getSellerGroupId() == null ? 0L : msConfigQueryRequest.getSellerGroupId());
			cfgConfigEntity.setPurchaserGroupId(msConfigQueryRequest.getPurchaserGroupId() == null ? 0L : msConfigQueryRequest.getPurchaserGroupId());
		}
		cfgConfigEntity.setStatus(StatusEnum.NORMAL.getStatus().byteValue());
		// The config type is always the mail-rule type; the request's configType is not used here.
		cfgConfigEntity.setConfigType(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType().byteValue());
		List<String> salesbillTypeList = Lists.newArrayList("", msConfigQueryRequest.getSalesbillType());
		List<CfgConfigEntity> cfgConfigEntities = cfgConfigExtDao.innerJoinMailQueryConfig(cfgConfigEntity, salesbillTypeList, msConfigQueryRequest.getInvoiceType());
		return cfgConfigEntities;
	}

	/**
	 * 获取销售方发票配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingInvoiceConfig(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample cfgConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
		// Always uses the seller side, whatever businessBillType is; a null seller group id
		// becomes 0L.
		invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0L);
		invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
		return cfgConfigDao.selectByExample(cfgConfigExample);
	}


	/**
	 * 获取销售方或采购方发票配置
	 *
	 * @param msConfigQueryRequest 基本配置查询
	 * @return
	 */
	private List<CfgConfigEntity> querySettingInvoiceConfigARorAP(MsConfigQueryRequest msConfigQueryRequest) {
		CfgConfigExample cfgConfigExample = new CfgConfigExample();
		CfgConfigExample.Criteria invoiceCriteria = cfgConfigExample.createCriteria();
		// StringUtils.equals is null-safe, so a null businessBillType, or any value other than
		// exactly "AP", falls to the seller side. This is the reverse of
		// querySettingSysConfigByAROrAP, where anything but "AR" goes to the purchaser side.
		if (StringUtils.equals(msConfigQueryRequest.getBusinessBillType(), BusinessBillType.AP.value())) {
			invoiceCriteria.andPurchaserGroupIdEqualTo(msConfigQueryRequest.getPurchaserGroupId() != null ? msConfigQueryRequest.getPurchaserGroupId() : 0L);
		} else {
			invoiceCriteria.andSellerGroupIdEqualTo(msConfigQueryRequest.getSellerGroupId() != null ? msConfigQueryRequest.getSellerGroupId() : 0L);
		}
		invoiceCriteria.andConfigTypeEqualTo(msConfigQueryRequest.getConfigType().byteValue());
		invoiceCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		invoiceCriteria.andSalesbillTypeIn(Lists.newArrayList("", msConfigQueryRequest.getSalesbillType()));
		return cfgConfigDao.selectByExample(cfgConfigExample);
	}

}
