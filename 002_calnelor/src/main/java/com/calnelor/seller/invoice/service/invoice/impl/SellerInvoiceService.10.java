package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceBillDetachRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceQueryService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Lazy;
import io.vavr.control.Either;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class SellerInvoiceService {

    private final SellerInvoiceManager sellerInvoiceManager;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;

    private final InvoiceMapper invoiceMapper;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final UserInfoHelper userInfoHelper;

    private final InvSellerInvoiceVehicleInfoDao invSellerInvoiceVehicleInfoDao;

    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    private final SellerInvoiceQueryService sellerInvoiceQueryService;
    
    public Response detachInvoiceBillReation(SellerInvoiceBillDetachRequest detachRequest) {
        log.info("detachInvoiceBillReation detachRequest {}", StringUtils.describeBean(detachRequest));
        int detachNum = 0;
        List<String> salesbillIdList = null;
        if (!CollectionUtils.isEmpty(detachRequest.getSalesbillIdList())) {
            salesbillIdList = detachRequest.getSalesbillIdList().stream()
                    .filter(billId -> billId != null && billId > 0L)
                    .map(billId -> String.valueOf(billId))
                    .collect(Collectors.toList());
        }
        List<Long> batchNoList = null;
        if (!CollectionUtils.isEmpty(detachRequest.getBatchNoList())) {
            batchNoList = detachRequest.getBatchNoList().stream()
                    .filter(batchNo -> batchNo != null && batchNo > 0L)
                    .collect(Collectors.toList());
        }

        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);

        if (!CollectionUtils.isEmpty(batchNoList) && !CollectionUtils.isEmpty(salesbillIdList)) {
            detachNum = detachInvoiceBillReationByBatchNoLIst(batchNoList, sellerGroupId) + detachInvoiceBillReationByBillIdList(salesbillIdList, sellerGroupId);
        } else if (!CollectionUtils.isEmpty(batchNoList)) {
            detachNum = detachInvoiceBillReationByBatchNoLIst(batchNoList, sellerGroupId);
        } else if (!CollectionUtils.isEmpty(salesbillIdList)) {
            detachNum = detachInvoiceBillReationByBillIdList(salesbillIdList, sellerGroupId);
        }

        log.info("detachInvoiceBillReation batchNoList {} salesbillIdList {} detachNum {}",
                StringUtils.describeBean(batchNoList), StringUtils.describeBean(salesbillIdList), detachNum);

        return Response.ok("ok", detachNum);
    }

    private int detachInvoiceBillReationByBatchNoLIst(List<Long> batchNoList, Long sellerGroupId) {
        InvSellerInvoiceEntity updateInvoiceEntity = new InvSellerInvoiceEntity();
        updateInvoiceEntity.setPreInvoiceId(0L);
        updateInvoiceEntity.setBatchNo(0L);
        updateInvoiceEntity.setSalesbillId("");
        updateInvoiceEntity.setSalesbillNo("");
        updateInvoiceEntity.setUpdateTime(new Date());

        int detachNum = sellerInvoiceDataService.updateByCondition(
                updateInvoiceEntity,
                criteria -> criteria.andBatchNoIn(batchNoList),
                sellerGroupId);
        log.info("detachInvoiceBillReation batchNoList {} detachNum {}", StringUtils.describeBean(batchNoList), detachNum);
        return detachNum;
    }

    private int detachInvoiceBillReationByBillIdList(List<String> billIdList, Long sellerGroupId) {
        InvSellerInvoiceExample updateInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria1 = updateInvoiceExample.createCriteria();
        criteria1.andSalesbillIdIn(billIdList);

        InvSellerInvoiceEntity updateInvoiceEntity = new InvSellerInvoiceEntity();
        updateInvoiceEntity.setPreInvoiceId(0L);
        updateInvoiceEntity.setBatchNo(0L);
        updateInvoiceEntity.setSalesbillId("");
        updateInvoiceEntity.setSalesbillNo("");
        updateInvoiceEntity.setUpdateTime(new Date());

        int detachNum = sellerInvoiceDataService.updateByCondition(
                updateInvoiceEntity,
                criteria -> criteria.andSalesbillIdIn(billIdList),
                sellerGroupId);
        log.info("detachInvoiceBillReation billIdList {} detachNum {}", StringUtils.describeBean(billIdList), detachNum);
        return detachNum;
    }

    private boolean notAllowRefund(Integer status, Integer redFlag, Integer lockFlag) {
        if (!InvoiceStatus.NORMAL.value().equals(status) ||
                (lockFlag != null && !InvoiceLockFlag.UNLOCK.value().equals(lockFlag))) {
            return true;
        }

        List<Integer> notAllowStatus = Lists.newArrayList();
        notAllowStatus.add(InvoiceHCFlag.WAIT_ALL_HC.value());
        notAllowStatus.add(InvoiceHCFlag.ALREADY_ALL_HC.value());
        notAllowStatus.add(InvoiceHCFlag.WAIT_SOME_HC.value());
        notAllowStatus.add(InvoiceHCFlag.ALREADY_SOME_HC.value());

        return notAllowStatus.contains(redFlag);
    }

    public Response queryInvoices(QueryInvoicesReuqest request) {

        List<Long> invoiceIds = request.getInvoiceIds();

        if (CommonTools.isEmpty(invoiceIds)) {
            return Response.failed("请输入相应的入参条件.");
        }

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);

        if (Objects.isNull(sellerGroupId) || sellerGroupId == 0) {
            if (Objects.nonNull(request.getSellerGroupId())) {
                sellerGroupId = request.getSellerGroupId();
                final UserInfo userInfo = new UserInfo();
                userInfo.setGroupId(sellerGroupId);
                userInfoHolder.put(userInfo);
            }
        }

        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryByCondition(criteria -> criteria
                .andIdIn(invoiceIds)
                .andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                .andStatusNotEqualTo(InvoiceStatus.DELETE.value()),
                sellerGroupId);
        return Response.ok("查询成功", invoiceEntities);
    }

    public Either<String, List<InvoiceItem>> queryInvoiceDetailsBySortedIds(List<Long> sortedInvoiceIds, List<String> fields) {

        if (CollectionUtils.isEmpty(sortedInvoiceIds)) {
            return Either.left("发票id集合为空");
        }

        final List<String> declaredFields = invoiceDetailFields.get();
        if (CollectionUtils.isEmpty(fields)) {
            fields = declaredFields;
        } else {
            fields = fields.stream().filter(declaredFields::contains).collect(Collectors.toList());
        }

        if (!fields.contains("invoiceId")) {
            fields.add("invoiceId");
        }
        if (!fields.contains("invoiceNo")) {
            fields.add("invoiceNo");
        }
        if (!fields.contains("preInvoiceItemId")) {
            fields.add("preInvoiceItemId");
        }
        if (!fields.contains("id")) {
            fields.add("id");
        }
        if (!fields.contains("salesbillItemId")) {
            fields.add("salesbillItemId");
        }
        if (!fields.contains("salesbillItemNo")) {
            fields.add("salesbillItemNo");
        }

        List<String> underlineFields = fields.stream().map(SellerInvoiceUtil::camelToUnderscored).collect(Collectors.toList());

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }

        final List<InvSellerInvoiceItemEntity> list = invSellerInvoiceItemDaoExt.queryInvoiceDetailsBySortedIds(sortedInvoiceIds, underlineFields, sellerGroupId);
        fillInvoiceCodeAndNoToItem(list, sellerGroupId);
        List<InvoiceItem> invoiceItems = invoiceMapper.convert(list);

        List<InvSellerInvoiceEntity> sellerInvoiceInfos = sellerInvoiceDataService.queryInvoiceByIdList(sortedInvoiceIds, sellerGroupId);

        //需要查询特殊信息的类别
        Map<String, List<InvSellerInvoiceEntity>> invoiceFromInvoiceMap =
                sellerInvoiceInfos.stream()
                        .filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()))
                && InvoiceType.fromValue(r.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC)
                        .collect(Collectors.groupingBy(InvSellerInvoiceEntity::getInvoiceFrom));

        if (MapUtils.isNotEmpty(invoiceFromInvoiceMap)) {
            //按照发票来源，分批执行发票查询，再action本地的发票明细数据
            invoiceFromInvoiceMap.forEach((invoiceFrom, specialContentInvoices) -> {

                List<String> specialContentInvoiceNos = specialContentInvoices.stream()
                        .map(InvSellerInvoiceEntity::getInvoiceNo)
                        .collect(Collectors.toList());

                List<Invoice> invoices = Lists.newArrayList();

                List<String> pageInvoiceNos = Lists.newArrayList();
                for (int i = 0; i < specialContentInvoiceNos.size(); i++) {
                    pageInvoiceNos.add(specialContentInvoiceNos.get(i));
                    if (pageInvoiceNos.size() == 500 || i == specialContentInvoiceNos.size() - 1) {
                        ConditionRequest conditionRequest = new ConditionRequest();
                        conditionRequest.setPageIndex(1);
                        conditionRequest.setPageSize(pageInvoiceNos.size());
                        conditionRequest.setAllElectricInvoiceNos(pageInvoiceNos);
                        conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom) ? "2" : "4");
                        List<Invoice> pageInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                        invoices.addAll(CollectionUtils.isEmpty(pageInvoices) ? Lists.newArrayList() : pageInvoices);
                        pageInvoiceNos.clear();
                    }
                }

                if (CollectionUtils.isNotEmpty(invoices)) {

                    List<Long> specialContentInvoiceIds = specialContentInvoices.stream()
                            .map(BaseEntity::getId)
                            .collect(Collectors.toList());
                    List<InvoiceItem> specialContentInvoiceItems = invoiceItems.stream()
                            .filter(r -> specialContentInvoiceIds.contains(r.getInvoiceId()))
                            .collect(Collectors.toList());

                    Map<String, List<InvoiceItem>> specialContentInvoiceItemMap = specialContentInvoiceItems.stream()
                            .collect(Collectors.groupingBy(InvoiceItem::getInvoiceNo));

                    List<Long> cargoTransportInvoiceIds = specialContentInvoices.stream()
                            .filter(r -> SpecialInvoiceFlagEnum.CARGO_TRANSPORT.getValue().equals(String.valueOf(r.getSpecialInvoiceFlag())))
                            .map(BaseEntity::getId)
                            .collect(Collectors.toList());


                    invoices.forEach(invoice -> {
                        List<Map<String, Object>> specialAdditionContent = Optional.ofNullable(invoice.getSpecialAdditionContent())
                                .orElse(Lists.newArrayList());
                        List<InvoiceItem> details = specialContentInvoiceItemMap
                                .getOrDefault(invoice.getAllElectricInvoiceNo(), Lists.newArrayList());
                        for (int i = 0; i < details.size(); i++) {
                            InvoiceItem detail = details.get(i);

                            sellerInvoiceManager.fillSpecialAdditionalContent(detail,
                                    i,
                                    specialAdditionContent,
                                    "2".equals(invoice.getSource()) ? InvoiceFrom.PLAT_ANT_FROM.value()
                                            : InvoiceFrom.PLAT_PHONIEX_FROM.value());

                            List<Map<String, Object>> specialContentList = specialAdditionContent.stream()
                                    .filter(r -> isDetailSpecialContent(r, detail.getPreInvoiceItemId()))
                                    .collect(Collectors.toList());

                            detail.setSpecialAdditions(specialContentList);
                        }
                    });
                }

            });
        }

        return Either.right(invoiceItems);
    }

    private void fillInvoiceCodeAndNoToItem(List<InvSellerInvoiceItemEntity> list, Long sellerGroupId) {

        //寻找需要补充发票代码和号码的数据集合
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        final List<InvSellerInvoiceItemEntity> invoiceCodeAndNoBlankItems = list.stream()
                .filter(item -> com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceCode())
                && com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceNo()))
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(invoiceCodeAndNoBlankItems)) {
            return;
        }

        final List<Long> invoiceCodeAndNoBlankIds = invoiceCodeAndNoBlankItems.stream()
                .map(InvSellerInvoiceItemEntity::getInvoiceId)
                .collect(Collectors.toList());

        //拿到发票对象
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryInvoiceByIdList(invoiceCodeAndNoBlankIds, sellerGroupId);
        if (CollectionUtils.isEmpty(invoiceEntities)) {
            return;
        }

        final Map<Long, InvSellerInvoiceEntity> invoiceMap = invoiceEntities.stream().collect(Collectors.toMap(BaseEntity::getId, v -> v));

        list.stream()
                .filter(item -> com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceCode())
                        && com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceNo()))
                .forEach(item -> {
                    item.setInvoiceCode(invoiceMap.get(item.getInvoiceId()).getInvoiceCode());
                    item.setInvoiceNo(invoiceMap.get(item.getInvoiceId()).getInvoiceNo());
                });
    }

    private boolean isDetailSpecialContent(Map<String, Object> specialContentMap, Long detailId) {
        Object value = specialContentMap.get("sourceItemId");
        if (null == value) {
            return false;
        }

        if (org.apache.commons.lang3.StringUtils.equals(value.toString(), String.valueOf(detailId))) {
            return true;
        }
        return false;
    }

    private static final Lazy<List<String>> invoiceDetailFields = Lazy.of(() -> {
        List<String> fields = Lists.newArrayList(InvSellerInvoiceItemEntity.class.getDeclaredFields())
                .stream()
                .map(r -> r.getName())
                .collect(Collectors.toList());
        fields.add(0, "id");
        return fields;
    });


    /**
     * 查询销项发票中的进项税信息
     *
     * @param invoiceId     发票id
     * @param sellerGroupId 租户id
     * @return 进项税信息
     */
    public Response<Map<String, Object>> queryPurchaseTax(Long invoiceId, Long sellerGroupId) {

        if (Objects.isNull(invoiceId)) {
            return Response.from(Response.Fail, "invoiceId不可为空", null);
        }
        List<Long> sellerGroupIdList;
        if (Objects.nonNull(sellerGroupId) && sellerGroupId > 0) {
            sellerGroupIdList = Lists.newArrayList(sellerGroupId);
        } else {
            sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        }
        //查询发票列表
        final InvoiceDetails invoiceDetails = sellerInvoiceQueryService.queryInvoiceDetailsById(invoiceId, false, sellerGroupIdList);

        if (Objects.isNull(invoiceDetails)) {
            return Response.from(Response.Fail, "未查询到发票信息", null);

        }

        if (Objects.isNull(invoiceDetails.getSellerInvoiceVehicleInfo())
                || StringUtils.isBlank(invoiceDetails.getSellerInvoiceVehicleInfo().getPurchaseTaxInfo())) {
            return Response.from(Response.OK, "", null);
        }

        String purchaseTaxInfo = invoiceDetails.getSellerInvoiceVehicleInfo().getPurchaseTaxInfo();

        Map<String, Object> map = JsonUtils.writeJsonToMap(purchaseTaxInfo);
        return Response.from(Response.OK, "success", map);
    }


    /**
     * 保存销项发票中的进项税信息
     *
     * @param invoiceId     发票id
     * @param sellerGroupId 租户id
     * @param param         参数
     * @return Response
     */
    public Response savePurchaseTax(Long invoiceId, Long sellerGroupId, Map<String, Object> param) {

        if (Objects.isNull(invoiceId)) {
            return Response.failed("invoiceId不可为空");
        }
        List<Long> sellerGroupIdList;
        if (Objects.nonNull(sellerGroupId) && sellerGroupId > 0) {
            sellerGroupIdList = Lists.newArrayList(sellerGroupId);
        } else {
            sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        }
        //查询发票列表
        final InvoiceDetails invoiceDetails = sellerInvoiceQueryService.queryInvoiceDetailsById(invoiceId, false, sellerGroupIdList);

        if (Objects.isNull(invoiceDetails)) {
            return Response.failed("未查询到发票信息");
        }

        if (Objects.nonNull(invoiceDetails.getSellerInvoiceVehicleInfo())) {
            InvSellerInvoiceVehicleInfoExample vehicleUpdateExample = new InvSellerInvoiceVehicleInfoExample();
            vehicleUpdateExample.createCriteria().andInvoiceIdIn(Lists.newArrayList(invoiceDetails.getSellerInvoiceVehicleInfo().getInvoiceId()));
            InvSellerInvoiceVehicleInfoEntity vehicleUpdateEntity = new InvSellerInvoiceVehicleInfoEntity();
            vehicleUpdateEntity.setPurchaseTaxInfo(JsonUtils.writeObjectToFastJson(param));

            invSellerInvoiceVehicleInfoDao.updateByExampleSelective(vehicleUpdateEntity, vehicleUpdateExample);
        }
        return Response.ok("");
    }

}
