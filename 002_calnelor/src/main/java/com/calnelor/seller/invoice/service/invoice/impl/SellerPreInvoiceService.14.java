package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillRenewSplitRequest;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillOperationApiClient;
import com.calnelor.seller.invoice.client.TempConfigApiClient;
import com.calnelor.seller.invoice.client.model.MsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceCompanyNameVo;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceId;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorVo;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleVo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple3;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Changes to pre-invoices: re-splitting a batch under a new rule, looking up linked sales bill
 * numbers, and batch updates of title, operator and company name fields.
 */
@Service
public class SellerPreInvoiceService {

  private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

  @Autowired
  TempConfigApiClient tempConfigApiClient;

  /**
   * 拆票客户端.
   */
  @Autowired
  BillOperationApiClient billOperationApiClient;

  private final BillInvoiceApiClient billInvoiceApiClient;

  private final PreInvoiceManager preInvoiceManager;

  @Autowired
  private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

  private final SellerInvoiceProperties sellerInvoiceProperties;

  private final MessageBusHelper messageBusHelper;

  private final PreInvoiceRedInfoService preInvoiceRedInfoService;

  private final PreInvoiceDataService preInvoiceDataService;

  private final PreInvoiceRelationDataService preInvoiceRelationDataService;

  private final UserInfoHolder<UserInfo> userInfoHolder;

  /**
   * Saves a new split rule for a batch's pending pre-invoices, points the bills at it, abandons
   * the old pre-invoices and asks the bill service to split again.
   */
  public PreInvoiceDeleteResponse saveSplitRuleChange(MsConfigAddRequest deleteMsConfigAddRequest) {
    Long batchNo = Long.valueOf(deleteMsConfigAddRequest.getBatchNo());
    // 查询该批次下待开票的预制发票
    List<InvSellerPreInvoiceEntity> entityList = preInvoiceDataService
        .queryByCondition(
            criteria -> criteria.andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
            , Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)
        );
    // A batch with no pending pre-invoices is not an error: code 0 is returned with a message and
    // nothing is saved.
    if (CollectionUtils.isEmpty(entityList)) {
      PreInvoiceDeleteResponse rep = new PreInvoiceDeleteResponse();
      rep.setCode(0);
      rep.setMessage("没有待开票的预制发票");
      return rep;
    }
    // The first pending pre-invoice stands for the whole batch: its tax source, invoice kind,
    // seller tax no, business bill type, merge type and fallback invoice type are used for all.
    InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = entityList.get(0);
    //校验全电转税控时字段是否完整
    if (StringUtils.equals(invSellerPreInvoiceEntity.getTaxInvoiceSource(),
        TaxInvoiceSource.ALL_ELECTRIC.getValue()) && StringUtils
        .equals(deleteMsConfigAddRequest.getTaxInvoiceSource(), TaxInvoiceSource.TAX_CONTROL.getValue())
        && StringUtils
        .equalsAny(invSellerPreInvoiceEntity.getInvoiceKind(), InvoiceKind.SPECIAL.getValue(),
            InvoiceKind.SPECIAL_ELECTRONIC.getValue()) && StringUtils
        .isAnyBlank(invSellerPreInvoiceEntity.getSellerBankName(),
            invSellerPreInvoiceEntity.getSellerBankAccount(),
            invSellerPreInvoiceEntity.getSellerAddress(), invSellerPreInvoiceEntity.getPurchaserBankName(),
            invSellerPreInvoiceEntity.getPurchaserBankAccount(), invSellerPreInvoiceEntity.getPurchaserAddress())) {
      PreInvoiceDeleteResponse rep = new PreInvoiceDeleteResponse();
      rep.setCode(0);
      rep.setMessage("全电转税控时，发票类型为专票、购销方 地址、电话、银行、账号需要全部填写");
      return rep;
    }

    // When this check reports true, its response is returned as is. Otherwise its response becomes
    // the one filled in below.
    DeletePreInvoiceValidRedNo deletePreInvoiceValidRedNo = new DeletePreInvoiceValidRedNo<>(Lists.newArrayList(batchNo), deleteMsConfigAddRequest).invoke();
    if (deletePreInvoiceValidRedNo.is()) {
      return deletePreInvoiceValidRedNo.getResp();
    }

