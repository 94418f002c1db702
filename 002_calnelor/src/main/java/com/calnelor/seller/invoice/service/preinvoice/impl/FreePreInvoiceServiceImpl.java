/*
 * Releases a pre-invoice so it can be invoiced again. The old record is marked abandoned, or
 * marked invoiced and fully red-flushed when a blue one is reissued after a red flush, and a fresh
 * pending copy is inserted under a new id. The protected freePreInvoice drives the flow, and
 * freePreInvoice2, freeBluePreInvoiceHC and the public freePreInvoice all call into it. It updates
 * the old row, re-reads it, sends a modify message, builds the copy in intiPreInvoice, inserts it,
 * sends a release message, writes a business log and then calls addRelation, which must copy items
 * first because their old-to-new id map re-points both detail tables. The HC_FREE_RED free type
 * negates the amounts on the header, the items and both detail tables, and a separate method
 * abandons the blue pre-invoice linked to a red one when the red-flush invoice is abandoned.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.FreePreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceFreeType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.common.SellerOpenApiLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.FreePreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FreePreInvoiceServiceImpl implements FreePreInvoiceService {

    private static final Logger logger = LoggerFactory.getLogger(FreePreInvoiceServiceImpl.class);

    @Autowired
    private InvSellerPreInvoiceItemDaoExt preInvoiceItemDaoExt;

    @Autowired
    private InvSellerPreInvoiceDao preInvoiceDao;
    /**
     * Stores links between a red pre-invoice, the blue copy issued for it and the blue one that
     * copy came from; rows are written by freeBluePreInvoiceHC.
     */
    @Autowired
    private InvSellerRedMapBlueDao redMapBlueDao;

    @Autowired
    private InvSellerInvoiceVoidBillDao voidBillDao;

    /**
     * Source of every new primary key created here: pre-invoices, items, detail rows and red-blue
     * link rows.
     */
    @Autowired
    private IDGenerator idGenerator;

    /**
     * Supplies the remark length limit for a rule and invoice type, used when a red-flush remark
     * is prefixed.
     */
    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    @Autowired
    private SellerOpenApiLogService openApiLogService;

    @Autowired
    private InvSellerOperationDao invSellerOperationDao;

    @Autowired
    private MessageBusHelper messageBusHelper;

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private BusinessLogService businessLogService;

    @Autowired
    private PreInvoiceOperationDataService preInvoiceOperationDataService;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Holds the current user; only its group id is read, to scope the invoice lookup in
     * freePreInvoice2.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @Autowired
    private UltramanInvoiceDataService ultramanInvoiceDataService;

    @Autowired
    private PreInvoiceConverter preInvoiceConverter;

    /**
     * Handles an abandoned red-flush invoice: the red pre-invoice id stored on the invoice finds
     * the red-to-blue link row, and the linked blue pre-invoice is set to ABANDONED with its lock
     * cleared. Invoices of any other color are only logged, and when no link row is found nothing
     * changes.
     */
    @Override
    public void deleteBluePreInvoiceAfterAbandonHCInvoice(InvSellerInvoiceEntity hcInvoice) {
        if (!InvoiceColor.HC.value().equals(hcInvoice.getInvoiceColor())) {
            logger.warn("发票[{},{}]非红冲票", hcInvoice.getInvoiceCode(), hcInvoice.getInvoiceNo());
            return;
        }
        Long redPreInvoiceId = hcInvoice.getPreInvoiceId();
        logger.info("删除红票:{}对应的蓝字预制发票", redPreInvoiceId);

        InvSellerRedMapBlueEntity entity = preInvoiceOperationDataService.queryByRedPreId(redPreInvoiceId, hcInvoice.getSellerGroupId());

        if (entity != null) {
            // Carries only the lock flag and status; the row is chosen by the linked blue id and
            // the link row's own seller group passed to updateById.
            InvSellerPreInvoiceEntity pre = new InvSellerPreInvoiceEntity();
            pre.setLockFlag(PreInvoiceLockFlag.NONE.value());
            pre.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
            preInvoiceDataService.updateById(pre, entity.getBluePreId(), entity.getSellerGroupId());
        }

    }

    @Override
    @Transactional
    public Long freePreInvoice(Long preInvoiceId, PreInvoiceFreeType freeType, InvSellerOperationEntity operation) {
        if (freeType == PreInvoiceFreeType.HC_FREE_RED) {
            throw new IllegalArgumentException("红冲生成红字预制发票请调用freePreInvoiceHC");
        }
        return freePreInvoice(preInvoiceId, freeType, "",
                String.valueOf(operation.getSerialNo()),
                Optional.ofNullable(operation.getOperationName()).orElse("系统"),
                operation.getSellerGroupId());
    }

    /**
     * Releases the pre-invoice behind an issued invoice when the matching operation asks for it.
     * The invoice is looked up in the current user's group, or with a null group when no user is
     * held. The operation is matched on the invoice id as business id plus the request serial
     * number, and only the first match is used. Only a RELEASE release type frees anything, always
     * as ABANDON_FREE_INVOICE. A missing invoice or operation, or any other release type, returns
     * null with no changes.
     */
    @Override
    @Transactional
    public Long freePreInvoice2(FreePreInvoiceRequest request) {
        InvSellerInvoiceEntity entity = sellerInvoiceDataService.queryInvoiceById(request.getInvoiceId(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (Objects.isNull(entity)) {
            logger.error("freePreInvoice2 invoice is null :{}", JsonUtils.writeObjectToJson(request));
            return null;
        }
        InvSellerOperationExample operationExample = new InvSellerOperationExample();
        operationExample.createCriteria().andBusinessIdEqualTo(request.getInvoiceId()).andSerialNoEqualTo(request.getSerialNo());
        List<InvSellerOperationEntity> operations = invSellerOperationDao.selectByExampleWithBLOBs(operationExample);
        if (CollectionUtils.isEmpty(operations)) {
            logger.error("freePreInvoice2 operations is empty :{}", JsonUtils.writeObjectToJson(request));
            return null;
        }
        InvSellerOperationEntity operation = operations.get(0);
        PreInvoiceReleaseType releaseType = PreInvoiceReleaseType.fromValue(operation.getReleaseType());
        if (releaseType == PreInvoiceReleaseType.RELEASE) {
            return freePreInvoice(entity.getPreInvoiceId(), PreInvoiceFreeType.ABANDON_FREE_INVOICE, "",
                    String.valueOf(operation.getSerialNo()),
                    Optional.ofNullable(operation.getOperationName()).orElse("系统"),
                    operation.getSellerGroupId());
        }
        return null;
    }

    /**
     * Reissues a blue pre-invoice after a red flush: the old blue one is marked invoiced and fully
     * red-flushed, a pending copy is made, and a link row ties the red pre-invoice to the new copy
     * and to the original blue id. Both ids must be non-null or IllegalArgumentException is thrown
     * before anything is written. Empty serial and notification numbers are passed, so the open
     * API update never runs on this path.
     */
    @Override
    public Long freeBluePreInvoiceHC(Long bluePreInvoiceId, Long redPreInvoiceId,Long sellerGroupId,String operationName) {
        if (bluePreInvoiceId != null && redPreInvoiceId != null) {
            Long newBluePreInvoiceId = freePreInvoice(bluePreInvoiceId, PreInvoiceFreeType.HC_FREE_BLUE, "","", Optional.ofNullable(operationName).orElse("系统"), sellerGroupId);
            // Records which new blue copy was issued for this red pre-invoice, next to the blue id
            // it was copied from.
            InvSellerRedMapBlueEntity mapBlueEntity = new InvSellerRedMapBlueEntity();
            mapBlueEntity.setId(idGenerator.nextId());
            mapBlueEntity.setBluePreId(newBluePreInvoiceId);
            mapBlueEntity.setRedPreId(redPreInvoiceId);
            mapBlueEntity.setSellerGroupId(sellerGroupId);
            mapBlueEntity.setOriginBluePreId(bluePreInvoiceId);
            mapBlueEntity.setUpdateTime(new Date());
            mapBlueEntity.setCreateTime(new Date());
            redMapBlueDao.insertSelective(mapBlueEntity);
            return newBluePreInvoiceId;
        } else {
            throw new IllegalArgumentException("释放的预制发票id为空");
        }
    }

    /**
     * Copies every relation of the old pre-invoice onto the new one, whose id must already be set.
     * Items must go first: the old-to-new item id map that copyPreInvoiceItem returns is the only
     * link the bill-detail and original-sales-detail copies have to the new items.
     */
    @Override
    public void addRelation(Long oldPreInvoiceId, InvSellerPreInvoiceEntity newPreInvoice, PreInvoiceFreeType freeType,
                            Long sellerGroupId) {
        //解除预制发票和明细关系
        Map<Long, Long> relationMap = copyPreInvoiceItem(oldPreInvoiceId, newPreInvoice, freeType, sellerGroupId);
        Long newPreInvoiceId = newPreInvoice.getId();
        //解除预制发票和开票明细关系
        copyPreBillDetail(relationMap, oldPreInvoiceId, newPreInvoiceId, freeType, sellerGroupId);
        //解除预制发票和原始开票明细关系
        copyOriginalSalesDetail(relationMap, oldPreInvoiceId, newPreInvoiceId, freeType, sellerGroupId);
    }

    /**
     * Does the actual release; every free type passes through here. The steps run in this order:
     * update the old row's status, re-read it, build the new record from it, optionally update the
     * open API log, insert it, carry over vehicle data, send the release message, log, and then
     * copy items and details. Returns the id that intiPreInvoice gave the new record.
     */
    protected Long freePreInvoice(Long preInvoiceId, PreInvoiceFreeType freeType, String redNotificationNo,
                                  String openApiSerialNo, String operationName, Long sellerGroupId) {
        logger.info("freePreInvoice freeType {} preInvoiceId {}", freeType.name(), preInvoiceId);
        InvSellerPreInvoiceEntity record = new InvSellerPreInvoiceEntity();
        //重排
        if (freeType != PreInvoiceFreeType.HC_FREE_BLUE) {
            record.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
            record.setId(preInvoiceId);
            preInvoiceDataService.updateById(record, preInvoiceId, sellerGroupId);
        }
        //红冲
        else {
            record.setStatus(PreInvoiceStatusEnum.INVOICED.getValue());
            record.setRedFlag(InvoiceHCFlag.ALREADY_ALL_HC.value());
            record.setId(preInvoiceId);
            preInvoiceDataService.updateById(record, preInvoiceId, sellerGroupId);
        }
        /*
         * 预制发票状态修改
         *      |_>协同消息
         */
        InvSellerPreInvoiceEntity preInvoice = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
        messageBusHelper.collaborationPreInvoice(Collections.singletonList(preInvoice),
                CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);

        InvSellerPreInvoiceEntity nPreInvoice = new InvSellerPreInvoiceEntity();
        // The copy starts from every property of the re-read old record, including its id, which
        // intiPreInvoice replaces.
        BeanUtils.copyProperties(preInvoice, nPreInvoice);
        //生成新的预制发票
        intiPreInvoice(preInvoice, nPreInvoice, freeType, redNotificationNo, operationName);
        //调用openapi接口
        if (StringUtils.isNotBlank(openApiSerialNo) && freeType == PreInvoiceFreeType.ABANDON_FREE_INVOICE) {
            try {
                openApiLogService.updatePreInvoice(openApiSerialNo, nPreInvoice);
            } catch (Exception e) {
                logger.error("调用open api作废接口释放预制发票，修改信息失败", e);
            }
        }
        // Inserted before the vehicle data and the relations are re-pointed to its id.
        preInvoiceDao.insertSelective(nPreInvoice);
        // Vehicle invoices have an extra record keyed by pre-invoice id; it is fetched with the
        // old id and saved again with the new id.
        if (StringUtils.equals(InvoiceType.VEHICLE.value(), nPreInvoice.getInvoiceType())) {
            //查询机动车特殊信息
            InvSellerPreInvoiceVehicleInfoEntity vehicleInfo = preInvoiceDataService.queryByPrimaryId(preInvoice.getId(), preInvoice.getSellerGroupId());
            if (null != vehicleInfo) {
                vehicleInfo.setPreInvoiceId(nPreInvoice.getId());
                preInvoiceDataService.savePreVehicleInfoEntity(vehicleInfo);
            }
        }
        // This second message announces the new pending copy; the first one announced the old
        // record's status change.
        messageBusHelper.collaborationPreInvoice(Collections.singletonList(nPreInvoice),
                CooperationMsgActionEnum.PRE_INVOICE_RELEASE_ACTION, null);
        //业务日志
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(0L);
        userInfo.setUserName(StringUtils.isBlank(operationName) ? "系统" : operationName);
        userInfo.setGroupId(nPreInvoice.getSellerGroupId());
        InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(nPreInvoice.getId(),
                LogBusinessType.PRE_INVOICE, BusinessOperationInfo.CREATE_PREINVOICE,
                "【" + DateTools.getTimeStr() + "】时间，生成预制发票!", "", userInfo);
        businessLogService.batchSaveLog(Lists.newArrayList(entity));

        Long newPreInvoiceId = nPreInvoice.getId();
        // Uses the group stored on the re-read old record, not the sellerGroupId argument.
        addRelation(preInvoiceId, nPreInvoice, freeType, preInvoice.getSellerGroupId());
        return newPreInvoiceId;
    }

    /**
     * Re-points the old pre-invoice's bill-detail links to the new pre-invoice. The queried
     * entities are changed in place: each gets a new id, the new pre-invoice id and the new item
     * id from relationMap, which is null when its old item id is not in the map. The list is then
     * batch-inserted, so the old rows are only read, never updated. For HC_FREE_RED the twelve
     * inner and outer prepay and discount amounts are negated, so an outer prepay of 50.00 becomes
     * -50.00. An empty result is logged as an error and nothing is inserted.
     */
    private void copyPreBillDetail(Map<Long, Long> relationMap, Long preInvoiceId, Long newPreInvoiceId, PreInvoiceFreeType freeType, Long sellerGroupId) {
        List<InvSellerPreBillDetailEntity> detailList =
                preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceId(preInvoiceId, sellerGroupId);
        if (CollectionUtils.isEmpty(detailList)) {
            logger.error("preInvoiceId:{} 预制发票和业务单明细关系为空", preInvoiceId);
            return;
        }
        detailList.forEach(detail -> {
            detail.setId(idGenerator.nextId());
            detail.setPreInvoiceId(newPreInvoiceId);
            detail.setPreInvoiceItemId(relationMap.get(detail.getPreInvoiceItemId()));
            if (freeType == PreInvoiceFreeType.HC_FREE_RED) {
                detail.setInnerPrepayAmountWithTax(BigDecimalUtil.negate(detail.getInnerPrepayAmountWithTax()));
                detail.setInnerPrepayAmountWithoutTax(BigDecimalUtil.negate(detail.getInnerPrepayAmountWithoutTax()));
                detail.setInnerPrepayAmountTax(BigDecimalUtil.negate(detail.getInnerPrepayAmountTax()));
                detail.setInnerDiscountWithoutTax(BigDecimalUtil.negate(detail.getInnerDiscountWithoutTax()));
                detail.setInnerDiscountWithTax(BigDecimalUtil.negate(detail.getInnerDiscountWithTax()));
                detail.setInnerDiscountTax(BigDecimalUtil.negate(detail.getInnerDiscountTax()));
                detail.setOutterPrepayAmountWithTax(BigDecimalUtil.negate(detail.getOutterPrepayAmountWithTax()));
                detail.setOutterPrepayAmountWithoutTax(BigDecimalUtil.negate(detail.getOutterPrepayAmountWithoutTax()));
                detail.setOutterPrepayAmountTax(BigDecimalUtil.negate(detail.getOutterPrepayAmountTax()));
                detail.setOutterDiscountWithTax(BigDecimalUtil.negate(detail.getOutterDiscountWithTax()));
                detail.setOutterDiscountWithoutTax(BigDecimalUtil.negate(detail.getOutterDiscountWithoutTax()));
                detail.setOutterDiscountTax(BigDecimalUtil.negate(detail.getOutterDiscountTax()));
            }
        });
        preInvoiceRelationDataService.batchInsertPreBillDetailList(detailList);
    }

    /**
     * Does the same re-pointing for original-sales-detail links, but each row is first
     * property-copied into a new entity, so the queried list is left untouched. The same twelve
     * amounts are negated for HC_FREE_RED, and an empty result is logged and skipped.
     */
    private void copyOriginalSalesDetail(Map<Long, Long> relationMap, Long preInvoiceId, Long newPreInvoiceId, PreInvoiceFreeType freeType, Long sellerGroupId) {
        List<InvSellerPreOriginalSalesDetailEntity> detailList = preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(preInvoiceId, sellerGroupId);
        if (CollectionUtils.isEmpty(detailList)) {
            logger.error("preInvoiceId:{} 预制发票和原始业务单明细关系为空", preInvoiceId);
            return;
        }
        List<InvSellerPreOriginalSalesDetailEntity> entityList = Lists.newArrayList();
        detailList.forEach(detail -> {
            InvSellerPreOriginalSalesDetailEntity entity = new InvSellerPreOriginalSalesDetailEntity();
            BeanUtils.copyProperties(detail, entity);
            entity.setId(idGenerator.nextId());
            entity.setPreInvoiceItemId(relationMap.get(detail.getPreInvoiceItemId()));
            entity.setPreInvoiceId(newPreInvoiceId);
            if (freeType == PreInvoiceFreeType.HC_FREE_RED) {
                entity.setInnerPrepayAmountWithTax(BigDecimalUtil.negate(entity.getInnerPrepayAmountWithTax()));
                entity.setInnerPrepayAmountWithoutTax(BigDecimalUtil.negate(entity.getInnerPrepayAmountWithoutTax()));
                entity.setInnerPrepayAmountTax(BigDecimalUtil.negate(entity.getInnerPrepayAmountTax()));
                entity.setInnerDiscountWithoutTax(BigDecimalUtil.negate(entity.getInnerDiscountWithoutTax()));
                entity.setInnerDiscountWithTax(BigDecimalUtil.negate(entity.getInnerDiscountWithTax()));
                entity.setInnerDiscountTax(BigDecimalUtil.negate(entity.getInnerDiscountTax()));
                entity.setOutterPrepayAmountWithTax(BigDecimalUtil.negate(entity.getOutterPrepayAmountWithTax()));
                entity.setOutterPrepayAmountWithoutTax(BigDecimalUtil.negate(entity.getOutterPrepayAmountWithoutTax()));
                entity.setOutterPrepayAmountTax(BigDecimalUtil.negate(entity.getOutterPrepayAmountTax()));
                entity.setOutterDiscountWithTax(BigDecimalUtil.negate(entity.getOutterDiscountWithTax()));
                entity.setOutterDiscountWithoutTax(BigDecimalUtil.negate(entity.getOutterDiscountWithoutTax()));
                entity.setOutterDiscountTax(BigDecimalUtil.negate(entity.getOutterDiscountTax()));
            }
            entityList.add(entity);
        });
        preInvoiceRelationDataService.batchInsertPreOriginalDetailList(entityList);
    }

    /**
     * Turns the property copy into a new pending pre-invoice. Invoice code, number and paper draw
     * date are blanked, the lock and the processing flag and remark are cleared, and a new id,
     * create time and creator name are set, while origin invoice code and number are kept from the
     * old record. For HC_FREE_RED the remark gets a prefix built from the red notification number
     * and the old invoice code and number, capped at the configured length; every caller in this
     * class passes an empty notification number.
     */
    private void intiPreInvoice(InvSellerPreInvoiceEntity oldPreInvoice, InvSellerPreInvoiceEntity preInvoice,
                                PreInvoiceFreeType freeType, String redNotificationNo, String operationName) {
        //新蓝票预制发票初始化为空
        preInvoice.setOriginInvoiceNo(oldPreInvoice.getOriginInvoiceNo());
        preInvoice.setInvoiceCode("");
        preInvoice.setInvoiceNo("");
        preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
        preInvoice.setPaperDrawDate("");
        preInvoice.setLockFlag(PreInvoiceLockFlag.NONE.value());
        preInvoice.setOriginInvoiceCode(oldPreInvoice.getOriginInvoiceCode());

        preInvoice.setId(idGenerator.nextId());
        preInvoice.setCreateTime(new Date());
        preInvoice.setCreateUserName(operationName);

        //红冲，金额取负，冲红备注
        preInvoice.setProcessFlag("");
        preInvoice.setProcessRemark("");
        if (freeType == PreInvoiceFreeType.HC_FREE_RED) {
            // Header amounts are simply negated; items get the discount-adjusted negation
            // separately in initPreInvoiceItem.
            preInvoice.setTaxAmount(BigDecimalUtil.negate(preInvoice.getTaxAmount()));
            preInvoice.setAmountWithoutTax(BigDecimalUtil.negate(preInvoice.getAmountWithoutTax()));
            preInvoice.setAmountWithTax(BigDecimalUtil.negate(preInvoice.getAmountWithTax()));
            int remarkMaxLength = localConfigMetadataCacheManager.getRemarkMaxLength(preInvoice.getRuleId(), preInvoice.getInvoiceType());
            preInvoice.setRemark(InvoiceRemarkUtil.prependRemark(preInvoice.getRemark(), redNotificationNo, oldPreInvoice.getInvoiceCode(),
                    oldPreInvoice.getInvoiceNo(), remarkMaxLength));
        }
        //作废重排，释放预制发票重置收件人信息
        //查询蓝票
        List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.queryByCondition(criteria3 -> criteria3.andPreInvoiceIdEqualTo(oldPreInvoice.getId()), oldPreInvoice.getSellerGroupId());
        // Recipient details come from a void application on the first invoice issued from the old
        // pre-invoice. With no such invoice, or no matching application, the copied recipient
        // fields stay as they were.
        if (CollectionUtils.isNotEmpty(invSellerInvoiceEntities)) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = invSellerInvoiceEntities.get(0);
            Long id = invSellerInvoiceEntity.getId();
            //申请作废明细
            InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
            InvSellerInvoiceVoidBillExample.Criteria criteria = invoiceVoidBillExample.createCriteria();
            criteria.andSellerInvoiceIdEqualTo(id);
            // Which applications count depends on the free type: successfully audited ones for
            // reissue after abandon, red-flush ones for HC_FREE_BLUE, and audit status 0 for any
            // other type.
            if (freeType == PreInvoiceFreeType.ABANDON_FREE_INVOICE) {
                //作废重排
                criteria.andAuditStatusEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
            } else if (freeType == PreInvoiceFreeType.HC_FREE_BLUE) {
                //红冲
                criteria.andAuditStatusEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
            } else {
                criteria.andAuditStatusEqualTo(0);
            }

            List<InvSellerInvoiceVoidBillEntity> invoiceVoidBillEntities = voidBillDao.selectByExample(invoiceVoidBillExample);
            if (CollectionUtils.isNotEmpty(invoiceVoidBillEntities)) {
                // Only the first matching application is used.
                InvSellerInvoiceVoidBillEntity voidBillEntity = invoiceVoidBillEntities.get(0);
                String sendAddress = voidBillEntity.getSendAddress();
                String sendCity = voidBillEntity.getSendCity();
                String receiverName = voidBillEntity.getReceiverName();
                String receiverTel = voidBillEntity.getReceiverTel();
                String receiverUnit = voidBillEntity.getReceiverUnit();
                String postCode = voidBillEntity.getPostCode();
                String replaceUser = voidBillEntity.getReplaceUser();
                String replaceUserTel = voidBillEntity.getReplaceUserTel();
                String receiverAddress = voidBillEntity.getReceiverAddress();

                // Fields map as written: receiver name, phone, post code and unit go to the
                // addressee fields, send city to addressee city, receiver address to direction,
                // send address to addressee province, and the replace user and phone to ext20 and
                // ext21.
                preInvoice.setAddressee(receiverName);
                preInvoice.setAddresseeTel(receiverTel);
                preInvoice.setAddresseePost(postCode);
                preInvoice.setAddresseeCity(sendCity);
                preInvoice.setDirection(receiverAddress);
                preInvoice.setAddresseeProvince(sendAddress);
                preInvoice.setAddresseeComp(receiverUnit);
                preInvoice.setExt20(replaceUser);
                preInvoice.setExt21(replaceUserTel);
            }
        }

    }

    /**
     * Copies every item of the old pre-invoice to the new one and returns the old-to-new item id
     * map used by the detail copies. With no items the map is empty and nothing is inserted. Each
     * copy gets a new id and the new pre-invoice id and, for HC_FREE_RED, negated amounts; all
     * copies go in one batch insert. When the new record's special flag calls for it, the special
     * invoice information is duplicated too, with its item references remapped.
     */
    private Map<Long, Long> copyPreInvoiceItem(Long preInvoiceId, InvSellerPreInvoiceEntity newPreInvoice, PreInvoiceFreeType freeType, Long sellerGroupId) {
        Long nPreInvoiceId = newPreInvoice.getId();
        Map<Long, Long> relationMap = Maps.newHashMap();
        List<InvSellerPreInvoiceItemEntity> itemList = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceId, sellerGroupId);
        // Holds the same mapping as relationMap but as strings, to match the string form of the
        // sourceItemId entries in the special content.
        Map<String, String> oldItemIdToNewItemIdMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(itemList)) {
            List<InvSellerPreInvoiceItemExt> nItemList = Lists.newArrayList();
            // An AtomicInteger lets the lambda advance this counter. It numbers items that lack a
            // row number, starting at 1 and moving on only when used: old rows numbered 5, null, 0
            // become 5, 1, 2.
            AtomicInteger rowNum = new AtomicInteger(1);
            itemList.forEach(item -> {
                InvSellerPreInvoiceItemExt nItem = new InvSellerPreInvoiceItemExt();
                BeanUtils.copyProperties(item, nItem);
                nItem.setId(idGenerator.nextId());
                nItem.setPreInvoiceId(nPreInvoiceId);
                relationMap.put(item.getId(), nItem.getId());
                // Negation is applied to the copy only; the queried item entity keeps its values.
                if (freeType == PreInvoiceFreeType.HC_FREE_RED) {
                    initPreInvoiceItem(nItem);
                }
                if (Objects.isNull(nItem.getRowNum()) || nItem.getRowNum() == 0) {
                    nItem.setRowNum(rowNum.get());
                    rowNum.getAndIncrement();
                }
                nItemList.add(nItem);
                oldItemIdToNewItemIdMap.put(String.valueOf(item.getId()), String.valueOf(nItem.getId()));
            });
            // The batch insert runs before the special information is copied, so the new item ids
            // it refers to already exist.
            preInvoiceItemDaoExt.batchInsertPreInvoiceItems(BatchParameter.wrap(nItemList));

            // Special information is fetched by the old pre-invoice id as a string, and a copy is
            // built for the new id. Each special addition entry gets its sourceItemId replaced, so
            // "101" becomes the id generated for item 101. An entry with a missing or unknown
            // sourceItemId is left as is, because the lookup then yields a blank string.
            if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(newPreInvoice.getSpecialInvoiceFlag()))) {
                //历史最近的一个预制发票的特殊发票信息
                Invoice ultramanInvoice = ultramanInvoiceDataService.queryInvoiceById(String.valueOf(preInvoiceId));
                logger.info("preInvoiceId nPreInvoiceId 特殊发票信息 {} {} {}", preInvoiceId, nPreInvoiceId, JsonUtils.writeObjectToJson(ultramanInvoice));
                if (null != ultramanInvoice) {
                    //注入一份新的相同特殊发票信息
                    Invoice newInvoice = preInvoiceConverter.copyForNewPreInvoice(ultramanInvoice, nPreInvoiceId);
                    //回调处理新的明细id对应信息
                    List<Map<String, Object>> newSpecialAdditionContent = ultramanInvoice.getSpecialAdditionContent().stream().map(r -> {
                        // Each entry is copied into a new map, so the fetched invoice's content is
                        // not modified.
                        Map<String, Object> map = Maps.newHashMap(r);
                        String sourceItemIdStr = String.valueOf(map.getOrDefault("sourceItemId", ""));
                        //替换新的id
                        String newItemId = oldItemIdToNewItemIdMap.getOrDefault(sourceItemIdStr, "");
                        if (StringUtils.isNotBlank(newItemId)) {
                            map.put("sourceItemId", newItemId);
                        }
                        return map;
                    }).collect(Collectors.toList());
                    newInvoice.setSpecialAdditionContent(newSpecialAdditionContent);
                    ultramanInvoiceDataService.insertInvoice(newInvoice);
                }
            }
        }
        return relationMap;
    }

    /**
     * Turns a blue item into its red counterpart with the discount folded in. Each amount becomes
     * minus (amount minus its discount): 100 without tax with a discount of 10 gives -90, and tax
     * 13 with a discount tax of 1.3 gives -11.7. The deduction is negated as is. The discounts are
     * then zeroed, since they are already inside the amounts, and a null discount without tax
     * counts as zero.
     */
    private void initPreInvoiceItem(InvSellerPreInvoiceItemEntity item) {
        //明细金额取负， 数量
        //不含税金额=（不含税金额-折扣金额）*-1
        BigDecimal discountWithoutTax = BigDecimalUtil.nullToZero(item.getDiscountWithoutTax());
        item.setAmountWithoutTax(BigDecimalUtil.subtract(item.getAmountWithoutTax(), discountWithoutTax).negate());
        //税金=（税金-折扣税金）*-1
        item.setTaxAmount(BigDecimalUtil.subtract(item.getTaxAmount(), item.getDiscountTax()).negate());

        //含税金额 = （含税金额-折扣含税金额）*-1
        item.setAmountWithTax(BigDecimalUtil.subtract(item.getAmountWithTax(), item.getDiscountWithTax()).negate());
        item.setDeduction(BigDecimalUtil.negate(item.getDeduction()));

        //如为折扣票。数量需转换 : 明细行金额/单价
        if (discountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal quantity = item.getAmountWithoutTax().divide(item.getUnitPrice(), 6, RoundingMode.HALF_UP);
            item.setQuantity(quantity);
        }
        item.setDiscountRate(BigDecimal.ZERO);
        item.setDiscountTax(BigDecimal.ZERO);
        item.setDiscountWithTax(BigDecimal.ZERO);
        item.setDiscountWithoutTax(BigDecimal.ZERO);
    }
}
