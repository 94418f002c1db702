/*
 * Serves pre-invoice operations for the current user's seller group: looking up links between
 * pre-invoices and sales bills, writing operation logs, editing pre-invoice header fields,
 * deleting pending pre-invoices, and building previews. Every public method reads the caller from
 * userInfoHolder first and mostly scopes queries by that user's group id. Writes go through batch
 * DAO calls; after an edit or delete, each affected row is published through cooperationHelper
 * under the PreInvoiceUpdate operation, keyed by its id. previewInvoiceList builds converted
 * PreInvoice objects and then, depending on the preview mode, fills them through setInvoiceStatus
 * and setPreInvoiceDetails, which both rely on the same id list taken from the loaded rows.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.seller.invoice.client.model.BillRelationParam;
import com.calnelor.seller.invoice.client.model.BillRelationResponse;
import com.calnelor.seller.invoice.client.model.DeletePreInvoicesRequest;
import com.calnelor.seller.invoice.client.model.LogAddRequest;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdsRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PreviewMode;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusInvoiceUpdateVo;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreBillDetailDao;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring service with no mutable state of its own; all collaborators arrive through the
 * constructor and are final, so one instance can serve concurrent requests while user context
 * comes from userInfoHolder per call.
 */
@Service
public class SellerPreInvoiceAntService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceAntService.class);

    /**
     * Supplies the user of the current request; its group id and user id drive the group filters
     * and the update audit fields.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final InvSellerPreBillDetailDao preBillDetailDao;
    private final InvBusinessLogExtDao invBusinessLogExtDao;
    /**
     * Only its sharing switch is read here, to decide whether billRelation restricts relation rows
     * to the caller's group.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final BusinessLogService businessLogService;
    private final InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;
    private final PreInvoiceDataService preInvoiceDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    /**
     * Publishes change messages for pre-invoice rows; used after updates and deletes, with the
     * operation name and the row id as the message key.
     */
    private final CooperationHelper<InvSellerPreInvoiceEntity, MessageBusInvoiceUpdateVo> cooperationHelper;
    private final PreInvoiceConverter preInvoiceConverter;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;


    /**
     * Queries relation rows between pre-invoices and sales bills by any mix of filters, all joined
     * with AND, and returns them with code 1, or code 0 when no filter is given.
     */
    public BillRelationResponse billRelation(BillRelationParam billRelationParam) {
        BillRelationResponse response = new BillRelationResponse();
        // The nested checks reject the request only when all eight filters are absent; zero ids,
        // empty bill numbers and empty lists count as absent, so a single usable filter, e.g.
        // batchNo 7 alone, is enough to pass.
        if (null == billRelationParam.getBatchNo() || billRelationParam.getBatchNo() == 0) {
            if (null == billRelationParam.getPreInvoiceId() || billRelationParam.getPreInvoiceId() == 0) {
                if (null == billRelationParam.getPreInvoiceItemId() ||
                        billRelationParam.getPreInvoiceItemId() == 0) {
                    if (null == billRelationParam.getSalesBillId() || billRelationParam.getSalesBillId() == 0) {
                        if (null == billRelationParam.getSalesBillNo() || CommonTools.isEmpty(billRelationParam.getSalesBillNo())) {
                            if (null == billRelationParam.getSalesBillItemId() ||
                                    billRelationParam.getSalesBillItemId() == 0) {
                                if (null == billRelationParam.getPreInvoiceIds() || billRelationParam.getPreInvoiceIds().size() == 0) {
                                    if (null == billRelationParam.getSalesBillIds() || billRelationParam.getSalesBillIds().size() == 0) {
                                        response.setCode(0);
                                        response.setMessage("查询失败：参数不完整！");
                                        return response;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        // Each filter below is added only when present, using the same absent rules as the guard,
        // so a zero id never turns into an equality test on 0.
        if (null != billRelationParam.getPreInvoiceId() && 0L != billRelationParam.getPreInvoiceId()) {
            criteria.andPreInvoiceIdEqualTo(billRelationParam.getPreInvoiceId());
            criteria.andPreInvoiceIdNotEqualTo(0L);
        }
        if (null != billRelationParam.getPreInvoiceItemId() && 0L != billRelationParam.getPreInvoiceItemId()) {
            criteria.andPreInvoiceItemIdEqualTo(billRelationParam.getPreInvoiceItemId());
        }
        if (null != billRelationParam.getSalesBillId() && 0L != billRelationParam.getSalesBillId()) {
            criteria.andSalesbillIdEqualTo(billRelationParam.getSalesBillId());
        }
        if (null != billRelationParam.getSalesBillNo() && !CommonTools.isEmpty(billRelationParam.getSalesBillNo())) {
            criteria.andSalesbillNoEqualTo(billRelationParam.getSalesBillNo());
        }
        if (null != billRelationParam.getSalesBillItemId() && 0L != billRelationParam.getSalesBillItemId()) {
            criteria.andSalesbillItemIdEqualTo(billRelationParam.getSalesBillItemId());
        }
        if (null != billRelationParam.getBatchNo() && 0L != billRelationParam.getBatchNo()) {
            criteria.andBatchNoEqualTo(billRelationParam.getBatchNo());
        }
        if (null != billRelationParam.getPreInvoiceIds() && billRelationParam.getPreInvoiceIds().size() > 0) {
            criteria.andPreInvoiceIdIn(billRelationParam.getPreInvoiceIds());
        }
        if (null != billRelationParam.getSalesBillIds() && billRelationParam.getSalesBillIds().size() > 0) {
            criteria.andSalesbillIdIn(billRelationParam.getSalesBillIds());
        }
        // The group filter applies only when the sharing switch is on and the user's group id is
        // not 0; with the switch off, rows from every group that match the other filters come
        // back.
        UserInfo userInfo = userInfoHolder.get();
        if (sellerInvoiceProperties.getSharingSwitch() && 0L != userInfo.getGroupId()) {
            criteria.andSellerGroupIdEqualTo(userInfo.getGroupId());
        }
        List<InvSellerPreBillDetailEntity> preBillDetails = preBillDetailDao.selectByExample(example);
        // Round-trips the entities through fastjson to hand them out as a plain list in the
        // response rather than as repository entities.
        List<PreInvoiceDetail> preInvoice = JSON.parseObject(JSON.toJSONString(preBillDetails), List.class);
        response.setCode(1);
        response.setMessage("查询成功");
        response.result(preInvoice);
        return response;
    }

    /**
     * Turns each request into a pre-invoice business log entity stamped with the current user and
     * inserts them all in one batch.
     */
    public Response logAdd(List<LogAddRequest> logAddRequests) {
        List<InvSellerBusinessLogEntity> list = Lists.newArrayList();
        UserInfo userInfo = userInfoHolder.get();
        for (LogAddRequest logAddRequest : logAddRequests) {
            // The request's numeric operation type is mapped to a BusinessOperationType before
            // building the entity; the log type is fixed to PRE_INVOICE for every entry.
            InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(logAddRequest.getPreInvoiceId(),
                    LogBusinessType.PRE_INVOICE,
                    BusinessOperationType.getEnumByType(logAddRequest.getOperationType()),
                    logAddRequest.getOperationContent(),
                    logAddRequest.getOperationRemark(),
                    userInfo);
            list.add(entity);
        }
        int row = invBusinessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(list));
        // Success needs at least one inserted row, so a batch where only some rows land still
        // reports success.
        if (row > 0) {
            return Response.ok("新增成功！");
        }
        return Response.failed("新增失败！");
    }

    /**
     * Applies the same set of header field values to every listed pre-invoice that belongs to the
     * caller's group, then publishes each affected row.
     */
    public Response updatePreInvoiceByIds(UpdatePreInvoiceByIdsRequest updatePreInvoiceByIdRequest) {
        List<Long> preInvoiceIds = updatePreInvoiceByIdRequest.getPreInvoiceIds();
        if (null == preInvoiceIds || preInvoiceIds.size() <= 0) {
            return Response.failed("修改失败，预制发票ID不能为空");
        }
        // Rejects the request when no editable field is given: every string field empty and status
        // null. One non-empty field, such as purchaserTel alone, is enough to proceed.
        if (StringUtils.isEmpty(updatePreInvoiceByIdRequest.getInvoiceType()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getInvoiceKind()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserAddress()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserBankAccount()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserBankName()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserTel()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserTaxNo()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserName()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerAddress()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerBankAccount()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerName()) && 
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerBankName()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerTaxNo()) &&
                StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerTel()) && 
                null == updatePreInvoiceByIdRequest.getStatus()) {
            return Response.failed("修改失败,修改字段不能全部为空！");
        }
        UserInfo userInfo = userInfoHolder.get();
        // A missing user yields a null group id here instead of an exception, and that null is
        // passed to the lookup as the group scope.
        Long sellerGroupId = Optional.ofNullable(userInfo)
                .map(UserInfo::getGroupId)
                .orElse(null);
        // Only ids found for this group are edited; ids belonging to other groups are silently
        // left out rather than failing the call.
        List<InvSellerPreInvoiceEntity> preInvoiceEntitys = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupId);
        if (null == preInvoiceEntitys || preInvoiceEntitys.size() <= 0) {
            return Response.failed("修改失败，没有可修改的预制发票！");
        }
        List<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceEntitys) {
            // Builds a fresh sparse entity per row holding just the id, group, audit fields and
            // the request fields that were supplied, so fields left empty in the request are not
            // set on it.
            InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
            invSellerPreInvoiceEntity.setId(preInvoice.getId());
            invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getInvoiceType())) {
                invSellerPreInvoiceEntity.setInvoiceType(updatePreInvoiceByIdRequest.getInvoiceType());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getInvoiceKind())) {
                invSellerPreInvoiceEntity.setInvoiceKind(updatePreInvoiceByIdRequest.getInvoiceKind());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserAddress())) {
                invSellerPreInvoiceEntity.setPurchaserAddress(updatePreInvoiceByIdRequest.getPurchaserAddress());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserBankAccount())) {
                invSellerPreInvoiceEntity.setPurchaserBankAccount(updatePreInvoiceByIdRequest.getPurchaserBankAccount());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserBankName())) {
                invSellerPreInvoiceEntity.setPurchaserBankName(updatePreInvoiceByIdRequest.getPurchaserBankName());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserTel())) {
                invSellerPreInvoiceEntity.setPurchaserTel(updatePreInvoiceByIdRequest.getPurchaserTel());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserTaxNo())) {
                invSellerPreInvoiceEntity.setPurchaserTaxNo(updatePreInvoiceByIdRequest.getPurchaserTaxNo());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getPurchaserName())) {
                invSellerPreInvoiceEntity.setPurchaserName(updatePreInvoiceByIdRequest.getPurchaserName());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerAddress())) {
                invSellerPreInvoiceEntity.setSellerAddress(updatePreInvoiceByIdRequest.getSellerAddress());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerBankAccount())) {
                invSellerPreInvoiceEntity.setSellerBankAccount(updatePreInvoiceByIdRequest.getSellerBankAccount());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerName())) {
                invSellerPreInvoiceEntity.setSellerName(updatePreInvoiceByIdRequest.getSellerName());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerBankName())) {
                invSellerPreInvoiceEntity.setSellerBankName(updatePreInvoiceByIdRequest.getSellerBankName());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerTaxNo())) {
                invSellerPreInvoiceEntity.setSellerTaxNo(updatePreInvoiceByIdRequest.getSellerTaxNo());
            }
            if (!StringUtils.isEmpty(updatePreInvoiceByIdRequest.getSellerTel())) {
                invSellerPreInvoiceEntity.setSellerTel(updatePreInvoiceByIdRequest.getSellerTel());
            }
            if (null != updatePreInvoiceByIdRequest.getStatus()) {
                invSellerPreInvoiceEntity.setStatus(updatePreInvoiceByIdRequest.getStatus());
            }
            invSellerPreInvoiceEntity.setUpdateTime(new Date());
            invSellerPreInvoiceEntity.setUpdateUserId(userInfo.getUserId());
            updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
        }
        // All rows are written in one batch call; its result is not checked, so the method reports
        // success once the lookup found rows.
        invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);

        // The published messages carry the rows as read before the batch update, one message per
        // row keyed by its id.
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceEntitys) {
            MessageBusContent<InvSellerPreInvoiceEntity> messageBusContent = new MessageBusContent<>();
            messageBusContent.setCode("1");
            messageBusContent.setResult(preInvoice);
            cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.PreInvoiceUpdate.name(), messageBusContent, preInvoice.getId().toString());
        }
        return Response.ok("修改成功");
    }

    /**
     * Runs in one transaction so a partial batch delete can be rolled back; deletes only
     * pre-invoices still in PENDING_INVOICE status within the caller's group.
     */
    @Transactional
    public Response<Object> deletePreInvoiceBy(DeletePreInvoicesRequest deletePreInvoicesRequest) {
        UserInfo userInfo = userInfoHolder.get();
        List<Long> preInvoiceIds = deletePreInvoicesRequest.getPreInvoiceIds();
        List<Long> billIds = deletePreInvoicesRequest.getBillIds();
        List<InvSellerPreInvoiceEntity> preInvoiceList = Lists.newArrayList();
        //执行删除
        if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
            //根据发票ID查询
            List<InvSellerPreInvoiceEntity> tempPreInvoiceList = preInvoiceDataService.selectFieldByCondition(criteria ->
                            criteria.andIdIn(preInvoiceIds).andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                    , Lists.newArrayList("id", "status", "system_orig_type","seller_tax_no","seller_group_id"), r -> r
                    , userInfo.getGroupId());
            // Only the listed columns are loaded; these partial rows are what get published after
            // the delete.
            preInvoiceList.addAll(tempPreInvoiceList);
        } else if (CollectionUtils.isNotEmpty(billIds)) {
            //根据订单号查询
            List<InvSellerPreInvoiceEntity> tempPreInvoiceList = preInvoiceDataService.selectFieldByCondition(criteria ->
                            criteria.andSalesbillIdIn(billIds).andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                    , Lists.newArrayList("id", "status", "system_orig_type", "seller_tax_no","seller_group_id"), r -> r
                    , userInfo.getGroupId());
            preInvoiceList.addAll(tempPreInvoiceList);
        }
        int count = 0;
        if (CollectionUtils.isNotEmpty(preInvoiceList)) {
            // The delete repeats the PENDING_INVOICE and group conditions, so a row whose status
            // changed since the select is not deleted and lowers the count.
            count = invSellerPreInvoiceDaoExt.batchDeletePreInvoiceIds(
                    preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList())
                    , null
                    , userInfo.getGroupId(),
                    Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()));
        }
        // Success needs every selected row deleted. Example: 3 rows selected, 2 deleted, so count
        // is 2, the transaction is marked rollback-only and failure is returned; with count 0
        // nothing changed, so no rollback is needed.
        if (count == 0 || count != preInvoiceList.size()) {
            if (count > 0) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
            return Response.from(Response.Fail, "删除失败！", null);
        }
        // Messages are sent only after a full delete, one per removed row with its partial fields.
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceList) {
            MessageBusContent<InvSellerPreInvoiceEntity> messageBusContent = new MessageBusContent<>();
            messageBusContent.setCode("1");
            messageBusContent.setResult(preInvoice);
            cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.PreInvoiceUpdate.name(), messageBusContent, String.valueOf(preInvoice.getId()));
        }
        return Response.from(Response.OK, "删除成功！", null);
    }

    /**
     * Loads the caller's pre-invoices that are neither deleted nor abandoned by pre-invoice ids
     * and/or sales bill ids, converts them, and adds special contents, invoice status and item
     * details as the request asks.
     */
    public Response previewInvoiceList(PreviewInvoiceRequest request) {
        List<Long> preInvoiceIds = request.getPreInvoiceIds();
        List<Long> salesBillIds = request.getSalesBillIds();
        // At least one of the two id lists must be non-empty; when both are given, a row must
        // match both, since the criteria are joined with AND.
        if (CollectionUtils.isEmpty(preInvoiceIds) && CollectionUtils.isEmpty(salesBillIds)) {
            return Response.failed("查询失败：参数不完整！");
        }
        InvSellerPreInvoiceExample preInvoiceExample = new InvSellerPreInvoiceExample();

        InvSellerPreInvoiceExample.Criteria criteria = preInvoiceExample.createCriteria();
        UserInfo userInfo = userInfoHolder.get();
        // Unlike billRelation, the group filter here is applied unconditionally, with no sharing
        // switch involved.
        criteria.andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(), PreInvoiceStatusEnum.ABANDONED.getValue()))
                .andSellerGroupIdEqualTo(userInfo.getGroupId());
        if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
            criteria.andIdIn(preInvoiceIds);
        }
        if (CollectionUtils.isNotEmpty(salesBillIds)) {
            criteria.andSalesbillIdIn(salesBillIds);
        }
        List<InvSellerPreInvoiceEntity> preInvoiceEntitys = preInvoiceDataService
                .selectByExample(preInvoiceExample);
        if (CollectionUtils.isEmpty(preInvoiceEntitys)) {
            return Response.failed("未找到预制发票数据！");
        }
        //处理特殊发票信息
        List<String> specialPreInvoiceids = preInvoiceEntitys.stream()
                .filter(v -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(v.getSpecialInvoiceFlag())))
                .map(v -> String.valueOf(v.getId()))
                .collect(Collectors.toList());
        Map<Long, List<Map<String, Object>>> specialContents = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(specialPreInvoiceids)) {
            // Special contents are looked up by pre-invoice id, so the returned invoice ids are
            // expected to equal pre-invoice ids.
            List<Invoice> specialInvoiceList = ultramanInvoiceDataService.queryInvoiceByIds(specialPreInvoiceids);
            if (CollectionUtils.isNotEmpty(specialInvoiceList)) {
                //转换为map
                Map<String, List<Invoice>> specialMap = specialInvoiceList.stream()
                        .collect(Collectors.groupingBy(Invoice::getInvoiceId));
                for (Map.Entry<String, List<Invoice>> entry : specialMap.entrySet()) {
                    // The string key is parsed back to a Long to match entity ids; a non-numeric
                    // invoice id would throw NumberFormatException here.
                    specialContents.put(Long.parseLong(entry.getKey()), entry.getValue().get(0).getSpecialAdditionContent());
                }
            }
        }
        //工具转换
        List<PreInvoice> preInvoices = Lists.newArrayList();
        // Special contents are attached only when the list for that id is non-empty, so
        // pre-invoices without them keep whatever the converter set.
        for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntitys) {
            PreInvoice preInvoice = preInvoiceConverter.convertPreInvoice(preInvoiceEntity);
            List<Map<String, Object>> specialList = specialContents.get(preInvoiceEntity.getId());
            if (CollectionUtils.isNotEmpty(specialList)) {
                preInvoice.setSpecialAdditions(specialList);
            }
            preInvoices.add(preInvoice);
        }
        //获取对应关系
        List<Long> preInvoiceIdList = preInvoiceEntitys.stream()
                .map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        //查询发票状态
        if (PreviewMode.PREVIEW_STATUS.value().equals(request.getPreviewMode())
                || PreviewMode.PREVIEW_ITEM_STATUS.value().equals(request.getPreviewMode())) {
            setInvoiceStatus(preInvoiceIdList, userInfo, preInvoices);
        }
        //查询明细信息
        if (PreviewMode.PREVIEW_ITEM.value().equals(request.getPreviewMode())
                || PreviewMode.PREVIEW_ITEM_STATUS.value().equals(request.getPreviewMode())) {
            setPreInvoiceDetails(preInvoiceIdList, userInfo, preInvoices);
        }
        return Response.ok("查询成功", preInvoices);
    }

    /**
     * Copies each issued invoice's status onto its pre-invoice, matched on the invoice's
     * pre-invoice id, and uses -1 where no invoice exists.
     */
    private void setInvoiceStatus(List<Long> preInvoiceIdList, UserInfo userInfo, List<PreInvoice> preInvoices) {
        //获取发票实体
        List<InvSellerInvoiceEntity> preInvoiceEntityList = sellerInvoiceDataService.queryInvoiceByIdList(preInvoiceIdList, userInfo.getGroupId());
        // Collectors.toMap throws IllegalStateException if two invoices carry the same pre-invoice
        // id, so this step needs at most one invoice per pre-invoice.
        Map<Long, InvSellerInvoiceEntity> retryEntityMap = preInvoiceEntityList.stream().collect(Collectors.toMap(InvSellerInvoiceEntity::getPreInvoiceId, t -> t));
        //封装发票状态
        preInvoices.forEach(r -> {
            InvSellerInvoiceEntity invoice = retryEntityMap.get(r.getId());
            if (null != invoice) {
                r.setInvoiceStatus(invoice.getStatus());
            } else {
                // -1 marks a pre-invoice with no issued invoice found in the caller's group.
                // Example: ids 10 and 11 with only 10 invoiced give 11 the status -1.
                r.setInvoiceStatus(-1);
            }
        });
    }

    /**
     * Loads all item rows for the given pre-invoices in one query, converts them, groups them by
     * pre-invoice id and hands each pre-invoice its own list.
     */
    private void setPreInvoiceDetails(List<Long> preInvoiceIdList, UserInfo userInfo, List<PreInvoice> preInvoices) {
        //查询明细信息
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities = preInvoiceItemDataService
                .queryItemListByPreInvoiceIdList(preInvoiceIdList, userInfo.getGroupId());
        List<PreInvoiceDetail> preInvoiceDetails = Lists.newArrayList();
        for (InvSellerPreInvoiceItemEntity preInvoiceItemEntitie : preInvoiceItemEntities) {
            PreInvoiceDetail detail = preInvoiceConverter.invoiceItemEntityToInfo(preInvoiceItemEntitie);
            preInvoiceDetails.add(detail);
        }
        Map<Long, List<PreInvoiceDetail>> collect = preInvoiceDetails.stream()
                .collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));
        //封装发票数据
        for (PreInvoice preInvoice : preInvoices) {
            // A pre-invoice with no items gets null from the map, not an empty list.
            preInvoice.setPreInvoiceDetails(collect.get(preInvoice.getId()));
        }
    }

    /**
     * Applies per-row edits, each request carrying its own id and values, to pre-invoices of the
     * caller's group, then publishes the affected rows.
     */
    public Response updatePreInvoiceById(List<UpdatePreInvoiceByIdRequest> updatePreInvoiceByIdRequestList) {
        if (CollectionUtils.isEmpty(updatePreInvoiceByIdRequestList)) {
            return Response.failed("修改失败，预制发票ID不能为空");
        }
        UserInfo userInfo = userInfoHolder.get();
        // Every request must carry an id: the list of non-null ids must be as long as the request
        // list. Example: 3 requests with one null id give 2 ids, so the call fails before any
        // lookup.
        List<Long> preInvoiceIds = updatePreInvoiceByIdRequestList.stream()
                .filter(v -> (null != v.getId()) )
                .map(UpdatePreInvoiceByIdRequest::getId)
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(preInvoiceIds) || 
                preInvoiceIds.size()!=updatePreInvoiceByIdRequestList.size()) {
            return Response.failed("修改失败，没有可修改的预制发票！");
        }
        List<InvSellerPreInvoiceEntity> preInvoiceEntitys = preInvoiceDataService
                .queryByPreInvoiceIds(preInvoiceIds, Long.valueOf(userInfo.getGroupId()));
        if (CollectionUtils.isEmpty(preInvoiceEntitys)) {
            return Response.failed("修改失败，没有可修改的预制发票！");
        }
        // Ids actually found in the caller's group; a request naming any other id is skipped in
        // the loop below.
        Set<Long> groupPreInvoiceIds = preInvoiceEntitys.stream()
                .map(InvSellerPreInvoiceEntity::getId)
                .collect(Collectors.toSet());
        Long groupId = Long.valueOf(userInfo.getGroupId());
        List<InvSellerPreInvoiceEntity> updateList = new ArrayList<>();
        for (UpdatePreInvoiceByIdRequest preInvoice : updatePreInvoiceByIdRequestList) {
            InvSellerPreInvoiceEntity entity = preInvoiceConverter.convert(preInvoice);
            // A request is applied only when its id and its own sellerGroupId are positive and the
            // id is in the group's set; the stored group is then overwritten with the caller's
            // group, not the value sent.
            if (null != preInvoice.getId() && preInvoice.getId() > 0 &&
                    null != preInvoice.getSellerGroupId() && preInvoice.getSellerGroupId() > 0 &&
                    groupPreInvoiceIds.contains(preInvoice.getId())) {
                entity.setSellerGroupId(groupId);
                entity.setUpdateTime(new Date());
                entity.setUpdateUserId(userInfo.getUserId());
                updateList.add(entity);
            }
        }
        // Fails only when every request was filtered out; a mix of valid and skipped requests
        // still updates the valid ones and reports success.
        if (updateList.size() <= 0) {
            return Response.failed("修改失败，没有可修改的预制发票哦！");
        }
        invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateList);
        // Publishes every row found for the group, including rows whose request was skipped above,
        // using the values read before the update.
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceEntitys) {
            MessageBusContent<InvSellerPreInvoiceEntity> messageBusContent = new MessageBusContent<>();
            messageBusContent.setCode("1");
            messageBusContent.setResult(preInvoice);
            cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.PreInvoiceUpdate.name(), messageBusContent, preInvoice.getId().toString());
        }
        return Response.ok("修改成功");
    }

    /**
     * Constructor injection; Spring supplies each collaborator, which keeps all fields final.
     */
    public SellerPreInvoiceAntService(final UserInfoHolder<UserInfo> userInfoHolder, 
    		final InvSellerPreBillDetailDao preBillDetailDao, 
    		final InvBusinessLogExtDao invBusinessLogExtDao, 
    		final SellerInvoiceProperties sellerInvoiceProperties, 
    		final BusinessLogService businessLogService, 
    		final InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt, 
    		final PreInvoiceDataService preInvoiceDataService, 
    		final PreInvoiceItemDataService preInvoiceItemDataService, 
    		final SellerInvoiceDataService sellerInvoiceDataService, 
    		final CooperationHelper<InvSellerPreInvoiceEntity, MessageBusInvoiceUpdateVo> cooperationHelper, 
    		final PreInvoiceConverter preInvoiceConverter, 
    		final UltramanInvoiceDataService ultramanInvoiceDataService) {
		super();
		this.userInfoHolder = userInfoHolder;
		this.preBillDetailDao = preBillDetailDao;
		this.invBusinessLogExtDao = invBusinessLogExtDao;
		this.sellerInvoiceProperties = sellerInvoiceProperties;
		this.businessLogService = businessLogService;
		this.invSellerPreInvoiceDaoExt = invSellerPreInvoiceDaoExt;
		this.preInvoiceDataService = preInvoiceDataService;
		this.preInvoiceItemDataService = preInvoiceItemDataService;
		this.sellerInvoiceDataService = sellerInvoiceDataService;
		this.cooperationHelper = cooperationHelper;
		this.preInvoiceConverter = preInvoiceConverter;
		this.ultramanInvoiceDataService = ultramanInvoiceDataService;
	}
}
