/*
 * Updates pre-invoices and the invoices issued from them, and tells other parts of the system
 * about the change. A title, operator or company-name change first resolves the business bills to
 * their pre-invoice batches through the relation table. It skips batches that are locked or
 * already being issued, updates the rest in chunks, and publishes the remaining bill ids to a
 * queue so those bills are updated too. Two ext-field paths copy ext values onto pre-invoices,
 * their normal or voided invoices and, optionally, their line items, and then publish a
 * pre-invoice modify message on the message bus.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.InvoiceUpdateExtRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleInfo;
import com.calnelor.seller.invoice.client.model.update.FieldAndValue;
import com.calnelor.seller.invoice.client.model.update.UpdatePreInvoice;
import com.calnelor.seller.invoice.client.model.update.UpdatePreInvoiceAndInvoiceExtFieldsRequest;
import com.calnelor.seller.invoice.client.model.update.UpdateType;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.v2.common.utils.XBeanUtil;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton; the services and DAOs below are shared by all callers, and the seller group
 * comes from the current user's context on each call.
 */
@Service
public class UpdatePreInvoiceService {

    Logger logger = LoggerFactory.getLogger(this.getClass());


    @Autowired
    InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

    @Autowired
    InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    RabbitmqService rabbitmqService;

    @Autowired
    @Lazy
    private SellerPreInvoiceService sellerPreInvoiceService;

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    @Autowired
    private MessageBusHelper messageBusHelper;

    /**
     * These final collaborators are filled once through the constructor below, while the annotated
     * fields above use field injection.
     */
    private final PreInvoiceDataService preInvoiceDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final SellerInvoiceDataService sellerInvoiceDataService;

    public UpdatePreInvoiceService(PreInvoiceDataService preInvoiceDataService,
                                   UserInfoHolder<UserInfo> userInfoHolder,
                                   PreInvoiceRelationDataService preInvoiceRelationDataService,
                                   PreInvoiceItemDataService preInvoiceItemDataService,
                                   SellerInvoiceItemDataService sellerInvoiceItemDataService,
                                   SellerInvoiceDataService sellerInvoiceDataService) {
        this.preInvoiceDataService = preInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
    }

    /**
     * 修改未锁定的预制发票，并通过消息通知修改对应的业务单
     */
    public Response updatePreInvoice(UpdatePreInvoice updatePreInvoice) {
        // The update type goes into the message headers, so consumers of the bill-title queue can
        // tell a title, operator or company change apart without parsing the body.
        int updateType = updatePreInvoice.getUpdateType();
        HashMap<String, Object> headers = Maps.newHashMap();
        headers.put("updateType", updateType);
        // 修改的业务基表ids
        List<Long> billIds = updatePreInvoice.getBillIds();
        // With no logged-in user the group id is null, and the null is passed to every lookup
        // below.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        // 查询出ids对应的批次号
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria
                .andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);
        // These three states, together with the lock flag, mark pre-invoices that must not change
        // because issuing is in progress, finished or being split.
        ArrayList<Integer> status = Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                PreInvoiceStatusEnum.INVOICED.getValue(),
                PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
        // With no pre-invoice yet, only the business bills need the change, so the whole request
        // goes to the queue unchanged and the update type is never checked on this path.
        if (CollectionUtils.isEmpty(batchNos)) {
            //预制发票都没有生成，只需要修改业务基表
            String json = JsonUtils.toJsonString(updatePreInvoice);
            rabbitmqService.send("phoenix-update-bill-title", json, headers);
        } else {
            // 查询预制发票锁定状态为（锁定），申请状态为（开具中，已开具，拆分变更中）的排除掉
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(),
                    batchNos, sellerGroupId);

            // This edits the returned batch list in place, leaving only the batches whose
            // pre-invoices may be changed.
            batchNos.removeAll(unUpdateBatchNoList);

