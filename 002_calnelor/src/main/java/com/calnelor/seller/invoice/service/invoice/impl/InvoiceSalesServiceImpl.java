/*
 * Looks up seller invoices and issue results for other services. It maps sales-bill item ids,
 * batch numbers, bill ids and pre-invoice ids to issued invoices with their items, and maps
 * invoice numbers or invoice ids back to sales-bill item ids or sales-bill ids. Lookups either
 * take a seller group id as an argument or read one from the current user through userInfoHolder,
 * then pass it to the data services as a scope. A sale-item lookup goes either through pre-invoice
 * relation rows to pre-invoice ids and then invoices, or through invoice-bill relation rows to
 * invoice ids. Each lookup that returns QuerySellerInvoice results ends in wrapInvoiceItems, which
 * attaches items, formatted unit prices, special-addition content and tax strings. The issue
 * report keeps the newest make-out request per pre-invoice and sorts the requests by process
 * status into in-progress, success and failure replies.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByBillIdRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResult;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResult;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.InvoiceDetail;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.IssueFailReply;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.IssueResult;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.IssueSuccessReply;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.QueryInvoicesByPreIdsRequest;
import com.calnelor.seller.invoice.client.model.open.v2.pre.BusinessAttrs;
import com.calnelor.seller.invoice.client.model.open.v2.pre.DetailExtendedAttrs;
import com.calnelor.seller.invoice.client.model.open.v2.pre.ExtendedAttrs;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceBillRelationStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Spring service bean that holds only injected collaborators and a logger. Every method works from
 * its arguments, the current user context and the data services, and keeps nothing between calls.
 */
@Service
public class InvoiceSalesServiceImpl implements InvoiceSalesService {
    private Logger logger = LoggerFactory.getLogger(InvoiceSalesServiceImpl.class);
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    /**
     * Supplies the current user whose group id scopes most queries here. At each call site a
     * missing user or group becomes a null scope through an Optional chain, not an exception.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;
    private final SellerPreInvoiceConvertService sellerPreInvoiceConvertService;
    /**
     * Supplies the invoice split rule whose price scale, when positive, sets the unit-price
     * precision in wrapInvoiceItems.
     */
    private final PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    /**
     * Only its sharing switch is read, in queryInvoiceByUsingStatus, to decide whether the invoice
     * lookup there gets the caller's group id or null.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final InvSellerMakeOutRequestDao invSellerMakeOutRequestDao;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final SellerInvoiceManager sellerInvoiceManager;
    /**
     * Used only by querySpecialAdditionContent to fetch special-addition content for one invoice
     * at a time.
     */
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final InvoiceMapper invoiceMapper;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final PreInvoiceConverter preInvoiceConverter;


    /**
     * The only constructor, so Spring injects every collaborator through it and the fields can
     * stay final.
     */
    public InvoiceSalesServiceImpl(PreInvoiceRelationDataService preInvoiceRelationDataService, UserInfoHolder<UserInfo> userInfoHolder, InvSellerInvoiceDaoExt invSellerInvoiceDaoExt, InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt, SellerPreInvoiceConvertService sellerPreInvoiceConvertService, PriceScaleToTaxWareHelper priceScaleToTaxWareHelper, SellerInvoiceOperationDataService sellerInvoiceOperationDataService, PreInvoiceDataService preInvoiceDataService, SellerInvoiceDataService sellerInvoiceDataService, SellerInvoiceProperties sellerInvoiceProperties, InvSellerMakeOutRequestDao invSellerMakeOutRequestDao, SellerInvoiceItemDataService sellerInvoiceItemDataService, SellerInvoiceManager sellerInvoiceManager, UltramanInvoiceDataService ultramanInvoiceDataService, InvoiceMapper invoiceMapper, PreInvoiceItemDataService preInvoiceItemDataService, PreInvoiceConverter preInvoiceConverter) {
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.userInfoHolder = userInfoHolder;
        this.invSellerInvoiceItemDaoExt = invSellerInvoiceItemDaoExt;
        this.sellerPreInvoiceConvertService = sellerPreInvoiceConvertService;
        this.priceScaleToTaxWareHelper = priceScaleToTaxWareHelper;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invSellerMakeOutRequestDao = invSellerMakeOutRequestDao;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.sellerInvoiceManager = sellerInvoiceManager;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.invoiceMapper = invoiceMapper;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.preInvoiceConverter = preInvoiceConverter;
    }

