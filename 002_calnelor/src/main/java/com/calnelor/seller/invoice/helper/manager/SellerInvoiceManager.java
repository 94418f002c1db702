/*
 * Turns the invoices returned by an issuing call into stored seller invoice rows, and also builds
 * those rows back into display models. saveInvoiceInfoForBatch drives the write path inside one
 * transaction. For each returned invoice it resolves the pre-invoice by its pid, maps the header
 * with getSellerInvoiceFromTaxwareInvoice and the lines with
 * getSellerInvoiceItemsFromTaxwareInvoice, and writes one business log row. It collects items,
 * vehicle rows and ext rows in lists, marks earlier DRAW-origin rows as deleted, then
 * batch-inserts everything. fillSellerInvoiceInfo goes the other way, with
 * querySpecialAdditionContent and fillSpecialAdditionalContent attaching per-line special-invoice
 * fields kept in the ultraman store. The remaining public methods are separate helpers for
 * red-flag updates, a batch split-rule precheck and lookups.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillInfoQueryResponse;
import com.calnelor.phoenix.bill.client.model.BillQueryItemResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillItem;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceAssociateStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.constant.enums.PrintContentFlag;
import com.calnelor.seller.invoice.constant.enums.PurchaserTypeEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.constant.enums.SplitType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.enums.VirtualFlag;
import com.calnelor.seller.invoice.constant.enums.ZeroTaxs;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.helper.InvoiceInfoHelper;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceVehicleInfoDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Holds no per-call state beyond its injected collaborators and the configured tolerance, so one
 * instance serves all callers; most data-service calls take a seller group id to scope reads and
 * writes.
 */
