/*
 * Saves, reads and retires invoice attachment rows keyed by an outer batch number, and passes each
 * saved batch on to a logistics service. save validates the request, copies each remote file into
 * OSS when the file type is 1 and rewrites its location, soft-deletes the batch's current rows,
 * batch-inserts the new rows and then pushes the matching invoice to logistics, all in one
 * transaction. The two read methods go through listAttachmentByBatchNo: one builds preview URLs
 * and the other builds storage keys with display names. Rows and invoices with status 1 are
 * treated as current, and deleteAttachments retires rows by setting status 0.
 */
package com.calnelor.seller.invoice.service;

import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.model.MsFileDownLoadDTO;
import com.calnelor.seller.invoice.client.model.MsFileInfo;
import com.calnelor.seller.invoice.client.model.MsInvoiceAttachmentQueryRequest;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.client.model.MsUploadAttachment;
import com.calnelor.seller.invoice.common.util.CommonTools;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceAttachmentDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceAttachmentDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.validator.SellerInvoiceAttachmentValidator;
import com.calnelor.xplatframework.model.Response;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SellerInvoiceAttachmentService {

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceAttachmentService.class);

    /**
     * Generated example-based DAO, used for the status-filtered selects and for the soft-delete
     * update.
     */
    @Autowired
    private InvSellerInvoiceAttachmentDao invInvoiceAttachmentDao;

    /**
     * Extension DAO that supplies the multi-row batchInsert used by save.
     */
    @Autowired
    private InvSellerInvoiceAttachmentDaoExt invInvoiceAttachmentDaoExt;

    @Autowired
    private InvSellerInvoiceDao invInvoiceDao;

    @Autowired
    private SellerInvoiceLogisticsService invoiceLogisticsService;

    @Autowired
    private SellerInvoiceAttachmentValidator sellerInvoiceAttachmentValidator;

    @Autowired
    private OssUtil ossUtil;

    /**
     * 保存发票附件
     *
     * @param uploadAttachment 附件实体类
     * @return Response
     */
    @Transactional
    public Response save(MsUploadAttachment uploadAttachment) {
        // checkAll keeps validating after the first failed rule, so the failed response carries
        // every error the validator found, not just the first.
        Result checkResult = FluentValidator.checkAll().on(uploadAttachment, sellerInvoiceAttachmentValidator)
                .doValidate().result(ResultCollectors.toSimple());
        if (!checkResult.isSuccess()) {
            return Response.failed(checkResult.getErrors().toString());
        }
        // Only file type 1 is copied to OSS. uploadFileToOss changes each MsFileInfo in place, so
        // it must run before the mapping below, which then stores the OSS directory and name with
        // an empty base URL. A failed upload throws and leaves save before any row is touched.
        boolean uploadOssFlag = 1 == uploadAttachment.getFileType();
        if (uploadOssFlag) {
            List<MsFileInfo> files = uploadAttachment.getFileInfoList();
            files.forEach(file -> {
                long start = System.currentTimeMillis();
                uploadFileToOss(file);
                logger.info("封面转发到Oss耗时: {} 毫秒", System.currentTimeMillis() - start);
            });
        }

        // Each file becomes one entity row, stamped with the request's batch number and file type,
        // so all rows of a batch share one type.
        List<InvSellerInvoiceAttachmentEntity> records = uploadAttachment.getFileInfoList().stream().map(item -> {
            InvSellerInvoiceAttachmentEntity record = CommonTools.getMapper().map(item, InvSellerInvoiceAttachmentEntity.class);
            record.setOutBatchNo(uploadAttachment.getBatchNo());
            record.setFileType(uploadAttachment.getFileType());
            return record;
        }).collect(Collectors.toList());
        // Runs inside the same transaction as the insert, so a later rollback also brings the
        // retired rows back. Retiring first leaves the new rows as the batch's only rows with
        // status 1.
        deleteAttachments(uploadAttachment.getBatchNo());// 先删除旧有数据
        try {
            // The logistics push happens only after at least one row was inserted. An exception
            // thrown by pushAttachment is also caught below and undoes the whole save.
            int rows = invInvoiceAttachmentDaoExt.batchInsert(records);
            if (rows > 0) {
                pushAttachment(uploadAttachment);
                return Response.ok("操作成功");
            }
        } catch (Exception e) {
            logger.error("发票附件保存异常: {}", e);
            // The exception is swallowed here, so the transactional proxy would otherwise commit.
            // Marking rollback-only undoes both the soft delete and any inserted rows.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return Response.failed("发票附件保存失败");
    }

    /**
     * 获取发票附件（封面在线预览）
     *
     * @param request 销方发票附件查询实体
     * @return Response
     */
    public Response getAttachment(MsInvoiceAttachmentQueryRequest request) {
        if (request == null || null == request.getBatchNo()) {
            return Response.failed("批次号不能为空");
        }
        try {
            // A null file type adds no type filter, so every current attachment of the batch is
            // returned.
            List<InvSellerInvoiceAttachmentEntity> attachments = listAttachmentByBatchNo(request.getBatchNo(), null);
            if (null == attachments || attachments.isEmpty()) {
                return Response.failed("发票附件不存在");
            }
            // The response takes its file type from the first row, which matches the rest because
            // save stamps one type on the whole batch.
            InvSellerInvoiceAttachmentEntity first = attachments.get(0);
            MsUploadAttachment uploadAttachment = new MsUploadAttachment();
            uploadAttachment.setBatchNo(request.getBatchNo());
            uploadAttachment.setFileType(first.getFileType());
            List<MsFileInfo> fileInfos = attachments.stream().map(item -> {
                MsFileInfo fileInfo = CommonTools.getMapper().map(item, MsFileInfo.class);
                // For files copied to OSS the base URL is empty, so the URL is just the storage
                // key: "" + "seller/inv/" + "a.pdf" gives "seller/inv/a.pdf".
                String url = fileInfo.getFileBaseUrl() + fileInfo.getFileDirectory() + fileInfo.getUploadFileName();
                fileInfo.setUrl(url);
                // Uses the stored file name as the display name when no original name was kept.
                if (StringUtils.isBlank(fileInfo.getOriginFileName())) {
                    fileInfo.setOriginFileName(fileInfo.getUploadFileName());
                }
                return fileInfo;
            }).collect(Collectors.toList());
            uploadAttachment.setFileInfoList(fileInfos);
            return Response.ok("成功", uploadAttachment);
        } catch (Exception e) {
            logger.error("发票附件查询异常: {}", e);
            return Response.failed("发票附件查询异常");
        }
    }

    /**
     * 获取发票附件下载信息
     *
     * @param request 销方发票附件查询实体
     * @return Response
     */
    public Response getDownloadInfo(MsInvoiceAttachmentQueryRequest request) {
        if (request == null || null == request.getBatchNo()) {
            return Response.failed("批次号不能为空");
        }
        try {
            List<InvSellerInvoiceAttachmentEntity> attachments = listAttachmentByBatchNo(request.getBatchNo(), null);
            if (null == attachments || attachments.isEmpty()) {
                return Response.failed("发票附件不存在");
            }
            List<MsFileDownLoadDTO> fileInfos = attachments.stream().map(item -> {
                MsFileDownLoadDTO file = new MsFileDownLoadDTO();
                file.setFileDisplayName(item.getOriginFileName());
                // The key is directory plus file name, which for OSS-copied files is exactly the
                // key that the upload returned.
                file.setKey(item.getFileDirectory() + item.getUploadFileName());
                if (StringUtils.isBlank(file.getFileDisplayName())) {
                    file.setFileDisplayName(item.getUploadFileName());
                }
                return file;
            }).collect(Collectors.toList());
            return Response.ok("成功", fileInfos);
        } catch (Exception e) {
            logger.error("发票附件查询异常: {}", e);
            return Response.failed("发票查询异常");
        }
    }

    /**
     * 删除发票附件
     *
     * @param outBatchNo 外部批次号
     */
    public void deleteAttachments(Long outBatchNo) {
        // First finds the batch's rows with status 1. If there are none, nothing is updated.
        InvSellerInvoiceAttachmentExample example = new InvSellerInvoiceAttachmentExample();
        InvSellerInvoiceAttachmentExample.Criteria criteria = example.createCriteria();
        criteria.andOutBatchNoEqualTo(outBatchNo);
        criteria.andStatusEqualTo((byte) 1);
        List<InvSellerInvoiceAttachmentEntity> attachments = invInvoiceAttachmentDao.selectByExample(example);
        if (null != attachments && !attachments.isEmpty()) {
            InvSellerInvoiceAttachmentEntity record = new InvSellerInvoiceAttachmentEntity();
            record.setStatus((byte) 0);
            record.setUpdateTime(new Date());
            // Every selected row has the same outBatchNo, so this IN list repeats one value and
            // the update hits the same rows that the first query found.
            List<Long> batchNos = attachments.stream().map(InvSellerInvoiceAttachmentEntity::getOutBatchNo).collect(Collectors.toList());
            example = new InvSellerInvoiceAttachmentExample();
            criteria = example.createCriteria();
            criteria.andStatusEqualTo((byte) 1);
            criteria.andOutBatchNoIn(batchNos);
            // The selective update writes only the non-null fields of record, so just status
            // becomes 0 and the update time is set. Other columns stay as they were.
            invInvoiceAttachmentDao.updateByExampleSelective(record, example);
        }
    }

    /**
     * 根据外部批次号查询发票附件
     *
     * @param outBatchNo 外部批次号
     * @param fileType   文件类型
     * @return List
     */
    public List<InvSellerInvoiceAttachmentEntity> listAttachmentByBatchNo(Long outBatchNo, Integer fileType) {
        InvSellerInvoiceAttachmentExample example = new InvSellerInvoiceAttachmentExample();
        InvSellerInvoiceAttachmentExample.Criteria criteria = example.createCriteria();
        criteria.andOutBatchNoEqualTo(outBatchNo);
        criteria.andStatusEqualTo((byte) 1);
        if (fileType != null) {
            criteria.andFileTypeEqualTo(fileType);
        }
        return invInvoiceAttachmentDao.selectByExample(example);
    }

    /**
     * 推送附件信息到物流服务
     *
     * @param uploadAttachment 附件实体类
     */
    private void pushAttachment(MsUploadAttachment uploadAttachment) {
        // Looks up the current invoice with the same batch number. When none exists, nothing is
        // pushed and save still succeeds.
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andBatchNoEqualTo(uploadAttachment.getBatchNo());
        criteria.andStatusEqualTo((byte) 1);
        InvSellerInvoiceEntity invoice = invInvoiceDao.selectOneByExample(example);
        if (null != invoice) {
            MsLogisticsDataRequest request = new MsLogisticsDataRequest();
            request.setInvoiceCode(invoice.getInvoiceCode());
            request.setInvoiceNo(invoice.getInvoiceNo());
            request.setFileType(uploadAttachment.getFileType());
            // The sender and cover business type are fixed values for every push from this
            // service.
            request.setSender(1);
            request.setCoverBussinessType("采购单");
            logger.info("开始推送附件信息:{}", request.toString());
            // Runs inside save's transaction, so a failure here rolls back the attachment rows
            // that were just inserted.
            invoiceLogisticsService.pushInvoiceData(request);
        }
    }

    /**
     * 将远程封面文件转存到OSS，并用返回的Key更新文件地址
     *
     * @param file 文件信息
     */
    private void uploadFileToOss(MsFileInfo file) {
        // Built the same way as the preview URL in getAttachment, from the location the client
        // sent.
        String remoteFileUrl = file.getFileBaseUrl() + file.getFileDirectory() + file.getUploadFileName();
        logger.info("需要上传OSS的封面地址: {}", remoteFileUrl);
        InputStream fileStream = null;
        URL fileUrl = null;
        HttpURLConnection httpUrl = null;
        try {
            fileUrl = new URL(remoteFileUrl);
            // The cast fails for URLs whose connection is not HTTP, and that failure is wrapped
            // and rethrown below.
            httpUrl = (HttpURLConnection) fileUrl.openConnection();
            httpUrl.connect();
            // HttpURLConnection throws here for error response codes, so a missing remote file
            // aborts save.
            fileStream = httpUrl.getInputStream();
            logger.info("获取上传OSS封面结果: {}", fileStream);
            if (fileStream != null) {
                String key = ossUtil.uploadFileByInputStream(file.getUploadFileName(), fileStream, Module.SELLER,
                        true);
                logger.info("上传文件返回Key: {}", key);
                if (StringUtils.isNotBlank(key)) {
                    String SEPARATOR = "/";
                    file.setFileBaseUrl("");
                    // Splits the key at its last slash. "seller/inv/a.pdf" gives the directory
                    // "seller/inv/" and the name "a.pdf". A key with no slash gives an empty
                    // directory and the whole key as the name. Together with the cleared base URL,
                    // the parts join back into the key.
                    file.setFileDirectory(key.substring(0, key.lastIndexOf(SEPARATOR) + 1));
                    file.setUploadFileName(key.substring(key.lastIndexOf(SEPARATOR) + 1, key.length()));
                }
            }
        } catch (Exception e) {
            logger.error("{}", e);
            // Rethrowing unchecked stops save before its transactional work begins.
            throw new RuntimeException(e);
        } finally {
            if (httpUrl != null) {
                // Disconnect runs on success and on failure, releasing the connection either way.
                httpUrl.disconnect();
            }
        }
    }
}
