/*
 * Rewrites front-end search conditions into the field names, operators and values that the invoice
 * query backend expects, and for RequestField searches it also adds permission conditions. Each
 * group in a list of groups is a list of conditions. The processing methods edit those groups in
 * place and may append derived conditions to a group. Batch number fields are split from pasted
 * text, invoice number ranges are expanded into lists, tenant codes become tenant ids, and device
 * or terminal numbers become their un values through lookups. Permission groups built from the
 * user's extension attributes and a bill-type group are combined with the search groups. In
 * buildSearchModelConditionGroup, groups configured for authorisation also get a tax number
 * restriction.
 */
package com.calnelor.seller.invoice.service.esquery.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillMainQueryCondition;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.config.AuthProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.DateFormatType;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.models.redNotificationModel.RestDeviceInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceResponse;
import com.calnelor.seller.invoice.service.dto.BusinessExtensionAttribute;
import com.calnelor.seller.invoice.service.dto.FieldBusinessEntity;
import com.calnelor.seller.invoice.service.dto.FieldEnumEntity;
import com.calnelor.seller.invoice.service.proxy.RedNotificationApiProxy;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.EntityBuildUtil;
import com.calnelor.seller.invoice.utils.SearchDateUtils;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceQueryInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

/**
 * 持久层自定义搜索条件处理
 */
@Component
public class CustomSearchFilterProcessor {

    private static final Logger logger = LoggerFactory.getLogger(CustomSearchFilterProcessor.class);

    // 按字面量\n、\t，以及换行、制表符、空格、逗号拆分
    private static final String BILL_NO_SPLIT = "\\\\n| |\\\\t|\n|\t|,";

    /**
     * Field names whose values arrive as numbers and are replaced by the date range that
     * SearchDateUtils.initDateRange builds from them.
     */
    private static final List<String> dateTimeField = Lists.newArrayList("createTime", "updateTime");

    /**
     * Field types for which an ext field's two values are formatted with the pattern that
     * DateFormatType returns for that type.
     */
    private static final String[] TIME_FIELD_TYPE = {"d", "m", "t"};

    private static final String GET_DEVICEUN_KEY = "GET_DEVICEUN_KEY";

    private static final String GET_TERMINAL_KEY = "GET_TERMINAL_KEY";

    /**
     * Cap on batch number lists, default 1000. A value of zero or less turns off the truncation in
     * the batch builders, but checkSalesbillNoBatchSize then rejects any non-empty list.
     */
    @Value("${batch.search.max.limit:1000}")
    private int batchSearchLimit;

    private final BillQueryApiClient billQueryApiClient;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final LocalUcenterCacheManager localUcenterCacheManager;