    PreInvoiceDeleteResponse response = deletePreInvoiceValidRedNo.getResp();
    response.setOriginCode(0);
    List<com.calnelor.seller.invoice.client.model.MsConfigItemBean> msConfigItemBeans = deleteMsConfigAddRequest.getItemList();
    // Null items are dropped before conversion.
    List<MsConfigItemTempBean> msConfigItemTempBeans = msConfigItemBeans.stream().filter(Objects::nonNull)
          .map(this::msConfigItemBeanConvert2TmpBean).collect(Collectors.toList());
    MsTmpConfigAddRequest msTmpConfigAddRequest = new MsTmpConfigAddRequest();
    // An empty invoice type in the request falls back to the type of the batch's first
    // pre-invoice.
    if (CommonTools.isEmpty(deleteMsConfigAddRequest.getInvoiceType())) {
      msTmpConfigAddRequest.setInvoiceType(invSellerPreInvoiceEntity.getInvoiceType());
    } else {
      msTmpConfigAddRequest.setInvoiceType(deleteMsConfigAddRequest.getInvoiceType());
    }
    msTmpConfigAddRequest.setUserId(userInfoHolder.get().getUserId());
    msTmpConfigAddRequest.setEntityList(msConfigItemTempBeans);
    msTmpConfigAddRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
    msTmpConfigAddRequest.setSellerTaxNo(invSellerPreInvoiceEntity.getSellerTaxNo());
    msTmpConfigAddRequest.setBusinessBillType(invSellerPreInvoiceEntity.getBusinessBillType());
    msTmpConfigAddRequest.setTaxInvoiceSource(deleteMsConfigAddRequest.getTaxInvoiceSource());
    MsTmpConfigResponse msTmpConfigResponse = null;
    // Any exception from saving the rule is logged and swallowed. msTmpConfigResponse stays null
    // and is reported as "保存失败".
    try {
      msTmpConfigResponse = tempConfigApiClient.saveTmpConfigRule(msTmpConfigAddRequest);
      log.info("saveTmpConfigRule msTmpConfigResponse========={}", JsonUtils.writeObjectToFastJson(msTmpConfigResponse));
    } catch (Exception e) {
      log.error("saveTmpConfigRule Exception=", e);
    }
    // Re-splitting runs only when a response came back and its code is not 0. A null response
    // (save threw) or code 0 falls to the else branch at the end.
    if (msTmpConfigResponse != null && !msTmpConfigResponse.getCode().equals(0)) {
      Long newRuleId = msTmpConfigResponse.getResult();
      // This check runs after the temporary rule is already saved. A batch with issued or
      // in-progress invoices is rejected here, but the saved rule is not removed.
      Tuple3<Boolean, String, List<InvSellerPreInvoiceEntity>> canDel = preInvoiceManager.preInvoicesCanDel(Collections.singletonList(batchNo));
      if (!canDel._1) {
        response.setCode(Response.Fail);
        response.setMessage("该批次的发票存在已开票或者开票中,不能重新拆票");
        return response;
      }
      log.info("updateBillResponse,batchNInvoiceSalesServiceImplo:{},ruleId:{}", batchNo, newRuleId);
      Response updateBillResponse = billInvoiceApiClient.updateBillItemRuleIdBatchNo(batchNo, newRuleId);
      log.info("updateBillResponse,response:{}}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(response));
      // The bill service result is parsed as an int. 0 means no bill rows took the new rule, so
      // nothing changes; a negative value skips the abandon step but still goes on to the
      // re-split.
      if (Integer.parseInt(updateBillResponse.getResult().toString()) == 0) {
        response.setCode(Response.Fail);
        response.setMessage("存在其它操作此发票或规则未变更");
        return response;
      } else {
        if (Integer.parseInt(updateBillResponse.getResult().toString()) > 0) {
          //批次变更，发票作废
          int updateNum = preInvoiceManager.updatePreInvoiceStatusByBatchNo(PreInvoiceStatusEnum.PENDING_INVOICE,
              PreInvoiceStatusEnum.ABANDONED, batchNo);
          if (updateNum == 0) {
            throw new RuntimeException("存在其它操作此发票,请稍后重试");
          }

          // The notification and the red-info deletion use the list queried at the start, so they
          // cover exactly the pre-invoices found pending then.
          messageBusHelper.collaborationPreInvoice(entityList, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);
          //同步删除预制发票的红字信息
          List<Long> preInvoiceIds = entityList.stream().map(InvSellerPreInvoiceEntity::getId)
              .collect(Collectors.toList());

          UserInfo userInfo = userInfoHolder.get();
          preInvoiceRedInfoService.deletePreInvoiceSyncRedInfoByIds(preInvoiceIds, userInfo.getUserId(), userInfo.getGroupId());

        }
      }
      BillRenewSplitRequest billRenewSplitRequest = new BillRenewSplitRequest();
      billRenewSplitRequest.setBatchNo(batchNo);
      billRenewSplitRequest.setMergeType(invSellerPreInvoiceEntity.getMergeType());
      billRenewSplitRequest.setRuleId(newRuleId);
      // The split request takes the invoice type from the request as given, without the fallback
      // to the pre-invoice's type applied above.
      billRenewSplitRequest.setInvoiceType(deleteMsConfigAddRequest.getInvoiceType());
      log.info("billRenewSplitRequest params:{}", JsonUtils.writeObjectToJson(billRenewSplitRequest));
      // A failed or throwing re-split returns a fail response, but the bill rule update and the
      // abandoned pre-invoices above are not rolled back here.
      try {
        Response res = billOperationApiClient.billRenewSplit(billRenewSplitRequest);
        log.info("billRenewSplit res:{}", JsonUtils.writeObjectToJson(res));
        if (Response.Fail.equals(res.getCode())) {
          response.setCode(Response.Fail);
          response.setMessage(res.getMessage());
          return response;
        } else {
          response.setResult(res.getResult());
        }
      } catch (Exception e) {
        log.error("拆票失败", e);
        response.setCode(Response.Fail);
        response.setMessage(e.getMessage());
        return response;
      }
      // On success the code and message come from the rule save response, and the result comes
      // from the re-split.
      response.setCode(msTmpConfigResponse.getCode());
      response.setMessage(msTmpConfigResponse.getMessage());
    } else {
      response.setCode(Response.Fail);
      response.setMessage(msTmpConfigResponse == null ? "保存失败" :
          msTmpConfigResponse.getMessage() == null ? "保存失败" : msTmpConfigResponse.getMessage());
    }
    return response;
  }


