package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillInvoiceStatus;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceModel;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ModifyInvoiceBySalesRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceRedFlushAdapter;
import com.calnelor.seller.invoice.models.SellerInvoiceDetailVo;
import com.calnelor.seller.invoice.models.SellerInvoiceInfoVo;
import com.calnelor.seller.invoice.models.SellerInvoiceItemVo;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailUpdate;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Seller invoice operations: linking invoices to business bills or unlinking them, the mail job
 * query, and invoice detail queries scoped by the current user's group.
 */
@Service
public class SellerInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceService.class);

    private final InvoiceRedFlushAdapter invoiceRedFlushAdapter;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final InvSellerInvoiceDaoExt invoiceDaoExt;

    private final InvoiceMapper invoiceMapper;

    private final IDGenerator idGenerator;
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;



    /**
     * 根据发票id更新业务单号
     *
     * @param modifyInvoiceBySalesRequest
     * @return
     */
    public Response updateInvoiceSales_v1(ModifyInvoiceBySalesRequest modifyInvoiceBySalesRequest) {
        log.info("根据发票id更新业务单号 updateInvoiceSales_v1：{}", JsonUtils.writeObjectToFastJson(modifyInvoiceBySalesRequest));
        // Null when no user is bound, in which case the lookups run without a group filter.
        Long sellerGroupId = Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerInvoiceEntity> invoiceEntityList = sellerInvoiceDataService.queryInvoiceByIdList(modifyInvoiceBySalesRequest.getInvoiceIds(), sellerGroupId);
        List<Long> invoiceIdList = invoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        // Only an empty status is rejected here. A non-numeric status still reaches
        // Integer.valueOf below and throws NumberFormatException.
        if (StringUtils.isEmpty(modifyInvoiceBySalesRequest.getMatchStatus())) {
            return Response.failed("匹配状态不能为空");
        }
        // Every requested id must be found under the caller's group. If the query returns fewer
        // rows than ids were sent, the whole request is refused.
        if (CollectionUtils.isEmpty(invoiceIdList) || CollectionUtils.isEmpty(modifyInvoiceBySalesRequest.getInvoiceIds()) ||
                invoiceEntityList.size() != modifyInvoiceBySalesRequest.getInvoiceIds().size()) {
            return Response.failed("发票id不正确.");
        }
        String salesbillId = modifyInvoiceBySalesRequest.getSalesbillId();
        String salesbillNo = modifyInvoiceBySalesRequest.getSalesbillNo();
        String systemOrig = modifyInvoiceBySalesRequest.getSystemOrig();
        //是否匹配
        boolean isMatch = BillInvoiceStatus.MatchedBill.value().equals(Integer.valueOf(modifyInvoiceBySalesRequest.getMatchStatus()));
        //组装更新关系对象
        List<InvSellerPreOriginalSalesDetailUpdate> detailUpdateList = Lists.newArrayList();
        for (Long invoiceId : invoiceIdList) {
            InvSellerPreOriginalSalesDetailUpdate update = new InvSellerPreOriginalSalesDetailUpdate();
            // A match gets a fresh preInvoiceId for each invoice. Cancelling writes preInvoiceId
            // 0, salesbillId "0" and empty number and origin, which is the unmatched state the
            // cancel path checks for.
            update.setPreInvoiceId(isMatch ? idGenerator.nextId() : 0L);
            update.setInvoiceId(invoiceId);
            update.setSalesbillId(isMatch ? salesbillId : "0");
            update.setSalesbillNo(isMatch ? salesbillNo : "");
            update.setSystemOrig(isMatch ? systemOrig : "");
            detailUpdateList.add(update);
        }
        log.info("detailUpdateList {}", JsonUtils.writeObjectToFastJson(detailUpdateList));

        int num = 0;
        //已匹配发票更新业务单号
        if (isMatch) {
            log.info("已匹配发票更新业务单号");
            // This check comes after the update list is built but before any write, so a failure
            // here persists nothing.
            if (StringUtils.isEmpty(salesbillId) || StringUtils.isEmpty(salesbillNo)) {
                return Response.failed("业务单id和业务单编号不能为空");

            }
            // With the sharing switch off, the update is not limited by group. The lookup above
            // was still limited by the caller's group.
            if (!sellerInvoiceProperties.getSharingSwitch()) {
                sellerGroupId = null;
            }
            //更新发票
            num = invoiceDaoExt.batchUpdateInvoiceList(detailUpdateList, sellerGroupId);

            //初始化Pre_original entity
            List<InvSellerPreOriginalSalesDetailEntity> detailEntityList = initInvSellerPreOriginalSalesDetailEntityList(invoiceEntityList, detailUpdateList);
            // Relation rows are built from the same detailUpdateList that was written to the
            // invoices, so each relation's preInvoiceId equals the one stored on its invoice.
            log.info("detailEntityList {}", JsonUtils.writeObjectToFastJson(detailEntityList));

            //新增预制与业务单据的关系表
            if (!CollectionUtils.isEmpty(detailEntityList)) {
                preInvoiceRelationDataService.batchInsertPreOriginalDetailList(detailEntityList);
            }
        } else {
            log.info("取消匹配发票更新业务单号");
            //取消匹配并更新发票
            if (!sellerInvoiceProperties.getSharingSwitch()) {
                sellerGroupId = null;
            }
            // The invoices are already reset by this point. The zero check below guards only the
            // relation update, so an early return there leaves this update applied.
            num = invoiceDaoExt.batchUpdateInvoiceList(detailUpdateList, sellerGroupId);

            //更新作废标识
            InvSellerPreOriginalSalesDetailEntity updateInvSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
            updateInvSellerPreOriginalSalesDetailEntity.setStatus(String.valueOf(InvoiceStatus.ABANDON.value()));
            List<Long> preInvoiceIdList = Lists.newArrayList();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            // These ids come from the entities loaded before the reset, so they still point at the
            // previous match's relation rows.
            invoiceEntityList.forEach(r -> {
                preInvoiceIdList.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            // 取消匹配更新预制发票与单据关系,未找到目标数据,则返回不继续执行
            if (CollectionUtils.isEmpty(detailUpdateList) || preInvoiceIdList.contains(0L)) {
                log.error("取消匹配：detailUpdateList {}", JsonUtils.writeObjectToFastJson(detailUpdateList));
                return Response.failed("取消匹配更新预制发票与单据关系发生错误.");
            }
            // Only relation rows still in NORMAL status are turned to ABANDON. The group ids come
            // from the invoices themselves, not from the switch-adjusted sellerGroupId.
            preInvoiceRelationDataService.updateOriginalRelationBy(updateInvSellerPreOriginalSalesDetailEntity,criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList).andStatusEqualTo(String.valueOf(InvoiceStatus.NORMAL.value())), Lists.newArrayList(sellerGroupIdSet));
        }
        return Response.ok("共更新" + num + "张发票");
    }


    /**
     * 初始化InvSellerPreOriginalSalesDetailEntity
     *
     * @param invoiceList      发票列表
     * @param detailUpdateList 发票更新list
     * @return {@link InvSellerPreOriginalSalesDetailEntity}集合
     */
    private List<InvSellerPreOriginalSalesDetailEntity> initInvSellerPreOriginalSalesDetailEntityList(List<InvSellerInvoiceEntity> invoiceList, List<InvSellerPreOriginalSalesDetailUpdate> detailUpdateList) {
        List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntityList = Lists.newArrayList();
        // Collectors.toMap throws IllegalStateException on duplicate invoice ids.
        Map<Long, InvSellerInvoiceEntity> invoiceId2EntityMap = invoiceList.stream().collect(Collectors.toMap(BaseEntity::getId, item -> item));
        //初始化预制与单据的关系表entity
        for (InvSellerPreOriginalSalesDetailUpdate update : detailUpdateList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = invoiceId2EntityMap.get(update.getInvoiceId());
            // The update list is built from these same entities, so every id is expected to be
            // found here.
            if (Objects.isNull(invSellerInvoiceEntity)) {
                continue;
            }
            long preInvoiceId = update.getPreInvoiceId();
            InvSellerPreOriginalSalesDetailEntity detailEntity = initSellerPreOriginal(invSellerInvoiceEntity, preInvoiceId, update.getSalesbillId(), update.getSalesbillNo());
            invSellerPreOriginalSalesDetailEntityList.add(detailEntity);
        }
        return invSellerPreOriginalSalesDetailEntityList;
    }

    /**
     * 按发票金额初始化预制与单据的关系
     *
     * @param invoiceEntity 发票实体
     * @param preInvoiceId  预制号
     * @param salesbillId
     * @param salesbillNo
     */
    private InvSellerPreOriginalSalesDetailEntity initSellerPreOriginal(InvSellerInvoiceEntity invoiceEntity, Long preInvoiceId, String salesbillId, String salesbillNo) {
        InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
        invSellerPreOriginalSalesDetailEntity.setId(idGenerator.nextId());
        invSellerPreOriginalSalesDetailEntity.setBatchNo(invoiceEntity.getBatchNo());
        // salesbillId must be numeric, or Long.parseLong throws. This runs after
        // batchUpdateInvoiceList has been called.
        invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillId(Long.parseLong(salesbillId));
        invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillNo(salesbillNo);
        invSellerPreOriginalSalesDetailEntity.setPreInvoiceId(preInvoiceId);
        invSellerPreOriginalSalesDetailEntity.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setAmountWithTax(invoiceEntity.getAmountWithTax());
        invSellerPreOriginalSalesDetailEntity.setTaxAmount(invoiceEntity.getTaxAmount());
        // The relation covers the whole invoice amount. All discounts and deductions are zero, and
        // the item ids are 0 because no item-level link is made.
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountWithTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountWithoutTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountWithTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountWithoutTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setDeduction(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setCreateUserId(0L);
        invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillItemId(0L);
        invSellerPreOriginalSalesDetailEntity.setPreInvoiceItemId(0L);
        invSellerPreOriginalSalesDetailEntity.setStatus(String.valueOf(InvoiceStatus.NORMAL.value()));
        invSellerPreOriginalSalesDetailEntity.setSellerGroupId(invoiceEntity.getSellerGroupId());
        return invSellerPreOriginalSalesDetailEntity;
    }

    public JobSellerInvoiceModel getSellerInvoiceForMailJob(JobSellerInvoiceRequest request){
        log.info("@getSellerInvoiceForMailJob request: " + JSON.toJSONString(request));

        // Returns null only when all six filters are absent, which avoids an unfiltered scan of
        // all invoices. Callers must handle null.
        if (StringUtils.isAllEmpty(request.getBillType(), request.getInvoiceType(), request.getSellerTaxNo(), request.getPurTaxNo()) &&
            Objects.isNull(request.getStartTime()) && Objects.isNull(request.getEndTime())){
            log.error("@getSellerInvoiceForMailJob empty request body found, almost crash. ");
            return null;
        }

        List<InvSellerInvoiceEntity> list = sellerInvoiceDataService.queryByCondition(criteria -> {
                    if(!StringUtils.isEmpty(request.getBillType())){
                        criteria.andBillTypeEqualTo(request.getBillType());
                    }
                    if(!StringUtils.isEmpty(request.getInvoiceType())){
                        criteria.andInvoiceTypeEqualTo(request.getInvoiceType());
                    }
                    if(!StringUtils.isEmpty(request.getSellerTaxNo())){
                        criteria.andSellerTaxNoEqualTo(request.getSellerTaxNo());
                    }
                    if(!StringUtils.isEmpty(request.getPurTaxNo())){
                        criteria.andPurchaserTaxNoEqualTo(request.getPurTaxNo());
                    }
                    if(null != request.getStartTime()){
                        criteria.andCreateTimeGreaterThanOrEqualTo(request.getStartTime());
                    }
                    if(null != request.getEndTime()){
                        // The time window is half-open, from startTime inclusive to endTime
                        // exclusive.
                        criteria.andCreateTimeLessThan(request.getEndTime());
                    }
                    // Only invoices with status 1 are returned.
                    criteria.andStatusEqualTo(1);
    }, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        JobSellerInvoiceModel model = new JobSellerInvoiceModel();
        List<SellerInvoiceInfo> result = list.stream().map(invoiceMapper::invoiceEntityToInfo).collect(Collectors.toList());

        model.setList(result);
        log.info("@getSellerInvoiceForMailJob result.size: " + result.size());
        return model;
    }

    public List<InvSellerInvoiceEntity> getSellerInvoiceByPreInvoiceIds(List<Long> preInvoiceIds, List<Integer> states,Long sellerGroupId) {
        if(!CollectionUtils.isEmpty(preInvoiceIds)){
            // An empty or null id list returns an empty list without querying, so no empty IN
            // clause is built.
            return sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds).andStatusIn(states),sellerGroupId);
        }
        return new ArrayList<>();
    }

    /**
     * 根据发票id查询返回发票信息
     */
    public Response queryInvoiceInfo(QueryInvoiceInfoReuqest request) {

        Either<String, Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>>> eitherResult
                = queryInvoiceAndItem(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>> tupleResult = eitherResult.get();

        List<SellerInvoiceInfoVo> sellerInfoVos = tupleResult._1();
        Map<Long, List<InvSellerInvoiceItemEntity>> finalMap = tupleResult._2();
        //组装销项流水信息
        List<SellerInvoiceDetailVo> invoiceDetailList = sellerInfoVos.stream().map(invoice -> {
            SellerInvoiceDetailVo invoiceDetails = new SellerInvoiceDetailVo();
            //赋值销项基本信息
            invoiceDetails.setInvoiceInfo(invoice);
            List<InvSellerInvoiceItemEntity> itemEntities = finalMap.get(invoice.getId());
            // Invoices without items get no item list set.
            if (!CommonTools.isEmpty(itemEntities)) {
                //赋值销项明细
                List<SellerInvoiceItemVo> collect = itemEntities.stream().map(item -> {
                    SellerInvoiceItemVo invoiceItem = new SellerInvoiceItemVo();
                    BeanUtils.copyProperties(item, invoiceItem);
                    // The unit price must be non-null. toPlainString avoids exponent form, so a
                    // price of 1E+2 is sent as "100".
                    invoiceItem.setUnitPrice(item.getUnitPrice().toPlainString());
                    invoiceItem.setCreateTime(DateUtil.toDateStr16(item.getCreateTime()));
                    invoiceItem.setUpdateTime(DateUtil.toDateStr16(item.getUpdateTime()));
                    return invoiceItem;
                }).collect(Collectors.toList());

                invoiceDetails.setInvoiceItemList(collect);
            }
            return invoiceDetails;

        }).collect(Collectors.toList());
        return Response.ok("查询成功!", invoiceDetailList);
    }


    /**
     * 根据发票id查询返回发票信息
     */
    public Response<List<SellerInvoiceDetailVo>> queryInvoiceInfoMergeDiscount(QueryInvoiceInfoReuqest request) {

        Either<String, Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>>> eitherResult
                = queryInvoiceAndItem(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>> tupleResult = eitherResult.get();

        List<SellerInvoiceInfoVo> sellerInfoVos = tupleResult._1();
        Map<Long, List<InvSellerInvoiceItemEntity>> finalMap = tupleResult._2();
        //组装销项流水信息
        List<SellerInvoiceDetailVo> invoiceDetailList = sellerInfoVos.stream().map(invoice -> {
            SellerInvoiceDetailVo invoiceDetails = new SellerInvoiceDetailVo();
            // Maps the invoice type to its tax source. Types not in InvoiceType fall back to
            // TAX_CONTROL.
            TaxInvoiceSource taxInvoiceSource = EnumUtils.getEnumList(InvoiceType.class).stream()
                    .filter(r -> r.value().equals(invoice.getInvoiceType()))
                    .findFirst().map(InvoiceType::getTaxInvoiceSource)
                    .orElse(TaxInvoiceSource.TAX_CONTROL) ;
            List<InvSellerInvoiceItemEntity> itemEntities = finalMap.get(invoice.getId());
            if (CollectionUtils.isNotEmpty(itemEntities)) {
                // Item deductions are summed with nulls skipped. For example, null, 0 and 5.00
                // give 5.00, so isDeduction is 1; all null gives 0. This is computed on the raw
                // items, before mergeItems combines them.
                BigDecimal deductionAmount = itemEntities.stream().map(InvSellerInvoiceItemEntity::getDeduction)
                        .filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                invoice.setIsDeduction(deductionAmount.compareTo(BigDecimal.ZERO) > 0 ? 1 : 0);
                itemEntities = invoiceRedFlushAdapter.mergeItems(itemEntities, taxInvoiceSource);
                //赋值销项明细
                List<SellerInvoiceItemVo> collect = itemEntities.stream().map(invoiceMapper::convertItemVo).collect(Collectors.toList());
                invoiceDetails.setInvoiceItemList(collect);
            }
            //赋值销项基本信息
            invoiceDetails.setInvoiceInfo(invoice);
            return invoiceDetails;
        }).collect(Collectors.toList());
        // Unlike queryInvoiceInfo, an empty result is reported as a failure here, covering both
        // missing invoices and invoices outside the caller's group.
        if (CollectionUtils.isEmpty(invoiceDetailList)) {
            return Response.from(Response.Fail, "发票无权限或不存在!", null);
        }

        return Response.from(Response.OK, "查询成功!", invoiceDetailList);
    }
}
