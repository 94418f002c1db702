package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponseResult;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestSource;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Lazy;
import io.vavr.Tuple2;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceService {

  private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

  @Autowired
  private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

  @Autowired
  private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

  @Autowired
  @org.springframework.context.annotation.Lazy
  private EsQueryService esQueryService;

  private final InvoiceMapper invoiceMapper;
  private final PreInvoiceManager preInvoiceManager;
  private final CustomSearchFilterProcessor customSearchFilterProcessor;
  private final SellerInvoiceProperties sellerInvoiceProperties;
  private final IssueRequestConverter issueRequestConverter;
  private final PreInvoiceDataService preInvoiceDataService;
  private final PreInvoiceRelationDataService preInvoiceRelationDataService;
  private final UserInfoHolder<UserInfo> userInfoHolder;
  private final PreInvoiceItemDataService preInvoiceItemDataService;
  private final SellerInvoiceDataService sellerInvoiceDataService;
  private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
  private final UltramanInvoiceDataService ultramanInvoiceDataService;

  private static final Lazy<List<String>> preInvoiceDetailFields = Lazy.of(() -> {
    List<String> fields = Lists.newArrayList(InvSellerPreInvoiceItemEntity.class.getDeclaredFields())
        .stream().map(Field::getName).collect(Collectors.toList());
    fields.add(0, "id");
    return fields;
  });


  public PreInvoiceDetails queryPreInvoiceDetail(PreInvoicePageInfo preInvoicePageInfo, String backupDrawer) {
    List<Long> ids = Lists.newArrayList();
    ids.add(973539195085889536L);
    ids.add(973536781637230592L);
    ids.add(973536781637230603L);
    List<String> stringList = Lists.newArrayList();
    stringList.add("preInvoiceId");
    stringList.add("amountWithTax");
    List<String> declaredFields = preInvoiceDetailFields.get();
    if(CollectionUtils.isEmpty(stringList)) {
      stringList = declaredFields;
    } else {
      stringList = stringList.stream().filter(declaredFields::contains).collect(Collectors.toList());
    }
    if(!stringList.contains("id")) {
      stringList.add("id");
    }

    if(!stringList.contains("rowNum")) {
      stringList.add("rowNum");
    }
    List<String> underlineFields = stringList.stream().map(SellerInvoiceUtil::camelToUnderscored).collect(Collectors.toList());
    Long sellerGroupId = sellerInvoiceProperties.getSharingSwitch() ? Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null) : null;
    List<InvSellerPreInvoiceItemEntity> list = invSellerPreInvoiceItemDaoExt.queryDetailsBySortedIds(ids, underlineFields, sellerGroupId);

    List<PreInvoiceDetail> preInvoiceDetails = invoiceMapper.convertPreInvoiceDetail(list);
    List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(ids),
        Lists.newArrayList("id", "special_invoice_flag"), r -> r, sellerGroupId);

    Map<Long, List<PreInvoiceDetail>> preInvoiceDetailMap = preInvoiceDetails.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));

    List<String> specialContentPreIds = preInvoiceEntities.stream().filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag())))
        .map(r -> String.valueOf(r.getId())).collect(Collectors.toList());

    if (CollectionUtils.isNotEmpty(specialContentPreIds)) {
      List<Invoice> invoices = ultramanInvoiceDataService.queryInvoiceByIds(specialContentPreIds);
      if (CollectionUtils.isNotEmpty(invoices)) {
        invoices.forEach(invoice -> {
          List<Map<String, Object>> specialAdditionContent = Optional.ofNullable(invoice.getSpecialAdditionContent()).orElse(Lists.newArrayList());

          List<PreInvoiceDetail> details = preInvoiceDetailMap.getOrDefault(Long.parseLong(invoice.getInvoiceId()), Lists.newArrayList());
          for (int i = 0; i < details.size(); i++) {
            PreInvoiceDetail detail = details.get(i);
            List<Map<String, Object>> specialContentList = specialAdditionContent.stream().filter(r -> isDetailSpecailContent(r, detail.getId())).collect(Collectors.toList());
            detail.setSpecialAdditions(specialContentList);
          }
        });
      }
    }

    List<PreInvoiceDetail> list1 = preInvoiceDetails;


    PreInvoiceDetails response = new PreInvoiceDetails();
    InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoicePageInfo.getPreInvoiceId(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    if (preInvoiceEntity == null) {
      throw new TipsException("未找到该预制发票!");
    }
    if (PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus())
        || PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
      response.setCode(0);
      response.setMessage("该预制发票已被删除，请刷新页面再试");
      return response;
    }
    Tuple2<Integer, List<InvSellerPreInvoiceItemEntity>> tuple2 = preInvoiceManager.queryPreInvoiceItems(preInvoicePageInfo, preInvoiceEntity.getSellerGroupId());

    PreInvoiceMainInfo preInvoice = JSON.parseObject(JSON.toJSONString(preInvoiceEntity),PreInvoiceMainInfo.class);

    preInvoice.setPreInvoiceDetailCount(tuple2._1());
    preInvoice.setPreInvoiceDetails(CollectionUtils.isEmpty(tuple2._2()) ? Lists.newArrayList() : JSON.parseArray(JSON.toJSONString(tuple2._2()),PreInvoiceDetail.class));
    BigDecimal deductionAmount = preInvoice.getPreInvoiceDetails().stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);
    if(deductionAmount.compareTo(new BigDecimal(0)) > 0){
      preInvoice.setRemark("差额征税: "+ deductionAmount + " " + preInvoice.getRemark());
    }

    preInvoice.setRemark(preInvoiceManager.substringOfRemark(preInvoiceEntity.getRuleId(), preInvoice.getRemark()));
    // 获取特数信息
    List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
    if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(preInvoiceEntity.getSpecialInvoiceFlag()))) {
      // 获取特数信息
      Invoice invoice = ultramanInvoiceDataService.queryInvoiceById(String.valueOf(preInvoiceEntity.getId()));
      specialAdditionContent.addAll(Optional.ofNullable(invoice).map(Invoice::getSpecialAdditionContent).orElse(Lists.newArrayList()));
    }
    preInvoice.setSpecialAdditions(specialAdditionContent);

    InvoiceSplitrRuleDTO invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(preInvoiceEntity.getRuleId());

    for (int i = 0; i < preInvoice.getPreInvoiceDetails().size(); i++) {
      PreInvoiceDetail preInvoiceDetail = preInvoice.getPreInvoiceDetails().get(i);
      String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(preInvoiceDetail.getUnitPrice());
      if (null != invoiceSplitRuleDTO && (null != invoiceSplitRuleDTO.getPriceScale() && invoiceSplitRuleDTO.getPriceScale() > 0)) {
        unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
      }
      preInvoiceDetail.setUnitPriceStr(unitpriceStr);
    }
    List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(Lists.newArrayList(preInvoiceEntity.getId()),
        Lists.newArrayList(preInvoiceEntity.getSellerGroupId()));
    Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream()
        .collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId, PreInvoiceToSrcBillNo::getSalesBillNos, (v1, v2) -> v1));
    preInvoice.setSalesbillNos(preIdToBillNoMap.getOrDefault(preInvoiceEntity.getId(), ""));
    if (StringUtils.isEmpty(preInvoice.getInvoicerName()) && !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoice.getTaxInvoiceSource())) {
      preInvoice.setInvoicerName(backupDrawer);
    }
    preInvoice.setSaleListFileFlag(preInvoiceEntity.getSaleListFileFlag());
    preInvoice.setDisplayPriceQuality(preInvoiceEntity.getDisplayPriceQuality());
    sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoice, preInvoice.getPreInvoiceDetails());

    if (StringUtils.equals(preInvoiceEntity.getInvoiceType(), InvoiceType.VEHICLE.value())) {
      preInvoice.setPreInvoiceVehicleInfo(issueRequestConverter.convertFromVehicleEntity(preInvoiceDataService.queryByPrimaryId(preInvoiceEntity.getId(),preInvoiceEntity.getSellerGroupId())));
    }

    if (StringUtils.equalsAny(preInvoice.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
      preInvoice.setCashierName("");
      preInvoice.setCheckerName("");
    }

    // 替换单据号
    preInvoice.setSalesbillNo(SellerInvoiceUtil.replaceBillNo(preInvoice.getSalesbillNo(), preInvoice.getSystemOrigType()));
    preInvoice.setSalesbillNos(SellerInvoiceUtil.replaceBillNo(preInvoice.getSalesbillNos(), preInvoice.getSystemOrigType()));
    response.setResult(preInvoice);
    return response;
  }

  public PreviewInvoiceResponse previewInvoice(Long preInvoiceId, String requestSource, String backupDrawer, Long sellerGroupId) {
    if (null == sellerGroupId) {
      sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    }
    PreviewInvoiceResponse response = new PreviewInvoiceResponse();
    InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
    if (preInvoiceEntity == null) {
      throw new TipsException("未找到该预制发票!");
    }
    if (PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus())
        || PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
      response.setCode(0);
      response.setMessage("该预制发票已被删除，请刷新页面再试");
      return response;
    }
    List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities = preInvoiceItemDataService
        .queryItemListByPreInvoiceId(preInvoiceId, preInvoiceEntity.getSellerGroupId());
    if (CollectionUtils.isNotEmpty(preInvoiceItemEntities)) {
      preInvoiceItemEntities = preInvoiceItemEntities.stream()
          .sorted(Comparator.comparing(InvSellerPreInvoiceItemEntity::getRowNum, Comparator.nullsFirst(Comparator.naturalOrder())))
          .collect(Collectors.toList());
    }
    PreInvoice preInvoice = preInvoiceManager.fillPreInvoiceInfo(preInvoiceEntity, preInvoiceItemEntities, backupDrawer);
    if (RequestSource.COOPERATE.getValue().equals(requestSource)) {
      setInvoiceStatus(preInvoice);
    }
    response.setResult(preInvoice);
    response.setCode(1);
    return response;
  }

  private void setInvoiceStatus(PreInvoice preInvoice) {
    UserInfo userInfo = userInfoHolder.get();
    InvSellerInvoiceEntity preInvoiceEntity = sellerInvoiceDataService
        .queryInvoiceById(preInvoice.getId(), Long.valueOf(userInfo.getGroupId()));
    if (null != preInvoiceEntity) {
      preInvoice.setInvoiceStatus(preInvoiceEntity.getStatus());
    } else {
      // 未查到发票
      preInvoice.setInvoiceStatus(-1);
    }
  }

  public AllSelectQueryResponse queryPreInvoiceCountBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {

    PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest, userRole);

    //获取总数
    Long dataCount = esQueryService.totalCount(queryCondition, true);
    //获取需要分页的总数
    int pageCount = (int) (dataCount % 500 == 0 ? dataCount / 500 : (dataCount / 500) + 1);

    Set<Long> batchNos = new HashSet<>();
    //记录实际查出来有效id的数量
    AtomicInteger preInvoiceCount = new AtomicInteger(0);

    for (int i = 1; i <= pageCount; i++) {
      queryCondition.setPageIndex(i);
      queryCondition.setPageSize(500);
      esQueryService.queryPreInvoiceFromEs(queryCondition, true).getList().forEach(preInvoiceDocument -> {
        if (CollectionUtils.isEmpty(preInvoiceRequest.getExcludes()) || !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
          batchNos.add(preInvoiceDocument.getBatchNo());
          preInvoiceCount.incrementAndGet();
        }
      });
    }
    AllSelectQueryResponseResult allSelectQueryResponseResult = new AllSelectQueryResponseResult();
    allSelectQueryResponseResult.setPreInvoiceCount(preInvoiceCount.get());
    allSelectQueryResponseResult.setBatchNoCount(batchNos.size());
    allSelectQueryResponseResult.setBatchNo(String.valueOf(batchNos.stream().findFirst().get()));
    AllSelectQueryResponse response = new AllSelectQueryResponse();
    response.setResult(allSelectQueryResponseResult);
    return response;
  }

  public PreInvoiceQueryCondition getPreInvoiceQueryCondition(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
    PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
    queryCondition.setUserRole(userRole);
    queryCondition.setPreInvoiceStatus(PreInvoiceStatusEnum.getEnumByPage(preInvoiceRequest.getCondition().getStatus(), userRole).orElse(PreInvoiceStatusEnum.BE_CONFIRMED));
    queryCondition.setSearchGroup(preInvoiceRequest.getCondition().getGroups());
    queryCondition.setCreateTime(preInvoiceRequest.getCreateTime());
    UserInfo userInfo = userInfoHolder.get();
    boolean checkOrg = null == preInvoiceRequest.getQueryWithAuth() || preInvoiceRequest.getQueryWithAuth() == true;
    List<List<RequestField>> buildSearchFilterFieldGroup;
    if (checkOrg) {
      buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroup(queryCondition.getSearchGroup(), userInfo, userRole, "salesbillType");
    } else {
      buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupWithoutAuth(queryCondition.getSearchGroup());
    }
    log.info("buildSearchFilterFieldGroup {}", JsonUtils.writeObjectToFastJson(buildSearchFilterFieldGroup));
    if (!CollectionUtils.isEmpty(buildSearchFilterFieldGroup)) {
      queryCondition.setSearchGroup(buildSearchFilterFieldGroup);
    }
    return queryCondition;
  }

}
