/*
 * Manages seller requests to void issued invoices, storing each request as a void bill and keeping
 * the linked invoice's status in step with it. Submitting validates the form through
 * checkVoidApplyBillInfo, refuses a second open bill for the same invoice, inserts the bill as
 * APPLY_WAIT and moves the invoice to PENDING. A bill in BACK_APPLY can be edited and resubmitted
 * by its creator, and pending invoices can be cancelled in batch, which returns them to NORMAL and
 * marks their open bills CANCEL. A bill counts as open when its audit status is anything but
 * CANCEL, AUDIT_SUCCESS or RED_FLUSH, and every query and update on bills here uses that same
 * filter. Each writing path ends by recording an operation history entry.
 */
package com.calnelor.seller.invoice.service.fiber.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ApplyVoidEnumData;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.ApplyVoidBillAttachmentVo;
import com.calnelor.seller.invoice.models.CancelApplyBillRequest;
import com.calnelor.seller.invoice.models.CheckWriteInvoiceRequest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.QueryBatchSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.models.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.SellerInvoiceEditVoidBillRequest;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.service.fiber.FiberRemodelSellerAuditService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose three writing methods each run in one transaction that rolls back on any
 * exception. If a later step such as saving history throws, the earlier bill insert or invoice
 * status change is undone with it.
 */
@Service
public class FiberRemodelSellerAuditServiceImpl implements FiberRemodelSellerAuditService {

    private static final Logger logger = LoggerFactory.getLogger(FiberRemodelSellerAuditServiceImpl.class);

    /**
     * Reads and writes void bills; every lookup builds a fresh example criteria object per call.
     */
    @Autowired
    private InvSellerInvoiceVoidBillDao voidBillDao;

    /**
     * Supplies the current user, whose id, name and group id stamp new bills, check edit ownership
     * and scope invoice updates.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    /**
     * Supplies the primary key set on each new void bill before it is inserted.
     */
    @Autowired
    IDGenerator idGenerator;

    /**
     * Resolves the system configuration that writeBillCheck reads its write-void-bill flag from.
     */
    @Autowired
    private LocalConfigMetadataCacheManager configMetadataCacheManager;

    /**
     * Turns stored attachment file keys into download URLs when bills are read back.
     */
    @Autowired
    private OssUtil ossUtil;

    /**
     * Used with conditionConverter by cancelApplyBill to turn the cancel request into an invoice
     * query under the seller role.
     */
    @Autowired
    private InvoiceQueryFacade invoiceQueryFacade;

