/*
 * Carries out pre-invoice cooperation. The sendCooperationRequest overloads add default properties
 * and the current user's group ID, load the invoices by ID, and hand them to messageBusHelper as a
 * collaboration message. handlePreInvoice writes pre-invoice headers and items in a fixed order:
 * inserts first, then updates. handleRelation records a new pre-invoice's link to its sales bill.
 * It always inserts a bill-detail row, but adds an original-sales row only when none exists yet
 * for the pre-invoice.
 */
package com.calnelor.seller.invoice.service.cooperation.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.collaborative.enums.SalesInfoMode;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.listener.model.AntPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.drarano.mybatis.batch.BatchParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 协同服务实现
 */
@Service
public class CooperationServiceImpl implements CooperationService {

    private static final Logger logger = LoggerFactory.getLogger(CooperationServiceImpl.class);
    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

    @Autowired
    private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

    /**
     * Supplies IDs for both relation rows created in handleRelation.
     */
    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    MqUtils mqUtils;

    @Autowired
    RabbitmqService rabbitmqService;

    @Autowired
    private InvSellerPreOriginalSalesDetailDao originalSalesDetailDao;

    @Autowired
    private MessageBusHelper messageBusHelper;

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Provides the current user, whose group ID becomes the default sellerGroupId for the shorter
     * overloads.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public void sendCooperationRequest(final List<Long> invoiceIdList) {
        Map<String, String> props = Maps.newHashMap();
        // The only property sent by this overload: the event type set to the INVOICE_MAKE_OUT
        // code.
        props.put("invoice_event_type", InvSellerInvoiceNotifyEventType.INVOICE_MAKE_OUT.getCode());
        sendCooperationRequest(invoiceIdList,props);
    }

