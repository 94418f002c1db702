/*
 * Saves, reads and soft-deletes invoice attachment rows grouped by an outside batch number, scoped
 * to the current user's seller group. When the upload's file type is 1, save first copies each
 * file from its remote URL into OSS and rewrites the file's location to the returned key. It then
 * swaps the batch's live rows for new ones and pushes the matching invoice to the logistics
 * service. Rows with status 1 are live and deletion sets status 0, so every read and delete
 * filters on status 1. The seller group filter is applied only when the sharing switch is on and a
 * group id is known.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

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
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.converters.AttachmentConverter;
import com.calnelor.seller.invoice.helper.validator.SellerInvoiceAttachmentValidator;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceAttachmentDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceAttachmentDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SellerInvoiceAttachmentService {

    private  static final Logger logger = LoggerFactory.getLogger(SellerInvoiceAttachmentService.class);

    private final InvSellerInvoiceAttachmentDao invInvoiceAttachmentDao;

    private final InvSellerInvoiceAttachmentDaoExt invInvoiceAttachmentDaoExt;

    private final SellerInvoiceLogisticsService invoiceLogisticsService;

    private final SellerInvoiceAttachmentValidator sellerInvoiceAttachmentValidator;

    private final OssUtil ossUtil;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final AttachmentConverter attachmentConverter;

    public SellerInvoiceAttachmentService(InvSellerInvoiceAttachmentDao invInvoiceAttachmentDao,
                                          InvSellerInvoiceAttachmentDaoExt invInvoiceAttachmentDaoExt,
                                          SellerInvoiceLogisticsService invoiceLogisticsService,
                                          SellerInvoiceAttachmentValidator sellerInvoiceAttachmentValidator,
                                          OssUtil ossUtil, UserInfoHolder<UserInfo> userInfoHolder,
                                          SellerInvoiceProperties sellerInvoiceProperties,
                                          SellerInvoiceDataService sellerInvoiceDataService,
                                          AttachmentConverter attachmentConverter) {
        this.invInvoiceAttachmentDao = invInvoiceAttachmentDao;
        this.invInvoiceAttachmentDaoExt = invInvoiceAttachmentDaoExt;
        this.invoiceLogisticsService = invoiceLogisticsService;
        this.sellerInvoiceAttachmentValidator = sellerInvoiceAttachmentValidator;
        this.ossUtil = ossUtil;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.attachmentConverter = attachmentConverter;
    }

    /**
     *发票附件保存
     */
    @Transactional
    public Response save(MsUploadAttachment uploadAttachment){
        //校验参数
        Result checkResult = FluentValidator.checkAll().on(uploadAttachment, sellerInvoiceAttachmentValidator).doValidate().result(ResultCollectors.toSimple());
        // Validation errors are returned as a failed response before anything touches OSS or the
        // database.
        if (!checkResult.isSuccess()) {
            return Response.failed(checkResult.getErrors().toString());
        }
        // Only file type 1 is copied into OSS; for other types the file locations in the request
        // are stored as given.
        boolean uploadOssFlag = 1 == uploadAttachment.getFileType();
        if (uploadOssFlag){
            //将附件封面转存到Oss
            List<MsFileInfo> files = uploadAttachment.getFileInfoList();
            // Each file is changed in place, so the records built below carry the OSS directory
            // and name instead of the remote URL. A failed copy throws a RuntimeException out of
            // save, which rolls the transaction back and skips the database work.
            files.forEach(file -> {
                long start = System.currentTimeMillis();
                //将影像的Url下载Oss
                this.uploadFileToOss(file);
                logger.info("封面转发到Oss耗时: {} 毫秒" , System.currentTimeMillis() - start);
            });
        }
        // With no user in the holder the group id stays null, and the queries below then skip the
        // group filter.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())//
                .map(UserInfo::getGroupId)//
                .orElse(null);

        // The batch number, file type and group come from the request as a whole and are stamped
        // onto each converted row.
        List<InvSellerInvoiceAttachmentEntity> records = uploadAttachment.getFileInfoList().stream().map(item -> {
                    InvSellerInvoiceAttachmentEntity record = attachmentConverter.convert(item);
                    record.setOutBatchNo(uploadAttachment.getBatchNo());
                    record.setFileType(uploadAttachment.getFileType());
                    record.setSellerGroupId(sellerGroupId);
                    return record;
                }).collect(Collectors.toList());
        // Existing live rows of the batch are soft-deleted first, so a repeated save replaces the
        // batch instead of adding to it.
        deleteAttachments(uploadAttachment.getBatchNo(), sellerGroupId);
        try {
            int rows = invInvoiceAttachmentDaoExt.batchInsert(records);
            // A zero insert count or any exception, including one thrown by the push, falls
            // through to the rollback below.
            if (rows > 0) {
                //将附件发送辅流平台
                pushAttachment(uploadAttachment, sellerGroupId);
                return Response.ok("操作成功");
            }
        } catch (Exception e) {
            logger.error("发票附件保存异常: {}", e);
        }
        // Marking rollback-only also undoes the soft delete above, so a failed save leaves the
        // previous attachments live.
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        return Response.failed("发票附件保存失败");
    }

    /**
     *发票附件查询
     */
    public Response getAttachment(MsInvoiceAttachmentQueryRequest request){
        // A missing batch number is rejected before any query runs.
        if (request == null || null == request.getBatchNo()) {
            return Response.failed("批次号不能为空");
        }
        try {
            // A null file type lists live rows of every type for the batch.
            List<InvSellerInvoiceAttachmentEntity> attachments = listAttachmentByBatchNo(request.getBatchNo(), null,//
                    Optional.ofNullable(userInfoHolder.get())//
                            .map(UserInfo::getGroupId)//
                            .orElse(null));
            if (null == attachments || attachments.isEmpty()) {
                return Response.failed("发票附件不存在");
            }
            // The response takes one file type from the first row, because save writes a single
            // type per batch.
            InvSellerInvoiceAttachmentEntity first = attachments.get(0);
            MsUploadAttachment uploadAttachment = new MsUploadAttachment();
            uploadAttachment.setBatchNo(request.getBatchNo());
            uploadAttachment.setFileType(first.getFileType());
            List<MsFileInfo> fileInfos = attachments.stream().map(item -> {
                MsFileInfo fileInfo = attachmentConverter.convert(item);
                // After an OSS copy the base URL is empty, so the URL is just directory plus file
                // name, which is the OSS key.
                String url = fileInfo.getFileBaseUrl() + fileInfo.getFileDirectory() + fileInfo.getUploadFileName();
                fileInfo.setUrl(url);
                // A blank original name falls back to the stored file name, so each entry has a
                // display name.
                if (StringUtils.isBlank(fileInfo.getOriginFileName())) {
                    fileInfo.setOriginFileName(fileInfo.getUploadFileName());
                }
                return fileInfo;
            }).collect(Collectors.toList());
            uploadAttachment.setFileInfoList(fileInfos);
            return Response.ok("成功", uploadAttachment);
        } catch (Exception e) {
            logger.error("发票附件查询异常: {}", e);
        }
        return Response.failed("发票附件查询异常");
    }

    /**
     * 发票附件下载信息
     */
    public Response getDownloadInfo(MsInvoiceAttachmentQueryRequest request){
        if (request == null || null == request.getBatchNo()) {
            return Response.failed("批次号不能为空");
        }
        try {
            // Uses the same lookup as getAttachment but returns storage keys instead of full URLs.
            List<InvSellerInvoiceAttachmentEntity> attachments = listAttachmentByBatchNo(request.getBatchNo(), null,//
                    Optional.ofNullable(userInfoHolder.get())//
                            .map(UserInfo::getGroupId)//
                            .orElse(null));
            if (null == attachments || attachments.isEmpty()) {
                return Response.failed("发票附件不存在");
            }
            List<MsFileDownLoadDTO> fileInfos = attachments.stream().map(item -> {
                MsFileDownLoadDTO file = new MsFileDownLoadDTO();
                file.setFileDisplayName(item.getOriginFileName());
                // The key is directory plus stored name, matching how uploadFileToOss splits the
                // OSS key.
                file.setKey(item.getFileDirectory() + item.getUploadFileName());
                if (StringUtils.isBlank(file.getFileDisplayName())) {
                    file.setFileDisplayName(item.getUploadFileName());
                }
                return file;
            }).collect(Collectors.toList());
            return Response.ok("成功", fileInfos);
        } catch (Exception e) {
            logger.error("发票附件查询异常: {}", e);
        }
        return Response.failed("发票查询异常");
    }

    /**
     *根据批次号删除附件
     */
    public void deleteAttachments(Long outBatchNo, Long sellerGroupId) {
        // Lookup pass: collects the live rows of this batch, or returns early with no update when
        // there are none.
        InvSellerInvoiceAttachmentExample example = new InvSellerInvoiceAttachmentExample();
        InvSellerInvoiceAttachmentExample.Criteria criteria = example.createCriteria();
        criteria.andOutBatchNoEqualTo(outBatchNo);
        criteria.andStatusEqualTo(1);
        // With the switch off or no group id, live rows of the batch in every group are affected.
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        List<InvSellerInvoiceAttachmentEntity> attachments = invInvoiceAttachmentDao.selectByExample(example);
        if (null == attachments || attachments.isEmpty()) {
            return;
        }
        // Only the non-null fields of this record, status 0 and the update time, are written by
        // the selective update.
        InvSellerInvoiceAttachmentEntity record = new InvSellerInvoiceAttachmentEntity();
        record.setStatus(0);
        record.setUpdateTime(new Date());
        // The update repeats the status and group filters, so only rows still live in the same
        // scope are marked deleted.
        List<Long> batchNos = attachments.stream().map(InvSellerInvoiceAttachmentEntity::getOutBatchNo).collect(Collectors.toList());
        example = new InvSellerInvoiceAttachmentExample();
        criteria = example.createCriteria();
        criteria.andStatusEqualTo(1);
        criteria.andOutBatchNoIn(batchNos);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        invInvoiceAttachmentDao.updateByExampleSelective(record, example);
    }

    /**
     * Returns live rows of a batch, optionally narrowed to one file type and to the seller group.
     */
    public List<InvSellerInvoiceAttachmentEntity> listAttachmentByBatchNo(Long outBatchNo, Integer fileType, Long sellerGroupId) {
        InvSellerInvoiceAttachmentExample example = new InvSellerInvoiceAttachmentExample();
        InvSellerInvoiceAttachmentExample.Criteria criteria = example.createCriteria();
        criteria.andOutBatchNoEqualTo(outBatchNo);
        criteria.andStatusEqualTo(1);
        if (fileType != null) {
            criteria.andFileTypeEqualTo(fileType);
        }
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invInvoiceAttachmentDao.selectByExample(example);
    }

    /**
     * 发送到辅流平台
     */
    private void pushAttachment(MsUploadAttachment uploadAttachment, Long sellerGroupId) {
        // Finds the live invoice that has the same batch number within the seller group.
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryOneByCondition(criteria -> criteria
                .andBatchNoEqualTo(uploadAttachment.getBatchNo())
                .andStatusEqualTo(1), sellerGroupId);
        // With no matching invoice nothing is pushed, and save still reports success.
        if (null == invoice) {
            return;
        }
        MsLogisticsDataRequest request = new MsLogisticsDataRequest();
        request.setInvoiceCode(invoice.getInvoiceCode());
        request.setInvoiceNo(invoice.getInvoiceNo());
        request.setFileType(uploadAttachment.getFileType());
        // The sender and the cover business type are fixed values for every push from here.
        request.setSender(1);
        request.setCoverBussinessType("采购单");
        logger.info("开始推送附件信息:{}", request.toString());
        invoiceLogisticsService.pushInvoiceData(request);
    }

    /**
     * Downloads the file and uploads the stream to OSS under the seller module, then rewrites the
     * file's location to the returned key.
     */
    private void uploadFileToOss(MsFileInfo file) {
        // The remote address is base URL, directory and stored file name joined with no separator
        // added.
        String remoteFileUrl = file.getFileBaseUrl() + file.getFileDirectory() + file.getUploadFileName();
        logger.info("需要上传OSS的封面地址: {}", remoteFileUrl);
        InputStream fileStream = null;
        URL fileUrl = null;
        HttpURLConnection httpUrl = null;
        try {
            fileUrl = new URL(remoteFileUrl);
            httpUrl = (HttpURLConnection) fileUrl.openConnection();
            httpUrl.connect();
            fileStream = httpUrl.getInputStream();
            logger.info("获取上传OSS封面结果: {}", fileStream);
            if (fileStream != null) {
                String key = ossUtil.uploadFileByInputStreamInternal(file.getUploadFileName(), fileStream, Module.SELLER, true);
                logger.info("上传文件返回Key: {}", key);
                // On a blank key the file keeps its remote location. Otherwise, for a key
                // "a/b/c.pdf" the directory becomes "a/b/" and the name "c.pdf", and a key with no
                // slash gives an empty directory and the whole key as the name.
                if (StringUtils.isNotBlank(key)) {
                    String Separator = "/";
                    file.setFileBaseUrl("");
                    file.setFileDirectory(key.substring(0, key.lastIndexOf("/") + 1));
                    file.setUploadFileName(key.substring(key.lastIndexOf("/") + 1, key.length()));
                }
            }
        } catch (Exception e) {
            // Any failure is wrapped as a RuntimeException, so the calling transaction in save
            // rolls back.
            logger.error("{}", e);
            throw new RuntimeException(e);
        } finally {
            // The connection is released whether the upload succeeds or throws.
            if (httpUrl != null) {
                httpUrl.disconnect();
            }
        }
    }
}
