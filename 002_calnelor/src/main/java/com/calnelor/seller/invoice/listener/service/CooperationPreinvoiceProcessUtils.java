/*
 * Turns one synchronized cooperation pre-invoice message into local pre-invoice and item records,
 * then refreshes the red-info numbers for the affected pre-invoices. process reads the stored copy
 * by id. A new invoice is enriched from the business bill, relation data and item rows and queued
 * for insert. An existing one is skipped when the message is older, or else rebuilt with its items
 * replaced, unless the stored row came from PHOENIX_MERGE_ANT. The seller tenant is placed in the
 * shared UserInfoHolder for the duration and cleared at each exit.
 */
package com.calnelor.seller.invoice.listener.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalCacheManager;
import com.calnelor.seller.invoice.client.model.BaseConfirm;
import com.calnelor.seller.invoice.constant.enums.BaseConfirmEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceForEsFieldName;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.helper.manager.RedNotificationManager;
import com.calnelor.seller.invoice.listener.model.AntPreInvoiceEntity;
import com.calnelor.seller.invoice.listener.model.AntPreInvoiceExtEntity;
import com.calnelor.seller.invoice.listener.model.SyncPreInvoice;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.common.util.CommonUtil;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CooperationPreinvoiceProcessUtils {

    private static final Logger logger = LoggerFactory.getLogger(CooperationPreinvoiceProcessUtils.class);

    private final CooperationService cooperationService;

    private final LocalCacheManager localCacheManager;

    private final PreInvoiceRedInfoService preInvoiceRedInfoService;

    private final PreInvoiceDataService preInvoiceDataService;

    private final IDGenerator idGenerator;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    public CooperationPreinvoiceProcessUtils(CooperationService cooperationService,LocalCacheManager localCacheManager,
                                             PreInvoiceRedInfoService preInvoiceRedInfoService, PreInvoiceDataService preInvoiceDataService,
                                             IDGenerator idGenerator, PreInvoiceItemDataService preInvoiceItemDataService,
                                             UserInfoHolder<UserInfo> userInfoHolder){
        this.cooperationService = cooperationService;
        this.localCacheManager=localCacheManager;
        this.preInvoiceRedInfoService=preInvoiceRedInfoService;
        this.preInvoiceDataService=preInvoiceDataService;
        this.idGenerator=idGenerator;
        this.preInvoiceItemDataService=preInvoiceItemDataService;
        this.userInfoHolder=userInfoHolder;
    }

    public void process (SyncPreInvoice preInvoiceWapper){
        List<InvSellerPreInvoiceEntity> insertpreInvoiceList = new ArrayList<>();
        List<InvSellerPreInvoiceEntity> updatepreInvoiceList = new ArrayList<>();
        List<InvSellerPreInvoiceItemExt> insertInvoiceItemList = new ArrayList<>();
        List<InvSellerPreInvoiceItemExt> updateInvoiceItemList = new ArrayList<>();
        // Stays -1 when the wrapper is null; the lists are then empty, so syncToRedInfo is never
        // reached with this value.
        int status = -1;
        if(preInvoiceWapper != null){
            //1 处理预制发票
            AntPreInvoiceEntity preInvoice = preInvoiceWapper.getPreInvoice();
            status = preInvoice.getStatus();
            InvSellerPreInvoiceEntity preInvoiceEntity = new InvSellerPreInvoiceEntity();

            BeanUtils.copyProperties(preInvoice, preInvoiceEntity);
            preInvoiceEntity.setLockFlag(preInvoice.getIsLock());
            preInvoiceEntity.setRedFlag(InvoiceHCFlag.NORMAL.value());
            preInvoiceEntity.setSellerGroupId(preInvoice.getSellerTenantId());
            preInvoiceEntity.setPurchaserGroupId(preInvoice.getPurchaserTenantId());

            // Puts the seller tenant into the thread's user context before the lookups below; it
            // is cleared at the end of process or at the stale-message return.
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(preInvoice.getSellerTenantId());
            userInfoHolder.put(userInfo);

            // Flags the pre-invoice as unable to apply for red info when the cooperation flag is
            // in the manager's cannot-apply set; otherwise it stays NORMAL.
            if (RedNotificationManager.COOPER_FLAG_CANNOT_APPLY_SET.contains(preInvoice.getRedNotificationFlag())) {
                preInvoiceEntity.setRedFlag(InvoiceHCFlag.CANNOT_APPLY_REDINFO.value());
            } //红字标志

            InvSellerPreInvoiceEntity existPreInvoice = preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(),preInvoice.getSellerTenantId());

            if (Objects.isNull(existPreInvoice)) {
                try {
                    // For AR bills the bill is looked up under the seller tenant, and for other
                    // types under the purchaser tenant.
                    Long groupId = InvoiceForEsFieldName.AR.value().equals(preInvoice.getBusinessBillType()) ? preInvoice.getSellerTenantId() : preInvoice.getPurchaserTenantId();
                    BillQueryResponse billQueryResponse = localCacheManager.queryBillByIds(preInvoice.getExternalId(),groupId);
                    List<InvoiceBillMain> results = billQueryResponse.getResult();
                    // Only the first matching bill supplies the org and purchaser fields; with no
                    // match the copied purchaser group from the message is kept.
                    if (CollectionUtils.isNotEmpty(results)) {
                        preInvoiceEntity.setSysOrgId(results.get(0).getSysOrgId());
                        preInvoiceEntity.setPurchaserGroupId(results.get(0).getPurchaserGroupId());
                        preInvoiceEntity.setPurchaserId(results.get(0).getPurchaserId());
                    }
                } catch (Exception e) {

                    // A failed bill lookup is only logged, and the insert continues without the
                    // bill-derived fields.
                    logger.error("查询业务单异常,ExternalId={}",preInvoice.getExternalId(),e);
                }
                // Re-establishes a seller-tenant UserInfo in the holder before the relation and
                // item handling that follows.
                userInfo = new UserInfo();
                userInfo.setGroupId(preInvoice.getSellerTenantId());
                userInfoHolder.put(userInfo);


                AntPreInvoiceExtEntity antPreInvoiceExt = preInvoiceWapper.getPreInvoiceExt();
                if(antPreInvoiceExt != null){
                    // Copying the extension entity can overwrite the id, so the message's
                    // pre-invoice id is restored right after.
                    BeanUtils.copyProperties(antPreInvoiceExt,preInvoiceEntity);
                    preInvoiceEntity.setId(preInvoice.getId());
                }
                cooperationService.handleRelation(preInvoice, preInvoiceEntity);
                //2 预制发票明细

                Set<String> taxRateSet = Sets.newHashSet();
                // Items without a row number are numbered in order, and the counter advances only
                // when it assigns one. Example: incoming rows 5, 0, null become 5, 1, 2.
                AtomicInteger rowNum = new AtomicInteger(1);
                preInvoiceWapper.getPreInvoiceItems().forEach(invoiceItem -> {
                    InvSellerPreInvoiceItemExt itemExt = new InvSellerPreInvoiceItemExt();
                    BeanUtils.copyProperties(invoiceItem, itemExt);
                    itemExt.setId(idGenerator.nextId());
                    itemExt.setSellerGroupId(preInvoice.getSellerTenantId());
                    if (Objects.isNull(itemExt.getRowNum()) || itemExt.getRowNum() == 0) {
                        itemExt.setRowNum(rowNum.get());
                        rowNum.getAndIncrement();
                    }
                    insertInvoiceItemList.add(itemExt);
                    // Rates are normalized and kept in a set, so two items with the same rate add
                    // one entry. The joined string has no defined order because the set is a
                    // HashSet.
                    String taxRate=CommonUtil.trimDotAndZero(invoiceItem.getTaxRate().toString());
                    taxRateSet.add(taxRate);
                });
                preInvoiceEntity.setTaxRate(String.join(",", taxRateSet));

                insertpreInvoiceList.add(preInvoiceEntity);
            }else {
                // A message whose update time is earlier than the stored row is treated as stale.
                // The method returns before any write and before red-info sync, clearing the user
                // context first.
                if (preInvoiceEntity.getUpdateTime().compareTo(existPreInvoice.getUpdateTime()) < 0) {
                    LogContext.setLogPoint("existPreInvoiceTime", existPreInvoice.getUpdateTime().getTime());
                    logger.info("库里存在更新时间更早的预制发票:{},{}",existPreInvoice.getId(),existPreInvoice.getUpdateTime().getTime());
                    if(userInfoHolder.available()){
                        userInfoHolder.clearContext();
                    }
                    return;
                }
                //本端自己插入的预制发票数据,不能覆盖掉
                if(!InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(existPreInvoice.getInvoiceFrom())){
                    // These fields are cleared on the update entity; they are filled only on the
                    // insert path from the bill lookup.
                    preInvoiceEntity.setSysOrgId(null);
                    preInvoiceEntity.setPurchaserGroupId(null);
                    preInvoiceEntity.setPurchaserId(null);
                    updatepreInvoiceList.add(preInvoiceEntity);

                    // Existing items are deleted immediately, outside handlePreInvoice, and every
                    // incoming item is re-added through the insert list with a fresh id. The
                    // update path does not apply the extension entity or recompute the tax-rate
                    // string.
                    preInvoiceItemDataService.deleteByPreInvoiceId(preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId());

                    AtomicInteger rowNum = new AtomicInteger(1);

                    preInvoiceWapper.getPreInvoiceItems().forEach(invoiceItem -> {
                        InvSellerPreInvoiceItemExt itemExt = new InvSellerPreInvoiceItemExt();
                        BeanUtils.copyProperties(invoiceItem, itemExt);
                        itemExt.setId(idGenerator.nextId());
                        itemExt.setSellerGroupId(preInvoice.getSellerTenantId());
                        if (Objects.isNull(itemExt.getRowNum()) || itemExt.getRowNum() == 0) {
                            itemExt.setRowNum(rowNum.get());
                            rowNum.getAndIncrement();
                        }
                        insertInvoiceItemList.add(itemExt);
                    });


                }
            }
        }
        // Runs even when every list is empty, such as a null wrapper or a skipped
        // PHOENIX_MERGE_ANT row. The item update list is never filled in this method.
        cooperationService.handlePreInvoice(insertpreInvoiceList, updatepreInvoiceList, insertInvoiceItemList, updateInvoiceItemList);
        //4 协同预制发票申请新增或修改的时候，会更新红字信息表编号
        if(CollectionUtils.isNotEmpty(insertpreInvoiceList)){
            // Each list's ids are synced using the single status read from the message; since a
            // message holds one pre-invoice, at most one of the two lists is non-empty.
            List<Long> preInvoiceIds = insertpreInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            logger.info("协同预制发票申请新增红字信息表编号:{}", JsonUtils.writeObjectToJson(preInvoiceIds));
            syncToRedInfo(status, preInvoiceIds);

        }
        if(CollectionUtils.isNotEmpty(updatepreInvoiceList)){
            List<Long> preInvoiceIds = updatepreInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            logger.info("协同预制发票申请修改红字信息表编号:{}", JsonUtils.writeObjectToJson(preInvoiceIds));
            syncToRedInfo(status, preInvoiceIds);

        }

        // Clears the thread-bound user context so the next message handled on this consumer thread
        // does not inherit this tenant.
        if(userInfoHolder.available()){
            userInfoHolder.clearContext();
        }

    }

    /**
     * Picks the red-info action from the pre-invoice status. DELETE or ABANDONED removes the
     * synced red-info rows for the ids. READONLY does nothing. Any other status checks and syncs
     * the red-info table numbers from the cooperation side.
     */
    private void syncToRedInfo(int status, List<Long> preInvoiceIds) {
        if(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),PreInvoiceStatusEnum.ABANDONED.getValue()).contains(status)){
            BaseConfirm baseConfirm = new BaseConfirm();
            baseConfirm.setIsConfirm(BaseConfirmEnum.UPDATE.value());
            preInvoiceRedInfoService.deletePreInvoiceSyncRedInfoByFunction(preInvoiceRedInfoService::deletePreInvoiceSyncRedInfoByIds, preInvoiceIds);
        }else if(status!= PreInvoiceStatusEnum.READONLY.getValue()){
            preInvoiceRedInfoService.checkAndSyncToRedInfoTableNoByPreInvoiceIdsFromCoop(preInvoiceIds);

        }
    }

}
