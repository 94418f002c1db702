/*
 * Changes pre-invoice state for a seller group: it checks a back-filled invoice and moves
 * pre-invoices stuck in the making-out state back to pending. Every query is scoped by a seller
 * group id. In most methods that id comes from the current user in UserInfoHolder, and it is null
 * when no user is bound. maintenanceUpdateLock takes the group id from each request pair instead.
 * Reads go through PreInvoiceDataService and SellerInvoiceDataService, and writes go through the
 * DAO or through updateByCondition.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.calnelor.seller.invoice.client.model.IdAndGroupIdPair;
import com.calnelor.seller.invoice.client.model.MaintenanceUnlockRequest;
import com.calnelor.seller.invoice.client.model.MakeFailPreInvoiceProcessRequest;
import com.calnelor.seller.invoice.client.model.OperationUnlockRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceBackFillRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OperationManager {

    private static final Logger log = LoggerFactory.getLogger(OperationManager.class);

    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;


    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    public PreviewInvoiceResponse validBackFillPreInvoice(PreInvoiceBackFillRequest preInvoiceBackFillRequest){
        // The group id of the logged-in user wins. The request's own sellerGroupId is used only
        // when there is no user or the user has no group.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if(null == sellerGroupId){
            sellerGroupId = preInvoiceBackFillRequest.getSellerGroupId();
        }
        // 验证预制发票
        PreviewInvoiceResponse preInvoiceResponse = sellerPreInvoiceService.previewInvoice(preInvoiceBackFillRequest.getPreInvoiceId(),null, null, sellerGroupId);
        // Any non-OK preview result is returned unchanged, so the caller sees the preview's own
        // error.
        if(preInvoiceResponse.getCode() != Response.OK.intValue()){
            return preInvoiceResponse;
        }
        // 验证发票未入库且发票代码号码不重复
        long count = sellerInvoiceDataService.countByCondition(
                e-> e.andPreInvoiceIdEqualTo(preInvoiceBackFillRequest.getPreInvoiceId()),
                sellerGroupId
        );
        // Rejects the back-fill when an invoice already in the group references this pre-invoice
        // id; the same response object is reused with its code and message overwritten.
        if(count>0){
            preInvoiceResponse.setCode(Response.Fail);
            preInvoiceResponse.setMessage("发票已经在库里存在!");
            return preInvoiceResponse;
        }
        // A missing invoice code is compared as "", so the duplicate check still runs on the
        // number alone against invoices with an empty code.
        String invoiceCode = Optional.ofNullable(preInvoiceBackFillRequest.getInvoiceCode()).orElse("");
         count = sellerInvoiceDataService.countByCondition(
                e-> e.andInvoiceCodeEqualTo(invoiceCode).andInvoiceNoEqualTo(preInvoiceBackFillRequest.getInvoiceNo()),
                sellerGroupId
        );
        if(count>0){
            preInvoiceResponse.setCode(Response.Fail);
            preInvoiceResponse.setMessage("发票号码代码已存在!");
            return preInvoiceResponse;
        }


        // On success the preview response itself is returned, so the caller gets the preview data
        // together with the OK code.
        return preInvoiceResponse;
    }

    /**
     * Only pre-invoices in the requested ids that are in MAKE_OUT_ING and whose lock flag is NONE
     * or MAKE_OUT are reset to PENDING_INVOICE with lock flag NONE. Ids that do not match are
     * silently skipped.
     */
    public Response updateLock(OperationUnlockRequest operationUnlockRequest) {
        // 获取到匹配的预制发票
        // 判断状态为开票中
        // 更新状态为待开票
        List<Long> ids = operationUnlockRequest.getIncludes();
        // A null or empty id list goes straight to the failure response.
        if(ids!=null && ids.size()>0){
                List<InvSellerPreInvoiceEntity> preInvoiceEntities =
                        preInvoiceDataService.queryByCondition(criteria -> criteria.andIdIn(ids).andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()).andLockFlagIn(Arrays.asList(PreInvoiceLockFlag.NONE.value(), PreInvoiceLockFlag.MAKE_OUT.value())), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
                if(preInvoiceEntities!=null && preInvoiceEntities.size() >0){
                    ArrayList<InvSellerPreInvoiceEntity> needUpdatePreInvoice = new ArrayList<>();
                    preInvoiceEntities.forEach(preInvoice->{
                        preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
                        preInvoice.setLockFlag(PreInvoiceLockFlag.NONE.value());
                        needUpdatePreInvoice.add(preInvoice);
                    });
                    // The success message counts the entities sent to the batch update, not
                    // updateNumber; an update that returns 0 falls through to the failure
                    // response.
                    int updateNumber = invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(needUpdatePreInvoice);
                    if(updateNumber>0){
                        return Response.ok(String.format(" 本次共解锁成功%s张预制发票",needUpdatePreInvoice.size()));
                    }
                }
        }
        return Response.failed("解锁失败，没有查询到符合条件的预制发票");
    }

    /**
     * The maintenance version of updateLock, where each id carries its own seller group instead of
     * taking the current user's group.
     */
    public Response<Object> maintenanceUpdateLock(MaintenanceUnlockRequest request) {
        List<IdAndGroupIdPair> idList = request.getIdList();
        if (CollectionUtils.isNotEmpty(idList)) {
            // One pair with a null id or a null group id rejects the whole request before any
            // query runs.
            if (idList.stream().anyMatch(r -> Objects.isNull(r) || Objects.isNull(r.getId()) || Objects.isNull(r.getSellerGroupId()))) {
                return Response.from(Response.Fail, "参数不能为空", null);
            }
            // Ids are grouped by group so each group needs one query: pairs (1,10), (2,10) and
            // (3,20) give {10:[1,2], 20:[3]} and two queries.
            Map<Long, List<Long>> sellerGroupIdAndIdListMap = idList.stream().collect(Collectors.groupingBy(
                    IdAndGroupIdPair::getSellerGroupId,
                    Collectors.mapping(IdAndGroupIdPair::getId, Collectors.toList()))
            );
            List<InvSellerPreInvoiceEntity> preInvoiceEntities = sellerGroupIdAndIdListMap.entrySet().stream()
                    .flatMap(r -> preInvoiceDataService.queryByCondition(criteria -> criteria.andIdIn(r.getValue()).andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()).andLockFlagIn(Arrays.asList(PreInvoiceLockFlag.NONE.value(), PreInvoiceLockFlag.MAKE_OUT.value())), r.getKey()).stream())
                    .collect(Collectors.toList());
            // The matches from all groups are reset and written in a single batch update.
            if (CollectionUtils.isNotEmpty(preInvoiceEntities)) {
                List<InvSellerPreInvoiceEntity> needUpdatePreInvoice = new ArrayList<>();
                preInvoiceEntities.forEach(preInvoice->{
                    preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
                    preInvoice.setLockFlag(PreInvoiceLockFlag.NONE.value());
                    needUpdatePreInvoice.add(preInvoice);
                });
                int updateNumber = invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(needUpdatePreInvoice);
                if(updateNumber>0){
                    return Response.from(Response.OK,String.format(" 本次共解锁成功%s张预制发票",needUpdatePreInvoice.size()), null);
                }
            }
        }
        return Response.from(Response.Fail, "解锁失败，没有查询到符合条件的预制发票", null);
    }


    /**
     * The status update and the size check run in one transaction, so the runtime exception thrown
     * on a mismatch rolls back every row already changed.
     */
    @Transactional
    public Response processMakeOutFail(MakeFailPreInvoiceProcessRequest makeFailPreInvoiceProcessRequest ) {
        List<Long> preInvoiceIds = makeFailPreInvoiceProcessRequest.getPreInvoiceIds();
        // A null or empty id list is refused before any update is attempted.
        if(CollectionUtils.isEmpty(preInvoiceIds)){
            return Response.failed("预制发票列表不能为空!");
        }
        InvSellerPreInvoiceEntity record = new InvSellerPreInvoiceEntity();
        record.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
        // 更新条数与请求条数不一致时抛异常回滚
        int total = preInvoiceDataService.updateByCondition(record,e-> e.andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()).andIdIn(preInvoiceIds),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)
        );
        // Each id must match exactly one MAKE_OUT_ING row. With ids [1,2,3] where 3 is already
        // pending, total is 2, the call throws and rows 1 and 2 are rolled back. A repeated id
        // such as [5,5] updates one row against a size of 2 and also throws.
        if(total!=preInvoiceIds.size()){
            throw new RuntimeException("存在非开票中的数据，请检查数据");
        }
        return Response.ok("更新成功");
    }
}