            // Example: bills [1,2,3] map to batches [10,11], and batch 11 is locked and holds bill
            // 3; batch 10 is updated and the message carries bills [1,2].
            if (unUpdateBatchNoList.size() > 0) {
                // 查询被锁预制发票的业务表的id,需要排除掉,不去修改业务表的信息
                List<Long> unBillIds = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria
                        .andBatchNoIn(unUpdateBatchNoList), sellerGroupId, Lists.newArrayList("salesbill_id"), InvSellerPreBillDetailEntity::getSalesbillId);
                // 去掉不需要修改的业务单ids
                billIds.removeAll(unBillIds);
            }
            // The entity is built before any write, so an unknown update type throws here before
            // any pre-invoice is changed or any message is sent.
            InvSellerPreInvoiceEntity entity = getUpdateEntity(updatePreInvoice);
            //更新符合条件的预制发票表
            if(batchNos.size() > 0){
                updatePreInvoiceExample(entity, batchNos, sellerGroupId);
            }
            // 更新业务单对应的名称信息
            if (billIds.size() > 0) {
                updatePreInvoice.setBillIds(billIds);
                String json = JsonUtils.toJsonString(updatePreInvoice);
                rabbitmqService.send("phoenix-update-bill-title", json, headers);
            }
        }
        return Response.ok("更新成功");
    }

    /**
     * Copies extN values from the request onto the pre-invoices found for the given business
     * bills, onto their normal and voided invoices, and, when item fields are given, onto the
     * matching pre-invoice items and invoice items. It then publishes a pre-invoice modify
     * message. It fails without writing anything when the request, the bill ids, or both field
     * lists are empty, or when no pre-invoice is found.
     */
    public Response updatePreInvoiceAndInvoiceExtFields(UpdatePreInvoiceAndInvoiceExtFieldsRequest request) {
        if (request == null) {
            return Response.failed("请求信息为空");
        }
        if(CollectionUtils.isEmpty(request.getBillIds())) {
            return Response.failed("业务单信息为空");
        }
        List<FieldAndValue> mainFieldMessages = request.getMainFieldMessages();
        List<FieldAndValue> itemFieldMessages = request.getItemFieldMessages();
        if (CollectionUtils.isEmpty(mainFieldMessages) && CollectionUtils.isEmpty(itemFieldMessages)) {
            return Response.failed("更新内容为空");
        }
        //获取预制发票信息
        List<InvSellerPreInvoiceEntity> preInvoices = sellerPreInvoiceService.getSellerPreInvoiceBySalesBillIds(request.getBillIds(), null);

        // Only names such as ext1 or ext12 pass; any other field name in the request is ignored
        // without a log entry.
        String regex = "^ext[0-9]+$";
        if (!CollectionUtils.isEmpty(preInvoices)) {
            //修改发票、预制发票
            List<Long> preInvoiceIds = preInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(mainFieldMessages)) {
                //获取预制发票对应的发票
                List<InvSellerInvoiceEntity> sellerInvoiceEntities = sellerInvoiceService.getSellerInvoiceByPreInvoiceIds(preInvoiceIds, Lists.newArrayList(InvoiceStatus.NORMAL.value(), InvoiceStatus.ABANDON.value()), preInvoices.get(0).getSellerGroupId());
                List<Long> invoiceIds = new ArrayList<>();
                if (!CollectionUtils.isEmpty(sellerInvoiceEntities)) {
                    invoiceIds = sellerInvoiceEntities.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
                }

                Class<InvSellerPreInvoiceEntity> preInvoiceEntityClass = InvSellerPreInvoiceEntity.class;
                Class<InvSellerInvoiceEntity> invoiceEntityClass = InvSellerInvoiceEntity.class;
                // These fresh entities start empty and receive only the ext fields named in the
                // request; one entity is then written to every matching id.
                InvSellerPreInvoiceEntity sellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
                InvSellerInvoiceEntity sellerInvoiceEntity = new InvSellerInvoiceEntity();
                for (FieldAndValue fieldAndValue : mainFieldMessages) {
                    String fieldName = fieldAndValue.getFieldName();
                    try {
                        // Reflection sets the private field directly by name, so the value's
                        // runtime type must match the field type, or set throws.
                        if (fieldName.matches(regex)) {
                            //修改预制发票
                            Field preInvoiceField = preInvoiceEntityClass.getDeclaredField(fieldName);
                            preInvoiceField.setAccessible(true);
                            preInvoiceField.set(sellerPreInvoiceEntity, fieldAndValue.getFieldValue());

                            // The invoice field is set only when invoices exist; otherwise a field
                            // that the invoice class lacks would be reported as a failure for no
                            // reason.
                            if (!CollectionUtils.isEmpty(invoiceIds)) {
                                //修改正常和已作废的发票
                                Field invoiceField = invoiceEntityClass.getDeclaredField(fieldName);
                                invoiceField.setAccessible(true);
                                invoiceField.set(sellerInvoiceEntity, fieldAndValue.getFieldValue());
                            }
                        }
                    } catch (Exception e) {
                        logger.error("获取字段值失败: " + fieldName);
                    }
                }
                // This write runs even when no field passed the regex, with an entity that carries
                // no set fields.
                preInvoiceDataService.updateByIdList(sellerPreInvoiceEntity, preInvoiceIds, preInvoices.get(0).getSellerGroupId());
                if (!CollectionUtils.isEmpty(invoiceIds)) {
                    sellerInvoiceDataService.updateByIds(sellerInvoiceEntity, invoiceIds, sellerInvoiceEntities.get(0).getSellerGroupId());
                }
            }
            if (!CollectionUtils.isEmpty(itemFieldMessages)) {
                //修改发票清单、预制发票清单
                List<Long> salesBillItemIds = request.getBillItemIds();
                // The item branch takes the group id from the current user, not from the
                // pre-invoices as the main-field branch does.
                Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
                // The relation rows are filtered by both pre-invoice id and sales-bill item id, so
                // only items of the pre-invoices found above are touched; a null item-id list is
                // passed through as given.
                List<InvSellerPreBillDetailEntity> preBillDetails = preInvoiceRelationDataService.queryPreBillByCondition(criteria -> criteria
                        .andPreInvoiceIdIn(preInvoiceIds).andSalesbillItemIdIn(salesBillItemIds), sellerGroupId);
                //获取要修改的预制发票明细ids
                if (!CollectionUtils.isEmpty(preBillDetails)) {
                    List<Long> preInvoiceItemIds = preBillDetails.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceItemId).collect(Collectors.toList());
                    List<InvSellerPreInvoiceItemEntity> sellerPreInvoiceItemEntities = preInvoiceItemDataService.queryByItemIdList(preInvoiceItemIds, sellerGroupId);
                    if (!CollectionUtils.isEmpty(sellerPreInvoiceItemEntities)) {
                        //修改预制发票清单
                        List<Long> updatePreInvoiceItemIds = sellerPreInvoiceItemEntities.stream().map(InvSellerPreInvoiceItemEntity::getId).collect(Collectors.toList());
                        //获取不为空预制发票明细对应的预制发票ids
                        List<Long> updatePreInvoiceIds = sellerPreInvoiceItemEntities.stream().map(InvSellerPreInvoiceItemEntity::getPreInvoiceId)
                                .filter(Objects::nonNull).collect(Collectors.toList());

                        //获取预制发票清单对应的发票明细
                        List<InvSellerInvoiceItemEntity> invoiceItemEntities = sellerInvoiceItemDataService.queryItemByCondition(criteria -> {
                            criteria.andPreInvoiceItemIdIn(updatePreInvoiceItemIds);
                            // The pre-invoice filter is added only when ids exist, so invoice
                            // items are still matched by pre-invoice item id alone when none of
                            // the pre-invoice items carries a pre-invoice id.
                            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(updatePreInvoiceIds)){
                                criteria.andPreInvoiceIdIn(updatePreInvoiceIds);
                            }
                        }, sellerGroupId);
                        List<Long> invoiceItemIds = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(invoiceItemEntities)) {
                            invoiceItemIds = invoiceItemEntities.stream().map(InvSellerInvoiceItemEntity::getId).collect(Collectors.toList());
                        }
                        Class<InvSellerPreInvoiceItemEntity> preInvoiceItemEntityClass = InvSellerPreInvoiceItemEntity.class;
                        Class<InvSellerInvoiceItemEntity> invoiceItemEntityClass = InvSellerInvoiceItemEntity.class;
                        InvSellerPreInvoiceItemEntity sellerPreInvoiceItemEntity = new InvSellerPreInvoiceItemEntity();
                        InvSellerInvoiceItemEntity sellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();
                        // Same regex and reflection rules as the main-field loop, applied to the
                        // item entity classes.
                        for (FieldAndValue fieldAndValue : itemFieldMessages) {
                            String fieldName = fieldAndValue.getFieldName();
                            try {
                                if (fieldName.matches(regex)) {
                                    Field preInvoiceItemField = preInvoiceItemEntityClass.getDeclaredField(fieldName);
                                    preInvoiceItemField.setAccessible(true);
                                    preInvoiceItemField.set(sellerPreInvoiceItemEntity, fieldAndValue.getFieldValue());

                                    if (!CollectionUtils.isEmpty(invoiceItemIds)) {
                                        Field invoiceItemField = invoiceItemEntityClass.getDeclaredField(fieldName);
                                        invoiceItemField.setAccessible(true);
                                        invoiceItemField.set(sellerInvoiceItemEntity, fieldAndValue.getFieldValue());
                                    }
                                }
                            } catch (Exception e) {
                                logger.error("获取字段值失败: " + fieldName);
                            }
                        }
                        preInvoiceItemDataService.updateByItemIdList(sellerPreInvoiceItemEntity, updatePreInvoiceItemIds, sellerGroupId);

                        if (!CollectionUtils.isEmpty(invoiceItemIds)) {
                            sellerInvoiceItemDataService.updateByItemIdList(sellerInvoiceItemEntity, invoiceItemIds, sellerGroupId);
                        }
                    }
                }
            }
            // The message goes out whenever pre-invoices were found, whether or not any field was
            // written.
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);
            return Response.ok("更新成功");
        }
        return Response.failed("未获取到有效的预制发票信息");
    }

    /**
     * Every model's writes run in one transaction that rolls back on any exception, so a failing
     * batch update undoes the earlier models too.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response openApiUpdateInvoiceExtFields(InvoiceUpdateExtRequest invoiceUpdateExtRequest) {
        // The whole request is logged as JSON before validation, so a null request is logged as
        // well.
        logger.info("补录接口更新预制发票和发票参数:{}", JsonUtils.toJsonString(invoiceUpdateExtRequest));
        if (invoiceUpdateExtRequest==null || CollectionUtils.isEmpty(invoiceUpdateExtRequest.getInvoiceUpdateModels())) {
            return Response.failed("更新失败，参数为空");
        }
        List<InvSellerPreInvoiceEntity> cooperationPreInvoices = Lists.newArrayList();
        List<InvSellerInvoiceEntity> cooperationInvoices = Lists.newArrayList();
        // Each model's id is used as a sales-bill id, and only pre-invoices in the invoiced state
        // are matched; models with no match are skipped without error.
        invoiceUpdateExtRequest.getInvoiceUpdateModels().forEach(invoiceExtUpdateModel -> {
            //修改预制发票
            List<InvSellerPreInvoiceEntity> sellerPreInvoices = sellerPreInvoiceService.getSellerPreInvoiceBySalesBillIds(Arrays.asList(invoiceExtUpdateModel.getId()), Arrays.asList(PreInvoiceStatusEnum.INVOICED.getValue()));
            if (!CollectionUtils.isEmpty(sellerPreInvoices)) {
                // The third argument excludes id from the copy, so each pre-invoice keeps its own
                // primary key while taking the model's other matching properties.
                sellerPreInvoices.forEach(preInvoice -> XBeanUtil.copyProperties(invoiceExtUpdateModel, preInvoice, "id"));
               //更新
                invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(sellerPreInvoices);
                cooperationPreInvoices.addAll(sellerPreInvoices);
                // 处理发票
                List<InvSellerInvoiceEntity> sellerInvoices = sellerInvoiceService.getSellerInvoiceByPreInvoiceIds(sellerPreInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()), Lists.newArrayList(InvoiceStatus.NORMAL.value(), InvoiceStatus.ABANDON.value()), sellerPreInvoices.get(0).getSellerGroupId());
                if (!CollectionUtils.isEmpty(sellerInvoices)) {
                    // As above, id is not copied, so each invoice keeps its own primary key.
                    sellerInvoices.forEach(invoice -> XBeanUtil.copyProperties(invoiceExtUpdateModel, invoice, "id"));
                    //批量更新发票
                    invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(sellerInvoices);
                    cooperationInvoices.addAll(sellerInvoices);
                }
            }

        });
        // One modify message covers the pre-invoices changed for all models in the request.
        messageBusHelper.collaborationPreInvoice(cooperationPreInvoices, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);
        return Response.ok("更新成功");
    }

    /**
     * Resolves the pre-invoice ids in the given batches, then writes the same entity to them in
     * chunks of at most 1000 ids. For example, 2500 ids become three updates of 1000, 1000 and
     * 500, which bounds the size of each id list.
     */
    private void updatePreInvoiceExample(InvSellerPreInvoiceEntity entity, List<Long> batchNos, Long sellerGroupId) {
        List<Long> preInvoiceIds = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria
                .andBatchNoIn(batchNos), Lists.newArrayList("id"), InvSellerPreInvoiceEntity::getId, sellerGroupId);
        Lists.partition(preInvoiceIds, 1000).forEach(ids -> preInvoiceDataService.updateByIdList(entity, ids, sellerGroupId));
    }

    /**
     * Builds an entity that holds only the fields for the requested update type, for use as the
     * update template. An AR business bill type writes the seller-side fields, and any other
     * value, null included, writes the purchaser side. A title change sets phone, address, bank
     * account and bank name, an operator change sets cashier, invoicer and checker names, and a
     * company change sets the name. Any other update type throws a RuntimeException.
     */
    private InvSellerPreInvoiceEntity getUpdateEntity(UpdatePreInvoice updatePreInvoice) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        int updateType = updatePreInvoice.getUpdateType();
        String businessBillType = updatePreInvoice.getBusinessBillType();
        if (UpdateType.UPDATE_TITLE.value() == updateType) {
            PreInvoiceTtitleInfo preInvoiceTtitleInfo = updatePreInvoice.getPreInvoiceTtitleInfo();

            if (BusinessBillType.AR.value().equals(businessBillType)) {
                entity.setSellerTel(preInvoiceTtitleInfo.getTel());
                entity.setSellerAddress(preInvoiceTtitleInfo.getAddress());
                entity.setSellerBankAccount(preInvoiceTtitleInfo.getBankAccount());
                entity.setSellerBankName(preInvoiceTtitleInfo.getBankName());
            } else {
                entity.setPurchaserTel(preInvoiceTtitleInfo.getTel());
                entity.setPurchaserAddress(preInvoiceTtitleInfo.getAddress());
                entity.setPurchaserBankAccount(preInvoiceTtitleInfo.getBankAccount());
                entity.setPurchaserBankName(preInvoiceTtitleInfo.getBankName());
            }

        } else if (UpdateType.update_person.value() == updateType) {
            PreInvoiceOperatorInfo preInvoiceOperatorInfo = updatePreInvoice.getPreInvoiceOperatorInfo();
            entity.setCashierName(preInvoiceOperatorInfo.getCashierName());
            entity.setInvoicerName(preInvoiceOperatorInfo.getInvoicerName());
            entity.setCheckerName(preInvoiceOperatorInfo.getCheckerName());
        } else if (UpdateType.update_company.value() == updateType) {
            if (BusinessBillType.AR.value().equals(businessBillType)) {
                entity.setSellerName(updatePreInvoice.getNewCompanyName());
            } else {
                entity.setPurchaserName(updatePreInvoice.getNewCompanyName());
            }
        } else {
            throw new RuntimeException("更新类型没有传递 ");
        }
        return entity;
    }


}
