package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.FieldSource;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNoCompareData;
import com.calnelor.seller.invoice.client.model.RedNoCompareInfo;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.SearchModelResponse;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceTerminalService;
import com.calnelor.seller.invoice.service.preinvoice.impl.PreInvoiceMakeOutService;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple4;
import io.vavr.control.Either;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Service that checks pre-invoices before make-out and builds ES queries and id lists for
 * pre-invoice selections.
 */
@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    @Autowired
    @org.springframework.context.annotation.Lazy
    private EsQueryService esQueryService;

    /**
     * The property is split on commas and each part is bound as a Long tenant id.
     */
    @Value("#{'${red.letter.not.replace.preInvoice.tenantIds}'.split(',')}")
    private List<Long> notReplaceTenantIds;

    @Autowired
    private PreInvoiceMakeOutService invoiceMakeOutService;

    private final SearchSortHandler searchSortUtils;

    private final UserInfoHelper userInfoHelper;

    private final RedLetterServiceKt redLetterServiceKt;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService;

    /**
     * Builds make-out info from the first terminal whose directOnlineFlag is 1. It returns null
     * when the terminal list is null, empty or has no such terminal.
     */
    private MakeOutPreInvoiceInfo convert(ResponseData checkReply){

        MakeOutPreInvoiceInfo makeInfo = new MakeOutPreInvoiceInfo();

        TerminalInfo terminalInfo = Optional.ofNullable(checkReply.getTerminalList())
                .orElse(Collections.emptyList())
                .stream()
                .filter(terminal -> (terminal.getDirectOnlineFlag() == 1))
                .findFirst()
                .orElse(null);
        if (null == terminalInfo) return null;

        makeInfo.setDeployType(terminalInfo.getDeployType());
        makeInfo.setTerminalId(terminalInfo.getTerminalId());
        makeInfo.setTerminalUn(terminalInfo.getTerminalUn());
        makeInfo.setDeviceUn(terminalInfo.getDeviceUn());
        makeInfo.setTerminalType(terminalInfo.getTerminalType());
        makeInfo.setPreInvoiceIds(checkReply.getPreInvoiceIds());
        makeInfo.setLeftPreInvoiceIds(checkReply.getLeftPreInvoiceIds());
        // The sort list starts empty rather than null.
        makeInfo.setSort(Lists.newArrayList());

        return makeInfo;

    }

    public MakeOutBeforeConfirmedResponse verifyPreInvoices(List<Long> preInvoiceIds, Integer tableEnum, String from) {

        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        // The response starts as Fail, so every early return below reports failure. It is set to
        // OK only at the end.
        response.setCode(BaseResponse.Fail);

        ResponseData responseData = new ResponseData();
        List<Long> leftPreInvoiceIds = new ArrayList<>();
        if(TableEnum.PRE_INV_TABLE.getValue().equals(tableEnum)){
            int size = preInvoiceIds.size();
            // Only the pre-invoice table is split. The first 300 ids are checked now and the rest
            // go back as leftPreInvoiceIds. For example, 450 ids give 300 now and 150 left.
            if(size > 300){
                leftPreInvoiceIds = preInvoiceIds.subList(300,size);
                preInvoiceIds = preInvoiceIds.subList(0,300);
            }
        }

        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setPreInvoiceIds(preInvoiceIds);
        // The later steps read the entity list from the domain object, not from the returned list.
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = this.businessCheck(makeOutPreInvoiceDomain, false);
        log.info("start 001 preInvoiceEntities {}", JsonUtils.writeObjectToJson(preInvoiceEntities));

        for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntities) {
            // 查看原票是否审批通过和原票退换状态校验
            ResponseData responseDataFail = checkOriginInvoiceAuditPass(preInvoiceEntity, tableEnum);
            if(null == responseDataFail) continue;
            // When more than one pre-invoice is checked, the failure result is returned with
            // forwardFlag set to false.
            if(preInvoiceEntities.size() > 1){
                responseDataFail.setForwardFlag(false);
            }

            if (responseDataFail != null) {
                response.setCode(BaseResponse.Fail);
                response.setMessage("\u539f\u84dd\u7968\u672a\u7ea2\u51b2\u5ba1\u6279\u6216\u8005\u7ea2\u51b2\u5ba1\u6279\u672a\u901a\u8fc7.");
                response.setResult(responseDataFail);
                return response;
            }
        }
        //operate  type is make，check the sum can not beyond the limit
        if (!Objects.equals("billMake", from)) {
            StringBuffer checkErrorTips = new StringBuffer();
            if (!checkUnMakeAmountWithTax(makeOutPreInvoiceDomain.getPreInvoiceEntityList(), checkErrorTips)) {
                response.setMessage(checkErrorTips.toString());
                return response;
            }
        }

        // 未分票时汇总金额
        if(CollectionUtils.isEmpty(leftPreInvoiceIds)){
            BigDecimal taxAmount = new BigDecimal(0);
            BigDecimal amountWithTax = new BigDecimal(0);
            BigDecimal amountWithoutTax = new BigDecimal(0);
            for(InvSellerPreInvoiceEntity preInvoiceEntity : makeOutPreInvoiceDomain.getPreInvoiceEntityList()){
                taxAmount = taxAmount.add(preInvoiceEntity.getTaxAmount());
                amountWithoutTax = amountWithoutTax.add(preInvoiceEntity.getAmountWithoutTax());
                amountWithTax = amountWithTax.add(preInvoiceEntity.getAmountWithTax());
            }
            responseData.setAmountWithoutTax(amountWithoutTax.setScale(2,RoundingMode.HALF_UP).toString());
            responseData.setTaxAmount(taxAmount.setScale(2,RoundingMode.HALF_UP).toString());
            responseData.setAmountWithTax(amountWithTax.setScale(2,RoundingMode.HALF_UP).toString());
        }

        // 如果包含红字发票的，则对比红票清单和红字发票
        List<InvSellerPreInvoiceEntity> redPreInvoices = Lists.newArrayList();
        List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>> differenceData = null;
        for (InvSellerPreInvoiceEntity preInvoice : makeOutPreInvoiceDomain.getPreInvoiceEntityList()) {
            String invoiceType = preInvoice.getInvoiceType();
            // The amount is converted only for its sign. A negative amount without tax marks a red
            // invoice.
            double invoiceAmountWithOutTax = preInvoice.getAmountWithoutTax().doubleValue();
            String originInvoiceCode = preInvoice.getOriginInvoiceCode();
            String originInvoiceNo = preInvoice.getOriginInvoiceNo();

            // 普票或电子普通发票
            if (invoiceType.equals(InvoiceType.NORMAL.value()) || invoiceType.equals(InvoiceType.ELECTRONIC.value())) {
                // 如果不含税金额小于0，则为红字发票，需要判断原票信息是否完整，红字原因是否有效
                if (invoiceAmountWithOutTax < 0) {
                    // A red normal or electronic invoice needs the origin code, number, draw date,
                    // type and making reason all non-blank. The first invoice that fails stops the
                    // whole check.
                    if (StringUtils.isAnyBlank(originInvoiceCode, originInvoiceNo, preInvoice.getOriginPaperDrawDate(), preInvoice.getOriginInvoiceType(), preInvoice.getMakingReason())) {
                        response.setCode(BaseResponse.Fail);
                        response.setMessage(ErrorCodeEnum.SALEIV1007.getDescription());
                        return response;
                    }
                    // The making reason must also match a MakingReason value; an unknown value
                    // fails the check.
                    Optional<MakingReason> makingReasonOptional = ValueEnum.getEnumByValue(MakingReason.class, preInvoice.getMakingReason());
                    if (!makingReasonOptional.isPresent()) {
                        response.setCode(BaseResponse.Fail);
                        response.setMessage(ErrorCodeEnum.SALEIV1011.getDescription());
                        return response;
                    }
                }
            }

            // 专票或电子专票
            if (StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())) {
                if (invoiceAmountWithOutTax < 0) {
                    // 不含税金额小于0，则表示为红字票
                    redPreInvoices.add(preInvoice);
                }
            }
        }

        BigDecimal redNoTolerance = BigDecimal.ZERO;
        // The comparison is skipped when any of the user's seller group ids appears in the
        // configured tenant list.
        final boolean isReplaceRedLetter = !CollectionUtils.containsAny(notReplaceTenantIds,userInfoHelper.getSellerGroupIdList());
        LogContext.setLogPoint("isReplaceRedLetter", isReplaceRedLetter);
        if(!CollectionUtils.isEmpty(redPreInvoices) && isReplaceRedLetter){
            ConfigRequestModel configRequestModel = new ConfigRequestModel();
            //获取系统级-复核比对容差配置
            BeanUtils.copyProperties(redPreInvoices.get(0), configRequestModel);
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
            if(Objects.nonNull(sysConfigExtBean)){
                redNoTolerance = BigDecimalUtil.nullToZero(sysConfigExtBean.getRedNoCompareTolerance());
            }
            Either<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, Boolean> comparedData = redLetterServiceKt.getDifferenceRedLetter(redPreInvoices, null, redNoTolerance, OperationType.MAKE_INVOICE, 1, true);
            LogContext.setLogPoint("comparedData", comparedData);
            // Only a Left result carries differences. A Right result leaves differenceData null,
            // so no comparison info is attached.
            if(comparedData.isLeft()){
                differenceData = comparedData.getLeft();
            }
        }

        // 封装公司信息，用于前端展示
        InvSellerPreInvoiceEntity preInvoiceEntity = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream().findFirst().get();
        responseData.setCompanyId(preInvoiceEntity.getSellerId());
        responseData.setCompanyName(preInvoiceEntity.getSellerName());
        responseData.setInvoiceCount(preInvoiceIds.size()); //本次要处理的预制发票数
        if(!CollectionUtils.isEmpty(leftPreInvoiceIds)){
            //表示共有多少张发票要处理
            responseData.setInvoiceCount(300 + leftPreInvoiceIds.size());
        }
        responseData.setInvoiceType(makeOutPreInvoiceDomain.getInvoiceType());
        responseData.setPreInvoiceIds(preInvoiceIds);
        responseData.setLeftPreInvoiceIds(leftPreInvoiceIds);
        sellerPreInvoiceTerminalService.setSkTerminalInfo(responseData,makeOutPreInvoiceDomain);

        // 传递新的名称数据 提供前端展示使用
        CompanyData companyData = queryCompanyInfoBy(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerId());
        responseData.setNewCompanyName(companyData.getCompanyName());
        // Comparison info is attached only when at least one difference was returned, together
        // with the tolerance used.
        if(!CollectionUtils.isEmpty(differenceData)){
            List<RedNoCompareData> redNoCompareDatas = Lists.newArrayList();
            differenceData.forEach(r->redNoCompareDatas.add(new RedNoCompareData(r._1, r._2, r._3, r._4)));
            responseData.setRedNoCompareInfo(new RedNoCompareInfo(redNoCompareDatas, redNoTolerance));
        }
        response.setResult(responseData);
        response.setCode(BaseResponse.OK);
        return response;
    }

    /**
     * Builds the ES search model for the pre-invoice list, adding at most one id filter for the
     * user's selection.
     */
    public SearchModelResponse getPreInvoiceSearchModelResponse(PreInvoiceRequest preInvoiceRequest) {

        log.info("getPreInvoiceSearchModelResponse  preInvoiceRequest = {}",preInvoiceRequest);
        UserRole userRole = UserRole.fromValue(preInvoiceRequest.getUserRole().value());
        SearchModelResponse searchModelResponse = new SearchModelResponse();
        //构建分组查询条件
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest,userRole);

        List<SearchFilter> searchFilters = Lists.newArrayList();
        SearchFilter searchFilter = null;
        // Individual selection filters to the included ids; select-all filters out the excluded
        // ids. Null ids are dropped, and an empty list adds no id filter.
        if (!isAllSelect(preInvoiceRequest.getIsAllSelect())) {
            List<Long> includes = preInvoiceRequest.getIncludes().stream().filter(Objects::nonNull).collect(Collectors.toList());
            if(!CommonTools.isEmpty(includes)){
                searchFilter = new SearchFilter();
                searchFilter.setFieldName("id");
                searchFilter.setValue(includes);
                searchFilter.setFieldQueryType(Operator.checkbox);
                searchFilter.setVirtual(FieldSource.main.value());
            }
        }else{
            List<Long> excludes = preInvoiceRequest.getExcludes().stream().filter(Objects::nonNull).collect(Collectors.toList());
            if(!CommonTools.isEmpty(excludes)){
                searchFilter = new SearchFilter();
                searchFilter.setFieldName("id");
                searchFilter.setValue(excludes);
                searchFilter.setFieldQueryType(Operator.not_in);
                searchFilter.setVirtual(FieldSource.main.value());
            }
        }

        List<List<SearchFilter>> groups = getSearchGroups(queryCondition.getSearchGroup());
        log.info("getPreInvoiceSearchModelResponse  groups = {}",JsonUtils.writeObjectToJson(groups));
        // The id filter is merged into the groups only when one was built; otherwise the groups
        // are used as they are.
        if(searchFilter!=null){
            searchFilters.add(searchFilter);
            groups = EsPageQueryUtils.mergeGroups(groups, Arrays.asList(searchFilters));
        }

        queryCondition.setSearchGroup(getRequestFields(groups));
        log.info("getPreInvoiceSearchModelResponse  queryCondition = {}",JsonUtils.writeObjectToJson(queryCondition));
        //设置时间条件
        List<Long> createTime = preInvoiceRequest.getCreateTime();
        // The create-time range is applied only when the request gives one.
        if(!CommonTools.isEmpty(createTime)){
            queryCondition.setCreateTime(preInvoiceRequest.getCreateTime());
        }
        // createTime is the default sort field, passed with the request's own sort.
        SearchSort searchSort = searchSortUtils.buildSearchSort("createTime", 1, preInvoiceRequest.getCondition().getSort());
        queryCondition.setSearchSort(searchSort);
        queryCondition.setSorts(searchSort.getSearchSort());
        SearchModel searchModel = esQueryService.processQueryCondition(queryCondition, true);
        log.info("preInvoiceRequest getCondition getSort {} searchModel {}", JsonUtils.writeObjectToJson(preInvoiceRequest.getCondition().getSort()),JsonUtils.writeObjectToJson(searchModel.getSort())) ;
        searchModelResponse.setCode(BaseResponse.OK);
        searchModelResponse.setSearchModel(searchModel);

        return searchModelResponse;
    }

    /**
     * Returns the ids of all matching pre-invoices, leaving out the request's excluded ids.
     */
    public List<Long> queryPreInvoiceIdsFromEs(PreInvoiceRequest preInvoiceRequest, UserRole userRole, boolean checkOrg) {
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest,userRole);
        List<Long> preInvoiceIds = this.queryPreInvoiceFieldsFromEs(
                queryCondition,
                preInvoiceRequest.getExcludes(),
                checkOrg,
                PreInvoiceDocument::getId);
        log.info("query pre invoice id result = {}", preInvoiceIds);
        return preInvoiceIds;
    }

    /**
     * Pages through every match 500 at a time and maps each kept document with convertFunc.
     */
    public <T> List<T> queryPreInvoiceFieldsFromEs(PreInvoiceQueryCondition queryCondition,
                                                   List<Long> excludes, boolean checkOrg,
                                                   Function<PreInvoiceDocument, T> convertFunc) {
        Long dataCount = esQueryService.totalCount(queryCondition, checkOrg);
        int pageSize = 500;
        // Ceiling division: 1201 matches with a page size of 500 give 3 pages; 0 matches give 0
        // pages and an empty result.
        int pageCount = (int) (dataCount % pageSize == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1);
        // Capacity is the unfiltered total; the list may end up smaller once excluded ids are
        // removed.
        List<T> preInvoiceList = new ArrayList<>(dataCount.intValue());
        // A null exclude list is treated as empty, so nothing is filtered out.
        final List<Long> finalExcludes = Optional.ofNullable(excludes).orElse(Lists.newArrayList());
        for (int i = 1; i <= pageCount; i++) {
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            esQueryService.queryPreInvoiceFromEs(queryCondition, checkOrg).getList().forEach(preInvoiceDocument -> {
                // Excluded ids are dropped after each page is fetched, so the result can be
                // shorter than the total count. An empty exclude list keeps every document.
                if (CollectionUtils.isEmpty(finalExcludes) || !finalExcludes.contains(preInvoiceDocument.getId())) {
                    preInvoiceList.add(convertFunc.apply(preInvoiceDocument));
                }
            });
        }
        return preInvoiceList;
    }

    /**
     * Like queryPreInvoiceFieldsFromEs, but always checks org, may cap the count for table value
     * 1, and keeps whole documents.
     */
    private List<PreInvoiceDocument> queryPreInvoiceFromEs(PreInvoiceRequest preInvoiceRequest,UserRole userRole) {
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest,userRole);
        int dataCount = esQueryService.totalCount(queryCondition, true).intValue();
        //每次查询数量
        int pageSize = 500;
        // For table value 1, both the total and the page size are capped by invoiceSize. For
        // example, n = 200 with 1000 matches gives dataCount 200, pageSize 200 and a single page.
        if (1 == preInvoiceRequest.getTableEnum()) {
            int n = invoiceMakeOutService.invoiceSize(userInfoHolder.get().getGroupId(), 1, preInvoiceRequest.getInvoiceType());
            if (n < dataCount) {
                dataCount = n;
            }
            if (n < pageSize) {
                pageSize = n;
            }
        }

        SearchSort searchSort = searchSortUtils.buildSearchSort("createTime",
                1,
                Objects.nonNull(preInvoiceRequest.getCondition()) ? preInvoiceRequest.getCondition().getSort() : null);
        queryCondition.setSearchSort(searchSort);
        // useSorts is turned off here; only the search sort built above is set.
        queryCondition.setUseSorts(false);
        // With 1201 documents and a page size of 500: remainder 201, 3 pages, last page size 201.
        // An exact multiple keeps a full last page.
        int remainder = (dataCount % pageSize);
        int pageCount = remainder == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1;
        int lastPageSize = remainder == 0 ? pageSize : remainder;
        List<PreInvoiceDocument> preInvoice = new ArrayList<>(dataCount);
        // The request's exclude list is replaced with an empty list when null, so the contains
        // check below can run. This changes the caller's request object.
        if (Objects.isNull(preInvoiceRequest.getExcludes())) {
            preInvoiceRequest.setExcludes(Lists.newArrayList());
        }
        for(int i = 1; i <= pageCount; i++) {
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            if (i == pageCount) {
                queryCondition.setPageSize(lastPageSize);
            }
            esQueryService.queryPreInvoiceFromEs(queryCondition, true)
                    .getList()
                    .forEach(preInvoiceDocument -> {
                        if (CollectionUtils.isEmpty(preInvoiceRequest.getExcludes()) || !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
                            preInvoice.add(preInvoiceDocument);
                        }
                    });
        }
        return preInvoice;
    }


    /**
     * 0:个别选择，1:全部选择
     */
    public static boolean isAllSelect(int allSelectFlag){
        if (0 == allSelectFlag) {
            return false;
        } else if (1 == allSelectFlag) {
            return true;
        } else {
            // Any flag other than 0 or 1 is rejected instead of falling back to a default.
            throw new IllegalArgumentException(String.format("allSelectFlag = [%s] is invalid", allSelectFlag));
        }
    }
}
