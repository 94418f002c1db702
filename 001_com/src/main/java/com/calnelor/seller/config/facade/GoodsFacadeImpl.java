/*
 * Syncs a company's goods from its tax device into the mid-platform, and pages through the goods
 * stored there. Each method returns an Either with a message on the left when any step fails. The
 * sync resolves the current user from UserInfoHolder and finds the company from the user's group
 * id and the tax number. It then fetches the company's terminals, requires the first one to be
 * online, and sends the company, device and user identifiers to MidPlateFormService. Every remote
 * call is timed with a StopWatch local to the call, and its summary is logged only on success.
 */
package com.calnelor.seller.config.facade;

import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterCompanyService;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.SyncTaxPlateGoodsRequest;
import com.calnelor.seller.config.models.MidGoodsData;
import com.calnelor.seller.config.models.MidGoodsQueryRequest;
import com.calnelor.seller.config.models.MidGoodsQueryResult;
import com.calnelor.seller.config.models.MidPlatformResponse;
import com.calnelor.seller.config.models.SyncTaxWareGoodRequest;
import com.calnelor.seller.config.services.MidPlateFormService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

@Service
public class GoodsFacadeImpl implements GoodsFacade {

  private static final Logger log = LoggerFactory.getLogger(GoodsFacadeImpl.class);

  private final MidPlateFormService midPlateFormService;
  private final UserInfoHolder<UserInfo> userInfoHolder;
  private final UserCenterCompanyService userCenterCompanyService;
  private final TerminalDeviceFacade terminalDeviceFacade;

  public GoodsFacadeImpl(final MidPlateFormService midPlateFormService,
      final UserInfoHolder<UserInfo> userInfoHolder,
      final UserCenterCompanyService userCenterCompanyService,
      final TerminalDeviceFacade terminalDeviceFacade) {
    this.midPlateFormService = midPlateFormService;
    this.userInfoHolder = userInfoHolder;
    this.userCenterCompanyService = userCenterCompanyService;
    this.terminalDeviceFacade = terminalDeviceFacade;
  }