    @Override
    public void sendCooperationRequest(final List<Long> invoiceIdList, Map<String, String> props) {
        // The group ID is null when no user is held or the user has no group. The send-type list
        // is passed as null.
        sendCooperationRequest(invoiceIdList, props, null,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    @Override
    public void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props, List<InvoiceSendType> sendTypeList) {
        // Same default group ID as above, but the caller's send types are passed through.
        sendCooperationRequest(invoiceIdList, props, sendTypeList,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }


    /**
     * 处理预制发票数据
     *
     * @param insertPreInvoiceList   预制发票主表 - 插入列表
     * @param updatePreInvoiceList   预制发票主表 - 更新列表
     * @param insertInvoiceItemList  预制发票详情表 - 插入列表
     * @param updateInvoiceItemList  预制发票详情表 - 更新列表
     */
    @Override
    public void handlePreInvoice(
            List<InvSellerPreInvoiceEntity> insertPreInvoiceList,
            List<InvSellerPreInvoiceEntity> updatePreInvoiceList,
            List<InvSellerPreInvoiceItemExt> insertInvoiceItemList,
            List<InvSellerPreInvoiceItemExt> updateInvoiceItemList
    ) {

        // 1. 处理发票主单 - 插入
        if (!CommonTools.isEmpty(insertPreInvoiceList)) {
            // Each insert list goes in as one batch through BatchParameter. Headers are inserted
            // before items, and both inserts run before any update.
            invSellerPreInvoiceDaoExt.batchInsertPreInvoicesAllFields(
                    BatchParameter.wrap(insertPreInvoiceList));
        }

        // 2. 处理发票详情单 - 插入
        if (!CommonTools.isEmpty(insertInvoiceItemList)) {
            invSellerPreInvoiceItemDaoExt.batchInsertPreInvoiceItemsAllFields(
                    BatchParameter.wrap(insertInvoiceItemList));
        }

        // 3. 处理发票主单 - 更新
        if (!CollectionUtils.isEmpty(updatePreInvoiceList)) {
            // Updates are split into chunks of up to 1000, each sent as its own batch call. For
            // example, 2,500 rows become batches of 1000, 1000 and 500.
            Lists.partition(updatePreInvoiceList,1000)
                    .forEach(invSellerPreInvoiceDaoExt::batchUpdatePreInvoices);
        }

        // 4. 处理发票详情单 - 更新
        if (!CollectionUtils.isEmpty(updateInvoiceItemList)) {
            // Item updates use the same chunking, after all header updates.
            Lists.partition(updateInvoiceItemList,1000)
                    .forEach(invSellerPreInvoiceItemDaoExt::batchUpdatePreInvoiceItems);
        }
    }

    @Override
    public void handleRelation(AntPreInvoiceEntity antPreInvoiceEntity, InvSellerPreInvoiceEntity preInvoiceEntity) {
        // The relation rows use antPreInvoiceEntity's ID as preInvoiceId. The existence check
        // below uses preInvoiceEntity's ID and group instead.
        logger.info("-------维护预制发票和业务单关系-------preInvoiceId:{}", antPreInvoiceEntity.getId());

        // One bill-detail row is inserted on every call, with no check for an existing one.
        InvSellerPreBillDetailEntity entity = new InvSellerPreBillDetailEntity();
        entity.setId(idGenerator.nextId());
        entity.setSalesbillNo(antPreInvoiceEntity.getSalesbillNo());
        entity.setPreInvoiceId(antPreInvoiceEntity.getId());
        // salesbillId stays unset when externalId is not parsable as a long.
        if (isLongValue(antPreInvoiceEntity.getExternalId())){
            entity.setSalesbillId(Long.parseLong(antPreInvoiceEntity.getExternalId()));
        }
        entity.setBatchNo(antPreInvoiceEntity.getBatchNo());
        // The link carries no amounts, so all three amount fields are zero.
        entity.setAmountWithoutTax(BigDecimal.ZERO);
        entity.setAmountWithTax(BigDecimal.ZERO);
        entity.setTaxAmount(BigDecimal.ZERO);
        // The seller group is taken from the Ant entity's seller tenant ID.
        entity.setSellerGroupId(antPreInvoiceEntity.getSellerTenantId());

        // A one-element list lets the single row reuse the batch insert method.
        ArrayList<InvSellerPreBillDetailEntity> list = new ArrayList<>(1);
        list.add(entity);
        preInvoiceRelationDataService.batchInsertPreBillDetailList(list);

        // Counts original-sales relations for this pre-invoice within its seller group. A repeated
        // call for the same pre-invoice adds another bill-detail row but no second original-sales
        // row.
        long count = preInvoiceRelationDataService.countOriginalRelationBy(criteria ->
                criteria.andPreInvoiceIdEqualTo(preInvoiceEntity.getId()), preInvoiceEntity.getSellerGroupId());
        if (count == 0) {
            InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
            invSellerPreOriginalSalesDetailEntity.setBatchNo(antPreInvoiceEntity.getBatchNo());
            invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillNo(antPreInvoiceEntity.getSalesbillNo());
            invSellerPreOriginalSalesDetailEntity.setPreInvoiceId(antPreInvoiceEntity.getId());
            if (isLongValue(antPreInvoiceEntity.getExternalId())){
                invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillId(Long.parseLong(antPreInvoiceEntity.getExternalId()));
            }
            invSellerPreOriginalSalesDetailEntity.setAmountWithoutTax(BigDecimal.ZERO);
            invSellerPreOriginalSalesDetailEntity.setAmountWithTax(BigDecimal.ZERO);
            invSellerPreOriginalSalesDetailEntity.setTaxAmount(BigDecimal.ZERO);
            invSellerPreOriginalSalesDetailEntity.setId(idGenerator.nextId());
            // Zero item IDs mark the row as a header-level link, not tied to a particular item.
            invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillItemId(0L);
            invSellerPreOriginalSalesDetailEntity.setPreInvoiceItemId(0L);
            invSellerPreOriginalSalesDetailEntity.setSellerGroupId(antPreInvoiceEntity.getSellerTenantId());
            // Fields left unset, such as originalSalesbillId when externalId does not parse, are
            // not written.
            originalSalesDetailDao.insertSelective(invSellerPreOriginalSalesDetailEntity);
        }
    }

    /**
     * Returns true only if Long.parseLong accepts the value. Null, empty, "12a" and out-of-range
     * text such as "9223372036854775808" all throw NumberFormatException and give false.
     */
    private static boolean isLongValue(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 发送发票协同消息
     *
     * @param invoiceIdList 主票id列表
     * @param props 发票事件
     */
    @Override
    public void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props, List<InvoiceSendType> sendTypeList, Long sellerGroupId) {

        // Loads the invoices for the given IDs within sellerGroupId, which may be null when no
        // user group was available.
        List<InvSellerInvoiceEntity> invoices = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList,sellerGroupId);

        // All loaded invoices go out as one INVOICE_OTHER_ACTION message in SALES_BILL_ITEM mode,
        // with the caller's properties and send types, which may be null.
        messageBusHelper.collaborationInvoice(invoices,
                CooperationMsgActionEnum.INVOICE_OTHER_ACTION,
                props,
                sendTypeList,
                SalesInfoMode.SALES_BILL_ITEM);
    }
}