    @Autowired
    private ConditionConverter conditionConverter;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Creates a void bill for one invoice and marks that invoice PENDING. Each failure returns a
     * response with code 0 and a message, and nothing is written before the last check passes. On
     * success the response is returned without a code or message being set here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public InvSellerInvoiceVoidBillResponse submitVoidApplyBill(InvSellerInvoiceVoidBillRequest request) {
        InvSellerInvoiceVoidBillResponse invoiceVoidBillResponse = new InvSellerInvoiceVoidBillResponse<>();
        UserInfo userInfo = userInfoHolder.get();
        StringBuilder msg = new StringBuilder();
        // Validation messages are appended to msg, so any non-empty text means at least one rule
        // failed and all failures are reported together.
        checkVoidApplyBillInfo(request, msg);
        if (!CommonTools.isEmpty(msg.toString())) {
            invoiceVoidBillResponse.setCode(0);
            invoiceVoidBillResponse.setMessage(msg.toString());
            return invoiceVoidBillResponse;
        }
        Long sellerInvoiceId = request.getSellerInvoiceId();
        InvSellerInvoiceVoidBillExample billExample = new InvSellerInvoiceVoidBillExample();
        // Only bills that are still open block a new one. A bill in CANCEL, AUDIT_SUCCESS or
        // RED_FLUSH is ignored, so after a cancel the invoice can be submitted again, while one in
        // APPLY_WAIT or BACK_APPLY rejects the submit.
        billExample.createCriteria().andSellerInvoiceIdEqualTo(sellerInvoiceId).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
        List<InvSellerInvoiceVoidBillEntity> invSellerInvoiceVoidBillEntities = voidBillDao.selectByExample(billExample);
        logger.info("校验数据:{}", JsonUtils.toJson(invSellerInvoiceVoidBillEntities));
        if (!CommonTools.isEmpty(invSellerInvoiceVoidBillEntities)) {
            invoiceVoidBillResponse.setCode(0);
            invoiceVoidBillResponse.setMessage("该发票已在申请作废申请或已被作废,请勿重复提交作废申请!");
            return invoiceVoidBillResponse;
        }
        InvSellerInvoiceVoidBillEntity billEntity = new InvSellerInvoiceVoidBillEntity();
        // Copies every matching property from the request; the id, attachment, send time and audit
        // fields set afterwards overwrite whatever the copy produced.
        BeanUtils.copyProperties(request, billEntity);
        billEntity.setId(idGenerator.nextId());
        // Attachments are stored as a JSON array string; queryApplyVoidBillInfo parses the same
        // string back into ApplyVoidBillAttachmentVo objects.
        if (!CommonTools.isEmpty(request.getVoidBillAttachmentFiles())) {
            billEntity.setAttachment(JsonUtils.toJson(request.getVoidBillAttachmentFiles()));
        }
        if (!CommonTools.isEmpty(request.getSendTime())) {
            // The send time arrives as an eight-digit text such as 20231105 and is parsed into a
            // Date. A new formatter is made per call because SimpleDateFormat keeps mutable state
            // and cannot be shared across threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                billEntity.setSendTime(format.parse(request.getSendTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                // The parse error is caught here, so it does not reach the transaction; nothing
                // has been written yet, so returning is enough.
                invoiceVoidBillResponse.setCode(0);
                invoiceVoidBillResponse.setMessage("发件时间格式不正确!");
                return invoiceVoidBillResponse;
            }
        }
        logger.info("保存数据:{}", JsonUtils.toJson(billEntity));
        // Every new bill starts in APPLY_WAIT, whatever status the request carried.
        billEntity.setAuditStatus(ApplyAuditStatusEnum.APPLY_WAIT.getType());
        billEntity.setCreateUser(userInfo.getUserId());
        billEntity.setCreateTime(new Date());
        billEntity.setCreateUserName(userInfo.getUserName());
        // The applicant defaults to the current user's name only when the request left it empty.
        if (CommonTools.isEmpty(request.getApplyUser())) {
            billEntity.setApplyUser(userInfo.getUserName());
        }
        voidBillDao.insert(billEntity);
        // The entity carries only the new status, so the update is meant to change the status
        // alone, scoped to the current user's group.
        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
        invSellerInvoiceEntity.setStatus(InvoiceStatus.PENDING.value());
        sellerInvoiceDataService.updateById(invSellerInvoiceEntity, sellerInvoiceId, userInfo.getGroupId());

