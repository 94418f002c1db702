/*
 * Records invoices issued outside the system against existing pre-invoices, and bulk-saves or
 * bulk-updates invoices supplied as client models. manualInvoice validates the request and the
 * pre-invoice state and rejects duplicate numbers within the seller group. It then claims the
 * pre-invoice through a conditional status update and copies the pre-invoice and its items into
 * new invoice rows with fresh IDs. It marks the matching operation log successful and defers the
 * notice and cooperation messages until the transaction commits. updateInvoiceList and
 * saveInvoiceList convert client models through InvoiceMapper into invoice, extension and item
 * entities and write them in batches.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.client.model.PreInvoiceBackFillRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.models.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceExtDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.ManualInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.transaction.TransactionService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 发票回填
 *
 */
@Service
public class ManualInvoiceServiceImpl implements ManualInvoiceService {

    private static final Logger logger = LoggerFactory.getLogger(ManualInvoiceServiceImpl.class);

    @Autowired
    private InvSellerInvoiceDao invoiceDao;

    @Autowired
    private InvSellerInvoiceExtDaoExt invoiceExtDaoExt;

    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    private InvSellerInvoiceItemDaoExt invoiceItemDaoExt;

    /**
     * Supplies every new ID: single IDs for the backfilled invoice, its items and notice
     * transaction IDs, and arrays of IDs via nextId(n) for batch saves.
     */
    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private MakeOutNoticeService noticeService;

    @Autowired
    private InvSellerOperationDao operationDao;

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private TransactionService transactionService;

    /**
     * Read to find the seller group when a backfill request omits it, and written in sendNoticeMsg
     * before notices are sent.
     */
    @Autowired
    UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;


    @Autowired
    private InvoiceMapper invoiceMapper;

    /**
     * Runs in one transaction. Validation failures return Response.failed before anything is
     * written. A RuntimeException thrown after updatePreInvoice rolls back the pre-invoice status
     * change and any inserts, under Spring's default rollback rule.
     */
    @Override
    @Transactional
    public Response manualInvoice(PreInvoiceBackFillRequest preInvoiceBackFillRequest) {

        Long sellerGroupId = preInvoiceBackFillRequest.getSellerGroupId();
        if (null == sellerGroupId) {
            // Falls back to the current user's group id. It stays null if the request and the
            // holder both lack one.
            sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        }
        Long preInvoiceId = preInvoiceBackFillRequest.getPreInvoiceId();
        // The invoice code defaults to an empty string for storage. The duplicate check below
        // reads the raw request value instead, so a null code and an empty code behave the same
        // there.
        String invoiceCode = Optional.ofNullable(preInvoiceBackFillRequest.getInvoiceCode()).orElse("");
        String invoiceNo = preInvoiceBackFillRequest.getInvoiceNo();
        String paperDrewDate = preInvoiceBackFillRequest.getPaperDrewDate();
        // Each optional text is defaulted to empty, then cut to its column length. For example, a
        // 25-character machine code keeps its first 20 characters.
        String machineCode = StringUtils.substring(Optional.ofNullable(preInvoiceBackFillRequest.getMachineCode()).orElse(""), 0, 20);
        String checkCode = StringUtils.substring(Optional.ofNullable(preInvoiceBackFillRequest.getCheckCode()).orElse(""), 0, 200);
        String cipherText = StringUtils.substring(Optional.ofNullable(preInvoiceBackFillRequest.getCheckCode()).orElse(""), 0, 1000);
        String invoicerName = StringUtils.substring(Optional.ofNullable(preInvoiceBackFillRequest.getInvoicerName()).orElse(""), 0, 20);

        // These URLs get no empty default, so StringUtils.substring passes a null request value
        // through as null.
        String pdfUrl = StringUtils.substring(preInvoiceBackFillRequest.getPdfUrl(), 0, 500);
        String ofdUrl = StringUtils.substring(preInvoiceBackFillRequest.getOfdUrl(), 0, 500);
        String xmlUrl = StringUtils.substring(preInvoiceBackFillRequest.getXmlUrl(), 0, 500);

        // The lookup is scoped to the seller group, so a pre-invoice belonging to another group
        // reads as not found.
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
        if (preInvoiceEntity == null) {
            return Response.failed("未找到对应的预制发票，预制发票id:" + preInvoiceId);
        }
        if (PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus()) ||
            PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
            return Response.failed("预制发票已删除，预制发票id:" + preInvoiceId);
        }
        if (PreInvoiceStatusEnum.INVOICED.getValue().equals(preInvoiceEntity.getStatus())) {
            return Response.failed("预制发票已开具:" + preInvoiceId);
        }
        if (StringUtils.isBlank(invoiceNo)) {
            return Response.failed("发票号码不能为空");
        }
        if (StringUtils.isBlank(paperDrewDate)) {
            return Response.failed("开票日期不能为空");
        }

