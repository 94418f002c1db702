/*
 * Provides two maintenance endpoints. One asks the pre-invoice facade to clear the preview cache
 * of a batch. The other rebuilds the PNG preview of selected invoices. It turns the posted id
 * strings into numbers and loads those invoices for the seller group. Then, for each invoice, it
 * downloads the source PDF, renders it to a temporary PNG, uploads that to OSS and stores the
 * returned URL on the invoice. Temporary files are removed in finally blocks, and an error on one
 * invoice is logged without stopping the rest.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.constant.enums.FileType;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfDownLoadService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.DownloadUrlUtil;
import com.calnelor.seller.invoice.utils.OssTools;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@ApiV1SellerInvoice
public class InnerMaintenanceController {

    private static final Logger log = LoggerFactory.getLogger(InnerMaintenanceController.class);

    /**
     * Collaborators arrive through the constructor and stay final, and the controller holds no
     * mutable state between requests.
     */
    private final PreInvoiceOperationFacade preInvoiceOperationFacade;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final InvoicePdfDownLoadService invoicePdfDownLoadService;

    private final OssTools ossTools;

    public InnerMaintenanceController(PreInvoiceOperationFacade preInvoiceOperationFacade, SellerInvoiceDataService sellerInvoiceDataService, InvoicePdfDownLoadService invoicePdfDownLoadService, OssTools ossTools) {
        this.preInvoiceOperationFacade = preInvoiceOperationFacade;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.invoicePdfDownLoadService = invoicePdfDownLoadService;
        this.ossTools = ossTools;
    }

    @ApiOperation(value = "\u6839\u636E\u6279\u6B21\u53F7\u6E05\u7A7A\u9884\u5236\u53D1\u7968\u9884\u89C8\u7F13\u5B58",
            authorizations = {@Authorization("x-access-token"),
                    @Authorization("x-operation-token")},
            tags = {"InvoiceOperation"})
    @GetMapping(value = "/pre-invoice-pre-view/cache/clear/{batchNo}")
    public void clearPreviewPreInvoiceCache(@PathVariable Long batchNo) {
        preInvoiceOperationFacade.clearPreInvoicePreviewCache(batchNo);
    }

    @PostMapping(value = "/generate-pdf-image/{sellerGroupId}")
    @ApiOperation(value = "重新生成图片地址",
            authorizations = {@Authorization("x-access-token"), @Authorization("x-operation-token")},
            tags = {"InvoiceOperation"})
    public void regeneratePdfImage(@PathVariable("sellerGroupId") Long sellerGroupId,
                                   @RequestBody List<String> ids) {

        // A null or empty body makes the call a no-op, and the endpoint returns nothing in either
        // case.
        if (CollectionUtils.isNotEmpty(ids)) {

            // Strings that NumberUtils cannot parse are dropped without error, so ["12", "abc",
            // "7"] becomes [12, 7].
            List<Long> idList = ids.stream().filter(NumberUtils::isParsable)
                    .map(Long::parseLong).collect(Collectors.toList());
            // If every id was dropped, no query is made.
            if (CollectionUtils.isNotEmpty(idList)) {
                // The seller group id is passed alongside the id filter, and only the entities
                // this query returns are processed.
                List<InvSellerInvoiceEntity> entityList = sellerInvoiceDataService.queryByCondition(criteria -> criteria
                                .andIdIn(idList)
                        , sellerGroupId);

                // Exceptions are caught inside the lambda, so a failure on one invoice does not
                // abort the loop over the others.
                entityList.forEach(entity -> {
                    String invoiceUrl;
                    try {
                        File pdfFile = invoicePdfDownLoadService.downLoadSingleFile(entity, FileType.EI_SOURCE_FILE);
                        try {
                            // The temporary PNG is named from invoice code and number. For
                            // example, code 123 and number 456 give 123_456.png in the system temp
                            // directory.
                            File imageFile = new File(FileUtils.getTempDirectoryPath() + "/" + entity.getInvoiceCode() + "_" + entity.getInvoiceNo() + ".png");
                            try {
                                // The OSS key groups images by the current day from DateUtil and
                                // by seller group, e.g. image/<day>/88/123_456.png for seller
                                // group 88.
                                String fileOssKey = String.format("image/%s/%s/%s", DateUtil.getCurTimeToDay(), entity.getSellerGroupId(), imageFile.getName());
                                // Upload happens only when conversion returns true. Otherwise the
                                // URL is the empty string and nothing is uploaded.
                                invoiceUrl = DownloadUrlUtil.convertPdfToImage(pdfFile, imageFile, 100) ?
                                        ossTools.uploadViewPngImage(fileOssKey, imageFile) : "";
                            } finally {
                                // Runs even if conversion or upload throws, so the PNG is deleted
                                // before the outer finally deletes the PDF.
                                Collections.singletonList(imageFile).forEach(file -> {
                                    if (file != null) {
                                        file.delete();
                                    }
                                });
                            }
                        } finally {
                            Collections.singletonList(pdfFile).forEach(file -> {
                                if (file != null) {
                                    file.delete();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception, including one from the PDF download, ends with an empty
                        // URL, which leads to the skip below.
                        log.error("getImageUrlByPdf:{}", e.getMessage(), e);
                        invoiceUrl = "";
                    }
                    log.info("convertPdfToImage,invoiceId:{},invoiceUrl:{}", entity.getId(), invoiceUrl);

                    // Only invoiceUrl is set. After a failure the update is skipped, so the
                    // previous URL is kept.
                    if ("".equals(invoiceUrl)) {
                        return;
                    }
                    InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                    updateEntity.setInvoiceUrl(invoiceUrl);
                    // The id and seller group of the loaded invoice select the row to update.
                    sellerInvoiceDataService.updateById(updateEntity, entity.getId(), entity.getSellerGroupId());
                });
            }
        }
    }
}
