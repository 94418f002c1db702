/*
 * Turns split-request logs into a polling answer for one task: queries the split records in id
 * order, stops early while any record is still processing or one has failed, and otherwise loads
 * the pre-invoices and their item lines for the successful batches. queryPreInvoicesByBatchNo
 * pages through invoices and items, checks that every requested batch has rows, and builds detail
 * lines per split rule through generatePreInvoiceDetail and invoices through generatePreInvoice.
 * The same class also abandons pre-invoices of a batch in two variants. Each variant compares the
 * rows it updated with a prior count, and special-ticket records in the external invoice store are
 * deleted by id.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResult;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.split.PreNewInvoiceService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.SortUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class PreNewInvoiceServiceImpl implements PreNewInvoiceService {

    private static final Logger logger = LoggerFactory.getLogger(PreNewInvoiceServiceImpl.class);

    /**
     * DAO for the split request log rows that record each batch's split outcome for a task.
     */
    @Autowired
    private InvSellerSplitRequestLogDao splitRequestLogDao;

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    /**
     * Supplies the split rule (its price scale) by rule id and the check of which seller tax
     * numbers support all-electric invoices.
     */
    @Autowired
    LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    /**
     * Holds the current user; its group id scopes every pre-invoice query and update in this
     * class, and is null when no user is bound.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Used only to read the remaining lifetime of per-batch preview keys when assembling the
     * polling result.
     */
    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private IssueRequestConverter issueRequestConverter;

    /**
     * Store of invoice records keyed by the pre-invoice id as a string, read for special additions
     * and deleted for removed special tickets.
     */
    @Autowired
    private UltramanInvoiceDataService ultramanInvoiceDataService;

    @Autowired
    @Lazy
    private PreInvoiceManager preInvoiceManager;

    /**
     * Callers poll this until isDone is 1; isDone 0 means the split or its persistence is still in
     * progress and the same request should be retried later.
     */
    @Override
    public MsPollingSplitAndMakeOutResponse querySplitResult(MsPollingSplitAndMakeOutRequest request) {
        logger.info("taskId:{}查询拆票结果",request.getTaskId());
        MsPollingSplitAndMakeOutResponse response = new MsPollingSplitAndMakeOutResponse();
        // The task id is later turned into a Long, so a non-numeric value is rejected here instead
        // of failing inside Long.valueOf.
        if(!NumberUtils.isParsable(request.getTaskId())){
            response.setCode(Response.Fail);
            response.setMessage("taskId不合法");
            return response;
        }

        MsPollingSplitAndMakeOutResult result = new MsPollingSplitAndMakeOutResult();
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        example.createCriteria().andTaskIdEqualTo(Long.valueOf(request.getTaskId()));
        example.setOrderByClause("id asc");
        // Ascending id order decides which record the loop below meets first, so the first
        // processing or failed record in insertion order determines the early return.
        List<InvSellerSplitRequestLogEntity> requestList = splitRequestLogDao.selectByExample(example);
        if (CollectionUtils.isEmpty(requestList)) {
            throw new RuntimeException("未查询到拆票记录!");
        }

        // 关联记录状态若存在处理中的直接返回轮询结果
        for (InvSellerSplitRequestLogEntity entity :requestList){
            if (entity.getResult() == SplitResult.PROCESSING.value()){
                result.setIsDone(0);
                response.setResult(result);
                return  response;
            }

            // 如果请求有失败的，直接返回
            if (entity.getResult() == SplitResult.FAIL.value()){
                result.setIsDone(1);
                response.setResult(result);
                response.setCode(0);
                response.setMessage(entity.getRemark());
                return  response;
            }
        }


        List<PreInvoiceInfoPolling> preInvoiceList = new ArrayList<>();
        List<String> batchNos = new ArrayList<>(requestList.size());
        List<Integer> empList = Lists.newArrayList();
        List<Long> failBatchNoList = Lists.newArrayList();
        List<Long> successBatchNoList = Lists.newArrayList();
        Set<Long> successSellerGroupIdSet = Sets.newHashSet();
        // Splits batch numbers by outcome while keeping every batch number, in log order, for the
        // result and for the preview-key lookup.
        requestList.forEach(requestLog -> {
            if (SplitResult.FAIL.value() == requestLog.getResult()) {
                //如果子请求失败
                failBatchNoList.add(requestLog.getBatchNo());
            } else {
                successBatchNoList.add(requestLog.getBatchNo());
                successSellerGroupIdSet.add((requestLog.getSellerGroupId()));
            }
            batchNos.add(requestLog.getBatchNo().toString());
        });
        if (CollectionUtils.isNotEmpty(successBatchNoList)) {
            // The helper returns an empty list when any successful batch has not yet got rows in
            // the pre-invoice table, which is how an unfinished write is detected here.
            List<PreInvoiceInfoPolling> pollingList = queryPreInvoicesByBatchNo(successBatchNoList, Lists.newArrayList(successSellerGroupIdSet), request.getBackupDrawer());
            if (CollectionUtils.isEmpty(pollingList)) {
                empList.add(1);
            }
            preInvoiceList.addAll(pollingList);
        }
        // Empty data for successful batches is treated as not finished rather than as an empty
        // result, so the caller keeps polling instead of seeing a completed task with no invoices.
        if (!CollectionUtils.isEmpty(empList)) {
            result.setIsDone(0);
            response.setResult(result);
            preInvoiceList.clear();
            requestList.clear();
            return response;
        }
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            result.setIsDone(1);
            result.setFailBatchNoList(failBatchNoList);
            response.setResult(result);
            requestList.clear();
            return response;
        }

        // 按成功批次号的顺序排序
        SortUtils.sort(preInvoiceList, successBatchNoList, r->r.getPreInvoiceInfo().getBatchNo());
        try {
            // After sorting, the first element supplies the batch number and invoice type reported
            // for the whole result.
            PreInvoicePolling firstPreInvoice = preInvoiceList.get(0).getPreInvoiceInfo();
            result.setIsDone(1);
            result.setBatchNo(firstPreInvoice.getBatchNo());
            result.setBatchNos(batchNos);
            result.setPreInvoiceType(firstPreInvoice.getInvoiceType());
            result.setPreInvoiceList(preInvoiceList);
            // 查询redis预览时间
            Long previewEndTime = batchNos.stream().map(batchNo -> {
                        RBucket<String> bucket = redissonClient.getBucket("sellerInvoice:preInvoicePreviewRedis_" + batchNo);
                        return bucket.isExists() ? Tuple.of(batchNo, bucket.remainTimeToLive()) : null;
                    }).filter(Objects::nonNull)
                    .max(Comparator.comparing(Tuple2::_2))
                    .map(r -> new Date().getTime() + r._2)
                    .orElse(null);
            result.setPreviewEndTime(previewEndTime);
            // 设置是否支持全电
            result.setAllElectricTaxNoList(
                    localConfigMetadataCacheManager.checkTaxNoUseAllElectric(preInvoiceList.stream()
                            .map(r -> r.getPreInvoiceInfo().getSellerTaxNo()).distinct().collect(Collectors.toList())));
            response.setResult(result);
            logger.info("taskId polling result taskId为{} 结果为数量:{}", request.getTaskId(), preInvoiceList.size());
        }catch (Exception e){
            logger.error("taskId:{} 组装拆票结果异常", request.getTaskId(), e);
            result.setIsDone(1);
            response.setResult(result);
            response.setCode(Response.Fail);
            response.setMessage("数据组装异常.");
            return response;
        }

        return response;
    }

    /**
     * queryPreInvoicesByBatchNo：根据预制批次号查询预制发票
     *
     * @param batchNoList : 预制批次号列表
     * @param sellerGroupIdList : 商户组id列表
     * @param backUpDrawer : 备用开票人
     * @return java.util.List<PreInvoiceInfoPolling>预制发票列表
     */
    private List<PreInvoiceInfoPolling> queryPreInvoicesByBatchNo(List<Long> batchNoList, List<Long> sellerGroupIdList, String backUpDrawer){

        // Loads, converts and enriches the pre-invoices of the given batches; an empty list
        // signals that at least one batch is not fully stored yet.
        List<PreInvoiceInfoPolling> preInvoiceList = Lists.newArrayList();
        // 预制发票
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = Lists.newArrayList();
        List<InvSellerPreInvoiceEntity> tempPreInvoiceList = Lists.newArrayList();
        // 商品明细列表
        List<InvSellerPreInvoiceItemEntity> itemList = Lists.newArrayList();
        List<InvSellerPreInvoiceItemEntity> tempItemList = Lists.newArrayList();
        // 按id倒序分页查询预制发票，每页1000条
        int pageNo = 1;
        int pageSize = 1000;
        // Paging stops when a page returns fewer than pageSize rows; 2500 invoices take pages of
        // 1000, 1000 and 500, while exactly 1000 costs one more query that returns nothing.
        do {
            tempPreInvoiceList = preInvoiceDataService.queryByConditionWithSortPage(criteria ->
                            criteria.andBatchNoIn(batchNoList).andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(),
                                    PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                                    PreInvoiceStatusEnum.INVOICED.getValue(),
                                    PreInvoiceStatusEnum.DELETE.getValue())
                            ),
                    "id desc",
                    sellerGroupIdList, pageNo, pageSize);
            preInvoiceEntityList.addAll(tempPreInvoiceList);
            pageNo ++;

            // Items are fetched per invoice page using that page's ids, paged the same way, so
            // item lists only ever cover invoices already loaded.
            if(CollectionUtils.isNotEmpty(tempPreInvoiceList)){
                int itemPageNo = 1;
                int itemPageSize = 1000;
                List<Long> preInvoiceIds = tempPreInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
                do {
                    // 保证查询的id在seller组内 需要转为id做查询条件
                    tempItemList = preInvoiceItemDataService.queryItemListByPreInvoiceIdListPage(preInvoiceIds, sellerGroupIdList, itemPageNo, itemPageSize);
                    itemList.addAll(tempItemList);
                    itemPageNo++;
                }while (CollectionUtils.isNotEmpty(tempItemList) && tempItemList.size() >= itemPageSize);
            }

        }while (CollectionUtils.isNotEmpty(tempPreInvoiceList) && tempPreInvoiceList.size() >= pageSize);

        tempPreInvoiceList.clear();
        tempItemList.clear();

        // Statuses filtered above include deleted ones, so a batch whose invoices are all deleted
        // still counts as present in this check.
        List<Long> queriedBatchNoList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());
        // 拆票结果未全部写入，则放弃此次数据返回
        if (CollectionUtils.isNotEmpty(CollectionUtils.removeAll(batchNoList, queriedBatchNoList))) {
            logger.info("拆票结果未完全入库:{}", batchNoList);
            return Lists.newArrayList();
        }

        Map<Long, List<InvSellerPreInvoiceItemEntity>> itemMap = itemList.stream()
                .collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));

        // 预制发票转换
        if (CollectionUtils.isNotEmpty(preInvoiceEntityList)) {
            // Invoices are grouped by rule id because detail generation reads the price scale from
            // that rule; Collectors.groupingBy rejects a null key, so each invoice needs a rule id
            // here.
            Map<Long, List<InvSellerPreInvoiceEntity>> ruleIdPreInvoiceMap = preInvoiceEntityList.stream()
                    .collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getRuleId));

            ruleIdPreInvoiceMap.forEach((ruleId, preInvoiceValueList) -> {
                // Invoices without items get an empty list, so they still produce a polling entry
                // with no details.
                List<InvSellerPreInvoiceItemEntity> itemEntities = preInvoiceValueList.stream()
                        .flatMap(r -> itemMap.getOrDefault(r.getId(), Lists.newArrayList()).stream())
                        .collect(Collectors.toList());
                List<PreInvoiceDetail> detailList = generatePreInvoiceDetail(itemEntities, ruleId);

                Map<Long, List<PreInvoiceDetail>> map = detailList.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));
                preInvoiceList.addAll(preInvoiceValueList.stream()
                        .map(e -> generatePreInvoice(e, map, backUpDrawer)).collect(Collectors.toList()));
            });

            // Newest invoice id first; the caller later reorders by batch, so this order only
            // holds among invoices of one batch if that sort keeps ties stable.
            preInvoiceList.sort(new Comparator<PreInvoiceInfoPolling>() {
                @Override
                public int compare(PreInvoiceInfoPolling o1, PreInvoiceInfoPolling o2) {
                    return o2.getPreInvoiceInfo().getId().compareTo(o1.getPreInvoiceInfo().getId());
                }
            });
        }

        //查询特殊票种（建筑服务至不动产租赁）的特殊信息
        List<PreInvoicePolling> specialPreInvoiceInfoList = preInvoiceList.stream().map(PreInvoiceInfoPolling::getPreInvoiceInfo)
                .filter(r -> StringUtils.isNotBlank(r.getSpecialInvoiceFlag())
                        && NumberUtils.isCreatable(r.getSpecialInvoiceFlag())
                        && Integer.valueOf(r.getSpecialInvoiceFlag()) >= Integer.parseInt(TaxWareInvoiceStyleType.BUILDING.getSpecialInvoiceFlag().getValue())
                        && Integer.parseInt(r.getSpecialInvoiceFlag()) <= Integer.parseInt(TaxWareInvoiceStyleType.PROPERTY_RENT.getSpecialInvoiceFlag().getValue()))
                .collect(Collectors.toList());

        if(CollectionUtils.isNotEmpty(specialPreInvoiceInfoList)){
            List<Invoice> ultramanInvoiceList = ultramanInvoiceDataService.queryInvoiceByIds(specialPreInvoiceInfoList.stream()
                    .map(r -> String.valueOf(r.getId())).collect(Collectors.toList()));

            // Invoices with no matching record in the external store end up with null special
            // additions rather than an error.
            Map<String, Invoice> invoiceMap = Optional.of(ultramanInvoiceList).map(r -> r.stream()
                    .collect(Collectors.toMap(Invoice::getInvoiceId, v -> v))).orElse(Maps.newHashMap());
            specialPreInvoiceInfoList.forEach(r ->
            r.setSpecialAdditions(Optional.ofNullable(invoiceMap.get(String.valueOf(r.getId())))
                    .map(Invoice::getSpecialAdditionContent).orElse(null)));
        }


        return preInvoiceList;
    }

    /**
     * generatePreInvoiceDetail：生成商品明细
     *
     * @param itemList : 预制发票商品明细列表
     * @param ruleId : 规则id
     * @return java.util.List<PreInvoiceDetail>
     */
    protected List<PreInvoiceDetail> generatePreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> itemList, Long ruleId) {

        List<PreInvoiceDetail> detailList = Lists.newArrayList();
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleId);
        itemList.forEach(e -> {
            PreInvoiceDetail detail = JSON.parseObject(JSON.toJSONString(e), PreInvoiceDetail.class);

            // 数量为空或为0时不设置单价
            if (Objects.isNull(detail.getQuantity()) || BigDecimal.ZERO.compareTo(detail.getQuantity()) == 0) {
                detail.setUnitPriceStr("");
            } else {
                String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(detail.getUnitPrice());
                // 按规则配置的单价精度处理
                if (invoiceSplitRuleDTO != null && invoiceSplitRuleDTO.getPriceScale() != null && invoiceSplitRuleDTO.getPriceScale() > 0) {
                    unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
                }
                detail.setUnitPriceStr(unitpriceStr);
            }
            detailList.add(detail);

            // 增加折扣行
            if (null != detail.getDiscountWithoutTax() && detail.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                PreInvoiceDetail discountDetail = new PreInvoiceDetail();
                discountDetail.setPreInvoiceId(detail.getPreInvoiceId());
                discountDetail.setAmountWithoutTax(detail.getDiscountWithoutTax().multiply(new BigDecimal(-1)));
                discountDetail.setTaxRate(detail.getTaxRate());
                discountDetail.setTaxAmount(detail.getDiscountTax().multiply(new BigDecimal(-1)));
                // Deduction is set to zero so the discount line adds nothing to the deduction
                // total that generatePreInvoice sums into the remark.
                discountDetail.setDeduction(BigDecimal.ZERO);
                discountDetail.setTaxPre(detail.getTaxPre());
                discountDetail.setZeroTax(detail.getZeroTax());
                discountDetail.setTaxPreCon(detail.getTaxPreCon());
                // 商品名称
                discountDetail.setCargoName(detail.getCargoName());
                detailList.add(discountDetail);
            }
        });

        return detailList;
    }

    /**
     * generatePreInvoice：生成预制发票
     *
     * @param preEntity : 预制发票实体
     * @param map : 预制发票id与商品明细的映射
     * @param backUpDrawer : 备用开票人
     * @return PreInvoiceInfoPolling
     */
    protected PreInvoiceInfoPolling generatePreInvoice(InvSellerPreInvoiceEntity preEntity, Map<Long, List<PreInvoiceDetail>> map, String backUpDrawer) {
        // Builds one polling entry: the invoice header copied from the entity by a JSON round
        // trip, its details taken from the map by invoice id, plus vehicle info, remark, drawer
        // and type-specific adjustments. Fields are then overwritten on the copied header.
        PreInvoiceInfoPolling preInvoice = new PreInvoiceInfoPolling();
        PreInvoicePolling preInvoicePolling = JSON.parseObject(JSON.toJSONString(preEntity), PreInvoicePolling.class);

        preInvoice.setPreInvoiceInfo(preInvoicePolling);
        List<PreInvoiceDetail> details = map.getOrDefault(preInvoicePolling.getId(), Lists.newArrayList());
        preInvoice.setPreInvoiceDetails(details);
        // 如果是机动车则需要将机动车的信息拼接到发票对象当中
        if (StringUtils.equals(preEntity.getInvoiceType(), InvoiceType.VEHICLE.value())) {
            preInvoice.setPreInvoiceVehicleInfo(issueRequestConverter.convertFromVehicleEntity(preInvoiceDataService.queryByPrimaryId(
                    preEntity.getId(),
                    preEntity.getSellerGroupId())));
        }

        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        if(SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(preEntity.getSpecialInvoiceFlag()))){
            Invoice invoice = ultramanInvoiceDataService.queryInvoiceById(String.valueOf(preEntity.getId()));
            specialAdditionContent.addAll(Optional.ofNullable(invoice).map(Invoice::getSpecialAdditionContent).orElse(Lists.newArrayList()));
        }

        //设置发票差额征税金额,直接在备注的前面增加
        BigDecimal totalDeduction = details.stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);
        if(totalDeduction.compareTo(BigDecimal.ZERO) > 0){
            preInvoicePolling.setRemark("差额征税：" + totalDeduction + " " + StringUtils.defaultString(preInvoicePolling.getRemark()));
        }

        //若开票人为空则设置为配置的开票人 全电则不传
        if (StringUtils.isBlank(preInvoicePolling.getInvoicerName()) &&
                !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoicePolling.getTaxInvoiceSource())) {
            preInvoicePolling.setInvoicerName(backUpDrawer);
        }

        // The entity's sale-list flag is converted explicitly, and the special flag is turned into
        // its string form, replacing what the JSON copy produced for these fields.
        preInvoicePolling.setSaleListFileFlag(org.apache.commons.lang3.math.NumberUtils.createInteger(preEntity.getSaleListFileFlag()));
        preInvoicePolling.setSpecialInvoiceFlag(String.valueOf(preEntity.getSpecialInvoiceFlag()));

        // 设置税率和税额字符串
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoicePolling, details);
        // SZ、CZ票种清空收款人和复核人
        if (StringUtils.equalsAny(preInvoicePolling.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
            preInvoicePolling.setCashierName("");
            preInvoicePolling.setCheckerName("");
        }

        return preInvoice;
    }

    /**
     * 作废预制发票
     */
    private int updatePreInvoice(Long batchNo, Long sellerGroupId) {
        // 待处理保留原有更新全部记录逻辑
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());

        // Only invoices still pending are abandoned in this step; other open statuses are left
        // untouched and so are not counted.
        int pendingCount = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity,
                criteria -> criteria.andBatchNoEqualTo(batchNo).andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()), sellerGroupId);

        // 全红、蓝票已红冲
        List<Integer> statusList = Lists.newArrayList();
        statusList.add(InvoiceHCFlag.ALREADY_ALL_HC.value());
        statusList.add(InvoiceHCFlag.HC_INVOICE.value());

        // 整单已完成只允许作废全红、已红冲
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity2 = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity2.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
        // Invoiced rows are abandoned only when fully reversed or already red-flushed, so a live
        // issued invoice is never changed here.
        int hcCount = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity2,
                criteria -> criteria.andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatusEnum.INVOICED.getValue()).andRedFlagIn(statusList), sellerGroupId);

        return pendingCount + hcCount;
    }

    /**
     * queryDeletedPreInvoiceIdByBatchNo：查询需删除的预制发票id
     *
     * @param batchNo : 预制发票批次号
     * @param sellerGroupId : 商户pid
     * @return java.util.List<Long>
     */
    private List<Long> queryDeletedPreInvoiceIdByBatchNo(Long batchNo, Long sellerGroupId){

        return preInvoiceDataService.queryFieldsByCondition(criteria ->
                criteria.andBatchNoEqualTo(batchNo).andStatusEqualTo(PreInvoiceStatusEnum.DELETE.getValue()).andSpecialInvoiceFlagIn(
                        Arrays.asList(Integer.valueOf(SpecialInvoiceFlagEnum.BUILDING.getValue()), Integer.valueOf(SpecialInvoiceFlagEnum.CARGO_TRANSPORT.getValue()),
                                Integer.valueOf(SpecialInvoiceFlagEnum.PROPERTY_SALE.getValue()), Integer.valueOf(SpecialInvoiceFlagEnum.PROPERTY_RENT.getValue()))
                ), Lists.newArrayList("id"), InvSellerPreInvoiceEntity::getId, sellerGroupId);

    }

    /**
     * 删除预制发票
     */
    @Override
    public long delPreInvoice(Long batchNo) {
        // Without a bound user the group id is null and is passed on as is to the data service.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        // 查询该批次除作废/删除状态的发票
        long count = preInvoiceDataService.countByCondition(
                criteria -> criteria.andBatchNoEqualTo(batchNo).andStatusNotIn(Lists.newArrayList(
                        PreInvoiceStatusEnum.ABANDONED.getValue(),
                        PreInvoiceStatusEnum.DELETE.getValue())),
                sellerGroupId);

        // Any row in another status, such as one being issued or invoiced without a red flag,
        // makes the numbers differ; e.g. a count of 5 with 3 pending and 1 reversed gives 4
        // updated rows and the request is rejected. The updates have already run when this
        // exception is thrown.
        if (updatePreInvoice(batchNo, sellerGroupId) != count) {
            throw new RuntimeException("批次号" + batchNo + "正在执行其它操作,请稍后再试.");
        }

        return count;
    }

    /**
     * 删除预制发票
     */
    @Override
    public long delPreInvoiceNew(Long batchNo) {
        // Same check as delPreInvoice, except that rows in the deleted status are included in the
        // count and in the update.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        // 查询该批次除作废状态的发票
        long count = preInvoiceDataService.countByCondition(
                criteria -> criteria.andBatchNoEqualTo(batchNo).andStatusNotIn(Lists.newArrayList(
                        PreInvoiceStatusEnum.ABANDONED.getValue()
                        )),
                sellerGroupId);

        // The update runs before the comparison, so a mismatch is raised only after rows have been
        // written.
        int updateCount = updatePreInvoiceNew(batchNo, sellerGroupId);

        if (updateCount != count) {
            throw new RuntimeException("批次号" + batchNo + "正在执行其它操作,请稍后再试.");
        }

        return count;
    }

    /**
     * 作废预制发票
     */
    private int updatePreInvoiceNew(Long batchNo, Long sellerGroupId) {
        // 待处理保留原有更新全部记录逻辑
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());

        int pendingAndPreviewCount = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity,
                criteria -> criteria.andBatchNoEqualTo(batchNo)
                        .andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.DELETE.getValue())),
                sellerGroupId
        );

        // 全红、蓝票已红冲
        List<Integer> statusList = Lists.newArrayList();
        statusList.add(InvoiceHCFlag.ALREADY_ALL_HC.value());
        statusList.add(InvoiceHCFlag.HC_INVOICE.value());

        // 整单已完成只允许作废全红、已红冲
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity2 = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity2.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
        int hcCount = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity2,
                criteria -> criteria.andBatchNoEqualTo(batchNo)
                        .andStatusEqualTo(PreInvoiceStatusEnum.INVOICED.getValue()).andRedFlagIn(statusList), sellerGroupId);

        return pendingAndPreviewCount + hcCount;
    }


    @Override
    public long delUltramanInvoice(Long batchNo) {

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        // Only deleted special-ticket invoices of this batch and group are targeted; their
        // external records are keyed by the pre-invoice id as a string.
        List<Long> preInvoiceIdList = queryDeletedPreInvoiceIdByBatchNo(batchNo, sellerGroupId);

        if(CollectionUtils.isNotEmpty(preInvoiceIdList)){
            ultramanInvoiceDataService.deleteInvoiceByIds(preInvoiceIdList.stream().map(String::valueOf).collect(Collectors.toList()));
        }

        // Returns the number of ids found, which is zero when nothing matched and no delete call
        // is made.
        return preInvoiceIdList.size();
    }


}
