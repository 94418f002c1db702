/*
 * Exposes two GET routes that run the terminal-device relation imports on built-in sample data
 * instead of an uploaded file. Each handler parses a fixed JSON array into the facade's row type
 * and a fixed JSON object into a header map. It passes both to TerminalDeviceFacade and returns
 * "ok" once the call comes back. No state is shared between the routes beyond the injected facade,
 * and nothing from the request changes what is sent.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@APIV1Config
public class WebMockConfigController {

	private static final Logger log = LoggerFactory.getLogger(WebMockConfigController.class);

	/**
	 * The single collaborator. Both handlers hand their parsed rows and headers to it and wait for
	 * it to finish.
	 */
	@Autowired
	private TerminalDeviceFacade terminalDeviceFacade;

	@GetMapping(value = "/terminal/importUserRelationList/{importBatchNo}", produces = MediaType.APPLICATION_JSON_VALUE)
	public Response importUserRelationList(@PathVariable("importBatchNo") Long importBatchNo) {
		// Two relation rows that share one account name, issue type and status "1" and differ only
		// in tax number. The batch therefore has two rows, matching the currentRows and fileRows
		// of 2 in json2.
		String json1="[{\"issueType\":\"ns\",\"accountName\":\"13800000000\",\"taxNo\":\"91310101MA1FPH2E21\",\"issuer\":\"王明测试\",\"status\":\"1\"},{\"issueType\":\"ns\",\"accountName\":\"13800000000\",\"taxNo\":\"91310101MA1FPH2E22\",\"issuer\":\"王明测试\",\"status\":\"1\"}]";
		List<UserRelationData.ImportUserRelationInfo> importUserRelationInfoList=JsonUtils.writeJsonToListObject(json1,UserRelationData.ImportUserRelationInfo.class);
		// Mirrors the headers of an import message. File details sit under flat "file."-prefixed
		// keys next to batch, group and user ids. "phoenix.seller.userInfo" holds a second JSON
		// document written as an escaped string, so after parsing it stays a String value in the
		// map rather than becoming a nested map.
		String json2="{\"file.fileName\":\"hTcTEJ4Wpp.xlsx\",\"file.ossKey\":\"temp/seller/relationTerminal/20231017/hTcTEJ4Wpp.xlsx\",\"fileOriginName\":\"员工和数电开票人.xlsx\",\"file.fileDirectory\":\"temp/seller/relationTerminal/20231017/\",\"file.fileExtension\":\"xlsx\",\"currentRows\":2,\"groupId\":5995138242277335040,\"userName\":\"user.one@mail.example\",\"importBatchNo\":1031385687439507456,\"userId\":5995138242277335042,\"fileRows\":2,\"groupName\":\"发票管家测试-王明1\",\"file.fileType\":\"relationTerminal\",\"file.fileSize\":9998,\"file.receiveTime\":1697507910000,\"file.importBatchNo\":1031385687439507456,\"file.originFileName\":\"员工和数电开票人.xlsx\",\"versionNo\":\"4.1\",\"phoenix.seller.userInfo\":\"{\\\"groupId\\\":5995138242277335040,\\\"groupName\\\":\\\"发票管家测试-王明1\\\",\\\"groupCode\\\":\\\"fpgj-xl1\\\",\\\"orgId\\\":0,\\\"orgCode\\\":null,\\\"userId\\\":5995138242277335042,\\\"userName\\\":\\\"user.one@mail.example\\\",\\\"mobile\\\":\\\"13800000000\\\",\\\"email\\\":null,\\\"modules\\\":null}\",\"email\":null,\"status\":\"1\",\"systemOrig\":\"import\",\"groupCode\":\"fpgj-xl1\"}";
		Map<String, Object> headers = JsonUtils.writeJsonToMap(json2);
		// Any exception from the facade propagates out of the handler, so "ok" is returned only
		// after the import call completes normally.
		this.terminalDeviceFacade.importUserRelationList(importUserRelationInfoList,
				headers);
		return Response.ok("ok");
	}
	@GetMapping(value = "/terminal/importUserCasmRelationList/{importBatchNo}", produces = MediaType.APPLICATION_JSON_VALUE)
	public Response importUserCasmRelationList(@PathVariable("importBatchNo") Long importBatchNo) {
		// One CASM relation row, which is why fileRows and currentRows in json2 are both 1.
		String json1="[{\"accountName\":\"user.two@mail.example\",\"customerNo\":\"No1689517772327492\",\"status\":\"1\"}]";
		List<UserCasmRelationData.RelationResult> importUserCasmRelationList=JsonUtils.writeJsonToListObject(json1,UserCasmRelationData.RelationResult.class);
		String json2="{\"file.ossKey\":\"temp/seller/relationTerminal/20240119/3XHhMkizjx.xlsx\",\"file.fileDirectory\":\"temp/seller/relationTerminal/20240119/\",\"file.fileExtension\":\"xlsx\",\"groupId\":1203939049971830784,\"channel\":null,\"functionPoint\":\"relationCasmMain\",\"importBatchNo\":1065574300444192768,\"fileRows\":1,\"file.originFileName\":\"用户业务权限导入模版-wjs(1).xlsx\",\"versionNo\":\"4.1\",\"sellerGroupId\":1203939049971830784,\"email\":null,\"systemOrig\":\"import\",\"groupCode\":\"ADAD\",\"file.fileName\":\"3XHhMkizjx.xlsx\",\"fileOriginName\":\"用户业务权限导入模版-wjs(1).xlsx\",\"currentRows\":1,\"userName\":\"user.two@mail.example\",\"userId\":7397000073919709184,\"groupName\":\"新票易通（销项）\",\"file.fileType\":\"relationTerminal\",\"file.fileSize\":11082,\"file.receiveTime\":1705659110000,\"file.importBatchNo\":1065574300444192768,\"phoenix.seller.userInfo\":\"{\\\"groupId\\\":1203939049971830784,\\\"groupName\\\":\\\"新票易通（销项）\\\",\\\"groupCode\\\":\\\"ADAD\\\",\\\"orgId\\\":0,\\\"orgCode\\\":null,\\\"userId\\\":7397000073919709184,\\\"userName\\\":\\\"user.two@mail.example\\\",\\\"mobile\\\":\\\"\\\",\\\"email\\\":null,\\\"modules\\\":null}\",\"status\":\"1\"}";
		Map<String, Object> headers = JsonUtils.writeJsonToMap(json2);
		// The third argument repeats the functionPoint value carried in json2, so the explicit
		// argument and the header agree.
		this.terminalDeviceFacade.importUserCasmRelationList(importUserCasmRelationList,
				headers,"relationCasmMain");
		return Response.ok("ok");
	}
}
