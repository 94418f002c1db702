/*
 * Prepares seller invoices for export, then either produces a downloadable file or returns the
 * invoices as mapped info records. For source-file exports, electronic invoices without a source
 * file are sent for PDF generation first. For reference-PDF exports, PDFs that are missing or
 * belong to abandoned invoices are regenerated first, and one ERP cooperation request is sent for
 * the regenerated invoices. Both file paths then pass through checkAndExportFile, which applies
 * the size limits, picks an async or a synchronous download, and uploads a synchronous result to
 * object storage. generateInvoicePdf reuses the same preparation steps but reports problems as an
 * Either left message instead of an ExecuteMsg state.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.AutoGeneratePDF4Request;
import com.calnelor.seller.invoice.client.model.ExportFileType;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.FileType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.InvoicePdfConverter;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.EInvoiceGroup;
import com.calnelor.seller.invoice.models.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.EInvoiceSourceFileService;
import com.calnelor.seller.invoice.service.invoice.InvoiceExportService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfDownLoadService;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.control.Either;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class InvoiceExportServiceImpl implements InvoiceExportService {

    private final InvoicePdfDownLoadService invoicePdfDownLoadService;
    private final OssUtil ossUtil;
    private final IDGenerator idGenerator;
    private final InvoicePdfService invoicePdfService;
    private final EInvoiceSourceFileService eInvoiceSourceFileService;
    private final CooperationService cooperationService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final InvoicePdfConverter invoicePdfConverter;
    /**
     * Supplies exportFileSyncLimit, which decides between synchronous and async download, and
     * sellerInvoicePdfExportLimit, the cap that generateInvoicePdf applies.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;
    /**
     * Read only when an export goes async, so that the background task receives the current
     * caller's user info.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final InvoiceMapper invoiceMapper;

    public InvoiceExportServiceImpl(InvoicePdfDownLoadService invoicePdfDownLoadService,
                                    OssUtil ossUtil,
                                    IDGenerator idGenerator,
                                    InvoicePdfService invoicePdfService,
                                    EInvoiceSourceFileService eInvoiceSourceFileService,
                                    CooperationService cooperationService,
                                    SellerInvoiceItemDataService sellerInvoiceItemDataService,
                                    InvoicePdfConverter invoicePdfConverter,
                                    SellerInvoiceProperties sellerInvoiceProperties,
                                    UserInfoHolder<UserInfo> userInfoHolder,
                                    InvoiceMapper invoiceMapper) {
        this.invoicePdfDownLoadService = invoicePdfDownLoadService;
        this.ossUtil = ossUtil;
        this.idGenerator = idGenerator;
        this.invoicePdfService = invoicePdfService;
        this.eInvoiceSourceFileService = eInvoiceSourceFileService;
        this.cooperationService = cooperationService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.invoicePdfConverter = invoicePdfConverter;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.userInfoHolder = userInfoHolder;
        this.invoiceMapper = invoiceMapper;
    }

    /**
     * The order of steps matters: only the invoices returned by generateEInvoicePDF, meaning those
     * that already had a source file plus the newly generated successes, are checked and exported.
     * If that list is empty, the caller gets the message that the invoices are queued for upload.
     */
    @Override
    public ExecuteMsg exportElectricInvoiceSourceFile(List<InvSellerInvoiceEntity> invoiceList, int maxSize, List<ExportFileType> fileTypeList) {
        List<InvSellerInvoiceEntity> hasFileInvoices = generateEInvoicePDF(invoiceList);
        return checkAndExportFile(hasFileInvoices, maxSize,
                FileType.EI_SOURCE_FILE,fileTypeList);
    }

    /**
     * 电票生成原文件
     * 1.不包含原文件的电票调用pdf接口生成原文件
     */
    @Override
    public List<InvSellerInvoiceEntity> generateEInvoicePDF(List<InvSellerInvoiceEntity> invoiceList) {
        //按是否已有源文件对电票分组
        EInvoiceGroup group = eInvoiceSourceFileService.findAndGroupEInvoice(invoiceList);
        List<InvSellerInvoiceEntity> hasNoSourceFileInvoices = group.getHasNoSourceFileInvoices();
        List<InvSellerInvoiceEntity> getSuccessList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(hasNoSourceFileInvoices)) {
            // Draw-out invoices, those whose origin is DRAW, go through the three-argument
            // generation call, and its result is not collected. They therefore never appear in the
            // returned list from this call, even when generation succeeds.
            List<InvSellerInvoiceEntity> drawOutInvoices = hasNoSourceFileInvoices.stream().filter(r -> StringUtils
                    .equalsAny(r.getInvoiceOrigin(), InvoiceOriginEnum.DRAW.getValue())).collect(Collectors.toList());
            invoicePdfService.generateEInvoicePDF(drawOutInvoices, true, null);
            // The remaining no-source-file invoices are the directly issued ones. The two-argument
            // call returns the subset that succeeded, and only that subset is appended below.
            List<InvSellerInvoiceEntity> directIssueInvoices = ListUtils.removeAll(Lists.newArrayList(hasNoSourceFileInvoices), drawOutInvoices);
            getSuccessList = invoicePdfService.generateEInvoicePDF(directIssueInvoices, true);
        }

        // The list returned by the group getter is appended to and then returned as the result.
        List<InvSellerInvoiceEntity> hasFileInvoices = group.getHasSourceFileInvoices();
        hasFileInvoices.addAll(getSuccessList);
        return hasFileInvoices;
    }

    /**
     * 导出发票参考PDF
     * 仅全电发票、纸票和抽取的电票导出参考pdf
     */
    @Override
    public ExecuteMsg exportInvoiceReferencePdfFile(List<InvSellerInvoiceEntity> invoiceList, int maxSize) {
        // Only invoices that passed the reference-PDF check reach the export, and an empty export
        // file type list is passed along with them.
        List<InvSellerInvoiceEntity> checkPassedInvoices = checkAndRegenerateReferencePdfForInvoice(invoiceList);
        return checkAndExportFile(checkPassedInvoices, maxSize,
                FileType.RF_FILE, Lists.newArrayList());
    }

    /**
     * Reports the outcome through ExecuteMsg: state 0 for any failure, 2 when the export was
     * handed off to run asynchronously, and 1 after a successful upload. On state 1 the message
     * also carries the storage key, a file id and the file suffix.
     */
    private ExecuteMsg checkAndExportFile(List<InvSellerInvoiceEntity> invoiceList,
                                          int maxSize,
                                          FileType fileType,
                                          List<ExportFileType> fileTypeList) {
        ExecuteMsg msg = new ExecuteMsg();
        // 发票列表为空则直接返回
        if (CollectionUtils.isEmpty(invoiceList)) {
            msg.setState(0);
            msg.setMessage(fileType == FileType.EI_SOURCE_FILE ? "发票正在排队上传至国税平台，上传成功后预计24小时内返回OFD/PDF文件，您可以登录国税平台: https://inv-veri.chinatax.gov.cn/index.html 查看发票是否已上传成功" : "导出失败，仅纸票和抽取的电票可以导出参考pdf");
            return msg;
        }
        // 发票列表超过最大限制
        if (maxSize > 0 && invoiceList.size() > maxSize) {
            msg.setState(0);
            msg.setMessage("导出失败，发票数量超出了最大限制" + maxSize);
            return msg;
        }

        //发票数量大于配置参数走异步导出文件
        if (invoiceList.size() > sellerInvoiceProperties.getExportFileSyncLimit()) {
            invoicePdfDownLoadService.exportFileAsync(invoiceList, fileType, userInfoHolder.get(), fileTypeList);
            msg.setState(2);
            msg.setMessage("导出需要等待，请根据右上角任务管理提示进行下载！");
            return msg;
        }

        //导出文件
        File file = invoicePdfDownLoadService.downLoadInvoiceFile(invoiceList, fileType, fileTypeList);
        // A null file means nothing could be downloaded. Source-file exports return the
        // queued-for-upload message, and reference exports return a download failure.
        if (Objects.isNull(file)) {
            String errorMessage;
            if (fileType == FileType.EI_SOURCE_FILE) {
                errorMessage = "发票正在排队上传至国税平台，上传成功后预计24小时内返回OFD/PDF文件，您可以登录国税平台: https://inv-veri.chinatax.gov.cn/index.html 查看发票是否已上传成功";
            } else {
                errorMessage = "下载发票参考pdf文件失败";
            }
            msg.setState(0);
            msg.setMessage(errorMessage);
            return msg;
        }
        //获取文件后缀
        String fileSuffixes = file.getName().split("\\.")[1];
        //上传文件到对应存储空间
        uploadFileInternal(file, fileType, msg, fileSuffixes);
        return msg;
    }

    /**
     * Only the ELECTRONIC and SPECIAL_ELECTRONIC values count as electronic. Any other value,
     * including null, returns false, so the reference-PDF filter treats it as non-electronic.
     */
    private boolean isElectricInvoice(String invoiceType) {
        return InvoiceType.ELECTRONIC.value().equals(invoiceType) ||
                InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType);
    }

    /**
     * Any exception from the upload or from the id generator is logged and turned into state 0
     * with a type-specific message. The finally block deletes the local file whether the upload
     * succeeded or failed. The file id comes from IDGenerator and is separate from the storage
     * key.
     */
    private void uploadFileInternal(File file, FileType fileType, ExecuteMsg msg, String fileSuffixes) {
        try {
            String key = ossUtil.uploadFileInternal(file.getAbsolutePath(), Module.SELLER, false);
            msg.setOSSFilePath(key);
            msg.setState(1);
            msg.setFileId(idGenerator.nextId() + "");
            msg.setFileSuffixes(fileSuffixes);
            msg.setMessage("发票下载完成!");
        } catch (Exception e) {
            String errorMessage;
            if (fileType == FileType.EI_SOURCE_FILE) {
                errorMessage = "发送电票原文件到消息中心失败";
            } else {
                errorMessage = "发送参考pdf文件到消息中心失败";
            }
            log.error(errorMessage, e);
            msg.setState(0);
            msg.setMessage(errorMessage);
        } finally {
            if (file.exists()){
                file.delete();
            }
        }
    }

    /**
     * 检查并且重新生成参考文件
     * <p>
     * 仅全电发票、纸票和抽取的电票参与处理，缺少参考pdf或已作废的发票重新生成参考pdf
     *
     * @param invoiceList 发票列表
     */
    @Override
    public List<InvSellerInvoiceEntity> checkAndRegenerateReferencePdfForInvoice(List<InvSellerInvoiceEntity> invoiceList) {
        //检查通过的发票集合,用于后续导出参考pdf文件
        List<InvSellerInvoiceEntity> checkPassedInvoices = new ArrayList<>();
        // Collects the ids of invoices whose PDF was regenerated successfully, for the batched
        // cooperation request after the loop.
        List<Long> cooperationIds = new ArrayList<>();
        invoiceList.forEach(invoice -> {
            //只处理全电发票、纸票和抽取的电票
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoice.getTaxInvoiceSource())
                    || !isElectricInvoice(invoice.getInvoiceType()) || InvoiceOriginEnum.DRAW.getValue().equals(invoice.getInvoiceOrigin())) {
                // The PDF is regenerated when the stored path is blank or the invoice status is
                // ABANDON. Otherwise the invoice passes as it is, with no regeneration and no
                // cooperation request.
                if (StringUtils.isBlank(invoice.getPdfPath()) || InvoiceStatus.ABANDON.value().equals(invoice.getStatus())) {
                    //重新生成参考pdf
                    List<InvSellerInvoiceItemEntity> invoiceItemList = sellerInvoiceItemDataService.queryItemByInvoiceId(invoice.getId(), invoice.getSellerGroupId());
                    Response<String> response = new Response<>();
                    try {
                        // The request carries the paper draw date, formatted with the pattern
                        // yyyyMMdd followed by a space. Any exception, including one thrown while
                        // formatting the draw date, is caught and turned into code 0 with its
                        // message, so the loop moves on to the next invoice.
                        AutoGeneratePDF4Request pdfRequest = invoicePdfService.buildPaperPdfRequest(invoicePdfConverter.convert(invoice), invoiceItemList, new SimpleDateFormat("yyyyMMdd ").format(invoice.getPaperDrawDate()), "0");
                        response = invoicePdfService.getPaperInvoicePdfMain(pdfRequest, false, invoice.getId(), invoice.getSellerGroupId());
                    } catch (Exception e) {
                        log.error("[纸票生成PDF]调用纸票生成PDF接口报错:" + e.getMessage());
                        response.setCode(0);
                        response.setMessage(e.getMessage());
                    }
                    // On success, the new path is set on the entity in memory, and the invoice
                    // joins both the cooperation batch and the passed list.
                    if (Response.OK.equals(response.getCode())) {
                        invoice.setPdfPath(response.getResult());
                        cooperationIds.add(invoice.getId());
                        checkPassedInvoices.add(invoice);
                    } else {
                        // Failed invoices are only logged and are left out of the result, so the
                        // reference export proceeds without them.
                        log.info("发票生成参考pdf失败,代码:{},号码:{},失败原因:{}", invoice.getInvoiceCode(), invoice.getInvoiceNo(), response.getMessage());
                    }
                } else {
                    checkPassedInvoices.add(invoice);
                }
            }

        });
        //批量协同
        if (CollectionUtils.isNotEmpty(cooperationIds)) {
            // Sends one request covering every regenerated invoice, with an empty map and only the
            // ERP send type. It is skipped entirely when nothing was regenerated.
            cooperationService.sendCooperationRequest(cooperationIds, new HashMap<>(), Lists.newArrayList(InvoiceSendType.ERP));
        }
        return checkPassedInvoices;
    }

    /**
     * Returns left with a message on any rejection, or right with the prepared invoices mapped to
     * SellerInvoiceInfo. This method generates files where needed but does not download or upload
     * anything.
     */
    @Override
    public Either<String, List<SellerInvoiceInfo>> generateInvoicePdf(List<InvSellerInvoiceEntity> invoiceList, Integer exportModel) {
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
        // A single invoice whose source does not support download and send rejects the whole
        // batch.
        if (invoiceList.stream().anyMatch(item -> !InvoiceFrom.supportDownloadAndSend(item.getInvoiceFrom()))) {
            return Either.left(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.DOWNLOAD_EXPORT.getDesc()));
        }

        Integer exportInvoiceCount = sellerInvoiceProperties.getSellerInvoicePdfExportLimit();
        FileType fileType = FileType.EI_SOURCE_FILE;
        List<InvSellerInvoiceEntity> generatedInvoiceList = Lists.newArrayList();
        // Mode 1 prepares source files, mode 2 selects the invoices that have a sale list, and
        // mode 6 prepares reference PDFs. Any other mode hits default, which leaves the list
        // empty, so the empty check below returns the source-file queue message because fileType
        // stays EI_SOURCE_FILE.
        switch (exportModel) {
            // 导出原文件
            case 1:
                fileType = FileType.EI_SOURCE_FILE;
                generatedInvoiceList = generateEInvoicePDF(invoiceList);
                break;
            // 导出销货清单
            case 2:
                if (invoiceList.stream().noneMatch(inv -> inv.getSaleListFileFlag() == 1)) {
                    return Either.left("您所选的发票不含销货清单！");
                }
                // For example, if five invoices are selected and three have a sale list flag of 1,
                // only those three continue. Mode 2 keeps fileType as EI_SOURCE_FILE.
                List<InvSellerInvoiceEntity> haveSaleListInvoices = invoiceList.stream().filter(inv -> inv.getSaleListFileFlag() == 1).collect(Collectors.toList());
                // Like the check below, a configured limit of 0 means no limit.
                if (exportInvoiceCount > 0 && haveSaleListInvoices.size() > exportInvoiceCount) {
                    return Either.left("导出发票销货数量一次性不超过" + exportInvoiceCount);
                }
                generatedInvoiceList.addAll(haveSaleListInvoices);
                break;
            // 导出参考pdf
            case 6:
                fileType = FileType.RF_FILE;
                generatedInvoiceList = checkAndRegenerateReferencePdfForInvoice(invoiceList);
                break;
            default:
                break;
        }
        // 发票列表为空则直接返回
        if (CollectionUtils.isEmpty(generatedInvoiceList)) {
            String msg = fileType == FileType.EI_SOURCE_FILE ?
                    "发票正在排队上传至国税平台，上传成功后预计24小时内返回OFD/PDF文件，您可以登录国税平台: https://inv-veri.chinatax.gov.cn/index.html 查看发票是否已上传成功" : "导出失败，仅纸票和抽取的电票可以导出参考pdf";
            return Either.left(msg);
        }
        // 发票列表超过最大限制
        if (exportInvoiceCount > 0 && generatedInvoiceList.size() > exportInvoiceCount) {
            return Either.left("导出失败，发票数量超出了最大限制" + exportInvoiceCount);
        }
        // Converts the prepared entities, including any PDF paths set in memory during
        // regeneration, into the info list returned on success.
        List<SellerInvoiceInfo> sellerInfoList = invoiceMapper.invoiceEntityToInfoList(generatedInvoiceList);
        return Either.right(sellerInfoList);
    }
}