    /**
     * Returns invoices for a list of sales-bill item ids. A null or empty id list fails at once
     * with a "query condition empty" message. With billUsingStatus 0 it merges the pre-invoice
     * path and the invoice-bill relation path; any other value, including null, runs only the
     * pre-invoice path. The merge does not deduplicate across the two paths, so an invoice found
     * by both appears twice in the result.
     */
    @Override
    public QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleItemIds(QueryInvoicesBySaleItemIdsRequest request){
        QueryInvoicesBySaleItemIdsResponse response = new QueryInvoicesBySaleItemIdsResponse();

        List<Long> billItemIdList = request.getSaleItemIds();
        if (CollectionUtils.isEmpty(billItemIdList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("查询条件不能为空");
            logger.info("查询条件不能为空，业务单明细id为空");
            return response;
        }
        //如果需要查询正数被蓝字发票和上月红字发票
        if (Objects.nonNull(request.getBillUsingStatus()) && request.getBillUsingStatus() == 0) {
            List<QuerySellerInvoice> sellerInvoiceList = Lists.newArrayList();
            //先查询预制发票信息
            response = queryInvoiceByUsingStatus(request.getSaleItemIds());
            if (response.getCode().intValue() == BaseResponse.OK.intValue() && response.getResult() != null && !CollectionUtils.isEmpty(response.getResult().getInvoices())) {
                sellerInvoiceList.addAll(response.getResult().getInvoices());
            }
            //再查询非预制发票信息
            response = queryInvoiceByNotUsingStatus(request.getSaleItemIds());
            if (response.getCode().intValue() == BaseResponse.OK.intValue() && response.getResult() != null && !CollectionUtils.isEmpty(response.getResult().getInvoices())) {
                sellerInvoiceList.addAll(response.getResult().getInvoices());
            }
            // A non-empty merged list forces the code to OK even when the second sub-query failed.
            // Example: the pre-invoice path finds two invoices and the relation path finds none
            // and fails; the caller gets OK with those two invoices.
            if (!CollectionUtils.isEmpty(sellerInvoiceList)) {
                response.setCode(BaseResponse.OK);
                QueryInvoicesBySaleItemIdsResult queryInvoicesBySaleItemIdsResult = new QueryInvoicesBySaleItemIdsResult();
                queryInvoicesBySaleItemIdsResult.setInvoices(sellerInvoiceList);
                response.setResult(queryInvoicesBySaleItemIdsResult);
            }
            return response;
        }
        //查询记录关联关系未失效的发票（蓝字发票或由今月红字发票开具的正数发票）
        return queryInvoiceByUsingStatus(request.getSaleItemIds());
    }

    /**
     * Returns invoices for the given batch numbers, scoped by the supplied group id, or null when
     * none match, unlike queryPreInvoiceByBatchNoList, which returns an empty list. Duplicate
     * invoice ids are collapsed, the rest are sorted by invoice number, and items are attached
     * through wrapInvoiceItems.
     */
    @Override
    public List<QuerySellerInvoice> queryInvoicesByBatchNoList(List<Long> batchNoList,Long sellerGroupId){
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNoList),sellerGroupId);
        if (CollectionUtils.isEmpty(invoiceList)){
            return null;
        }
        // 过滤掉主键ID相同的发票信息
        List<SellerInvoiceInfo> inoviceList = invoiceList.stream().map(invoiceMapper::invoiceEntityToInfo).collect(
                Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getId()))), ArrayList<SellerInvoiceInfo>::new)
        ).stream().sorted(Comparator.comparing(SellerInvoiceInfo::getInvoiceNo)).collect(Collectors.toList());
        // The TreeSet keyed by id keeps the first entity seen for each id: ids 5, 3, 5 leave 3 and
        // 5, which are then reordered by invoice number. The list is non-empty because invoiceList
        // was, and wrapInvoiceItems needs a first element for its group id.
        return wrapInvoiceItems(inoviceList).getInvoices();
    }

    /**
     * Returns pre-invoices for the batch numbers whose status is pending or being issued and whose
     * red flag is ORIGINAL_FROM_RED_BILL. Each one carries its items, the distinct sales-bill ids
     * it draws on, and, for each detail, the sales-bill item ids linked to it. No match returns an
     * empty list.
     */
    @Override
    public List<PreInvoiceMainInfo> queryPreInvoiceByBatchNoList(List<Long> batchNoList,Long sellerGroupId){
        List<InvSellerPreInvoiceEntity> preinvoiceList = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNoList)
        .andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(),PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()))
        .andRedFlagEqualTo(PreInvoiceRedFlagEnum.ORIGINAL_FROM_RED_BILL.value()),sellerGroupId);
        
        if (CollectionUtils.isEmpty(preinvoiceList)){
            return Collections.emptyList();
        }
        // 过滤掉预制发票主键ID相同的预制发票信息
        List<Long> preIdList = preinvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).filter(id->id>0).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(preIdList)){
            return Collections.emptyList();
        }
        // 查询预制发票明细
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(preIdList,sellerGroupId);
        // Items are grouped by pre-invoice id so each entity gets its own items; an entity with no
        // items is converted with an empty list through getOrDefault.
        Map<Long, List<InvSellerPreInvoiceItemEntity>> groupPreItemMap = preInvoiceItemList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));
        List<PreInvoiceMainInfo> preInvoiceList = Lists.newArrayList();
        preinvoiceList.forEach(r -> {
            PreInvoiceMainInfo preInfo = preInvoiceConverter.invoiceEntityToInfo(r,groupPreItemMap.getOrDefault(r.getId(),Lists.newArrayList()));
            // 查询预制发票关联明细
            List<InvSellerPreBillDetailEntity> sellerPreBillDetailEntityList = preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceId(preInfo.getId(),sellerGroupId);
            // One relation query runs for each pre-invoice, so the number of queries grows with
            // the number of matches. When no relation rows exist, the sales-bill fields stay as
            // the converter set them.
            if (CollectionUtils.isNotEmpty(sellerPreBillDetailEntityList)){
                preInfo.setSalesBillIds(sellerPreBillDetailEntityList.stream().map(InvSellerPreBillDetailEntity::getSalesbillId).distinct().collect(Collectors.toList()));
                List<PreInvoiceDetail> preInvoiceDetails = preInfo.getPreInvoiceDetails();
                // Builds a map from pre-invoice item id to its sales-bill item ids and keeps
                // repeats. Example: rows (item 11, bill item 101), (11, 102) and (12, 103) give 11
                // to [101, 102] and 12 to [103].
                Map<Long, List<Long>> relationMap = sellerPreBillDetailEntityList.stream().collect(Collectors.groupingBy(InvSellerPreBillDetailEntity::getPreInvoiceItemId, Collectors.mapping(InvSellerPreBillDetailEntity::getSalesbillItemId, Collectors.toList())));
                // A detail whose id has no relation rows gets null from the map, not an empty
                // list.
                preInvoiceDetails.forEach(invoiceDetail -> invoiceDetail.setSalesBillItemIds(relationMap.get(invoiceDetail.getId())));
            }
            preInvoiceList.add(preInfo);
        });
        return preInvoiceList;
    }

    /**
     * 查询记录关联关系未失效的发票（蓝字发票或由今月红字发票开具的正数发票）
     * @param billItemIdList
     * @return
     */
    private QueryInvoicesBySaleItemIdsResponse queryInvoiceByUsingStatus(List<Long> billItemIdList){
        // The response starts as OK and switches to Fail when either lookup comes back empty. Both
        // failure paths use the same message and log line.
        QueryInvoicesBySaleItemIdsResponse response = new QueryInvoicesBySaleItemIdsResponse();
        response.setCode(BaseResponse.OK);
        // The group id comes from the current user; with no user or group the scope is null.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        //根据单据明细id查询预制发票
        List<Long> preInvoices = preInvoiceRelationDataService.selectFieldsByExample(criteria->criteria.andSalesbillItemIdIn(billItemIdList),sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreBillDetailEntity::getPreInvoiceId);
        if (CollectionUtils.isEmpty(preInvoices)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("根据单据明细未查到对应的发票");
            logger.info("根据单据明细未查到对应的发票，单据明细id：{}", JsonUtils.toJson(billItemIdList));
            return response;
        }
        //根据预制发票查询发票信息

        if(!sellerInvoiceProperties.getSharingSwitch()){
            // With sharing off, the invoice lookup gets a null group id, while the relation lookup
            // above has already used the user's group id.
            sellerGroupId = null;
        }
        List<InvSellerInvoiceEntity> invoices = sellerInvoiceDataService.queryByCondition(criteria->criteria.andPreInvoiceIdIn(preInvoices),sellerGroupId);
        if (CollectionUtils.isEmpty(invoices)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("根据单据明细未查到对应的发票");
            logger.info("根据单据明细未查到对应的发票，单据明细id：{}", JsonUtils.toJson(billItemIdList));
            return response;
        }
        // 过滤掉主键ID相同的发票信息
        List<SellerInvoiceInfo> invoiceResultList = invoices.stream().map(invoiceMapper::invoiceEntityToInfo).collect(
                Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getId()))), ArrayList<SellerInvoiceInfo>::new)
        ).stream().sorted(Comparator.comparing(SellerInvoiceInfo::getInvoiceNo)).collect(Collectors.toList());
        // invoices is non-empty here, so wrapInvoiceItems gets the first element it needs.
        // Duplicate ids were collapsed and the rest sorted by invoice number just above.
        response.setResult(wrapInvoiceItems(invoiceResultList));
        return response;
    }

    /**
     * 查询记录关联关系失效的发票(正数发票，不包括由今月红字发票开具的）
     * @param billItemIdList
     * @return
     */
    private QueryInvoicesBySaleItemIdsResponse queryInvoiceByNotUsingStatus(List<Long> billItemIdList){
        QueryInvoicesBySaleItemIdsResponse response = new QueryInvoicesBySaleItemIdsResponse();
        // The response starts as OK. It fails only when no invoice-bill relation rows in NORMAL
        // status exist for the items, and it logs nothing on that path.
        response.setCode(BaseResponse.OK);
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerInvoiceBillRelationsEntity> relationsEntities =sellerInvoiceOperationDataService.queryByStatusAndCondition(InvoiceBillRelationStatus.NORMAL.value(),criteria->criteria.andSalesbillItemIdIn(billItemIdList),sellerGroupId);
        if (CollectionUtils.isEmpty(relationsEntities)){
            response.setCode(BaseResponse.Fail);
            response.setMessage("根据单据明细未查到对应的发票");
            return response;
        }
        // Invoice ids are taken as they come; several relation rows for one invoice repeat its id
        // in the lookup.
        List<Long> invoiceIds = relationsEntities.stream().map(InvSellerInvoiceBillRelationsEntity::getInvoiceId).collect(Collectors.toList());
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds,sellerGroupId);
        // If the id lookup returns nothing, the response stays OK with no result, which the
        // merging caller treats as nothing found.
        if (!CollectionUtils.isEmpty(invoiceEntities)) {
            List<SellerInvoiceInfo> invoices = new ArrayList<>();
            invoiceEntities.forEach(e -> {
                SellerInvoiceInfo invoice = new SellerInvoiceInfo();
                BeanUtils.copyProperties(e, invoice);
                // Spring BeanUtils copies same-named properties only when their types are
                // assignable. terminalType is Integer on the entity and Long on the info, so it is
                // set here by hand, with null becoming 0.
                Integer terminalType = e.getTerminalType();
                invoice.setTerminalType(Objects.isNull(terminalType) ? 0L : terminalType.longValue());
                invoices.add(invoice);
            });
            // Unlike the pre-invoice path, this path neither collapses duplicate ids nor sorts by
            // invoice number before attaching items.
            response.setResult(wrapInvoiceItems(invoices));
        }
        return response;
    }

    /**
     * 填充发票明细
     * @param invoiceResultList
     * @return
     */
    private QueryInvoicesBySaleItemIdsResult wrapInvoiceItems(List<SellerInvoiceInfo> invoiceResultList){
        // Precondition: the list is non-empty, because the item query takes its group id from the
        // first invoice; every caller checks for emptiness first. Items for all invoices come from
        // one query and are grouped by invoice id.
        List<Long> invoiceIds = invoiceResultList.stream().map(SellerInvoiceInfo::getId).collect(Collectors.toList());
        List<InvoiceItem> items = invSellerInvoiceItemDaoExt.queryInvoiceItemsByPreInvoiceIds(invoiceIds,invoiceResultList.get(0).getSellerGroupId());
        Map<Long, List<InvoiceItem>> map = items.stream().collect(Collectors.groupingBy(InvoiceItem::getInvoiceId));
        List<QuerySellerInvoice> queryInvoices = Lists.newArrayList();
        invoiceResultList.forEach(e -> {
            //特殊处理
            List<Map<String, Object>> specialAdditionContent = querySpecialAdditionContent(e);
            e.setSpecialAdditions(specialAdditionContent);
            QuerySellerInvoice queryInvoice = new QuerySellerInvoice();
            queryInvoice.setInvoice(e);

            // The split rule is looked up per invoice by pre-invoice id and the group id as a
            // string. A null rule, a null scale or a scale of zero or less leaves the helper's
            // formatted price unchanged.
            InvoiceSplitrRuleDTO invoiceSplitRuleDTO = priceScaleToTaxWareHelper.getInvoiceSplitRuleDTO(e.getPreInvoiceId(), String.valueOf(e.getSellerGroupId()));

            List<InvoiceItem> itemList = null != map.get(e.getId()) ? map.get(e.getId()) : null;
            if (!CollectionUtils.isEmpty(itemList)) {
                for (int i=0;i<itemList.size();i++) {
                    // Quantity is a string. Null, empty, or any value numerically equal to zero,
                    // such as "0" or "0.00", gives an empty unit price string. Any other quantity
                    // must parse as a BigDecimal, and so must the unit price.
                    InvoiceItem item = itemList.get(i);
                    if (Objects.isNull(item.getQuantity()) || "".equals(item.getQuantity()) || BigDecimal.ZERO.compareTo(new BigDecimal(item.getQuantity())) == 0) {//当数量为0或者""或者null的时候 不设置不含税单价
                        item.setUnitPriceStr("");
                    } else {
                        // Example: with a rule price scale of 4, the formatted price is passed to
                        // getcustomScale with 4. With no rule or a scale of 0, the output of
                        // decimalFormatUnitprice stands.
                        String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(new BigDecimal(item.getUnitPrice()));
                        if (Objects.nonNull(invoiceSplitRuleDTO) && Objects.nonNull(invoiceSplitRuleDTO.getPriceScale()) && invoiceSplitRuleDTO.getPriceScale()>0) {
                            unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
                        }
                        item.setUnitPriceStr(unitpriceStr);
                    }

                    //设置特殊处理内容
                    sellerInvoiceManager.fillSpecialAdditionalContent(item,i,specialAdditionContent,e.getInvoiceFrom());

                }
            }
            // An invoice with no items gets a null item list, not an empty one.
            queryInvoice.setItems(itemList);
            queryInvoices.add(queryInvoice);
        });
        // Tax rate and tax amount strings are filled in a second pass, after every invoice's item
        // list has been attached.
        queryInvoices.forEach(queryInvoice -> {
            sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(queryInvoice.getInvoice(),queryInvoice.getItems());
        });
        QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
        result.setInvoices(queryInvoices);
        return result;
    }

    /**
     * 根据业务单ID查询发票信息
     * @param request
     * @return
     */
    @Override
    @Deprecated
    public QueryInvoicesBySaleItemIdsResponse queryInvoicesByBillId(QueryInvoicesByBillIdRequest request) {
        // Logs the request and the caller's group id before validating. The bill id wins over
        // bizOrderIds when both are present, and both are matched against the salesbill id as
        // strings.
        logger.info("queryInvoicesByBillId request {} sellerGroupId {}",JsonUtils.toJson(request),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        QueryInvoicesBySaleItemIdsResponse response = new QueryInvoicesBySaleItemIdsResponse();
        response.setCode(BaseResponse.OK);
        // Fails only when the bill id is null and the bizOrderIds list is also null or empty.
        if (null == request.getBillId()&& CollectionUtils.isEmpty(request.getBizOrderIds())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("查询条件不能为空");
            return response;
        }
        List<InvSellerInvoiceEntity> invoices;
        if (null != request.getBillId()) {
            invoices = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andSalesbillIdEqualTo(request.getBillId().toString()),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        } else {
            invoices = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andSalesbillIdIn(request.getBizOrderIds().stream().map(String::valueOf).collect(Collectors.toList())),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        }
        // Results here are neither deduplicated nor sorted. Each entity is copied with
        // terminalType converted from Integer to Long, null becoming 0. This check guarantees the
        // non-empty list that wrapInvoiceItems needs. No match leaves the response OK with no
        // result.
        if (CollectionUtils.isNotEmpty(invoices)) {
            List<SellerInvoiceInfo> invoiceResultList = invoices.stream().map(item->{
                SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();
                BeanUtils.copyProperties(item,sellerInvoiceInfo);
                Integer terminalType = item.getTerminalType();
                sellerInvoiceInfo.setTerminalType(Objects.isNull(terminalType)?0L:terminalType.longValue());
                return sellerInvoiceInfo;
            } ).collect(Collectors.toList());
            response.setResult(wrapInvoiceItems(invoiceResultList));
        }
        return response;
    }

    /**
     * Reports the issue outcome for a set of pre-invoice ids. taskFlag true means no kept request
     * is still processing. Success replies carry the issued invoices with their details, and
     * failure replies carry the stored process remark.
     */
    @Override
    public Response<IssueResult> queryInvoicesByPreIdList(QueryInvoicesByPreIdsRequest request) {
        IssueResult issueResult = new IssueResult();
        InvSellerMakeOutRequestExample requestExample = new InvSellerMakeOutRequestExample();
        // The ascending id order matters: the toMap below keeps the later value for a repeated
        // pre-invoice id, which is then the request with the highest id.
        requestExample.createCriteria().andPreInvoiceIdIn(request.getPreIdList());
        requestExample.setOrderByClause(" id asc ");
        List<InvSellerMakeOutRequestEntity> makeOutRequestEntities = invSellerMakeOutRequestDao.selectByExample(requestExample);
        // When no request exists yet, the reply is OK with taskFlag false and empty lists, and its
        // message tells the caller to poll again later.
        if (CollectionUtils.isEmpty(makeOutRequestEntities)) {
            issueResult.setTaskFlag(Boolean.FALSE);
            issueResult.setSuccessResult(Lists.newArrayList());
            issueResult.setFailResult(Lists.newArrayList());
            return Response.ok("未轮训到开具请求,请稍后",issueResult);
        }

        // 轮询到多条发票,取最新的重开记录
        Map<Long, InvSellerMakeOutRequestEntity> requestEntityMap = makeOutRequestEntities.stream().collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId, item -> item, (v1, v2) -> v2));
        Collection<InvSellerMakeOutRequestEntity> makelList = requestEntityMap.values();

        // 按照开票状态进行分组
        Map<Integer, List<InvSellerMakeOutRequestEntity>> collect = makelList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getProcessStatus));
        // Status 0 is read as processing, 1 as success and 2 as failure. A kept request in any
        // other status lands in none of the three lists.
        List<InvSellerMakeOutRequestEntity> processing = collect.get(0);
        List<InvSellerMakeOutRequestEntity> process_success = collect.get(1);
        List<InvSellerMakeOutRequestEntity> process_fail = collect.get(2);

        // taskFlag is true exactly when no kept request is in status 0, even if the others are all
        // in statuses outside 1 and 2.
        issueResult.setTaskFlag(CollectionUtils.isEmpty(processing));
        List<IssueSuccessReply> successResult = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(process_success)) {
            // 根据预制发票id 查询发票
            List<Long> successList = process_success.stream().map(InvSellerMakeOutRequestEntity::getPreInvoiceId).collect(Collectors.toList());
            // Invoices are loaded with the group id of the first successful request. Items are
            // loaded with the group id of the first invoice found, or null when no invoice was
            // found.
            List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.queryByCondition(r -> r.andPreInvoiceIdIn(successList),process_success.get(0).getSellerGroupId());
            List<Long> idList = invSellerInvoiceEntities.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
            // 根据发票id 查询发票明细
            List<InvSellerInvoiceItemEntity> itemEntities = sellerInvoiceItemDataService.queryItemByInvoiceIdList(idList,CollectionUtils.isEmpty(invSellerInvoiceEntities)?null:invSellerInvoiceEntities.get(0).getSellerGroupId());
            successResult = convertToListSucessReply(invSellerInvoiceEntities,itemEntities);
        }
        issueResult.setSuccessResult(successResult);

        List<IssueFailReply> failResult = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(process_fail)) {
            List<Long> preIdList = process_fail.stream().map(InvSellerMakeOutRequestEntity::getPreInvoiceId).collect(Collectors.toList());
            List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = preInvoiceDataService.queryByPreInvoiceIds(preIdList,process_fail.get(0).getSellerGroupId());
            // Maps pre-invoice id to its sales-bill number for the failure replies. A pre-invoice
            // that is not found leaves bizOrderNo null.
            Map<Long, String> map = invSellerPreInvoiceEntities.stream().collect(Collectors.toMap(InvSellerPreInvoiceEntity::getId, InvSellerPreInvoiceEntity::getSalesbillNo));
            failResult = process_fail.stream().map(fail -> {
                IssueFailReply issueFailReply = new IssueFailReply();
                issueFailReply.setPreInvoiceId(String.valueOf(fail.getPreInvoiceId()));
                issueFailReply.setMessage(fail.getInvoiceType());
                issueFailReply.setBizOrderNo(map.get(fail.getPreInvoiceId()));
                // Every failure reply carries this fixed code.
                issueFailReply.setCode("SALEBO8029");

                // A remark that contains the red-information-number phrase is cut down to exactly
                // that phrase. Any other remark, including null, becomes the message unchanged.
                issueFailReply.setMessage(Optional.ofNullable(fail.getProcessRemark())
                        .filter(it -> it.contains("专票开具红字发票必须填写16位红字信息编号！"))
                        .map(remark -> "专票开具红字发票必须填写16位红字信息编号！")
                        .orElse(fail.getProcessRemark()));

                return issueFailReply;
            }).collect(Collectors.toList());
            issueResult.setFailResult(failResult);
        }
        // The code is 1 with no failures and -1 otherwise. Example: 3 successes, 1 failure and
        // none processing give -1 with a summary of 4 issued, 3 succeeded and 1 failed. While
        // anything is processing, the message is the in-progress text whatever the counts.
        int code = 1;
        int suc = successResult.size();
        int fail = failResult.size();
        String processDone = String.format("开具成功,共计%s张",suc);
        if (!CollectionUtils.isEmpty(failResult)) {
            code = -1;
            processDone = String.format("本次开具共计:%s张,成功%s张,失败%s张",(suc+fail),suc,fail);
        }
        return Response.from(code,issueResult.getTaskFlag()?processDone:"开具中",issueResult);
    }

    /**
     * Builds one success reply per issued invoice from the entity's columns. Buyer fields come
     * from the purchaser columns, amounts are sent as plain strings, and details come from the
     * items grouped by invoice id.
     */
    private List<IssueSuccessReply> convertToListSucessReply(List<InvSellerInvoiceEntity> invSellerInvoiceEntities, List<InvSellerInvoiceItemEntity> itemEntities) {
        Map<Long, List<InvSellerInvoiceItemEntity>> map = itemEntities.stream().collect(Collectors.groupingBy(InvSellerInvoiceItemEntity::getInvoiceId));
        // 并行流中写入，需线程安全的列表
        List<IssueSuccessReply> result = Collections.synchronizedList(Lists.newArrayList());
        // Because of the parallel stream, the order of replies need not follow the order of
        // invoiceList.
        invSellerInvoiceEntities.parallelStream().forEach(invoice -> {
            IssueSuccessReply reply = new IssueSuccessReply();
            reply.setBizOrderNo(invoice.getSalesbillNo());
            reply.setCustomerBizOrderCategory(invoice.getBillType());
            reply.setPreInvoiceId(String.valueOf(invoice.getPreInvoiceId()));
            reply.setPreInvoiceBatchNo(String.valueOf(invoice.getBatchNo()));
            reply.setInvoiceCode(invoice.getInvoiceCode());
            reply.setInvoiceNo(invoice.getInvoiceNo());
            reply.setInvoiceColor(invoice.getInvoiceColor());
            reply.setMachineCode(invoice.getMachineCode());
            reply.setDiskNo(invoice.getDiskNo());
            reply.setDateIssued(invoice.getOriginPaperDrawDate());
            reply.setElectronicSignature(invoice.getElectronicSignature());
            reply.setCheckCode(invoice.getCheckCode());
            reply.setCipherText(invoice.getCipherText());
            reply.setCipherTextTwoCode(invoice.getCipherTextTwoCode());
            reply.setDeviceUn(invoice.getDeviceUn());
            reply.setTerminalUn(invoice.getTerminalUn());
            reply.setTerminalType(String.valueOf(invoice.getTerminalType()));
            reply.setSource(invoice.getSystemOrig());
            // Falls back to invoiceType when invoiceKind is blank; invoiceKind itself is also sent
            // as stored.
            reply.setInvoiceType(StringUtils.isNotBlank(invoice.getInvoiceKind()) ? invoice.getInvoiceKind() : invoice.getInvoiceType());
            reply.setInvoiceKind(invoice.getInvoiceKind());
            reply.setTaxInvoiceSource(invoice.getTaxInvoiceSource());
            reply.setXmlUrl(invoice.getXmlUrl());
            reply.setSpecialInvoiceFlag(invoice.getSpecialInvoiceFlag());
            // Fixed values are sent for the pricing method here and for the receiver telephone and
            // the create and update users below.
            reply.setPricingMethod("0");
            reply.setSellerNo(invoice.getSellerNo());
            reply.setSellerName(invoice.getSellerName());
            reply.setSellerTaxNo(invoice.getSellerTaxNo());
            // String.valueOf turns a null id or flag into the text "null" instead of failing.
            reply.setSellerId(String.valueOf(invoice.getSellerId()));
            reply.setSellerGroupId(String.valueOf(invoice.getSellerGroupId()));
            reply.setSellerTel(invoice.getSellerTel());
            reply.setSellerAddress(invoice.getSellerAddress());
            reply.setSellerBankName(invoice.getSellerBankName());
            reply.setSellerBankAccount(invoice.getSellerBankAccount());
            reply.setBuyerNo(invoice.getPurchaserNo());
            reply.setBuyerName(invoice.getPurchaserName());
            reply.setBuyerTaxNo(invoice.getPurchaserTaxNo());
            reply.setBuyerId(String.valueOf(invoice.getPurchaserId()));
            reply.setBuyerGroupId(String.valueOf(invoice.getPurchaserGroupId()));
            reply.setBuyerTel(invoice.getPurchaserTel());
            reply.setBuyerAddress(invoice.getPurchaserAddress());
            reply.setBuyerBankName(invoice.getPurchaserBankName());
            reply.setBuyerBankAccount(invoice.getPurchaserBankAccount());
            // toPlainString writes amounts without exponent notation, so 1E+3 becomes "1000"; each
            // amount must be non-null.
            reply.setAmountWithTax(invoice.getAmountWithTax().toPlainString());
            reply.setAmountWithoutTax(invoice.getAmountWithoutTax().toPlainString());
            reply.setTaxAmount(invoice.getTaxAmount().toPlainString());
            reply.setReviewer(invoice.getCheckerName());
            reply.setPayee(invoice.getCashierName());
            reply.setIssuer(invoice.getInvoicerName());
            reply.setRemark(invoice.getRemark());
            reply.setOriginInvoiceNo(invoice.getOriginInvoiceNo());
            reply.setOriginInvoiceCode(invoice.getOriginInvoiceCode());
            reply.setOriginDateIssued(invoice.getOriginPaperDrawDate());
            reply.setOriginInvoiceType(invoice.getOriginInvoiceType());
            reply.setRedLetterNumber(invoice.getRedNotificationNo());
            reply.setSaleListFileFlag(String.valueOf(invoice.getSaleListFileFlag()));
            reply.setPrintContentFlag(String.valueOf(invoice.getPrintContentFlag()));
            reply.setPdfUrl(invoice.getPdfPath());
            reply.setOfdUrl(invoice.getOfdPath());
            reply.setViewUrl(invoice.getInvoiceUrl());
            BusinessAttrs businessAttrs = new BusinessAttrs();
            businessAttrs.setAddressee(invoice.getAddressee());
            businessAttrs.setAddresseePhone(invoice.getAddresseeTel());
            businessAttrs.setAddresseeProvince(invoice.getAddresseeProvince());
            businessAttrs.setAddresseeCity(invoice.getAddresseeCity());
            businessAttrs.setAddresseeCounty(invoice.getAddresseeCounty());
            businessAttrs.setAddresseeDirection(invoice.getDirection());
            businessAttrs.setLogisticsRemark(invoice.getLogisticRemark());
            businessAttrs.setCustomerNo(invoice.getCustomerNo());
            businessAttrs.setReceiverEmail(invoice.getReceiveUserEmail());
            businessAttrs.setReceiverTel("");
            reply.setBusinessAttrs(businessAttrs);
            ExtendedAttrs extendedAttr = getInvoiceExt(invoice);
            reply.setExtendedAttrs(extendedAttr);
            reply.setStatus(String.valueOf(invoice.getStatus()));
            reply.setCreateTIme(DateUtil.dateToString(invoice.getCreateTime()));
            reply.setUpdateTime(DateUtil.dateToString(invoice.getUpdateTime()));
            reply.setCreateUser("0");
            reply.setUpdateUser("0");
            // Items are looked up by invoice id in the map built once for all invoices.
            List<InvSellerInvoiceItemEntity> invoiceItemEntities = map.get(invoice.getId());
            List<InvoiceDetail> details = getDetails(invoice, invoiceItemEntities);
            reply.setDetails(details);

            result.add(reply);
        });
        return result;
    }

    /**
     * Turns an invoice's items into details in list order, pairing the i-th item with the i-th
     * special-addition entry.
     */
    private List<InvoiceDetail> getDetails(InvSellerInvoiceEntity invoice, List<InvSellerInvoiceItemEntity> invoiceItemEntities) {
        List<InvoiceDetail> result = Lists.newArrayList();
        // Uses the manager's lookup on the entity, not this class's querySpecialAdditionContent,
        // which takes a SellerInvoiceInfo.
        List<Map<String, Object>> specialAdditionContent = sellerInvoiceManager.querySpecialAdditionContent(invoice);
        for (int i = 0; i < invoiceItemEntities.size(); i++) {
            InvSellerInvoiceItemEntity item = invoiceItemEntities.get(i);
            InvoiceDetail invoiceDetail = new InvoiceDetail();
            invoiceDetail.setInvoiceDetailId(String.valueOf(item.getId()));
            invoiceDetail.setInvoiceId(String.valueOf(item.getInvoiceId()));
            invoiceDetail.setPreInvoiceId(String.valueOf(item.getPreInvoiceId()));
            invoiceDetail.setItemCode(item.getItemCode());
            invoiceDetail.setItemName(item.getCargoName());
            invoiceDetail.setSpecifications(item.getItemSpec());
            invoiceDetail.setUnit(item.getQuantityUnit());
            // Quantity, price, amounts, deduction and discounts are written with toPlainString, so
            // each must be non-null.
            invoiceDetail.setQuantity(item.getQuantity().toPlainString());
            invoiceDetail.setUnitPrice(item.getUnitPrice().toPlainString());
            invoiceDetail.setTaxRate(String.valueOf(item.getTaxRate()));
            invoiceDetail.setAmountWithTax(item.getAmountWithTax().toPlainString());
            invoiceDetail.setAmountWithoutTax(item.getAmountWithoutTax().toPlainString());
            invoiceDetail.setTaxAmount(item.getTaxAmount().toPlainString());
            invoiceDetail.setDeduction(item.getDeduction().toPlainString());
            invoiceDetail.setDiscountAmountWithoutTax(item.getDiscountWithoutTax().toPlainString());
            invoiceDetail.setDiscountTaxAmount(item.getDiscountTax().toPlainString());
            invoiceDetail.setDiscountAmountWithTax(item.getDiscountWithTax().toPlainString());
            invoiceDetail.setGoodsTaxNoVersion(item.getGoodsNoVer());
            invoiceDetail.setGoodsTaxNo(item.getGoodsTaxNo());
            invoiceDetail.setTaxPre(item.getTaxPre());
            invoiceDetail.setTaxPreCon(item.getTaxPreCon());
            invoiceDetail.setZeroTax(item.getZeroTax());
            invoiceDetail.setCreateTime(DateUtil.dateToString(item.getCreateTime()));
            invoiceDetail.setUpdateTime(DateUtil.dateToString(item.getUpdateTime()));
            // 商品备注
            invoiceDetail.setRemark("");
            // 推送扩展字段
            DetailExtendedAttrs detailExtendedAttrs = getDetailExt(item);
            invoiceDetail.setDetailExtendedAttrs(detailExtendedAttrs);
            // 特殊处理信息,有多少商品就处理多少，一一对应
            if (CollectionUtils.isNotEmpty(specialAdditionContent) && i < specialAdditionContent.size()) {
                invoiceDetail.setSpecialAdditions(Lists.newArrayList(specialAdditionContent.get(i)));
            }
            result.add(invoiceDetail);
        }
        return result;
    }

    /**
     * Copies the item's extension fields 1 to 20 across by position.
     */
    private DetailExtendedAttrs getDetailExt(InvSellerInvoiceItemEntity item) {
        DetailExtendedAttrs extendedAttrs = new DetailExtendedAttrs();
        extendedAttrs.setExt1(item.getExt1());
        extendedAttrs.setExt2(item.getExt2());
        extendedAttrs.setExt3(item.getExt3());
        extendedAttrs.setExt4(item.getExt4());
        extendedAttrs.setExt5(item.getExt5());
        extendedAttrs.setExt6(item.getExt6());
        extendedAttrs.setExt7(item.getExt7());
        extendedAttrs.setExt8(item.getExt8());
        extendedAttrs.setExt9(item.getExt9());
        extendedAttrs.setExt10(item.getExt10());
        extendedAttrs.setExt11(item.getExt11());
        extendedAttrs.setExt12(item.getExt12());
        extendedAttrs.setExt13(item.getExt13());
        extendedAttrs.setExt14(item.getExt14());
        extendedAttrs.setExt15(item.getExt15());
        extendedAttrs.setExt16(item.getExt16());
        extendedAttrs.setExt17(item.getExt17());
        extendedAttrs.setExt18(item.getExt18());
        extendedAttrs.setExt19(item.getExt19());
        extendedAttrs.setExt20(item.getExt20());

        return extendedAttrs;
    }

    /**
     * Copies the invoice's extension fields 1 to 25 across by position.
     */
    private ExtendedAttrs getInvoiceExt(InvSellerInvoiceEntity invoice) {
        ExtendedAttrs extendedAttrs = new ExtendedAttrs();
        extendedAttrs.setExt1(invoice.getExt1());
        extendedAttrs.setExt2(invoice.getExt2());
        extendedAttrs.setExt3(invoice.getExt3());
        extendedAttrs.setExt4(invoice.getExt4());
        extendedAttrs.setExt5(invoice.getExt5());
        extendedAttrs.setExt6(invoice.getExt6());
        extendedAttrs.setExt7(invoice.getExt7());
        extendedAttrs.setExt8(invoice.getExt8());
        extendedAttrs.setExt9(invoice.getExt9());
        extendedAttrs.setExt10(invoice.getExt10());
        extendedAttrs.setExt11(invoice.getExt11());
        extendedAttrs.setExt12(invoice.getExt12());
        extendedAttrs.setExt13(invoice.getExt13());
        extendedAttrs.setExt14(invoice.getExt14());
        extendedAttrs.setExt15(invoice.getExt15());
        extendedAttrs.setExt16(invoice.getExt16());
        extendedAttrs.setExt17(invoice.getExt17());
        extendedAttrs.setExt18(invoice.getExt18());
        extendedAttrs.setExt19(invoice.getExt19());
        extendedAttrs.setExt20(invoice.getExt20());
        extendedAttrs.setExt21(invoice.getExt21());
        extendedAttrs.setExt22(invoice.getExt22());
        extendedAttrs.setExt23(invoice.getExt23());
        extendedAttrs.setExt24(invoice.getExt24());
        extendedAttrs.setExt25(invoice.getExt25());

        return extendedAttrs;
    }

    /**
     * Maps an invoice number and/or invoice code to the sales-bill item ids linked to the matching
     * pre-invoices. It fails with a distinct message when nothing is given, when no pre-invoice
     * matches, or when no item ids are linked.
     */
    @Override
    public QuerySaleItemIdsByInvoiceResponse querySaleItemIdsByInvoice(QuerySaleItemIdsByInvoiceRequest request){
        QuerySaleItemIdsByInvoiceResponse response = new QuerySaleItemIdsByInvoiceResponse();
        // Fails only when both the number and the code are blank.
        if (StringUtils.isBlank(request.getInvoiceNo()) && StringUtils.isBlank(request.getInvoiceCode())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("查询条件不能为空");
            logger.info("查询条件不能为空，发票号码、发票代码为空");
            return response;
        }
        //根据发票号码、发票代码查询预制发票
        List<Long> preInvoiceIdList = preInvoiceDataService.selectFieldByCondition(criteria->{
            // Each condition is added when its value is non-null, so a blank but non-null value
            // still becomes an equality condition.
            if (Objects.nonNull(request.getInvoiceNo())){
                criteria.andInvoiceNoEqualTo(request.getInvoiceNo());
            }
            if (Objects.nonNull(request.getInvoiceCode())){
                criteria.andInvoiceCodeEqualTo(request.getInvoiceCode());
            }

        },Lists.newArrayList("id"),InvSellerPreInvoiceEntity::getId, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("根据发票信息未查到对应的预制发票");
            logger.info("根据发票信息未查到对应的预制发票，发票查询参数：{}", JsonUtils.toJson(request));
            return response;
        }
        //根据预制发票查关联表查询单据明细信息
        List<Long> saleItemIds = preInvoiceRelationDataService.selectPreSalesFieldsByExample(criteria->criteria.andPreInvoiceIdIn(preInvoiceIdList),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), Lists.newArrayList("salesbill_item_id"), InvSellerPreSalesDetailEntity::getSalesbillItemId);

        // The item ids come from the pre-sales detail relation, not the pre-bill detail relation
        // used when going from items to invoices.
        if (CollectionUtils.isEmpty(saleItemIds)){
            response.setCode(BaseResponse.Fail);
            response.setMessage("根据发票信息未查到对应的业务单明细id");
            logger.info("根据发票信息未查到对应的业务单明细id，发票查询参数：{}", JsonUtils.toJson(request));
            return response;
        }
        QuerySaleItemIdsByInvoiceResult result = new QuerySaleItemIdsByInvoiceResult();
        result.setSaleItemIds(saleItemIds);
        response.setResult(result);
        return response;
    }

    /**
     * 根据发票id查询业务单信息
     *
     * @param invoiceId 对应InvSellerInvoiceEntity ID
     **/
    @Override
    public List<Long> querySaleIdsByInvoiceId(Long invoiceId) {

        // Always returns a list. It is empty when the id is null, when the invoice or its
        // pre-invoice is not found, or when no sales-bill id applies.
        List<Long> saleIdList = Lists.newArrayList();

        InvSellerInvoiceEntity invoiceEntity;
        Long preInvoiceId;
        if (null != invoiceId) {
            // The invoice lookup is scoped by the caller's group id; the lookups that follow use
            // the invoice's own group id.
            invoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            if (Objects.isNull(invoiceEntity)) {
                return saleIdList;
            }
            logger.info("querySaleIdsByInvoiceId 发票来源 {} 发票对应业务单Id {}",invoiceEntity.getInvoiceOrigin(),invoiceEntity.getSalesbillId());
            // An invoice whose origin is MAKE_OUT is traced through its pre-invoice, which must
            // exist, and then through the pre-bill detail relation rows.
            if (InvoiceOrigin.MAKE_OUT.value().equals(invoiceEntity.getInvoiceOrigin())) {
                preInvoiceId = invoiceEntity.getPreInvoiceId();
                InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId,invoiceEntity.getSellerGroupId());
                if(Objects.isNull(preInvoiceEntity)){
                    return saleIdList;
                }
                // Selects only the salesbill_id column of the relation rows for that pre-invoice.
                saleIdList = preInvoiceRelationDataService.selectFieldsByExample(criteria->criteria.andPreInvoiceIdEqualTo(preInvoiceId),invoiceEntity.getSellerGroupId(), Lists.newArrayList("salesbill_id"), InvSellerPreBillDetailEntity::getSalesbillId);
            } else {
                // Other origins use the salesbillId stored on the invoice: "123" gives [123],
                // while "0" or blank gives an empty list. A non-numeric value makes Long.parseLong
                // throw.
                if (StringUtils.isNotBlank(invoiceEntity.getSalesbillId())) {
                    Long salesbillId = Long.parseLong(invoiceEntity.getSalesbillId());
                    if (salesbillId > 0) {
                        saleIdList.add(salesbillId);
                    }
                }
            }
        }
        return saleIdList;
    }

    /**
     * Public so it can be called outside wrapInvoiceItems. It returns the special-addition content
     * of the first matching invoice from the invoice data service, or an empty list, and never
     * null.
     */
    public List<Map<String, Object>> querySpecialAdditionContent(SellerInvoiceInfo invoice) {

        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        // Only invoices whose flag the enum marks as needing special information are queried; any
        // other flag makes no query at all.
        if (Objects.nonNull(invoice.getSpecialInvoiceFlag()) && SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(invoice.getSpecialInvoiceFlag()))) {
            ConditionRequest conditionRequest = new ConditionRequest();
            // Page 1 with size 1 means only the first match is ever used.
            conditionRequest.setPageIndex(1);
            conditionRequest.setPageSize(1);
            // All-electric invoices are looked up by invoice number alone; all others by number
            // and code.
            if (InvoiceType.fromValue(invoice.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(invoice.getInvoiceNo()));
            } else {
                conditionRequest.setInvoiceNo(invoice.getInvoiceNo());
                conditionRequest.setInvoiceCode(invoice.getInvoiceCode());
            }

            // The source value depends only on whether the invoice's origin equals PLAT_ANT_FROM.
            conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invoice.getInvoiceFrom()) ? "2" : "4");

            List<Invoice> invoiceList = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);

            // No match, or a null content list on the first match, both give an empty result.
            specialAdditionContent.addAll(org.springframework.util.CollectionUtils.isEmpty(invoiceList) ? Lists.newArrayList() : Optional.ofNullable(invoiceList.get(0).getSpecialAdditionContent()).orElse(Lists.newArrayList()));
        }
        return specialAdditionContent;
    }
}
