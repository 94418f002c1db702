package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceDetailRowNumRequest;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SellerPreInvoiceService {

  @Autowired private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

  private final UserInfoHolder<UserInfo> userInfoHolder;
  private final PreInvoiceItemDataService preInvoiceItemDataService;

  /**
   * Any exception in a later batch rolls back the batches already written, so row numbers change
   * all together or not at all.
   */
  @Transactional(rollbackFor = Exception.class)
  public Response updatePreInvoiceDetailRowNum(
      UpdatePreInvoiceDetailRowNumRequest updatePreInvoiceDetailRowNumRequest) {
    if (Objects.isNull(updatePreInvoiceDetailRowNumRequest)
        || CollectionUtils.isEmpty(updatePreInvoiceDetailRowNumRequest.getDetailIdAndRowNums())) {
      return Response.failed("修改失败，没有查询到符合条件的预制发票明细");
    }
    List<UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum> detailIdAndRowNums =
        updatePreInvoiceDetailRowNumRequest.getDetailIdAndRowNums();
    // Checked before the sets are built so no null id or row number reaches them.
    if (detailIdAndRowNums.stream()
        .anyMatch(
            r ->
                Objects.isNull(r)
                    || Objects.isNull(r.getPreInvoiceDetailId())
                    || Objects.isNull(r.getRowNum()))) {
      return Response.failed("参数不能为空");
    }
    Set<Long> preInvoiceDetailIdSet = Sets.newHashSet();
    Set<Integer> rowNumSet = Sets.newHashSet();
    for (UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum detailIdAndRowNum :
        detailIdAndRowNums) {
      preInvoiceDetailIdSet.add(detailIdAndRowNum.getPreInvoiceDetailId());
      rowNumSet.add(detailIdAndRowNum.getRowNum());
    }
    // The sets drop repeats, so a size mismatch means some detail id or row number appears twice;
    // ids [5, 5] give a set of size 1 against a list of 2.
    if (detailIdAndRowNums.size() != preInvoiceDetailIdSet.size()
        || detailIdAndRowNums.size() != rowNumSet.size()) {
      return Response.failed("不可有重复明细信息");
    }
    if (rowNumSet.stream().anyMatch(i -> Objects.isNull(i) || i <= 0)) {
      return Response.failed("明细序号只能为大于0的数字");
    }
    UserInfo userInfo = userInfoHolder.get();
    // A missing user or group gives a null seller group id to the query and the updates.
    Long sellerGroupId = Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null);

    List<InvSellerPreInvoiceItemEntity> sellerPreInvoiceItemEntities =
        preInvoiceItemDataService.queryByItemIdList(
            Lists.newArrayList(preInvoiceDetailIdSet), sellerGroupId);
    // Every distinct id must come back for the current seller group; a shorter result means some
    // requested detail was not found for it.
    if (CollectionUtils.isEmpty(sellerPreInvoiceItemEntities)
        || sellerPreInvoiceItemEntities.size() != preInvoiceDetailIdSet.size()) {
      return Response.failed("预制发票明细不存在");
    }
    // Duplicate ids are already rejected above, so the merge function that keeps the first value
    // does not change the result.
    Map<Long, Integer> preInvoiceDetailRowNumMap =
        detailIdAndRowNums.stream()
            .collect(
                Collectors.toMap(
                    UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum::getPreInvoiceDetailId,
                    UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum::getRowNum,
                    (a, b) -> a));
    List<InvSellerPreInvoiceItemExt> updateInvoiceItemList = new ArrayList<>();
    for (InvSellerPreInvoiceItemEntity preInvoiceItem : sellerPreInvoiceItemEntities) {
      InvSellerPreInvoiceItemExt updateInvoiceItemExt = new InvSellerPreInvoiceItemExt();
      updateInvoiceItemExt.setId(preInvoiceItem.getId());
      updateInvoiceItemExt.setSellerGroupId(sellerGroupId);
      updateInvoiceItemExt.setRowNum(preInvoiceDetailRowNumMap.get(preInvoiceItem.getId()));
      updateInvoiceItemExt.setUpdateTime(new Date());
      updateInvoiceItemExt.setUpdateUserId(userInfo.getUserId());
      updateInvoiceItemList.add(updateInvoiceItemExt);
    }
    if (!CollectionUtils.isEmpty(updateInvoiceItemList)) {
      // Writes in chunks of at most 1000 rows per DAO call, so 2500 rows become three calls of
      // 1000, 1000 and 500; all chunks share one transaction.
      Lists.partition(updateInvoiceItemList, 1000)
          .forEach(invSellerPreInvoiceItemDaoExt::batchUpdatePreInvoiceItems);
    }
    return Response.ok("修改成功");
  }
}