        // Matches on both code and number when a code is given, otherwise on number alone. So a
        // request with a blank code and number 123 collides with any invoice numbered 123 in the
        // group, whatever its code.
        Consumer<InvSellerInvoiceExample.Criteria> func = criteria -> {
            if (StringUtils.isNotBlank(preInvoiceBackFillRequest.getInvoiceCode())) {
                criteria.andInvoiceCodeEqualTo(preInvoiceBackFillRequest.getInvoiceCode());
            }
            criteria.andInvoiceNoEqualTo(preInvoiceBackFillRequest.getInvoiceNo());
        };
        long count = sellerInvoiceDataService.countByCondition(func, sellerGroupId);
        if (count > 0) {
            return Response.failed("发票号码已存在!");
        }

        // 红字发票需填写关联的红字信息表编号或原发票代码、号码
        if (preInvoiceEntity.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && InvoiceType.SPECIAL.value().equals(preInvoiceEntity.getInvoiceType())) {
            // Reached only for a negative amount on the special type. isEmpty treats a
            // whitespace-only value as present, unlike the isBlank checks above.
            if (StringUtils.isEmpty(preInvoiceBackFillRequest.getRedNotificationNo())) {
                return Response.failed("红字专票下的红字信息表编号不能为空");
            }
        } else if (preInvoiceEntity.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                && (InvoiceType.NORMAL.value().equals(preInvoiceEntity.getInvoiceType()) ||
                    InvoiceType.ELECTRONIC.value().equals(preInvoiceEntity.getInvoiceType()))) {
            // Both the origin code and the origin number are required. A negative normal or
            // electronic pre-invoice with only one of them is rejected.
            if (StringUtils.isEmpty(preInvoiceBackFillRequest.getOriginInvoiceCode()) ||
                    StringUtils.isEmpty(preInvoiceBackFillRequest.getOriginInvoiceNo())) {
                return Response.failed("红字普、电票下的原发票号码或者原发票代码不能为空");
            }
        }

