/*
 * Picks the email delivery rules and invoice-issuer settings that best fit a bill. For email,
 * stored configs are read for the request and narrowed by seller and purchaser tax numbers. The
 * rest are scored by getBestMatchConfigList, and the config ids with the top score become mail
 * rules serialized as a JSON array. A default rule is used whenever nothing qualifies. Scoring
 * adds weights from matchSellerPurchaserScore, the bill type, bill attributes and extension
 * fields, and drops any rule whose set values conflict with the bill. Issuer info reads two config
 * types and hands their items to the injected parser.
 */
package com.calnelor.seller.config.facade;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceInfoRlueParser;
import com.calnelor.seller.config.client.util.ReflectUtil;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.converters.ConfigEntityTranslater;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMailRuleDataService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigMatchingFacadeImpl implements ConfigMatchingFacade {

	private static final Logger log = LoggerFactory.getLogger(ConfigMatchingFacadeImpl.class);

	private final ConfigBizConfigService configBizConfigService;

	private final ConfigMailRuleDataService configMailRuleDataService;

	private final ConfigConverter configConverter;

	private final InvoiceInfoRlueParser invoiceInfoRlueParser;

	public ConfigMatchingFacadeImpl(ConfigBizConfigService configBizConfigService, ConfigMailRuleDataService configMailRuleDataService,
									ConfigConverter configConverter, InvoiceInfoRlueParser invoiceInfoRlueParser) {
		this.configBizConfigService = configBizConfigService;
		this.configMailRuleDataService = configMailRuleDataService;
		this.configConverter = configConverter;
		this.invoiceInfoRlueParser = invoiceInfoRlueParser;
	}

	/**
	 * Returns a JSON array that is never empty: one default entry from configConverter.init() when
	 * no config is stored, none survives filtering and scoring, or no mail rule exists; otherwise
	 * one entry per mail rule linked to the top-scoring configs.
	 */
	@Override
	public String getOptimalMatchConfigForEmail(MsConfigQueryRequest msConfigQueryRequest) {

		log.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
		// A missing status is set to 1 before the lookup, so the query always runs with a status
		// value.
		if (null != msConfigQueryRequest && null == msConfigQueryRequest.getStatus()) {
			msConfigQueryRequest.setStatus(1);
		}
		List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
		//从结果集先看是否有数据
		log.info("getOptimalMatchConfigListWithAttrOfEmail---cfgConfigEntityList:{}",
				JsonUtils.writeObjectToFastJson(settingCfgConfigEntityList));
		if (CollectionUtils.isEmpty(settingCfgConfigEntityList)) {
			log.warn("getOptimalMatchConfigListWithAttrOfEmail 未匹配到邮件规则, 返回默认规则");
			return getMailConfigListResponse(null);
		}

		// 转为 MsConfigBean
		final MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
		// Tax numbers are compared with equals below, so case and surrounding spaces must match
		// exactly.
		String sellerTaxNo = msConfigQueryRequest.getSellerTaxNo();
		String purchaserTaxNo = msConfigQueryRequest.getPurchaserTaxNo();

		// A blank rule tax number acts as a wildcard only when the request has one; when the
		// request's is blank, only rules with a blank one survive. E.g. request seller "A" keeps
		// rules with seller "A" or blank and drops "B"; a blank request seller keeps only
		// blank-seller rules.
		final List<CfgConfigEntity> filteredConfigList = settingCfgConfigEntityList.stream().filter(r -> {
			// 销方<-税号> 查到配置的税号正确，查询不到正常
			if (StringUtils.isNotBlank(sellerTaxNo)) {
				// 来参有值情况
				if (StringUtils.isNotBlank(r.getSellerTaxNo()) && !sellerTaxNo.equals(r.getSellerTaxNo())) {
					return false;
				}
			} else {
				// 来参为空
				if (StringUtils.isNotBlank(r.getSellerTaxNo())) {
					return false;
				}
			}
			// 购方方<-税号> 查到配置的税号正确，查询不到正常
			if (StringUtils.isNotBlank(purchaserTaxNo)) {
				return StringUtils.isBlank(r.getPurchaserTaxNo()) || purchaserTaxNo.equals(r.getPurchaserTaxNo());
			} else {
				// 来参为空
				return StringUtils.isBlank(r.getPurchaserTaxNo());
			}
		}).collect(Collectors.toList());
		// Only rules that passed the tax filter are converted to beans and scored.
		List<MsConfigBean> settingMsConfigBeanList = configBizConfigService.configEntity2ConfigBean(filteredConfigList);
		//最终匹配规则Id, 先简单使用总分
		List<MsConfigBean> bestMsConfigBeanList = getBestMatchConfigList(settingMsConfigBeanList, msConfigBean);
		log.info("getOptimalMatchConfigListWithAttrOfEmail---bestMsConfigBean:{}",
				JsonUtils.writeObjectToFastJson(bestMsConfigBeanList));

		//如果为null,则仍然做了默认规则匹配
		if (CollectionUtils.isEmpty(bestMsConfigBeanList)) {
			log.warn("getOptimalMatchConfigListWithAttrOfEmail bestMsConfigBean为空, 返回默认规则");
			// Reached when scoring rejected every candidate or nothing survived the tax filter;
			// the answer is then the same default rule as when nothing was stored.
			return getMailConfigListResponse(null);
		}

		//有最优规则，需要进一步匹配规则
		return getMailConfigListResponse(bestMsConfigBeanList.stream().map(MsConfigBean::getConfigId).collect(Collectors.toList()));
	}

	/**
	 * Always returns a two-element list, issuer config first and operator config second; either
	 * slot is null when its config or its items are missing, so callers read it by position.
	 */
	@Override
	public List<InvoiceInfoRuleDTO> getSellerIssueInfoConfig(MsConfigQueryRequest queryRequest) {
		//获取开票方配置
		CfgConfigEntity sellerInfoCfg = configBizConfigService.queryOneSellerIssueInfo(queryRequest.getSalesbillType(),
				queryRequest.getSellerGroupId(), queryRequest.getSellerTaxNo(), queryRequest.getSysOrgId(),
				queryRequest.getPurchaserGroupId(), queryRequest.getPurchaserTaxNo(), ConfigTypeEnum.INVOICE_CONFIG_TYPE);
		//获取开票人配置
		CfgConfigEntity operatorInfoCfg = configBizConfigService.queryOneSellerIssueInfo(queryRequest.getSalesbillType(),
				queryRequest.getSellerGroupId(), queryRequest.getSellerTaxNo(), queryRequest.getSysOrgId(),
				queryRequest.getPurchaserGroupId(), queryRequest.getPurchaserTaxNo(), ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE);
		return Lists.newArrayList(convert(sellerInfoCfg), convert(operatorInfoCfg));
	}

	/**
	 * Looks up the config's items by id, passed as a string, and parses them; a null config or an
	 * empty item list yields null rather than a DTO.
	 */
	@Nullable
	private InvoiceInfoRuleDTO convert(CfgConfigEntity cfg) {
		if (null == cfg) {
			return null;
		}
		MsConfigItemQueryRequest request = new MsConfigItemQueryRequest();
		request.setConfigId(String.valueOf(cfg.getConfigId()));
		List<MsConfigItemBean> configItemList = configBizConfigService.queryConfigItemList(request);
		if (CollectionUtils.isNotEmpty(configItemList)) {
			return invoiceInfoRlueParser.parse(configItemList);
		}
		return null;
	}

	/**
	 * hasAttrClassCfg is set true only when the entity has bill attributes, while the attribute
	 * list is always set and is empty when there are none.
	 */
	public MsConfigBean getMsConfigBean(final CfgConfigEntity entity) {

		List<MsConfigBizBillAttribute> attributes = new ArrayList<>();
		List<CfgConfigBillAttributeEntity> attrs =configBizConfigService.selectCfgBillAttribute(entity);

		MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromConfigEntity(entity);
		if (CollectionUtils.isNotEmpty(attrs)) {
			//有配属性字段
			msConfigBean.setHasAttrClassCfg(true);
			attributes.addAll(attrs.stream().map(attr -> {
				MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
				attribute.setFieldName(attr.getFieldName());
				attribute.setAttrName(attr.getAttrName());
				attribute.setAttrDesc(attr.getAttrDesc());
				attribute.setValue(attr.getValue());
				return attribute;
			}).collect(Collectors.toList()));
		}

		msConfigBean.setAttributes(attributes);

		return msConfigBean;
	}

	private String getMailConfigListResponse(List<Long> configIdList) {
		List<EmailConfigEntity> entityList = Lists.newArrayList();
		// A null or empty id list, and ids with no mail rules, both fall back to a single default
		// entity.
		if (CollectionUtils.isEmpty(configIdList)) {
			EmailConfigEntity entity = configConverter.init();
			entityList.add(entity);
		} else {
			List<CfgConfigMailRuleEntity> mailRuleList = configMailRuleDataService.queryByConfigIdList(configIdList);
			if (CollectionUtils.isEmpty(mailRuleList)) {
				EmailConfigEntity entity = configConverter.init();
				entityList.add(entity);
			} else {
				entityList.addAll(mailRuleList.stream().map(mailRule -> {
					EmailConfigEntity entity = configConverter.convert(mailRule);
					// Custom addresses are filled only when the rule enables them, split on
					// semicolons, so "p;q" becomes two entries.
					if (mailRule.getUseCustomAddress()) {
						entity.setCustomMails(Lists.newArrayList(mailRule.getCustomMailList().split(";")));
					}
					// A null merge-field column falls back to sellerTaxNo and purchaserName, an
					// empty string gives an empty list, and any other value is split on commas.
					entity.setEmailMergeFields(Optional.ofNullable(mailRule.getEmailMergeFields()).map(s -> {
						return StringUtils.isEmpty(s) ? new ArrayList<String>() : Lists.newArrayList(s.split(","));
					}).orElse(Lists.newArrayList("sellerTaxNo", "purchaserName")));

					return entity;
				}).collect(Collectors.toList()));
			}
		}

		log.info("getOptimalMatchConfigListWithAttrOfEmail---getMailConfigResponse:{}",
				JsonUtils.writeObjectToFastJson(entityList));

		return JsonUtils.writeObjectToFastJson(entityList);
	}

	/**
	 * 获取最匹配的配置
	 */
	public List<MsConfigBean> getBestMatchConfigList(List<MsConfigBean> targetMsConfigBeanList,
			MsConfigBean msConfigBeanFromBill) {

		// 默认匹配
		if (CollectionUtils.isEmpty(targetMsConfigBeanList)) {
			// Returns null, not an empty list, for no candidates; the caller treats both alike.
			return null;
		}

		Map<String, String> bean = null;
		try {
			// The bill bean is flattened to field-name/value strings so each attribute rule can
			// look up the bill value by its field name; a failure here is only logged.
			bean = ReflectUtil.bean2map(msConfigBeanFromBill);
		} catch (Exception e) {
			log.error("@getBestMatchConfig ", e);
		}

		// Rules are grouped by total score, and every rule sharing the top score is returned, so
		// ties yield several configs.
		Map<Integer, List<MsConfigBean>> bestMatchMap = Maps.newHashMap();
		// 匹配 租户树,业务类型
		for (MsConfigBean matchingMsConfigBean : targetMsConfigBeanList) {
			// Example for an AR rule: seller group 2, seller tax 160, purchaser tax 160, AR bonus
			// 1, bill type 4, one matched attribute 6, two matched ext fields 12, total 345. Any
			// conflicting value skips the rule instead of lowering its rank.
			int score = 0;
			boolean match = true;
			// 属性值匹配计算(每个符合的属性加6分)
			List<MsConfigBizBillAttribute> attributes = matchingMsConfigBean.getAttributes();
			if (CollectionUtils.isNotEmpty(attributes)) {
				int matchCount = 0;
				for (MsConfigBizBillAttribute attr : attributes) {
					String value = bean.get(attr.getFieldName());
					boolean matchAttr = true;

					//特指值为空的 逻辑
					if ("空值（特指值为空的数据）".equals(attr.getAttrName())
							&& "null".equals(attr.getValue())) {
						if (StringUtils.isNotBlank(value)) {
							matchAttr = false;
						}
					}
					// 其他非空逻辑
					else if (value == null) {
						matchAttr = false;
					} else if (!value.equals(attr.getValue())) {
						matchAttr = false;
					}

					// The first mismatch stops checking the remaining attributes and the rule is
					// skipped below; only a full match adds 6 per attribute.
					if (!matchAttr) {
						match = false;
						score -= 6;
						break;
					} else  {
						matchCount++;
					}
				}

				if (!match) {
					// 配置中有字段取值对不上，跳过
					continue;
				}
				// 属性匹配
				score += 6 * matchCount;

			}
			// 业务类型逻辑
			String bBillType = matchingMsConfigBean.getBusinessBillType();
			// AR rules treat the seller as owner and the purchaser as customer; any other business
			// bill type is scored as AP with the roles swapped.
			Either<Boolean, Integer> eitherResult;
			if (bBillType.equals(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType())) {
				eitherResult = matchSellerPurchaserScore(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType(),
						matchingMsConfigBean, msConfigBeanFromBill,
						MsConfigBean::getSellerGroupId, MsConfigBean::getSellerTaxNo,
						MsConfigBean::getPurchaserGroupId, MsConfigBean::getPurchaserTaxNo
				);
			} else {
				eitherResult = matchSellerPurchaserScore(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType(),
						matchingMsConfigBean, msConfigBeanFromBill,
						MsConfigBean::getPurchaserGroupId, MsConfigBean::getPurchaserTaxNo,
						MsConfigBean::getSellerGroupId, MsConfigBean::getSellerTaxNo
				);
			}
			// A left result means a set owner or customer value conflicted with the bill, so the
			// rule is not ranked.
			if (eitherResult.isLeft()) {
				continue;
			}
			score += eitherResult.get();

			// salesbillType 票据业务类型
			if ((!StringUtils.isEmpty(matchingMsConfigBean.getSalesbillType())) && matchingMsConfigBean.getSalesbillType()
					.equals(msConfigBeanFromBill.getSalesbillType())) {
				// A rule with a bill type scores 4 only on an exact match and is dropped
				// otherwise; a rule without one neither gains nor loses.
				score += 4;
			} else if (!StringUtils.isEmpty(matchingMsConfigBean.getSalesbillType())) {
				log.info("ARAP---销方集团Id相等、公司有值且相等、子组织有值且相等、 业务类型有值且不等：该规则不使用 configId:{}",
						matchingMsConfigBean.getConfigId());
				continue;
			}

			score += getScoreByExtFields(matchingMsConfigBean, msConfigBeanFromBill);

			log.info("matched====total size:{}, configId:{}, score:{} : AR|AP:{}", targetMsConfigBeanList.size(),
					matchingMsConfigBean.getConfigId(),
					score, matchingMsConfigBean.getBusinessBillType());

			CommonTools.mapPutValue(bestMatchMap, score, matchingMsConfigBean);
		}
		// The highest score key wins; when every candidate was skipped the map is empty and null
		// is returned.
		return bestMatchMap.entrySet().stream().max(Map.Entry.comparingByKey()).map(Map.Entry::getValue).orElse(null);

	}

	/**
	 * @param businessBillType 业务类型
	 * @param ruleBean         规则
	 * @param requestBean      请求
	 * @param ownerGroupIdFunc 业务拥有方
	 * @param customerGroupIdFunc 客户方
	 * @return left or right score
	 */
	private Either<Boolean, Integer> matchSellerPurchaserScore(final String businessBillType,
			final MsConfigBean ruleBean, final MsConfigBean requestBean,
			final Function<MsConfigBean, Long> ownerGroupIdFunc,
			final Function<MsConfigBean, String> ownerTaxNoFunc,
			final Function<MsConfigBean, Long> customerGroupIdFunc,
			final Function<MsConfigBean, String> customerTaxNoFunc
			) {

		// The getter functions choose which side is owner and which is customer, so one routine
		// serves both AR and AP; the context strings below only label log messages.
		Long ownerGroupId = ownerGroupIdFunc.apply(ruleBean);
		String ownerTaxNo = ownerTaxNoFunc.apply(ruleBean);
		Long customerGroupId = customerGroupIdFunc.apply(ruleBean);
		String customerTaxNo = customerTaxNoFunc.apply(ruleBean);

		String ownerContext;
		String customerContext;
		if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(businessBillType)) {
			ownerContext = "销方";
			customerContext = "购方";
		} else {
			ownerContext = "购方";
			customerContext = "销方";
		}

		int score = 0;
		// The owner group must be set, positive and equal to the request's or the rule is
		// rejected. Matching tax numbers weigh 160 each, far above the group (2) and bill-type (4)
		// weights.
		if (Objects.nonNull(ownerGroupId) && ownerGroupId > 0
				&& ownerGroupId.equals(ownerGroupIdFunc.apply(requestBean))) {
			// 拥有方公司税号
			score += 2;
			if (StringUtils.isNotBlank(ownerTaxNo)) {
				if (ownerTaxNo.equals(ownerTaxNoFunc.apply(requestBean))) {
					score += 160;
					// 继续匹配
				} else {
					log.info("{}---{}集团Id相等、公司有值且不相等：该规则不使用 configId:{}", businessBillType, ownerContext, ruleBean.getConfigId());
					// 不使用该规则
					return Either.left(false);
				}
			}

			// 客户方集团
			if (Objects.nonNull(customerGroupId) && customerGroupId > 0) {
				// Customer group and tax number are optional in a rule: unset passes with no
				// points, set must equal the request's value.
				if (customerGroupId.equals(customerGroupIdFunc.apply(requestBean))) {
					score += 2;
				} else {
					log.info("{}---{}集团有值且不相等，该中规则配置不使用 configId:{}--msConfigBeanFromBill:{}", businessBillType,
							customerContext, ruleBean.getConfigId(), JsonUtils.writeObjectToFastJson(requestBean));
					// 不使用该规则
					return Either.left(false);
				}
			}

			if (StringUtils.isNotBlank(customerTaxNo)) {
				if (customerTaxNo.equals(customerTaxNoFunc.apply(requestBean))) {
					score += 160;
					// 继续匹配
				} else {
					log.info("{}---{}公司有值 且 不相等、该中规则配置不使用 configId:{}", businessBillType,customerContext, ruleBean.getConfigId());
					// 不使用该规则
					return Either.left(false);
				}
			}

			if (BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(businessBillType)) {
				// The extra point makes an AR rule outrank an AP rule that is otherwise equal.
				score += 1;
			}

		} else {
			// 拥有方集团Id 不相等
			log.info("{}---{}集团Id 不相等，放弃本次的匹配规则， " +
					"按筛选条件，不可能运行到该分支 configId:{}", businessBillType, ownerContext, ruleBean.getConfigId());
			// 不使用该规则
			return Either.left(false);
		}
		// Right carries the partial score; the left value is always false and only isLeft is read
		// by the caller.
		return Either.right(score);
	}

	/**
	 * Twenty-four extension getters, ext2 through ext25, each worth 6 points when matched; ext1 is
	 * not among them.
	 */
	private static final List<Function<MsConfigBean, String>> EXT_LIST = Lists.newArrayList(MsConfigBean::getExt2,
			MsConfigBean::getExt3, MsConfigBean::getExt4, MsConfigBean::getExt5, MsConfigBean::getExt6,
			MsConfigBean::getExt7, MsConfigBean::getExt8, MsConfigBean::getExt9, MsConfigBean::getExt10,
			MsConfigBean::getExt11, MsConfigBean::getExt12, MsConfigBean::getExt13, MsConfigBean::getExt14,
			MsConfigBean::getExt15, MsConfigBean::getExt16, MsConfigBean::getExt17, MsConfigBean::getExt18,
			MsConfigBean::getExt19, MsConfigBean::getExt20, MsConfigBean::getExt21, MsConfigBean::getExt22,
			MsConfigBean::getExt23, MsConfigBean::getExt24, MsConfigBean::getExt25
	);

	/**
	 * 根据扩展字段实现权重追加方式
	 */
	private int getScoreByExtFields(MsConfigBean sourceData, MsConfigBean targetData) {
		// Here sourceData is the rule and targetData the bill: each extension set on the bill and
		// equal in the rule adds 6, while a blank bill value or a differing rule value adds
		// nothing and rejects nothing. E.g. bill ext2=X, ext3=Y against rule ext2=X, ext3=Z gives
		// 6.
		return EXT_LIST.stream().filter(r ->
				StringUtils.isNotBlank(r.apply(targetData)) && r.apply(targetData).equals(r.apply(sourceData))
		).mapToInt(r -> 6).sum();
	}

}
