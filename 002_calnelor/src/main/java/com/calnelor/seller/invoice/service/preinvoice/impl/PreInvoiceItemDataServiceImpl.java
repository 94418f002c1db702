/*
 * Reads and writes pre-invoice item rows through MyBatis example criteria, one example per call.
 * Every query, update and delete adds a seller-group filter only when the configured sharing
 * switch is on and a group id, or a non-empty group id list, is given. That filter is ANDed onto
 * the same criteria after the caller's own conditions. Paged methods use 1-based page numbers
 * turned into offset and limit, and field-selection methods map the partial entities through a
 * caller-supplied function.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;

import io.vavr.Tuple;
import io.vavr.Tuple2;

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

/**
 * 预制发票明细基础数据
 */
@Service
public class PreInvoiceItemDataServiceImpl implements PreInvoiceItemDataService {

  private static final Logger log = LoggerFactory.getLogger(PreInvoiceItemDataServiceImpl.class);
  private final InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;
  private final InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;
  /**
   * Supplies the sharing switch that decides whether seller-group filters are applied at all.
   */
  private final SellerInvoiceProperties sellerInvoiceProperties;
  private final PreInvoiceConverter preInvoiceConverter;
  public PreInvoiceItemDataServiceImpl(
      InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao,
      InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt,
        SellerInvoiceProperties sellerInvoiceProperties,
        PreInvoiceConverter preInvoiceConverter
  ) {
    this.invSellerPreInvoiceItemDao = invSellerPreInvoiceItemDao;
    this.invSellerPreInvoiceItemDaoExt = invSellerPreInvoiceItemDaoExt;
    this.sellerInvoiceProperties = sellerInvoiceProperties;
    this.preInvoiceConverter = preInvoiceConverter;
  }


  @Override
  public List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceId(Long preInvoiceId,
      Long sellerGroupId) {
    // A null order clause leaves the order to the database default.
    return queryItemListByPreInvoiceId(preInvoiceId, null, sellerGroupId);
  }

  @Override
  public List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceIdList(
          List<Long> preInvoiceIdList, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andPreInvoiceIdIn(preInvoiceIdList);
    // With the switch off, or a null group id, items of every seller group matching the ids are
    // returned.
    if(sellerInvoiceProperties.getSharingSwitch()&&Objects.nonNull(sellerGroupId)){
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    return invSellerPreInvoiceItemDao.selectByExample(example);
  }

  @Override
  public List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceIdListPage(
          List<Long> preInvoiceIdList, List<Long> sellerGroupIdList, Integer pageNo, Integer pageSize) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andPreInvoiceIdIn(preInvoiceIdList);
    if(sellerInvoiceProperties.getSharingSwitch()&& CollectionUtils.isNotEmpty(sellerGroupIdList)){
      criteria.andSellerGroupIdIn(sellerGroupIdList);
    }
    // Page numbers start at 1: pageNo 3 with pageSize 20 gives offset 40 and limit 20, that is
    // rows 41 to 60. A null pageNo or pageSize fails when unboxed.
    example.setOffset((pageNo-1) * pageSize);
    example.setLimit(pageSize);
    return invSellerPreInvoiceItemDao.selectByExample(example);
  }