        // Claims the pre-invoice before any invoice row is built. If a concurrent request has
        // already moved it out of the allowed statuses, this throws and the whole backfill rolls
        // back. It uses the entity's group id, not the request's.
        updatePreInvoice(preInvoiceId, invoiceCode, invoiceNo, preInvoiceBackFillRequest.getRedNotificationNo(), preInvoiceBackFillRequest.getOriginInvoiceCode(), preInvoiceBackFillRequest.getOriginInvoiceNo(), preInvoiceEntity.getSellerGroupId());
        logger.info("update preInvoiceId success {}", preInvoiceId);

        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceId, preInvoiceEntity.getSellerGroupId());

        InvSellerInvoiceEntity invoice = new InvSellerInvoiceEntity();
        List<InvSellerInvoiceItemEntity> invoiceItemList = Lists.newArrayList();
        // Clears the draw date on the loaded entity so the copy below cannot carry it over. The
        // value is set from the request afterwards.
        preInvoiceEntity.setPaperDrawDate(null);
        // The order matters here: copy from the pre-invoice, then overwrite with defaults, then
        // apply the request values. Reversing the last two steps would let the defaults erase bill
        // type, origin, color and PDF path.
        BeanUtils.copyProperties(preInvoiceEntity, invoice);

        //填充默认值
        fillDefaultValueOfInvoice(invoice);
        //单据类型取自预制发票
        invoice.setBillType(preInvoiceEntity.getSalesbillType());
        // The request date is parsed as ISO-8601. Its items reuse the resulting Date so invoice
        // and items share the same draw date.
        Date formatedPaperDrawDate = DateUtil.iso8601ToDate(paperDrewDate);
        invoice.setPaperDrawDate(formatedPaperDrawDate);
        invoice.setInvoiceCode(invoiceCode);
        invoice.setInvoiceNo(invoiceNo);
        invoice.setDeviceUn("");
        invoice.setTerminalUn("");
        invoice.setPreInvoiceId(preInvoiceId);
        Long invoiceId = idGenerator.nextId();
        invoice.setId(invoiceId);
        invoice.setInvoiceOrigin(InvoiceOrigin.MANUAL_BACKFILL.value());

        logger.info("last invoice id {}", invoiceId);
        // A negative total switches the color from the default "1" set in
        // fillDefaultValueOfInvoice. Zero and positive totals keep "1".
        if (invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
            invoice.setInvoiceColor("2");
        }
        invoice.setMachineCode(machineCode);
        invoice.setCheckCode(checkCode);
        invoice.setCipherText(cipherText);
        invoice.setPdfPath(pdfUrl);
        invoice.setOfdPath(ofdUrl);
        invoice.setXmlUrl(xmlUrl);
        invoice.setInvoicerName(invoicerName);
        // One timestamp is shared by the invoice and every item, so all rows of one backfill carry
        // identical create and update times.
        Date fillBackTime = new Date();
        invoice.setUpdateTime(fillBackTime);
        invoice.setCreateTime(fillBackTime);

        // Each pre-invoice item becomes one invoice item with a fresh ID. It keeps a link back to
        // its source item and to the new invoice's number, code and ID. An empty item list yields
        // an invoice with no items.
        preInvoiceItemList.forEach(preInvoiceItem -> {
            InvSellerInvoiceItemEntity invoiceItem = new InvSellerInvoiceItemEntity();
            BeanUtils.copyProperties(preInvoiceItem, invoiceItem);
            invoiceItem.setId(idGenerator.nextId());
            invoiceItem.setPreInvoiceId(preInvoiceId);
            invoiceItem.setPreInvoiceItemId(preInvoiceItem.getId());
            invoiceItem.setInvoiceNo(invoiceNo);
            invoiceItem.setInvoiceCode(invoiceCode);
            invoiceItem.setInvoiceId(invoiceId);
            invoiceItem.setPaperDrawDate(invoice.getPaperDrawDate());
            invoiceItem.setCreateTime(fillBackTime);
            invoiceItem.setUpdateTime(fillBackTime);
            invoiceItemList.add(invoiceItem);
        });

        logger.info("save mannal fill invoice start {}", invoiceId);
        // The header is inserted before its items, and both inserts happen after the pre-invoice
        // status change in the same transaction.
        invoiceDao.insertSelective(invoice);
        invoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(invoiceItemList));
        logger.info("save mannal fill invoice {}", invoiceId);
        // Failures here never abort the backfill, because updateOperationLog swallows its
        // exceptions.
        updateOperationLog(invoice);
        // The callback runs only once the surrounding transaction commits. A rollback therefore
        // sends neither the notice nor the cooperation request.
        transactionService.afterTransactionCommit(() -> {
            //事务提交后执行
            //发送通知消息
            sendNoticeMsg(Lists.newArrayList(invoice));
            //发送协同请求消息
            cooperationService.sendCooperationRequest(Lists.newArrayList(invoice.getId()));
        });
        logger.info("mannal fill invoice  callbackService {}", invoiceId);
        return Response.ok("回填成功");
    }

    /**
     * Finds the operation record whose business id is the pre-invoice id and whose type is
     * MAKE_INVOICE or HC_INVOICE. If one is found, its log is marked PROCESS_SUCCESS. Any
     * exception is logged and discarded, so a missing or failing log update leaves the invoice
     * saved.
     */
    private void updateOperationLog(InvSellerInvoiceEntity invoice) {
        try {
            InvSellerOperationExample example = new InvSellerOperationExample();
            example.createCriteria().andBusinessIdEqualTo(invoice.getPreInvoiceId()).andOperationTypeIn(Lists.newArrayList(OperationType.MAKE_INVOICE.getValue(), OperationType.HC_INVOICE.getValue()));
            InvSellerOperationEntity entity = operationDao.selectOneByExample(example);
            if (entity != null) {
                operationLogManager.updateLogStatusBy(RequestLogStatus.PROCESS_SUCCESS, entity.getSerialNo(), Lists.newArrayList(invoice.getPreInvoiceId()));
            }
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * 填充默认值
     */
    private void fillDefaultValueOfInvoice(InvSellerInvoiceEntity invoice) {

        // Overwrites fields just copied from the pre-invoice. The caller replaces origin, bill
        // type, color and PDF path again afterwards, so changes to those four defaults have no
        // effect on manual backfill.
        invoice.setInvoiceOrigin("0");
        invoice.setInvoiceColor("1"); //蓝色
        invoice.setSellerCode("");
        invoice.setCipherTextTwoCode("");
        invoice.setBillType("");
        invoice.setVirtualFlag(""); //是否虚拟货物
        invoice.setRedUserId(0L);
        invoice.setRedUserName("");
        invoice.setPrintContentFlag(0); //打印清单
        invoice.setPdfPath("");
        invoice.setMakeOutUnitName("");  //开票单位名称
        invoice.setMakeOutUnitCode("");  //开票单位代码
        invoice.setHandleStatus("1");
        invoice.setHandleRemark("");
        invoice.setOutLockConfig("");
        invoice.setOutCheckStatus("");
        invoice.setPrintStatus("0");
        invoice.setCreateUserName("");
        invoice.setUpdateUserName("");
        invoice.setDeposeUserName("");
        invoice.setDeposeUserId(0L);
        invoice.setDeposeTime(DateUtil.toDate("1970-01-02"));
        invoice.setInvoiceUrl("");
        invoice.setIdentifyStatus("");
        invoice.setRetreatStatus("");
        invoice.setPaymentStatus("");
        // New invoices always start in the NORMAL status, whatever status the copied pre-invoice
        // carried.
        invoice.setStatus(InvoiceStatus.NORMAL.value());
    }

    /**
     * Acts as a compare-and-set: the update matches only the given id while its status is
     * MAKE_OUT_ING or PENDING_INVOICE. A count below 1 means the row left those statuses after the
     * earlier check, and the thrown RuntimeException rolls back the caller's transaction.
     */
    private void updatePreInvoice(Long preInvoiceId, String invoiceCode, String invoiceNo, String redNotificationNo, String originInvoiceCode, String originInvoiceNo, Long sellerGroupId) {
        InvSellerPreInvoiceEntity preInvoiceEntity = new InvSellerPreInvoiceEntity();
        preInvoiceEntity.setId(preInvoiceId);
        preInvoiceEntity.setInvoiceNo(invoiceNo);
        preInvoiceEntity.setInvoiceCode(invoiceCode);
        preInvoiceEntity.setStatus(PreInvoiceStatusEnum.INVOICED.getValue());
        preInvoiceEntity.setRedNotificationNo(redNotificationNo);
        preInvoiceEntity.setOriginInvoiceCode(originInvoiceCode);
        preInvoiceEntity.setOriginInvoiceNo(originInvoiceNo);
        int count = preInvoiceDataService.updateByCondition(preInvoiceEntity, criteria ->
                criteria.andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(), PreInvoiceStatusEnum.PENDING_INVOICE.getValue())).andIdEqualTo(preInvoiceId), sellerGroupId);

        if (count < 1) {
            throw new RuntimeException("预制发票已被开票");
        }
    }

    /**
     * Builds the notice for the given invoices, stamps it with a new transaction ID and the
     * MAKE_INVOICE type, then sends it. Before sending, it stores a UserInfo carrying only the
     * first invoice's group id in userInfoHolder. With an empty list the holder is left untouched.
     */
    private void sendNoticeMsg(List<InvSellerInvoiceEntity> invoices) {
        NoticeDomain<List<MakeOutSuccessMsg>> noticeBillDomain = noticeService.queryNoticeDomain(invoices, null);
        noticeBillDomain.setTxId(String.valueOf(idGenerator.nextId()));
        noticeBillDomain.setOperationType(OperationType.MAKE_INVOICE);
        if (!CollectionUtils.isEmpty(invoices)) {
            Long sellerGroupId = invoices.get(0).getSellerGroupId();
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(sellerGroupId);
            userInfoHolder.put(userInfo);
        }

        noticeService.sendMsg(noticeBillDomain, null, null);
    }

    @Override
    public Response updateInvoiceList(List<SellerInvoiceInfo> invoiceList, Long sellerGroupId) {

        List<InvSellerInvoiceEntity> invoiceEntityList = invoiceList.stream().map(r -> invoiceMapper.sellerInfoToEntity(r, sellerGroupId)).collect(Collectors.toList());
        List<InvSellerInvoiceExtEntity> invoiceExtEntityList = invoiceList.stream().map(r -> invoiceMapper.sellerInfoToExtEntity(r, sellerGroupId)).collect(Collectors.toList());

        sellerInvoiceDataService.batchUpdateInvoiceByPrimaryKeySelective(invoiceEntityList);
        sellerInvoiceDataService.batchUpdateInvoiceExtByPrimaryKeySelective(invoiceExtEntityList);

        return Response.ok("更新发票成功");
    }

    /**
     * All rows are inserted in one transaction. A failure in any of the three batch inserts rolls
     * back the others.
     */
    @Override
    @Transactional
    public Response saveInvoiceList(List<InvoiceDetails> invoiceList, Long sellerGroupId) {

        List<InvSellerInvoiceEntity> invoiceEntityList = Lists.newArrayList();
        List<InvSellerInvoiceExtEntity> invoiceExtEntityList = Lists.newArrayList();
        List<InvSellerInvoiceItemEntity> itemEntityList = Lists.newArrayList();
        // IDs are reserved in one call and consumed by position. For three invoices, the invoice
        // at index i receives invoiceIds[i].
        long[] invoiceIds = idGenerator.nextId(invoiceList.size());
        int index = 0;
        for (InvoiceDetails detail : invoiceList) {
            InvSellerInvoiceEntity invoiceEntity = invoiceMapper.sellerInfoToEntity(detail.getInvoiceInfo(), sellerGroupId);
            invoiceEntity.setId(invoiceIds[index]);
            InvSellerInvoiceExtEntity invoiceExtEntity = invoiceMapper.sellerInfoToExtEntity(detail.getInvoiceInfo(), sellerGroupId);
            // The extension row reuses the invoice's ID, which keeps invoice and extension
            // one-to-one by primary key.
            invoiceExtEntity.setId(invoiceEntity.getId());
            invoiceEntityList.add(invoiceEntity);
            invoiceExtEntityList.add(invoiceExtEntity);
            // Each invoice reserves exactly as many item IDs as it has items. For example, two
            // items get itemIds[0] and itemIds[1].
            long[] itemIds = idGenerator.nextId(detail.getInvoiceItemList().size());
            int itemIndex = 0;
            for (InvoiceItem item : detail.getInvoiceItemList()) {
                InvSellerInvoiceItemEntity itemEntity = invoiceMapper.convert(item);
                itemEntity.setId(itemIds[itemIndex]);
                itemEntity.setInvoiceId(invoiceEntity.getId());
                itemEntityList.add(itemEntity);
                // Items take their group and draw date from the parent invoice rather than from
                // the client item. These setters run after the entity is added to the list, which
                // works because the list holds the same object.
                itemEntity.setSellerGroupId(sellerGroupId);
                itemEntity.setPaperDrawDate(invoiceEntity.getPaperDrawDate());
                itemIndex++;
            }
            index++;
        }

        // The emptiness checks skip batch calls that would have nothing to write. An empty
        // invoiceList still reserves zero IDs and then returns success without inserting.
        if (CollectionUtils.isNotEmpty(invoiceEntityList)) {
            invSellerInvoiceDaoExt.batchInsertInvoices(BatchParameter.wrap(invoiceEntityList));
        }
        if (CollectionUtils.isNotEmpty(itemEntityList)) {
            invoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(itemEntityList));
        }
        if (CollectionUtils.isNotEmpty(invoiceExtEntityList)) {
            sellerInvoiceDataService.batchInsertInvoiceExt(invoiceExtEntityList);
        }
        return Response.ok("新增成功");
    }

}