  /**
   * Copies properties with matching names and compatible types; target fields with no match keep
   * their defaults.
   */
  private MsConfigItemTempBean msConfigItemBeanConvert2TmpBean(com.calnelor.seller.invoice.client.model.MsConfigItemBean msConfigItemBean) {
    MsConfigItemTempBean msConfigItemTempBean = new MsConfigItemTempBean();
    BeanUtils.copyProperties(msConfigItemBean, msConfigItemTempBean);
    return msConfigItemTempBean;
  }

  /**
   * 根据预制发票id获取销货单号
   */
  public Response getSalesbillNoByPreInvoiceId(PreInvoiceId preInvoiceId) {
    // A null argument returns a failed response; otherwise the original sales bill numbers linked
    // to the pre-invoice are returned, within the current user's group when one is set.
    if (!Objects.isNull(preInvoiceId)) {

      Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

      List<String> salesbillNoList = preInvoiceRelationDataService
          .selectPreOriginalFieldsByExample(criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId.getPreInvoiceId())
              , sellerGroupId, Lists.newArrayList("original_salesbill_no")
              , InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo);

      return Response.ok("获取成功.", salesbillNoList);
    }
    return Response.failed("参数不能为空.");
  }

  /**
   * 更新单据下预制发票的购方/销方信息--地址，电话，银行，银行账号
   */
  public Response updatePreInvoiceByTtitle(PreInvoiceTtitleVo preInvoiceTtitleVo, long billId) {
    // This list is filled only through checkInvoice. If it stays empty, no update is run and
    // success is still returned.
    List<Long> listUpdatePreInvoiceId = new ArrayList<>();

    Response response = checkInvoice(billId, listUpdatePreInvoiceId);
    if (response.getCode().intValue() != Response.OK.intValue()) {
      return response;
    }
    String businessBillType = preInvoiceTtitleVo.getBusinessBillType();
    PreInvoiceTtitleInfo newTtitleInfo = preInvoiceTtitleVo.getNewTtitleInfo();

    ArrayList<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    // With the sharing switch off, the update entities carry no seller group id.
    if (!sellerInvoiceProperties.getSharingSwitch()) {
      sellerGroupId = null;
    }

    for (Long preInvoiceId : listUpdatePreInvoiceId) {
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
      invSellerPreInvoiceEntity.setId(preInvoiceId);
      invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);
      // An empty type updates both sides; AP updates only the purchaser and AR only the seller.
      // Any other type skips every pre-invoice, yet success is still returned.
      if (StringUtils.isEmpty(businessBillType)) {
        buildPurchaserInfo(invSellerPreInvoiceEntity, newTtitleInfo);
        buildSellerInfo(invSellerPreInvoiceEntity, newTtitleInfo);
      } else if (businessBillType.equals(BusinessBillType.AP.value())) {
        buildPurchaserInfo(invSellerPreInvoiceEntity, newTtitleInfo);
      } else if (businessBillType.equals(BusinessBillType.AR.value())) {
        buildSellerInfo(invSellerPreInvoiceEntity, newTtitleInfo);
      } else {
        continue;
      }
      updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
    }
    if (updateInvSellerPreInvoiceEntitys.size() > 0) {
      invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);
    }
    return Response.ok("修改成功");
  }

  /**
   * Address, bank account, bank name and tel are copied as a set from the new title info.
   */
  private void buildPurchaserInfo(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, PreInvoiceTtitleInfo newTtitleInfo) {
    invSellerPreInvoiceEntity.setPurchaserAddress(newTtitleInfo.getAddress());
    invSellerPreInvoiceEntity.setPurchaserBankAccount(newTtitleInfo.getBankAccount());
    invSellerPreInvoiceEntity.setPurchaserBankName(newTtitleInfo.getBankName());
    invSellerPreInvoiceEntity.setPurchaserTel(newTtitleInfo.getTel());
  }

  private void buildSellerInfo(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, PreInvoiceTtitleInfo newTtitleInfo) {
    invSellerPreInvoiceEntity.setSellerAddress(newTtitleInfo.getAddress());
    invSellerPreInvoiceEntity.setSellerBankAccount(newTtitleInfo.getBankAccount());
    invSellerPreInvoiceEntity.setSellerBankName(newTtitleInfo.getBankName());
    invSellerPreInvoiceEntity.setSellerTel(newTtitleInfo.getTel());
  }

  /**
   * 更新单据下预制发票的开票人，复核人，收款人
   */
  public Response updatePreInvoiceByOperator(PreInvoiceOperatorVo preInvoiceOperatorVo, long billId) {

    List<Long> listUpdatePreInvoiceId = new ArrayList<>();
    Response response = checkInvoice(billId, listUpdatePreInvoiceId);
    if (response.getCode().intValue() != Response.OK.intValue()) {
      return response;
    }
    PreInvoiceOperatorInfo newOperatorInfo = preInvoiceOperatorVo.getNewOperatorInfo();

    ArrayList<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    if (!sellerInvoiceProperties.getSharingSwitch()) {
      sellerGroupId = null;
    }

    // Every pre-invoice of the bill gets the same cashier, checker and invoicer names.
    for (Long preInvoiceId : listUpdatePreInvoiceId) {
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
      invSellerPreInvoiceEntity.setId(preInvoiceId);
      invSellerPreInvoiceEntity.setCashierName(newOperatorInfo.getCashierName());
      invSellerPreInvoiceEntity.setCheckerName(newOperatorInfo.getCheckerName());
      invSellerPreInvoiceEntity.setInvoicerName(newOperatorInfo.getInvoicerName());
      invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);


      updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
    }

    if (updateInvSellerPreInvoiceEntitys.size() > 0) {
      invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);
    }
    return Response.ok("修改成功");
  }

  /**
   * 更新单据下预制发票的公司名称
   */
  public Response updatePreInvoiceByCompanyName(PreInvoiceCompanyNameVo preInvoiceCompanyNameVo, long billId) {
    List<Long> listUpdatePreInvoiceId = new ArrayList<>();
    Response response = checkInvoice(billId, listUpdatePreInvoiceId);
    if (response.getCode().intValue() != Response.OK.intValue()) {
      return response;
    }
    String businessBillType = preInvoiceCompanyNameVo.getBusinessBillType();

    ArrayList<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
    // Unlike the title and operator updates, this update keeps the group id whatever the sharing
    // switch says.
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

    for (Long preInvoiceId : listUpdatePreInvoiceId) {
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
      invSellerPreInvoiceEntity.setId(preInvoiceId);
      invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);

      // Same side rule as the title update: empty sets both names, AP the purchaser, AR the
      // seller, any other type skips the pre-invoice.
      if (StringUtils.isEmpty(businessBillType)) {
        invSellerPreInvoiceEntity.setSellerName(preInvoiceCompanyNameVo.getNewCompanyName());
        invSellerPreInvoiceEntity.setPurchaserName(preInvoiceCompanyNameVo.getNewCompanyName());
      } else if (businessBillType.equals(BusinessBillType.AP.value())) {
        invSellerPreInvoiceEntity.setPurchaserName(preInvoiceCompanyNameVo.getNewCompanyName());
      } else if (businessBillType.equals(BusinessBillType.AR.value())) {
        invSellerPreInvoiceEntity.setSellerName(preInvoiceCompanyNameVo.getNewCompanyName());
      } else {
        continue;
      }
      updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
    }
    if (updateInvSellerPreInvoiceEntitys.size() > 0) {
      invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);
    }
    return Response.ok("修改成功");
  }
}