@Service
public class SellerInvoiceManager {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceManager.class);

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    @Autowired
    private InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;

    @Autowired
    private InvSellerInvoiceVehicleInfoDaoExt invSellerInvoiceVehicleInfoDaoExt;

    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    private InvSellerMakeOutRequestDao makeOutRequestDao;

    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    /**
     * Source of every primary key assigned here: invoice headers, each invoice item, and the extra
     * item row added for vehicle invoices.
     */
    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;

    @Autowired
    private InvSellerSplitRequestLogDao invSellerSplitRequestLogDao;

    /**
     * Supplies the red-remark length limit used during saving and the split rule whose price scale
     * shapes unit-price strings for display.
     */
    @Autowired
    LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    @Autowired
    private InvoiceMapper invoiceMapper;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private BusinessLogService businessLogService;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    /**
     * Read only by the split-rule precheck, which takes the seller group from the current user, or
     * null when no user is bound.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @Autowired
    private IssueRequestConverter issueRequestConverter;

    /**
     * Decides whether tax-included unit prices are copied from the pre-invoice or recalculated,
     * and which voucher URLs count as PDF links.
     */
    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * Store for special-invoice extra content; written by saveInvoiceInfoForBatch and read back by
     * querySpecialAdditionContent with the same source codes.
     */
    @Autowired
    private UltramanInvoiceDataService ultramanInvoiceDataService;

    /**
     * Same suffix that saveInvoiceInfoForBatch appends to the code and number of superseded
     * DRAW-origin rows.
     */
    private static final String drawInvAfter = "-D";

    /**
     * 差额一分钱以内的提出给过去
     */
    @Value("${delete.pre.invoice.by.batchno.one.cent.tolerance:0.1}")
    private BigDecimal oneCentTolerance;

    /**
     * Updates records one at a time by id inside the given group; the caller's entities are
     * changed in place, and an empty list does nothing.
     */
    public void updateByPrimaryKeySelectiveForBatch(List<InvSellerInvoiceEntity> records, Long sellerGroupId) {
        records.forEach(record -> {
            // The group id is cleared on the entity so the group passed in, not the record's own
            // value, is what scopes the update.
            record.setSellerGroupId(null);
            sellerInvoiceDataService.updateById(record, record.getId(), sellerGroupId);
        });
    }

    /**
     * All writes below, including the business log rows inserted inside the loop, commit or roll
     * back together. The returned list holds the new headers with their generated ids, in input
     * order. Invoices already stored with DIRECT origin are skipped and left out of it.
     */
    @Transactional
    public List<InvSellerInvoiceEntity> saveInvoiceInfoForBatch(List<RestInvoiceInfo> invoiceList, MakeOutResult makeOutResult) {
        List<InvSellerInvoiceEntity> result = new ArrayList<>(invoiceList.size());
        //发票
        List<InvSellerInvoiceEntity> invSellerInvoiceList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> deleteDrawInvSellerInvoiceList = Lists.newArrayList();
        //明细
        List<InvSellerInvoiceItemEntity> allInvoiceItemList = Lists.newArrayList();
        //汽车信息
        List<InvSellerInvoiceVehicleInfoEntity> vehicleInfoList = Lists.newArrayList();
        // ext扩展
        List<InvSellerInvoiceExtEntity> invoiceExtList = Lists.newArrayList();
        //开票请求
        InvSellerMakeOutRequestEntity operationEntity = makeOutResult.getRequestEntity();

        // Every pid must parse as a long, otherwise NumberFormatException aborts the call before
        // any write.
        List<Long> preInvoiceIds = invoiceList.stream().map(v -> Long.parseLong(v.getPid())).collect(Collectors.toList());

        // One query loads all referenced pre-invoices in the operation's seller group; a pid with
        // no match yields null below, and the header mapping then dereferences it and fails.
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, operationEntity.getSellerGroupId());

        // toMap has no merge function, so a repeated id in the result throws
        // IllegalStateException.
        Map<Long, InvSellerPreInvoiceEntity> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.toMap(InvSellerPreInvoiceEntity::getId, v -> v));

        Iterator<RestInvoiceInfo> it = invoiceList.iterator();
        // Keyed by pre-invoice id and read back after the loop through each record's preInvoiceId
        // when syncing special invoices; a later invoice with the same pid overwrites the earlier
        // entry.
        Map<Long, List<Map<String, Object>>> pidToExtraMap = Maps.newHashMap();

        while (it.hasNext()) {
            RestInvoiceInfo taxwareInvoice = it.next();
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceMap.get(Long.parseLong(taxwareInvoice.getPid()));
            // Builds the header from the response and pre-invoice; the red-flag, remark, print,
            // user and virtual fields are adjusted below before insertion.
            InvSellerInvoiceEntity record = getSellerInvoiceFromTaxwareInvoice(taxwareInvoice, preInvoiceEntity, operationEntity.getTerminalType());

            // Looks for a stored, non-deleted invoice with the same number and code; its origin
            // decides whether this one replaces it (DRAW) or is skipped (DIRECT).
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryNotDeleteInvoiceByNoAndCode(taxwareInvoice.getInvoiceNo(), taxwareInvoice.getInvoiceCode(), operationEntity.getSellerGroupId());
            //首张发票要进行作废
            if (invoiceEntity != null && StringUtils.equals(InvoiceOriginEnum.DRAW.getValue(), invoiceEntity.getInvoiceOrigin())) {
                // If the superseded DRAW row was already abandoned, the new row keeps that status
                // instead of the normal one set by the mapper.
                if (InvoiceStatus.ABANDON.value().equals(invoiceEntity.getStatus())) {
                    record.setStatus(InvoiceStatus.ABANDON.value());
                }
                // The old row is only queued here; its code and number are rewritten and its
                // status set to deleted after the loop.
                deleteDrawInvSellerInvoiceList.add(invoiceEntity);
            } else if (invoiceEntity != null && StringUtils.equals(InvoiceOriginEnum.DIRECT.getValue(), invoiceEntity.getInvoiceOrigin())) {
                //已经存在了这张发票,忽略本次循环
                continue;
            }

            //设置开票识别代码
            if (operationEntity.getTerminalType().intValue() == 5) {
                // For terminal type 5 the device id set by the mapper from the response is
                // replaced by the one on the make-out request.
                record.setDeviceUn(operationEntity.getDeviceUn());
            }
            //生成主键，设置到发票明细中
            Long invoiceId = idGenerator.nextId();
            // The id is generated here, before items, vehicle rows, ext rows and the log are
            // built, because all of them carry it.
            record.setId(invoiceId);

            String invoiceType = record.getInvoiceType();
            // The limit depends on the pre-invoice's rule id (null when there is no pre-invoice),
            // the request's device and the invoice type, and is passed to the red-remark builder
            // only.
            int remarkMaxLength = localConfigMetadataCacheManager.getRedRemarkMaxLength(Optional.ofNullable(preInvoiceEntity).map(InvSellerPreInvoiceEntity::getRuleId).orElse(null), operationEntity.getDeviceUn(), invoiceType);
            //是否是红字发票
            if (makeOutResult.getOperationType() == OperationType.HC_INVOICE) {
                // A red-flush operation replaces the BLUE or RED colour chosen by the mapper with
                // HC, whatever the amount sign.
                record.setInvoiceColor(InvoiceColor.HC.value());
                // 红字确认单类型
                record.setRedFlag(InvoiceHCFlag.HC_INVOICE.value());
                //开完红票之后在备注上面加上红冲信息
                String redFlusRemark = InvoiceRemarkUtil.afterRedFlushRemark(
                        record.getRemark(), record.getRedNotificationNo(), record.getOriginInvoiceCode(),
                        record.getOriginInvoiceNo(), record.getInvoiceType(), remarkMaxLength
                );
                // The remark now ends with the red-flush details, cut to remarkMaxLength by the
                // utility.
                record.setRemark(redFlusRemark);
            } else if (record.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                // Negative invoices outside a red-flush operation get the same remark suffix, but
                // keep the RED colour and NORMAL red flag set by the mapper unless the check below
                // applies.
                String redFlusRemark = InvoiceRemarkUtil.afterRedFlushRemark(
                        record.getRemark(), record.getRedNotificationNo(), record.getOriginInvoiceCode(),
                        record.getOriginInvoiceNo(), record.getInvoiceType(), remarkMaxLength
                );
                record.setRemark(redFlusRemark);

                //是否是正常的负数发票（对冲的大负数）
                if (Objects.nonNull(taxwareInvoice.getRedInfo())
                        && !CommonTools.isEmpty(taxwareInvoice.getRedInfo().getOriginalInvoiceNo())) {
                    // The original blue invoice is looked up by the number and code from the
                    // response's red info, not from the pre-invoice.
                    InvSellerInvoiceEntity blueInvoice =
                            sellerInvoiceDataService.queryByInvoiceNoCode(
                                    taxwareInvoice.getRedInfo().getOriginalInvoiceNo(),
                                    taxwareInvoice.getRedInfo().getOriginalInvoiceCode(),
                                    operationEntity.getSellerGroupId()
                            );
                    // Only when the blue invoice's handle status is ERP_HC or ERP_HC_RELEASE is
                    // this negative invoice flagged as a red-flush; otherwise its flag stays
                    // NORMAL.
                    if (blueInvoice != null &&
                            (HandleStatus.ERP_HC.getValue().equals(blueInvoice.getHandleStatus()) ||
                                    HandleStatus.ERP_HC_RELEASE.getValue().equals(blueInvoice.getHandleStatus())))
                        record.setRedFlag(InvoiceHCFlag.HC_INVOICE.value());
                }
            }

            // Print status is "1" only when the operation type is MAKE_AND_PRINT; a null operation
            // type or any other type gives "0".
            if (Objects.nonNull(makeOutResult.getOperationType()) && OperationType.MAKE_AND_PRINT.getValue()
                    == makeOutResult.getOperationType().getValue()) {
                record.setPrintStatus("1");
            } else {
                record.setPrintStatus("0");
            }

            // All three must hold: negative pre-invoice total (null counts as zero), a red
            // notification number, and the NOT_CONSISTENT_CAN_ISSUE process flag. The log then
            // uses the by-notice type and includes the notice number.
            if (Objects.nonNull(preInvoiceEntity) && BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(preInvoiceEntity.getAmountWithTax())) > 0
                    && !StringUtils.isEmpty(preInvoiceEntity.getRedNotificationNo())
                    && RedLetterComparedEnum.NOT_CONSISTENT_CAN_ISSUE.value().equals(preInvoiceEntity.getProcessFlag())) {
                //标识红冲通知单过来的负数红票，
                invSellerBusinessLogDao.insert(
                        getOperateLog(record.getId(), BusinessOperationType.MAKE_RED_INVOICE_BY_RED_NO.getType(), taxwareInvoice.getRequestSerialNo(), operationEntity.getOperationName(), taxwareInvoice.getInvoiceNo(), preInvoiceEntity.getRedNotificationNo(), record.getSellerGroupId())
                );
            } else {
                //保存日志
                int operationType;
                // With no origin invoice number the log records a plain issue, otherwise a red
                // issue; the notice number passed is null in both cases.
                if (StringUtils.isEmpty(record.getOriginInvoiceNo())) {
                    operationType = BusinessOperationType.MAKE_OUT.getType();
                } else {
                    operationType = BusinessOperationType.MAKE_RED_INVOICE.getType();
                }
                // The log row is inserted now, one statement per invoice, while the invoice itself
                // is only inserted after the loop; the surrounding transaction keeps them
                // consistent.
                invSellerBusinessLogDao.insert(
                        getOperateLog(record.getId(), operationType, taxwareInvoice.getRequestSerialNo(), operationEntity.getOperationName(), taxwareInvoice.getInvoiceNo(), null, record.getSellerGroupId())
                );
            }

            //组装发票明细
            List<InvSellerInvoiceItemEntity> invoiceItemList = getSellerInvoiceItemsFromTaxwareInvoice(taxwareInvoice.getDetails(), taxwareInvoice.getPid(), record.getId(),
                    taxwareInvoice.getInvoiceCode(), taxwareInvoice.getInvoiceNo(), record.getSellerGroupId(),
                    record.getTaxInvoiceSource(), record.getPaperDrawDate()
            );
            // An invoice whose details list is empty adds no item rows; a vehicle invoice still
            // gets its extra item row below.
            if (!CollectionUtils.isEmpty(invoiceItemList)) {
                allInvoiceItemList.addAll(invoiceItemList);
            }
            // Automatic requests record the fixed system user name as creator, manual ones the
            // operator's name; the updater is always the operator's name.
            if (operationEntity.getAutoFlag() != null && operationEntity.getAutoFlag().intValue() == AutoInvoiceFlag.AUTO.value()) {
                record.setCreateUserName("系统");
            } else {
                record.setCreateUserName(operationEntity.getOperationName());
            }
            // These copies override what the mapper set; in particular the original draw date
            // taken from the response's red info is replaced by the pre-invoice's value.
            record.setOriginInvoiceType(preInvoiceEntity.getOriginInvoiceType());
            record.setOriginPaperDrawDate(preInvoiceEntity.getOriginPaperDrawDate());
            record.setUpdateUserName(operationEntity.getOperationName());
            record.setMakingReason(preInvoiceEntity.getMakingReason());

            // Runs a split-log query, and for virtual auto splits a remote bill call, for each
            // invoice.
            setVirtualIfVirtualAutoMakeOut(record, preInvoiceEntity);
            invSellerInvoiceList.add(record);

            //汽车增值税发票，需要保存汽车信息
            if (StringUtils.equals(InvoiceType.VEHICLE.value(), record.getInvoiceType())) {
                //查询，设置主键，设置到发票中
                vehicleInfoList.add(
                        issueRequestConverter.convertVehicleDto(taxwareInvoice.getVehicle(), record.getId(), record.getSellerGroupId(), record.getPaperDrawDate())
                );
                // The serialized pre-invoice and the item ids found are recorded as log points for
                // tracing this lookup.
                String metaConditionObj = JsonUtils.writeObjectToFastJson(preInvoiceEntity);
                LogContext.setLogPoint("queryPreInvoiceConditionObj", metaConditionObj);
                // Only the id column of the pre-invoice's items is read.
                List<Long> preInvoiceItemIds = preInvoiceItemDataService.selectFieldsByCondition(
                        criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceEntity.getId())
                        , Lists.newArrayList("id")
                        , BaseEntity::getId
                        , record.getSellerGroupId());
                // The first item id links the vehicle item row; -1 is used when the pre-invoice
                // has no items.
                Long preInvoiceItemId = CollectionUtils.isEmpty(preInvoiceItemIds) ? -1L : preInvoiceItemIds.get(0);
                LogContext.setLogPoint("preInvoiceItemIds", JsonUtils.writeObjectToFastJson(preInvoiceItemIds));
                // Vehicle invoices get one more item row built from the whole response, with its
                // own generated id, in addition to the detail rows above.
                allInvoiceItemList.add(
                        issueRequestConverter.convertInvoiceInfo(taxwareInvoice, record.getId(), idGenerator.nextId(), record.getSellerGroupId(), preInvoiceItemId, record.getPaperDrawDate())
                );
            }
            //将新生成的发票放入结果集合
            result.add(record);
            // Records the response's extra content for this pre-invoice so the special-invoice
            // sync can attach it by pre-invoice id.
            pidToExtraMap.put(preInvoiceEntity.getId(), taxwareInvoice.getExtra());

            // Ext rows exist only for PHOENIX_MERGE_ANT invoices and share the invoice's id, one
            // to one. A missing, blank or "0" sales bill id counts as not associated.
            if (InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(record.getInvoiceFrom())) {
                InvSellerInvoiceExtEntity extEntity = new InvSellerInvoiceExtEntity();
                extEntity.setId(invoiceId);
                extEntity.setPaperDrawDate(record.getPaperDrawDate());
                extEntity.setAssociateTime(new Date());
                if (Objects.isNull(preInvoiceEntity.getSalesbillId()) || StringUtils.isBlank(record.getSalesbillId()) || "0".equals(record.getSalesbillId())) {
                    extEntity.setAssociateRemark(InvoiceAssociateStatus.DEFAULT.getDescription());
                } else {
                    extEntity.setAssociateRemark(InvoiceAssociateStatus.SUCCESS_ASSOCIATE.getDescription());
                }
                extEntity.setSellerGroupId(record.getSellerGroupId());
                extEntity.setCreateTime(new Date());
                extEntity.setUpdateTime(new Date());
                // A zero deleted flag marks the ext row as live; create and associate times are
                // the moment of saving.
                extEntity.setDeletedFlag(0L);
                invoiceExtList.add(extEntity);
            }

        }
        // Each superseded DRAW row gets "-D" appended to its code and number and the deleted
        // status. An example is code C1 and number N1 becoming C1-D and N1-D. After that it no
        // longer matches a lookup by number and code. The update runs before the inserts.
        if (!deleteDrawInvSellerInvoiceList.isEmpty()) {
            deleteDrawInvSellerInvoiceList.forEach(inv -> {
                inv.setInvoiceCode(inv.getInvoiceCode() + "-D");
                inv.setInvoiceNo(inv.getInvoiceNo() + "-D");
                inv.setStatus(InvoiceStatus.DELETE.value());
                inv.setUpdateTime(new Date());
            });
            invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(deleteDrawInvSellerInvoiceList);

        }
        // Each batch insert is guarded so an empty list issues no statement; when every input
        // invoice was skipped nothing is inserted.
        if (!CollectionUtils.isEmpty(invSellerInvoiceList)) {
            invSellerInvoiceDaoExt.batchInsertInvoices(BatchParameter.wrap(invSellerInvoiceList));
        }

        // Items of all invoices go in one batch, in the order the invoices and their details were
        // processed.
        if (!CollectionUtils.isEmpty(allInvoiceItemList)) {
            invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(allInvoiceItemList));
        }

        if (!CollectionUtils.isEmpty(vehicleInfoList)) {
            invSellerInvoiceVehicleInfoDaoExt.batchInsertSellerInvoiceVehicleInfos(BatchParameter.wrap(vehicleInfoList));
        }
        // Ext rows go through the data service rather than a DAO and exist only for
        // PHOENIX_MERGE_ANT invoices.
        if (!CollectionUtils.isEmpty(invoiceExtList)) {
            sellerInvoiceDataService.batchInsertInvoiceExt(invoiceExtList);
        }
        //保存专票
        List<InvSellerInvoiceEntity> specialInvoiceList =
                invSellerInvoiceList.stream()
                        .filter(
                                r -> Objects.nonNull(r.getSpecialInvoiceFlag())
                                        && SpecialInvoiceFlagEnum.needQuerySpecialInfo(
                                        String.valueOf(r.getSpecialInvoiceFlag())
                                )
                        )
                        .collect(Collectors.toList());
        // Only rows whose special-invoice flag calls for extra info are pushed to the ultraman
        // store, each with the response extra saved for its pre-invoice.
        if (!CollectionUtils.isEmpty(specialInvoiceList)) {
            List<Invoice> ultramanInvoiceList = Lists.newArrayList();
            specialInvoiceList.forEach(r -> ultramanInvoiceList.add(buildUltramanInvoice(r, pidToExtraMap.get(r.getPreInvoiceId()))));
            ultramanInvoiceDataService.updateOrInsertInvoiceList(ultramanInvoiceList);
        }
        // Holds exactly the rows that were inserted, with generated ids and final statuses.
        return result;
    }

    /**
     * Maps a saved header to the ultraman model: the invoice id is the pre-invoice id as a string,
     * and tenant ids are the group ids as strings. Source "4" and delete flag "false" are fixed
     * values. Source "4" is also the value querySpecialAdditionContent uses for invoices not from
     * PLAT_ANT.
     */
    private Invoice buildUltramanInvoice(InvSellerInvoiceEntity invoiceEntity, List<Map<String, Object>> extra) {
        Invoice invoice = new Invoice();
        invoice.setInvoiceId(String.valueOf(invoiceEntity.getPreInvoiceId()));
        invoice.setAllElectricInvoiceNo(invoiceEntity.getAllElectricInvoiceNo());
        invoice.setInvoiceNo(invoiceEntity.getInvoiceNo());
        invoice.setInvoiceCode(invoiceEntity.getInvoiceCode());
        invoice.setSellerTaxNo(invoiceEntity.getSellerTaxNo());
        invoice.setPurchaserTaxNo(invoiceEntity.getPurchaserTaxNo());
        invoice.setSellerTenantId(String.valueOf(invoiceEntity.getSellerGroupId()));
        invoice.setPurchaserTenantId(String.valueOf(invoiceEntity.getPurchaserGroupId()));
        // The numeric special flag is translated to its style-type value; a flag with no match is
        // sent as an empty string.
        invoice.setSpecialInvoiceFlag(
                TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(
                        String.valueOf(invoiceEntity.getSpecialInvoiceFlag())
                ).orElse("")
        );
        invoice.setSource("4");
        invoice.setDeleteFlag("false");
        // Extra content is set only when non-empty, so an empty or null list leaves the field
        // unset.
        if (!CollectionUtils.isEmpty(extra)) {
            invoice.setSpecialAdditionContent(extra);
        }
        return invoice;
    }

    /**
     * Sets the virtual flag only for rows whose pre-invoice batch was split by a successful
     * VIR_AUTO split; any other case leaves the flag as it was.
     */
    private void setVirtualIfVirtualAutoMakeOut(InvSellerInvoiceEntity record, InvSellerPreInvoiceEntity preInvoice) {
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        // Matches split logs by the pre-invoice's batch number and a successful result; this query
        // is not scoped by seller group.
        example.createCriteria().andBatchNoEqualTo(preInvoice.getBatchNo()).andResultEqualTo(SplitResult.SUCCESS.value());
        List<InvSellerSplitRequestLogEntity> invSellerSplitRequestLogEntities = invSellerSplitRequestLogDao.selectByExample(example);
        // Only the first matching log's split type is checked.
        if (!CollectionUtils.isEmpty(invSellerSplitRequestLogEntities)
                && SplitType.VIR_AUTO.getValue().equals(invSellerSplitRequestLogEntities.get(0).getSplitType())) {
            // The record's sales bill id must parse as a long here; a remote query for that one
            // bill decides the flag.
            BillInfoQueryResponse response = billInvoiceApiClient.queryBillExtByIds(Lists.newArrayList(Long.valueOf(record.getSalesbillId())));
            if (Objects.nonNull(response)) {
                if (!CollectionUtils.isEmpty(response.getResult())) {
                    // Only the first result is used; a null or empty response leaves the flag
                    // unchanged.
                    Integer usingStatus = response.getResult().get(0).getUsingStatus();
                    // Using status 0 gives the not-using virtual value; any other status gives the
                    // using value.
                    if (0 == usingStatus) {
                        record.setVirtualFlag(String.valueOf(VirtualFlag.YES_NOT_USING_STATUS.value()));
                    } else {
                        record.setVirtualFlag(String.valueOf(VirtualFlag.YES_USING_STATUS.value()));
                    }
                }
            }
        }
    }

    /**
     * Builds, but does not insert, a business log entity for one invoice. The user name is the
     * given operator name when it is not blank. Otherwise it is the name on the make-out request
     * with this serial number, otherwise the fixed system name. The user id is always 1.
     */
    private InvSellerBusinessLogEntity getOperateLog(Long invoiceId, int operationType, String requestSerialNo, String operaterName, String invoiceNo, String redNotificationNo, Long sellerGroupId) {
        String operationUserName = "系统";
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        // The serial number must parse as a long; the request lookup runs even when an operator
        // name was passed.
        example.createCriteria().andSerialNoEqualTo(Long.parseLong(requestSerialNo));
        List<InvSellerMakeOutRequestEntity> invSellerMakeOutRequestEntities = makeOutRequestDao.selectByExample(example);
        // Only the first request found is used, and a blank operation name there falls back to the
        // system name.
        if (!CollectionUtils.isEmpty(invSellerMakeOutRequestEntities) && StringUtils.isNotBlank(invSellerMakeOutRequestEntities.get(0).getOperationName())) {
            operationUserName = invSellerMakeOutRequestEntities.get(0).getOperationName();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(1L);
        userInfo.setGroupId(sellerGroupId);
        userInfo.setUserName(StringUtils.isNotBlank(operaterName) ? operaterName : operationUserName);
        // The message template for the operation type is filled with the user name and the notice
        // number, which is null except for notice-based red issues.
        String content = String.format(BusinessOperationType.getMsgByType(operationType), userInfo.getUserName(), redNotificationNo);
        // The invoice number is appended after a fixed label, so the log names the invoice in
        // every case.
        content = content + ",发票号码:" + invoiceNo;
        return businessLogService.buildInvSellerBusinessLogEntity(invoiceId, LogBusinessType.INVOICE, BusinessOperationType.getEnumByType(operationType),
                content, null, userInfo);
    }

    /**
     * Builds one item row per response detail, linked to the pre-invoice item whose id equals the
     * detail's pid when one exists. Amounts come from the response, with empty strings read as
     * zero. Pre-invoice values fill unit price (when configured), cargo code, price method, print
     * flag, deduction and ext fields. Rows are numbered 1..n in details order.
     */
    private List<InvSellerInvoiceItemEntity> getSellerInvoiceItemsFromTaxwareInvoice(List<InvoiceDetailInfo> details,
                                                                                     String preInvoiceId, Long invoiceId, String invoiceCode, String invoiceNo,
                                                                                     Long sellerGroupId, String taxInvoiceSource, Date paperDrawDate) {
        // All items of the pre-invoice are loaded once and indexed by id; a repeated id would make
        // toMap throw.
        List<InvSellerPreInvoiceItemEntity> itemEntityList = preInvoiceItemDataService.queryItemListByPreInvoiceId(Long.parseLong(preInvoiceId), sellerGroupId);

        Map<Long, InvSellerPreInvoiceItemEntity> itemMap = itemEntityList.stream().collect(Collectors.toMap(BaseEntity::getId, v -> v));

        List<InvSellerInvoiceItemEntity> invoiceItemList = Lists.newArrayList();
        for (int i = 0; i < details.size(); i++) {
            InvoiceDetailInfo detail = details.get(i);
            InvSellerInvoiceItemEntity invoiceItemEntity = new InvSellerInvoiceItemEntity();
            // Each detail's pid must parse as a long; an unknown pid leaves preInvoiceItem null,
            // which switches several fields to response-derived values below.
            Long preDetailId = Long.parseLong(detail.getPid());
            InvSellerPreInvoiceItemEntity preInvoiceItem = itemMap.get(preDetailId);

            invoiceItemEntity.setPreInvoiceItemId(preDetailId);
            InvoiceDetailAmountInfo amountInfo = detail.getAmountInfo();
            // With no amount info the amounts, quantity, unit price and tax amount stay null on
            // the row.
            if (amountInfo != null) {
                invoiceItemEntity.setAmountWithoutTax(
                        new BigDecimal(StringUtils.isEmpty(amountInfo.getAmountWithoutTax()) ? "0" : amountInfo.getAmountWithoutTax()));
                invoiceItemEntity.setAmountWithTax(
                        new BigDecimal(StringUtils.isEmpty(amountInfo.getAmountWithTax()) ? "0" : amountInfo.getAmountWithTax()));
                invoiceItemEntity.setQuantity(
                        new BigDecimal(StringUtils.isEmpty(amountInfo.getQuantity()) ? "0" : amountInfo.getQuantity()));
                // The response's price method selects the unit-price source here, while the row's
                // stored price method is taken from the pre-invoice item further down.
                if (PriceMethodEnum.TAX_INCLUDED.value().equals(detail.getPriceMethod())) {
                    // When recalculation is off and a pre-invoice item exists, its unit price is
                    // reused; otherwise the price is derived from the amount with tax.
                    if (!sellerInvoiceProperties.isUseCalUnitPrice() && Objects.nonNull(preInvoiceItem)) {
                        invoiceItemEntity.setUnitPrice(preInvoiceItem.getUnitPrice());
                    } else {
                        // A missing tax info or rate counts as a zero rate.
                        BigDecimal taxRate = Optional.ofNullable(detail.getTaxInfo()).map(TaxInfo::getTaxRate).map(BigDecimal::new).orElse(BigDecimal.ZERO);
                        // All-electric invoices and other sources use different CommonTools
                        // formulas for the price without tax.
                        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                            invoiceItemEntity.setUnitPrice(CommonTools.qdAmountWithTaxCalQdUnitPriceWithoutTax(invoiceItemEntity.getAmountWithTax(),
                                    taxRate, invoiceItemEntity.getQuantity()));
                        } else {
                            invoiceItemEntity.setUnitPrice(CommonTools.skAmountWithTaxCalUnitPriceWithoutTax(invoiceItemEntity.getAmountWithTax(),
                                    taxRate, invoiceItemEntity.getQuantity()));
                        }
                    }
                } else {
                    // For other price methods the response's unit price is used, an empty value
                    // giving zero.
                    invoiceItemEntity.setUnitPrice(
                            new BigDecimal(StringUtils.isEmpty(amountInfo.getUnitPrice()) ? "0" : amountInfo.getUnitPrice()));
                }
                invoiceItemEntity.setTaxAmount(
                        new BigDecimal(StringUtils.isEmpty(amountInfo.getTaxAmount()) ? "0" : amountInfo.getTaxAmount()));
                //有部分清单单子，到了发票这边没有含税金额
                if (invoiceItemEntity.getAmountWithTax().compareTo(BigDecimal.ZERO) == 0
                        && invoiceItemEntity.getAmountWithoutTax() != null) {
                    // Example: amount without tax "100.00", tax "13.00" and an empty amount with
                    // tax give 113.00 instead of zero.
                    invoiceItemEntity.setAmountWithTax(
                            invoiceItemEntity.getAmountWithoutTax().add(invoiceItemEntity.getTaxAmount())
                    );
                }
            }
            ProductionInfo productionInfo = detail.getProductionInfo();
            // Without production info, unit, cargo fields, item spec, create time and the rebuilt
            // short name all stay unset.
            if (productionInfo != null) {
                invoiceItemEntity.setQuantityUnit(productionInfo.getQuantityUnit());
                // The cargo code comes from the pre-invoice item, or is empty when the detail has
                // no matching item.
                invoiceItemEntity.setCargoCode(null != preInvoiceItem ? preInvoiceItem.getCargoCode() : "");
                invoiceItemEntity.setCargoName(productionInfo.getCargoName());
                invoiceItemEntity.setItemCode(detail.getItemTypeCode());
                // Item name is always blank; only code, cargo name and spec come from the
                // response.
                invoiceItemEntity.setItemName("");
                invoiceItemEntity.setItemSpec(productionInfo.getItemSpec());
                invoiceItemEntity.setCreateTime(new Date());
                //商品简称按规则生成
                InvoiceInfoHelper.rebuildInvoiceItemItemShortName(invoiceItemEntity);
            }
            DiscountInfo discountInfo = detail.getDiscountInfo();
            // Discount fields are set only when discount info exists; an empty value inside it
            // becomes zero.
            if (discountInfo != null) {
                invoiceItemEntity.setDiscountRate(
                        new BigDecimal(StringUtils.isEmpty(discountInfo.getDiscountRate()) ? "0" : discountInfo.getDiscountRate()));
                invoiceItemEntity.setDiscountWithoutTax(
                        new BigDecimal(StringUtils.isEmpty(discountInfo.getDiscountWithoutTax()) ? "0" : discountInfo.getDiscountWithoutTax()));
                invoiceItemEntity.setDiscountWithTax(
                        new BigDecimal(StringUtils.isEmpty(discountInfo.getDiscountWithTax()) ? "0" : discountInfo.getDiscountWithTax()));
            }
            TaxInfo taxInfo = detail.getTaxInfo();
            if (taxInfo != null) {
                // Each tax field is copied only when non-empty, so a blank value leaves the field
                // null rather than storing an empty string.
                if (!StringUtils.isEmpty(taxInfo.getTaxPre())) {
                    invoiceItemEntity.setTaxPre(taxInfo.getTaxPre());
                }
                if (!StringUtils.isEmpty(taxInfo.getTaxRate())) {
                    invoiceItemEntity.setTaxRate(new BigDecimal(taxInfo.getTaxRate()));
                }
                if (!StringUtils.isEmpty(taxInfo.getTaxItem())) {
                    invoiceItemEntity.setTaxItem(taxInfo.getTaxItem());
                }
                if (!StringUtils.isEmpty(taxInfo.getTaxPreCon())) {
                    invoiceItemEntity.setTaxPreCon(taxInfo.getTaxPreCon());
                }
                if (!StringUtils.isEmpty(taxInfo.getZeroTax())) {
                    invoiceItemEntity.setZeroTax(taxInfo.getZeroTax());
                }
                if (!StringUtils.isEmpty(taxInfo.getGoodsTaxNo())) {
                    invoiceItemEntity.setGoodsTaxNo(taxInfo.getGoodsTaxNo());
                }
                if (!StringUtils.isEmpty(taxInfo.getGoodsNoVer())) {
                    invoiceItemEntity.setGoodsNoVer(taxInfo.getGoodsNoVer());
                }
            }
            invoiceItemEntity.setDiscountFlag(detail.getDiscountType());
            // A matched pre-invoice item supplies the sales-bill line number, price method, print
            // flag, deduction and ext1 to ext20.
            if (preInvoiceItem != null) {
                invoiceItemEntity.setSalesbillItemNo(preInvoiceItem.getSalesbillItemNo());
                invoiceItemEntity.setPriceMethod(preInvoiceItem.getPriceMethod());
                invoiceItemEntity.setPrintContentFlag(preInvoiceItem.getPrintContentFlag());
                invoiceItemEntity.setDeduction(preInvoiceItem.getDeduction());
                invoiceItemEntity.setExt1(preInvoiceItem.getExt1());
                invoiceItemEntity.setExt2(preInvoiceItem.getExt2());
                invoiceItemEntity.setExt3(preInvoiceItem.getExt3());
                invoiceItemEntity.setExt4(preInvoiceItem.getExt4());
                invoiceItemEntity.setExt5(preInvoiceItem.getExt5());
                invoiceItemEntity.setExt6(preInvoiceItem.getExt6());
                invoiceItemEntity.setExt7(preInvoiceItem.getExt7());
                invoiceItemEntity.setExt8(preInvoiceItem.getExt8());
                invoiceItemEntity.setExt9(preInvoiceItem.getExt9());
                invoiceItemEntity.setExt10(preInvoiceItem.getExt10());
                invoiceItemEntity.setExt11(preInvoiceItem.getExt11());
                invoiceItemEntity.setExt12(preInvoiceItem.getExt12());
                invoiceItemEntity.setExt13(preInvoiceItem.getExt13());
                invoiceItemEntity.setExt14(preInvoiceItem.getExt14());
                invoiceItemEntity.setExt15(preInvoiceItem.getExt15());
                invoiceItemEntity.setExt16(preInvoiceItem.getExt16());
                invoiceItemEntity.setExt17(preInvoiceItem.getExt17());
                invoiceItemEntity.setExt18(preInvoiceItem.getExt18());
                invoiceItemEntity.setExt19(preInvoiceItem.getExt19());
                invoiceItemEntity.setExt20(preInvoiceItem.getExt20());

            } else {
                // Without a matched item the print flag is derived. Non-zero unit price and
                // quantity print the unit price. Otherwise nothing is printed, so for example unit
                // price 0 with quantity 5 gives PRINT_NONE.
                if (BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(invoiceItemEntity.getUnitPrice())) != 0
                        && BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(invoiceItemEntity.getQuantity())) != 0) {
                    invoiceItemEntity.setPrintContentFlag(PrintContentFlag.PRINT_UNIT_PRICE.value());
                } else {
                    invoiceItemEntity.setPrintContentFlag(PrintContentFlag.PRINT_NONE.value());
                }
            }
            // Every row gets a fresh id; the invoice id, code, number and group tie it to its
            // header.
            invoiceItemEntity.setId(idGenerator.nextId());
            invoiceItemEntity.setInvoiceCode(invoiceCode);
            invoiceItemEntity.setInvoiceId(invoiceId);
            invoiceItemEntity.setInvoiceNo(invoiceNo);
            invoiceItemEntity.setPreInvoiceId(Long.parseLong(preInvoiceId));
            invoiceItemEntity.setPreInvoiceItemId(Long.parseLong(detail.getPid()));
            invoiceItemEntity.setSellerGroupId(sellerGroupId);

            // Row numbers follow the details list order and start at 1.
            invoiceItemEntity.setRowNum(i + 1);
            invoiceItemEntity.setPaperDrawDate(paperDrawDate);

            invoiceItemList.add(invoiceItemEntity);
        }
        return invoiceItemList;
    }

    /*
     * 组装发票信息
     */
    private InvSellerInvoiceEntity getSellerInvoiceFromTaxwareInvoice(RestInvoiceInfo invoiceInfo, InvSellerPreInvoiceEntity preInvoice, Integer terminalType) {
        // Builds a new header from the pre-invoice and the response. Identity, party ids, ext
        // fields and addressee details come from the pre-invoice. Names, tax numbers, amounts,
        // code and number come from the response. The pre-invoice must be non-null, since its
        // fields are read from the first line.
        InvSellerInvoiceEntity sellerInvoice = new InvSellerInvoiceEntity();
        sellerInvoice.setMergeType(preInvoice.getMergeType());
        sellerInvoice.setBatchNo(preInvoice.getBatchNo());
        sellerInvoice.setOutBatchNo(preInvoice.getOutBatchNo());
        sellerInvoice.setPreInvoiceId(preInvoice.getId());
        sellerInvoice.setSalesbillId(String.valueOf(preInvoice.getSalesbillId()));
        sellerInvoice.setSalesbillNo(preInvoice.getSalesbillNo());
        sellerInvoice.setTerminalType(terminalType);
        sellerInvoice.setMakeType(preInvoice.getMakeType());

        // A natural-system response overrides the terminal type passed in; a null flag counts as
        // false.
        Boolean isNaturalSystemFlag = Optional.ofNullable(invoiceInfo.getIsNaturalSystemFlag()).orElse(Boolean.FALSE);
        if (isNaturalSystemFlag) {
            sellerInvoice.setTerminalType(TerminalType.NATURAL_SYSTEM.getValue());
        }

        RestSellerInfo seller = invoiceInfo.getSeller();
        // Seller and purchaser ids are copied from the pre-invoice only when the response carries
        // that party, so a missing seller block leaves the seller group id null.
        if (seller != null) {
            sellerInvoice.setSellerTenantId(preInvoice.getSellerTenantId());
            sellerInvoice.setSellerGroupId(preInvoice.getSellerGroupId());
            sellerInvoice.setSellerNo(preInvoice.getSellerNo());
            sellerInvoice.setSellerId(preInvoice.getSellerId());
            sellerInvoice.setSellerName(seller.getSellerName());
            sellerInvoice.setSellerTaxNo(seller.getSellerTaxNo());
            sellerInvoice.setSellerTel(seller.getSellerTel());
            sellerInvoice.setSellerAddress(seller.getSellerAddress());
            sellerInvoice.setSellerBankName(seller.getSellerBankName());
            sellerInvoice.setSellerBankAccount(seller.getSellerBankAccount());
        }

        RestPurchaserInfo purchaser = invoiceInfo.getPurchaser();
        if (purchaser != null) {
            sellerInvoice.setPurchaserName(purchaser.getPurchaserName());
            sellerInvoice.setPurchaserTenantId(preInvoice.getPurchaserTenantId());
            sellerInvoice.setPurchaserGroupId(preInvoice.getPurchaserGroupId());
            sellerInvoice.setPurchaserId(preInvoice.getPurchaserId());
            sellerInvoice.setPurchaserNo(preInvoice.getPurchaserNo());
            sellerInvoice.setPurchaserTaxNo(purchaser.getPurchaserTaxNo());
            sellerInvoice.setPurchaserTel(purchaser.getPurchaserTel());
            sellerInvoice.setPurchaserAddress(purchaser.getPurchaserAddress());
            sellerInvoice.setPurchaserBankName(purchaser.getPurchaserBankName());
            sellerInvoice.setPurchaserBankAccount(purchaser.getPurchaserBankAccount());
            sellerInvoice.setPurchaserEPayId(purchaser.getPurchaserEPayId());

            InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceInfo.getInvoiceType());
            // All-electric invoices take the purchaser type from the response's natural-person
            // flag, with null counting as enterprise; other sources keep the pre-invoice's type.
            if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                sellerInvoice.setPurchaserType(Objects.nonNull(purchaser.getIsNatureFlag()) && purchaser.getIsNatureFlag() ? //个人
                        PurchaserTypeEnum.PERSON.getValue() : PurchaserTypeEnum.ENTERPRISE.getValue()  //企业
                );
            } else { //纸电票
                sellerInvoice.setPurchaserType(preInvoice.getPurchaserType());
            }

        }
        sellerInvoice.setInvoiceType(invoiceInfo.getInvoiceType());
        sellerInvoice.setInvoiceCode(invoiceInfo.getInvoiceCode());
        sellerInvoice.setInvoiceNo(invoiceInfo.getInvoiceNo());
        sellerInvoice.setAllElectricInvoiceNo(invoiceInfo.getAllElectricInvoiceNo());
        sellerInvoice.setMachineCode(invoiceInfo.getMachineCode());
        sellerInvoice.setTerminalUn(invoiceInfo.getTerminalUn());
        sellerInvoice.setDeviceUn(invoiceInfo.getDeviceUn());

        // If anything in this block throws, including the type lookup, the kind and source stay
        // unset, the draw date becomes the current time and an error is logged.
        try {
            InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceInfo.getInvoiceType());
            sellerInvoice.setInvoiceKind(invoiceTypeEnum.getInvoiceKind().getValue());
            sellerInvoice.setTaxInvoiceSource(invoiceTypeEnum.getTaxInvoiceSource().getValue());

            Date paperDrawDate;
            if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                // All-electric dates are parsed as full 14-digit timestamps, so the time of day is
                // kept.
                paperDrawDate = DateUtil.toDate(invoiceInfo.getInvoiceDate(), "yyyyMMddHHmmss");
            } else {
                // Other sources keep only the first eight digits, so the stored draw date has no
                // time of day.
                paperDrawDate = DateUtil.toDate(StringUtils.substring(invoiceInfo.getInvoiceDate(), 0, 8), "yyyyMMdd");
            }

            sellerInvoice.setPaperDrawDate(paperDrawDate);
        } catch (Exception e) {
            sellerInvoice.setPaperDrawDate(new Date());
            log.error("{}解析开票日期发生异常:{}", invoiceInfo.getRequestSerialNo(), invoiceInfo.getInvoiceDate());
        }
        sellerInvoice.setCheckCode(invoiceInfo.getCheckCode());
        OperatorInfo operator = invoiceInfo.getOperator();
        if (operator != null) {
            sellerInvoice.setCashierName(operator.getCashierName());
            sellerInvoice.setCheckerName(operator.getCheckerName());
            sellerInvoice.setInvoicerName(operator.getInvoicerName());
        }
        sellerInvoice.setRemark(invoiceInfo.getRemark());
        sellerInvoice.setElectronicSignature(preInvoice.getElectronicSignature());
        // Every header built here is marked DIRECT, which is what a later save checks to skip a
        // duplicate number and code.
        sellerInvoice.setInvoiceOrigin(InvoiceOriginEnum.DIRECT.getValue());
        // Only PHOENIX_MERGE_ANT keeps its own source and gets an associate status; every other
        // case is stored as PLAT_PHONIEX_FROM.
        if (StringUtils.isNotBlank(preInvoice.getInvoiceFrom()) && InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(preInvoice.getInvoiceFrom())) {
            sellerInvoice.setInvoiceFrom(preInvoice.getInvoiceFrom());
            // A null sales-bill id or one that parses to 0 means not associated; a non-numeric id
            // throws NumberFormatException.
            if (Objects.isNull(preInvoice.getSalesbillId()) || Long.parseLong(preInvoice.getSalesbillId()) == 0L) {
                sellerInvoice.setAssociateStatus(InvoiceAssociateStatus.DEFAULT.getValue());
            } else {
                sellerInvoice.setAssociateStatus(InvoiceAssociateStatus.SUCCESS_ASSOCIATE.getValue());
            }
        } else {
            sellerInvoice.setInvoiceFrom(InvoiceFrom.PLAT_PHONIEX_FROM.value());
        }
        sellerInvoice.setSystemOrig(preInvoice.getSystemOrig());
        sellerInvoice.setSystemOrigType(preInvoice.getSystemOrigType());

        sellerInvoice.setBillType(preInvoice.getSalesbillType());
        sellerInvoice.setBusinessBillType(preInvoice.getBusinessBillType());

        RestInvoiceAmountInfo amountInfo = invoiceInfo.getAmountInfo();
        if (amountInfo != null) {
            // Empty amount strings become zero; without amount info the three amounts stay null.
            sellerInvoice.setAmountWithTax(StringUtils.isEmpty(amountInfo.getAmountWithTax()) ? BigDecimal.ZERO : new BigDecimal(amountInfo.getAmountWithTax()));
            sellerInvoice.setAmountWithoutTax(StringUtils.isEmpty(amountInfo.getAmountWithoutTax()) ? BigDecimal.ZERO : new BigDecimal(amountInfo.getAmountWithoutTax()));
            sellerInvoice.setTaxAmount(StringUtils.isEmpty(amountInfo.getTaxAmount()) ? BigDecimal.ZERO : new BigDecimal(amountInfo.getTaxAmount()));
        }
        sellerInvoice.setCipherText(invoiceInfo.getCipherText());
        sellerInvoice.setCipherTextTwoCode(invoiceInfo.getCipherTextTwoCode());
        // Only a positive total gives BLUE. Zero, negative or missing amounts give RED, and those
        // rows also copy the red notice and original invoice from the pre-invoice with a NORMAL
        // red flag; for example, a total of "0" yields RED.
        if (amountInfo != null && sellerInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0) {
            sellerInvoice.setInvoiceColor(InvoiceColor.BLUE.value());
        } else {
            sellerInvoice.setInvoiceColor(InvoiceColor.RED.value());
            sellerInvoice.setRedTime(new Date());
            sellerInvoice.setRedNotificationNo(preInvoice.getRedNotificationNo());
            sellerInvoice.setOriginInvoiceNo(preInvoice.getOriginInvoiceNo());
            sellerInvoice.setOriginInvoiceCode(preInvoice.getOriginInvoiceCode());
            sellerInvoice.setRedFlag(InvoiceHCFlag.NORMAL.value());
        }
        RestRedInfo redInfo = invoiceInfo.getRedInfo();
        if (redInfo != null) {
            // The original draw date from the red info is set here but replaced by the
            // pre-invoice's value in saveInvoiceInfoForBatch.
            sellerInvoice.setOriginPaperDrawDate(invoiceInfo.getRedInfo().getOriginalInvoiceDate());
        } else {
            // Without red info the red flag is NORMAL for blue and red rows alike.
            sellerInvoice.setRedFlag(InvoiceHCFlag.NORMAL.value());
        }
        sellerInvoice.setStatus(1);

        // A missing control block is replaced by an empty one so the flags below fall back to
        // pre-invoice values.
        InvoiceControlInfo control = invoiceInfo.getControl();
        if (control == null) {
            control = new InvoiceControlInfo();
        }
        // The response's sale-list flag wins when present, otherwise the pre-invoice's, otherwise
        // null; either value must be numeric.
        Integer salesListFileFlag = StringUtils.isEmpty(control.getSaleListFileFlag()) ?
                (preInvoice.getSaleListFileFlag() != null ? Integer.valueOf(preInvoice.getSaleListFileFlag()) : null) : Integer.valueOf(control.getSaleListFileFlag());
        // Stored as a byte, so only the low eight bits of the integer are kept.
        sellerInvoice.setSaleListFileFlag((salesListFileFlag != null ? salesListFileFlag.byteValue() : null));
        if (control.getDisplayPriceQuality() != null) {
            sellerInvoice.setPrintContentFlag(Integer.valueOf(control.getDisplayPriceQuality()));
        } else {
            sellerInvoice.setPrintContentFlag(preInvoice.getDisplayPriceQuality());
        }
        // The voucher URL goes to the PDF path when it contains ".pdf" or isGuoXinPdfUrl accepts
        // it; any other URL, including a null or empty one, goes to the OFD path.
        if (!CommonTools.isEmpty(invoiceInfo.getVoucherUrl()) && (invoiceInfo.getVoucherUrl().contains(".pdf")
                || sellerInvoiceProperties.isGuoXinPdfUrl(invoiceInfo.getVoucherUrl()))) {
            sellerInvoice.setPdfPath(invoiceInfo.getVoucherUrl());
        } else {
            sellerInvoice.setOfdPath(invoiceInfo.getVoucherUrl());
        }

        sellerInvoice.setReceiveUserEmail(preInvoice.getReceiveUserEmail());
        sellerInvoice.setReceiveUserTel(preInvoice.getReceiveUserTel());
        // The handle remark is the response remark cut to its first 200 characters.
        sellerInvoice.setHandleRemark(StringUtils.isNotBlank(invoiceInfo.getRemark()) && invoiceInfo.getRemark().length() > 200 ? invoiceInfo.getRemark().substring(0, 200) : invoiceInfo.getRemark());

        // New headers start unlocked and not abandoned.
        sellerInvoice.setLockFlag(InvoiceLockFlag.UNLOCK.value());
        sellerInvoice.setCreateTime(new Date());

        sellerInvoice.setAbandonFlag("0");

        // All-electric invoices take the special flag from the response's style type when it maps
        // to a known value; otherwise, and for every other source, the pre-invoice's flag is used.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(sellerInvoice.getTaxInvoiceSource())) {
            Optional<TaxWareInvoiceStyleType> taxWareInvoiceStyleTypeOptional =
                    ValueEnum.getEnumByValue(TaxWareInvoiceStyleType.class, invoiceInfo.getInvoiceStyleType());
            if (taxWareInvoiceStyleTypeOptional.isPresent()) {
                sellerInvoice.setSpecialInvoiceFlag(Integer.valueOf(taxWareInvoiceStyleTypeOptional.get().getSpecialInvoiceFlag().getValue()));
            } else {
                sellerInvoice.setSpecialInvoiceFlag(preInvoice.getSpecialInvoiceFlag());
            }
        } else {
            sellerInvoice.setSpecialInvoiceFlag(preInvoice.getSpecialInvoiceFlag());
        }

        // Block-chain terminals always get the CHAIN special flag, overriding the value chosen
        // above.
        if (TerminalType.BLOCK_CHAIN.getValue() == sellerInvoice.getTerminalType().intValue()) {
            //区块链发票
            sellerInvoice.setSpecialInvoiceFlag(
                    Integer.parseInt(SpecialInvoiceFlagEnum.CHAIN.getValue())
            );
        }

        // Headers copy ext1 to ext25 from the pre-invoice, while item rows copy only ext1 to
        // ext20.
        sellerInvoice.setExt1(preInvoice.getExt1());
        sellerInvoice.setExt2(preInvoice.getExt2());
        sellerInvoice.setExt3(preInvoice.getExt3());
        sellerInvoice.setExt4(preInvoice.getExt4());
        sellerInvoice.setExt5(preInvoice.getExt5());
        sellerInvoice.setExt6(preInvoice.getExt6());
        sellerInvoice.setExt7(preInvoice.getExt7());
        sellerInvoice.setExt8(preInvoice.getExt8());
        sellerInvoice.setExt9(preInvoice.getExt9());
        sellerInvoice.setExt10(preInvoice.getExt10());
        sellerInvoice.setExt11(preInvoice.getExt11());
        sellerInvoice.setExt12(preInvoice.getExt12());
        sellerInvoice.setExt13(preInvoice.getExt13());
        sellerInvoice.setExt14(preInvoice.getExt14());
        sellerInvoice.setExt15(preInvoice.getExt15());
        sellerInvoice.setExt16(preInvoice.getExt16());
        sellerInvoice.setExt17(preInvoice.getExt17());
        sellerInvoice.setExt18(preInvoice.getExt18());
        sellerInvoice.setExt19(preInvoice.getExt19());
        sellerInvoice.setExt20(preInvoice.getExt20());
        sellerInvoice.setExt21(preInvoice.getExt21());
        sellerInvoice.setExt22(preInvoice.getExt22());
        sellerInvoice.setExt23(preInvoice.getExt23());
        sellerInvoice.setExt24(preInvoice.getExt24());
        sellerInvoice.setExt25(preInvoice.getExt25());
        sellerInvoice.setTaxRate(preInvoice.getTaxRate());
        sellerInvoice.setSysOrgId(preInvoice.getSysOrgId());
        sellerInvoice.setCustomerNo(preInvoice.getCustomerNo());
        sellerInvoice.setAddressee(preInvoice.getAddressee());
        sellerInvoice.setAddresseeCounty(preInvoice.getAddresseeCounty());
        sellerInvoice.setAddresseeCity(preInvoice.getAddresseeCity());
        sellerInvoice.setAddresseeProvince(preInvoice.getAddresseeProvince());
        sellerInvoice.setAddresseeTel(preInvoice.getAddresseeTel());
        sellerInvoice.setLogisticRemark(preInvoice.getLogisticRemark());
        sellerInvoice.setAddresseeComp(preInvoice.getAddresseeComp());
        sellerInvoice.setAddresseePost(preInvoice.getAddresseePost());
        sellerInvoice.setDirection(preInvoice.getDirection());
        sellerInvoice.setChannel(preInvoice.getChannel());
        return sellerInvoice;
    }

    /**
     * Despite the parameter name, the list holds invoice entities, whose id, status, audit type
     * and group are read. Each gets a sparse update: the given red flag, unlocked, normal handle
     * status and a new update time. The return value is the sum of rows updated, 0 for an empty
     * list.
     */
    public int updateInvoiceRedFlagByInvoiceIds(List<InvSellerInvoiceEntity> invoiceIds, int redFlag, boolean isFail, String operator) {
        int count = 0;
        for (InvSellerInvoiceEntity invoice : invoiceIds) {
            InvSellerInvoiceEntity invSellerInvoice = new InvSellerInvoiceEntity();
            invSellerInvoice.setRedFlag(redFlag);
            invSellerInvoice.setLockFlag(InvoiceLockFlag.UNLOCK.value());
            invSellerInvoice.setHandleStatus(InvoiceHandleStatus.NORMAL.value());
            invSellerInvoice.setId(invoice.getId());
            invSellerInvoice.setUpdateTime(new Date());

            // A failed operation on an audit-passed invoice writes back its current status and
            // audit type and sets no red time or user.
            if (InvoiceStatus.AUDIT_PASS.value().equals(invoice.getStatus()) && isFail) {
                invSellerInvoice.setStatus(invoice.getStatus());
                invSellerInvoice.setAuditType(invoice.getAuditType());
            } else {
                invSellerInvoice.setRedTime(new Date());
                if (Objects.nonNull(operator)) {
                    // Operator names longer than 20 characters are cut to their first 20; a null
                    // operator leaves the red user unset.
                    invSellerInvoice.setRedUserName(operator.length() > 20 ? operator.substring(0, 20) : operator);
                }
                invSellerInvoice.setStatus(InvoiceStatus.NORMAL.value());
            }
            count += sellerInvoiceDataService.updateById(invSellerInvoice, invoice.getId(), invoice.getSellerGroupId());
        }

        return count;
    }

    /**
     * Allows a split-rule change only when the batch's pending pre-invoices cover the whole bill
     * amount. The bill total is the sum of item amounts with tax, less discounts and prepayments.
     * It must lie within oneCentTolerance of the pending total, otherwise a TipsException is
     * thrown. The bill query response is returned for the caller to reuse.
     */
    public BillQueryItemResponse checkPreInvoiceIsAllPendingBeforeChangeSplitRule(Long batchNo) {
        // 金额判据基于我们系统预制的金额
        List<InvSellerPreInvoiceEntity> batchEntityList = preInvoiceDataService.queryByCondition(
                criteria -> criteria.andBatchNoEqualTo(batchNo),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)
        );

        // Every pre-invoice's sales-bill id must parse as a long; one that parses to 0 means an
        // unlinked document and stops the check.
        List<Long> salesbillIds = batchEntityList.stream().map(
                InvSellerPreInvoiceEntity::getSalesbillId
        ).map(Long::valueOf).collect(Collectors.toList());
        if (salesbillIds.contains(0L)) {
            throw new TipsException("所选批次预制发票存在无关联的单据，不允许重拆.");
        }

        BillQueryItemResponse billQueryItemResponse = billInvoiceApiClient.queryBillItemBatchNo(batchNo);
        List<InvoiceBillItem> result = billQueryItemResponse.getResult();

        // 批次总金额
        BigDecimal batchAmountWithTax = BigDecimal.ZERO;
        BigDecimal batchDiscount = BigDecimal.ZERO;
        // batchDiscount is passed with the four inner and outer discount and prepay values to
        // BigDecimalUtil.add and replaced by its result, while item amounts are summed directly.
        for (InvoiceBillItem item : result) {
            batchDiscount = BigDecimalUtil.add(
                    batchDiscount
                    , item.getInnerDiscountWithTax(), item.getOutterDiscountWithTax()
                    , item.getInnerPrepayAmountWithTax(), item.getOutterPrepayAmountWithTax()
            );
            batchAmountWithTax = batchAmountWithTax.add(item.getAmountWithTax());
        }
        // Discounts are subtracted once, from the grand total, after the loop.
        batchAmountWithTax = batchAmountWithTax.subtract(batchDiscount);

        // 判断预制发票的状态
        if (!CollectionUtils.isEmpty(batchEntityList)) {
            // Only pre-invoices whose status maps to PENDING_INVOICE count; issued, voided or
            // unknown statuses add nothing.
            BigDecimal amountWithTaxNormalTotal = BigDecimal.ZERO;
            for (InvSellerPreInvoiceEntity entity : batchEntityList) {
                Optional<PreInvoiceStatusEnum> preInvoiceStatusEnumOptional = ValueEnum.getEnumByValue(
                        PreInvoiceStatusEnum.class, entity.getStatus()
                );
                if (preInvoiceStatusEnumOptional.isPresent() && PreInvoiceStatusEnum.PENDING_INVOICE == preInvoiceStatusEnumOptional.get()) {
                    amountWithTaxNormalTotal = amountWithTaxNormalTotal.add(entity.getAmountWithTax());
                }
            }

            log.info("oneCentTolerance {} batchAmountWithTax {} amountWithTaxNormalTotal {} batchNo {}",
                    oneCentTolerance, batchAmountWithTax, amountWithTaxNormalTotal, batchNo
            );

            // Example with the default tolerance 0.1: a batch total of 145.00 against a pending
            // total of 144.95 differs by 0.05 and passes. Against 100.00 it differs by 45.00 and
            // throws.
            if (batchAmountWithTax.subtract(amountWithTaxNormalTotal).abs().compareTo(oneCentTolerance) > 0) {
                throw new TipsException("所选批次预制发票部分开具或有部分作废未释放、红冲未释放，不支持拆票规则变更.");
            }
        }

        // With no pre-invoices in the batch the amount check is skipped and the bill response is
        // returned as is.
        return billQueryItemResponse;
    }

    public InvSellerInvoiceEntity getSellerInvoice(String invoiceCode, String invoiceNo, Long sellerGroupId) {
        // Returns null unless both code and number are non-blank; otherwise it returns whatever
        // the group-scoped lookup finds, which may also be null.
        if (StringUtils.isNotBlank(invoiceCode) && StringUtils.isNotBlank(invoiceNo)) {
            InvSellerInvoiceEntity sellerInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(invoiceNo, invoiceCode, sellerGroupId);
            return sellerInvoice;
        }
        return null;
    }

    /**
     * Builds the display model for one invoice and appends one InvoiceItem per entity row to
     * outInvoiceItemList, in row order. Zero-tax categories and distinct rates are counted along
     * the way. For list invoices or more than 8 lines, those counts replace the header's rate and
     * amount strings.
     */
    public SellerInvoiceInfo fillSellerInvoiceInfo(InvSellerInvoiceEntity invSellerInvoiceEntity, List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList,
                                                   List<InvoiceItem> outInvoiceItemList) {
        SellerInvoiceInfo sellerInvoiceInfo = invoiceMapper.invoiceEntityToInfo(invSellerInvoiceEntity);
        HashMap<String, Integer> map = Maps.newHashMap();
        HashSet<String> rateset = Sets.newHashSet();
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = null;

        // A pre-invoice id of 0 skips the rule lookup, so no custom price scale applies.
        if (invSellerInvoiceEntity.getPreInvoiceId() != 0) {
            Long ruleId = preInvoiceDataService.selectFieldByCondition(
                    criteria -> criteria.andIdEqualTo(invSellerInvoiceEntity.getPreInvoiceId())
                    , Lists.newArrayList("rule_id")
                    , InvSellerPreInvoiceEntity::getRuleId
                    , invSellerInvoiceEntity.getSellerGroupId()
            ).stream().findFirst().orElse(null);

            // A rule id of null or 0 means no rule; otherwise the cached split rule is used for
            // price scale.
            if (ruleId != null && ruleId != 0) {
                invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(
                        ruleId
                );
            }
        }

        // 专票特殊信息，组装成[{"key": "value"}...]
        List<Map<String, Object>> specialAdditionContent = querySpecialAdditionContent(invSellerInvoiceEntity);
        sellerInvoiceInfo.setSpecialAdditions(specialAdditionContent);

        for (int i = 0; i < invSellerInvoiceItemEntityList.size(); i++) {
            InvSellerInvoiceItemEntity itemInfo = invSellerInvoiceItemEntityList.get(i);
            // Lines are counted per zero-tax code, and a blank code is counted under NONE, so the
            // counts always add up to the number of lines.
            if (!CommonTools.isEmpty(itemInfo.getZeroTax())) {
                if (map.get(itemInfo.getZeroTax()) == null) {
                    map.put(itemInfo.getZeroTax(), 1);
                } else {
                    Integer total = map.get(itemInfo.getZeroTax());
                    map.put(itemInfo.getZeroTax(), total + 1);
                }
            } else {
                if (map.get(ZeroTaxs.NONE.value()) == null) {
                    map.put(ZeroTaxs.NONE.value(), 1);
                } else {
                    Integer total = map.get(ZeroTaxs.NONE.value());
                    map.put(ZeroTaxs.NONE.value(), total + 1);
                }
            }
            // Rates are collected as plain strings, with "" for a missing rate, so values
            // differing only in scale count as separate rates.
            if (itemInfo.getTaxRate() != null) {
                rateset.add(itemInfo.getTaxRate().toPlainString());
            } else {
                rateset.add("");
            }

            InvoiceItem invoiceItem = new InvoiceItem();
            // Fields are copied by matching property names; quantity and unit price are then
            // blanked below when zero or null.
            BeanUtils.copyProperties(itemInfo, invoiceItem);
            if (Objects.isNull(itemInfo.getQuantity()) || itemInfo.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
                invoiceItem.setQuantity("");
            }
            if (Objects.isNull(itemInfo.getUnitPrice()) || itemInfo.getUnitPrice().compareTo(BigDecimal.ZERO) == 0) {
                invoiceItem.setUnitPrice("");
            }
            // Only a non-blank unit price gets a formatted string, rescaled when the rule defines
            // a positive price scale.
            if (!CommonTools.isEmpty(invoiceItem.getUnitPrice())) {
                String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(itemInfo.getUnitPrice());
                if (invoiceSplitRuleDTO != null && invoiceSplitRuleDTO.getPriceScale() != null && invoiceSplitRuleDTO.getPriceScale() > 0) {
                    unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
                }
                invoiceItem.setUnitPriceStr(unitpriceStr);
            }
            //组装专票专用字段，按顺序组装
            fillSpecialAdditionalContent(invoiceItem, i, specialAdditionContent, invSellerInvoiceEntity.getInvoiceFrom());
            // The caller's list receives the items in the same order as the entity rows, which the
            // index-based special-field matching relies on.
            outInvoiceItemList.add(invoiceItem);
        }

        // Sums each line's deduction; a positive total is put in front of the remark.
        BigDecimal deductionAmount = invSellerInvoiceItemEntityList.stream()
                .map(InvSellerInvoiceItemEntity::getDeduction)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Example: deductions 10.00 and 5.00 give the fixed label, then 15.00 and a space, then
        // the existing remark or nothing if it is null.
        if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
            sellerInvoiceInfo.setRemark("差额征税: " + deductionAmount + " " + StringUtils.defaultString(sellerInvoiceInfo.getRemark()));
        }

        //发票里面加上税率展示逻辑
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo, outInvoiceItemList);

        // This runs after the converter has set the rate and amount strings, so in list cases
        // these values replace them.
        if (sellerInvoiceInfo.getSaleListFileFlag() == 1 || invSellerInvoiceItemEntityList.size() > 8) {
            //清单不显示金额，并且需要有特殊处理。
            int totalItems = invSellerInvoiceItemEntityList.size();
            Integer count1 = map.get(ZeroTaxs.ONE.value()) == null ? 0 : map.get(ZeroTaxs.ONE.value());//免税
            Integer count2 = map.get(ZeroTaxs.TWO.value()) == null ? 0 : map.get(ZeroTaxs.TWO.value());//不征税
            Integer count3 = map.get(ZeroTaxs.THREE.value()) == null ? 0 : map.get(ZeroTaxs.THREE.value());//普通零税率

            // When every line is exempt, or every line is non-taxable, that label is shown and all
            // three amounts are masked with "***".
            if (count1 == totalItems) {//全部为免税
                sellerInvoiceInfo.setTaxRateStr("免税");
                sellerInvoiceInfo.setTaxAmountStr("***");
                sellerInvoiceInfo.setAmountWithoutTaxStr("***");
                sellerInvoiceInfo.setAmountWithTaxStr("***");
            } else if (count2 == totalItems) {//全部为不征税
                sellerInvoiceInfo.setTaxRateStr("不征税");
                sellerInvoiceInfo.setTaxAmountStr("***");
                sellerInvoiceInfo.setAmountWithoutTaxStr("***");
                sellerInvoiceInfo.setAmountWithTaxStr("***");
            } else if (count1 + count2 == totalItems) {//全部为免税和不征税
                // A mix made only of exempt and non-taxable lines shows 0% with masked amounts.
                sellerInvoiceInfo.setTaxRateStr("0%");
                sellerInvoiceInfo.setTaxAmountStr("***");
                sellerInvoiceInfo.setAmountWithoutTaxStr("***");
                sellerInvoiceInfo.setAmountWithTaxStr("***");
            } else {
                // A single distinct rate is shown as a percentage; several rates leave the rate
                // string empty, and in both cases amounts are shown to two places, rounded half
                // up.
                if (rateset.size() == 1) {
                    String taxRate = "";
                    // The set has one element here, so the loop just reads it.
                    for (Iterator<String> iterator = rateset.iterator(); iterator.hasNext(); ) {
                        taxRate = iterator.next();
                    }
                    try {
                        // At most three integer and three fraction digits, so "0.13" becomes 13%
                        // and "0.065" becomes 6.5%.
                        NumberFormat num = NumberFormat.getPercentInstance();
                        num.setMaximumIntegerDigits(3);
                        num.setMaximumFractionDigits(3);
                        double v = Double.parseDouble(taxRate);
                        taxRate = num.format(v);

                    } catch (Exception e) {
                        // A rate that is not a number, such as the empty string from lines without
                        // a rate, is logged and shown unformatted.
                        e.printStackTrace();
                        log.warn("税率格式化异常");
                    }
                    sellerInvoiceInfo.setTaxRateStr(taxRate);
                    sellerInvoiceInfo.setTaxAmountStr(sellerInvoiceInfo.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
                    // Example: 12.345 is shown as 12.35.
                    sellerInvoiceInfo.setAmountWithoutTaxStr(sellerInvoiceInfo.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                    sellerInvoiceInfo.setAmountWithTaxStr(sellerInvoiceInfo.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                } else {
                    sellerInvoiceInfo.setTaxRateStr("");
                    sellerInvoiceInfo.setTaxAmountStr(sellerInvoiceInfo.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
                    sellerInvoiceInfo.setAmountWithoutTaxStr(sellerInvoiceInfo.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                    sellerInvoiceInfo.setAmountWithTaxStr(sellerInvoiceInfo.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                }
            }
        }
        return sellerInvoiceInfo;
    }

    /**
     * 根据原发票代码号码查询未作废、未删除的红字发票（HC、红字）
     *
     * @param originInvoiceCode
     * @param originInvoiceNo
     * @param excludeRedIds
     * @param sellerGroupId
     * @return
     */
    public List<InvSellerInvoiceEntity> getRedInvoiceByOriginCodeAndNo(String originInvoiceCode, String originInvoiceNo, List<Long> excludeRedIds, Long sellerGroupId) {
        log.info("根据原发票号码代码查询红票信息,originInvoiceCode:{},originInvoiceNo:{}", originInvoiceCode, originInvoiceNo);
        // Both code and number must be non-blank; otherwise null is returned rather than an empty
        // list.
        if (StringUtils.isNotBlank(originInvoiceCode) &&
                StringUtils.isNotBlank(originInvoiceNo)) {
            return sellerInvoiceDataService.queryByCondition(
                    criteria -> {
                        criteria.andOriginInvoiceCodeEqualTo(originInvoiceCode)
                                .andOriginInvoiceNoEqualTo(originInvoiceNo)
                                .andStatusNotIn(
                                        Arrays.asList(
                                                InvoiceStatus.ABANDON.value()
                                                , InvoiceStatus.DELETE.value()
                                        )
                                )
                                .andInvoiceColorIn(
                                        Arrays.asList(
                                                InvoiceColor.HC.value()
                                                , InvoiceColor.RED.value()
                                        )
                                );

                        // The id exclusion is added only for a non-empty list.
                        if (!CollectionUtils.isEmpty(excludeRedIds)) {
                            criteria.andIdNotIn(excludeRedIds);
                        }
                    }
                    , sellerGroupId
            );
        }

        return null;
    }

    /**
     * Copies one item's special fields from the matching entry of specialAdditionContent. Every
     * value becomes a string, with a missing key giving "". Nothing happens for an empty list or
     * when no entry matches.
     */
    public void fillSpecialAdditionalContent(InvoiceItem invoiceItem, int i,
                                             List<Map<String, Object>> specialAdditionContent,
                                             String invoiceFrom) {
        if (CollectionUtils.isEmpty(specialAdditionContent)) {
            return;
        }

        Map<String, Object> map = Maps.newHashMap();
        // Invoices not from PLAT_ANT match by sourceItemId, which must equal the item's
        // pre-invoice item id as a string; for example id 77 matches only the string "77".
        if (!InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom)) {
            map.putAll(
                    specialAdditionContent.stream()
                            .filter(
                                    r -> String.valueOf(invoiceItem.getPreInvoiceItemId())
                                            .equals(r.get("sourceItemId"))
                            ).findFirst().orElse(Maps.newHashMap())
            );
        } else if (specialAdditionContent.size() > i) {
            // PLAT_ANT invoices match by position: line i takes entry i, and lines beyond the
            // list's end get nothing.
            map.putAll(specialAdditionContent.get(i));
        }

        // An empty matched entry leaves all fields untouched, so they keep whatever bean copying
        // set.
        if (MapUtils.isNotEmpty(map)) {
            invoiceItem.setLandVatItemNo(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("landVatItemNo")));
            invoiceItem.setCrossCitySign(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("crossCitySign")));
            invoiceItem.setPlaceOfOccurrence(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("placeOfOccurrence")));

            invoiceItem.setEntryName(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("entryName")));
            invoiceItem.setPlace(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("place")));
            invoiceItem.setToolType(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("toolType")));
            invoiceItem.setToolBrand(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("toolBrand")));
            invoiceItem.setNameOfGoods(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("nameOfGoods")));
            invoiceItem.setPlaceOfShipment(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("placeOfShipment")));
            invoiceItem.setDestination(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("destination")));
            invoiceItem.setRealEstateAddress(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstateAddress")));
            invoiceItem.setRealEstateCode(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstateCode")));
            invoiceItem.setTaxablePrice(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("taxablePrice")));
            invoiceItem.setTransactionPrice(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("transactionPrice")));
            invoiceItem.setRealEstatePlace(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstatePlace")));
            invoiceItem.setRealEstateNo(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("realEstateNo")));
            invoiceItem.setAreaUnit(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("areaUnit")));
            invoiceItem.setLeaseTermStart(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("leaseTermStart")));
            invoiceItem.setLeaseTermEnd(OBJECT_TO_STRING_OR_EMPTY.apply(map.get("leaseTermEnd")));
        }
    }

    /**
     * Fetches the extra content stored for one special invoice, or returns an empty list, never
     * null, when the flag does not call for it or nothing is stored.
     */
    public List<Map<String, Object>> querySpecialAdditionContent(InvSellerInvoiceEntity invSellerInvoiceEntity) {
        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        if (Objects.nonNull(invSellerInvoiceEntity.getSpecialInvoiceFlag())
                && SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(invSellerInvoiceEntity.getSpecialInvoiceFlag()))
        ) {
            ConditionRequest conditionRequest = new ConditionRequest();
            // Only the first matching stored invoice is requested and used.
            conditionRequest.setPageIndex(1);
            conditionRequest.setPageSize(1);
            // All-electric invoices are found by their all-electric number, others by number and
            // code.
            if (InvoiceType.fromValue(invSellerInvoiceEntity.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(invSellerInvoiceEntity.getAllElectricInvoiceNo()));
            } else {
                conditionRequest.setInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());
                conditionRequest.setInvoiceCode(invSellerInvoiceEntity.getInvoiceCode());
            }
            // Source "2" is used for PLAT_ANT invoices and "4" for all others, matching the value
            // written by buildUltramanInvoice.
            conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invSellerInvoiceEntity.getInvoiceFrom()) ? "2" : "4");
            List<Invoice> invoiceList = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
            List<Map<String, Object>> specialAddition = CollectionUtils.isEmpty(invoiceList) ? Lists.newArrayList() : Optional.ofNullable(invoiceList.get(0).getSpecialAdditionContent()).orElse(Lists.newArrayList());

            if (!CollectionUtils.isEmpty(specialAddition)) {
                // The source id, pid and tenant code keys are removed from each map in place
                // before the entries are returned.
                specialAddition.forEach(r -> {
                    r.remove("sourceId");
                    r.remove("pid");
                    r.remove("tenantCode");
                });
            }
            specialAdditionContent.addAll(specialAddition);
        }
        return specialAdditionContent;
    }

    /**
     * Turns null into "" and anything else into String.valueOf, so 12 becomes "12".
     */
    private static Function<Object, String> OBJECT_TO_STRING_OR_EMPTY =
            o -> Optional.ofNullable(o).map(String::valueOf).orElse("");

}
