/*
 * Receives seller invoices pushed from a cooperation channel, stores them with their items, and
 * links them to sales bills. handleInvoiceMessage and handleRabbitMqInvoiceMessage parse the
 * payload and hand it to processInvoiceMessage. That method first saves or overwrites the invoice
 * found by number (and code), links or unlinks it to its bill, and notifies the purchaser and ERP.
 * When the reconFlag header is 1, processReconInvoiceMessage then checks the bills, copies their
 * ext fields onto the invoice and writes invoice-bill relation rows.
 * handleBillInvoiceRelationMessage is a second entry that filters bill-to-invoice links and, per
 * invoice, replaces the stored invoice, items and relations in its own transaction through the
 * self proxy.
 */
package com.calnelor.seller.invoice.service.cooperation.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.ConvertUitls;
import com.calnelor.ant.coop.center.client.model.BsCoordinationAndRuleModel;
import com.calnelor.ant.coop.center.client.model.BsCoordinationRuleModel;
import com.calnelor.ant.coop.center.client.model.BsRuleConfigTypeModel;
import com.calnelor.ant.coop.center.client.model.BsRuleTypeModel;
import com.calnelor.ant.coop.center.client.model.MsGetCoordinationAndRuleListResponse;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.phoenix.bill.client.model.BillInvoiceRelation;
import com.calnelor.phoenix.bill.client.model.BillInvoiceStatus;
import com.calnelor.phoenix.bill.client.model.BillItemExt;
import com.calnelor.phoenix.bill.client.model.BillItemInfo;
import com.calnelor.phoenix.bill.client.model.BillMainExt;
import com.calnelor.phoenix.bill.client.model.BillMainQueryCondition;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.BillResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.ItemRelation;
import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.phoenix.bill.client.model.QueryBillByIdRequest;
import com.calnelor.phoenix.bill.client.model.QueryBillItemData;
import com.calnelor.phoenix.bill.client.model.QueryBillItemModel;
import com.calnelor.phoenix.bill.client.model.QueryBillItemResponse;
import com.calnelor.phoenix.bill.client.model.ReconInvoiceMatchBillRequest;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalBssExternalCacheManager;
import com.calnelor.seller.invoice.cache.LocalCacheManager;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceRelationApiClient;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceBillRelationStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.MqCombination;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.listener.model.CoopInvoiceExtVo;
import com.calnelor.seller.invoice.listener.model.InvSellerInvoiceVo;
import com.calnelor.seller.invoice.listener.model.InvoiceInfoBean;
import com.calnelor.seller.invoice.listener.model.InvoiceItemBean;
import com.calnelor.seller.invoice.listener.model.InvoiceMainBean;
import com.calnelor.seller.invoice.listener.model.ReconRelation;
import com.calnelor.seller.invoice.listener.model.RelationBillInvoiceInfo;
import com.calnelor.seller.invoice.listener.model.RelationBillItemExt;
import com.calnelor.seller.invoice.listener.model.RelationBillMain;
import com.calnelor.seller.invoice.listener.model.RelationSimpleInvoiceItem;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.builder.InvSellerInvoiceBillRelationsEntityBuilder;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceBillRelationsDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.utils.BeanUtilsExtend;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.constants.PhoenixConstants;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple4;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * A singleton service. Apart from the request context in userInfoHolder, which
 * processInvoiceMessage sets and clears around each message, no per-message state is kept in
 * fields. Results pass between steps through arguments, out-parameter lists and the Tuple4 that
 * processNormalInvoiceMessage returns.
 */
