/*
 * Saves a tenant's invoice-title and invoice-staff rules during onboarding, imports one default
 * commodity, asks for a certificate and publishes onboarding events. It also validates, creates,
 * lists, edits and deletes onboarding (settled) templates. Each add flow turns one request into
 * two rule saves through toOperatorReuest/toTitleReuest, fillConfigBean and toMsCommonUserInfo,
 * then goes on to sendData (goods queue) and the two MQ senders. Completion is judged by
 * settledDataIsFinish or settledDataIsFinishV2, which compare the rules a template requires with
 * the rules actually stored; only a true result lets sendSettledDataFinishData publish. The class
 * keeps no mutable fields of its own, and the per-request user comes from userInfoHolder.
 */
package com.calnelor.seller.config.facade;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterTenantService;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.ConfigCommodityInfo;
import com.calnelor.seller.config.client.model.ConfigOperatorInfo;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoAddRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoBatchAddRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoQueryRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleInfo;
import com.calnelor.seller.config.client.model.GoodsRequest;
import com.calnelor.seller.config.client.model.InitSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.Page;
import com.calnelor.seller.config.client.model.QueryManualInitConfigRequest;
import com.calnelor.seller.config.client.model.QuerySettledTemplateRequest;
import com.calnelor.seller.config.client.model.SettledConfigResult;
import com.calnelor.seller.config.client.model.SettledSalesbillTypeInfoVo;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.client.model.SettledTemplateDataVo;
import com.calnelor.seller.config.client.model.SettledTemplateDeleteRequest;
import com.calnelor.seller.config.client.model.SettledTemplateEditRequest;
import com.calnelor.seller.config.client.model.SettledTemplateQueryRequest;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceInfoRlueParser;
import com.calnelor.seller.config.converters.TemplateObjMetadataConverter;
import com.calnelor.seller.config.core.enums.BusinessBillType;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.core.enums.InitTemplateConfigEnum;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.seller.config.core.enums.NewSettledTypeEnum;
import com.calnelor.seller.config.core.enums.SettledTypeEnum;
import com.calnelor.seller.config.facade.settled.SettledConfigFacade;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.models.CommonResponse;
import com.calnelor.seller.config.models.GenerateCertificateRequest;
import com.calnelor.seller.config.models.QianNiuDeliverData;
import com.calnelor.seller.config.models.TenantSettledFinishDeliverVo;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjExample;
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.services.TemplateObjMetadataService;
import com.calnelor.seller.enums.TaxPres;
import com.calnelor.seller.enums.ZeroTaxs;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple6;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import net.wicp.tams.common.Result;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
@RequiredArgsConstructor
public class ConfigInfoAllInOneFacadeImpl implements ConfigInfoAllInOneFacade {
	/**
	 * Supplies the current user: its group id is the tenant for queryTitleAndIssueInfo, goes into
	 * certificate requests, and is the fallback group in toMsCommonUserInfo.
	 */
	private final UserInfoHolder<UserInfo> userInfoHolder;
	private final ConfigBizConfigService configBizConfigService;//规则配置
	private final InvoiceInfoRlueParser invoiceInfoRlueParser;//规则转换解析器
	/**
	 * Used as the salesbill type whenever the source equals "qianniu", and as the fixed salesbill
	 * filter in toMsConfigQueryRequest, so rules saved by that source are read back under this
	 * same value.
	 */
	private static final String FIX_CHANNEL = "千牛渠道";
	/**
	 * Each nextId call yields a fresh value; one is used as the goods import batch number and
	 * another as the serial number of each MQ event.
	 */
	private final IDGenerator idGenerator;
	private final MqUtils mqUtils;
	private final DeviceApiProxy deviceApiProxy;
	private final TemplateObjMetadataService templateObjMetadataService;
	private final TemplateObjMetadataConverter templateObjMetadataConverter;
	private final CfgConfigDataService cfgConfigDataService;
	private final ConfigMetaDataService configMetaDataService;
	private final SettledConfigFacade settledConfigFacade;
	private final UserCenterTenantService userCenterTenantService;

