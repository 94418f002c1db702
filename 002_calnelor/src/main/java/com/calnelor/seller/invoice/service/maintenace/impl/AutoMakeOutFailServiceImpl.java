/*
 * Pages through pre-invoices picked by a filtered count and list query pair, and attaches to each
 * one its newest make-out request that has process status 0 or 2. It also resubmits chosen
 * make-out requests, grouped by the terminal that should handle them. The query turns the caller's
 * filter groups, an optional day range and paging into one parameter map for the ext DAO. Then it
 * loads the make-out requests for that page and merges each pre-invoice with its newest request
 * into a MakeOutFailInfo. Resubmission hands each terminal group's pre-invoice ids to
 * AutoInvoiceService, and each group gets its own id from IDGenerator.
 */
package com.calnelor.seller.invoice.service.maintenace.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.maintenance.model.RequestField;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.MakeOutFailInfo;
import com.calnelor.seller.invoice.client.model.QueryMakeOutFailResponse;
import com.calnelor.seller.invoice.client.model.ResendTerminalInfo;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreBillDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.daoext.InvAutoMakeOutExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.service.maintenace.AutoMakeOutFailService;
import com.calnelor.seller.invoice.service.split.AutoInvoiceService;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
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

    private static final Logger logger = LoggerFactory.getLogger(AutoMakeOutFailServiceImpl.class);

    @Autowired
    private InvSellerPreInvoiceDao preInvoiceDao;

    @Autowired
    private InvAutoMakeOutExtDao makeOutExtDao;

    @Autowired
    private InvSellerPreBillDetailDao preBillDetailDao;


    @Autowired
    private InvSellerMakeOutRequestDao makeOutRequestDao;

    @Autowired
    private AutoInvoiceService autoInvoiceService;

    /**
     * Supplies one new id for each terminal group passed to AutoInvoiceService in
     * resendMakeOutRequest.
     */
    @Autowired
    private IDGenerator idGenerator;

    @Override
    public Response resendMakeOutRequest(List<Long> requestIdList) {
        logger.info("重新开具参数:{}", requestIdList);
        // A null or empty list is rejected here, so no IN query is built from an empty id list.
        if (CollectionUtils.isEmpty(requestIdList)) {
            return Response.failed("请选择需要重新开具的预制发票");
        }
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        example.createCriteria().andIdIn(requestIdList);
        // Ids with no matching row are dropped without notice; the call fails only when none of
        // the ids match.
        List<InvSellerMakeOutRequestEntity> entityList = makeOutRequestDao.selectByExample(example);
        if (CollectionUtils.isEmpty(entityList)) {
            return Response.failed("未查询到数据");
        }
        List<InvSellerMakeOutRequestEntity> manualMakeOutRequestList = new ArrayList<>();
        List<InvSellerMakeOutRequestEntity> autoMakeOutRequestList = new ArrayList<>();
        entityList.stream().forEach(entity -> {
            // A non-blank terminalUn wins even when terminalCode is also set. A request with both
            // fields blank lands in neither list and is never resent.
            if (StringUtils.isNotBlank(entity.getTerminalUn())) {
                //人工开具的数据
                manualMakeOutRequestList.add(entity);
            } else if (StringUtils.isNotBlank(entity.getTerminalCode())) {
                autoMakeOutRequestList.add(entity);
            }
        });

        // Each key is a new ResendTerminalInfo with only one of the two terminal fields set. A
        // manual group and an auto group therefore get separate keys even when their values read
        // the same.
        Map<ResendTerminalInfo, List<InvSellerMakeOutRequestEntity>> map = new HashMap<>();
        if (manualMakeOutRequestList.size() > 0) {
            // With requests whose terminalUn values are A, A and B, this gives two groups: A with
            // two requests and B with one.
            Map<String, List<InvSellerMakeOutRequestEntity>> manualMap = manualMakeOutRequestList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getTerminalUn));
            manualMap.keySet().stream().forEach(ket -> {
                ResendTerminalInfo terminalInfo = new ResendTerminalInfo();
                terminalInfo.setTerminalUn(ket);
                map.put(terminalInfo, manualMap.get(ket));
            });
        }

        if (autoMakeOutRequestList.size() > 0) {
            Map<String, List<InvSellerMakeOutRequestEntity>> autoMap = autoMakeOutRequestList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getTerminalCode));
            autoMap.keySet().stream().forEach(ket -> {
                ResendTerminalInfo terminalInfo = new ResendTerminalInfo();
                terminalInfo.setTerminalCode(ket);
                map.put(terminalInfo, autoMap.get(ket));
            });
        }
        // There is one downstream call per terminal group. The order of the calls follows HashMap
        // iteration, so it is not defined.
        map.forEach((terminalInfo, requestList) -> {
            List<Long> preInvoiceIdList = requestList.stream()
                    .map(InvSellerMakeOutRequestEntity::getPreInvoiceId).collect(Collectors.toList());
            autoInvoiceService.resendMakeOutRequest(terminalInfo, preInvoiceIdList, idGenerator.nextId());
        });
        // Success is reported once every group has been handed over; an exception from any call
        // leaves this method without a response.
        return Response.ok("重新发起成功");
    }

    @Override
    public QueryMakeOutFailResponse queryFailList(GroupFiltersConditionRequest request) {
        logger.info("查询请求:{}", JsonUtils.writeObjectToJson(request));
        QueryMakeOutFailResponse response = new QueryMakeOutFailResponse();
        // Rejects a null request, or one with no filter groups, before any query runs.
        if (request == null || CollectionUtils.isEmpty(request.getFilters())) {
            return response.fail("请输入查询条件");
        }
        Map<String, Object> map = new HashMap<>(); //分页查询 参数
        List<Map> paramsMapList = new ArrayList<>();
        // Each inner list is one filter group and becomes one parameter map, so the query receives
        // a list of alternative condition sets.
        for (List<RequestField> filters : request.getFilters()) {
            Map paramsMap = new HashMap(); //一个参数
            boolean hasGroup = false;
            for (RequestField filter : filters) {
                // A filter without any value is ignored.
                if (CollectionUtils.isEmpty(filter.getValue())) {
                    continue;
                }
                // A group is kept only when it holds a non-empty sellerGroupId filter; a group
                // without one is dropped whole.
                if ("sellerGroupId".equals(filter.getFieldName())) {
                    hasGroup = true;
                }
                // Only the first value of each field is kept.
                paramsMap.put(filter.getFieldName(), filter.getValue().get(0));
            }
            if (hasGroup) {
                paramsMapList.add(paramsMap);
            }
        }
        List<Long> createTime = request.getCreateTime();
        //时间截断到当天零点，结束时间取次日零点
        if (createTime != null && createTime.size() == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(new Date(Long.valueOf(createTime.get(0))));
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(new Date(Long.valueOf(createTime.get(1))));
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);
            endTime.set(Calendar.MILLISECOND, 0);
            map.put("startTime", startTime.getTime());
            map.put("endTime", addDays(endTime.getTime(), 1));
        }
        // If no group carried sellerGroupId, nothing can be queried, so the call fails here.
        if (paramsMapList.size() > 0) {
            map.put("list", paramsMapList);
        } else {
            return response.fail("获取查询条件失败");
        }
        logger.debug("查询参数:{}", JsonUtils.writeObjectToJson(map));
        // Paging defaults to page 1 with 20 rows; page 3 with size 20 gives a start offset of (3 -
        // 1) * 20 = 40.
        int pageNo = request.getPageNo() == null ? 1 : request.getPageNo();
        int pageSize = request.getPageSize() == null ? 20 : request.getPageSize();
        //总数
        int total = makeOutExtDao.queryMakeOutFailPreInvoiceCount(map);
        map.put("start", (pageNo - 1) * pageSize);
        map.put("pageSize", pageSize);
        // No matching pre-invoices means an empty page, total 0, and no further queries.
        if (total == 0) {
            return response.ok(Lists.newArrayList(), total, "未查询到数据");
        }
        logger.debug("总查询条数: {}", total);
        List<InvSellerPreInvoiceEntity> entityList = makeOutExtDao.queryMakeOutFailPreInvoiceList(map);
        List<Long> preInvoiceIds = entityList.stream().map(entity -> {
            return entity.getId();
        }).collect(Collectors.toList());
        // A page past the end gives an empty list, but the real total is still returned.
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return response.ok(Lists.newArrayList(), total, "");
        }
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        InvSellerMakeOutRequestExample.Criteria criteria = example.createCriteria();
        criteria.andPreInvoiceIdIn(preInvoiceIds);
        // Only requests with process status 0 or 2 are loaded. A pre-invoice on this page without
        // such a request is left out, so the list may be shorter than pageSize while total stays
        // unchanged.
        criteria.andProcessStatusIn(Arrays.asList(0, 2));
        List<InvSellerMakeOutRequestEntity> makeOutRequestEntities = makeOutRequestDao.selectByExample(example);
        List<MakeOutFailInfo> list = Lists.newArrayList();
        if (makeOutRequestEntities != null && makeOutRequestEntities.size() > 0) {
            // Groups the requests by pre-invoice id so each page entry can find its own requests.
            Map<Long, List<InvSellerMakeOutRequestEntity>> makeOutListMap = makeOutRequestEntities.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getPreInvoiceId));
            //使用原始查询的发票顺序
            entityList.stream().forEach(entity -> {
                List<InvSellerMakeOutRequestEntity> makeOutList = makeOutListMap.get(entity.getId());
                if (makeOutList != null && makeOutList.size() > 0) {
                    // The comparator sorts by id in descending order, so get(0) is the highest id;
                    // for ids 5, 9 and 7 the request with id 9 is chosen.
                    InvSellerMakeOutRequestEntity lastRequest = makeOutList.stream().sorted(new Comparator<InvSellerMakeOutRequestEntity>() {
                        @Override
                        public int compare(InvSellerMakeOutRequestEntity o1, InvSellerMakeOutRequestEntity o2) {
                            if (o1.getId() > o2.getId()) {
                                return -1;
                            } else if (o1.getId() < o2.getId()) {
                                return 1;
                            }
                            return 0;
                        }
                    }).collect(Collectors.toList()).get(0);
                    MakeOutFailInfo makeOutFailInfo = new MakeOutFailInfo();
                    BeanUtils.copyProperties(lastRequest, makeOutFailInfo);
                    BeanUtils.copyProperties(entity, makeOutFailInfo);
                    //替换id
                    makeOutFailInfo.setId(lastRequest.getId());
                    makeOutFailInfo.setPreInvoiceId(lastRequest.getPreInvoiceId());
                    // updateTime is sent as formatted text rather than as a Date.
                    makeOutFailInfo.setUpdateTime(DateUtil.formatDateToString(lastRequest.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
                    list.add(makeOutFailInfo);
                }
            });
        }
        logger.debug("查询结果: {}", JsonUtils.writeObjectToJson(list));
        return response.ok(list, total, "查询成功");
    }


    /**
     * Maps each pre-invoice id to its distinct sales bill numbers joined with commas; details X, Y
     * and X for pre-invoice 1 give "X,Y". A pre-invoice with no detail rows gets no entry at all.
     */
    private Map<Long, String> querySalesBillNoByPreInvoiceId(List<Long> preInvoiceIdList) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        example.createCriteria().andPreInvoiceIdIn(preInvoiceIdList);
        List<InvSellerPreBillDetailEntity> entityList = preBillDetailDao.selectByExample(example);
        if (CollectionUtils.isEmpty(entityList)) {
            return Maps.newHashMap();
        }
        //根据 预制发票分组
        Map<Long, List<InvSellerPreBillDetailEntity>> tmpMap = entityList.stream().collect(Collectors.groupingBy(InvSellerPreBillDetailEntity::getPreInvoiceId));
        Map<Long, String> resultMap = Maps.newHashMap();
        tmpMap.forEach((preInvoiceId, list) -> {
            List<String> salesBillNoList = list.stream().map(InvSellerPreBillDetailEntity::getSalesbillNo).distinct().collect(Collectors.toList());
            resultMap.put(preInvoiceId, String.join(",", salesBillNoList));
        });
        return resultMap;
    }

    private List<InvSellerPreInvoiceEntity> queryPreInvoiceByIdList(List<Long> preInvoiceIdList) {
        // An empty or null id list returns an empty list without querying.
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return Lists.newArrayList();
        }
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        example.createCriteria().andIdIn(preInvoiceIdList);
        return preInvoiceDao.selectByExample(example);
    }

    private List<Long> queryPreInvoiceIdBySalesBillNo(String salesBillNo) {
        // A blank bill number returns an empty list without querying.
        if (StringUtils.isBlank(salesBillNo)) {
            return Lists.newArrayList();
        }
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        example.createCriteria().andSalesbillNoEqualTo(salesBillNo);
        List<InvSellerPreBillDetailEntity> entityList = preBillDetailDao.selectByExample(example);
        if (CollectionUtils.isEmpty(entityList)) {
            return Lists.newArrayList();
        }
        // The result can hold the same pre-invoice id more than once when several detail rows
        // share it.
        return entityList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).collect(Collectors.toList());
    }

    /**
     * 在指定日期上加上天数。
     * 加减过程不会影响原来的日期。
     *
     * @param date 基准日期
     * @param days 天数，可以为负数
     * @return 修改后的日期
     */
    public Date addDays(Date date, int days) {
        // A null date gives null. In queryFailList the end date comes from a Calendar, so it is
        // never null there.
        if (date == null) {
            if (logger.isInfoEnabled()) {
                logger.info("传入的date对象为空,返回null");
            }
            return null;
        }
        // 获取日历实例
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // 在date日期上加上days天
        calendar.add(GregorianCalendar.DATE, days);

        return calendar.getTime();
    }
}