  /**
   * 从税盘同步商品数据
   */
  @Override
  public Either<String, String> syncTaxPlateGoods(final SyncTaxPlateGoodsRequest request) {
    // Every start below is stopped before the next start, because Spring's StopWatch throws if a
    // task is started while another is running. Each early return happens after a stop, so no
    // return leaves a task running.
    StopWatch stopWatch = new StopWatch();
    String taxNo = request.getTaxNo();
    log.info("syncTaxPlateGoods {}", taxNo);
    // A null, empty or whitespace-only tax number fails here, before any remote call.
    if(StringUtils.isBlank(taxNo)) {
      return Either.left("\u7a0e\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
    }
    //获取用户信息
    UserInfo userInfo = userInfoHolder.get();
    //根据税号查找公司信息
    stopWatch.start("queryCompany");
    // The current user's group id is passed together with the tax number, so the user from
    // UserInfoHolder must be set before this call.
    UserCenterResponse<CompanyData> userCenterResponse = userCenterCompanyService.getCompanyByTaxNo(userInfo.getGroupId(),taxNo);
    stopWatch.stop();
    // Only the String code "1" with a non-null result counts as found; any other code, or "1" with
    // no company, ends the sync.
    if(!"1".equals(userCenterResponse.getCode()) || Objects.isNull(userCenterResponse.getResult())) {
      return Either.left("\u6839\u636e\u7a0e\u53f7\u65e0\u6cd5\u67e5\u5230\u516c\u53f8");
    }
    CompanyData companyData = userCenterResponse.getResult();
    //查询公司对应的终端信息
    stopWatch.start("queryTerminal");
    MsQueryTerminalRequest msQueryTerminalRequest = new MsQueryTerminalRequest();
    msQueryTerminalRequest.setTaxNo(taxNo);
    // Asks for online status but not inventory, and does not restrict the terminals to the current
    // user.
    msQueryTerminalRequest.setQueryOnline(true);
    msQueryTerminalRequest.setQueryInventory(false);
    msQueryTerminalRequest.setLimitByUser(false);
    MsQueryTerminalResponse terminalResponse = terminalDeviceFacade.getTerminalList(msQueryTerminalRequest);
    stopWatch.stop();
    // Terminal success is the Integer 1, unlike the String "1" used for the company lookup; a
    // failing code or an empty terminal list ends the sync here.
    if (!Integer.valueOf(1).equals(terminalResponse.getCode())|| CollectionUtils
            .isEmpty(terminalResponse.getResult().getTerminals())) {
      //查询失败或没有终端
      return Either.left("\u6ca1\u6709\u67e5\u5230\u516c\u53f8\u5173\u8054\u7ec8\u7aef");
    }
    //判断是否在线
    MsTerminalQueryResponseInfo terminal = terminalResponse.getResult().getTerminals().get(0);
    // Only the first terminal returned is checked and used: with two terminals where the first is
    // offline and the second online, the sync still fails.
    if (!Integer.valueOf(1).equals(terminal.getDirectOnlineFlag())) {
      return Either.left("\u7ec8\u7aef\u4e0d\u5728\u7ebf\uff0c\u65e0\u6cd5\u540c\u6b65\u5546\u54c1\u6570\u636e");
    }
    //同步商品数据
    stopWatch.start("syncGoods");
    // The request combines the company id from the user center, the three identifiers of the
    // chosen terminal, and the current user's id and name.
    SyncTaxWareGoodRequest midRequest = new SyncTaxWareGoodRequest();
    midRequest.setCompanyId(companyData.getCompanyId());
    midRequest.setDeviceNo(terminal.getDeviceNo());
    midRequest.setDeviceUn(terminal.getDeviceUn());
    midRequest.setTerminalUn(terminal.getTerminalUn());
    midRequest.setUserId(userInfo.getUserId());
    midRequest.setUserName(userInfo.getUserName());
    MidPlatformResponse<Object> response = midPlateFormService.syncGoodsFromTaxPlate(midRequest);
    stopWatch.stop();

    // Either of two mid-platform codes counts as success, and the platform's message goes on the
    // right; any other code puts that message on the left.
    if(!"GDCTZZ0600002".equals(response.getCode()) && !"GDCTZZ0001".equals(response.getCode())) {
      return Either.left(response.getMessage());
    }
    log.info("syncTaxPlateGoods {} time:{}", taxNo, stopWatch.prettyPrint());
    return Either.right(response.getMessage());
  }

  /**
   * Forwards tenantId, pageNo and pageSize unchanged, so their ranges and page base are whatever
   * MidPlateFormService accepts.
   */
  @Override
  public Either<String, Tuple2<Integer, List<MidGoodsData>>> queryGoods(Long tenantId, Integer pageNo, Integer pageSize) {
    StopWatch stopWatch = new StopWatch();
    stopWatch.start("queryGoods");
    MidGoodsQueryRequest midRequest = new MidGoodsQueryRequest();
    midRequest.setTenantId(tenantId);
    midRequest.setPageNo(pageNo);
    midRequest.setPageSize(pageSize);
    MidPlatformResponse<MidGoodsQueryResult> queryResponse = midPlateFormService.queryGoods(midRequest);
    stopWatch.stop();
    // Unlike the sync, only one success code is accepted here.
    if(!"GDCTZZ0001".equals(queryResponse.getCode())) {
      return Either.left(queryResponse.getMessage());
    }

    MidGoodsQueryResult result = queryResponse.getResult();
    log.info("queryGoods time:{}", stopWatch.prettyPrint());
    // The right value pairs the result's total with that page's goods records, for example a Tuple
    // of 45 and the records of the requested page.
    return Either.right(Tuple.of(result.getTotal(), result.getGoodsRecords()));
  }
}
