/*
 * Declares the red-information workflow for blue pre-invoices: checking them and syncing to the
 * red info table, removing that red info, validating whether deletion is allowed, and applying for
 * red notifications and red confirmations. Results use vavr types. Optional and Tuple2 carry
 * validation outcomes. Either puts a Tuple2 of ErrorCodeEnum and message on the Left and the
 * success data on the Right. Batch confirmation returns a Tuple3 of two entity lists and a map
 * from String to entity lists.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.ApplyRedNotificationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationFlag;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.utils.CIConsumer;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.model.Response;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Most methods take an explicit seller id. checkAndSyncToRedInfoTableNoByPreInvoiceIdsFromCoop,
 * deletePreInvoiceSyncRedInfo and validPreInvoiceDeleteForRedInfoByBatchNosNew take none.
 * deletePreInvoiceSyncRedInfoByFunction instead receives a three-argument CIConsumer over an id
 * list and two Longs along with the ids.
 */
public interface PreInvoiceRedInfoService {

    /**
     * 主动审核正常状态的blue预制发票
     * 如果校验不通过,直接抛异常
     * @param preInvoiceId blue预制发票的id
     */
    void checkAndSyncToRedInfoTableNo(Long preInvoiceId, Long sellerId);

    /**
     * 主动审核正常状态的blue预制发票(批量)
     * 如果校验不通过,直接抛异常
     * @param preInvoiceIds blue预制发票的id
     */
    void checkAndSyncToRedInfoTableNoByPreInvoiceIds(List<Long> preInvoiceIds, Long sellerId);

    /**
     * 根据原始发票,主动申请通知单
     */
    Response applyRedNotificationFromBlueInvoice(ApplyRedNotificationRequest request);

    /**
     * 主动审核正常状态的blue预制发票,如果校验不通过,直接抛异常 (只有Coop调用)
     * @param preInvoiceIds blue预制发票的id
     */
    void checkAndSyncToRedInfoTableNoByPreInvoiceIdsFromCoop(List<Long> preInvoiceIds);

    /**
     * 作废重开的blue预制发票需要手动审核,同步销方预制可能有对应的红字信息表
     * 需要被删除
     * @param preInvoiceIds blue预制发票的id
     */
    PreInvoiceDeleteResponse deletePreInvoiceSyncRedInfo(List<Long> preInvoiceIds);

    /**
     * 同对应blue预制发票的Id
     * 删除对应红字信息表
     * @param preInvoiceIds blue预制发票的id
     */
    void deletePreInvoiceSyncRedInfoByIds(List<Long> preInvoiceIds, Long sellerId, Long userId);

    /**
     * 校验对应blue预制发票如果存在红字信息表
     * 是否允许作废
     * @param batchNos blue预制发票的批次号
     */
    Optional<Tuple2<String, List<Long>>> validPreInvoiceDeleteForRedInfoByBatchNosNew(List<Long> batchNos);

    /**
     * 校验对应blue预制发票如果存在红字信息表
     * 是否允许作废
     * @param preInvoiceIds blue预制发票的id
     * @return 声明不需要申请通知单的preInvoiceIds
     */
    List<Long> validPreInvoiceDeleteForRedInfoByIds(List<Long> preInvoiceIds, Long sellerId, boolean throwError);

    /**
     * 同对应blue预制发票的Id
     * 删除对应红字信息表
     * @param preInvoiceIds blue预制发票的id
     */
    void deletePreInvoiceSyncRedInfoByFunction(CIConsumer<List<Long>, Long, Long> consumer, List<Long> preInvoiceIds);

    /**
     * 获取申请通知单的数据
     */
    Tuple2<String, Long> getRedNoApplyId(RedNoBaseResponse<RedNotificationPage> blueApply,
        InvoiceDetails invoiceDetails, Integer source, Long sellerId);

    /**
     * 构建申请通知单的数据
     */
    Tuple2<String, Long> buildWaitToApplyRedNoMainVO(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, String hcInvoiceCode,
        CooperationFlag cooperationFlag, ApplyRedLetterRequest applyRedLetterRequest);

    /**
     * A batch overload of getRedNoApplyId that takes notification main VOs, the selected
     * pre-invoice entities, a seller id and a user id. On failure it returns a Left holding an
     * error code and message. On success it returns a Right Tuple3 of two Long id lists and a list
     * of id and String pairs. The single-invoice overload instead returns a plain Tuple2 of a
     * String and a Long, without an Either.
     */
    Either<Tuple2<ErrorCodeEnum, String>, Tuple3<List<Long>, List<Long>, List<Tuple2<Long, String>>>> getRedNoApplyId(List<RedNotificationMainVO> mainVOS, List<InvSellerPreInvoiceEntity> selected, Long sellerId, Long userId);

    /**
     * 批量申请红字确认单
     */
    Tuple3<List<InvSellerPreInvoiceEntity>, List<InvSellerPreInvoiceEntity>, Map<String, List<InvSellerPreInvoiceEntity>>> batchApplyRedConfirmationByPreInvoices(
            List<InvSellerPreInvoiceEntity> invoices, Long sellerId, String token);
    /**
     * 申请红字确认单
     * 失败返回Left(错误码,错误信息),成功返回Right
     */
    Either<Tuple2<ErrorCodeEnum, String>, Tuple2<String, AsyncModel>> applyRedConfirmationForPreInvoice(InvSellerPreInvoiceEntity preInvoice,
                                                                                                         List<InvSellerPreInvoiceItemEntity> preInvoiceItems,
                                                                                                         ApplyRedLetterRequest applyRedLetterRequest, OperationType operationType);
}
