/*
 * Reads, counts, pages and updates pre-invoice rows, and also reads and inserts their vehicle-info
 * rows and inserts their items, by handing MyBatis-style Example objects to the generated DAOs and
 * their extension DAOs. Most query and update methods follow the same path: build an Example, let
 * the caller's Consumer fill its Criteria, then add a seller-group filter and run it. The group
 * filter is added only when the sharing switch in SellerInvoiceProperties is on and a group id, or
 * a non-empty group id list, is given. The two-example methods pick a single-example or a combined
 * DAO query, depending on which examples carry criteria. Apart from the injected collaborators,
 * the class holds no state.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoExample;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PreInvoiceDataServiceImpl implements PreInvoiceDataService {

    private final static Logger log = LoggerFactory.getLogger(PreInvoiceDataServiceImpl.class);

    private final InvSellerPreInvoiceDao invSellerPreInvoiceDao;
    private final InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;
    private final InvSellerPreInvoiceVehicleInfoDao invSellerPreInvoiceVehicleInfoDao;
    /**
     * Its sharing switch decides whether the seller-group filter is added to the pre-invoice
     * queries and updates that build their own Example; when it is off, those methods ignore the
     * group arguments completely.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;


    /**
     * All five collaborators arrive through this single constructor, so Spring can inject them
     * without field injection and the fields can stay final.
     */
    public PreInvoiceDataServiceImpl(InvSellerPreInvoiceDao invSellerPreInvoiceDao, InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt,
                                     InvSellerPreInvoiceVehicleInfoDao invSellerPreInvoiceVehicleInfoDao, SellerInvoiceProperties sellerInvoiceProperties,
                                     InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt) {
        this.invSellerPreInvoiceDao = invSellerPreInvoiceDao;
        this.invSellerPreInvoiceDaoExt = invSellerPreInvoiceDaoExt;
        this.invSellerPreInvoiceVehicleInfoDao = invSellerPreInvoiceVehicleInfoDao;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invSellerPreInvoiceItemDaoExt = invSellerPreInvoiceItemDaoExt;
    }

    /**
     * Matches by primary key through queryOneByCondition, so the group filter is applied only
     * under the sharing switch; a row in another group is returned when the switch is off.
     */
    @Override
    public InvSellerPreInvoiceEntity queryPreInvoiceById(Long id,Long sellerGroupId) {
        return queryOneByCondition(criteria -> criteria.andIdEqualTo(id),sellerGroupId);
    }

    /**
     * Goes to the List overload of queryOneByCondition, which filters with an IN on the group ids
     * only when the switch is on and the list is not empty.
     */
    @Override
    public InvSellerPreInvoiceEntity queryPreInvoiceById(Long id,List<Long> sellerGroupIdList) {
        return queryOneByCondition(criteria -> criteria.andIdEqualTo(id),sellerGroupIdList);
    }

    /**
     * Only rows whose lockFlag equals the given value come back, so an id whose flag differs is
     * silently left out of the result rather than reported.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> queryByIdAndLockFlag(List<Long> preInvoiceIdList, Integer lockFlag,Long sellerGroupId) {
        // A null or empty id list returns a fresh mutable list without building any query.
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return Lists.newArrayList();
        }

        return queryByCondition(criteria -> criteria.andIdIn(preInvoiceIdList)
                .andLockFlagEqualTo(lockFlag),sellerGroupId);
    }

    /**
     * Only lockFlag and status are set on the update entity, so the selective update writes just
     * those columns; an empty id list returns 0 through updateByIdList without touching the
     * database.
     */
    @Override
    public int updateLockFlagAndStatusById(List<Long> preInvoiceIdList,Integer status ,Integer lockFlag,Long sellerGroupId) {
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setLockFlag(lockFlag);
        updateEntity.setStatus(status);
        return updateByIdList(updateEntity, preInvoiceIdList,sellerGroupId);
    }

    /**
     * REQUIRES_NEW makes this update run and commit in its own transaction, separate from any
     * caller transaction, when called through the Spring proxy; any Exception rolls it back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public int updateById(InvSellerPreInvoiceEntity entity, Long preInvoiceId,Long sellerGroupId) {
        return updateByCondition(entity,criteria -> criteria.andIdEqualTo(preInvoiceId),sellerGroupId);
    }


    /**
     * The Long overload of updateByCondition turns a null or 0 sellerGroupId into an empty list,
     * so with either value no group filter is added even when the sharing switch is on.
     */
    @Override
    public  int updateByIdList(InvSellerPreInvoiceEntity updateEntity, List<Long> preInvoiceIds,Long sellerGroupId) {
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return  0;
        }
        return updateByCondition(updateEntity,criteria -> criteria.andIdIn(preInvoiceIds),sellerGroupId);
    }

    /**
     * An empty sellerGroupIdList adds no group filter, so the update then reaches every row whose
     * id is in the list.
     */
    @Override
    public int updateByIdList(InvSellerPreInvoiceEntity updateEntity, List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return  0;
        }
        return updateByCondition(updateEntity,criteria -> criteria.andIdIn(preInvoiceIds),sellerGroupIdList);
    }

    /**
     * The lockFlag condition limits the update to rows still carrying that flag; for example, with
     * three ids where one row holds a different flag, only two rows match and the returned count
     * reflects that.
     */
    @Override
    public  int updateByIdAndLockFlag(InvSellerPreInvoiceEntity updateEntity, List<Long> preInvoiceIds ,Integer lockFlag,Long sellerGroupId) {
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return  0;
        }

        return updateByCondition(updateEntity,criteria -> criteria.andIdIn(preInvoiceIds)
                .andLockFlagEqualTo(lockFlag),sellerGroupId);

    }

    /**
     * Builds its Example inline rather than through queryByCondition, but it applies the same
     * switch-and-non-null rule and adds no ordering.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> queryByPreInvoiceIds(List<Long> preInvoiceIds,Long sellerGroupId) {
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return Lists.newArrayList();
        }
        InvSellerPreInvoiceExample example =new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andIdIn(preInvoiceIds);
        // For queries a sellerGroupId of 0 still adds an equality filter on 0, whereas the update
        // path drops 0 and adds no filter.
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreInvoiceDao.selectByExample(example);
    }

    @Override
    public List<InvSellerPreInvoiceEntity> queryByPreInvoiceIds(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return Lists.newArrayList();
        }
        return queryByCondition(criteria -> criteria.andIdIn(preInvoiceIds),sellerGroupIdList);
    }


    /**
     * A null or empty list returns 0 without reaching the extension DAO; otherwise each entity's
     * own values decide what is written, and no group filter is added here.
     */
    @Override
    public int batchUpdatePreInvoice(List<InvSellerPreInvoiceEntity> preInvoiceList) {
        if(CollectionUtils.isEmpty(preInvoiceList)){
            return 0;
        }
        return invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(preInvoiceList);
    }

    /**
     * Runs the caller's Example unchanged, so no seller-group filter is added whatever the sharing
     * switch says.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> selectByExample(InvSellerPreInvoiceExample example) {
        return invSellerPreInvoiceDao.selectByExample(example);
    }

    /**
     * The caller's Example runs unchanged, with no group filter; fieldList tells the extension DAO
     * which columns to select.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> selectFieldByExample(InvSellerPreInvoiceExample example, List<String> fieldList) {
        return invSellerPreInvoiceDaoExt.selectFieldsByExample(example,fieldList);
    }

    /**
     * Unlike the pre-invoice queries, the vehicle-info lookups always filter on sellerGroupId,
     * whatever the sharing switch says.
     */
    @Override
    public InvSellerPreInvoiceVehicleInfoEntity queryByPrimaryId(Long preId,Long sellerGroupId) {
        InvSellerPreInvoiceVehicleInfoExample example=new InvSellerPreInvoiceVehicleInfoExample();
        example.createCriteria().andPreInvoiceIdEqualTo(preId)
                .andSellerGroupIdEqualTo(sellerGroupId);
        return invSellerPreInvoiceVehicleInfoDao.selectOneByExample(example);
    }

    @Override
    public List<InvSellerPreInvoiceVehicleInfoEntity> queryByPrimaryIds(List<Long> preIds, Long sellerGroupId) {
        // Returns the immutable Collections.emptyList here, unlike the mutable lists returned
        // elsewhere, so callers must not add to this result.
        if(CollectionUtils.isEmpty(preIds)){
            return Collections.emptyList();
        }
        InvSellerPreInvoiceVehicleInfoExample vehicleInfoExample=new InvSellerPreInvoiceVehicleInfoExample();
        vehicleInfoExample.createCriteria().
                andPreInvoiceIdIn(preIds).andSellerGroupIdEqualTo(sellerGroupId);
        return  invSellerPreInvoiceVehicleInfoDao.selectByExample(vehicleInfoExample);
    }

    /**
     * Results keep duplicates and row order from the database; the queryFieldsByCondition methods
     * differ by applying distinct to the converted values.
     */
    @Override
    public <T> List<T> selectFieldByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition, List<String> fieldList, Function<InvSellerPreInvoiceEntity, T> convertFunc,Long sellerGroupId) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return selectFieldByExample(example, fieldList).stream().map(convertFunc)
                .collect(Collectors.toList());
    }

    /**
     * The map keys are the parameter names the extension DAO's statement reads; the sellerGroupId
     * key is absent, rather than null, when the switch is off or no id is given.
     */
    @Override
    public List<Long> queryPreInvoiceBatchNosBy(List<Integer> statusList, Integer lockFlag, List<Long> batchNos,Long sellerGroupId) {
        HashMap<String, Object> map = Maps.newHashMap();
        map.put("status",statusList);
        map.put("lockFlag",lockFlag);
        map.put("batchNos",batchNos);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            map.put("sellerGroupId", sellerGroupId);
        }
        return invSellerPreInvoiceDaoExt.queryPreInvoiceBatchNosByMap(map);
    }

    /**
     * Counts with the same switch-gated group filter as the queries, so under the switch a null
     * sellerGroupId counts across all groups.
     */
    @Override
    public long countByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition,Long sellerGroupId) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreInvoiceDao.countByExample(example);
    }

    /**
     * Passing a null order clause makes queryByConditionWithSort skip setOrderByClause, so rows
     * come back in whatever order the database returns.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> queryByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition,Long sellerGroupId) {
        return queryByConditionWithSort(condition, null,sellerGroupId);
    }

    @Override
    public List<InvSellerPreInvoiceEntity> queryByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerPreInvoiceDao.selectByExample(example);
    }

    /**
     * Uses selectOneByExample, so the condition is expected to match at most one row.
     */
    @Override
    public InvSellerPreInvoiceEntity queryOneByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition,Long sellerGroupId) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreInvoiceDao.selectOneByExample(example);
    }
    public InvSellerPreInvoiceEntity queryOneByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerPreInvoiceDao.selectOneByExample(example);
    }

    /**
     * Turns the single id into a list so both update overloads share one path; for example 5L
     * becomes [5], while null or 0L becomes an empty list and so adds no group filter.
     */
    @Override
    public int updateByCondition(InvSellerPreInvoiceEntity updateEntity, Consumer<InvSellerPreInvoiceExample.Criteria> condition,Long sellerGroupId) {
        return updateByCondition(updateEntity,condition,Objects.nonNull(sellerGroupId) && sellerGroupId !=0L ? Lists.newArrayList(sellerGroupId): Lists.newArrayList());
    }

    @Override
    public int updateByCondition(InvSellerPreInvoiceEntity updateEntity, Consumer<InvSellerPreInvoiceExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
       // Selective update writes only the non-null fields of updateEntity to every matching row
       // and returns the count from the DAO.
       return  invSellerPreInvoiceDao.updateByExampleSelective(updateEntity,example);

    }

    @Override
    public List<InvSellerPreInvoiceEntity> queryByConditionWithSort(Consumer<InvSellerPreInvoiceExample.Criteria> condition, String orderByClause,Long sellerGroupId) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // A null, empty or whitespace-only clause leaves the Example's ordering untouched.
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        return invSellerPreInvoiceDao.selectByExample(example);
    }

    @Override
    public List<InvSellerPreInvoiceEntity> queryByConditionWithSort(Consumer<InvSellerPreInvoiceExample.Criteria> condition, String orderByClause, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        return invSellerPreInvoiceDao.selectByExample(example);
    }

    /**
     * Page numbers start at 1: pageNo 3 with pageSize 20 gives offset 40 and limit 20, so rows 41
     * to 60 are read; null pageNo or pageSize throws NullPointerException on unboxing.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> queryByConditionWithSortPage(Consumer<InvSellerPreInvoiceExample.Criteria> condition, String orderByClause, List<Long> sellerGroupIdList, Integer pageNo, Integer pageSize) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        example.setLimit(pageSize);
        example.setOffset((pageNo - 1) * pageSize);
        return invSellerPreInvoiceDao.selectByExample(example);
    }

    @Override
    public Tuple2<Long, List<InvSellerPreInvoiceEntity>> queryPage(Consumer<InvSellerPreInvoiceExample.Criteria> condition, Integer pageNo, Integer pageSize, Long sellerGroupId) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }

        long count = 0L;
        example.setLimit(pageSize);
        example.setOffset((pageNo - 1) * pageSize);
        List<InvSellerPreInvoiceEntity> list = invSellerPreInvoiceDao.selectByExample(example);
        // The count stays 0 when the first page comes back empty. A short page reports its offset
        // plus its own size as the count. A full page, or an empty later page, runs countByExample,
        // and that reuses the example that already carries limit and offset.
        if (CollectionUtils.isNotEmpty(list) && list.size() < pageSize) {
            // For example, pageNo 3, pageSize 20 and 7 rows returned gives 40 + 7 = 47, with no
            // count query; the long cast makes the multiplication run in long.
            count = (long) (pageNo - 1) * pageSize + list.size();
        } else if (CollectionUtils.isNotEmpty(list) || pageNo > 1) {
            count = invSellerPreInvoiceDao.countByExample(example);
        }
        return Tuple.of(count, list);
    }

    /**
     * Follows the same counting rules as the single-id queryPage, but filters with an IN on the
     * group list when the switch is on and the list is not empty.
     */
    @Override
    public Tuple2<Long, List<InvSellerPreInvoiceEntity>> queryPage(Consumer<InvSellerPreInvoiceExample.Criteria> condition, Integer pageNo, Integer pageSize, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }

        long count = 0L;
        example.setLimit(pageSize);
        example.setOffset((pageNo - 1) * pageSize);
        List<InvSellerPreInvoiceEntity> list = invSellerPreInvoiceDao.selectByExample(example);
        if (CollectionUtils.isNotEmpty(list) && list.size() < pageSize) {
            // With pageNo 1, pageSize 10 and 4 rows, the count is 0 + 4 = 4; a full page of 10
            // runs the count query instead.
            count = (long) (pageNo - 1) * pageSize + list.size();
        } else if (CollectionUtils.isNotEmpty(list) || pageNo > 1) {
            count = invSellerPreInvoiceDao.countByExample(example);
        }
        return Tuple.of(count, list);
    }

    /**
     * Passing null as the order clause means no ORDER BY is set before the field query runs.
     */
    @Override
    public <T>List<T>  queryFieldsByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition, List<String> fields, Function<InvSellerPreInvoiceEntity, T> convertFunc,Long sellerGroupId) {
        return queryFieldsByConditionWithSort(condition,null,fields,convertFunc,sellerGroupId);
    }

    @Override
    public <T>List<T>  queryFieldsByConditionWithSort(Consumer<InvSellerPreInvoiceExample.Criteria> condition, String orderByClause, List<String> fields, Function<InvSellerPreInvoiceEntity, T> convertFunc,Long sellerGroupId) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)){
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        // distinct compares the converted values with equals, so mapping to a single column such
        // as a batch number collapses repeated values into one element while keeping first-seen
        // order.
        return invSellerPreInvoiceDaoExt.selectFieldsByExample(example,fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }

    @Override
    public <T> List<T> queryFieldsByCondition(Consumer<InvSellerPreInvoiceExample.Criteria> condition, List<String> fields, Function<InvSellerPreInvoiceEntity, T> convertFunc, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceExample example = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if(sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)){
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        // Unlike the Long overload, no order clause can be given; distinct still removes repeated
        // converted values.
        return invSellerPreInvoiceDaoExt.selectFieldsByExample(example,fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }

    @Override
    public long countByTwoExample(InvSellerPreInvoiceExample example, InvSellerPreInvoiceExample commonExample) {
        // When both examples have no criteria, nothing is queried and 0 is returned. Otherwise the
        // example that has criteria is run alone, and the combined query runs only when both
        // have criteria.
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return 0L;
        }

        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return invSellerPreInvoiceDao.countByExample(example);
        }

        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return invSellerPreInvoiceDao.countByExample(commonExample);
        }
        // Only when both examples carry criteria does the extension DAO's combined count run.
        return invSellerPreInvoiceDaoExt.countByTwoExample(example, commonExample);
    }

    /**
     * The branches match countByTwoExample: both empty gives a new empty list, one with criteria
     * runs alone, and both with criteria use the combined select.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> selectByTwoExample(InvSellerPreInvoiceExample example, InvSellerPreInvoiceExample commonExample) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return Lists.newArrayList();
        }

        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            // With only example carrying criteria, commonExample's ordering, limit and offset are
            // copied onto it, so paging always follows commonExample. This mutates the caller's
            // example object.
            example.setOrderByClause(commonExample.getOrderByClause());
            example.setLimit(commonExample.getLimit());
            example.setOffset(commonExample.getOffset());
            return invSellerPreInvoiceDao.selectByExample(example);
        }

        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            // When only commonExample has criteria it runs as given, keeping its own order, limit
            // and offset.
            return invSellerPreInvoiceDao.selectByExample(commonExample);
        }
        // The combined select in the extension DAO takes both examples together.
        return invSellerPreInvoiceDaoExt.selectByTwoExample(example, commonExample);
    }

    /**
     * Returns per-status counts, choosing the single-example or combined DAO query by the same
     * rule; both examples without criteria give an empty list.
     */
    @Override
    public List<StatusCountData> statusCountByTwoExample(InvSellerPreInvoiceExample example, InvSellerPreInvoiceExample commonExample) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return Lists.newArrayList();
        }

        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return invSellerPreInvoiceDaoExt.queryInvoiceCountByExample(example);
        }

        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return invSellerPreInvoiceDaoExt.queryInvoiceCountByExample(commonExample);
        }
        return invSellerPreInvoiceDaoExt.queryInvoiceCountByTwoExample(example, commonExample);
    }

    @Override
    public AmountSumData summaryAmountByTwoExample(InvSellerPreInvoiceExample example, InvSellerPreInvoiceExample commonExample) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            // This returns null, not an empty AmountSumData, when neither example has criteria, so
            // callers must check for null before reading the sums.
            return null;
        }
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {

            return invSellerPreInvoiceDaoExt.queryAmountSumByExample(example);
        }

        if (CollectionUtils.isEmpty(example.getOredCriteria())) {


            return invSellerPreInvoiceDaoExt.queryAmountSumByExample(commonExample);
        }
        // Both examples carry criteria here, so the extension DAO sums over the two together.
        return invSellerPreInvoiceDaoExt.queryAmountSumByTwoExample(example, commonExample);
    }

    @Override
    public List<InvSellerPreInvoiceEntity> selectFieldByTwoExample(InvSellerPreInvoiceExample example, InvSellerPreInvoiceExample commonExample, List<String> fieldList) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return Lists.newArrayList();
        }

        // As in selectByTwoExample, commonExample's order, offset and limit are copied onto the
        // caller's example, which is changed in place before the field query runs.
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            example.setOrderByClause(commonExample.getOrderByClause());
            example.setOffset(commonExample.getOffset());
            example.setLimit(commonExample.getLimit());
            return invSellerPreInvoiceDaoExt.selectFieldsByExample(example,fieldList);
        }

        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return  invSellerPreInvoiceDaoExt.selectFieldsByExample(commonExample,fieldList);
        }
        // Both examples have criteria, so the selected columns come from the combined query.
        return invSellerPreInvoiceDaoExt.selectFieldsByTwoExample(example, commonExample,fieldList);
    }

    /**
     * 保存预制发票数据
     * @param preInvoiceWithItems
     */
    @Override
    public void savePreInvoice(Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> preInvoiceWithItems) {

        // The header is inserted only when the item list is not empty, so a pre-invoice with no
        // items saves nothing at all and no error is raised.
        if (CollectionUtils.isNotEmpty(preInvoiceWithItems._2)) {
            // The header goes in before its items, wrapped as a one-element list so the
            // batch-insert statement can be reused.
            invSellerPreInvoiceDaoExt.batchInsertPreInvoices(BatchParameter.wrap(Lists.newArrayList(preInvoiceWithItems._1)));

            // Items are written in one batch through the insert variant named WithoutExt.
            invSellerPreInvoiceItemDaoExt.batchInsertPreInvoiceItemsWithoutExt(BatchParameter.wrap(preInvoiceWithItems._2));
        }


    }

    @Override
    public void savePreVehicleInfoEntity(InvSellerPreInvoiceVehicleInfoEntity preVehicleInfoEntity) {

        // A plain insert of the given entity, with no sharing-switch check and no seller-group
        // handling.
        invSellerPreInvoiceVehicleInfoDao.insert(preVehicleInfoEntity);
    }

}