        // Logged as APPLY_REFUND against the single invoice id.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.APPLY_REFUND.getType(), Arrays.asList(sellerInvoiceId), null, "", "");
        return invoiceVoidBillResponse;
    }

    /**
     * Lets the creator of a bill in BACK_APPLY change its fields and send it back to APPLY_WAIT.
     * The edit request is copied into a submit request so the same validation rules apply to both
     * paths. The invoice status is not touched here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public InvSellerInvoiceVoidBillResponse editVoidApplyBill(SellerInvoiceEditVoidBillRequest request) {
        InvSellerInvoiceVoidBillResponse invoiceVoidBillResponse = new InvSellerInvoiceVoidBillResponse<>();
        UserInfo userInfo = userInfoHolder.get();
        InvSellerInvoiceVoidBillRequest invoiceVoidBillRequest = new InvSellerInvoiceVoidBillRequest();
        BeanUtils.copyProperties(request, invoiceVoidBillRequest);
        StringBuilder msg = new StringBuilder();
        checkVoidApplyBillInfo(invoiceVoidBillRequest, msg);
        if (!CommonTools.isEmpty(msg.toString())) {
            invoiceVoidBillResponse.setCode(0);
            invoiceVoidBillResponse.setMessage(msg.toString());
            return invoiceVoidBillResponse;
        }
        // The bill id comes from the edit request; a missing bill and a bill in any status other
        // than BACK_APPLY give the same rejection message.
        InvSellerInvoiceVoidBillEntity invoiceVoidBillEntity = voidBillDao.selectByPrimaryKey(request.getId());
        logger.info("原有数据:{}", JsonUtils.toJson(invoiceVoidBillEntity));
        if (Objects.isNull(invoiceVoidBillEntity) || !ApplyAuditStatusEnum.BACK_APPLY.getType().equals(invoiceVoidBillEntity.getAuditStatus())) {
            invoiceVoidBillResponse.setCode(0);
            invoiceVoidBillResponse.setMessage("该作废申请单未处于驳回状态，无法对其进行修改!");
            return invoiceVoidBillResponse;
        }
        // Compares the stored creator with the current user by value, so only the user who first
        // submitted the bill may edit it.
        if (invoiceVoidBillEntity.getCreateUser().longValue() != userInfo.getUserId()) {
            invoiceVoidBillResponse.setCode(0);
            invoiceVoidBillResponse.setMessage("非录入人不能编辑该申请单!");
            return invoiceVoidBillResponse;
        }
        InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
        // A new entity is built from the request rather than updating the loaded one.
        // updateByPrimaryKeySelective then writes only its non-null fields, and the copied id
        // selects the row.
        BeanUtils.copyProperties(request, voidBillEntity);
        if (!CommonTools.isEmpty(request.getVoidBillAttachmentFiles())) {
            voidBillEntity.setAttachment(JsonUtils.toJson(request.getVoidBillAttachmentFiles()));
        }
        if (!CommonTools.isEmpty(request.getSendTime())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                voidBillEntity.setSendTime(format.parse(request.getSendTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                invoiceVoidBillResponse.setCode(0);
                invoiceVoidBillResponse.setMessage("发件时间格式不正确!");
                return invoiceVoidBillResponse;
            }

        }
        // Resetting to APPLY_WAIT is what resubmits the bill for audit after the edit.
        voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.APPLY_WAIT.getType());
        logger.info("修改数据:{}", JsonUtils.toJson(voidBillEntity));
        voidBillDao.updateByPrimaryKeySelective(voidBillEntity);
        // The invoice id for the history entry comes from the stored bill, not from the request.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.VOID_BILL_EDIT.getType(), Arrays.asList(invoiceVoidBillEntity.getSellerInvoiceId()), null, "", "");
        return invoiceVoidBillResponse;
    }

    /**
     * Returns the open void bill of one invoice for display. A missing invoice id gives code 0,
     * while finding no open bill gives code 1 with a message, so callers must read the message to
     * tell that case apart. When several bills match, only the first one returned is used.
     */
    @Override
    public InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(QuerySellerInvoiceVoidBillRequest request) {
        InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> response = new InvSellerInvoiceVoidBillResponse<>();
        Long sellerInvoiceId = request.getSellerInvoiceId();
        if (sellerInvoiceId == null) {
            response.setCode(0);
            response.setMessage("未获得收据唯一标识!");
            return response;
        }
        InvSellerInvoiceVoidBillExample billExample = new InvSellerInvoiceVoidBillExample();
        billExample.createCriteria().andSellerInvoiceIdEqualTo(sellerInvoiceId).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
        List<InvSellerInvoiceVoidBillEntity> invSellerInvoiceVoidBillEntities = voidBillDao.selectByExample(billExample);
        if (CommonTools.isEmpty(invSellerInvoiceVoidBillEntities)) {
            response.setCode(1);
            response.setMessage("未查询到该发票的作废申请单!");
            return response;
        }
        QueryInvoiceVoidBillInfo invoiceVoidBillInfo = new QueryInvoiceVoidBillInfo();
        InvSellerInvoiceVoidBillEntity voidBillEntity = invSellerInvoiceVoidBillEntities.get(0);
        BeanUtils.copyProperties(voidBillEntity, invoiceVoidBillInfo);
        // Ids are sent back as strings, which keeps long values intact for clients that hold
        // numbers with limited precision.
        invoiceVoidBillInfo.setId(String.valueOf(voidBillEntity.getId()));
        invoiceVoidBillInfo.setSellerInvoiceId(String.valueOf(voidBillEntity.getSellerInvoiceId()));
        // createUser in the result holds the creator's name rather than the user id.
        invoiceVoidBillInfo.setCreateUser(voidBillEntity.getCreateUserName());
        if (!CommonTools.isEmpty(voidBillEntity.getAttachment())) {
            List<ApplyVoidBillAttachmentVo> applyVoidBillAttachmentVos = com.calnelor.xplatframework.utils.JsonUtils.writeJsonToListObject(voidBillEntity.getAttachment(), ApplyVoidBillAttachmentVo.class);
            for (ApplyVoidBillAttachmentVo applyVoidBillAttachmentVo : applyVoidBillAttachmentVos) {
                try {
                    // Each stored file key is replaced by a download URL. If conversion fails, the
                    // stack trace is printed, that entry keeps its key, and the loop moves on to
                    // the next attachment.
                    applyVoidBillAttachmentVo.setFileUrl(ossUtil.fileKeyToDownloadUrlViaPlatform(applyVoidBillAttachmentVo.getFileUrl()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            invoiceVoidBillInfo.setVoidBillAttachmentFiles(applyVoidBillAttachmentVos);
        }
        response.setData(invoiceVoidBillInfo);
        return response;
    }

    /**
     * Cancels the void requests of a batch of invoices chosen by the request's conditions,
     * returning them to NORMAL. Failures set data to 0 with a message, not the code. All checks
     * run over the whole batch before any write, so either every selected invoice changes or none
     * does.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public InvSellerInvoiceVoidBillResponse cancelApplyBill(CancelApplyBillRequest request) {
        InvSellerInvoiceVoidBillResponse response = new InvSellerInvoiceVoidBillResponse();
        UserInfo userInfo = userInfoHolder.get();
        logger.info("取消作废申请入参:{}", JsonUtils.toJson(request));
        // Invoices are found through the seller-role query built from the request, not from ids
        // given directly.
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(request, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "cancelApplyBill");
        if (null == invoiceList || invoiceList.size() < 1) {
            response.setData(0);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return response;
        }
        // Every selected invoice must be PENDING; one invoice in any other status rejects the
        // whole batch.
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.PENDING.value().intValue())) {
            response.setData(0);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
            return response;
        }
        // An invoice counts as locked unless its flag equals UNLOCK, so a null flag also rejects
        // the batch.
        if (invoiceList.stream().anyMatch(inv -> !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            response.setData(0);
            response.setMessage("含有锁定的发票");
            return response;
        }
        // The size limit is checked after the status and lock checks, so an oversized batch with a
        // locked invoice reports the lock first.
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_REJECT_LIMIT) {
            response.setData(0);
            response.setMessage("批量取消超过系统设定上限");
            return response;
        }
        List<Long> idList = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        logger.info("取消作废申请过滤后发票主键:{}", JsonUtils.toJson(idList));
        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
        invSellerInvoiceEntity.setStatus(InvoiceStatus.NORMAL.value());
        // The whole batch is updated under the seller group of the first invoice, so all selected
        // invoices are expected to share one seller group.
        sellerInvoiceDataService.updateByIds(invSellerInvoiceEntity, idList, invoiceList.get(0).getSellerGroupId());
        InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
        InvSellerInvoiceVoidBillExample.Criteria criteria = example.createCriteria();
        // Applies the same open-bill filter as submit, so bills already cancelled, approved or in
        // RED_FLUSH keep their status.
        criteria.andSellerInvoiceIdIn(idList).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
        InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
        voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.CANCEL.getType());
        voidBillDao.updateByExampleSelective(voidBillEntity, example);
        // The cancel reason from the request is stored in the history entry for every invoice in
        // the batch.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.VOID_BILL_CANCEL.getType(), idList, null, request.getCancelReason(), "");
        return response;
    }

    /**
     * Reports through data whether void bills may be written for one invoice: 0 when the matching
     * system config has its write-void-bill flag set to true, otherwise 1. An invoice that cannot
     * be found also gives 1.
     */
    @Override
    public InvSellerInvoiceVoidBillResponse writeBillCheck(CheckWriteInvoiceRequest request) {
        InvSellerInvoiceVoidBillResponse response = new InvSellerInvoiceVoidBillResponse();
        UserInfo userInfo = userInfoHolder.get();
        // A missing current user does not fail here; the group id passed to the lookup is then
        // null.
        InvSellerInvoiceEntity invSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(request.getId(), Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null));
        if (null == invSellerInvoiceEntity) {
            response.setData(1);
            return response;
        }
        ConfigRequestModel crm = new ConfigRequestModel();
        // The config lookup is keyed by the invoice's bill type, seller and purchaser groups and
        // tax numbers, under the AR business bill type.
        BeanUtils.copyProperties(invSellerInvoiceEntity, crm);
        crm.setBusinessBillType(BusinessBillType.AR.value());
        crm.setSalesbillType(invSellerInvoiceEntity.getBillType());
        crm.setSellerGroupId(invSellerInvoiceEntity.getSellerGroupId());
        crm.setPurchaserGroupId(invSellerInvoiceEntity.getPurchaserGroupId());
        crm.setSellerTaxNo(invSellerInvoiceEntity.getSellerTaxNo());
        crm.setPurchaserTaxNo(invSellerInvoiceEntity.getPurchaserTaxNo());
        SysConfigExtBean sysConfigExtBean = configMetadataCacheManager.querySysInfoConfig(crm, ConfigTypeEnum.SYS_CONFIG_TYPE);
        // A null flag is treated as false, so only an explicit true allows writing.
        if (sysConfigExtBean.getWriteVoidBillFlag() != null && sysConfigExtBean.getWriteVoidBillFlag()) {
            response.setData(0);
        } else {
            response.setData(1);
        }
        return response;
    }

    /**
     * Checks the void form and appends a message for each rule it breaks; an empty msg afterwards
     * means the form passed. sendType, backReason and voidApplyType are required, since equals is
     * called on each of them. For example, a mailed request with no postcode and an "other" reason
     * with no text appends two messages with no separator.
     */
    private void checkVoidApplyBillInfo(InvSellerInvoiceVoidBillRequest request, StringBuilder msg) {
        Integer sendType = request.getSendType(); //寄送方式
        if (sendType.equals(ApplyVoidEnumData.SEND_TYPE_R.getNum())) {
            String replaceUser = request.getReplaceUser();
            String replaceUserTel = request.getReplaceUserTel();
            if (CommonTools.isEmpty(replaceUser) || CommonTools.isEmpty(replaceUserTel)) {
                msg.append("寄送方式为代送，则代收人信息必须填写!");
            }
        } else {
            String receiverName = request.getReceiverName(); //收件人
            String receiverTel = request.getReceiverTel();//收件人电话
            String receiverAddress = request.getReceiverAddress(); //收件人地址
            String receiverUnit = request.getReceiverUnit(); //收件公司
            String sendAddress = request.getSendAddress(); //寄件方公司地址
            String sendCity = request.getSendCity(); //发件城市
            String sendTime = request.getSendTime(); //发件时间
            String postCode = request.getPostCode();
            if (CommonTools.isEmpty(receiverName) || CommonTools.isEmpty(receiverTel) || CommonTools.isEmpty(receiverAddress) || CommonTools.isEmpty(receiverUnit) || CommonTools.isEmpty(sendAddress) ||
                    CommonTools.isEmpty(postCode) || CommonTools.isEmpty(sendCity) || CommonTools.isEmpty(sendTime)) {
                msg.append("寄送方式为邮寄，则邮寄收件人信息必须填写!");
            }
        }
        Integer backReason = request.getBackReason();
        // With the "other" return reason, the free-text apply reason becomes required.
        if (backReason.equals(ApplyVoidEnumData.BACK_REASON_OTHER.getNum())) {
            String applyReason = request.getApplyReason();
            if (CommonTools.isEmpty(applyReason)) {
                msg.append("当退回说明为其他时，请填写详细的申请原因!");
            }
        }
        Integer voidApplyType = request.getVoidApplyType();
        // With the lost void type, at least one attachment is required.
        if (voidApplyType.equals(ApplyVoidEnumData.APPLY_VOID_TYPE_LOST.getNum())) {
            List<ApplyVoidBillAttachmentVo> voidBillAttachmentFiles = request.getVoidBillAttachmentFiles();
            if (CommonTools.isEmpty(voidBillAttachmentFiles)) {
                msg.append("当作废申请类型为遗失时，请添加附件!");
            }
        }
    }

    /**
     * Batch form of the query above: returns the open void bills for every invoice id in the
     * request, building each entry the same way, with attachment keys turned into download URLs.
     * The code is always OK, and the list is empty when no open bill matches.
     */
    @Override
    public InvSellerInvoiceVoidBillResponse<List<QueryInvoiceVoidBillInfo>> queryApplyVoidBillInfo(QueryBatchSellerInvoiceVoidBillRequest request) {
        InvSellerInvoiceVoidBillResponse<List<QueryInvoiceVoidBillInfo>> response = new InvSellerInvoiceVoidBillResponse<>();
        InvSellerInvoiceVoidBillExample billExample = new InvSellerInvoiceVoidBillExample();
        billExample.createCriteria().andSellerInvoiceIdIn(request.getInvoiceIdList()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
        List<InvSellerInvoiceVoidBillEntity> invSellerInvoiceVoidBillEntities = voidBillDao.selectByExample(billExample);
        List<QueryInvoiceVoidBillInfo> voidBillInfoList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(invSellerInvoiceVoidBillEntities)) {
            for (InvSellerInvoiceVoidBillEntity voidBillEntity : invSellerInvoiceVoidBillEntities) {
                QueryInvoiceVoidBillInfo invoiceVoidBillInfo = new QueryInvoiceVoidBillInfo();
                BeanUtils.copyProperties(voidBillEntity, invoiceVoidBillInfo);
                invoiceVoidBillInfo.setId(String.valueOf(voidBillEntity.getId()));
                invoiceVoidBillInfo.setSellerInvoiceId(String.valueOf(voidBillEntity.getSellerInvoiceId()));
                invoiceVoidBillInfo.setCreateUser(voidBillEntity.getCreateUserName());
                if (!CommonTools.isEmpty(voidBillEntity.getAttachment())) {
                    List<ApplyVoidBillAttachmentVo> applyVoidBillAttachmentVos = com.calnelor.xplatframework.utils.JsonUtils.writeJsonToListObject(voidBillEntity.getAttachment(), ApplyVoidBillAttachmentVo.class);
                    for (ApplyVoidBillAttachmentVo applyVoidBillAttachmentVo : applyVoidBillAttachmentVos) {
                        try {
                            applyVoidBillAttachmentVo.setFileUrl(ossUtil.fileKeyToDownloadUrlViaPlatform(applyVoidBillAttachmentVo.getFileUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    invoiceVoidBillInfo.setVoidBillAttachmentFiles(applyVoidBillAttachmentVos);
                }
                voidBillInfoList.add(invoiceVoidBillInfo);
            }
        }
        response.setCode(Response.OK);
        response.setMessage("查询成功!");
        response.setData(voidBillInfoList);
        return response;
    }
}