  @Override
  public List<InvSellerPreInvoiceItemEntity> queryItemListByPreInvoiceId(Long preInvoiceId,
      String orderByClause, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andPreInvoiceIdEqualTo(preInvoiceId);
    if(sellerInvoiceProperties.getSharingSwitch()&&Objects.nonNull(sellerGroupId)){
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    // A blank clause is ignored rather than sent as an empty ORDER BY.
    if (StringUtils.isNotBlank(orderByClause)) {
      example.setOrderByClause(orderByClause);
    }
    return invSellerPreInvoiceItemDao.selectByExample(example);
  }

  @Override
  public long countByPreInvoiceIdList(List<Long> preInvoiceIdList, List<Long> sellerGroupIdList) {
    // An empty or null id list returns 0 without a query, so no empty IN clause is built.
    if (CollectionUtils.isEmpty(preInvoiceIdList)) {
      return 0L;
    }
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andPreInvoiceIdIn(preInvoiceIdList);
    if(sellerInvoiceProperties.getSharingSwitch()&& CollectionUtils.isNotEmpty(sellerGroupIdList)){
      criteria.andSellerGroupIdIn(sellerGroupIdList);
    }
    return invSellerPreInvoiceItemDao.countByExample(example);
  }

  @Override
  public <T> List<T> selectFieldsByCondition(Consumer<InvSellerPreInvoiceItemExample.Criteria> condition,
      List<String> fields, Function<InvSellerPreInvoiceItemEntity, T> convertFunc,
      Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    // The caller's conditions go first; the group filter is then added to the same criteria, so
    // both must hold.
    condition.accept(criteria);
    if(sellerInvoiceProperties.getSharingSwitch()&&Objects.nonNull(sellerGroupId)){
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    // Only the listed columns are selected, so the mapped entities have the other fields unset.
    return invSellerPreInvoiceItemDaoExt.selectFieldsByExample(example, fields)
        .stream()
        .map(convertFunc)
        .collect(Collectors.toList());
  }


  @Override
  public Tuple2<Long, List<InvSellerPreInvoiceItemEntity>> queryItemPage(Consumer<InvSellerPreInvoiceItemExample.Criteria> condition, Integer pageNo, Integer pageSize, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    condition.accept(criteria);
    if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    // Counting before limit and offset are set makes the count the total number of matching rows,
    // not the size of this page.
    long count = invSellerPreInvoiceItemDao.countByExample(example);
    example.setLimit(pageSize);
    // Same 1-based paging as above: pageNo 1 gives offset 0.
    example.setOffset((pageNo - 1) * pageSize);
    List<InvSellerPreInvoiceItemEntity> list = invSellerPreInvoiceItemDao.selectByExample(example);
    return Tuple.of(count, list);
  }

  @Override
  public InvSellerPreInvoiceItemEntity queryByItemId(Long itemId, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andIdEqualTo(itemId);
    if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    return invSellerPreInvoiceItemDao.selectOneByExample(example);
  }


  @Override
  public int updateByItemId(InvSellerPreInvoiceItemEntity updateEntity, Long itemId, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andIdEqualTo(itemId);
    if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    // Selective update: only the non-null fields of updateEntity are written, so null fields leave
    // the stored values as they are.
    return invSellerPreInvoiceItemDao.updateByExampleSelective(updateEntity, example);
  }

  @Override
  public List<InvSellerPreInvoiceItemEntity> queryByItemIdList(List<Long> itemIdList, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andIdIn(itemIdList);
    if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    return invSellerPreInvoiceItemDao.selectByExample(example);
  }


  @Override
  public int updateByItemIdList(InvSellerPreInvoiceItemEntity updateEntity, List<Long> itemIdList, Long sellerGroupId) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andIdIn(itemIdList);
    if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    // Every row whose id is in the list and passes the group filter receives the same non-null
    // fields; the returned int is the number of rows updated.
    return invSellerPreInvoiceItemDao.updateByExampleSelective(updateEntity, example);
  }

  @Override
  public void deleteByPreInvoiceId(Long preInvoiceId, Long sellerGroupId) {
    // A null id returns without building a delete.
    if (preInvoiceId == null) {
      return;
    }
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    criteria.andPreInvoiceIdEqualTo(preInvoiceId);
    if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
      criteria.andSellerGroupIdEqualTo(sellerGroupId);
    }
    invSellerPreInvoiceItemDaoExt.deleteByExample(example);
  }

  @Override
  public int batchInsert(List<InvSellerPreInvoiceItemEntity> list) {
    // Entities are converted to the extended insert model, then wrapped as one batch parameter so
    // a single statement inserts all of them.
    List<InvSellerPreInvoiceItemExt> insertList = preInvoiceConverter.convertToInsert(list);
    return invSellerPreInvoiceItemDaoExt.batchInsertPreInvoiceItemsAllFields(
            BatchParameter.wrap(insertList));
  }

  /**
   * Same as the single-group overload above, except that the group filter is an IN over the list
   * and is skipped when the list is null or empty.
   */
  @Override
  public <T> List<T> selectFieldsByCondition(Consumer<InvSellerPreInvoiceItemExample.Criteria> condition,
                                             List<String> fields, Function<InvSellerPreInvoiceItemEntity, T> convertFunc,
                                             List<Long> sellerGroupIdList) {
    InvSellerPreInvoiceItemExample example = new InvSellerPreInvoiceItemExample();
    InvSellerPreInvoiceItemExample.Criteria criteria = example.createCriteria();
    condition.accept(criteria);
    if(sellerInvoiceProperties.getSharingSwitch()&& CollectionUtils.isNotEmpty(sellerGroupIdList)){
      criteria.andSellerGroupIdIn(sellerGroupIdList);
    }
    return invSellerPreInvoiceItemDaoExt.selectFieldsByExample(example, fields)
            .stream()
            .map(convertFunc)
            .collect(Collectors.toList());
  }

}
