/*
 * Implements ConfigImportReasonApi for configuration import and export. It builds an error-file
 * request from the current user and the batch details, reads import results by batch number, and
 * sends invoice-info config exports. It also counts or lists user–issuer relations for a tenant.
 * Work is delegated to ImportReasonTools, ExportConfigService or TerminalDeviceFacade. The user
 * comes from UserInfoHolder at call time.
 */
package com.calnelor.seller.config.controllers.service;

import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigImportReasonApi;
import com.calnelor.seller.config.client.model.ImportReasonRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigUserIssuerRelationData;
import com.calnelor.seller.config.client.model.PageQueryData;
import com.calnelor.seller.config.core.enums.ConfigTypeEnum;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.seller.config.services.ExportConfigService;
import com.calnelor.seller.config.services.ImportReasonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@MSApiV1SellerConfig
public class ImportReasonController implements ConfigImportReasonApi {
	private static final Logger log = LoggerFactory.getLogger(ImportReasonController.class);

	@Autowired
	UserInfoHolder<UserInfo> userInfoHolder;
	@Autowired
	ImportReasonTools importReasonTools;

	@Autowired
	private ExportConfigService exportConfigService;

	@Autowired
	private TerminalDeviceFacade terminalDeviceFacade;

	@Override
	public Response generateConfigImportReason(@RequestBody ImportReasonRequest reasonRequest) {
		log.info("导入配置.生成错误excl文件");
		// Takes the user bound to the current request; it is serialised to JSON and stored in the
		// headers under "userInfo".
		UserInfo userInfo = userInfoHolder.get();
		log.info("importBatchNo:{}", reasonRequest.getImportBatchNo());
		log.info("fileOriginName:{}", reasonRequest.getOriginFileName());
		log.info("configType:{}", reasonRequest.getConfigType());
		Map<String, Object> headers = Maps.newHashMap();
		// Long.parseLong throws NumberFormatException for a null or non-numeric batch number, so
		// such a request fails before handleUploadMsg is called.
		headers.put("importBatchNo", Long.parseLong(reasonRequest.getImportBatchNo()));
		headers.put("userInfo", JsonUtils.writeObjectToJson(userInfo));
		headers.put("fileOriginName", reasonRequest.getOriginFileName());
		headers.put("configType", reasonRequest.getConfigType());
		return importReasonTools.handleUploadMsg(headers);
	}

	@Override
	public ImportResponse getImportResult(@RequestParam(value = "importBatchNo", required = false) Long importBatchNo) {
		// The batch number is optional here and is forwarded even when null, leaving that case to
		// ImportReasonTools.
		return importReasonTools.queryResult(importBatchNo);
	}

	@Override
	public ImportResponse getBusinessConfigImportResult(@RequestParam(value = "importBatchNo", required = false) Long importBatchNo) {
		return importReasonTools.queryBusinessConfigResult(importBatchNo);
	}

	@Override
	public Response exportConfig(@RequestBody MsConfigQueryRequestWithUserInfo request) {
		// Calling equals on the enum's type means a null configType is rejected the same way as
		// any other type.
		if (!ConfigTypeEnum.INVOICE_INFO_CONFIG.getConfigType().equals(request.getConfigType())) {
			return Response.failed("只支持开票抬头规则的导出");
		}
		exportConfigService.exportConfig(request, userInfoHolder.get());
		return Response.ok("导出信息已发送, 稍后在消息中心查看");
	}

	@Override
	public Response<Long> getUserIssuerRelationCount(@RequestBody MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request) {
		log.info("getUserIssuerRelationCount request {}", JsonUtils.writeObjectToJson(request));
		// A missing tenant id becomes 0L and fails the check, as does any negative id such as -5;
		// the reply code is 0.
		if (Optional.ofNullable(request.getTenantId()).orElse(0L) <= 0L) {
			return Response.from(0, "租户Id参数必传");
		}
		long count = terminalDeviceFacade.countUserIssuerRelationByCondition(request);
		return Response.ok("成功", count);
	}

	@Override
	public Response<PageQueryData<MsConfigUserIssuerRelationData.UserIssuerRelationVo>> queryUserIssuerRelationList(@RequestBody MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request) {
		log.info("queryUserIssuerRelationList request {}", JsonUtils.writeObjectToJson(request));
		if (Optional.ofNullable(request.getTenantId()).orElse(0L) <= 0L) {
			return Response.from(0, "租户Id参数必传");
		}
		List<MsConfigUserIssuerRelationData.UserIssuerRelationVo> result = terminalDeviceFacade.queryUserIssuerRelationList(request);
		// The page's total is fixed at 0L whatever the list length, so callers must not read it as
		// a row count.
		return Response.from(Response.OK, "成功", new PageQueryData<>(0L, result));
	}

	@Override
	public ImportResponse getImportUserIssuerRelationResult(@RequestParam(value = "importBatchNo", required = true) Long importBatchNo) {
		// Unlike the other result lookups, this batch number is required.
		return terminalDeviceFacade.queryUserIssuerRelationImportResult(importBatchNo);
	}

}
