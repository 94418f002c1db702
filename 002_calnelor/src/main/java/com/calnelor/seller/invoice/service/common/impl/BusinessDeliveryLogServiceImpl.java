/*
 * Records outgoing message deliveries as log rows: convert builds an entity with a generated id, a
 * composite business number and length-capped fields, and save inserts it through the DAO. Before
 * inserting, save replaces a message body longer than the configured size with the value returned
 * by OssTools. uploadOss separately pushes a message of 65535 or more characters to object storage
 * under a generated key. queryDeliveryLogBy reads back rows whose business number has the same
 * invoiceNo-invoiceCode form that convert produces.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.DateTool;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessDeliveryLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerBusinessDeliveryLogDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogExample;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.OssTools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BusinessDeliveryLogServiceImpl implements BusinessDeliveryLogService {

    private static final Logger log = LoggerFactory.getLogger(BusinessDeliveryLogServiceImpl.class);

    /**
     * Byte cap for the message body in convert, and the character count at or above which
     * uploadOss sends a message to object storage.
     */
    private static final int DB_TEXT_MAX_LENGTH = 65535;

    private final IDGenerator idGenerator;
    private final InvSellerBusinessDeliveryLogDao invSellerBusinessDeliveryLogDao;
    private final InvSellerBusinessDeliveryLogDaoExt invSellerBusinessDeliveryLogDaoExt;
    private final OssUtil ossUtil;
    private final OssTools ossTools;
    private final SellerInvoiceProperties sellerInvoiceProperties;

    @Override
    public void save(String businessNo1, String businessNo2, Integer msgType,
                     String eventType, String cooperationType, String msgHeaders,
                     String msgBody, String queueName, String queueType, String sendRemark) {
        // Builds the entity with the same truncation rules as convert, then lets the entity
        // overload handle the object storage swap and the insert.
        InvSellerBusinessDeliveryLogEntity entity = convert(businessNo1, businessNo2, msgType, eventType,
                cooperationType, msgHeaders, msgBody, queueName, queueType, sendRemark);

        //使用公共的保存方法
        save(entity);
    }

    @Override
    public void save(InvSellerBusinessDeliveryLogEntity businessDeliveryLog) {
        // 如果msg过长，则超过设置上限，保存到oss中,动态配置
        String msgBody = Optional.ofNullable(businessDeliveryLog.getMsgBody()).orElse("");
        // A null body becomes an empty string and is written back to the entity, so the insert
        // never receives a null body.
        businessDeliveryLog.setMsgBody(msgBody);
        // The limit comes from SellerInvoiceProperties and is read on every call; a body exactly
        // at the limit stays in the row, while one character over is replaced.
        if (StringUtils.isNotBlank(businessDeliveryLog.getMsgBody()) && businessDeliveryLog.getMsgBody().length() > sellerInvoiceProperties.getBusinessDeliveryLogMsgBodyMaxSize()) {
            try {
                businessDeliveryLog.setMsgBody(ossTools.putFileForDeliveryLog(businessDeliveryLog.getMsgBody()));
            } catch (IOException e) {
                // The error is only logged: the entity keeps its full body and the insert below
                // still runs.
                log.error("save businessDeliveryLog error:{}", e.getMessage(), e);
            }
        }
        invSellerBusinessDeliveryLogDao.insert(businessDeliveryLog);
    }

    @Override
    public void batchSave(List<InvSellerBusinessDeliveryLogEntity> businessDeliveryLogs) {
        // Inserts the whole list in one batch call without the size check that save applies, so
        // bodies are stored as given.
        invSellerBusinessDeliveryLogDaoExt.batchInsert(BatchParameter.wrap(businessDeliveryLogs));
    }

    @Override
    public List<InvSellerBusinessDeliveryLogEntity> queryDeliveryLogBy(String invoiceNo, String invoiceCode) {
        // A blank invoice number or code returns null rather than an empty list.
        if (StringUtils.isBlank(invoiceNo) || StringUtils.isBlank(invoiceCode)) return null;
        InvSellerBusinessDeliveryLogExample query = new InvSellerBusinessDeliveryLogExample();
        // Matches business numbers joined as convert does, e.g. invoiceNo "123" and code "456"
        // give "123-456", and keeps only rows with message type 3.
        query.createCriteria().andBusinessNoEqualTo(invoiceNo + "-" + invoiceCode).andMsgTypeEqualTo(3);
        // The WithBLOBs variant also loads the large text columns of each row.
        return invSellerBusinessDeliveryLogDao.selectByExampleWithBLOBs(query);
    }

    @Override
    public InvSellerBusinessDeliveryLogEntity convert(String businessNo1, String businessNo2, Integer msgType,
                                                      String eventType, String cooperationType, String msgHeaders,
                                                      String msgBody, String queueName, String queueType, String sendRemark) {
        StringBuilder businessNo = new StringBuilder();
        businessNo.append(businessNo1);
        // A blank second number is left out, so ("INV1", null) gives "INV1" and ("INV1", "A")
        // gives "INV1-A"; a null first number is appended as the text "null".
        if (StringUtils.isNotBlank(businessNo2)) {
            businessNo.append("-").append(businessNo2);
        }
        InvSellerBusinessDeliveryLogEntity entity = new InvSellerBusinessDeliveryLogEntity();
        entity.setId(idGenerator.nextId());
        entity.setBusinessNo(businessNo.toString());
        entity.setMsgType(msgType);
        // Event type defaults to an empty string, while the other nullable fields stay null.
        entity.setEventType(Optional.ofNullable(eventType).orElse(""));
        entity.setCooperationType(cooperationType);
        // Headers keep at most 1000 characters and sendRemark at most 300; StringUtils.substring
        // returns null for null input.
        entity.setMsgHeaders(StringUtils.substring(msgHeaders, 0, 1000));
        // The body is cut by UTF-8 byte length rather than by character count, using the 65535
        // limit.
        entity.setMsgBody(CommonTools.substringByByte(msgBody, StandardCharsets.UTF_8.name(), DB_TEXT_MAX_LENGTH));
        entity.setQueueName(queueName);
        entity.setQueueType(queueType);
        entity.setSendRemark(StringUtils.substring(sendRemark, 0, 300));
        entity.setCreateAt(new Date());
        return entity;
    }

    @Override
    public String uploadOss(String msg) {
        // Stays null when the message is null or shorter than the limit, and that null is what the
        // caller gets back.
        String key = null;
        //如果大于等于65535，则需要上传到oss中
        if (StringUtils.length(msg) >= DB_TEXT_MAX_LENGTH) {
            try {
                // The message is encoded as UTF-8.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8));
                // The key is the fixed prefix, today's date from DateTool and a fresh generated
                // id, so two uploads on the same day differ by id.
                key = "collaborative/" + DateTool.today() + "/" + idGenerator.nextId();
                ossUtil.uploadFileByInputStream(key, inputStream, Module.SELLER, true);
                inputStream.close();
            } catch (Exception e) {
                log.error("upload message to oss fail! key:{}", key, e);
                // On any failure the exception message is returned in place of a key.
                key = e.getMessage();
            }
        }
        return key;
    }

    /**
     * Spring supplies every collaborator through this constructor.
     */
    public BusinessDeliveryLogServiceImpl(final IDGenerator idGenerator, final InvSellerBusinessDeliveryLogDao invSellerBusinessDeliveryLogDao, final InvSellerBusinessDeliveryLogDaoExt invSellerBusinessDeliveryLogDaoExt, final OssUtil ossUtil, final OssTools ossTools, final SellerInvoiceProperties sellerInvoiceProperties) {
        this.idGenerator = idGenerator;
        this.invSellerBusinessDeliveryLogDao = invSellerBusinessDeliveryLogDao;
        this.invSellerBusinessDeliveryLogDaoExt = invSellerBusinessDeliveryLogDaoExt;
        this.ossUtil = ossUtil;
        this.ossTools = ossTools;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }
}
