/*
 * Backs the views for pre-invoices whose make-out failed: it lists them and lets a caller resend
 * them. queryFailList narrows caller-supplied filter groups with fixed status conditions and
 * searches pre-invoice documents. It then joins each hit with its newest make-out request row from
 * the database. resendMakeOutRequest loads request rows by id, buckets them by terminal, and hands
 * each bucket's pre-invoice ids to AutoInvoiceService together with a freshly generated id. Both
 * flows read through the injected DAO, and no state is kept between calls.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.google.common.collect.Lists;
import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.maintenance.model.RequestField;
import com.calnelor.phoenix.esutils.bean.ResPageList;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.MakeOutFailInfo;
import com.calnelor.seller.invoice.client.model.QueryMakeOutFailResponse;
import com.calnelor.seller.invoice.client.model.ResendTerminalInfo;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.service.common.impl.PreInvoiceDevOpsQueryESServiceImpl;
import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.seller.invoice.service.split.AutoMakeOutFailService;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AutoMakeOutFailServiceImpl implements AutoMakeOutFailService {

    private static final Logger log = LoggerFactory.getLogger(AutoMakeOutFailServiceImpl.class);
    /**
     * Read by both flows: by request id when resending, and by pre-invoice id plus process status
     * when listing.
     */
    @Autowired
    private InvSellerMakeOutRequestDao makeOutRequestDao;

    @Autowired
    private AutoInvoiceService autoInvoiceService;

    /**
     * Supplies one new id per terminal bucket in resendMakeOutRequest.
     */
    @Autowired
    private IDGenerator idGenerator;

    /**
     * Search query for pre-invoice documents, used only by queryFailListNew.
     */
    @Autowired
    private PreInvoiceDevOpsQueryESServiceImpl preInvoiceDevOpsQueryESServiceImpl;

    @Override
    public Response resendMakeOutRequest(List<Long> requestIdList) {
        log.info("重新开具参数:{}",requestIdList);

        if (CollectionUtils.isEmpty(requestIdList)){
            return Response.failed("请选择需要重新开具的预制发票");
        }

        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        example.createCriteria().andIdIn(requestIdList);
        List<InvSellerMakeOutRequestEntity> entityList = makeOutRequestDao.selectByExample(example);
        if(CollectionUtils.isEmpty(entityList)){
            return Response.failed("未查询到数据");
        }

        // 区分手动发起人工接单和自动开具接口
        List<InvSellerMakeOutRequestEntity> manualMakeOutRequestList = new ArrayList<>();
        List<InvSellerMakeOutRequestEntity> autoMakeOutRequestList = new ArrayList<>();
        // A non-blank terminalUn wins over terminalCode, so a row with both goes to the manual
        // list, and a row with neither is not resent at all.
        entityList.stream().forEach(entity -> {
            if(StringUtils.isNotBlank(entity.getTerminalUn())){
                manualMakeOutRequestList.add(entity);
            }else if(StringUtils.isNotBlank(entity.getTerminalCode())){
                autoMakeOutRequestList.add(entity);
            }
        });

        // Each key carries either terminalUn or terminalCode, never both, so manual and automatic
        // buckets are built separately.
        Map<ResendTerminalInfo,List<InvSellerMakeOutRequestEntity>> map = new HashMap<>();
        if(manualMakeOutRequestList.size()>0) {
            // groupingBy yields one list per distinct terminalUn; for example, rows A(un=U1),
            // B(un=U1) and C(un=U2) give the buckets U1:[A,B] and U2:[C].
            Map<String, List<InvSellerMakeOutRequestEntity>> manualMap = manualMakeOutRequestList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getTerminalUn));
            manualMap.keySet().stream().forEach(ket -> {
                ResendTerminalInfo terminalInfo = new ResendTerminalInfo();
                terminalInfo.setTerminalUn(ket);

                map.put(terminalInfo,manualMap.get(ket));
            });
        }

        if(autoMakeOutRequestList.size()>0) {
            Map<String, List<InvSellerMakeOutRequestEntity>> autoMap = autoMakeOutRequestList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getTerminalCode));
            autoMap.keySet().stream().forEach(ket -> {
                ResendTerminalInfo terminalInfo = new ResendTerminalInfo();
                terminalInfo.setTerminalCode(ket);

                map.put(terminalInfo,autoMap.get(ket));
            });
        }

        // Makes one call per bucket, each with its own generated id; pre-invoice ids are passed in
        // row order and duplicates are not removed.
        map.forEach((terminalInfo, requestList) -> {
            List<Long> preInvoiceIdList = requestList.stream().map(InvSellerMakeOutRequestEntity::getPreInvoiceId).collect(Collectors.toList());
            autoInvoiceService.resendMakeOutRequest(terminalInfo, preInvoiceIdList, idGenerator.nextId());
        });

        return Response.ok("重新发起成功");
    }

    @Override
    public QueryMakeOutFailResponse queryFailList(GroupFiltersConditionRequest request) {

        return queryFailListNew(request);
    }

    /**
     * Validates the input, builds the search request, fetches one page of documents, then
     * decorates each document with data from its latest make-out request.
     */
    private QueryMakeOutFailResponse queryFailListNew(GroupFiltersConditionRequest request){
        QueryMakeOutFailResponse response = new QueryMakeOutFailResponse();
        if (request == null || CollectionUtils.isEmpty(request.getFilters())) {
            return response.fail("请输入查询条件");
        }
        // Groups lacking a sellerGroupId field are dropped rather than rejected, and the call
        // fails only when no group has one; for example, groups [[sellerGroupId], [status]] keep
        // only the first.
        List<List<RequestField>> groupFilteredList = request.getFilters().stream().filter(this::hasSellerGroupIdCondition).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(groupFilteredList)) {
            return response.fail("每个分组销方Id为必传条件.");
        }
        SellerPreInvoiceQueryByConditionRequest esRequest = new SellerPreInvoiceQueryByConditionRequest();
        // Groups are converted into new lists of the client RequestField type, so the fixed
        // conditions below are appended without altering the caller's lists.
        esRequest.setGroups(copy(groupFilteredList));
        // Every remaining group gets the same four extra conditions: status 5 or 6, lockFlag 0 or
        // 2, and the given processFlag and invoiceNo checks.
        for (List<com.calnelor.seller.invoice.client.model.RequestField> groupFilter : esRequest.getGroups()) {
            groupFilter.add(buildRequestFiled("status",
                    "n",
                    Operator.checkbox.name(),
                            Lists.newArrayList("5","6")));
            groupFilter.add(buildRequestFiled("lockFlag",
                    "n",
                    Operator.checkbox.name(),
                    Lists.newArrayList("0","2")));
            groupFilter.add(buildRequestFiled("processFlag",
                    "s",
                    Operator.not_in.name(),
                    Lists.newArrayList("")));
            groupFilter.add(buildRequestFiled("invoiceNo",
                    "s",
                    Operator.eq.name(),
                    Lists.newArrayList("")));
        }
        // Missing paging values fall back to page 1 with 20 rows.
        int pageNo = request.getPageNo() == null ? 1 : request.getPageNo();
        int pageSize = request.getPageSize() == null ? 20 : request.getPageSize();
        esRequest.setPageNo(pageNo);
        esRequest.setPageSize(pageSize);
        esRequest.setCreateTime(request.getCreateTime());
        ResPageList<PreInvoiceDocument> rs = preInvoiceDevOpsQueryESServiceImpl.queryPreInvoiceFromEs(esRequest);
        // A zero total returns an empty ok result rather than a failure.
        if(rs.getTotal()==0){
            return response.ok(Lists.newArrayList(),(int) rs.getTotal(),"未查询到数据");
        }
        List<PreInvoiceDocument> documentList = rs.getList();
        List<Long> preInvoiceIds = documentList.stream().map(PreInvoiceDocument::getId).collect(Collectors.toList());
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        criteria.andPreInvoiceIdIn(preInvoiceIds);
        // Only make-out requests with process status 0 or 2 are joined.
        criteria.andProcessStatusIn(Arrays.asList(0,2));
        List<InvSellerMakeOutRequestEntity> makeOutRequestEntities = makeOutRequestDao.selectByExample(example);
        List<MakeOutFailInfo> list = Lists.newArrayList();

        // If no request row matches, the list stays empty while the total still reports the search
        // hit count.
        if(makeOutRequestEntities!=null && makeOutRequestEntities.size()>0){
            Map<Long, List<InvSellerMakeOutRequestEntity>> makeOutListMap = makeOutRequestEntities.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getPreInvoiceId));
            // Documents keep their search order, and those without a matching request row are
            // skipped, so a page can hold fewer rows than pageSize.
            documentList.forEach(entity->{
                List<InvSellerMakeOutRequestEntity> makeOutList = makeOutListMap.get(entity.getId());
                if(makeOutList!=null && makeOutList.size()>0){
                    // Sorting by id in descending order and taking the first element picks the
                    // newest request; for example, ids 7, 12 and 9 yield 12.
                    InvSellerMakeOutRequestEntity lastRequest = makeOutList.stream().sorted((o1, o2) -> o2.getId().compareTo(o1.getId())).collect(Collectors.toList()).get(0);
                    MakeOutFailInfo makeOutFailInfo = new MakeOutFailInfo();
                    // Properties copied from the document are then overwritten with the request's
                    // values, so id ends up as the request id, not the pre-invoice id.
                    BeanUtils.copyProperties(entity,makeOutFailInfo);
                    makeOutFailInfo.setMakeOutType(lastRequest.getMakeOutType());
                    makeOutFailInfo.setTerminalCode(lastRequest.getTerminalCode());
                    makeOutFailInfo.setTerminalType(lastRequest.getTerminalType());
                    makeOutFailInfo.setRetryTimes(lastRequest.getRetryTimes());
                    makeOutFailInfo.setProcessRemark(lastRequest.getProcessRemark());
                    makeOutFailInfo.setProcessStatus(lastRequest.getProcessStatus());
                    makeOutFailInfo.setOperationName(lastRequest.getOperationName());
                    makeOutFailInfo.setId(lastRequest.getId());
                    makeOutFailInfo.setPreInvoiceId(lastRequest.getPreInvoiceId());
                    makeOutFailInfo.setUpdateTime(DateUtil.formatDateToString(lastRequest.getUpdateTime(),"yyyy-MM-dd HH:mm:ss"));
                    list.add(makeOutFailInfo);

                }
            });

        }
        // The total is the search hit count, not the size of the joined list.
        return response.ok(list,(int) rs.getTotal(),"查询成功");
    }

    /**
     * A null or empty group counts as lacking the field; the match is an exact, case-sensitive
     * comparison with "sellerGroupId".
     */
    private boolean hasSellerGroupIdCondition(List<RequestField> filterList) {
        if (CollectionUtils.isEmpty(filterList)) {
            return false;
        }
        return filterList.stream().anyMatch(r -> StringUtils.equals("sellerGroupId", r.getFieldName()));
    }

    /**
     * Builds new outer and inner lists with one converted field per input field, keeping group and
     * field order.
     */
    private List<List<com.calnelor.seller.invoice.client.model.RequestField>> copy(List<List<RequestField>> requestFieldGroupList) {
        List<List<com.calnelor.seller.invoice.client.model.RequestField>> copiedFieldGroupList = Lists.newArrayList();
        requestFieldGroupList.forEach(r -> copiedFieldGroupList.add(convertRequestFieldList(r)));
        return copiedFieldGroupList;
    }

    private List<com.calnelor.seller.invoice.client.model.RequestField> convertRequestFieldList(List<RequestField> requestFieldList) {
        List<com.calnelor.seller.invoice.client.model.RequestField> convertedRequestFieldList = Lists.newArrayList();
        requestFieldList.forEach(r -> convertedRequestFieldList.add(convertRequestField(r)));
        return convertedRequestFieldList;
    }

    /**
     * Copies name, type, query type and value field by field into the client type.
     */
    private com.calnelor.seller.invoice.client.model.RequestField convertRequestField(RequestField requestField) {
        com.calnelor.seller.invoice.client.model.RequestField field = new com.calnelor.seller.invoice.client.model.RequestField();
        field.setFieldName(requestField.getFieldName());
        field.setFiledType(requestField.getFiledType());
        field.setFieldQueryType(requestField.getFieldQueryType());
        field.setValue(requestField.getValue());
        return field;
    }

    /**
     * Builds one appended condition from the given name, type code, operator name and values.
     */
    private com.calnelor.seller.invoice.client.model.RequestField buildRequestFiled(String filedName, String fieldType, String fieldQueryType, List<String> vlaues) {
        com.calnelor.seller.invoice.client.model.RequestField field = new com.calnelor.seller.invoice.client.model.RequestField();
        field.setFieldName(filedName);
        field.setFiledType(fieldType);
        field.setFieldQueryType(fieldQueryType);
        field.setValue(vlaues);
        return field;
    }
}