	/**
	 * Version-one add flow. The "common" source must pass checkParam and have a template with a
	 * salesbill type; other sources keep salesbillType as "". The channel tenant code is looked up
	 * only when the channel parses as a number, and only a response whose code equals Response.OK
	 * yields a code; otherwise it is null. For the four listed invoice types no rules are saved
	 * and no certificate is requested: goods are imported and both events sent. In every other
	 * case both rules must save with code OK before goods, certificate and events follow.
	 */
	@Override
	public Response addOrUpdateTitleAndIssueInfo(ConfigTitleAndIssueInfoAddRequest request, String source) {
		log.info("addOrUpdateTitleAndIssueInfo request {}", JsonUtils.toJson(request));
		// A missing settled type falls back to the seller-channel code, and the same default is
		// repeated in settledDataIsFinish so both look up the same template.
		Integer settledType = Optional.ofNullable(request.getSettledType()).orElse(NewSettledTypeEnum.SELLER_CHANNEL.code());
		String salesbillType = "";//单据类型
		// 通用来源需校验入驻模板
		if ("common".equals(source)) {
			String errorMsg = checkParam(request);
			if (StringUtils.isNotBlank(errorMsg)) {
				return Response.failed(errorMsg);
			}
			// Long.valueOf requires a numeric channel; a non-numeric one throws
			// NumberFormatException here instead of returning a failed Response.
			CfgTemplateSettledObjEntity settledObjEntity = settledConfigFacade.queryOneSettledTemplate(settledType,Long.valueOf(request.getChannel()),request.getProductCode());
			if (Objects.isNull(settledObjEntity) || StringUtils.isBlank(settledObjEntity.getSalesbillType())) {
				return Response.failed("未查询到模板信息 或 业务单类型未配置");
			}
			salesbillType = settledObjEntity.getSalesbillType();
		}
		// 查询渠道租户号
		String channelTenantCode = NumberUtils.isParsable(request.getChannel()) ?
					Optional.of(userCenterTenantService.getTenantByTenantId(Long
						.parseLong(request.getChannel()))).filter(r -> String.valueOf(Response.OK)
					.equals(r.getCode())).map(UserCenterResponse::getResult)
					.map(TenantData::getTenantCode)
					.orElse(null) : null;
		// 指定票种时不保存规则, 直接导入商品并跳过制证
		if (StringUtils.equalsAny(request.getInvoiceType(),InvoiceType.QC.value(), InvoiceType.QS.value(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
			// 直接导入商品,并且跳过证书校验
			this.sendData(request.getConfigCommodityInfo(), String.valueOf(idGenerator.nextId()), request.getTenantId(),settledType,channelTenantCode,request.getChannel(),request.getCompanyName(),request.getCompanyTaxNo());

			// 发送事件 千牛一站式基础信息推送
			sendQuanNiuConfigData(buildQianNiuDeliverData(request));

			// The completion event is only considered for the "common" source; settledDataIsFinish
			// queries the template again instead of reusing settledObjEntity from above.
			if ("common".equals(source)) {
				sendSettledDataFinishData(settledDataIsFinish(request), request);
			}
			return Response.ok("操作成功");
		}
		// 转换两个请求
		MsConfigAddRequestWithUserInfo addConfigRequest = this.toOperatorReuest(request, source, salesbillType);
		// The operator save and the title save both run before either result is checked, so a
		// failed operator save does not stop the title save.
		Response operatorResult = configBizConfigService.addCfgConfig(addConfigRequest);
		log.info("operatorResult {}", JsonUtils.toJson(operatorResult));

		MsConfigAddRequestWithUserInfo addTitleConfigRequest = this.toTitleReuest(request, source, salesbillType);
		Response titleResult = configBizConfigService.addCfgConfig(addTitleConfigRequest);
		log.info("titleResult {}", JsonUtils.toJson(titleResult));
		// Goods are sent before buildQianNiuDeliverData rounds the commodity tax rate, so the
		// import carries the rate as received while the event carries the two-decimal form.
		if (operatorResult.getCode().intValue() == Response.OK
				&& titleResult.getCode().intValue() == Response.OK) {
			// 导入商品
			this.sendData(request.getConfigCommodityInfo(), String.valueOf(idGenerator.nextId()), request.getTenantId(),settledType,channelTenantCode,request.getChannel(),request.getCompanyName(),request.getCompanyTaxNo());

			// 发起一次制证申请
			GenerateCertificateRequest generateCertificateRequest = new GenerateCertificateRequest(request.getCompanyName(),request.getCompanyTaxNo()
				,"","",request.getConfigTitleInfo().getAddress(),String.valueOf(userInfoHolder.get().getGroupId()));
			// The certificate response is only logged; it does not change the value returned to
			// the caller.
			CommonResponse commonResponse = deviceApiProxy.generateCerificatePost(generateCertificateRequest);
			log.info("制证请求request {}, 税件返回的值证结果为 {}",JsonUtils.toJson(generateCertificateRequest),JsonUtils.toJson(commonResponse));

			// 发送事件 千牛一站式基础信息推送
			sendQuanNiuConfigData(buildQianNiuDeliverData(request));
			if ("common".equals(source)) {
				sendSettledDataFinishData(settledDataIsFinish(request), request);
			}
			return Response.ok("操作成功");
		}
		// Returns both messages joined by "-", e.g. "ok-save failed"; a rule that did save in this
		// call is not rolled back.
		return Response.failed(operatorResult.getMessage()+ "-" + titleResult.getMessage());
	}

	/**
	 * Version-two add flow: parameters are always checked, and rules are written for the
	 * template's main salesbill type and every referenced one, skipping any type and rule kind
	 * that already has a manual rule. Goods are then imported unconditionally, a certificate is
	 * requested only outside the four listed invoice types, the base-info event is sent, and the
	 * completion event goes out only when every salesbill type passes settledDataIsFinishV2.
	 */
	@Override
	public Response addOrUpdateTitleAndIssueInfoV2(ConfigTitleAndIssueInfoAddRequest request, String source) {
		log.info("addOrUpdateTitleAndIssueInfoV2 request {}", JsonUtils.toJson(request));
		// Unlike version one, validation does not depend on source, so Long.valueOf on the channel
		// below is reached only with a non-blank channel.
		String errorMsg = checkParam(request);
		if (StringUtils.isNotBlank(errorMsg)) {
			return Response.failed(errorMsg);
		}
		Integer settledType = Optional.ofNullable(request.getSettledType()).orElse(NewSettledTypeEnum.SELLER_CHANNEL.code());

		SettledConfigResult configResult = settledConfigFacade.queryOneSettledTemplateV2(settledType,Long.valueOf(request.getChannel()),request.getProductCode());
		if (Objects.isNull(configResult) || StringUtils.isBlank(configResult.getSalesbillType())) {
			return Response.failed("未查询到模板信息 或 业务单类型未配置");
		}
		// Main type first, then references: main "A" with references ["B","C"] gives
		// ["A","B","C"]. Duplicates are not removed, so a repeated type is processed twice.
		List<String> salesbillList = new ArrayList<>();
		salesbillList.add(configResult.getSalesbillType());
		if (CollectionUtils.isNotEmpty(configResult.getRefSalesbillList())) {
			salesbillList.addAll(configResult.getRefSalesbillList());
		}
		for (String salesbillType : salesbillList) {
			log.info("单据类型: {} 创建票面人员规则，票面信息规则开始",salesbillType);
			// 校验是否存在手动配置
			if (!existManualConfig(request, ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE, salesbillType)) {
				MsConfigAddRequestWithUserInfo addConfigRequest = this.toOperatorReuest(request, source, salesbillType);
				Response operatorResult = configBizConfigService.addCfgConfig(addConfigRequest);
				log.info("票面人员规则保存,租户ID: {}, 税号: {}, 单据类型: {} 响应: {}",request.getTenantId(),request.getCompanyTaxNo(),salesbillType, com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(operatorResult));
				// Assert.isTrue throws IllegalArgumentException, which ends the whole call: later
				// salesbill types, goods import and events are skipped, while rules already saved
				// stay stored.
				Assert.isTrue(Response.OK.equals(operatorResult.getCode()), "票面人员规则保存失败");
			}
			if (!existManualConfig(request, ConfigTypeEnum.INVOICE_CONFIG_TYPE, salesbillType)) {
				MsConfigAddRequestWithUserInfo addTitleConfigRequest = this.toTitleReuest(request, source, salesbillType);
				Response titleResult = configBizConfigService.addCfgConfig(addTitleConfigRequest);
				log.info("票面信息规则保存,租户ID: {}, 税号: {}, 单据类型: {} 响应: {}",request.getTenantId(),request.getCompanyTaxNo(),salesbillType, com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(titleResult));
				Assert.isTrue(Response.OK.equals(titleResult.getCode()), "票面信息规则保存失败");
			}
		}

		// 查询渠道租户号
		String channelTenantCode = NumberUtils.isParsable(request.getChannel()) ?
				Optional.of(userCenterTenantService.getTenantByTenantId(Long
						.parseLong(request.getChannel()))).filter(r -> String.valueOf(Response.OK)
						.equals(r.getCode())).map(UserCenterResponse::getResult)
						.map(TenantData::getTenantCode)
						.orElse(null) : null;
		// 直接导入商品
		this.sendData(request.getConfigCommodityInfo(), String.valueOf(idGenerator.nextId()), request.getTenantId(),settledType,channelTenantCode,request.getChannel(),request.getCompanyName(),request.getCompanyTaxNo());

		// 指定票种以外才发起制证申请
		if (!StringUtils.equalsAny(request.getInvoiceType(),InvoiceType.QC.value(), InvoiceType.QS.value(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
			// 发起一次制证申请
			GenerateCertificateRequest generateCertificateRequest = new GenerateCertificateRequest(request.getCompanyName(),request.getCompanyTaxNo()
					,"","",request.getConfigTitleInfo().getAddress(),String.valueOf(userInfoHolder.get().getGroupId()));
			CommonResponse commonResponse = deviceApiProxy.generateCerificatePost(generateCertificateRequest);
			log.info("制证申请请求request {}, 税件返回的值证结果为 {}",JsonUtils.toJson(generateCertificateRequest),JsonUtils.toJson(commonResponse));
		}

		// 发送事件 千牛一站式基础信息推送
		sendQuanNiuConfigData(buildQianNiuDeliverData(request));
		// Starts true and is only ever cleared, so one failing salesbill type is enough to
		// suppress the completion event.
		boolean syncFlag = true;
		// The loop does not stop at the first failure, so every salesbill type is checked and each
		// failing one is logged.
		for (String salesbillType : salesbillList) {
			Boolean ckRs = settledDataIsFinishV2(request, configResult, salesbillType);
			if (!ckRs) {
				log.info("自动配置校验，单据类型: {} 下的配置未通用校验，会触发不下发集成平台",salesbillType);
				syncFlag = false;
			}
		}
		sendSettledDataFinishData(syncFlag, request);

		return Response.ok("操作成功");
	}

	/**
	 * Writes the same operator and title rules for every non-blank salesbill type in the batch.
	 * Input errors return a single-message Left; save errors are collected per type and returned
	 * together as a Left, and Right(true) is returned only when no save reported Fail.
	 */
	@Override
	public Either<List<String>, Boolean> batchAddTitleAndIssueInfo(ConfigTitleAndIssueInfoBatchAddRequest request) {
		if (Objects.isNull(request.getTenantId()) || request.getTenantId() <= 0) {
			return Either.left(Lists.newArrayList("租户Id不能为空"));
		}
		if (StringUtils.isBlank(request.getCompanyTaxNo())) {
			return Either.left(Lists.newArrayList("公司税号不能为空"));
		}
		if (CollectionUtils.isEmpty(request.getSalesbillTypeList())) {
			return Either.left(Lists.newArrayList("业务单类型不能为空"));
		}
		// Blank entries are dropped, so a list like ["", " "] is rejected the same way as an empty
		// list.
		List<String> filteredBillTypeList = request.getSalesbillTypeList().stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
		if (CollectionUtils.isEmpty(filteredBillTypeList)) {
			return Either.left(Lists.newArrayList("业务单类型不能为空"));
		}
		if (Objects.isNull(request.getConfigOperatorInfo())|| Objects.isNull(request.getConfigTitleInfo())) {
			return Either.left(Lists.newArrayList("抬头、票面人员规则信息均不能为空"));
		}
		// Clearing both config ids means the rules are built without an existing id, for every
		// salesbill type in the loop.
		request.getConfigOperatorInfo().setOperatorConfigId(null);
		request.getConfigTitleInfo().setTitleConfigId(null);
		List<String> errorList = Lists.newArrayList();
		Long tenantId = request.getTenantId();
		String companyTaxNo = request.getCompanyTaxNo();
		ConfigOperatorInfo operatorInfo = request.getConfigOperatorInfo();
		ConfigTtitleInfo titleInfo = request.getConfigTitleInfo();
		for (String salesbillType : filteredBillTypeList) {
			// A null source keeps the given salesbill type, because only the literal "qianniu"
			// swaps it for FIX_CHANNEL.
			MsConfigAddRequestWithUserInfo addConfigRequest = this.toOperatorReuest(operatorInfo, null, tenantId, companyTaxNo, salesbillType);
			Response operatorResult = configBizConfigService.addCfgConfig(addConfigRequest);
			log.info("batchAddTitleAndIssueInfo operatorResult {}", JsonUtils.toJson(operatorResult));
			MsConfigAddRequestWithUserInfo addTitleConfigRequest = this.toTitleReuest(titleInfo, null, tenantId, companyTaxNo, salesbillType);
			Response titleResult = configBizConfigService.addCfgConfig(addTitleConfigRequest);
			log.info("batchAddTitleAndIssueInfo titleResult {}", JsonUtils.toJson(titleResult));
			// Only a code equal to Response.Fail is recorded; any other non-OK code is treated as
			// success here.
			if (Response.Fail.equals(operatorResult.getCode())) {
				errorList.add("业务单类型【"+salesbillType+"】票面人规则创建失败：" + operatorResult.getMessage());
			}
			if (Response.Fail.equals(titleResult.getCode())) {
				errorList.add("业务单类型【"+salesbillType+"】开票抬头规则创建失败：" + titleResult.getMessage());
			}
		}
		if (CollectionUtils.isNotEmpty(errorList)) {
			return Either.left(errorList);
		}
		return Either.right(true);
	}

	/**
	 * Reads back the title and staff rules saved under FIX_CHANNEL for the current user's group
	 * and the requested tax number. A kind whose query returns Left or an empty list is left null,
	 * so either tuple element may be null.
	 */
	@Override
	public Tuple2<ConfigTtitleInfo, ConfigOperatorInfo> queryTitleAndIssueInfo(ConfigTitleAndIssueInfoQueryRequest request) {
		ConfigTtitleInfo configTtitleInfo = null;
		ConfigOperatorInfo configOperatorInfo = null;

		// The caller's tenant id is overwritten with the logged-in user's group id before
		// querying, and this change is visible on the passed request object.
		request.setTenantId(userInfoHolder.get().getGroupId());

		// 分别查询开票抬头与票面人员配置
		Either<String, List<MsConfigItemBean>> eitherResult = configBizConfigService.getAllInOneConfigItemList(this.toMsConfigQueryRequest(request, ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType()));
		if (eitherResult.isRight() && CollectionUtils.isNotEmpty(eitherResult.get())) {
			configTtitleInfo = this.toConfigTtitleInfo(eitherResult.get());
		}
		// The same variable is reused for the second query; the first result has already been
		// converted above.
		eitherResult = configBizConfigService.getAllInOneConfigItemList(this.toMsConfigQueryRequest(request, ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType()));
		if (eitherResult.isRight() && CollectionUtils.isNotEmpty(eitherResult.get())) {
			configOperatorInfo = this.toConfigOperatorInfo(eitherResult.get());
		}
		return Tuple.of(configTtitleInfo, configOperatorInfo);
	}

	/**
	 * Builds one staff-rule bean holding three items (cashier, checker, invoicer), each a
	 * one-element value list, so a null name becomes a list containing null.
	 */
	private MsConfigAddRequestWithUserInfo toOperatorReuest(ConfigTitleAndIssueInfoAddRequest request, String source, String salesbillType) {
		MsConfigAddRequestWithUserInfo msConfigInfo = new MsConfigAddRequestWithUserInfo();
		MsConfigBean msOperatorConfigBean = new MsConfigBean();
		List<MsConfigItemBean> msConfigOperatorItemBeanList = Lists.newArrayList();
		ConfigOperatorInfo operatorInfo = request.getConfigOperatorInfo();
		msConfigOperatorItemBeanList.add(this.toMsConfigItemBean("cashierName", Lists.newArrayList(operatorInfo.getCashierName())));
		msConfigOperatorItemBeanList.add(this.toMsConfigItemBean("checkerName", Lists.newArrayList(operatorInfo.getCheckerName())));
		msConfigOperatorItemBeanList.add(this.toMsConfigItemBean("invoicerName", Lists.newArrayList(operatorInfo.getInvoicerName())));
		msOperatorConfigBean.setItemList(msConfigOperatorItemBeanList);
		// 来源为千牛
		if ("qianniu".equals(source)) {
			salesbillType = FIX_CHANNEL;
		} else {
			// This writes 0 into the request's own operator info, so the same object carries id 0
			// afterwards, including in the event built later from it.
			operatorInfo.setOperatorConfigId(0L);
		}
		this.fillConfigBean(msOperatorConfigBean, operatorInfo.getOperatorConfigId(), request.getTenantId(), request.getCompanyTaxNo(), salesbillType, ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType());
		msConfigInfo.setItemDTOList(Lists.newArrayList(msOperatorConfigBean));
		msConfigInfo.setUserInfo(this.toMsCommonUserInfo(request.getTenantId()));
		return msConfigInfo;
	}

	/**
	 * Overload used by the batch path: same three items, but takes the parts directly and leaves
	 * the operator info's config id as the caller set it.
	 */
	private MsConfigAddRequestWithUserInfo toOperatorReuest(ConfigOperatorInfo operatorInfo, String source, Long tenantId, String companyTaxNo, String salesbillType) {
		MsConfigAddRequestWithUserInfo msConfigInfo = new MsConfigAddRequestWithUserInfo();
		MsConfigBean msOperatorConfigBean = new MsConfigBean();
		List<MsConfigItemBean> msConfigOperatorItemBeanList = Lists.newArrayList();
		msConfigOperatorItemBeanList.add(this.toMsConfigItemBean("cashierName", Lists.newArrayList(operatorInfo.getCashierName())));
		msConfigOperatorItemBeanList.add(this.toMsConfigItemBean("checkerName", Lists.newArrayList(operatorInfo.getCheckerName())));
		msConfigOperatorItemBeanList.add(this.toMsConfigItemBean("invoicerName", Lists.newArrayList(operatorInfo.getInvoicerName())));
		msOperatorConfigBean.setItemList(msConfigOperatorItemBeanList);
		// 来源为千牛
		if ("qianniu".equals(source)) {
			salesbillType = FIX_CHANNEL;
		}
		this.fillConfigBean(msOperatorConfigBean, operatorInfo.getOperatorConfigId(), tenantId, companyTaxNo, salesbillType, ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType());
		msConfigInfo.setItemDTOList(Lists.newArrayList(msOperatorConfigBean));
		msConfigInfo.setUserInfo(this.toMsCommonUserInfo(tenantId));
		return msConfigInfo;
	}

	/**
	 * Builds one title-rule bean with four items (address, phone, bank name, bank account),
	 * following the same source rules as toOperatorReuest.
	 */
	private MsConfigAddRequestWithUserInfo toTitleReuest(ConfigTitleAndIssueInfoAddRequest request, String source, String salesbillType) {
		MsConfigAddRequestWithUserInfo msConfigInfo = new MsConfigAddRequestWithUserInfo();
		MsConfigBean msTitleConfigBean = new MsConfigBean();
		ConfigTtitleInfo titleInfo = request.getConfigTitleInfo();
		List<MsConfigItemBean> msConfigTitleItemBeanList = Lists.newArrayList();
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerAddress", Lists.newArrayList(titleInfo.getAddress())));
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerTel", Lists.newArrayList(titleInfo.getTel())));
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerBankName", Lists.newArrayList(titleInfo.getBankName())));
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerBankAccount", Lists.newArrayList(titleInfo.getBankAccount())));
		msTitleConfigBean.setItemList(msConfigTitleItemBeanList);
		// 来源为千牛
		if ("qianniu".equals(source)) {
			salesbillType = FIX_CHANNEL;
		} else {
			// Writes 0 into the request's title info itself, so later readers of the request see
			// id 0.
			titleInfo.setTitleConfigId(0L);
		}
		this.fillConfigBean(msTitleConfigBean, titleInfo.getTitleConfigId(), request.getTenantId(), request.getCompanyTaxNo(),salesbillType, ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType());
		msConfigInfo.setItemDTOList(Lists.newArrayList(msTitleConfigBean));
		msConfigInfo.setUserInfo(this.toMsCommonUserInfo(request.getTenantId()));
		return msConfigInfo;
	}

	/**
	 * Batch overload of toTitleReuest; the config id is whatever the caller left in titleInfo,
	 * which batchAddTitleAndIssueInfo clears to null.
	 */
	private MsConfigAddRequestWithUserInfo toTitleReuest(ConfigTtitleInfo titleInfo, String source, Long tenantId, String companyTaxNo, String salesbillType) {
		MsConfigAddRequestWithUserInfo msConfigInfo = new MsConfigAddRequestWithUserInfo();
		MsConfigBean msTitleConfigBean = new MsConfigBean();
		List<MsConfigItemBean> msConfigTitleItemBeanList = Lists.newArrayList();
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerAddress", Lists.newArrayList(titleInfo.getAddress())));
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerTel", Lists.newArrayList(titleInfo.getTel())));
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerBankName", Lists.newArrayList(titleInfo.getBankName())));
		msConfigTitleItemBeanList.add(this.toMsConfigItemBean("sellerBankAccount", Lists.newArrayList(titleInfo.getBankAccount())));
		msTitleConfigBean.setItemList(msConfigTitleItemBeanList);
		// 来源为千牛
		if ("qianniu".equals(source)) {
			salesbillType =  FIX_CHANNEL;
		}
		this.fillConfigBean(msTitleConfigBean, titleInfo.getTitleConfigId(), tenantId, companyTaxNo, salesbillType, ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType());
		msConfigInfo.setItemDTOList(Lists.newArrayList(msTitleConfigBean));
		msConfigInfo.setUserInfo(this.toMsCommonUserInfo(tenantId));
		return msConfigInfo;
	}

	/**
	 * Wraps one item name and its value list; the list is stored as passed.
	 */
	private MsConfigItemBean toMsConfigItemBean(String itemName, List<String> configItemValueList) {
		MsConfigItemBean msConfigItemBean = new MsConfigItemBean();
		msConfigItemBean.setConfigItemName(itemName);
		msConfigItemBean.setConfigItemValue(configItemValueList);
		return msConfigItemBean;
	}

	/**
	 * Fills the shared header of a rule bean: AR business bill type, salesbill type, a generated
	 * name, config type, seller group and tax number, with an empty attribute list.
	 */
	private void fillConfigBean(MsConfigBean msConfigBean, Long configId, Long groupId, String sellerTaxNo, String salesbillType, Integer configType) {
		msConfigBean.setConfigId(configId);
		msConfigBean.setBusinessBillType(BusinessBillType.AR.value());
		msConfigBean.setSalesbillType(salesbillType);
		// Type 3 gets the title suffix and every other type the staff suffix: salesbill "X" with
		// type 3 yields "X开票抬头", with any other type "X票面人员".
		msConfigBean.setConfigName((3 == configType ? salesbillType + "开票抬头" : salesbillType + "票面人员"));
		msConfigBean.setConfigType(configType);
		msConfigBean.setSellerGroupId(groupId);
		msConfigBean.setSellerTaxNo(sellerTaxNo);
		msConfigBean.setAttributes(Collections.emptyList());
	}

	/**
	 * Builds the user block sent with a save from the current user's group id; a missing user is
	 * replaced by an empty UserInfo.
	 */
	private MsCommonUserInfo toMsCommonUserInfo(Long sellerGroupId) {
		UserInfo userInfo = userInfoHolder.get();
		if (null == userInfo) {
			userInfo = new UserInfo();
		}
		// A group id of 0 is replaced with the seller's group, so a request without a logged-in
		// group saves under the target tenant; the UserInfo object obtained from the holder is
		// itself changed.
		if (0L == userInfo.getGroupId()) {
			userInfo.setGroupId(sellerGroupId);
		}
		MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
		msCommonUserInfo.setGroupId(userInfo.getGroupId());
		return msCommonUserInfo;
	}

	/**
	 * Query always filters on AR and FIX_CHANNEL, with purchaser group 0 and an empty purchaser
	 * tax number, so only rules saved under the fixed channel are found.
	 */
	private MsConfigQueryRequest toMsConfigQueryRequest(ConfigTitleAndIssueInfoQueryRequest request, Integer configType) {
		MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
		msConfigQueryRequest.setSellerGroupId(request.getTenantId());
		msConfigQueryRequest.setSellerTaxNo(request.getCompanyTaxNo());
		msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
		msConfigQueryRequest.setSalesbillType(FIX_CHANNEL);
		msConfigQueryRequest.setConfigType(configType);
		msConfigQueryRequest.setPurchaserGroupId(0L);
		msConfigQueryRequest.setPurchaserTaxNo("");
		return msConfigQueryRequest;
	}

	/**
	 * Parses the stored items into a rule DTO and copies the three names, mapping null to "" so
	 * callers always get strings; the config id comes from the parsed rule id.
	 */
	private ConfigOperatorInfo toConfigOperatorInfo(List<MsConfigItemBean> itemBeanlist) {
		ConfigOperatorInfo configOperatorInfo = new ConfigOperatorInfo();
		InvoiceInfoRuleDTO invoiceInfoRuleDTO = invoiceInfoRlueParser.parse(itemBeanlist);
		configOperatorInfo.setCashierName(Optional.ofNullable(invoiceInfoRuleDTO.getCashierName()).orElse(""));
		configOperatorInfo.setInvoicerName(Optional.ofNullable(invoiceInfoRuleDTO.getInvoicerName()).orElse(""));
		configOperatorInfo.setCheckerName(Optional.ofNullable(invoiceInfoRuleDTO.getCheckerName()).orElse(""));
		configOperatorInfo.setOperatorConfigId(invoiceInfoRuleDTO.getRuldId());
		return configOperatorInfo;
	}

	/**
	 * Same parsing as toConfigOperatorInfo for the four title fields, each null mapped to "".
	 */
	private ConfigTtitleInfo toConfigTtitleInfo(List<MsConfigItemBean> itemBeanlist) {
		ConfigTtitleInfo configTtitleInfo = new ConfigTtitleInfo();
		InvoiceInfoRuleDTO invoiceInfoRuleDTO = invoiceInfoRlueParser.parse(itemBeanlist);
		configTtitleInfo.setAddress(Optional.ofNullable(invoiceInfoRuleDTO.getSellerAddress()).orElse(""));
		configTtitleInfo.setBankAccount(Optional.ofNullable(invoiceInfoRuleDTO.getSellerBankAccount()).orElse(""));
		configTtitleInfo.setBankName(Optional.ofNullable(invoiceInfoRuleDTO.getSellerBankName()).orElse(""));
		configTtitleInfo.setTel(Optional.ofNullable(invoiceInfoRuleDTO.getSellerTel()).orElse(""));
		configTtitleInfo.setTitleConfigId(invoiceInfoRuleDTO.getRuldId());
		return configTtitleInfo;
	}

	/**
	 * Publishes one goods-import message to the "goods-manager-import-deal" queue with tenant and
	 * batch properties. Any Exception, including the one raised for an unsuccessful send, is
	 * caught and logged, so callers continue as if the import had been handed off.
	 */
	private void sendData(ConfigCommodityInfo configCommodityInfo, String importBatchNo, Long groupId, Integer settledType, String channelTenantCode, String channelTenantId,
			String companyName, String companyTaxNo) {
		try {
			Map<String, String> property = Maps.newHashMap();
			property.put("tenantId", String.valueOf(groupId));
			property.put("appId", "20");
			property.put("opUserId", "0");
			property.put("opUserName", "qianniu");
			// The message id is the import batch number, so each call with a new id from
			// idGenerator is a distinct message.
			property.put("messageId", importBatchNo);
			property.put("isCover", "0");
			// A null commodity info throws inside convertGoods; the catch below logs it and no
			// message is sent.
			String msg = this.convertGoods(configCommodityInfo, settledType,channelTenantCode,channelTenantId,companyName,companyTaxNo);
			log.info("千牛商品导入groupId:{}，转换前sku:{}，转换后goods:{},properties:{}", groupId, msg, msg,
					com.calnelor.xplatframework.utils.json.JsonUtils.writeObjectToJson(property));
			Result result = SQSSender.sendStrMsg("goods-manager-import-deal",msg,property,true);
			// An unsuccessful send is turned into an exception only to reach the shared
			// log-and-continue handler below.
			if (!result.isSuc()) {
				throw new RuntimeException("商品抛入中台sqs失败 groupId" + groupId + "，batchNo:" + importBatchNo);
			}
			log.info("商品导入成功，groupId:{} batchNo:{},messageId:{}", groupId,
					importBatchNo,result.getMessage());
		} catch (Exception e) {
			log.error("导入商品失败", e);
		}
	}

	/**
	 * Serialises one commodity as a JSON array containing a single goods object. Seller-channel
	 * onboarding with a known channel tenant code marks it as the default goods keyed by that
	 * code; otherwise the tax code is used as goods number and conversion code.
	 */
	private String convertGoods(ConfigCommodityInfo configCommodityInfo, Integer settledType, String channelTenantCode, String channelTenantId, String companyName, String companyTaxNo) {
		List<Map<String, Object>> requestMap = new ArrayList<>();
		GoodsRequest v = new GoodsRequest();

		v.setTaxCode(configCommodityInfo.getTaxCode());
		v.setGoodsName(configCommodityInfo.getGoodsName());
		// 判断入驻类型
		if (NewSettledTypeEnum.SELLER_CHANNEL.code().equals(settledType) && StringUtils.isNotBlank(channelTenantCode)) {
			v.setGoodsNo(channelTenantCode + "_default");
			v.setConversionCode(channelTenantCode + "_default");
			v.setCompanyName(companyName);
			v.setCompanyTaxNo(companyTaxNo);
			v.setDefaultGoods(true);
			v.setIsDefaultTaxCode(1);
			v.setChannel(channelTenantId);
		} else {
			v.setGoodsNo(configCommodityInfo.getTaxCode());
			v.setConversionCode(configCommodityInfo.getTaxCode());
		}

		// A null tax rate becomes "" and is therefore dropped from the output map by the removal
		// step below.
		v.setTaxRate(Optional.ofNullable(configCommodityInfo.getTaxRate()).orElse(""));
		v.setZeroTax(configCommodityInfo.getZeroTax());
		v.setTaxcodeName("");
		v.setTaxcodeShortName("");
		// A zero-tax value sets its description; ONE or TWO set the shared preference, THREE the
		// not-shared one, and any other value leaves the preference unset.
		if (StringUtils.isNotBlank(v.getZeroTax())) {
			String desc = ZeroTaxs.descriptionFromValue(v.getZeroTax());
			v.setTaxPreCon(desc);

			if(StringUtils.equalsAny(v.getZeroTax(), ZeroTaxs.ONE.value(), ZeroTaxs.TWO.value())) {
				v.setTaxPre(TaxPres.SHARE.value());
			}
			if(StringUtils.equalsAny(v.getZeroTax(), ZeroTaxs.THREE.value())) {
				v.setTaxPre(TaxPres.NOT_SHARE.value());
			}
		}
		v.setSpecification("");
		v.setPriceMethod("");
		v.setUnitPrice("");
		v.setQuantityUnit("");
		Map<String,Object> map = com.calnelor.xplatframework.utils.json.JsonUtils.writeJsonToMap(com.calnelor.xplatframework.utils.json.JsonUtils.writeObjectToJson(v));
		// Empty-string fields are dropped after a JSON round trip; String.valueOf turns a null
		// value into "null", so nulls are not removed by this filter.
		map.entrySet().removeIf(entry->StringUtils.equals(String.valueOf(entry.getValue()), ""));
		requestMap.add(map);
		return com.calnelor.xplatframework.utils.json.JsonUtils.writeObjectToJson(requestMap);
	}

	/**
	 * Publishes the base-info event to "it-bus-priority-high"; the tenant id is both businessNo
	 * and sellerGroupId, and transNo is the serial number from buildQianNiuDeliverData.
	 */
	private void sendQuanNiuConfigData(QianNiuDeliverData qianNiuDeliverData) {
		HashMap<String, String> headers = Maps.newHashMap();
		headers.put("operationType", "allInOneConfigSaveType");
		headers.put("eventType", "qianNiuBaseConfigDataDeliver");
		headers.put("businessNo", String.valueOf(qianNiuDeliverData.getTenantId()));
		headers.put("transNo", qianNiuDeliverData.getSerialNo());
		headers.put("platformNo", "4.0");
		headers.put("sellerGroupId", String.valueOf(qianNiuDeliverData.getTenantId()));
		String data = JsonUtils.toJson(qianNiuDeliverData);
		headers.put("channel", qianNiuDeliverData.getChannel());
		log.info("千牛一站式配置下发 groupId:{} data {}",qianNiuDeliverData.getTenantId(), data);
		// The send result is only logged; a failed send neither throws nor changes the caller's
		// response.
		boolean flag = this.mqUtils.send("it-bus-priority-high", data, headers);
		log.info("千牛一站式配置下发 groupId:{} flag {}",qianNiuDeliverData.getTenantId(), flag);
	}

	/**
	 * Publishes the tenant-onboarding-finished event only when the flag is true; null and false
	 * both return without sending.
	 */
	@Override
	public void sendSettledDataFinishData(Boolean settledDataIsFinish, ConfigTitleAndIssueInfoAddRequest request) {
		if (Objects.isNull(settledDataIsFinish) || !settledDataIsFinish) {
			return;
		}
		// 发送事件 入驻全部配置完全，开始下发集成平台
		TenantSettledFinishDeliverVo tenantSettledFinishDeliverData = new TenantSettledFinishDeliverVo();
		tenantSettledFinishDeliverData.setTenantId(request.getTenantId());
		tenantSettledFinishDeliverData.setChannel(request.getChannel());
		tenantSettledFinishDeliverData.setCompanyName(request.getCompanyName());
		tenantSettledFinishDeliverData.setCompanyTaxNo(request.getCompanyTaxNo());
		// A new serial number is drawn here, so the finish event's transNo differs from the
		// base-info event's.
		tenantSettledFinishDeliverData.setSerialNo(String.valueOf(idGenerator.nextId()));
		HashMap<String, String> headers = Maps.newHashMap();
		headers.put("operationType", "tenantSettledFinish");
		headers.put("eventType", "tenantSettledFinishDeliver");
		headers.put("businessNo", String.valueOf(tenantSettledFinishDeliverData.getTenantId()));
		headers.put("transNo", tenantSettledFinishDeliverData.getSerialNo());
		headers.put("platformNo", "4.0");
		headers.put("sellerGroupId", String.valueOf(tenantSettledFinishDeliverData.getTenantId()));
		headers.put("channel", tenantSettledFinishDeliverData.getChannel());
		String data = JsonUtils.toJson(tenantSettledFinishDeliverData);
		log.info("入驻完毕下发集成平台开始 groupId:{} data {}",tenantSettledFinishDeliverData.getTenantId(), data);
		// As with the base-info event, the boolean result only reaches the log.
		boolean flag = this.mqUtils.send("it-bus-priority-high", data, headers);
		log.info("入驻完毕下发集成平台结束 groupId:{} flag {}",tenantSettledFinishDeliverData.getTenantId(), flag);
	}

	/**
	 * Version-one completion check for the request's single template salesbill type. Returns false
	 * when the template is missing, the salesbill type is not created, the template items cannot
	 * be read or are empty, or any template code group has fewer stored normal rules than template
	 * entries; otherwise true.
	 */
	private Boolean settledDataIsFinish(ConfigTitleAndIssueInfoAddRequest request) {
		Integer settledType = Optional.ofNullable(request.getSettledType()).orElse(NewSettledTypeEnum.SELLER_CHANNEL.code());
		// Like the add flow, this needs a numeric channel for Long.valueOf.
		CfgTemplateSettledObjEntity settledObjEntity = settledConfigFacade.queryOneSettledTemplate(settledType,Long.valueOf(request.getChannel()),request.getProductCode());
		if (Objects.isNull(settledObjEntity)) {
			// 未查询到入驻模板,不下发集成平台
			log.error("未查询到入驻模板信息，不下发集成平台：groupId:{}，ProductCode:{}", request.getTenantId(),request.getProductCode());
			return false;
		}
		// 校验单据类型是否创建
		boolean salesbillTypeExist = configMetaDataService.checkSalesbillTypeExist(request.getTenantId(), settledObjEntity.getSalesbillType());
		if (!salesbillTypeExist) {
			log.info("{}业务单类型未创建，不下发集成平台： groupId：{}",settledObjEntity.getSalesbillType(), request.getTenantId());
			return false;
		}

		// 规则入驻配置模板校验
		Either<String,SettledTemplateConifgVo> either = templateObjMetadataService.querySettledTemplateConfigItem(settledObjEntity.getSettledObjId(), false);
		if (either.isLeft()) {
			log.error("查询规则模板配置有误，{},不下发集成平台，groupId:{}，ProductCode:{}", either.getLeft(), request.getTenantId(), request.getProductCode());
			return false;
		}
		SettledTemplateConifgVo settledTemplateConfigVo = either.get();
		if (Objects.isNull(settledTemplateConfigVo) || CollectionUtils.isEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
			// 自动规则模板未配置,不下发集成平台
			log.info("自动规则模板未配置，不下发集成平台，groupId:{}，ProductCode:{}", request.getTenantId(), request.getProductCode());
			return false;
		}

		// 按照模板编码分组
		Map<String, List<SettledTemplateConifgVo.CfgTemplateObjVo>> templateMap = settledTemplateConfigVo.getCfgTemplateObjVoList().stream().collect(Collectors.groupingBy(SettledTemplateConifgVo.CfgTemplateObjVo::getTemplateObjCode));
		for (String key : templateMap.keySet()) {
			// 单据模板相关配置跳过校验
			if (StringUtils.isNotBlank(key) && key.contains(InitTemplateConfigEnum.BILL_TEMPLATE.getObjCode())) {
				continue;
			}
			List<SettledTemplateConifgVo.CfgTemplateObjVo> list = templateMap.get(key);
			// 如果是'交付',过滤掉'自动交付'值为'false'的
			if (StringUtils.isNotBlank(key) && key.contains(InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE.getObjCode())) {
				List<SettledTemplateConifgVo.CfgTemplateObjVo> deliveryList = Lists.newArrayList();
				// 过滤掉自动交付为false的规则
				for (SettledTemplateConifgVo.CfgTemplateObjVo vo : list) {
					if (Objects.isNull(vo)|| CollectionUtils.isEmpty(vo.getCfgTemplateObjMetadataList())) {
						continue;
					}
					Optional<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> optional = vo.getCfgTemplateObjMetadataList().stream().filter(i -> "autoSend".equals(i.getFieldName())).findFirst();
					// 仅保留自动交付有值且不为false的规则
					if (!optional.isPresent() || StringUtils.isBlank(optional.get().getFieldDefaultValue()) || optional.get().getFieldDefaultValue().contains("false")) {
						continue;
					}
					deliveryList.add(vo);
				}
				if (CollectionUtils.isEmpty(deliveryList)) {
					// 自动交付规则为false的不做校验
					continue;
				}
				list = deliveryList;
			}

			// 模板编码按'-'分隔: 第二段为配置类型, 第三段为票种, 第四段为发票来源
			List<String> templateObjCodeList = Arrays.asList(key.split("-"));
			// 票种
			String invoiceType = templateObjCodeList.size() > 2 ? templateObjCodeList.get(2) : "";
			//发票来源
			String taxInvoiceSource = templateObjCodeList.size() > 3 ? templateObjCodeList.get(3) : null;

			// 执行查询
			MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
			msConfigQueryRequest.setSellerGroupId(request.getTenantId());
			msConfigQueryRequest.setBusinessBillType(com.calnelor.seller.enums.BusinessBillType.AR.value());
			msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
			// Codes are split on '-': "A-B-C-D" gives config type from "B", invoice type "C" and
			// source "D"; "A-B" gives only a config type. A code without a second segment throws
			// IndexOutOfBoundsException on get(1).
			msConfigQueryRequest.setConfigType(InitTemplateConfigEnum.getConfigTypeByTemplateConfig(templateObjCodeList.get(1)).getConfigType());
			msConfigQueryRequest.setSalesbillType(settledObjEntity.getSalesbillType());
			msConfigQueryRequest.setSellerTaxNo(request.getCompanyTaxNo());
			// Invoice type and source narrow the query only when present, so "A-B" matches rules
			// of any invoice type and source.
			if (StringUtils.isNotBlank(invoiceType)) {
				msConfigQueryRequest.setInvoiceType(Lists.newArrayList(invoiceType));
			}
			if (StringUtils.isNotBlank(taxInvoiceSource)) {
				msConfigQueryRequest.setTaxInvoiceSource(taxInvoiceSource);
			}

			// 实际规则
			List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
			// Counts, not identities, are compared: three template entries with two stored rules
			// fail, while three or more stored rules pass even if they differ from the template.
			if (CollectionUtils.isEmpty(settingCfgConfigEntityList) || settingCfgConfigEntityList.size() < list.size()) {
				log.info("【{}】未配置或配置不全，不下发集成平台，groupId:{}，ProductCode:{}", InitTemplateConfigEnum.getConfigTypeByTemplateConfig(templateObjCodeList.get(1)).getConfigTypeDesc(), request.getTenantId(), request.getProductCode());
				return false;
			}
		}
		return true;
	}

	/**
	 * Same completion rules as settledDataIsFinish, but for the given salesbill type and the
	 * template id from configResult, without querying the template again.
	 */
	private Boolean settledDataIsFinishV2(ConfigTitleAndIssueInfoAddRequest request,
										  SettledConfigResult configResult,
										  String salesbillType) {

		// 校验单据类型是否创建
		boolean salesbillTypeExist = configMetaDataService.checkSalesbillTypeExist(request.getTenantId(), salesbillType);
		if (!salesbillTypeExist) {
			log.info("{}业务单类型未创建，不下发集成平台： groupId：{}",salesbillType, request.getTenantId());
			return false;
		}

		// 规则入驻配置模板校验
		Either<String,SettledTemplateConifgVo> either = templateObjMetadataService.querySettledTemplateConfigItem(configResult.getSettledObjId(), false);
		if (either.isLeft()) {
			log.error("查询规则模板配置有误，{},不下发集成平台，groupId:{}，ProductCode:{}", either.getLeft(), request.getTenantId(), request.getProductCode());
			return false;
		}
		SettledTemplateConifgVo settledTemplateConfigVo = either.get();
		if (Objects.isNull(settledTemplateConfigVo) || CollectionUtils.isEmpty(settledTemplateConfigVo.getCfgTemplateObjVoList())) {
			// 自动规则模板未配置,不下发集成平台
			log.info("自动规则模板未配置，不下发集成平台，groupId:{}，ProductCode:{}", request.getTenantId(), request.getProductCode());
			return false;
		}

		// 按照模板编码分组
		Map<String, List<SettledTemplateConifgVo.CfgTemplateObjVo>> templateMap = settledTemplateConfigVo.getCfgTemplateObjVoList().stream().collect(Collectors.groupingBy(SettledTemplateConifgVo.CfgTemplateObjVo::getTemplateObjCode));
		for (String key : templateMap.keySet()) {
			// 单据模板相关配置跳过校验
			if (StringUtils.isNotBlank(key) && key.contains(InitTemplateConfigEnum.BILL_TEMPLATE.getObjCode())) {
				continue;
			}
			List<SettledTemplateConifgVo.CfgTemplateObjVo> list = templateMap.get(key);
			// 如果是'交付',过滤掉'自动交付'值为'false'的
			if (StringUtils.isNotBlank(key) && key.contains(InitTemplateConfigEnum.INVOICE_DELIVERY_TEMPLATE.getObjCode())) {
				List<SettledTemplateConifgVo.CfgTemplateObjVo> deliveryList = Lists.newArrayList();
				// 过滤掉自动交付为false的规则
				for (SettledTemplateConifgVo.CfgTemplateObjVo vo : list) {
					if (Objects.isNull(vo)|| CollectionUtils.isEmpty(vo.getCfgTemplateObjMetadataList())) {
						continue;
					}
					Optional<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> optional = vo.getCfgTemplateObjMetadataList().stream().filter(i -> "autoSend".equals(i.getFieldName())).findFirst();
					// 仅保留自动交付有值且不为false的规则
					if (!optional.isPresent() || StringUtils.isBlank(optional.get().getFieldDefaultValue()) || optional.get().getFieldDefaultValue().contains("false")) {
						continue;
					}
					deliveryList.add(vo);
				}
				if (CollectionUtils.isEmpty(deliveryList)) {
					// 自动交付规则为false的不做校验
					continue;
				}
				list = deliveryList;
			}

			// 模板编码按'-'分隔: 第二段为配置类型, 第三段为票种, 第四段为发票来源
			List<String> templateObjCodeList = Arrays.asList(key.split("-"));
			// 票种
			String invoiceType = templateObjCodeList.size() > 2 ? templateObjCodeList.get(2) : "";
			//发票来源
			String taxInvoiceSource = templateObjCodeList.size() > 3 ? templateObjCodeList.get(3) : null;

			// 执行查询
			MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
			msConfigQueryRequest.setSellerGroupId(request.getTenantId());
			msConfigQueryRequest.setBusinessBillType(com.calnelor.seller.enums.BusinessBillType.AR.value());
			msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
			msConfigQueryRequest.setConfigType(InitTemplateConfigEnum.getConfigTypeByTemplateConfig(templateObjCodeList.get(1)).getConfigType());
			// This is the only query field that differs from version one: the loop's salesbill
			// type replaces the template's own.
			msConfigQueryRequest.setSalesbillType(salesbillType);
			msConfigQueryRequest.setSellerTaxNo(request.getCompanyTaxNo());
			if (StringUtils.isNotBlank(invoiceType)) {
				msConfigQueryRequest.setInvoiceType(Lists.newArrayList(invoiceType));
			}
			if (StringUtils.isNotBlank(taxInvoiceSource)) {
				msConfigQueryRequest.setTaxInvoiceSource(taxInvoiceSource);
			}

			// 实际规则
			List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
			// Same count rule as version one, applied per salesbill type: fewer stored rules than
			// template entries fails the whole check.
			if (CollectionUtils.isEmpty(settingCfgConfigEntityList) || settingCfgConfigEntityList.size() < list.size()) {
				log.info("【{}】未配置或配置不全，不下发集成平台，groupId:{}，ProductCode:{}", InitTemplateConfigEnum.getConfigTypeByTemplateConfig(templateObjCodeList.get(1)).getConfigTypeDesc(), request.getTenantId(), request.getProductCode());
				return false;
			}
		}
		return true;
	}

	/**
	 * 构造千牛一站式开户基础信息推送
	 * @param request
	 * @return QianNiuDeliverData
	 */
	private QianNiuDeliverData buildQianNiuDeliverData(ConfigTitleAndIssueInfoAddRequest request) {
		// Copies request fields into the event; title, commodity and operator infos are the
		// request's own objects, not copies.
		QianNiuDeliverData qianNiuDeliverData = new QianNiuDeliverData();
		qianNiuDeliverData.setCompanyName(request.getCompanyName());
		qianNiuDeliverData.setCompanyTaxNo(request.getCompanyTaxNo());
		qianNiuDeliverData.setInvoiceType(request.getInvoiceType());
		qianNiuDeliverData.setRemark(request.getRemark());
		qianNiuDeliverData.setSerialNo(String.valueOf(idGenerator.nextId()));
		qianNiuDeliverData.setTenantId(request.getTenantId());
		qianNiuDeliverData.setConfigTitleInfo(request.getConfigTitleInfo());

		// 税率，保留两位小数
		String formatTaxRate = Optional.ofNullable(request.getConfigCommodityInfo()).map(ConfigCommodityInfo::getTaxRate)
				.filter(r -> !StringUtils.isBlank(r))
				.map(r -> new BigDecimal(r).setScale(2, RoundingMode.HALF_UP).toPlainString())
				.orElse(new BigDecimal("0.00").toPlainString());
		// Rounds the tax rate to two decimals HALF_UP and writes it back into the request's
		// commodity info: "13" becomes "13.00", "0.125" becomes "0.13", blank or null becomes
		// "0.00"; a non-numeric rate throws NumberFormatException from BigDecimal.
		Optional.ofNullable(request.getConfigCommodityInfo()).ifPresent(r -> r.setTaxRate(formatTaxRate));

		qianNiuDeliverData.setConfigCommodityInfo(request.getConfigCommodityInfo());
		qianNiuDeliverData.setConfigOperatorInfo(request.getConfigOperatorInfo());
		qianNiuDeliverData.setChannel(request.getChannel());
		return qianNiuDeliverData;
	}

	/**
	 * Creates an onboarding template: after checkInitTemplateParam passes, the settled entity is
	 * built with the current user, the grouped template objects and metadata are converted under
	 * its settledObjId, and the service stores all three.
	 */
	@Override
	public Either<String, Boolean> initSettledTemplateConfig(InitSettledTemplateConfigRequest initTemplateConfigRequest) {
		log.info("initSettledTemplateConfig {}", JsonUtils.toJson(initTemplateConfigRequest));
		//校验入参
		Either<String, Boolean> eitherCheckParam = checkInitTemplateParam(initTemplateConfigRequest);
		if (eitherCheckParam.isLeft()) {
			return eitherCheckParam;
		}
		//构造CfgTemplateObjEntity,List<CfgTemplateObjMetadataEntity>
		CfgTemplateSettledObjEntity settledObjEntity = templateObjMetadataService.convertSettledObjEntity(initTemplateConfigRequest, userInfoHolder.get());
		// The settled entity must be built first because its id is attached to every converted
		// template object.
		Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> eiterResult = templateObjMetadataService.convertSettledTemplateInfo(initTemplateConfigRequest.getTemplateGroupList(), settledObjEntity.getSettledObjId());
		log.info("converted templateObjEnity {}", JsonUtils.toJson(eiterResult._1));
		return templateObjMetadataService.initSettledTemplateConfig(settledObjEntity, eiterResult._1, eiterResult._2);
	}

	/**
	 * Returns the first failed rule as a Left: valid settled type, positive tenant id, non-blank
	 * tenant name, product code and salesbill type, no existing template for the same type, tenant
	 * and product, and every template object with a code and at least one metadata entry.
	 */
	private Either<String, Boolean> checkInitTemplateParam(InitSettledTemplateConfigRequest initRequest) {
		if(!SettledTypeEnum.getEnumByValue(initRequest.getSettledType()).isPresent()) {
			List<String> setttleDescList = EnumUtils.getEnumList(SettledTypeEnum.class).stream().map(SettledTypeEnum::getDesc).collect(Collectors.toList());
			return Either.left("入驻类型传参错误，仅支持" + JsonUtils.toJson(setttleDescList));
		}
		if (null == initRequest.getTenantId() || initRequest.getTenantId() <= 0) {
			return Either.left("入驻租户来源Id传参错误");
		}
		if (StringUtils.isBlank(initRequest.getTenantName())) {
			return Either.left("入驻租户来源名称不能为空");
		}
		if (StringUtils.isBlank(initRequest.getProductCode())) {
			return Either.left("产品包代码不能为空");
		}
		if (StringUtils.isBlank(initRequest.getSalesbillType())) {
			return Either.left("单据类型不能为空");
		}
		// Onboarding is unique per settled type, tenant and product code; a second request for the
		// same triple is rejected.
		CfgTemplateSettledObjEntity objEntity = settledConfigFacade.queryOneSettledTemplate(initRequest.getSettledType(), initRequest.getTenantId(),initRequest.getProductCode());
		if (null != objEntity) {
			return Either.left("该渠道来源的租户产品包已经入驻过,不能重复入驻.");
		}
		// The group list is iterated without a null check, so a request must carry a list,
		// possibly empty.
		for (List<InitSettledTemplateConfigRequest.CfgTemplateObj> templateObjGroup : initRequest.getTemplateGroupList()) {
			for (InitSettledTemplateConfigRequest.CfgTemplateObj templateObj : templateObjGroup) {
				if (StringUtils.isBlank(templateObj.getTemplateObjCode())) {
					return Either.left("模版对象编码不能为空");
				}
				if (CollectionUtils.isEmpty(templateObj.getCfgTemplateObjMetadataList())) {
					return Either.left("模版明细配置不能为空");
				}
			}
		}
		return Either.right(true);
	}

	/**
	 * Pages active templates with optional filters; page number defaults to 1 and size to 20, also
	 * when only one of them is given. Always returns Right holding the total count and the
	 * converted page.
	 */
	@Override
	public Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long,List<SettledTemplateDataVo>>> querySettledTemplateList(SettledTemplateQueryRequest request) {
		int pageNo = 1;
		int pageSize = 20;
		Page page = request.getPage();
		if (Objects.nonNull(page)) {
			pageNo = Optional.ofNullable(page.getPageNo()).orElse(1);
			pageSize = Optional.ofNullable(page.getPageSize()).orElse(20);
		}
		// One consumer feeds both the page query and the count, keeping the total consistent with
		// the page's filters.
		Consumer<CfgTemplateSettledObjExample.Criteria> condition = criteria -> {
			if (!Objects.isNull(request.getSettledType())) {
				criteria.andSettledTypeEqualTo(request.getSettledType());
			}
			if (!Objects.isNull(request.getTenantId())) {
				criteria.andTenantIdEqualTo(request.getTenantId());
			}
			if (StringUtils.isNotBlank(request.getTenantName())) {
				criteria.andTenantNameEqualTo(request.getTenantName());
			}
			if (StringUtils.isNotBlank(request.getSalesbillType())) {
				criteria.andSalesbillTypeEqualTo(request.getSalesbillType());
			}
			// Status 1 is always required, so templates in any other status never appear in the
			// list or the total.
			criteria.andStatusEqualTo(1);
		};
		List<CfgTemplateSettledObjEntity> entityList = templateObjMetadataService.queryPageByCondition(condition, pageNo, pageSize);
		Long total = templateObjMetadataService.countTotalByCondition(condition);

		return Either.right(Tuple.of(total,templateObjMetadataConverter.convertList(entityList)));
	}

	/**
	 * Deletes templates by id after dropping null and non-positive ids; any positive row count is
	 * success, so a batch where only some ids were deleted still returns Right(true).
	 */
	@Override
	public Either<String, Boolean> batchDeleteSettledTemplate(SettledTemplateDeleteRequest request, Long userId, String userName) {
		if (CollectionUtils.isEmpty(request.getSettledObjIdList())) {
			return Either.left("删除入驻模版记录传参错误");
		}
		List<Long> filteredIdList = request.getSettledObjIdList().stream().filter(r -> Objects.nonNull(r) && r > 0).collect(Collectors.toList());
		if (CollectionUtils.isEmpty(filteredIdList)) {
			return Either.left("删除入驻模版记录传参错误");
		}
		int ret = templateObjMetadataService.deleteByCondition(filteredIdList, userId, userName);
		if (ret > 0) {
			return Either.right(true);
		}
		log.info("删除入驻模版记录失败 settledObjIdList {}", JsonUtils.toJson(filteredIdList));
		return Either.left("删除入驻模版记录失败");
	}

	/**
	 * Validation and splitting into six lists happen in checkEditTemplateInfoParam; the fourth and
	 * fifth lists are passed on as one pair.
	 */
	@Override
	public Either<String, String> editSettledTemplate(SettledTemplateEditRequest request) {
		log.info("editSettledTemplate request {}", JsonUtils.toJson(request));
		//校验
		Either<String, Tuple6<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>, List<Long>, List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>, List<CfgTemplateObjMetadataEntity>>> eitherResult
				= templateObjMetadataService.checkEditTemplateInfoParam(request);
		if (eitherResult.isLeft()) {
			return Either.left(eitherResult.getLeft());
		}
		Tuple6<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>, List<Long>, List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>, List<CfgTemplateObjMetadataEntity>> tupleResult = eitherResult.get();
		// Rejected only when the first three lists are empty and at least one of the fourth and
		// fifth is empty: if only lists four and five are non-empty, the edit proceeds.
		if (CollectionUtils.isEmpty(tupleResult._1) && CollectionUtils.isEmpty(tupleResult._2) && CollectionUtils.isEmpty(tupleResult._3)
				&& (CollectionUtils.isEmpty(tupleResult._4) || CollectionUtils.isEmpty(tupleResult._5))) {
			return Either.left("参数传递错误");
		}
		templateObjMetadataService.editTemplateInfo(tupleResult._1, tupleResult._2, tupleResult._3, Tuple.of(tupleResult._4, tupleResult._5), tupleResult._6);
		return Either.right("编辑入驻模版记录成功");
	}

	/**
	 * Settled type is optional but must be a known value when given; tenant id must be positive
	 * and product code non-blank.
	 */
	@Override
	public Either<String, SettledTemplateConifgVo> querySettledTemplateConfigItem(QuerySettledTemplateRequest templateRequest) {
		//校验
		if (Objects.nonNull(templateRequest.getSettledType())) {
			if (!SettledTypeEnum.getEnumByValue(templateRequest.getSettledType()).isPresent()) {
				List<String> setttleDescList = EnumUtils.getEnumList(SettledTypeEnum.class).stream().map(SettledTypeEnum::getDesc).collect(Collectors.toList());
				return Either.left("入驻类型传参错误，仅支持" + JsonUtils.toJson(setttleDescList));
			}
		}
		if (null == templateRequest.getTenantId() || templateRequest.getTenantId() <= 0) {
			return Either.left("入驻租户来源Id传参错误");
		}
		if (StringUtils.isBlank(templateRequest.getProductCode())) {
			return Either.left("产品包代码不能为空");
		}
		// A missing settled type is passed as 0 to the lookup.
		Integer settledType = null != templateRequest.getSettledType() ? templateRequest.getSettledType() : 0;
		SettledConfigResult settledObjEntity = settledConfigFacade.queryOneSettledTemplateV2(settledType, templateRequest.getTenantId(), templateRequest.getProductCode());
		if (Objects.isNull(settledObjEntity)) {
			return Either.left("未查询到入驻信息");
		}
		// getIsManual chooses whether the manual or the automatic template items are returned.
		return templateObjMetadataService.querySettledTemplateConfigItem(settledObjEntity.getSettledObjId(), templateRequest.getIsManual());
	}

	/**
	 * Chooses a path by input shape: if settled-info validation passes, the automatic path runs;
	 * otherwise the manual path runs, and its own validation message is the one returned, with the
	 * first error discarded.
	 */
	@Override
	public Either<String, List<SettledSalesbillTypeInfoVo>> queryInitConfigInfo(QueryManualInitConfigRequest request) {
		// 自动入驻查询已配置、已初始化规则记录
		Either<String, Boolean> eitherResult = checkSettledInfoParam(request);
		if (eitherResult.isRight()) {
			return Either.right(dealSettledInfoQuery(request.getSettledInfoList(), request.getSellerTaxNo()));
		}
		// 手动入驻查询已初始化规则记录
		eitherResult = checkInitConfigParam(request);
		if (eitherResult.isLeft()) {
			return Either.left(eitherResult.getLeft());
		}
		return Either.right(dealInitConfigQuery(request.getSalesbillTypeList(), request.getSellerTaxNo()));
	}

	/**
	 * Needs a non-empty settled-info list and tax number, and each entry needs a positive channel
	 * tenant id, a channel product code and a salesbill type.
	 */
	private Either<String, Boolean> checkSettledInfoParam(QueryManualInitConfigRequest request) {
		if (CollectionUtils.isEmpty(request.getSettledInfoList())) {
			return Either.left("渠道信息不能为空");
		}
		if (StringUtils.isBlank(request.getSellerTaxNo())) {
			return Either.left("销方公司税号不能为空");
		}
		for (QueryManualInitConfigRequest.SettledInfo r : request.getSettledInfoList()) {
			if (Objects.isNull(r.getChannelTenantId()) || r.getChannelTenantId() <= 0) {
				return Either.left("渠道信息不能为空");
			}
			if (StringUtils.isBlank(r.getChannelProductCode())) {
				return Either.left("渠道产品包代码不能为空");
			}
			if (StringUtils.isBlank(r.getSalesbillType())) {
				return Either.left("单据类不能为空");
			}
		}
		return Either.right(true);
	}

	/**
	 * Starts from the stored-rule result for each salesbill type, then marks whether a manual
	 * template exists for it. A type whose template or template items are missing is reported as
	 * not needing initial configuration.
	 */
	private List<SettledSalesbillTypeInfoVo> dealSettledInfoQuery(List<QueryManualInitConfigRequest.SettledInfo> settledInfoList, String sellerTaxNo) {
		List<String> billTypeList = settledInfoList.stream().map(QueryManualInitConfigRequest.SettledInfo::getSalesbillType).collect(Collectors.toList());
		List<SettledSalesbillTypeInfoVo> billTypeVoList = this.dealInitConfigQuery(billTypeList, sellerTaxNo);
		Map<String, Boolean> initManualConfigMap  = Maps.newHashMap();
		for (QueryManualInitConfigRequest.SettledInfo r : settledInfoList) {
			// 查询模板
			CfgTemplateSettledObjEntity settledObjEntity = settledConfigFacade.queryOneSettledTemplate(SettledTypeEnum.CHANNEL_SETTLED.getValue(),r.getChannelTenantId(),r.getChannelProductCode());
			if (null == settledObjEntity) {
				// Several entries with the same salesbill type overwrite each other, so the last
				// entry in the list decides.
				initManualConfigMap.put(r.getSalesbillType(), false);
				continue;
			}
			Either<String,SettledTemplateConifgVo> eitherResult = templateObjMetadataService.querySettledTemplateConfigItem(settledObjEntity.getSettledObjId(), true);
			if (eitherResult.isLeft()) {
				initManualConfigMap.put(r.getSalesbillType(), false);
				continue;
			}
			initManualConfigMap.put(r.getSalesbillType(), true);
		}
		for (SettledSalesbillTypeInfoVo r : billTypeVoList) {
			boolean isInitTemplateConfig = initManualConfigMap.getOrDefault(r.getSalesbillType(), false);
			setInitedConfig(r, isInitTemplateConfig);
		}
		return billTypeVoList;
	}

	/**
	 * A type with stored rules gets INIT_CONFIG, one without gets UN_INIT_CONFIG, and a type
	 * without a template gets NOT_NEED_INIT_CONFIG regardless of stored rules.
	 */
	private void setInitedConfig(SettledSalesbillTypeInfoVo infoVo, boolean isInitTemplateConfig) {
		Integer initedConfig = infoVo.getIsSettled() ? SettledSalesbillTypeInfoVo.InitedConfigEnum.INIT_CONFIG.value : SettledSalesbillTypeInfoVo.InitedConfigEnum.UN_INIT_CONFIG.value;
		if (!isInitTemplateConfig) {
			initedConfig = SettledSalesbillTypeInfoVo.InitedConfigEnum.NOT_NEED_INIT_CONFIG.value;
		}
		infoVo.setInitedConfig(initedConfig);
	}

	/**
	 * The blank filter is used only to decide whether any usable salesbill type exists.
	 */
	private Either<String, Boolean> checkInitConfigParam(QueryManualInitConfigRequest request) {
		if (CollectionUtils.isEmpty(request.getSalesbillTypeList())) {
			return Either.left("未查询到已购买渠道，请前往应用商店购买！");
		}
		List<String> filteredBillTypeList = request.getSalesbillTypeList().stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
		if (CollectionUtils.isEmpty(filteredBillTypeList)) {
			return Either.left("未查询到已购买渠道，请前往应用商店购买！");
		}
		if (StringUtils.isBlank(request.getSellerTaxNo())) {
			return Either.left("销方公司税号不能为空");
		}
		return Either.right(true);
	}

	/**
	 * Marks each given salesbill type as configured when at least one normal invoice-info or
	 * invoice-member rule exists for it under the seller tax number; output order follows the
	 * input list.
	 */
	private List<SettledSalesbillTypeInfoVo> dealInitConfigQuery(List<String> filteredBillTypeList, String sellerTaxNo) {
		// 查询相关的配置
		CfgConfigExample query = new CfgConfigExample();
		query.createCriteria().andSalesbillTypeIn(filteredBillTypeList)
				.andSellerTaxNoEqualTo(sellerTaxNo)
				.andConfigTypeIn(Lists.newArrayList(com.calnelor.seller.config.core.enums.ConfigTypeEnum.INVOICE_INFO_CONFIG.getConfigType().byteValue(),com.calnelor.seller.config.core.enums.ConfigTypeEnum.INVOICE_MEMBER_CONFIG.getConfigType().byteValue()))
				.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
		// The merge function keeps the first value, so several rules for one salesbill type do not
		// raise the duplicate-key error of Collectors.toMap.
		Map<String, Boolean> configMap = cfgConfigDataService.selectByExample(query).stream().collect(Collectors.toMap(CfgConfigEntity::getSalesbillType, r -> true, (a, b) -> a));
		List<SettledSalesbillTypeInfoVo> billTypeVoList = Lists.newArrayList();
		filteredBillTypeList.forEach(r -> {
			// A type with no matching rule defaults to false, and the last constructor argument
			// stays null until setInitedConfig fills it.
			billTypeVoList.add(new SettledSalesbillTypeInfoVo(r,sellerTaxNo, configMap.getOrDefault(r, false),null));
		});
		return billTypeVoList;
	}

	/**
	 * Returns the first problem found, or "" when product code, channel and tenant id are present;
	 * callers treat any non-blank result as failure.
	 */
	private String checkParam(ConfigTitleAndIssueInfoAddRequest request) {
		if (StringUtils.isBlank(request.getProductCode())) {
			return "产品服务包代码不可为空";
		}
		if (StringUtils.isBlank(request.getChannel())) {
			return "渠道来源不可为空";
		}
		if (Objects.isNull(request.getTenantId())) {
			return "租户ID不可为空";
		}
		return "";
	}

	/**
	 * Reports whether a normal rule of this kind already exists for the tenant, tax number and
	 * salesbill type. Request tenant id must be non-null, which checkParam guarantees in the V2
	 * flow.
	 */
	private boolean existManualConfig(ConfigTitleAndIssueInfoAddRequest request, ConfigTypeEnum configTypeEnum, String salesbillType) {
		// 执行查询
		MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
		msConfigQueryRequest.setSellerGroupId(request.getTenantId().longValue());
		msConfigQueryRequest.setBusinessBillType(com.calnelor.seller.enums.BusinessBillType.AR.value());
		msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
		msConfigQueryRequest.setConfigType(configTypeEnum.getConfigType());
		msConfigQueryRequest.setSalesbillType(salesbillType);
		msConfigQueryRequest.setSellerTaxNo(request.getCompanyTaxNo());
		// 实际规则
		List<CfgConfigEntity> settingCfgConfigEntityList = configBizConfigService.querySettingConfigList(msConfigQueryRequest);
		// Only rules tied to a real seller group (non-null, non-zero) and a non-blank tax number
		// count as manual.
		settingCfgConfigEntityList = settingCfgConfigEntityList.stream().filter(r -> Objects.nonNull(r.getSellerGroupId()) && r.getSellerGroupId() != 0 && StringUtils.isNotBlank(r.getSellerTaxNo())).collect(Collectors.toList());
		if (CollectionUtils.isNotEmpty(settingCfgConfigEntityList)) {
			log.info("入驻手动配置已存在(票面信息规则/票面人员规则), 租户ID: {}, 税号: {}, Channel: {} configType: {}, salesbillType: {}",
					request.getTenantId(),request.getCompanyTaxNo(), request.getChannel(),configTypeEnum.getConfigType(), salesbillType);
			return true;
		}
		return false;
	}
}