    private final AuthProperties authProperties;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final RedNotificationApiProxy redNotificationApiProxy;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    public CustomSearchFilterProcessor(final BillQueryApiClient billQueryApiClient,
                                       final UserInfoHolder<UserInfo> userInfoHolder,
                                       final LocalUcenterCacheManager localUcenterCacheManager,
                                       AuthProperties authProperties,
                                       LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                       RedNotificationApiProxy redNotificationApiProxy,
                                       SellerInvoiceProperties sellerInvoiceProperties) {
        this.billQueryApiClient = billQueryApiClient;
        this.userInfoHolder = userInfoHolder;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.authProperties = authProperties;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.redNotificationApiProxy = redNotificationApiProxy;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * 处理批量销售单号搜索
     * @param bizOrderNos
     * @return
     */
    private List<String> buildBizOrderNoBatchFieldValues(List<String> bizOrderNos) {
        // Expands a salesbill number condition: split pasted text, cap it, then add the target
        // bill numbers that the bill service returns for those numbers in the current user's
        // group. Example with a limit of 2: ["A,B,C"] becomes [A, B]; if the service returns [T1],
        // the result is [A, B, T1]. The final list can therefore be longer than the limit.
        logger.info("bizOrderNos src {}", JsonUtils.writeObjectToFastJson(bizOrderNos));
        if (bizOrderNos.size() == 1) {
            // A single entry is treated as pasted text and split, so "A001,A002 A003" gives [A001,
            // A002, A003]. Empty strings from adjacent separators are dropped.
            bizOrderNos = Lists.newArrayList(Arrays.stream(bizOrderNos.get(0).split(BILL_NO_SPLIT))
                    .filter(StringUtils::isNotEmpty).iterator());
        }

        // The limit applies only when it is positive, so a setting of zero or below keeps every
        // number.
        if (bizOrderNos.size() > batchSearchLimit && batchSearchLimit > 0) {
            bizOrderNos = bizOrderNos.subList(0, batchSearchLimit);
        }
        //新增对于目标销售单号的查询
        BillMainQueryCondition billMainQueryCondition = new BillMainQueryCondition();
        billMainQueryCondition.setSalesBillNos(bizOrderNos);
        // Scopes the lookup to the group of the user held by userInfoHolder, which must be set
        // when this runs.
        billMainQueryCondition.setSellerGroupIds(Collections.singletonList(userInfoHolder.get().getGroupId()));
        Response<List<String>> targetNosResponse = billQueryApiClient.getTargetBillNos(billMainQueryCondition);
        // Any response code other than Response.OK counts as no targets, so the search goes on
        // with the input numbers alone.
        List<String> targetBillList = Response.OK.equals(targetNosResponse.getCode())?targetNosResponse.getResult():null;
        if(CollectionUtils.isNotEmpty(targetBillList)){
            bizOrderNos.addAll(targetBillList);
        }
        logger.info("bizOrderNos target {}", JsonUtils.writeObjectToFastJson(bizOrderNos));
        // distinct keeps the first occurrence of each number in order, removing numbers that
        // appear both in the input and among the targets.
        return bizOrderNos.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 处理批量搜索发票号码
     * @param searchFilter
     */
    private void fillInvoiceNoFilter(SearchFilter searchFilter) {
        // An empty or null value list leaves the filter untouched, field name included. Otherwise
        // the filter becomes an invoiceNo checkbox filter whose values are split when there is a
        // single entry and then capped like salesbill numbers.
        if (CollectionUtils.isNotEmpty(searchFilter.getValue())) {
            searchFilter.setFieldName("invoiceNo");
            searchFilter.setFieldQueryType(Operator.checkbox);
            searchFilter.setVirtual("0");
            List<String> invoiceNos = (List<String>) searchFilter.getValue();
            if (invoiceNos.size() == 1) {
                invoiceNos = Lists.newArrayList(Arrays.stream(invoiceNos.get(0).split(BILL_NO_SPLIT))
                        .filter(StringUtils::isNotEmpty).iterator());
            }
            if (invoiceNos.size() > batchSearchLimit && batchSearchLimit > 0) {
                invoiceNos = invoiceNos.subList(0, batchSearchLimit);
            }
            searchFilter.setValue(invoiceNos);
        }
    }
    private void fillInvoiceNoFilter(RequestField requestField) {
        // Same rewrite as the SearchFilter overload, except that the list is not truncated to
        // batchSearchLimit.
        if (CollectionUtils.isNotEmpty(requestField.getValue())) {
            requestField.setFieldName("invoiceNo");
            requestField.setFieldQueryType("checkbox");
            requestField.setVirtual("0");
            List<String> invoiceNos = requestField.getValue();
            if (invoiceNos.size() == 1) {
                invoiceNos = Lists.newArrayList(Arrays.stream(invoiceNos.get(0).split(BILL_NO_SPLIT))
                        .filter(StringUtils::isNotEmpty).iterator());
            }
            requestField.setValue(invoiceNos);
        }
    }

    /**
     * 处理红字通知单查询条件
     *  searchFilter.getValue() == '1'   表示 红字通知单的 正数发票查询条件
     *  searchFilter.getValue() == '2'   表示 red_notification_no 为空来查询 正数发票
     * @param searchFilter
     */
    private SearchFilter fillRedNotificationNo(SearchFilter searchFilter) {
        // Turns the flag into a condition on redNotificationNo against the single value empty
        // string: flag "1" uses not_in, and any other value or an empty list uses checkbox. It
        // returns a new amountWithoutTax range filter rather than the edited one, and the caller
        // appends that filter to the group after its loop.
        searchFilter.setFieldName("redNotificationNo");
        searchFilter.setVirtual("0");
        List<String> values = (List<String>) searchFilter.getValue();
        if (CollectionUtils.isNotEmpty(values) && StringUtils.equals("1",values.get(0))) {
            searchFilter.setFieldQueryType(Operator.not_in);
        }else {
            searchFilter.setFieldQueryType(Operator.checkbox);
        }
        searchFilter.setValue(Lists.newArrayList(""));
        return toSearchFilter();
    }

    /**
     * RequestField counterpart of the SearchFilter version, with operators stored by their enum
     * names as strings.
     */
    private RequestField fillRedNotificationNo(RequestField requestField) {
        requestField.setFieldName("redNotificationNo");
        requestField.setVirtual("0");

        if (CollectionUtils.isNotEmpty(requestField.getValue()) && StringUtils.equals("1",requestField.getValue().get(0))) {
            requestField.setFieldQueryType(Operator.not_in.name());
        }else {
            requestField.setFieldQueryType(Operator.checkbox.name());
        }
        requestField.setValue(Lists.newArrayList(""));
        return toRelationRequestField();
    }

    private RequestField toRelationRequestField(){
        // Builds a fresh condition on each call, so every group that receives one owns its own
        // object. Range values are the lower and upper bound in that order, both as strings.
        RequestField relationRequestField = new RequestField();
        relationRequestField.setFieldName("amountWithoutTax");
        relationRequestField.setVirtual("0");
        relationRequestField.setFiledType("n");
        relationRequestField.setFieldQueryType(Operator.range.name());
        // 限定主表不含税金额小于等于0
        relationRequestField.setValue(Lists.newArrayList(String.valueOf(Integer.MIN_VALUE),"0"));
        return relationRequestField;
    }

    private SearchFilter toSearchFilter(){
        // SearchFilter counterpart of toRelationRequestField, creating a new object per call for
        // the same reason.
        SearchFilter relationSearchFilter = new SearchFilter();
        relationSearchFilter.setFieldName("amountWithoutTax");
        relationSearchFilter.setVirtual("0");
        relationSearchFilter.setFieldType("n");
        relationSearchFilter.setFieldQueryType(Operator.range);
        // 限定主表不含税金额小于等于0
        relationSearchFilter.setValue(Lists.newArrayList(String.valueOf(Integer.MIN_VALUE),"0"));
        return relationSearchFilter;
    }

    /**
     * 处理发票号码区间查询
     * @param rf
     */
    private void preDealInvoiceNoRangeFilter(RequestField rf) {
        // 辅助验证条件：1，发票起始号码,终止号码必须都填，并且为长度一样的纯数字,2，范围不能超过Seller发票开票上限
        if(CollectionUtils.isEmpty(rf.getValue()) || rf.getValue().size()!=2 ||
                rf.getValue().stream().anyMatch(r -> !NumberUtils.isParsable(r))){
            // A null, empty or wrong-sized value list, or any unparsable value, stops here with
            // one message.
            throw new InvokerThirdPartySystemException("查询条件不合法：发票起止号码均必填且应为纯数字");
        }
        // Checks run in this order: two parsable values, end not below start, equal length, and a
        // count within the configured limit.
        String firstValue = rf.getValue().get(0);
        String secondValue = rf.getValue().get(1);
        // Compared as BigInteger so that long numbers with leading zeros, such as 00001234, are
        // not bound by the range of long.
        if(new BigInteger(secondValue).compareTo(new BigInteger(firstValue)) < 0){
            throw new InvokerThirdPartySystemException("查询条件不合法：发票终止号码必须大于起始号码");
        }
        // Example: 0099 to 0100 passes this check, while 99 to 0100 fails here even though the
        // numeric order is valid.
        if(firstValue.length() != secondValue.length()){
            throw new InvokerThirdPartySystemException("查询条件不合法：发票起止号码必须为相同长度");
        }
        // Both ends are counted: 00000100 to 00000105 is 6 numbers, and it is rejected only when
        // sellerInvoiceRangeNum is below 6.
        if(new BigInteger(secondValue).subtract(new BigInteger(firstValue)).add(BigInteger.ONE).
                compareTo(BigInteger.valueOf(sellerInvoiceProperties.getSellerInvoiceRangeNum()))>0){
            throw new InvokerThirdPartySystemException(String.format("查询条件不合法：发票起止号码最大只能查%s条数据",
                    sellerInvoiceProperties.getSellerInvoiceRangeNum()));
        }
        // 第一和第二个发票号码分别为范围的左右边界
        rf.setFieldName("invoiceNo");
        rf.setFieldQueryType("checkbox");
        rf.setVirtual("0");
        // The range becomes an explicit invoiceNo checkbox list that CommonTools.getInvoiceNoList
        // builds from the two bounds.
        rf.setValue(CommonTools.getInvoiceNoList(firstValue,secondValue));
    }


    /**
     * 处理通道id参数,以前端传入的租户号，转换为通道id
     * @param rf
     */
    private void preDealChannelFilter(RequestField rf) {
        // Reads only the first value, so the list must hold at least one entry. The tenant code is
        // looked up with 0L as the first argument and replaced by the first tenant's id as a
        // string. A blank code, no match or a null id all leave the single value empty string.
        String tenantCode = rf.getValue().get(0);
        if(StringUtils.isBlank(tenantCode)){
            rf.setValue(Collections.singletonList(""));
            return;
        }
        List<TenantData> tenantDataList = localUcenterCacheManager.getTenantDataByTenantCode(0L, tenantCode);
        if(CollectionUtils.isNotEmpty(tenantDataList)){
            Long tenantId = Optional.ofNullable(tenantDataList.get(0).getTenantId()).orElse(null);
            rf.setValue(Lists.newArrayList(null==tenantId?"":String.valueOf(tenantId)));
        }else{
            rf.setValue(Lists.newArrayList(""));
        }
    }

    /**
     * 构建搜索条件组别
     * @return
     */
    public List<List<RequestField>> buildSearchModelConditionGroup(List<List<RequestField>> searchGroupList,
                                                                   UserInfo userInfo,UserRole userRole,String salesbillType){
        // The steps must run in this order. Preprocessing rewrites the caller's groups in place,
        // billTypeAuthDeal builds the permission groups, and assembleExtCriteriaAndSearchGroup
        // fills rebuildSearchGroupList from both. outerAuthDeal then appends the tax number
        // condition to the rebuilt groups. A null userInfo leaves the ids and modules null and
        // skips the extension attribute lookup. userRole must be non-null, because outerAuthDeal
        // reads its value.
        Long groupId = null;
        Long userId = null;
        String modules = null;
        if (userInfo != null) {
            groupId = userInfo.getGroupId();
            userId = userInfo.getUserId();
            modules = userInfo.getModules();
        }

        List<List<RequestField>> rebuildSearchGroupList = Lists.newArrayList();

        // 条件预处理
        conditionPreDeal(searchGroupList);

        // 按单据类型权限构建条件
        List<List<RequestField>> requestGroupFieldExtAttributeList =
                billTypeAuthDeal(userInfo, groupId, userId, modules, salesbillType,userRole);

        // 组合扩展属性条件与搜索条件
        CustomSearchFilterProcessorKt.STATIC.assembleExtCriteriaAndSearchGroup(requestGroupFieldExtAttributeList,
                searchGroupList, rebuildSearchGroupList);

        // 采购方授权逻辑
        final RequestField purchaserTaxNoField = outerAuthDeal(groupId, userId, userRole, rebuildSearchGroupList,
                searchGroupList);

        // With no search groups, the permission groups are returned by themselves.
        // billTypeAuthDeal always appends one group, so this result is never empty.
        if (CollectionUtils.isEmpty(searchGroupList)) {

            // 因为rebuildSearchGroupList是由searchGroupList构造出来的，若为空，则为前者为空
            searchGroupList = Lists.newArrayList();
            if (!CollectionUtils.isEmpty(requestGroupFieldExtAttributeList)) {
                searchGroupList.addAll(requestGroupFieldExtAttributeList);
            }
            // The groups returned from this branch are not the rebuilt ones, so the tax number
            // condition is appended here to each permission group, again as separate copies.
            if (Objects.nonNull(purchaserTaxNoField)) {
                if (CollectionUtils.isEmpty(searchGroupList)) {
                    searchGroupList.add(Lists.newArrayList(copyRequestField(purchaserTaxNoField)));
                } else {
                    for (List<RequestField> requestFieldGroup : searchGroupList) {
                        requestFieldGroup.add(copyRequestField(purchaserTaxNoField));
                    }
                }
            }

            return searchGroupList;
        }

        return rebuildSearchGroupList;
    }

    /**
     * 构建搜索条件组别(不带角色权限相关条件)
     * @return
     */
    public List<List<RequestField>> buildSearchModelConditionGroupWithoutAuth(List<List<RequestField>> searchGroupList){
        // 条件预处理
        conditionPreDeal(searchGroupList);
        // Returns the caller's own list, already rewritten in place. No permission groups or tax
        // number conditions are added.
        return searchGroupList;
    }

    /**
     * condition条件参数预处理
     * @param searchGroupList
     */
    private void conditionPreDeal(List<List<RequestField>> searchGroupList){
        // Dispatches on each condition's field name and rewrites the condition in place; a field
        // matches at most one of the rewrite branches. The red notification branch returns an
        // extra amount condition, which is added only after the inner loop because adding to rfs
        // while iterating it would raise ConcurrentModificationException. If a group holds several
        // such flags, only the last extra condition is kept.
        logger.info("buildSearchModelConditionGroup1 searchGroupList {}", JsonUtils.writeObjectToFastJson(searchGroupList));
        for (List<RequestField> rfs : searchGroupList) {
            RequestField requestField = null;
            for (RequestField rf : rfs) {
                logger.info("rf  {}", JsonUtils.writeObjectToFastJson(rf));
                // Both spellings are accepted and mapped to the same salesbillNo checkbox
                // condition.
                if ("salesBillNoBatch".equals(rf.getFieldName()) || "salesbillNoBatch".equals(rf.getFieldName())) {
                    rf.setFieldName("salesbillNo");
                    rf.setFieldQueryType("checkbox");
                    rf.setVirtual("0");
                    rf.setValue(buildBizOrderNoBatchFieldValues(rf.getValue()));
                } else if ("invoiceNoBatch".equals(rf.getFieldName())) {
                    fillInvoiceNoFilter(rf);
                } else if ("invoiceNoRange".equals(rf.getFieldName())){
                    preDealInvoiceNoRangeFilter(rf);
                }else if ("redLetterNoFlag".equals(rf.getFieldName())) {
                    requestField = fillRedNotificationNo(rf);
                }else if ("channel".equals(rf.getFieldName())) {
                    preDealChannelFilter(rf);
                }
                // 统一销售单号字段名的大小写
                if ("salesbillNo".equalsIgnoreCase(rf.getFieldName())) {
                    rf.setFieldName("salesbillNo");
                }
                // 批次号须为纯数字
                if("outBatchNo".equals(rf.getFieldName()) && rf.getValue().stream().anyMatch(r -> !NumberUtils.isParsable(r))){
                    throw new InvokerThirdPartySystemException("查询条件不合法：批次号应为纯数字");
                }
            }
            if (null != requestField) {
                rfs.add(requestField);
            }
        }
        logger.info("buildSearchModelConditionGroup2 searchGroupList {}", JsonUtils.writeObjectToFastJson(searchGroupList));
    }

    /**
     * 根据角色进行billType 过滤
     * @param userInfo
     * @param groupId
     * @param userId
     * @param modules
     * @param salesbillType
     * @return
     */
    private List<List<RequestField>> billTypeAuthDeal(UserInfo userInfo, Long groupId, Long userId, String modules,
                                                      String salesbillType, UserRole userRole) {
        // Returns one group per extension attribute of the user, followed by one group that is
        // always built here. That last group requires the bill type field to equal empty string
        // and status to be not_in 9. It adds invoiceOrigin 0, 1 or 2 when the type field is
        // billType, and for purchasers it limits invoiceFrom to the two InvoiceFrom values listed.
        List<List<RequestField>> requestGroupFieldExtAttributeList = Lists.newArrayList();

        if (userInfo != null) {
            requestGroupFieldExtAttributeList = extensionAttribute(localUcenterCacheManager, groupId, userId,
                                  salesbillType, modules);
        }

        List<RequestField> blankBillTypeFieldList = Lists.newArrayList();

        if ("billType".equals(salesbillType)) {
            blankBillTypeFieldList.add(EntityBuildUtil.buildRequestField("invoiceOrigin",
                                       Lists.newArrayList("0", "1", "2"), Operator.checkbox.name()));
        }

        blankBillTypeFieldList.add(EntityBuildUtil.buildRequestField(salesbillType,
                                   Lists.newArrayList(""), Operator.eq.name()));
        blankBillTypeFieldList.add(EntityBuildUtil.buildRequestField("status",
                                   Lists.newArrayList("9"), Operator.not_in.name()));

        if (UserRole.PURCHASER == userRole) {
            blankBillTypeFieldList.add(EntityBuildUtil.buildRequestField("invoiceFrom",
                                       Lists.newArrayList(InvoiceFrom.PLAT_ANT_FROM.value(), InvoiceFrom.PHOENIX_AND_ANT.value()),
                                       Operator.checkbox.name()));
        }

        requestGroupFieldExtAttributeList.add(blankBillTypeFieldList);

        logger.info("requestGroupFieldExtAttributeList {}", JsonUtils.writeObjectToFastJson(requestGroupFieldExtAttributeList));

        return requestGroupFieldExtAttributeList;
    }

    /**
     * 采购方授权业务处理
     * @param groupId
     * @param userId
     * @param userRole
     * @param rebuildSearchGroupList
     * @param searchGroupList
     * @return
     */
    private RequestField outerAuthDeal(Long groupId, Long userId, UserRole userRole,
                                       List<List<RequestField>> rebuildSearchGroupList,
                                       List<List<RequestField>> searchGroupList) {

        List<String> groupIdList = null;
        // The configured value is a comma-separated list of group ids that are compared as strings
        // with the current groupId. For example, "101,205" matches 205 but an entry written as "
        // 205" does not.
        String authorizationGroupIds = authProperties.getAuthorizationGroupIds();
        if (StringUtils.isNotBlank(authorizationGroupIds)) {
            groupIdList = Arrays.asList(authorizationGroupIds.split(","));
        }
        logger.info("authorizationGroupIds {}, groupIdList {}, groupId {}, userRole {}",
                    authorizationGroupIds, JsonUtils.writeObjectToFastJson(groupIdList), groupId, userRole.value());

        // 若是需要授权的企业id，则获取其授权的外部企业税号 list，并构建对purchaserTaxNo或sellerTaxNo的条件查询，用checkbox
        RequestField purchaserTaxNoField = null;
        // Only listed groups get the tax number condition. For any other group, the method returns
        // null and changes nothing.
        if (!CollectionUtils.isEmpty(groupIdList) && groupIdList.contains(String.valueOf(groupId))) {
            purchaserTaxNoField = getExternalCompanyTaxNumList(groupId, userId, userRole);
            logger.info("purchaserTaxNoField {}", JsonUtils.writeObjectToFastJson(purchaserTaxNoField));
            if (Objects.nonNull(purchaserTaxNoField)) {
                // Each group receives its own copy of the condition, so a later edit to one group
                // cannot change another.
                if (!CollectionUtils.isEmpty(rebuildSearchGroupList)) {
                    for (List<RequestField> rebuildSearchGroup : rebuildSearchGroupList) {
                        rebuildSearchGroup.add(copyRequestField(purchaserTaxNoField));
                    }
                } else {
                    // 复制searchGroupList中的每一组，并追加授权税号条件后加入rebuildSearchGroupList
                    for (List<RequestField> searchGroupFieldList : searchGroupList) {
                        // The new list copies only the group's list, so the conditions inside it
                        // are the same objects that searchGroupList holds.
                        List<RequestField> rebuildExtAttributeFieldList = Lists.newArrayList(searchGroupFieldList);
                        rebuildExtAttributeFieldList.add(copyRequestField(purchaserTaxNoField));
                        rebuildSearchGroupList.add(rebuildExtAttributeFieldList);
                    }
                }
            }
        }

        // The returned condition lets the caller apply the same restriction when it returns groups
        // other than the rebuilt ones.
        return purchaserTaxNoField;
    }

    /**
     * 用户中心业务扩展属性处理
     * @param localUcenterCacheManager
     * @param groupId
     * @param userId
     * @param salesbillType
     * @param modules
     * @return
     */
    private static List<List<RequestField>> extensionAttribute(LocalUcenterCacheManager localUcenterCacheManager,
                                                               Long groupId, Long userId,
                                                               String salesbillType, String modules){
        // Parses the user's businessExtensionAttribute JSON from the user center and makes one
        // group per attribute. Each group holds an eq condition on the bill type field when
        // objType is non-empty, plus a checkbox condition for every meta field that has a name and
        // enum values. Groups that end up with no conditions are dropped.
        logger.info("groupId {} userId {} billType {}", groupId, userId, salesbillType);
        List<List<RequestField>> requestGroupFieldList = Lists.newArrayList();
        try {
            UserCenterResponse<UserData> userInfoResponse = localUcenterCacheManager.getUserInfoByUserId(userId, groupId, modules);
            // Only response code "1" is read; any other code or a null response yields no groups.
            if (userInfoResponse != null && "1".equals(userInfoResponse.getCode())) {
                String businessExtensionAttribute = userInfoResponse.getResult().getBusinessExtensionAttribute();
                logger.info("businessExtensionAttribute {}", businessExtensionAttribute);
                List<BusinessExtensionAttribute> myBusinessExtensionAttributes = JsonUtils.writeJsonToListObject(businessExtensionAttribute, BusinessExtensionAttribute.class);

                logger.info("myBusinessExtensionAttributes {}", JsonUtils.writeObjectToFastJson(myBusinessExtensionAttributes));

                for(BusinessExtensionAttribute bute : myBusinessExtensionAttributes){
                    List<RequestField> requestFieldList = Lists.newArrayList();
                    if(!StringUtils.isEmpty(bute.getObjType())){
                        RequestField salesbillTypeField = EntityBuildUtil.buildRequestField(salesbillType, Lists.newArrayList(bute.getObjType()), Operator.eq.name());
                        requestFieldList.add(salesbillTypeField);
                    }
                    List<FieldBusinessEntity> metaList = bute.getMetaList();
                    for(FieldBusinessEntity entity : metaList){
                        String fieldName = entity.getFieldName();
                        List<FieldEnumEntity> fieldEnumValueList = entity.getFieldEnumValue();
                        if(!CollectionUtils.isEmpty(fieldEnumValueList) && !StringUtils.isEmpty(fieldName)){
                            List<String> valueList = fieldEnumValueList.stream().map(r -> {
                                // An enum entry with exactly this text and the value "null" is
                                // searched as empty string.
                                if("空值（特指值为空的数据）".equals(r.getText()) && "null".equals(r.getValue())){
                                    return "";
                                }else {
                                    return r.getValue();
                                }
                            }).collect(Collectors.toList());
                            if(!CollectionUtils.isEmpty(valueList)){
                                RequestField requestField = EntityBuildUtil.buildRequestField(fieldName, valueList, Operator.checkbox.name());
                                requestFieldList.add(requestField);
                            }
                        }
                    }
                    if(!CollectionUtils.isEmpty(requestFieldList)){
                        requestGroupFieldList.add(requestFieldList);
                    }
                }
            }
        }catch (Exception e){
            // Any failure, such as unparsable JSON, is logged, and the groups built before it are
            // still returned, so the search continues without the remaining attributes.
            e.printStackTrace();
            logger.error("获取用户中心业务扩展属性处理失败", e);
        }
        return requestGroupFieldList;
    }


    /**
     * 外部公司集合查询
      */
     private RequestField getExternalCompanyTaxNumList(Long groupId, Long userId, UserRole userRole) {
         // For a purchaser the condition is on sellerTaxNo, and for any other role it is on
         // purchaserTaxNo, with the external tax numbers as checkbox values. An empty or null list
         // gives null, and outerAuthDeal then adds no condition.
         RequestField purchaserTaxNoField = null;
         try {
            List<String> externalTaxNumList = localUcenterCacheManager.getExternalCompanyTaxNumList(groupId, userId);
             if (!CollectionUtils.isEmpty(externalTaxNumList)) {
                 String otherTaxNo = UserRole.PURCHASER.value().equals(userRole.value())
                                   ? "sellerTaxNo" : "purchaserTaxNo";
                 logger.info("getExternalCompanyTaxNumList otherTaxNo {}", otherTaxNo);

                 purchaserTaxNoField =
                         EntityBuildUtil.buildRequestField(otherTaxNo, externalTaxNumList, Operator.checkbox.name());
             }
         } catch (Exception e) {
            // Failures are logged and rethrown, so the search never runs without the
            // external-company restriction.
            e.printStackTrace();
            logger.error("获取外部公司GroupId集合失败.", e);
            throw new InvokerThirdPartySystemException("获取外部公司GroupId集合失败.");
         }
         return purchaserTaxNoField;
     }

    /**
     * 拷贝RequestField
     * @param requestField
     * @return
     */
    public static RequestField copyRequestField(RequestField requestField) {
        // Creates a new RequestField and copies the properties onto it with
        // BeanUtils.copyProperties, so adding it to several groups never puts one object into two
        // lists.
        RequestField targetField = new RequestField();
        BeanUtils.copyProperties(requestField, targetField);
        return targetField;
    }

    /**
     * 检查销售单号批量查询的批量数量
     * @param bizOrderNos
     * @return
     */
    public Optional<String> checkSalesbillNoBatchSize(List<String> bizOrderNos) {
        // Returns an error message, or empty when the size is acceptable. An empty or null list
        // gives the SYSTEM0001 text, and more than batchSearchLimit entries gives the SALEIV1008
        // text formatted with the limit. This check has no positive-limit guard, so a limit of 0
        // rejects every non-empty list.
        if (CollectionUtils.isEmpty(bizOrderNos))
            return Optional.of(ErrorCodeEnum.SYSTEM0001.getDescription());

        if (bizOrderNos.size() > batchSearchLimit) {
            return Optional.of(AssertUtil.formatMsg(ErrorCodeEnum.SALEIV1008.getDescription(), batchSearchLimit));
        }

        return Optional.empty();
    }

    /**
     * 处理发票查询条件
     * @param searchGroups
     */
    public void dealWithInvoiceQueryCondition(List<List<SearchFilter>> searchGroups) {
        // Rewrites each SearchFilter in place through one else-if chain on the field name. Any
        // name containing ext is therefore handled by the ext branch and never reaches the later
        // branches. As in conditionPreDeal, the extra red notification filter is added after a
        // group's loop, and only the last one per group is kept.
        logger.info("dealWithInvoiceQueryCondition:{}", JsonUtils.writeObjectToJson(searchGroups));
        if (CollectionUtils.isEmpty(searchGroups)) {
            return;
        }
        for (List<SearchFilter> filterList : searchGroups) {
            SearchFilter searchFilter = null;
            for (SearchFilter filter : filterList) {
                if (dateTimeField.contains(filter.getFieldName())) {
                    // Values may arrive as numbers or strings; both pass through String.valueOf
                    // before Long.parseLong, and a non-numeric value throws NumberFormatException.
                    List<Long> collect = filter.getValue().stream()
                            .map(date -> Long.parseLong(String.valueOf(date)))
                            .collect(Collectors.toList());

                    SearchFilter dateRangeFilter = SearchDateUtils.initDateRange(collect);
                    filter.setValue(dateRangeFilter.getValue());
                } else if (filter.getFieldName().contains("ext")) {
                    // 扩展字段查询，字段名中"#"之后为原始字段名；时间类型按对应格式转换，单选/多选将字符串null转为空字符串
                    if (filter.getFieldName().contains("#")) {
                        // The field name becomes the part after the first #, so ext#remark becomes
                        // remark, and anything after a second # is dropped.
                        String[] fields = filter.getFieldName().split("#");
                        String field = fields[1];
                        filter.setFieldName(field);
                        // Time types expect exactly two values, start and end, which are read as
                        // numbers and formatted with the type's pattern.
                        if (Objects.nonNull(filter.getFieldType()) && Arrays.asList(TIME_FIELD_TYPE).contains(filter.getFieldType())) {
                            String format = DateFormatType.getFormat(filter.getFieldType());
                            if (format != null){
                                SimpleDateFormat sdf = new SimpleDateFormat(format);
                                String start = String.valueOf(filter.getValue().get(0));
                                String end = String.valueOf(filter.getValue().get(1));
                                // 这里设置一个try catch 防止传入的不是时间戳
                                try {
                                    String date1 = sdf.format(Long.valueOf(start));
                                    String date2 = sdf.format(Long.valueOf(end));
                                    filter.setValue(Lists.newArrayList(date1, date2));
                                }catch (Exception e){
                                    // If either value is not a number, the values are kept as they
                                    // were, so the search still runs with the raw input.
                                    logger.warn("转换字段出现 特殊情况,filedName:{},value:{}", field,filter.getValue());
                                }
                            }
                        } else if (Operator.radio.equals(filter.getFieldQueryType()) || Operator.checkbox.equals(filter.getFieldQueryType())) {
                            // Other ext fields with radio or checkbox operators have the string
                            // null replaced by empty string. All remaining types are passed on
                            // unchanged.
                            filter.setValue(filter.getValue().stream().map(r -> {
                                // 将字符串null的转化为空字符串
                                if ("null".equals(String.valueOf(r))) {
                                    return "";
                                } else {
                                    return r;
                                }
                            }).collect(Collectors.toList()));
                        }
                    }

                } else if ("deviceNo".equals(filter.getFieldName())) {
                    // 设备编号转设备un
                    filter.setFieldName("deviceUn");
                    // Only the first value is looked up. A blank value renames the field but keeps
                    // the original values and operator.
                    String value = String.valueOf(filter.getValue().get(0));
                    if (StringUtils.isNotBlank(value)) {
                        List<String> deviceUnList = getDeviceUnList(value);
                        if(CollectionUtils.isEmpty(deviceUnList)){
                            // When no device matches, the list gets the single value -1 instead of
                            // staying empty.
                            deviceUnList.add("-1");
                        }
                        filter.setValue(deviceUnList);
                        filter.setFieldQueryType(Operator.checkbox);
                    }
                } else if ("terminalNo".equals(filter.getFieldName())) {
                    // 终端编号转终端un
                    filter.setFieldName("terminalUn");
                    String value = String.valueOf(filter.getValue().get(0));
                    if (StringUtils.isNotBlank(value)) {
                        List<String> terminalUnList = getTerminalUnList(value);
                        if(CollectionUtils.isEmpty(terminalUnList)){
                            // Same handling as devices: when no terminal matches, the single value
                            // -1 is used.
                            terminalUnList.add("-1");
                        }
                        filter.setValue(terminalUnList);
                        filter.setFieldQueryType(Operator.checkbox);
                    }
                } else if ("virtualFlag".equals(filter.getFieldName())){
                    // An empty value list is replaced by a single empty string.
                    if(CollectionUtils.isEmpty(filter.getValue())){
                        filter.setValue(Collections.singletonList(""));
                    }
                }
                // 锁定标识：包含未锁定值时按等于未锁定查询，否则按不等于未锁定查询
                else if("lockFlag".equals(filter.getFieldName())){
                    // Whichever operator is chosen, the value list is replaced by NONE's value
                    // alone, so the choice of eq or not_in carries the meaning.
                    if(filter.getValue().contains(String.valueOf(PreInvoiceLockFlag.NONE.value()))){
                        filter.setFieldQueryType(Operator.eq);
                    }else{
                        filter.setFieldQueryType(Operator.not_in);
                    }
                    filter.setValue(Lists.newArrayList(PreInvoiceLockFlag.NONE.value()));
                }
                else if ("salesbillNoBatch".equals(filter.getFieldName())) {
                    // Only this spelling is recognised here. Values are converted to strings
                    // before being split, capped and extended with target numbers.
                    if(CollectionUtils.isNotEmpty(filter.getValue())){
                        filter.setFieldName("salesbillNo");
                        filter.setFieldQueryType(Operator.checkbox);
                        filter.setVirtual("0");
                        filter.setValue(buildBizOrderNoBatchFieldValues(filter.getValue().stream().map(String::valueOf).collect(Collectors.toList())));
                    }
                }
                else if ("invoiceNoBatch".equals(filter.getFieldName())) {
                    fillInvoiceNoFilter(filter);
                }else if ("redLetterNoFlag".equals(filter.getFieldName())) {
                    searchFilter = fillRedNotificationNo(filter);
                }
            }
            if(null != searchFilter){
                filterList.add(searchFilter);
            }
        }
    }

    /**
     * 获取设备un
     * @param deviceNo
     * @return
     */
    @Cacheable(cacheNames = GET_DEVICEUN_KEY)
    public List<String> getDeviceUnList(String deviceNo) {
        // Queries devices by deviceNo and collects each device's deviceUn. A null response, a null
        // result or an empty device list gives an empty list.
        List<String> results = Lists.newArrayList();
        RestQueryDeviceRequest deviceRequest = new RestQueryDeviceRequest();
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        deviceQueryInfo.setDeviceNo(deviceNo);
        deviceRequest.setQueryInfo(deviceQueryInfo);
        RestQueryDeviceResponse restQueryDeviceResponse = redNotificationApiProxy.deviceQueryPost(deviceRequest);
        if (restQueryDeviceResponse != null && restQueryDeviceResponse.getResult() != null
                && !CommonTools.isEmpty(restQueryDeviceResponse.getResult().getDevices())) {
            for (RestDeviceInfo deviceInfo : restQueryDeviceResponse.getResult().getDevices()) {
                results.add(deviceInfo.getDeviceUn());
            }
        }
        return results;
    }

    /**
     * 获取终端un
     * @param terminalNo
     * @return
     */
    @Cacheable(cacheNames = GET_TERMINAL_KEY)
    public List<String> getTerminalUnList(String terminalNo){
        // Asks the config metadata cache for terminals matching terminalNo, with user, online and
        // inventory filtering switched off, and maps each terminal to its terminalUn. No match
        // returns a new empty list.
        MsQueryTerminalRequest request = new MsQueryTerminalRequest();
        request.setTerminalNo(terminalNo);
        request.setLimitByUser(false);
        request.setQueryOnline(false);
        request.setQueryInventory(false);
        List<MsTerminalQueryResponseInfo> terminalInfoList = localConfigMetadataCacheManager.getTerminalInfoList(request);

        if(CollectionUtils.isEmpty(terminalInfoList)){
            return Lists.newArrayList();
        }

        return terminalInfoList.stream().map(MsTerminalQueryResponseInfo::getTerminalUn).collect(Collectors.toList());
    }
    /**
     * 构建搜索条件组别(商户端查询专用)
     * @return
     */
    public List<List<RequestField>> buildSearchModelConditionGroupForMerchant(List<List<RequestField>> searchGroupList,
                                                                   UserInfo userInfo,  String salesbillType,UserRole userRole){
        // Same steps as buildSearchModelConditionGroup without the external tax number step.
        // Instead, every permission group, including the bill type group, gets a channel eq
        // condition on the user's group id. userInfo must be non-null, because its group id is
        // read for that condition.
        Long groupId = null;
        Long userId = null;
        String modules = null;
        if (userInfo != null) {
            groupId = userInfo.getGroupId();
            userId = userInfo.getUserId();
            modules = userInfo.getModules();
        }

        List<List<RequestField>> rebuildSearchGroupList = Lists.newArrayList();

        // 条件预处理
        conditionPreDeal(searchGroupList);

        // 按单据类型权限构建条件
        List<List<RequestField>> requestGroupFieldExtAttributeList =
                billTypeAuthDeal(userInfo, groupId, userId, modules, salesbillType,userRole);

        requestGroupFieldExtAttributeList.forEach(r->{
            r.add(EntityBuildUtil.buildRequestField("channel", Lists.newArrayList(String.valueOf(userInfo.getGroupId())), Operator.eq.name()));
        });

        // 组合扩展属性条件与搜索条件
        CustomSearchFilterProcessorKt.STATIC.assembleExtCriteriaAndSearchGroup(requestGroupFieldExtAttributeList,
                searchGroupList, rebuildSearchGroupList);

        // With no search groups, the permission groups are returned by themselves, each carrying
        // its channel condition.
        if (CollectionUtils.isEmpty(searchGroupList)) {

            // 因为rebuildSearchGroupList是由searchGroupList构造出来的，若为空，则为前者为空
            searchGroupList = Lists.newArrayList();
            if (!CollectionUtils.isEmpty(requestGroupFieldExtAttributeList)) {
                searchGroupList.addAll(requestGroupFieldExtAttributeList);
            }
            return searchGroupList;
        }

        return rebuildSearchGroupList;
    }
}