@Service
public class CooperationInvoiceServiceImpl implements CooperationInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(CooperationInvoiceServiceImpl.class);
    /**
     * Seller group ids read from a comma-separated property. In processNormalInvoiceMessage, an
     * invoice whose seller group is in this list is not pushed to ERP. The reconciliation step
     * sends its own ERP push without looking at this list.
     */
    @Value("#{'${recon.invoice.tenantIds: -1}'.split(',')}")
    private List<Long> reconInvoiceTenantIds;

    /**
     * Value of the reconFlag message header that turns on the reconciliation step in
     * processInvoiceMessage. The header text is parsed as an integer and compared with this.
     */
    private static final Integer OPEN_RECON_FlAG = 1;

    /**
     * A bill main whose usingStatus equals this value is rejected in getAndCheckBills with the
     * error saying the bill already has a billing document.
     */
    private static final Integer USING_BILL_STATUS = 1;

    /**
     * ifConfigureReconRule scans the rule-config types for this code. Inside the matching type it
     * looks for a rule whose code is RECON_CONFIG_CODE, and that rule's value decides the result.
     */
    private static final String RECON_RULE_CONFIG_CODE = "TYPE005";

    private static final String RECON_CONFIG_CODE = "CODE005001";

    private final InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;


    private final InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;

    /**
     * Bill service client. It saves or unlinks the bill-invoice link in the normal step and
     * receives the match request in the reconciliation step.
     */
    private final BillInvoiceRelationApiClient billInvoiceRelationApiClient;

    /**
     * Bill query client, used for bill items, their origin items, bill mains, bills by number and
     * items by bill number.
     */
    private final BillQueryApiClient billQueryApiClient;

    /**
     * Source of every new id in this class: invoices, items, relation rows and pre-bill details.
     * Item ids that arrive in a message are replaced with ids from here before anything is stored.
     */
    private final IDGenerator idGenerator;
    /**
     * Writes invoice-to-bill relation rows. Both the reconciliation path and the relation-message
     * path batch insert through it, and the relation-message path deletes by invoice id when it
     * overwrites an invoice.
     */
    private final InvSellerInvoiceBillRelationsDaoExt sellerInvoiceBillRelationsDaoExt;

    /**
     * Cached lookup of coordination rules, used only when checkBillConfigureRecon is on.
     */
    private final LocalBssExternalCacheManager localBssExternalCacheManager;

    /**
     * Cached system config. It is the fallback source of the reconFlag when the coordination rules
     * do not turn reconciliation on.
     */
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final MessageBusHelper messageBusHelper;

    /**
     * Reads and updates pre-invoice bill detail rows for the unlink path and the direct-invoice
     * path.
     */
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    /**
     * Counts and reads stored invoice-bill relation rows by status.
     */
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Holds the request context whose group id scopes many data-service queries.
     * processInvoiceMessage fills it from the message's seller group when it is empty or zero, and
     * clears it in its finally block.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Its sharing switch decides whether item deletes and relation deletes carry the seller group
     * id. When the switch is off, the group id is replaced by null before those calls.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * Cache used by setGroupInfoByBill to load the sales bill behind an incoming invoice.
     */
    @Autowired
    private LocalCacheManager localCacheManager;

    /**
     * When true, getAndCheckBills also requires each matched bill to have reconciliation turned
     * on, either through the coordination rules or through the system config reconFlag. Defaults
     * to false.
     */
    @Value("${checkBillConfigureRecon.enable:false}")
    private boolean checkBillConfigureRecon;

    /**
     * Queue name prefix passed to mqCombination.send when distributeAntInvoices forwards an
     * invoice to the gateway bus.
     */
    @Value("${xplat.aws.sqs.GateWayOPS.queueName.prefix}")
    private String gateWayOPSQueuePrefix;

    /**
     * Not required at startup, so it stays null when no mapper bean exists.
     * buildInvSellerInvoiceEntity calls it for every message that passes the first checks.
     */
    @Autowired(required = false)
    private InvoiceMapper invoiceMapper;

    /**
     * Injected lazily as a proxy, so the target bean is resolved on first use in
     * syncRedNotificationStatus rather than when this bean is built.
     */
    @Lazy
    @Autowired
    private RedNotificationApiService redNotificationApiServiceImpl;

    /**
     * Finds the blue invoice of a red one by origin code and number.
     */
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    /**
     * The proxied bean of this class, so that calls to its transactional methods run in a
     * transaction.
     */
    @Lazy
    @Autowired
    private CooperationInvoiceServiceImpl self;
    /**
     * Sends the gateway message in distributeAntInvoices. Its boolean result is only logged.
     */
    @Autowired
    MqCombination mqCombination;
    @Autowired
    public CooperationInvoiceServiceImpl(InvSellerInvoiceDaoExt invSellerInvoiceDaoExt,
                                         InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt,
                                         BillInvoiceRelationApiClient billInvoiceRelationApiClient,
                                         IDGenerator idGenerator,
                                         BillQueryApiClient billQueryApiClient,
                                         InvSellerInvoiceBillRelationsDaoExt sellerInvoiceBillRelationsDaoExt,
                                         LocalBssExternalCacheManager localBssExternalCacheManager,
                                         LocalConfigMetadataCacheManager localConfigMetadataCacheManager, MessageBusHelper messageBusHelper,
                                         PreInvoiceRelationDataService preInvoiceRelationDataService,
                                         SellerInvoiceOperationDataService sellerInvoiceOperationDataService,
                                         SellerInvoiceItemDataService sellerInvoiceItemDataService,
                                         SellerInvoiceDataService sellerInvoiceDataService,
                                         UserInfoHolder<UserInfo> userInfoHolder,
                                         SellerInvoiceProperties sellerInvoiceProperties) {
        this.invSellerInvoiceDaoExt = invSellerInvoiceDaoExt;
        this.invSellerInvoiceItemDaoExt = invSellerInvoiceItemDaoExt;
        this.billInvoiceRelationApiClient = billInvoiceRelationApiClient;
        this.billQueryApiClient = billQueryApiClient;
        this.idGenerator = idGenerator;
        this.sellerInvoiceBillRelationsDaoExt = sellerInvoiceBillRelationsDaoExt;
        this.localBssExternalCacheManager = localBssExternalCacheManager;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.messageBusHelper = messageBusHelper;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * Default fan-out to the purchaser only. It tells the buyer side about invoice changes,
     * including the blue invoice behind a red one.
     */
    @Override
    public void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props){
        List<InvoiceSendType> invoiceReceiveType = new ArrayList<>();
        invoiceReceiveType.add(InvoiceSendType.PURCHASER);
        sendCooperationRequest(invoiceIdList, props,invoiceReceiveType);
    }
    /**
     * Loads the invoices by id and hands them to the message bus with the generic other-action
     * type. An empty or null id list returns before any query or log. props are passed through to
     * the bus helper unchanged and may be null.
     */
    private void sendCooperationRequest(List<Long> invoiceIdList, Map<String, String> props,List<InvoiceSendType> invoiceReceiveType) {
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return;
        }
        log.info("下发发票数据idList {}  上下文 {}", JsonUtils.toJson(invoiceIdList), JsonUtils.toJson(userInfoHolder.get()));
        // The group filter comes from the context only when its group id is above 1. A missing
        // context, or a group id of 0 or 1, queries with a null group, so no group filter is
        // passed.
        List<InvSellerInvoiceEntity> invoices = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).filter(r -> r > 1).orElse(null));

        // invoiceReceiveType picks the receivers, for example PURCHASER from the public overload
        // or ERP from the message flows.
        messageBusHelper.collaborationInvoice(invoices, CooperationMsgActionEnum.INVOICE_OTHER_ACTION, props, invoiceReceiveType,null);
    }

    /**
     * 发票&发票明细数据处理 - 插入或更新
     *
     * @param sellerInvoiceList 发票数据
     * @param insertSellerInvoiceItemList 待新发票明细
     * @param updateSellerInvoiceItemList 待删发票明细
     * @param insertFlag true - 插入
     */
    @Override
    @Transactional(rollbackFor=Exception.class)
    public void handleInvoice(List<InvSellerInvoiceEntity> sellerInvoiceList, List<InvSellerInvoiceItemEntity> insertSellerInvoiceItemList, List<InvSellerInvoiceItemEntity> updateSellerInvoiceItemList, boolean insertFlag, Long sellerGroupId) {

        // Both lists must be non-empty. An invoice without items is never written, and items
        // without an invoice are not written either. In the message flows,
        // checkCoopInvoiceExtEntity already rejects messages with empty details.
        if (CollectionUtils.isEmpty(sellerInvoiceList) || CollectionUtils.isEmpty(insertSellerInvoiceItemList)) {
            return;
        }

        // New invoice: the main row and its items are inserted as given, with ids already assigned
        // by the caller.
        if (insertFlag) {
            log.info("发票主数据对账同步插入 {}", JsonUtils.toJson(sellerInvoiceList));
            invSellerInvoiceDaoExt.batchInsertInvoices(BatchParameter.wrap(sellerInvoiceList));
            invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(insertSellerInvoiceItemList));
        } else {
            log.info("协同重推发票主信息更新 {}", JsonUtils.toJson(sellerInvoiceList));
            // Existing invoice: the main row is updated by primary key, then its old items are
            // removed and the new set is inserted. Items are replaced as a whole rather than
            // merged.
            invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(sellerInvoiceList);
            if (!CommonTools.isEmpty(updateSellerInvoiceItemList)) {
                log.info("协同重推发票待删除发票明细 {}", JsonUtils.toJson(updateSellerInvoiceItemList));

                // All old items share one invoice id, so the first item's invoice id is enough to
                // delete the whole set. A missing or non-positive id skips the delete and only
                // logs; the new items are still inserted below.
                Long invoiceId = updateSellerInvoiceItemList.get(0).getInvoiceId();
                if (Objects.nonNull(invoiceId) && invoiceId > 0) {
                    // With the sharing switch off, the delete runs with a null group id.
                    if(!sellerInvoiceProperties.getSharingSwitch()){
                        sellerGroupId = null;
                    }
                    invSellerInvoiceItemDaoExt.batchDeleteInvoiceItems(Collections.singletonList(invoiceId),sellerGroupId);
                } else {
                    log.error("发票明细主键信息invoiceId {} 不正确", invoiceId);
                }
            }

            // Runs whether or not a delete happened above.
            invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(insertSellerInvoiceItemList));
        }
    }

    /**
     * Updates in chunks of 1000 rows by primary key and sums the affected counts. A total that
     * differs from the list size only logs a warning; nothing is retried or thrown. An empty list
     * gives zero chunks and a count of 0, which matches.
     */
    public void updateSellerInvoice(List<InvSellerInvoiceEntity> updateSellerInvoicelist){
        List<List<InvSellerInvoiceEntity>> partSellerInvoiceList = Lists.partition(updateSellerInvoicelist, 1000);
        long updateCount = 0;
        for(List<InvSellerInvoiceEntity> sellerInvoiceList : partSellerInvoiceList) {
            updateCount += invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(sellerInvoiceList);
        }
        if(updateCount != updateSellerInvoicelist.size()){
            log.warn("invoke updateSellerInvoice updateSellerInvoicelist.size():{}, updateCount:{}", updateSellerInvoicelist.size(), updateCount);
        }
    }

    /**
     * Same chunked update for items. The collection is copied into a list first because
     * Lists.partition takes a List. Example: 2,500 items run as chunks of 1000, 1000 and 500.
     */
    public void updateSellerInvoiceItem(Collection<InvSellerInvoiceItemEntity> updateSellerInvoiceItemList){
        List<List<InvSellerInvoiceItemEntity>> partSellerInvoiceItemList = Lists.partition(Lists.newArrayList(updateSellerInvoiceItemList), 1000);
        long updateCount = 0;
        for(List<InvSellerInvoiceItemEntity> sellerInvoiceItemList : partSellerInvoiceItemList) {
            updateCount += invSellerInvoiceItemDaoExt.batchUpdateInvoiceItemsByPrimaryKeySelective(sellerInvoiceItemList);
        }
        if(updateCount != updateSellerInvoiceItemList.size()){
            log.warn("invoke updateSellerInvoice updateSellerInvoiceItemlist.size():{}, updateCount:{}", updateSellerInvoiceItemList.size(), updateCount);
        }
    }


    /**
     * Entry for text messages. It parses the JSON body into a CoopInvoiceExtVo and runs the shared
     * flow.
     */
    @Override
    public boolean handleInvoiceMessage(String messageBody, InvoiceOriginEnum invoiceOrigin, Map headers) {
        CoopInvoiceExtVo coopInvoiceExtVo;
        try {
            coopInvoiceExtVo = JSONObject.parseObject(messageBody, CoopInvoiceExtVo.class);
        } catch (Exception e) {
            log.error("协同发票消息序列化失败 {} ", messageBody, e);
            // An unparseable body is reported as handled by returning true instead of throwing.
            return true;
        }

        return processInvoiceMessage(invoiceOrigin, coopInvoiceExtVo, messageBody, headers);
    }

    /**
     *  处理协同发票的正常操作：保存发票及明细，建立或解除与业务单的关系，并通知下游
     * @param coopInvoiceExtEntity - 发票信息（协同）
     * @param isReconInvoice - 是否对账
     * @return 处理标识、已存在的发票、新发票、协同明细id与新明细的映射
     */
    private Tuple4<Boolean, InvSellerInvoiceEntity, InvSellerInvoiceEntity, Map<Long, InvSellerInvoiceItemEntity>> processNormalInvoiceMessage(
            InvoiceOriginEnum invoiceOrigin,
            CoopInvoiceExtVo coopInvoiceExtEntity,
            boolean isReconInvoice) {

        //对于协同的发票数据校验
        String checkCoopMessage = checkCoopInvoiceExtEntity(coopInvoiceExtEntity);
        log.info("协同发票校验：{}", checkCoopMessage);
        if(StringUtils.isNotBlank(checkCoopMessage)){
            // A failed check returns true with null entities. processInvoiceMessage reads the
            // entities only when reconFlag is set. In that case processReconInvoiceMessage repeats
            // the same check on the same body and returns before it uses them.
            return Tuple.of(true, null, null, null);
        }

        // An associate status of 0 means the invoice is being detached from its bill; any other
        // value links it.
        boolean unlink = (0 == coopInvoiceExtEntity.getInvoiceMain().getAssociateStatus());

        InvSellerInvoiceVo invoiceMain = coopInvoiceExtEntity.getInvoiceMain();

        // Must run before the lookup below. In the linked case it may replace the seller group id
        // with the bill's, and that id scopes the lookup and every write after it.
        setGroupInfoByBill(unlink, invoiceMain);

        InvSellerInvoiceEntity existInvoiceEntity;

        // QS and QC invoices are found by number alone, matching checkCoopInvoiceExtEntity, which
        // lets them omit the code. Other types need both number and code.
        if(StringUtils.equalsAny(coopInvoiceExtEntity.getInvoiceMain().getInvoiceType(), InvoiceType.QS.value(), InvoiceType.QC.value())){
            existInvoiceEntity = sellerInvoiceDataService.queryOneByCondition(criteria->criteria.andInvoiceNoEqualTo(invoiceMain.getInvoiceNo()), invoiceMain.getSellerGroupId());
        } else {
            existInvoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoiceMain.getInvoiceNo(), invoiceMain.getInvoiceCode(), invoiceMain.getSellerGroupId());
        }

        // 已存在的直连开具发票不允许被手工回填覆盖
        if (InvoiceOriginEnum.MANUAL == invoiceOrigin
                && !isReconInvoice
                && Objects.nonNull(existInvoiceEntity)
                && InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(existInvoiceEntity.getInvoiceFrom())
                && InvoiceOriginEnum.DIRECT.getValue().equals(existInvoiceEntity.getInvoiceOrigin())) {
            // The stored invoice is left untouched. It is returned in the tuple, but nothing is
            // saved, linked or sent for this message.
            return Tuple.of(true, existInvoiceEntity, null, null);
        }

        // Covers messages that carried no seller group. processInvoiceMessage then put 0 in the
        // context, and setGroupInfoByBill may have filled the group from the bill since.
        if(!userInfoHolder.available() || userInfoHolder.get().getGroupId() == 0L) {
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(invoiceMain.getSellerGroupId());
            userInfoHolder.put(userInfo);
        }

        Date updateTime = new Date();

        // Builds the entity from the message. Its id is set below, either from the stored invoice
        // or from a new generated id.
        InvSellerInvoiceEntity newInvoice = buildInvSellerInvoiceEntity(invoiceOrigin, invoiceMain, updateTime);

        // Invoice code is stored as an empty string rather than null, for example for QS or QC
        // invoices that arrive without one.
        if(null == newInvoice.getInvoiceCode()){
            newInvoice.setInvoiceCode("");
        }

        List<InvSellerInvoiceItemEntity> existInvoiceItems = null;
        boolean insertFlag = true;

        // Reusing the stored id makes this an overwrite: the row is updated, and its old items are
        // loaded only so handleInvoice can delete them.
        if(Objects.nonNull(existInvoiceEntity)){
            insertFlag = false;
            newInvoice.setId(existInvoiceEntity.getId());
            existInvoiceItems = sellerInvoiceItemDataService.queryItemByInvoiceId(existInvoiceEntity.getId(), existInvoiceEntity.getSellerGroupId());
        }else{
            newInvoice.setId(idGenerator.nextId());
        }

        List<InvSellerInvoiceItemEntity> newInvoiceItemList = coopInvoiceExtEntity.getInvoiceDetails();
        Map<Long, InvSellerInvoiceItemEntity> coopInvoiceItemIdMap = Maps.newHashMap();
        if (!CommonTools.isEmpty(newInvoiceItemList)){

            // Each detail gets a new generated id and the invoice's id, group and draw date. The
            // message's own item id is kept as the map key, because the reconciliation relations
            // refer to items by those ids. Example: detail 7 in the message becomes new id N, and
            // the map holds 7 -> item N.
            newInvoiceItemList.forEach(e -> {
                e.setInvoiceId(newInvoice.getId());
                long coopInvoiceItemId = e.getId();
                e.setId(idGenerator.nextId());
                e.setUpdateTime(updateTime);
                e.setSellerGroupId(newInvoice.getSellerGroupId());
                e.setPaperDrawDate(newInvoice.getPaperDrawDate());
                coopInvoiceItemIdMap.put(coopInvoiceItemId, e);
            });
        }

        // existInvoiceItems is the list handleInvoice deletes on overwrite. It is null for a new
        // invoice, where the insert branch never reads it.
        handleInvoice(Collections.singletonList(newInvoice), newInvoiceItemList, existInvoiceItems, insertFlag, newInvoice.getSellerGroupId());

        // Only red special invoices that carry a red notification number trigger a sync; see
        // syncRedNotificationStatus.
        syncRedNotificationStatus(Collections.singletonList(newInvoice));

        //通知购方发票状态变动
        HashMap<String,String> header = Maps.newHashMap();
        // String.valueOf turns missing values into the text "null" rather than dropping the
        // header.
        header.put("imageUploadStatus", String.valueOf(coopInvoiceExtEntity.getInvoiceMain().getImageUploadStatus()));
        header.put("imageUploadTime", String.valueOf(coopInvoiceExtEntity.getInvoiceMain().getImageUploadTime()));
        header.put("receiptStatus", String.valueOf(coopInvoiceExtEntity.getInvoiceMain().getReceiptStatus()));
        // Tells the purchaser side about the saved invoice, using the stored id.
        sendCooperationRequest(Lists.newArrayList(newInvoice.getId()), header);

        //红字发票推送后，将对应蓝字发票通知购方
        sendBlueInvoiceToPurchaser(newInvoice);

        // Unlink marks the pre-invoice's bill details as deleted. Link inserts the pre-bill
        // details taken from the message's relation list.
        if(unlink){
            unlinkPreBillDetails(coopInvoiceExtEntity);
        }else{
            saveDirectInvoice(coopInvoiceExtEntity, newInvoice);
        }

        //发票和原始单据的关系
        BillInvoiceRelation billInvoiceRelation = buildInvoiceRelation(invoiceOrigin, invoiceMain.getExternalId(), newInvoice);
        Response linkReply = null;

        // The bill service is told to drop or save the bill-invoice link, which uses the message's
        // external id as the sales bill id. The reply is only logged, so a failed call does not
        // stop the flow.
        if(unlink){
            linkReply = billInvoiceRelationApiClient.unlinkBillInvoiceRelation(billInvoiceRelation);
        }else {
            linkReply = billInvoiceRelationApiClient.saveBillInvoiceRelation(billInvoiceRelation);
        }

        log.info("handleInvoiceMessage linkReply: {}  unlink: {}", JsonUtils.toJson(linkReply), unlink);
        // 非对账租户的协同发票推送ERP
        if(!reconInvoiceTenantIds.contains(newInvoice.getSellerGroupId())){
            HashMap<String,String> erpheader = Maps.newHashMap();
            // The first sales bill's invoice status goes out as a header. With no sales bills, the
            // ERP push carries an empty header map.
            if(CollectionUtils.isNotEmpty(coopInvoiceExtEntity.getSalesBills())){
                erpheader.put("coopBillMakeoutStatus",String.valueOf(coopInvoiceExtEntity.getSalesBills().get(0).getSalesBillMain().getInvoiceStatus()));
            }
            sendCooperationRequest(Collections.singletonList(newInvoice.getId()), erpheader,Collections.singletonList(InvoiceSendType.ERP));
        }

        // Returns the stored invoice as read before the overwrite (null if new), the saved
        // invoice, and the map from message item id to saved item that the reconciliation step
        // needs.
        return Tuple.of(true, existInvoiceEntity, newInvoice, coopInvoiceItemIdMap);

    }

    /**
     * Maps the message main data to an entity, then fills the fields the mapper does not set and
     * the fields that depend on the invoice type.
     */
    private InvSellerInvoiceEntity buildInvSellerInvoiceEntity(InvoiceOriginEnum invoiceOrigin, InvSellerInvoiceVo invoiceMain, Date updateTime) {
        InvSellerInvoiceEntity newInvoice = invoiceMapper.invoiceMainVoToEntity(invoiceMain);
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceMain.getInvoiceType());
        // All-electric types take their QR text, kind and tax source from the type enum. The
        // all-electric number falls back to the plain invoice number when the mapping did not set
        // one.
        if(TaxInvoiceSource.ALL_ELECTRIC == invoiceTypeEnum.getTaxInvoiceSource()){
            newInvoice.setCipherTextTwoCode(invoiceMain.getQrCodeUrl());
            newInvoice.setInvoiceKind(invoiceTypeEnum.getInvoiceKind().getValue());
            newInvoice.setTaxInvoiceSource(invoiceTypeEnum.getTaxInvoiceSource().getValue());
            if(StringUtils.isBlank(newInvoice.getAllElectricInvoiceNo())){
                newInvoice.setAllElectricInvoiceNo(invoiceMain.getInvoiceNo());
            }
        }
        // PDF, OFD and image links are copied from their URL fields into the path fields.
        newInvoice.setPdfPath(invoiceMain.getPdfUrl());
        newInvoice.setOfdPath(invoiceMain.getOfdUrl());
        newInvoice.setInvoiceUrl(invoiceMain.getImageUrl());
        // Origin records how the invoice came in, from the caller's enum. The from-marker
        // PLAT_ANT_FROM tags it as written by this channel, and processInvoiceAndBillRelation only
        // overwrites invoices that carry that marker.
        newInvoice.setInvoiceOrigin(invoiceOrigin.getValue());
        newInvoice.setInvoiceFrom(InvoiceFrom.PLAT_ANT_FROM.value());
        // A missing verify status is stored as 0.
        if(Objects.nonNull(invoiceMain.getVerifyStatus())){
            newInvoice.setVeriStatus(invoiceMain.getVerifyStatus());
        }else{
            newInvoice.setVeriStatus(0);
        }
        newInvoice.setUpdateTime(updateTime);
        // The draw date comes from paperDrawDate if it was mapped, and otherwise from
        // paperDrewDate. checkCoopInvoiceExtEntity requires at least one of the two.
        if(Objects.isNull(newInvoice.getPaperDrawDate())){
            newInvoice.setPaperDrawDate(invoiceMain.getPaperDrewDate());
        }
        return newInvoice;
    }

    /**
     * Fills bill and party data on the message before the invoice is built. It changes invoiceMain
     * in place.
     */
    private void setGroupInfoByBill(boolean unlink, InvSellerInvoiceVo invoiceMain) {

        if (!unlink) {

            Long externalId = invoiceMain.getExternalId();
            if(Objects.nonNull(externalId)){
                // The external id is the sales bill id; it is copied as text into salesbillId.
                invoiceMain.setSalesbillId(externalId.toString());

                // Looks the bill up through the local cache. An empty result keeps the seller,
                // purchaser and group ids that the message brought.
                BillQueryResponse billQueryResponse = localCacheManager.queryBillByIds(externalId.toString(), null);

                List<InvoiceBillMain> results = billQueryResponse.getResult();
                if(CommonTools.isEmpty(results)){
                    return;
                }
                // Only the first bill returned is used. Its seller group id replaces the message's
                // and so decides which tenant the invoice is stored under.
                InvoiceBillMain billMain = results.get(0);
                log.info("同步发票原始单据id:{}", externalId);
                invoiceMain.setSellerId(billMain.getSellerId());
                invoiceMain.setPurchaserId(billMain.getPurchaserId());
                invoiceMain.setPurchaserGroupId(billMain.getPurchaserGroupId());
                invoiceMain.setSellerGroupId(billMain.getSellerGroupId());

            }else {
                log.warn("协同线业务单id为空 externalId {}", externalId);
            }

        } else {
            // 解除情况下，不取主数据
            invoiceMain.setSalesbillId("");
            invoiceMain.setSalesbillNo("");
        }
    }

    /**
     * unlink pre_invoice and bill ralations, set  status value of invSellerPreBillDetail delete
     *
     * @param coopInvoiceExtEntity 协同发票信息
     */
    private void unlinkPreBillDetails(CoopInvoiceExtVo coopInvoiceExtEntity) {
        log.info("unlinkPreBillDetails coopInvoiceExtEntity.getInvoiceMain().getPreInvoiceId():{}", coopInvoiceExtEntity.getInvoiceMain().getPreInvoiceId());
        // Nothing is done when the message has no pre-invoice id.
        if(null != coopInvoiceExtEntity.getInvoiceMain().getPreInvoiceId()){
            log.info("unlink pre_invoice and bill, preInvoiceId:{}", coopInvoiceExtEntity.getInvoiceMain().getPreInvoiceId());

            Long sellerGroupId = coopInvoiceExtEntity.getInvoiceMain().getSellerGroupId();

            // Only NORMAL detail rows of that pre-invoice are selected, so rows already deleted
            // are not touched again.
            List<InvSellerPreBillDetailEntity> invSellerPreBillDetailEntities = preInvoiceRelationDataService.queryPreBillByCondition(criteria-> criteria.andPreInvoiceIdEqualTo(coopInvoiceExtEntity.getInvoiceMain().getPreInvoiceId())
                    .andStatusEqualTo(PreSalesDetailStatus.NORMAL.getValue()), sellerGroupId);

            //updateStatus
            List<Long> invSellerPreBillDetailIdList = invSellerPreBillDetailEntities.stream().map(BaseEntity::getId).collect(Collectors.toList());
            // The status change is done by id list in one update. An empty list skips the call.
            if(CollectionUtils.isNotEmpty(invSellerPreBillDetailIdList)){
                InvSellerPreBillDetailEntity updateEntity = new InvSellerPreBillDetailEntity();
                updateEntity.setStatus(PreSalesDetailStatus.DELETE.getValue());
                int i = preInvoiceRelationDataService.updateByCondition(updateEntity, criteria-> criteria.andIdIn(invSellerPreBillDetailIdList), sellerGroupId);
                log.info("invSellerPreBillDetail {} rows marked as deleted", i);
            }

        }
    }

    /**
     * Entry for byte payloads. It parses the bytes and then serializes the parsed object back to
     * JSON, because the shared flow needs a text body to re-parse for the reconciliation step.
     */
    @Override
    public boolean handleRabbitMqInvoiceMessage(Message<byte[]> message, InvoiceOriginEnum invoiceOrigin) {
        CoopInvoiceExtVo coopInvoiceExtEntity = JSON.parseObject(message.getPayload(), CoopInvoiceExtVo.class);
        String messageBody = JsonUtils.toJson(coopInvoiceExtEntity);
        Map headers = message.getHeaders();

        return processInvoiceMessage(invoiceOrigin, coopInvoiceExtEntity, messageBody, headers);
    }

    /**
     * Shared flow for both entries. It returns true on every path that finishes, including failed
     * checks. Only exceptions escape, and the context is cleared before they do.
     */
    private boolean processInvoiceMessage(InvoiceOriginEnum invoiceOrigin, CoopInvoiceExtVo coopInvoiceExtVo, String messageBody, Map headers) {
        // A blank body returns true without any processing.
        if (StringUtils.isBlank(messageBody)) {
            log.error("协同过来的发票信息为空");
            return true;
        }

        log.info("协同过来的发票信息:{}，队列属性:{}", messageBody, JsonUtils.toJson(headers));
        boolean isReconInvoice = false;
        if (Objects.nonNull(headers)){
            // Reconciliation is on only when a reconFlag header is present and parses to 1. A
            // header that is not a number makes Integer.valueOf throw before the try block.
            Object reconFlag = headers.get("reconFlag");
            if(Objects.nonNull(reconFlag) && OPEN_RECON_FlAG.equals(Integer.valueOf(reconFlag.toString()))){
                isReconInvoice = true;
            }
        }

        log.info("协同对账标识 isReconInvoice {}", isReconInvoice);

        try {
            // Sets the context group to the message's seller group, or to 0 when the message has
            // none, so the data-service calls below can read a group id.
            if (userInfoHolder.get() == null || userInfoHolder.get().getGroupId() == 0) {
                UserInfo userInfo = new UserInfo();
                userInfo.setGroupId(Optional.ofNullable(coopInvoiceExtVo).map(CoopInvoiceExtVo::getInvoiceMain).map(InvSellerInvoiceVo::getSellerGroupId).orElse(0L));
                userInfoHolder.put(userInfo);
            }
            // The normal save runs for every message, with or without reconciliation.
            Tuple4<Boolean, InvSellerInvoiceEntity, InvSellerInvoiceEntity, Map<Long, InvSellerInvoiceItemEntity>> result = processNormalInvoiceMessage(invoiceOrigin, coopInvoiceExtVo, isReconInvoice);

            // Without the reconFlag header the work ends here.
            if (!isReconInvoice) {
                return true;
            }

            // 处理关联关系
            coopInvoiceExtVo = JSON.parseObject(messageBody, CoopInvoiceExtVo.class);
            // _2 is the stored invoice before the overwrite (null if new), _3 the saved invoice,
            // and _4 the item map keyed by message item id.
            return processReconInvoiceMessage(invoiceOrigin, coopInvoiceExtVo, result._2, result._3, result._4);


        }finally {
            // Clears the context whether processing finished or threw, so the next message on this
            // thread starts without it.
            if(userInfoHolder.available()){
                userInfoHolder.clearContext();
            }
        }
    }

    /**
     * Second step for reconciliation messages. It validates the bills, copies bill ext fields and
     * party names onto the saved invoice and items, writes relation rows and, when needed, sends a
     * match request to the bill service. Failed checks log and return true.
     * lastStepNewInvoiceEntity and the map are non-null once the repeated check passes.
     */
    @Transactional(rollbackFor=Exception.class)
    public boolean processReconInvoiceMessage(InvoiceOriginEnum invoiceOrigin, CoopInvoiceExtVo coopInvoiceExtEntity, InvSellerInvoiceEntity lastStepInvoiceEntity, InvSellerInvoiceEntity lastStepNewInvoiceEntity, Map<Long, InvSellerInvoiceItemEntity> lastStepNewInvoiceItemMap) {

        // Same check as the normal step, run on the re-parsed body. A non-empty message stops
        // here.
        String checkCoopMessage = checkCoopInvoiceExtEntity(coopInvoiceExtEntity);
        if(!"".equals(checkCoopMessage)){
            log.error(checkCoopMessage);
            return true;
        }

        log.info("processReconInvoiceMessage start2");
        InvSellerInvoiceVo invoiceMain = coopInvoiceExtEntity.getInvoiceMain();

        String baseLogPre = " " +  invoiceMain.getInvoiceCode() + " " + invoiceMain.getInvoiceNo();

        //校验

        boolean isBlueInvoice = invoiceMain.getAmountWithTax().doubleValue() > 0;
        boolean isMatch91 = true;
        // A zero or negative amount counts as red. A red invoice with ext25 set is matched by bill
        // numbers (the 92 path, isMatch91 false). Every other invoice is matched item by item
        // through reconRelationList.
        if (!isBlueInvoice && StringUtils.isNotBlank(invoiceMain.getExt25())) {
            isMatch91 = false;
        }

        // The item-level path needs the relation list to pair exactly with the invoice details;
        // see checkCooperationReconInvoiceRequest.
        String errorMessage = checkCooperationReconInvoiceRequest(coopInvoiceExtEntity, isMatch91);
        if (!StringUtils.isEmpty(errorMessage)) {
            log.error(errorMessage);
            return true;
        }
        log.info("processReconInvoiceMessage start3 isMatch91 {}", isMatch91);
        List<BillItemInfo> billItems = new ArrayList<>();
        List<OrdSalesbillVO> ordSalesbillVOS = new ArrayList<>();
        // Fills billItems (item path) and ordSalesbillVOS (both paths) as out-parameters. When an
        // error text comes back, their contents are partial and are dropped with the early return.
        errorMessage = getAndCheckBills(coopInvoiceExtEntity, billItems, ordSalesbillVOS, isMatch91);
        log.info("getAndCheckBills errorMessage {}", errorMessage);
        if (!StringUtils.isEmpty(errorMessage)) {
            log.error(errorMessage);
            return true;
        }

        log.info("processReconInvoiceMessage start4");

        boolean isInvalid = false;
        boolean isNewInvoice = false;


        log.info("processReconInvoiceMessage start5 {}", Objects.isNull(lastStepInvoiceEntity));

        // Decides whether the bill service is asked to match the invoice against bills. It is set
        // for an invoice not stored before this message, for a stored NORMAL invoice that now
        // arrives abandoned, and for a stored invoice whose origin is DRAW.
        boolean isNeedDealWithReconInvoiceAndBillRelations = false;
        // 蓝票新增或者作废
        if (Objects.isNull(lastStepInvoiceEntity)) {
            isNeedDealWithReconInvoiceAndBillRelations = true;
            if(isBlueInvoice && !InvoiceHCFlag.NORMAL.value().equals(invoiceMain.getRedFlag())){
                log.warn("当前同步的蓝票的状态为已红冲，但在4.0系统中不存在 {}", baseLogPre);
            }
            if (!InvoiceStatus.NORMAL.value().equals(invoiceMain.getStatus())) {
                log.warn("当前同步的发票的状态为已作废，但在4.0系统中不存在 {}", baseLogPre);
                isInvalid = true;
            }
            // The id is set on the re-parsed message object only. The saved entity keeps the id it
            // got in the normal step.
            invoiceMain.setId(idGenerator.nextId());
            isNewInvoice = true;
        } else {
            invoiceMain.setId(lastStepInvoiceEntity.getId());
            // Only the NORMAL-to-ABANDON change counts as invalidation here. An invoice already
            // abandoned in storage does not set the match flag again unless its origin is DRAW.
            if (InvoiceStatus.NORMAL.value().equals(lastStepInvoiceEntity.getStatus())
                    && InvoiceStatus.ABANDON.value().equals(invoiceMain.getStatus())) {
                isNeedDealWithReconInvoiceAndBillRelations = true;
                isInvalid = true;
            }

            log.info("lastStepInvoiceEntity {}, invoiceMain {}", JsonUtils.toJson(lastStepInvoiceEntity),JsonUtils.toJson(invoiceMain));
            if (InvoiceOriginEnum.DRAW.getValue().equals(lastStepInvoiceEntity.getInvoiceOrigin())) {
                isNeedDealWithReconInvoiceAndBillRelations = true;
            }
        }

        log.info("processReconInvoiceMessage start6");

        Date updateTime = new Date();
        // A missing system origin, or the text "null", is stored as an empty string.
        if(Objects.isNull(lastStepNewInvoiceEntity.getSystemOrig()) || "null".equals(lastStepNewInvoiceEntity.getSystemOrig())){
            lastStepNewInvoiceEntity.setSystemOrig("");
        }
        Collection<InvSellerInvoiceItemEntity> invoiceItems = lastStepNewInvoiceItemMap.values();

        List<ReconRelation> reconRelationList = coopInvoiceExtEntity.getReconRelationList();

        // Items from the normal step are updated here. With the sharing switch off their group id
        // is set to null first, and each item gets the same new update time.
        invoiceItems.forEach(e -> {
            if(!sellerInvoiceProperties.getSharingSwitch()){
                e.setSellerGroupId(null);
            }
            e.setUpdateTime(updateTime);
        });

        // Points every relation at the saved invoice's id, so the relation rows built from them
        // link to the stored invoice.
        if (isMatch91) {
            reconRelationList.forEach(e -> e.setInvoiceId(lastStepNewInvoiceEntity.getId()));
        }

        log.info("对账更新发票主数据before {}",  JsonUtils.toJson(lastStepNewInvoiceEntity));

        // Copies ext fields and party names from the bills onto the invoice and its items before
        // they are written below.
        replaceExtensionField(lastStepNewInvoiceEntity, lastStepNewInvoiceItemMap, ordSalesbillVOS, billItems, reconRelationList, isMatch91);

        List<InvSellerInvoiceEntity> invoiceEntities = Collections.singletonList(lastStepNewInvoiceEntity);

        log.info("对账更新发票主数据after {}",  JsonUtils.toJson(lastStepNewInvoiceEntity));
        // These updates rewrite the rows saved by the normal step with the bill data just copied.
        updateSellerInvoice(invoiceEntities);
        updateSellerInvoiceItem(invoiceItems);

        log.info("processReconInvoiceMessage start7 {}", !isNewInvoice && !isInvalid);
        // For an existing, valid invoice with no NORMAL relation rows, the relation step runs as
        // if the invoice were new. The match request is then built from the message instead of
        // from stored rows.
        if (!isNewInvoice && !isInvalid) {
            boolean needSave = sellerInvoiceOperationDataService.countByInvoiceIdAndStatus(lastStepNewInvoiceEntity.getId(), InvoiceBillRelationStatus.NORMAL.value(), lastStepNewInvoiceEntity.getSellerGroupId()) < 1;
            log.info("processReconInvoiceMessage needSave {} {} ", needSave, baseLogPre);
            if (needSave) {
                log.info("蓝票状态(红冲或者作废红冲)改变，库里无关系 开始保存关系 {}", baseLogPre);
                saveBillInvoiceRelations(lastStepNewInvoiceEntity, lastStepNewInvoiceItemMap, ordSalesbillVOS, reconRelationList, billItems, true, isInvalid, isMatch91, isNeedDealWithReconInvoiceAndBillRelations);
            } else {
                log.info("蓝票状态(红冲或者作废红冲)改变，不改变关联关系 {}", baseLogPre);
                saveBillInvoiceRelations(lastStepNewInvoiceEntity, lastStepNewInvoiceItemMap, ordSalesbillVOS, reconRelationList, billItems, false, isInvalid, isMatch91, isNeedDealWithReconInvoiceAndBillRelations);
            }
        } else {
            // New or invalidated invoices pass their flags unchanged.
            saveBillInvoiceRelations(lastStepNewInvoiceEntity, lastStepNewInvoiceItemMap, ordSalesbillVOS, reconRelationList, billItems, isNewInvoice, isInvalid, isMatch91, isNeedDealWithReconInvoiceAndBillRelations);
        }

        // Unlike the normal step, this ERP push is not limited by reconInvoiceTenantIds.
        sendCooperationRequest(Collections.singletonList(lastStepNewInvoiceEntity.getId()), new HashMap<>(), Collections.singletonList(InvoiceSendType.ERP));

        //红字发票推送后，将对应蓝字发票通知购方
        sendBlueInvoiceToPurchaser(lastStepNewInvoiceEntity);

        log.info("processReconInvoiceMessage start8");

        return true;
    }

    /**
     * Inserts relation rows first and then calls the bill service only when the flag is set.
     * billItemMap is filled by saveInvoiceBillRelation and read by
     * dealWithReconInvoiceAndBillRelations, so the two calls must stay in this order.
     */
    private void saveBillInvoiceRelations(InvSellerInvoiceEntity invoice, Map<Long, InvSellerInvoiceItemEntity> invoiceItemMap, List<OrdSalesbillVO> ordSalesbillVOS,
                                          List<ReconRelation> reconRelationList, List<BillItemInfo> billItems,
                                          boolean isNewInvoice, boolean isInvalid, boolean isMatch91, boolean isNeedDealWithReconInvoiceAndBillRelations) {
        Map<Long, BillItemInfo> billItemMap = new HashMap<>();
        log.info("saveBillInvoiceRelations isNewInvoice {}", isNewInvoice);
        //保存发票与业务单的关系
        saveInvoiceBillRelation(invoice, invoiceItemMap, ordSalesbillVOS, reconRelationList, billItems, isMatch91, billItemMap);
        log.info("调用业务单微服务，保存业务单和发票关系并更新业务单和明细的金额以及状态 {}", isNeedDealWithReconInvoiceAndBillRelations);
        if (isNeedDealWithReconInvoiceAndBillRelations) {
            dealWithReconInvoiceAndBillRelations(invoice, reconRelationList, ordSalesbillVOS, billItemMap, isNewInvoice, isInvalid, isMatch91);
        }
    }

    private void saveInvoiceBillRelation(InvSellerInvoiceEntity invoice, Map<Long, InvSellerInvoiceItemEntity> invoiceItemMap, List<OrdSalesbillVO> ordSalesbillVOS,
                                         List<ReconRelation> reconRelationList, List<BillItemInfo> billItems, boolean isMatch91, Map<Long, BillItemInfo> billItemMap) {
        List<InvSellerInvoiceBillRelationsEntity> invSellerInvoiceBillRelationsList = new ArrayList<>();
        // 匹配
        if (isMatch91) {
            // Indexes the fetched bill items by item id. The map belongs to the caller and is
            // reused for the later match request.
            List<Long> billItemIds = new ArrayList<>();
            billItems.forEach(e -> {
                billItemMap.put(e.getSalesbillItemId(), e);
                billItemIds.add(e.getSalesbillItemId());
            });

            // Asks for the origin items behind each bill item. A non-OK reply gives an empty map,
            // so every relation then takes the placeholder below.
            Response<Map<Long, List<BillItemInfo>>> response = billQueryApiClient.getOriginBillItemByIds(billItemIds);
            Map<Long, List<BillItemInfo>> itemOriginMap = Response.OK.equals(response.getCode()) ? response.getResult() : new HashMap<>();

            reconRelationList.forEach(e -> {
                BillItemInfo billItemInfo = billItemMap.get(e.getSalesbillItemId());
                List<BillItemInfo> originBillItemInfos = itemOriginMap.get(e.getSalesbillItemId());
                // A missing origin list is replaced by one zero-amount placeholder. The sum below
                // then has an element, and one relation row is still written, with zero origin
                // ids.
                if(CollectionUtils.isEmpty(originBillItemInfos)){
                    log.error("对账单据明细id {} 信息缺失", e.getSalesbillItemId());
                    originBillItemInfos = new ArrayList<>();
                    BillItemInfo emptyBillItemInfo = new BillItemInfo();
                    emptyBillItemInfo.setSalesbillId(0L);
                    emptyBillItemInfo.setSalesbillItemId(0L);
                    emptyBillItemInfo.setSalesbillNo("");
                    emptyBillItemInfo.setSalesbillItemNo("");
                    emptyBillItemInfo.setAmountWithoutTax(BigDecimal.ZERO);
                    emptyBillItemInfo.setAmountWithTax(BigDecimal.ZERO);
                    emptyBillItemInfo.setTaxAmount(BigDecimal.ZERO);
                    originBillItemInfos.add(emptyBillItemInfo);
                }


                Date now1 = new Date();

                // Sum of the origin items' amounts with tax. The list is never empty here because
                // of the placeholder.
                BigDecimal sumBillAmountWithTax = originBillItemInfos
                        .stream().map(BillItemInfo::getAmountWithTax)
                        .reduce(BigDecimal::add).get();
                int originItemCount = originBillItemInfos.size();

                originBillItemInfos.forEach(e1 -> {
                    InvSellerInvoiceItemEntity invoiceItem = invoiceItemMap.get(e.getInvoiceItemId());
                    BigDecimal billAmountWithTax;
                    // Aligns the relation amount with the invoice sign: it is kept when both are
                    // non-negative or both negative, and negated otherwise. Example: an invoice of
                    // -100 with a relation amount of 40 uses -40.
                    if ((invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) >= 0 && e.getBillAmountWithTax().compareTo(BigDecimal.ZERO) >= 0)
                            || (invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && e.getBillAmountWithTax().compareTo(BigDecimal.ZERO) < 0)) {
                        billAmountWithTax = e.getBillAmountWithTax();
                    } else {
                        billAmountWithTax = e.getBillAmountWithTax().negate();
                    }

                    // Each origin bill item takes a share of the relation amount equal to its part
                    // of the origin total. The share is rounded to 2 places and made positive.
                    // Example: origin items 30 and 70 (sum 100) give rates 0.30 and 0.70, so a
                    // relation amount of -50 becomes -15.00 and -35.00. With three equal items the
                    // rate is 0.33 each, and the rows add up to 0.99 of the relation amount. When
                    // the origin total is zero, the items share the relation amount equally.
                    BigDecimal rate = sumBillAmountWithTax.signum() == 0
                            ? BigDecimal.ONE.divide(BigDecimal.valueOf(originItemCount), 2, RoundingMode.HALF_UP)
                            : e1.getAmountWithTax().divide(sumBillAmountWithTax, 2, RoundingMode.HALF_UP).abs();

                    // One row per origin item. Invoice-side amounts come from the saved invoice
                    // item, looked up by the message item id the relation names, and bill-side ids
                    // come from the matched bill item. The bill amount without tax is the share
                    // divided by one plus the origin tax rate (0 if missing), to 2 places, and the
                    // tax is the difference. Example: a share of 113 at rate 0.13 gives 100.00 and
                    // 13.00.
                    InvSellerInvoiceBillRelationsEntityBuilder builder = new InvSellerInvoiceBillRelationsEntityBuilder(idGenerator.nextId(), invoiceItem.getInvoiceId(), invoiceItem.getId(), billItemInfo.getSalesbillId(), billItemInfo.getSalesbillItemId());
                    builder.setStatus(InvoiceBillRelationStatus.NORMAL.value())
                            .setAmountWithTax(invoiceItem.getAmountWithTax())
                            .setAmountWithoutTax(invoiceItem.getAmountWithoutTax())
                            .setTaxAmount(invoiceItem.getTaxAmount())
                            .setSalesbillNo(billItemInfo.getSalesbillNo())
                            .setSalesbillItemNo(billItemInfo.getSalesbillItemNo())
                            .setBillAmountWithTax(rate.multiply(billAmountWithTax))
                            .setBillAmountWithoutTax(builder.getBillAmountWithTax().divide(new BigDecimal("1").add(Optional.ofNullable(e1.getTaxRate()).orElse(BigDecimal.ZERO)), 2, RoundingMode.HALF_UP))
                            .setBillTaxAmount(builder.getBillAmountWithTax().subtract(builder.getBillAmountWithoutTax()))
                            .setCreateTime(now1)
                            .setUpdateTime(now1)
                            .setOriginalSalesbillId(e1.getSalesbillId())
                            .setOriginalSalesbillItemId(e1.getSalesbillItemId())
                            .setOriginalSalesbillNo(e1.getSalesbillNo())
                            .setOriginalSalesbillItemNo(e1.getSalesbillItemNo())
                            .setSellerGroupId(invoice.getSellerGroupId());

                    invSellerInvoiceBillRelationsList.add(builder.build());
                });

            });
        } else {
            // Bill-number path: one row per bill, with item ids 0, zero invoice amounts and the
            // bill's own amounts, all stamped with one timestamp.
            Date now = new Date();

            ordSalesbillVOS.forEach(e -> {
                InvSellerInvoiceBillRelationsEntityBuilder builder = new InvSellerInvoiceBillRelationsEntityBuilder(idGenerator.nextId(), invoice.getId(), 0L, e.getSalesbillId(), 0L);
                builder.setStatus(InvoiceBillRelationStatus.NORMAL.value())
                        .setAmountWithTax(BigDecimal.ZERO)
                        .setAmountWithoutTax(BigDecimal.ZERO)
                        .setTaxAmount(BigDecimal.ZERO)
                        .setSalesbillNo(e.getSalesbillNo())
                        .setSalesbillItemNo("")
                        .setBillAmountWithTax(e.getAmountWithTax())
                        .setBillAmountWithoutTax(e.getAmountWithoutTax())
                        .setBillTaxAmount(e.getTaxAmount())
                        .setCreateTime(now)
                        .setUpdateTime(now)
                        .setOriginalSalesbillId(e.getSalesbillId())
                        .setOriginalSalesbillItemId(0L)
                        .setOriginalSalesbillNo(e.getSalesbillNo())
                        .setOriginalSalesbillItemNo("")
                        .setSellerGroupId(invoice.getSellerGroupId());
                invSellerInvoiceBillRelationsList.add(builder.build());
            });
        }
        // Inserts every relation row built above in one batch.
        sellerInvoiceBillRelationsDaoExt.batchInsertSellerInvoiceBillRelations(BatchParameter.wrap(invSellerInvoiceBillRelationsList));
    }

    /**
     * Builds the match request for the bill service. A new invoice sends the relations from this
     * message. An existing one sends its stored NORMAL relation rows, which by now include the
     * rows just inserted by saveInvoiceBillRelation.
     */
    private void dealWithReconInvoiceAndBillRelations(InvSellerInvoiceEntity invoice, List<ReconRelation> reconRelationList, List<OrdSalesbillVO> ordSalesbillVOS,
                                                      Map<Long, BillItemInfo> billItemMap, boolean isNewInvoice, boolean isInvalid, boolean isMatch91) {
        ReconInvoiceMatchBillRequest request = new ReconInvoiceMatchBillRequest();
        request.setInvoiceId(invoice.getId());
        request.setInvoiceCode(invoice.getInvoiceCode());
        request.setInvoiceNo(invoice.getInvoiceNo());
        request.setInvoiceAmountWithTax(invoice.getAmountWithTax());
        request.setInvoiceAmountWithoutTax(invoice.getAmountWithoutTax());
        request.setInvoiceTaxAmount(invoice.getTaxAmount());
        request.setMatch91(isMatch91);
        request.setNewInvoice(isNewInvoice);
        request.setInvalid(isInvalid);
        if (isNewInvoice) {
            List<ItemRelation> itemRelationList = new ArrayList<>();
            request.setItemRelationList(itemRelationList);
            // Item path: each relation becomes an item relation, with ids and numbers from the
            // fetched bill item and the sign-aligned amount, using the same rule as
            // saveInvoiceBillRelation.
            if (isMatch91) {
                reconRelationList.forEach(e1 -> {
                    ItemRelation relation1 = new ItemRelation();
                    BillItemInfo billItemInfo = billItemMap.get(e1.getSalesbillItemId());
                    relation1.setSalesbillItemId(billItemInfo.getSalesbillItemId());
                    relation1.setSalesbillItemNo(billItemInfo.getSalesbillItemNo());
                    relation1.setSalesbillId(billItemInfo.getSalesbillId());
                    relation1.setSalesbillNo(billItemInfo.getSalesbillNo());

                    if ((invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) >= 0 && e1.getBillAmountWithTax().compareTo(BigDecimal.ZERO) >= 0)
                            || (invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && e1.getBillAmountWithTax().compareTo(BigDecimal.ZERO) < 0)) {
                        relation1.setBillAmountWithTax(e1.getBillAmountWithTax());
                    } else {
                        relation1.setBillAmountWithTax(e1.getBillAmountWithTax().negate());
                    }

                    itemRelationList.add(relation1);
                });
            } else {
                // Bill-number path: one relation per bill, carrying bill id, number and amount
                // with tax.
                ordSalesbillVOS.forEach(e1 -> {
                    ItemRelation relation1 = new ItemRelation();
                    relation1.setSalesbillId(e1.getSalesbillId());
                    relation1.setSalesbillNo(e1.getSalesbillNo());
                    relation1.setBillAmountWithTax(e1.getAmountWithTax());
                    itemRelationList.add(relation1);
                });
            }

        } else {
            // Reads the stored NORMAL relations for the invoice. If none are found, the request
            // goes out without an item list.
            List<InvSellerInvoiceBillRelationsEntity> sellerInvoiceBillRelationsEntities = sellerInvoiceOperationDataService.queryByStatusAndCondition(InvoiceBillRelationStatus.NORMAL.value(), criteria -> criteria.andInvoiceIdEqualTo(invoice.getId()), invoice.getSellerGroupId());
            if (!CollectionUtils.isEmpty(sellerInvoiceBillRelationsEntities)) {
                List<Long> invoiceItemIds = sellerInvoiceBillRelationsEntities.stream().map(InvSellerInvoiceBillRelationsEntity::getInvoiceItemId).distinct().
                        collect(Collectors.toList());

                // Keeps only relations whose invoice item still exists with an invoice id other
                // than -1. The query result is wrapped in Optional, so a null result just leaves
                // the set empty.
                Set<Long> availableItemIdSet = Sets.newHashSet();
                Optional.ofNullable(
                                sellerInvoiceItemDataService.queryItemByCondition(criteria -> criteria.andIdIn(invoiceItemIds).andInvoiceIdNotEqualTo(-1L), invoice.getSellerGroupId()))
                        .ifPresent(items -> availableItemIdSet.addAll(items.stream().map(BaseEntity::getId).collect(Collectors.toSet())));
                log.info("availableItemIdSet {}", JsonUtils.toJson(availableItemIdSet));
                log.info("sellerInvoiceBillRelationsEntities invoiceItemIds {}", JsonUtils.toJson(sellerInvoiceBillRelationsEntities.stream().map(InvSellerInvoiceBillRelationsEntity::getInvoiceItemId).collect(Collectors.toList())));
                List<ItemRelation> itemRelationList = new ArrayList<>();
                request.setItemRelationList(itemRelationList);

                // Relations whose item is gone are left out of the request.
                for (InvSellerInvoiceBillRelationsEntity e : sellerInvoiceBillRelationsEntities) {
                    if (availableItemIdSet.contains(e.getInvoiceItemId())) {
                        ItemRelation relation = new ItemRelation();
                        itemRelationList.add(relation);
                        relation.setSalesbillId(e.getSalesbillId());
                        relation.setSalesbillNo(e.getSalesbillNo());
                        relation.setSalesbillItemId(e.getSalesbillItemId());
                        relation.setSalesbillItemNo(e.getSalesbillItemNo());
                        relation.setBillAmountWithTax(e.getBillAmountWithTax());
                    }

                }
            }
        }

        log.info("调用业务单关联接口参数:{}", JsonUtils.toJson(request));
        // The response of this call is not checked here.
        billInvoiceRelationApiClient.dealWithReconInvoiceAndBillRelations(request);
    }

    /**
     * Checks the reconciliation message before any bill is fetched and returns an error text, or
     * an empty string when every check passes. Unlike checkCoopInvoiceExtEntity, it needs both
     * code and number for every invoice type.
     */
    public String checkCooperationReconInvoiceRequest(CoopInvoiceExtVo coopInvoiceExtEntity, boolean isMatch91) {
        if (Objects.isNull(coopInvoiceExtEntity)) {
            return "请求参数为空";
        }

        InvSellerInvoiceVo invoiceMain = coopInvoiceExtEntity.getInvoiceMain();
        if (Objects.isNull(invoiceMain)) {
            return "发票信息为空";
        }

        if (StringUtils.isBlank(invoiceMain.getInvoiceCode()) || StringUtils.isBlank(invoiceMain.getInvoiceNo())) {
            return "发票代码号码为空";
        }

        List<InvSellerInvoiceItemEntity> invoiceDetails = coopInvoiceExtEntity.getInvoiceDetails();
        if (CollectionUtils.isEmpty(invoiceDetails)) {
            return "发票明细信息为空";
        }

        // Item path only: every invoice detail must appear in the relation list, and the list may
        // name no other detail.
        if(isMatch91){
            List<ReconRelation> reconRelationList = coopInvoiceExtEntity.getReconRelationList();
            if(CollectionUtils.isEmpty(reconRelationList)){
                return "对账关系列表为空";
            }

            // Both id lists are sorted, the relation ids are de-duplicated, and the lists are
            // compared. Example: details 3 and 1 with relations on items 1, 1 and 3 give [1, 3] on
            // both sides and pass; relations on item 1 alone fail.
            List<Long> invoiceItemIds = invoiceDetails.stream().map(BaseEntity::getId).sorted().collect(Collectors.toList());
            List<Long> reconRelationInvoiceItemIds = reconRelationList.stream().map(ReconRelation::getInvoiceItemId).distinct().sorted().collect(Collectors.toList());

            log.info("发票明细列表与对账关系列表 {}  {} ", JsonUtils.toJson(invoiceItemIds),JsonUtils.toJson(reconRelationInvoiceItemIds));

            if(!invoiceItemIds.equals(reconRelationInvoiceItemIds)){
                return "发票明细列表与对账关系列表没有一一对应";
            }

            // Each relation needs a bill item id and a bill amount. The first missing value stops
            // the check with its own message.
            for(ReconRelation reconRelation : reconRelationList){
                if(Objects.isNull(reconRelation.getSalesbillItemId())){
                    return String.format("发票明细Id为%d的对账关系对应的业务单明细Id为空", reconRelation.getInvoiceItemId());
                }
                if(Objects.isNull(reconRelation.getBillAmountWithTax())){
                    return String.format("发票明细Id为%d，业务单明细Id为%d的对账关系没有指定业务单对应明细税额", reconRelation.getInvoiceItemId(), reconRelation.getSalesbillItemId());
                }
            }
        }

        return "";
    }

    /**
     * Loads and validates the bills the invoice points at and returns an error text, or an empty
     * string when all bills pass.
     */
    private String getAndCheckBills(CoopInvoiceExtVo coopInvoiceExtEntity, List<BillItemInfo> billItems,
                                    List<OrdSalesbillVO> ordSalesbillVOS, boolean isMatch91) {
        if (isMatch91) {
            boolean querySalesBillItemSuccess = false;
            List<ReconRelation> reconRelationList = coopInvoiceExtEntity.getReconRelationList();
            // Bill item ids are de-duplicated, so several relations on one bill item query it
            // once.
            List<Long> salesBillItemIds = reconRelationList.stream().map(ReconRelation::getSalesbillItemId).distinct().collect(Collectors.toList());
            QueryBillByIdRequest request = new QueryBillByIdRequest();
            request.setBillIds(salesBillItemIds);
            Response<List<BillItemInfo>> response = billQueryApiClient.getBillItemInfoByIds(request);
            if (Objects.nonNull(response) && Response.OK.equals(response.getCode())) {
                billItems.addAll(response.getResult());

                // The query counts as successful only when it returns exactly one item per
                // distinct id. A short or empty list falls through to the failure message below.
                if (!CollectionUtils.isEmpty(billItems) && billItems.size() == salesBillItemIds.size()) {
                    querySalesBillItemSuccess = true;

                    // The same request object is reused with the distinct bill ids of those items
                    // to fetch the bill mains.
                    List<Long> salesBillIds = billItems.stream().map(BillItemInfo::getSalesbillId).distinct().collect(Collectors.toList());
                    request.setBillIds(salesBillIds);
                    Response<List<BillMainExt>> response1 = billQueryApiClient.getBillMainInfoByIds(request);
                    List<BillMainExt> billMains = null;

                    if (Objects.nonNull(response1) && Response.OK.equals(response1.getCode())) {
                        billMains = response1.getResult();
                    }

                    if (CollectionUtils.isEmpty(billMains) || billMains.size() != salesBillIds.size()) {
                        return "根据业务单明细信息未查询到主信息";
                    }
                    for (BillMainExt billMain : billMains) {
                        OrdSalesbillVO vo = new OrdSalesbillVO();
                        // The bill main is copied into ordSalesbillVOS before its checks, so the
                        // list is partial when an error is returned.
                        BeanUtils.copyProperties(billMain, vo);
                        ordSalesbillVOS.add(vo);

                        // Each bill must have status 1 and must not be in use. The first bill that
                        // fails a check ends the loop, and its number goes into the message.
                        if (billMain.getStatus() != 1) {
                            return String.format("关联的91业务单已经作废或者删除,salesBillNo:%s", billMain.getSalesbillNo());
                        } else if(USING_BILL_STATUS.equals(billMain.getUsingStatus())){
                            return String.format("关联的91业务单存在开票单据,salesBillNo:%s", billMain.getSalesbillNo());
                        } else{
                            // With the switch on, a bill passes if its coordination rules turn
                            // reconciliation on, or, failing that, if the system config's
                            // reconFlag is true. A missing config or a missing flag fails the
                            // bill.
                            if(checkBillConfigureRecon){
                                MsGetCoordinationAndRuleListResponse response2 = localBssExternalCacheManager.getCoordinationAndRuleList(billMain.getSellerGroupId(),
                                        billMain.getSellerId(),
                                        billMain.getPurchaserGroupId(),
                                        billMain.getPurchaserId(),
                                        billMain.getSalesbillType(),
                                        billMain.getBusinessBillType(),
                                        true);

                                if(!ifConfigureReconRule(response2)){
                                    ConfigRequestModel configRequestModel = new ConfigRequestModel();
                                    BeanUtils.copyProperties(billMain,configRequestModel);
                                    SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
                                    if(Objects.isNull(sysConfigExtBean) || Objects.isNull(sysConfigExtBean.getReconFlag()) || !sysConfigExtBean.getReconFlag()) {
                                        return String.format("关联的91业务单没有配置对账服务,salesBillNo:%s", billMain.getSalesbillNo());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the item call failed, returned a non-OK code, or returned a different
            // number of items.
            if (!querySalesBillItemSuccess) {
                return "查询业务单明细信息失败";
            }
        } else {
            InvSellerInvoiceVo invoiceMain = coopInvoiceExtEntity.getInvoiceMain();
            // ext25 holds bill numbers as list text. Brackets and quotes are stripped, and the
            // rest is split on commas with any surrounding spaces. Example: ["B1", "B2"] becomes
            // B1 and B2.
            List<String> salesBillNOs = Arrays.asList(invoiceMain.getExt25().replace("[", "").replace("]", "").replace("\"", "").trim().split("\\s*,\\s*"));
            ordSalesbillVOS.addAll(getOrdSalesBillVOs(salesBillNOs, invoiceMain.getSellerGroupId(), invoiceMain.getSellerTaxNo()));

            // Every listed number must resolve to a bill, so any shortfall fails the check. Status
            // on these bills is a string and must be "1".
            if (CollectionUtils.isEmpty(ordSalesbillVOS) || ordSalesbillVOS.size() != salesBillNOs.size()) {
                return "红冲票关联92单，根据业务单号未查询到有效的业务单";
            } else {
                for (OrdSalesbillVO ordSalesbillVO : ordSalesbillVOS) {
                    if (!"1".equals(ordSalesbillVO.getStatus())) {
                        return String.format("关联的92业务单已经作废或者删除,salesBillNo:%s", ordSalesbillVO.getSalesbillNo());
                    }
                }
            }
        }

        return "";
    }


    /**
     * Queries bills by number within one seller group and one tax number, with usingStatus 0. A
     * non-OK reply, a null result or an empty page gives an empty list.
     */
    private List<OrdSalesbillVO> getOrdSalesBillVOs(List<String> salesBillNOs, Long sellerGroupId, String sellerTaxNo) {
        BillMainQueryCondition condition = new BillMainQueryCondition();
        condition.setUsingStatus(0);
        condition.setSalesBillNos(salesBillNOs);
        condition.setSellerGroupIds(Arrays.asList(sellerGroupId));
        condition.setSellerTaxNos(Arrays.asList(sellerTaxNo));

        BillResponse response = billQueryApiClient.getBillListByCondition(condition);

        if (Response.OK.equals(response.getCode()) && Objects.nonNull(response.getResult())
                && !CollectionUtils.isEmpty(response.getResult().getList())) {
            return response.getResult().getList();
        }
        return new ArrayList<>();
    }

    /**
     * 协同产品线的发票下发
     */
    @Override
    public void distributeAntInvoices(Message<byte[]> message, InvoiceOriginEnum invoiceOrigin) {
        // Copies the headers into a mutable map, since event headers are added below.
        Map<String, Object> headers = new HashMap<>(message.getHeaders());
        String data = new String(message.getPayload());
        log.info("协同产品线,发票下发，发票来源:{},发票号码发票号码:{}",invoiceOrigin.getDescription(),data);
        // Event type and message header depend on origin: DIRECT, DRAW, and any other origin,
        // which is treated as manual backfill.
        if (InvoiceOriginEnum.DIRECT.equals(invoiceOrigin)) {
            headers.put("eventType","invoice_makeout_notify_event");
            headers.put("message","开具成功");
        } else if(InvoiceOriginEnum.DRAW.equals(invoiceOrigin)){
            headers.put("eventType","invoice_draw_out_cooperation");
            headers.put("message","抽取成功");
        }else{
            headers.put("eventType","invoice_backfill_notify_event");
            headers.put("message","手工回填成功");
        }
        // Headers are converted to string values before sending. The payload goes out as the raw
        // bytes decoded with the platform default charset.
        Map<String,String> strHeader=ConvertUitls.convertHeader(headers);
        // Sent on the high-priority bus. A false result is only logged.
        boolean result=mqCombination.send(PhoenixConstants.IT_BUS_PRIORITY_HIGH,data,strHeader,gateWayOPSQueuePrefix);
        if(!result){
            log.info("-------------下发属地业务系统失败--------------原始json:{}",data);
        }else {
            log.info("---------------发送成功-----------------");
        }
    }

    /**
     * 业务单和发票关系
     */
    private BillInvoiceRelation buildInvoiceRelation(InvoiceOriginEnum invoiceOrigin, Long salesBillId, InvSellerInvoiceEntity invoiceEntity) {
        // Builds the bill-invoice link payload for saving or unlinking. Amounts, code, number and
        // id come from the saved invoice, and the sales bill id comes from the message's external
        // id.
        BillInvoiceRelation billInvoiceRelation = new BillInvoiceRelation();
        billInvoiceRelation.setOpType(Integer.valueOf(invoiceOrigin.getValue()));
        billInvoiceRelation.salesbillId(salesBillId);
        billInvoiceRelation.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());
        billInvoiceRelation.setAmountWithTax(invoiceEntity.getAmountWithTax());
        billInvoiceRelation.setTaxAmount(invoiceEntity.getTaxAmount());

        billInvoiceRelation.setInvoiceCode(invoiceEntity.getInvoiceCode());

        billInvoiceRelation.setInvoiceId(invoiceEntity.getId());
        billInvoiceRelation.setInvoiceNo(invoiceEntity.getInvoiceNo());
        billInvoiceRelation.setSalesbillNo(invoiceEntity.getSalesbillNo());
        // The link always carries the MatchedBill status, whether it is being saved or unlinked.
        billInvoiceRelation.setStatus(BillInvoiceStatus.MatchedBill.value());
        log.info("发送协同发票数据到业务单服务去保存发票和业务单关系业务单id{},发票id{}",invoiceEntity.getSalesbillId(),invoiceEntity.getId());
        return billInvoiceRelation;
    }

    /**
     * 协同自有发票插入预制发票明细关联关系
     */
    private void saveDirectInvoice(CoopInvoiceExtVo coopInvoiceExtEntity, InvSellerInvoiceEntity invoice) {
        //保存预制发票和明细发票的关系
        List<InvSellerPreBillDetailEntity> invSellerPreBillDetailEntitys = coopInvoiceExtEntity.getRelationList()
                .stream().filter(item -> ObjectUtils.nullSafeEquals(item.getPreInvoiceId(),invoice.getPreInvoiceId()))
                .map(item -> {
                    // Relation items whose pre-invoice id equals the invoice's (two nulls also
                    // match) become pre-bill detail rows with new ids, NORMAL status and the
                    // invoice's group. The tax is amount with tax minus amount without tax.
                    // Example: 113 and 100 give 13.
                    InvSellerPreBillDetailEntity invSellerPreBillDetailEntity = new InvSellerPreBillDetailEntity();
                    BeanUtils.copyProperties(item, invSellerPreBillDetailEntity);
                    invSellerPreBillDetailEntity.setSalesbillItemId(item.getSalesbillItemExternalId());
                    invSellerPreBillDetailEntity.setTaxAmount(item.getAmountWithTax().subtract(item.getAmountWithoutTax()));
                    invSellerPreBillDetailEntity.setId(idGenerator.nextId());
                    invSellerPreBillDetailEntity.setStatus(PreSalesDetailStatus.NORMAL.getValue());
                    invSellerPreBillDetailEntity.setSellerGroupId(invoice.getSellerGroupId());
                    return invSellerPreBillDetailEntity;
                }).collect(Collectors.toList());

        // Inserted in chunks of 1000. A total that differs from the row count is only logged as an
        // error.
        List<List<InvSellerPreBillDetailEntity>> invSellerPreBillDetailEntitiesList = Lists.partition(invSellerPreBillDetailEntitys, 1000);
        long updateCount = 0;
        for(List<InvSellerPreBillDetailEntity> itemList : invSellerPreBillDetailEntitiesList){
            log.info("插入协同预制发票明细和业务单明细关系{}",invoice.getPreInvoiceId());
            updateCount += preInvoiceRelationDataService.batchInsertPreBillDetailList(itemList);
        }
        if(updateCount != invSellerPreBillDetailEntitys.size()){
            log.error("插入的明细条数和得到的明细条数不一样{},插入{},得到{}",invoice.getPreInvoiceId(),updateCount,invSellerPreBillDetailEntitys.size());
        }
    }

    /**
     * 更新成功的发票同步红字发送的状态
     */
    public void syncRedNotificationStatus(List<InvSellerInvoiceEntity> updateInvoices) {
        // Only special and special electronic invoices with a negative amount and a red
        // notification number are synced. All other invoices are skipped.
        updateInvoices.forEach(invoice -> {
            //一般只有专票进行关联
            if((InvoiceType.SPECIAL.value().equals(invoice.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoice.getInvoiceType()))
                    && invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.isNotBlank(invoice.getRedNotificationNo())) {
                log.info("协同发票同步红字信息 {}",invoice.getRedNotificationNo());
                // The two zero ids, the device and the terminal values are passed unchanged to the
                // red notification service.
                redNotificationApiServiceImpl.syncRedStatusByNo(invoice.getRedNotificationNo(), 0L, 0L,
                        invoice.getDeviceUn(), invoice.getTerminalUn());
            }

        });
    }

    /**
     * 判断对账规则是否配置
     */
    private boolean ifConfigureReconRule(MsGetCoordinationAndRuleListResponse response) {
        // Inspects only the first coordination model and its first rule type. It returns the value
        // of the first RECON_CONFIG_CODE rule inside a RECON_RULE_CONFIG_CODE config type. Any
        // missing level, or no such rule, gives false.
        if(Objects.nonNull(response) && Response.OK.equals(response.getCode()) && !CollectionUtils.isEmpty(response.getResult())){
            BsCoordinationAndRuleModel bsCoordinationAndRuleModel = response.getResult().get(0);
            if(!CollectionUtils.isEmpty(bsCoordinationAndRuleModel.getBsRuleTypeModelList())) {
                BsRuleTypeModel bsRuleTypeModel = bsCoordinationAndRuleModel.getBsRuleTypeModelList().get(0);
                List<BsRuleConfigTypeModel> bsRuleConfigTypeModelList = bsRuleTypeModel.getBsRuleConfigTypeModelList();
                if (!CollectionUtils.isEmpty(bsRuleConfigTypeModelList)) {
                    for (BsRuleConfigTypeModel bsRuleConfigTypeModel : bsRuleConfigTypeModelList) {
                        if (RECON_RULE_CONFIG_CODE.equals(bsRuleConfigTypeModel.getRuleConfigCode())) {
                            List<BsCoordinationRuleModel> bsCoordinationRuleModelList = bsRuleConfigTypeModel.getBsCoordinationRuleModelList();
                            if (!CollectionUtils.isEmpty(bsCoordinationRuleModelList)) {
                                for (BsCoordinationRuleModel bsCoordinationRuleModel : bsCoordinationRuleModelList) {
                                    // 找到对账配置项，返回其是否开启
                                    if (RECON_CONFIG_CODE.equals(bsCoordinationRuleModel.getConfigCode())) {
                                        // Only the text "1" counts as on.
                                        return "1".equals(bsCoordinationRuleModel.getConfigValue());
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * 校验协同发票信息，校验通过返回空串
     */
    private String checkCoopInvoiceExtEntity(CoopInvoiceExtVo coopInvoiceExtEntity) {
        // Returns an error text or an empty string. processNormalInvoiceMessage and
        // processReconInvoiceMessage both run it on the same body, so they agree on which messages
        // stop.
        if(Objects.isNull(coopInvoiceExtEntity)){
            return "解析协同发票信息失败";
        }
        if(Objects.isNull(coopInvoiceExtEntity.getInvoiceMain())){
            return "协同发票主信息为空";
        }
        // QS and QC need only a number; all other types need both code and number.
        if(StringUtils.equalsAny(coopInvoiceExtEntity.getInvoiceMain().getInvoiceType(), InvoiceType.QS.value(), InvoiceType.QC.value())){
            if(StringUtils.isBlank(coopInvoiceExtEntity.getInvoiceMain().getInvoiceNo())){
                return "协同全电票发票号码不能未空";
            }
        } else if(StringUtils.isBlank(coopInvoiceExtEntity.getInvoiceMain().getInvoiceCode())
                || StringUtils.isBlank(coopInvoiceExtEntity.getInvoiceMain().getInvoiceNo())){
            return "协同发票号码代码为空";
        }
        // Either draw date field is enough to pass.
        if(Objects.isNull(coopInvoiceExtEntity.getInvoiceMain().getPaperDrawDate())
                && Objects.isNull(coopInvoiceExtEntity.getInvoiceMain().getPaperDrewDate())){
            return "协同发票的开票日期为空";
        }
        if(CollectionUtils.isEmpty(coopInvoiceExtEntity.getInvoiceDetails())){
            return "协同发票明细信息为空";
        }
        return "";
    }

    /**
     * 用业务单及业务单明细的扩展字段覆盖发票及发票明细的扩展字段
     */
    private void replaceExtensionField(InvSellerInvoiceEntity invoice, Map<Long, InvSellerInvoiceItemEntity> invoiceItemMap, List<OrdSalesbillVO> billMains,
                                       List<BillItemInfo> billItems, List<ReconRelation> reconRelationList, boolean isMatch91) {
        // Uses the first bill as the source for the invoice. The checks in getAndCheckBills leave
        // at least one bill in the list before this runs.
        OrdSalesbillVO bill = billMains.get(0);
        // Copies every property named ext followed by digits, such as ext1 or ext25, from the bill
        // to the invoice.
        BeanUtilsExtend.copyMatchedProperties(bill, invoice, "^ext\\d+$");
        invoice.setBillType(bill.getSalesbillType());
        invoice.setSellerNo(bill.getSellerNo());
        invoice.setSellerName(bill.getSellerName());
        invoice.setPurchaserNo(bill.getPurchaserNo());
        invoice.setPurchaserName(bill.getPurchaserName());
        if (isMatch91) {
            // Each invoice item takes its ext fields from the first of its relations whose bill
            // item was fetched. The map key is the message item id, which is the same key the
            // relations use.
            Map<Long, List<ReconRelation>> relationMap = reconRelationList.stream().collect(Collectors.groupingBy(ReconRelation::getInvoiceItemId));
            Map<Long, BillItemInfo> billItemMap = new HashMap<>();
            billItems.forEach(e -> billItemMap.put(e.getSalesbillItemId(), e));
            invoiceItemMap.forEach((k, v) -> {
                List<ReconRelation> rList = relationMap.get(k);
                if (!CollectionUtils.isEmpty(rList)) {
                    // 取第一个能匹配到的业务单明细
                    for (ReconRelation r : rList) {
                        BillItemInfo billItem = billItemMap.get(r.getSalesbillItemId());
                        if (billItem != null) {
                            BeanUtilsExtend.copyMatchedProperties(billItem, v, "^ext\\d+$");
                            break;
                        }
                    }
                }
            });
        } else {
            // Bill-number path: fetches one item of the first bill and copies its ext fields to
            // every invoice item. Any failed or empty reply leaves the items as they are.
            QueryBillItemModel queryBillItemModel = new QueryBillItemModel();
            queryBillItemModel.setPageNo(1);
            queryBillItemModel.setPageSize(1);
            queryBillItemModel.setSalesbillNo(bill.getSalesbillNo());
            QueryBillItemResponse billItemResponse = billQueryApiClient.querySalesbillItemByBillNo(queryBillItemModel);
            if (billItemResponse != null && Response.OK.equals(billItemResponse.getCode())) {
                QueryBillItemData queryBillItemData = billItemResponse.getData();
                if (queryBillItemData != null) {
                    List<BillItemExt> billItemExtList = queryBillItemData.getList();
                    if (!CollectionUtils.isEmpty(billItemExtList)) {
                        BillItemExt b = billItemExtList.get(0);
                        invoiceItemMap.forEach((k, v) -> BeanUtilsExtend.copyMatchedProperties(b, v, "^ext\\d+$"));
                    }
                }
            }
        }
    }

    /**
     * 红字发票时，将其对应的蓝字发票推送给购方
     */
    private void sendBlueInvoiceToPurchaser(InvSellerInvoiceEntity red) {
        // A negative amount marks a red invoice. Its blue invoice is looked up by origin code and
        // number in the same group and, if found, is sent to the purchaser with null props.
        if (Objects.nonNull(red.getAmountWithTax()) && red.getAmountWithTax().doubleValue() < 0) {
            InvSellerInvoiceEntity blue = sellerInvoiceManager.getSellerInvoice(red.getOriginInvoiceCode(), red.getOriginInvoiceNo(), red.getSellerGroupId());
            if (Objects.nonNull(blue)) {
                sendCooperationRequest(Lists.newArrayList(blue.getId()), null);
            }
        }
    }


    /**
     * Entry for bill-to-invoice relation messages. Returns true for a null payload or after
     * processing. Returns false when validation fails or when any exception is thrown, including
     * one from the per-invoice writes.
     */
    @Override
    public boolean handleBillInvoiceRelationMessage(RelationBillInvoiceInfo relationBillInvoiceInfo, Long sellerTenantId, Integer matchStatus, Long salesbillId) {
        if(Objects.isNull(relationBillInvoiceInfo)){
            log.error("【对账协同业务单与发票关系】主信息为空");
            return true;
        }

        try{
            // Validation also trims the payload in place, so processing sees only usable items and
            // invoices.
            String errorMsg = checkRelationBillInvoiceInfo(relationBillInvoiceInfo, sellerTenantId);
            if(StringUtils.isNotBlank(errorMsg)){
                log.info("【对账协同业务单与发票关系】参数校验失败："+"{}, salesbillId:{}", errorMsg, salesbillId);
                return false;
            }

            processInvoiceAndBillRelation(relationBillInvoiceInfo, matchStatus, sellerTenantId);
        } catch (Exception e){
            log.error("【对账协同业务单与发票关系】处理失败 error: {}", e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Validates the relation message and rewrites it. It returns an error text, or null (not an
     * empty string) on success, and leaves the bill item and invoice lists reduced to the entries
     * that can be processed.
     */
    private String checkRelationBillInvoiceInfo(RelationBillInvoiceInfo relationBillInvoiceInfo, Long sellerTenantId) {
        if (Objects.isNull(relationBillInvoiceInfo.getBillMain())){
            return "业务单主信息不能为空";
        }

        RelationBillMain billMain = relationBillInvoiceInfo.getBillMain();
        if (Objects.isNull(billMain.getBillId()) || StringUtils.isBlank(billMain.getBillNo())){
            return "业务单主信息 业务单ID和业务单号均不能为空";
        }

        if (CollectionUtils.isEmpty(relationBillInvoiceInfo.getBillItemList())){
            return "业务单明细列表不能为空";
        }

        List<RelationBillItemExt> billItemList = relationBillInvoiceInfo.getBillItemList();
        // A null bill item, or one with no invoice links, fails the whole message.
        Boolean invoiceItemIsNull = billItemList.stream().anyMatch(billItem -> Objects.isNull(billItem) || CollectionUtils.isEmpty(billItem.getInvoiceItemList()));
        if(invoiceItemIsNull){
            return "业务单明细列表中发票关联关系不能为空";
        }

        if (CollectionUtils.isEmpty(relationBillInvoiceInfo.getInvoiceList())){
            return "发票列表不能为空";
        }

        List<InvoiceInfoBean> invoiceList = relationBillInvoiceInfo.getInvoiceList();
        List<RelationBillItemExt> billItemIncludeInvoiceList = Lists.newArrayList();
        List<Long> processInvoiceIdList = Lists.newArrayList();
        List<Long> processInvoiceItemIdList = Lists.newArrayList();
        // 保证发票项都有业务单号
        billItemList.forEach(billItem -> {
            if(!CollectionUtils.isEmpty(billItem.getInvoiceItemList())){
                // Keeps links that have both an invoice id and an item id, and stamps each with
                // the bill id, number, bill item id and the bill item's amounts, so later steps
                // need not look at the bill again.
                List<RelationSimpleInvoiceItem> processInvoiceItemList = billItem.getInvoiceItemList().stream().filter(invoiceItem -> Objects.nonNull(invoiceItem.getInvoiceId()) && Objects.nonNull(invoiceItem.getInvoiceItemId())).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(processInvoiceItemList)){
                    processInvoiceItemList.forEach(item -> {
                        item.setBillId(billMain.getBillId());
                        item.setBillNo(billMain.getBillNo());
                        item.setSalesbillItemId(billItem.getId());
                        item.setBillItemAmountWithTax(billItem.getAmountWithTax());
                        item.setBillItemAmountWithoutTax(billItem.getAmountWithoutTax());
                        item.setTaxAmount(billItem.getTaxAmount());
                    });
                    billItem.setInvoiceItemList(processInvoiceItemList);
                    billItemIncludeInvoiceList.add(billItem);
                    processInvoiceIdList.addAll(processInvoiceItemList.stream().map(RelationSimpleInvoiceItem::getInvoiceId).collect(Collectors.toList()));
                    processInvoiceItemIdList.addAll(processInvoiceItemList.stream().map(RelationSimpleInvoiceItem::getInvoiceItemId).collect(Collectors.toList()));
                }
            }
        });
        if (CollectionUtils.isEmpty(billItemIncludeInvoiceList)){
            return "业务单明细均未绑定发票信息 或 绑定的发票ID为空 或 绑定的发票明细ID为空";
        }
        // Bill items whose links were all dropped are removed.
        relationBillInvoiceInfo.setBillItemList(billItemIncludeInvoiceList);
        List<InvoiceInfoBean> processInvoiceList = Lists.newArrayList();
        invoiceList.forEach(invoice -> {
            // An invoice is kept if it has a main id and a type, a number (plus a code unless it
            // is all-electric), an issue date, an id named by a kept link, and items.
            if (Objects.nonNull(invoice.getInvoiceMain()) && Objects.nonNull(invoice.getInvoiceMain().getId())
                    && StringUtils.isNotBlank(invoice.getInvoiceMain().getInvoiceType())
                    && ( (InvoiceType.fromValue(invoice.getInvoiceMain().getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC
                            && StringUtils.isNotBlank(invoice.getInvoiceMain().getInvoiceNo()))
                    || (InvoiceType.fromValue(invoice.getInvoiceMain().getInvoiceType()).getTaxInvoiceSource() != TaxInvoiceSource.ALL_ELECTRIC
                            && StringUtils.isNotBlank(invoice.getInvoiceMain().getInvoiceCode()) && StringUtils.isNotBlank(invoice.getInvoiceMain().getInvoiceNo())) )
                    && Objects.nonNull(invoice.getInvoiceMain().getDateIssued())
                    && processInvoiceIdList.contains(invoice.getInvoiceMain().getId())
                    && !CollectionUtils.isEmpty(invoice.getInvoiceItemList())){
                // Only items named by a kept link survive. The invoice gets the tenant as its
                // seller group, and the bill id and number.
                List<InvoiceItemBean> invoiceItemList = invoice.getInvoiceItemList().stream().filter(invoiceItem -> Objects.nonNull(invoiceItem.getId()) && processInvoiceItemIdList.contains(invoiceItem.getId())).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(invoiceItemList)){
                    invoice.getInvoiceMain().setSellerGroupId(sellerTenantId);
                    invoice.getInvoiceMain().setSalesbillId(String.valueOf(billMain.getBillId()));
                    invoice.getInvoiceMain().setSalesbillNo(billMain.getBillNo());
                    invoice.setInvoiceItemList(invoiceItemList);
                    processInvoiceList.add(invoice);
                }
            }
        });
        if (CollectionUtils.isEmpty(processInvoiceList)){
            return "发票列表中 主信息或明细信息 为空或ID为空";
        }

        relationBillInvoiceInfo.setInvoiceList(processInvoiceList);
        return null;
    }

    /**
     * Maps a relation-message invoice onto an entity. It copies matching properties, then sets
     * parties, dates, amounts and flags explicitly. In the unlink case the bill id and number are
     * blanked on the bean first.
     */
    public InvSellerInvoiceEntity buildInvSellerInvoice(InvoiceMainBean invoiceMain, Date updateTime, boolean unlink){

        if(unlink){
            invoiceMain.setSalesbillId("");
            invoiceMain.setSalesbillNo("");
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
        // The explicit setters below override anything the copy brought.
        BeanUtils.copyProperties(invoiceMain, invSellerInvoiceEntity);

        invSellerInvoiceEntity.setPreInvoiceId(0L);
        invSellerInvoiceEntity.setBatchNo(0L);;
        invSellerInvoiceEntity.setOutBatchNo(0L);
        invSellerInvoiceEntity.setSellerTenantId(invoiceMain.getSellerGroupId());
        invSellerInvoiceEntity.setSellerId(0L);
        invSellerInvoiceEntity.setSellerCode("");
        invSellerInvoiceEntity.setPurchaserName(invoiceMain.getBuyerName());
        invSellerInvoiceEntity.setPurchaserGroupId(0L);
        invSellerInvoiceEntity.setPurchaserTenantId(0L);
        invSellerInvoiceEntity.setPurchaserId(0L);
        invSellerInvoiceEntity.setPurchaserNo(invoiceMain.getBuyerNo());
        invSellerInvoiceEntity.setPurchaserTaxNo(invoiceMain.getBuyerTaxNo());
        invSellerInvoiceEntity.setPurchaserTel(invoiceMain.getBuyerTel());
        invSellerInvoiceEntity.setPurchaserAddress(invoiceMain.getBuyerAddress());
        invSellerInvoiceEntity.setPurchaserBankName(invoiceMain.getBuyerBankName());
        invSellerInvoiceEntity.setPurchaserBankAccount(invoiceMain.getBuyerBankAccount());
        // The draw date comes from dateIssued, which checkRelationBillInvoiceInfo requires to be
        // non-null.
        invSellerInvoiceEntity.setPaperDrawDate(new Date(invoiceMain.getDateIssued()));
        invSellerInvoiceEntity.setCashierName(invoiceMain.getPayee());
        invSellerInvoiceEntity.setCheckerName(invoiceMain.getReviewer());
        invSellerInvoiceEntity.setInvoicerName(invoiceMain.getIssuer());
        invSellerInvoiceEntity.setInvoiceOrigin(invoiceMain.getInvoiceSource());
        invSellerInvoiceEntity.setSystemOrig(invoiceMain.getSource());
        // Blank flag texts become 0; other text is parsed as an integer.
        invSellerInvoiceEntity.setSpecialInvoiceFlag(StringUtils.isBlank(invoiceMain.getSpecialInvoiceFlag()) ? 0 : Integer.valueOf(invoiceMain.getSpecialInvoiceFlag()));
        invSellerInvoiceEntity.setBillType(null);
        invSellerInvoiceEntity.setBusinessBillType(null);
        // Blank amount texts become zero; other text is parsed as a decimal.
        invSellerInvoiceEntity.setAmountWithTax(StringUtils.isBlank(invoiceMain.getAmountWithTax()) ? BigDecimal.ZERO : new BigDecimal(invoiceMain.getAmountWithTax()));
        invSellerInvoiceEntity.setTaxRate("");
        invSellerInvoiceEntity.setAmountWithoutTax(StringUtils.isBlank(invoiceMain.getAmountWithoutTax()) ? BigDecimal.ZERO : new BigDecimal(invoiceMain.getAmountWithoutTax()));
        invSellerInvoiceEntity.setTaxAmount(StringUtils.isBlank(invoiceMain.getTaxAmount()) ? BigDecimal.ZERO : new BigDecimal(invoiceMain.getTaxAmount()));
        invSellerInvoiceEntity.setOriginInvoiceNo(invoiceMain.getOriginalInvoiceNo());
        invSellerInvoiceEntity.setOriginInvoiceCode(invoiceMain.getOriginalInvoiceCode());
        invSellerInvoiceEntity.setCipherTextTwoCode(invoiceMain.getCipherTextQRCode());
        invSellerInvoiceEntity.setVirtualFlag("");
        invSellerInvoiceEntity.setAbandonFlag("0");
        invSellerInvoiceEntity.setRedTime(new Date(invoiceMain.getReverseTime()));
        invSellerInvoiceEntity.setRedUserId(invoiceMain.getReverseUserId());
        invSellerInvoiceEntity.setRedUserName(invoiceMain.getReverseUserName());
        invSellerInvoiceEntity.setRedFlag(StringUtils.isBlank(invoiceMain.getReverseFlag()) ? 0 : Integer.valueOf(invoiceMain.getReverseFlag()));
        invSellerInvoiceEntity.setRedNotificationNo(invoiceMain.getRedLetterNumber());
        invSellerInvoiceEntity.setPdfPath(invoiceMain.getPdfUrl());
        invSellerInvoiceEntity.setReceiveUserEmail("");
        invSellerInvoiceEntity.setHandleStatus(InvoiceHandleStatus.NORMAL.value());
        invSellerInvoiceEntity.setHandleRemark(null);
        invSellerInvoiceEntity.setIdentifyStatus("");
        invSellerInvoiceEntity.setRetreatStatus("");
        invSellerInvoiceEntity.setPaymentStatus("");
        invSellerInvoiceEntity.setCreateUserName("");
        invSellerInvoiceEntity.setCreateTime(new Date(invoiceMain.getCreateTime()));
        invSellerInvoiceEntity.setUpdateTime(new Date(invoiceMain.getUpdateTime()));
        invSellerInvoiceEntity.setUpdateUserName("");
        invSellerInvoiceEntity.setDeposeUserName("");
        invSellerInvoiceEntity.setDeposeTime(null);
        invSellerInvoiceEntity.setDeposeUserId(0L);
        invSellerInvoiceEntity.setSysOrgId(0L);
        invSellerInvoiceEntity.setCustomerNo("");
        invSellerInvoiceEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
        invSellerInvoiceEntity.setSellerBankInfo(null);
        invSellerInvoiceEntity.setSellerAddrTel(null);
        invSellerInvoiceEntity.setPurchaserBankInfo(null);
        invSellerInvoiceEntity.setPurchaserAddrTel(null);
        invSellerInvoiceEntity.setPdfPath(invoiceMain.getPdfUrl());

        // Overrides the origin set above from the bean's invoice source. It also marks the invoice
        // as written by this channel, which processInvoiceAndBillRelation checks before
        // overwriting.
        invSellerInvoiceEntity.setInvoiceOrigin(InvoiceOriginEnum.REVERSE_COOPERATION.getValue());
        invSellerInvoiceEntity.setInvoiceFrom(InvoiceFrom.PLAT_ANT_FROM.value());
        invSellerInvoiceEntity.setVeriStatus(0);
        // Replaces the update time taken from the bean with the caller's time.
        invSellerInvoiceEntity.setUpdateTime(updateTime);
        if(invoiceMain.getChannel() != null){
            invSellerInvoiceEntity.setChannel(invoiceMain.getChannel());
        }
        // All-electric types take kind and tax source from the enum, store the number as the
        // all-electric number, and get an empty code if the copy left none.
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceMain.getInvoiceType());
        if(TaxInvoiceSource.ALL_ELECTRIC == invoiceTypeEnum.getTaxInvoiceSource()){
            invSellerInvoiceEntity.setInvoiceKind(invoiceTypeEnum.getInvoiceKind().getValue());
            invSellerInvoiceEntity.setTaxInvoiceSource(invoiceTypeEnum.getTaxInvoiceSource().getValue());
            invSellerInvoiceEntity.setAllElectricInvoiceNo(invoiceMain.getInvoiceNo());
            if(null == invSellerInvoiceEntity.getInvoiceCode()){
                invSellerInvoiceEntity.setInvoiceCode("");
            }
        }

        return invSellerInvoiceEntity;
    }

    /**
     * Builds an item for the saved invoice, with a new id, bill ids from the link, and the
     * invoice's group and draw date.
     */
    private InvSellerInvoiceItemEntity buildInvSellerInvoiceItemEntity(InvSellerInvoiceEntity newInvoice,
                                                                       InvoiceItemBean invoiceItemBean,
                                                                       RelationSimpleInvoiceItem relationSimpleInvoiceItem, Date updateTime){
        InvSellerInvoiceItemEntity invSellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();
        BeanUtils.copyProperties(invoiceItemBean, invSellerInvoiceItemEntity);

        invSellerInvoiceItemEntity.setId(idGenerator.nextId());
        invSellerInvoiceItemEntity.setInvoiceId(newInvoice.getId());
        invSellerInvoiceItemEntity.setPreInvoiceId(0L);
        invSellerInvoiceItemEntity.setSalesbillId(relationSimpleInvoiceItem.getBillId());
        invSellerInvoiceItemEntity.setSalesbillItemId(relationSimpleInvoiceItem.getSalesbillItemId());
        invSellerInvoiceItemEntity.setSalesbillNo(relationSimpleInvoiceItem.getBillNo());
        invSellerInvoiceItemEntity.setSalesbillItemNo("");
        invSellerInvoiceItemEntity.setPreInvoiceItemId(0L);
        invSellerInvoiceItemEntity.setSalesListNo("");
        invSellerInvoiceItemEntity.setOrderNo("");
        invSellerInvoiceItemEntity.setItemShortName(null);
        invSellerInvoiceItemEntity.setUpdateTime(updateTime);
        invSellerInvoiceItemEntity.setSellerGroupId(newInvoice.getSellerGroupId());

        if (StringUtils.isNotBlank(invoiceItemBean.getTaxRate())){
            // A rate text such as 13% becomes 0.13 by dropping the percent sign and dividing by
            // 100. A blank rate keeps whatever the copy set.
            invSellerInvoiceItemEntity.setTaxRate(new BigDecimal(invoiceItemBean.getTaxRate().replace("%", "")).divide(new BigDecimal(100)));
        }

        invSellerInvoiceItemEntity.setPaperDrawDate(newInvoice.getPaperDrawDate());
        return invSellerInvoiceItemEntity;
    }

    /**
     * One relation row per link. Invoice-side amounts come from the new item, and bill-side
     * amounts come from the bill item values stamped on the link during validation.
     */
    private InvSellerInvoiceBillRelationsEntity buildInvoiceBillRelationsEntity(InvSellerInvoiceEntity newInvoice,
                                                                                InvSellerInvoiceItemEntity invoiceItemEntity,
                                                                                RelationSimpleInvoiceItem invoiceBillRel, Date updateTime){
        InvSellerInvoiceBillRelationsEntity entity = new InvSellerInvoiceBillRelationsEntity();
        entity.setId(idGenerator.nextId());
        entity.setInvoiceId(newInvoice.getId());
        entity.setInvoiceItemId(invoiceItemEntity.getId());
        entity.setSalesbillId(invoiceBillRel.getBillId());
        entity.setSalesbillItemId(invoiceBillRel.getSalesbillItemId());
        entity.setStatus(InvoiceBillRelationStatus.NORMAL.value());
        entity.setAmountWithTax(invoiceItemEntity.getAmountWithTax());
        entity.setAmountWithoutTax(invoiceItemEntity.getAmountWithoutTax());
        entity.setTaxAmount(invoiceItemEntity.getTaxAmount());
        entity.setSalesbillNo(invoiceBillRel.getBillNo());
        entity.setSalesbillItemNo("");
        // Every item linked to the same bill item receives that bill item's full amounts.
        entity.setBillAmountWithTax(invoiceBillRel.getBillItemAmountWithTax());
        entity.setBillAmountWithoutTax(invoiceBillRel.getBillItemAmountWithoutTax());
        entity.setBillTaxAmount(invoiceBillRel.getTaxAmount());
        entity.setCreateTime(updateTime);
        entity.setUpdateTime(updateTime);
        entity.setOriginalSalesbillId(invoiceBillRel.getBillId());
        entity.setOriginalSalesbillItemId(invoiceBillRel.getSalesbillItemId());
        entity.setOriginalSalesbillNo(invoiceBillRel.getBillNo());
        entity.setOriginalSalesbillItemNo("");
        entity.setSellerGroupId(newInvoice.getSellerGroupId());
        return entity;
    }

    /**
     * For each invoice in the message, builds the entity, items and relations and writes them
     * through the self proxy, so each invoice is written in its own transaction.
     */
    private void processInvoiceAndBillRelation(RelationBillInvoiceInfo relationBillInvoiceInfo, Integer matchStatus, Long sellerGroupId){
        // Any match status other than 4 is handled as unlink.
        boolean unlink = 4 != matchStatus;

        List<RelationSimpleInvoiceItem> billInvoiceItemRelList = Lists.newArrayList();
        relationBillInvoiceInfo.getBillItemList().forEach(relationBillItem -> billInvoiceItemRelList.addAll(relationBillItem.getInvoiceItemList()));

        // Groups the links by invoice id. Every kept invoice has an entry, because validation kept
        // only invoices named by a link.
        Map<Long, List<RelationSimpleInvoiceItem>> invoiceIdAndBillRelMap = new HashMap<>();
        billInvoiceItemRelList.forEach(billInvoiceItemRel -> {
            List<RelationSimpleInvoiceItem> invoiceBillRelList = invoiceIdAndBillRelMap.get(billInvoiceItemRel.getInvoiceId());
            if (CollectionUtils.isEmpty(invoiceBillRelList)){
                invoiceBillRelList = Lists.newArrayList();
            }
            invoiceBillRelList.add(billInvoiceItemRel);
            invoiceIdAndBillRelMap.put(billInvoiceItemRel.getInvoiceId(), invoiceBillRelList);
        });

        List<InvoiceInfoBean> invoiceList = relationBillInvoiceInfo.getInvoiceList();

        invoiceList.forEach(invoice -> {
            InvoiceMainBean invoiceMain = invoice.getInvoiceMain();
            List<RelationSimpleInvoiceItem> invoiceBillRelList = invoiceIdAndBillRelMap.get(invoiceMain.getId());

            InvSellerInvoiceEntity existInvoiceEntity;
            // All-electric invoices are found by number alone, and others by number and code,
            // within the tenant's group.
            if(InvoiceType.fromValue(invoiceMain.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                existInvoiceEntity = sellerInvoiceDataService.queryOneByCondition(criteria -> criteria.andInvoiceNoEqualTo(invoiceMain.getInvoiceNo()), sellerGroupId);
            } else {
                existInvoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoiceMain.getInvoiceNo(), invoiceMain.getInvoiceCode(), sellerGroupId);
            }

            if(Objects.nonNull(existInvoiceEntity)){
                // Returning from the lambda moves the loop on to the next invoice.
                if(!InvoiceFrom.PLAT_ANT_FROM.value().equals(existInvoiceEntity.getInvoiceFrom())){ // 来源校验 业务系统不处理
                    return;
                }
            }

            Date updateTime = new Date();
            InvSellerInvoiceEntity newInvoice = buildInvSellerInvoice(invoiceMain, updateTime, unlink);
            List<InvSellerInvoiceItemEntity> existInvoiceItems = new ArrayList<>();
            List<InvSellerInvoiceBillRelationsEntity> existInvoiceBillRelations = new ArrayList<>();
            boolean insertFlag = true;

            // An existing invoice keeps its id, and its items and NORMAL relations are loaded so
            // the write step can replace them.
            if(Objects.nonNull(existInvoiceEntity)){
                insertFlag = false;
                newInvoice.setId(existInvoiceEntity.getId());
                existInvoiceItems = sellerInvoiceItemDataService.queryItemByInvoiceId(existInvoiceEntity.getId(), existInvoiceEntity.getSellerGroupId());
                existInvoiceBillRelations = sellerInvoiceOperationDataService.queryByStatusAndCondition(InvoiceBillRelationStatus.NORMAL.value(), criteria -> criteria.andInvoiceIdEqualTo(existInvoiceEntity.getId()), existInvoiceEntity.getSellerGroupId());
            }else{
                newInvoice.setId(idGenerator.nextId());
            }

            List<InvSellerInvoiceItemEntity> newInvoiceItemList = Lists.newArrayList();
            Map<Long, InvSellerInvoiceItemEntity> invoiceItemMap = Maps.newHashMap();
            if (!CollectionUtils.isEmpty(invoice.getInvoiceItemList())){

                invoice.getInvoiceItemList().forEach(invoiceItem -> {
                    // Pairs the item with its link. get() throws when no link matches, and
                    // handleBillInvoiceRelationMessage turns that into false.
                    RelationSimpleInvoiceItem invoiceBillRel = invoiceBillRelList.stream().filter(i -> Objects.nonNull(i.getInvoiceItemId()) && i.getInvoiceItemId().equals(invoiceItem.getId())).findFirst().get();
                    InvSellerInvoiceItemEntity newInvoiceItem = buildInvSellerInvoiceItemEntity(newInvoice, invoiceItem, invoiceBillRel, updateTime);
                    newInvoiceItemList.add(newInvoiceItem);
                    invoiceItemMap.put(invoiceItem.getId(), newInvoiceItem);
                });
            }

            List<InvSellerInvoiceBillRelationsEntity> invSellerInvoiceBillRelationsList = new ArrayList<>();
            invoiceBillRelList.forEach(invoiceBillRel -> {
                InvSellerInvoiceItemEntity invoiceItemEntity = invoiceItemMap.get(invoiceBillRel.getInvoiceItemId());
                // A link whose item was not built is logged and skipped.
                if(Objects.isNull(invoiceItemEntity)){
                    log.error("【对账协同推送业务单与发票关系】业务单明细对应的发票明细不存在 billId:{},invoiceId:{},invoiceItemId{}", invoiceBillRel.getBillId(),invoiceBillRel.getInvoiceId(),invoiceBillRel.getInvoiceItemId());
                    return;
                }
                InvSellerInvoiceBillRelationsEntity invoiceBillRelationsEntity = buildInvoiceBillRelationsEntity(newInvoice, invoiceItemEntity, invoiceBillRel, updateTime);
                invSellerInvoiceBillRelationsList.add(invoiceBillRelationsEntity);
            });

            // Calling through self instead of this lets the proxy apply @Transactional to each
            // invoice's write.
            self.processInvoiceAndInvoiceBillRelation(newInvoice, newInvoiceItemList, invSellerInvoiceBillRelationsList, existInvoiceItems, existInvoiceBillRelations, insertFlag, unlink);
        });
    }

    /**
     * Writes one invoice with its items and relations. For a new invoice all three are inserted.
     * For an existing one, the main row is updated, items are replaced, stored relations are
     * deleted, and new relations are inserted only when linking. A null invoice or an empty item
     * list writes nothing.
     */
    @Transactional(rollbackFor=Exception.class)
    public void processInvoiceAndInvoiceBillRelation(InvSellerInvoiceEntity newInvoice,
                                                     List<InvSellerInvoiceItemEntity> insertSellerInvoiceItemList,
                                                     List<InvSellerInvoiceBillRelationsEntity> invSellerInvoiceBillRelationsList,
                                                     List<InvSellerInvoiceItemEntity> existInvoiceItems,
                                                     List<InvSellerInvoiceBillRelationsEntity> existInvoiceBillRelations,
                                                     boolean insertFlag, boolean unlink) {
        if(Objects.isNull(newInvoice) || CollectionUtils.isEmpty(insertSellerInvoiceItemList)){
            return;
        }

        // The insert path writes the invoice, its items and its relations in that order.
        if (insertFlag) {
            log.info("对账协同发票数据插入 {}", JsonUtils.toJson(newInvoice));
            invSellerInvoiceDaoExt.batchInsertInvoices(BatchParameter.wrap(Lists.newArrayList(newInvoice)));
            invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(insertSellerInvoiceItemList));
            log.info("对账协同业务单发票关联关系插入 {}", JsonUtils.toJson(invSellerInvoiceBillRelationsList));
            sellerInvoiceBillRelationsDaoExt.batchInsertSellerInvoiceBillRelations(BatchParameter.wrap(invSellerInvoiceBillRelationsList));
        } else {
            log.info("对账协同发票数据更新 {}", JsonUtils.toJson(newInvoice));
            invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(Lists.newArrayList(newInvoice));

            // One group id serves both deletes. With the sharing switch off it becomes null.
            Long sellerGroupId = newInvoice.getSellerGroupId();

            if(!CommonTools.isEmpty(existInvoiceItems)){
                log.info("对账协同重推发票，待删除发票明细 {}", JsonUtils.toJson(existInvoiceItems));

                // The first stored item's invoice id drives the delete. A missing or non-positive
                // id only logs and skips it.
                Long invoiceId = existInvoiceItems.get(0).getInvoiceId();
                if(Objects.nonNull(invoiceId) && invoiceId > 0){
                    if(!sellerInvoiceProperties.getSharingSwitch()){
                        sellerGroupId = null;
                    }
                    invSellerInvoiceItemDaoExt.batchDeleteInvoiceItems(Collections.singletonList(invoiceId),sellerGroupId);
                }else{
                    log.error("发票明细主键信息invoiceId {} 不正确", invoiceId);
                }
            }
            // New items are inserted whether or not the old ones were deleted.
            invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(insertSellerInvoiceItemList));

            if(!CommonTools.isEmpty(existInvoiceBillRelations)){
                log.info("对账协同重推发票，待删除发票业务单关系 {}", JsonUtils.toJson(existInvoiceBillRelations));

                Long invoiceId = existInvoiceBillRelations.get(0).getInvoiceId();
                if(Objects.nonNull(invoiceId) && invoiceId > 0){
                    if(!sellerInvoiceProperties.getSharingSwitch()){
                        sellerGroupId = null;
                    }
                    // Relations are deleted by the invoice's id, which equals the stored invoice's
                    // id set earlier.
                    sellerInvoiceBillRelationsDaoExt.batchDeleteByInvoiceId(Lists.newArrayList(newInvoice.getId()), sellerGroupId);
                }else{
                    log.error("发票明细主键信息invoiceId {} 不正确", invoiceId);
                }
            }
            // When unlinking, the stored relations are removed above and none are written, which
            // leaves the invoice without bill links.
            if(!unlink){
                log.info("对账协同业务单发票关联关系插入 {}", JsonUtils.toJson(invSellerInvoiceBillRelationsList));
                sellerInvoiceBillRelationsDaoExt.batchInsertSellerInvoiceBillRelations(BatchParameter.wrap(invSellerInvoiceBillRelationsList));
            }
        }
    }
}
