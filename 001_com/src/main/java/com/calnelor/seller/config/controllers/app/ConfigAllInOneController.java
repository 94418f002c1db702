/*
 * Routes invoice title/issuer and settlement-template requests to one facade and turns its results
 * into Response objects. Most facade calls return a vavr Either. The left side holds an error,
 * either a message or an error code with a detail string, and becomes a failure response. The
 * right side holds the payload. The current user, read from a request-scoped holder, is passed
 * only to batch deletion. A flag from the terminal properties chooses which of two facade methods
 * serves the settled add/update endpoint. The controller keeps no state of its own beyond these
 * injected collaborators.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.config.client.model.ConfigOperatorInfo;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoAddRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoBatchAddRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoQueryRequest;
import com.calnelor.seller.config.client.model.ConfigTitleAndIssueInfoQueryResponse;
import com.calnelor.seller.config.client.model.ConfigTtitleInfo;
import com.calnelor.seller.config.client.model.InitSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.PageQueryData;
import com.calnelor.seller.config.client.model.QueryManualInitConfigRequest;
import com.calnelor.seller.config.client.model.QuerySettledTemplateRequest;
import com.calnelor.seller.config.client.model.SettledSalesbillTypeInfoVo;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.client.model.SettledTemplateDataVo;
import com.calnelor.seller.config.client.model.SettledTemplateDeleteRequest;
import com.calnelor.seller.config.client.model.SettledTemplateEditRequest;
import com.calnelor.seller.config.client.model.SettledTemplateQueryRequest;
import com.calnelor.seller.config.config.ConfigTerminalProperties;
import com.calnelor.seller.config.config.annotation.APIV1ConfigAllInOne;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.facade.ConfigInfoAllInOneFacade;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1ConfigAllInOne
public class ConfigAllInOneController extends BaseAppController {

    private final ConfigInfoAllInOneFacade configInfoAllInOneFacade;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * isSettledIssueV2() is read on every call to the settled add/update endpoint, so the flag's
     * current value decides the path each time.
     */
    private final ConfigTerminalProperties configTerminalProperties;

    public ConfigAllInOneController(final ConfigInfoAllInOneFacade configInfoAllInOneFacade, final UserInfoHolder<UserInfo> userInfoHolder, final ConfigTerminalProperties configTerminalProperties) {
        this.configInfoAllInOneFacade = configInfoAllInOneFacade;
        this.userInfoHolder = userInfoHolder;
        this.configTerminalProperties = configTerminalProperties;
    }

    /**
     * 创建 || 更新开票人信息
     *
     * @param addRequest
     * @return
     */
    @PostMapping("/qianniu/addTitleAndIssueInfo")
    public Response addTitleAndIssueInfo(@RequestBody ConfigTitleAndIssueInfoAddRequest addRequest) {
        // The facade's Response is returned unchanged. The fixed second argument here is
        // "qianniu", while the settled endpoint passes "common" to the same kind of call.
        return configInfoAllInOneFacade.addOrUpdateTitleAndIssueInfo(addRequest, "qianniu");
    }

    /**
     * 查询是否配置抬头和开票人信息
     *
     * @param queryRequest
     * @return
     */
    @PostMapping("/qianniu/queryTitleAndIssueInfo")
    public Response<ConfigTitleAndIssueInfoQueryResponse> queryTitleAndIssueInfo(@RequestBody ConfigTitleAndIssueInfoQueryRequest queryRequest) {
        Tuple2<ConfigTtitleInfo, ConfigOperatorInfo> result = configInfoAllInOneFacade.queryTitleAndIssueInfo(queryRequest);

        // A failure is returned only when both parts are missing. If just one is found, the
        // success response carries the other as null.
        if (null == result._1 && null == result._2) //抬头和开票人都未找到
            return Response.failed("无开票人和抬头信息");

        ConfigTitleAndIssueInfoQueryResponse queryResponse = new ConfigTitleAndIssueInfoQueryResponse();
        queryResponse.setConfigTitleInfo(result._1);
        queryResponse.setConfigOperatorInfo(result._2);

        return Response.ok("查询成功", queryResponse);
    }

    /**
     * 初始化配置信息
     *
     * @param templateConfigRequest
     * @return
     */
    @PostMapping("/settled/initTemplateConfig")
    public Response<Boolean> initTemplateConfig(@RequestBody InitSettledTemplateConfigRequest templateConfigRequest) {
        Either<String, Boolean> eitherResult = configInfoAllInOneFacade.initSettledTemplateConfig(templateConfigRequest);
        // The left side is a plain message passed straight through as the failure text.
        if(eitherResult.isLeft()) return Response.failed(eitherResult.getLeft());

        return Response.ok("初始化产品包配置成功", eitherResult.get());
    }

    /**
     * 查询对接模板信息
     *
     * @param request
     * @return
     */
    @PostMapping("/settled/queryTemplateList")
    public Response<PageQueryData<SettledTemplateDataVo>> querySettledTemplateList(@RequestBody SettledTemplateQueryRequest request) {
        Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long, List<SettledTemplateDataVo>>> eitherResult = configInfoAllInOneFacade.querySettledTemplateList(request);
        if(eitherResult.isLeft()) {
            Tuple2<ErrorCodeEnum, String> tupleResult = eitherResult.getLeft();
            // The failure message is built by CommonTools.format from the error code's description
            // and the accompanying detail string.
            return Response.from(
                    Response.Fail,
                    CommonTools.format(tupleResult._1().getDescription(), tupleResult._2()),
                    null);
        }

        // The right tuple is (total count, rows of the current page), and PageQueryData wraps the
        // two in that order.
        Tuple2<Long, List<SettledTemplateDataVo>> tupleResult = eitherResult.get();
        return Response.from(Response.OK, "成功", new PageQueryData<>(tupleResult._1(), tupleResult._2()));
    }

    /**
     * 批量删除对接模板
     *
     * @param request
     * @return
     */
    @PostMapping("/settled/batchDeleteSettledTemplate")
    public Response<Boolean> batchDeleteSettledTemplate(@RequestBody SettledTemplateDeleteRequest request) {
        // The operator's user id and name are taken from the current request's user holder and
        // passed to the facade along with the request.
        Either<String, Boolean> eitherResult = configInfoAllInOneFacade.batchDeleteSettledTemplate(
                request, this.userInfoHolder.get().getUserId(), this.userInfoHolder.get().getUserName());
        if(eitherResult.isLeft()) return Response.from(Response.Fail, eitherResult.getLeft(), null);

        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * 编辑对接模板
     *
     * @return
     */
    @PostMapping("/settled/template/edit")
    public Response<Boolean> editSettledTemplate(@RequestBody SettledTemplateEditRequest editRequest) {
        // The success branch passes the facade's right-hand String to the two-argument
        // Response.from, even though the declared payload type is Boolean.
        Either<String, String> eitherResult = configInfoAllInOneFacade.editSettledTemplate(editRequest);
        if(eitherResult.isLeft()) return Response.from(Response.Fail, eitherResult.getLeft(), null);

        return Response.from(Response.OK, eitherResult.get());
    }

    /**
     * 查询用户的产品配置项 对接模板名称
     *
     * @param templateRequest
     * @return
     */
    @PostMapping("/settled/queryTemplateConfigItem")
    public Response<SettledTemplateConifgVo> queryTemplateConfigItem(
            @ApiParam(value = "查询手动配置规则模版", required = true)
            @RequestBody QuerySettledTemplateRequest templateRequest) {

        Either<String, SettledTemplateConifgVo> eitherResult = configInfoAllInOneFacade.querySettledTemplateConfigItem(templateRequest);
        if(eitherResult.isLeft()) {
            // Unlike the list query, the left value here is a plain message and goes to the
            // two-argument Response.from with no data.
            return Response.from(Response.Fail, eitherResult.getLeft());
        }
        return Response.from(Response.OK, "查询成功", eitherResult.get());
    }

    /**
     * 查询初始化配置项
     *
     * @param queryConfigRequest
     * @return
     */
    @PostMapping("/settled/queryInitConfigInfo")
    public Response<List<SettledSalesbillTypeInfoVo>> queryInitConfigInfo(
            @ApiParam(value = "查询指定类型规则创建信息", required = true)
            @RequestBody  QueryManualInitConfigRequest queryConfigRequest) {

        Either<String, List<SettledSalesbillTypeInfoVo>> eitherResult = configInfoAllInOneFacade.queryInitConfigInfo(queryConfigRequest);
        if(eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft());
        }

        return Response.from(Response.OK, "查询成功", eitherResult.get());
    }

    /**
     * 创建 || 更新开票信息
     *
     * @param addRequest
     * @return
     */
    @PostMapping("/settled/addOrUpdateTitleAndIssueInfo")
    public Response addOrUpdateTitleAndIssueInfo(@RequestBody ConfigTitleAndIssueInfoAddRequest addRequest) {
        // Both branches pass "common" as the second argument. Only the facade method differs, and
        // the log line records which one was taken.
        if(configTerminalProperties.isSettledIssueV2()){
            logger.info("to addOrUpdateTitleAndIssueInfoV2");
            return configInfoAllInOneFacade.addOrUpdateTitleAndIssueInfoV2(addRequest, "common");
        }
        logger.info("to addOrUpdateTitleAndIssueInfo");
        return configInfoAllInOneFacade.addOrUpdateTitleAndIssueInfo(addRequest, "common");
    }

    /**
     * 多销方新增开票信息，已存在的规则不视为失败
     *
     * @param batchAddRequest
     * @return
     */
    @PostMapping("/settled/batchAddTitleAndIssueInfo")
    public Response<List<String>> batchAddTitleAndIssueInfo(@RequestBody ConfigTitleAndIssueInfoBatchAddRequest batchAddRequest) {
        Either<List<String> , Boolean> eitherResult = configInfoAllInOneFacade.batchAddTitleAndIssueInfo(batchAddRequest);
        if(eitherResult.isLeft() ) {
            // Errors containing "rule already exists" (规则已存在) are ignored when deciding the
            // outcome. For example, left ["A 规则已存在", "B bad tax no"] leaves one remaining error,
            // so the call fails and returns both entries, because the unfiltered list is sent.
            // Left ["A 规则已存在"] leaves none and falls through to success.
            List<String> errorList = eitherResult.getLeft().stream().filter(r -> !r.contains("规则已存在")).collect(Collectors.toList());
            if(CollectionUtils.isNotEmpty(errorList))
                return Response.from(Response.Fail, "创建失败", eitherResult.getLeft());
        }

        // The right-hand Boolean is never read, so a right of false also produces "创建成功" (created
        // successfully).
        return Response.ok("创建成功");
    }

}
