/*
 * Builds invoice files for download and delivers them to a user. downLoadInvoiceFile chooses the
 * path: a single invoice becomes one downloaded file, but a single all-electric invoice exported
 * as EI_SOURCE_FILE, or any list of several invoices, is packed into a zip of remote files.
 * getFileTypeAndPath decides which extensions and URLs each invoice contributes, and
 * dealForExportFileType filters these by the caller's download flags and names the zip entries.
 * exportFileAsync runs the download, uploads the result to object storage, messages the user with
 * a link or an error text, and then deletes the local file.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.model.ExportFileType;
import com.calnelor.seller.invoice.constant.enums.FileType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.models.entity.ZipContentInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoicePdfDownLoadService;
import com.calnelor.seller.invoice.service.red.impl.MessageHelper;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DownloadUrlUtil;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ExceptionUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class InvoicePdfDownLoadServiceImpl implements InvoicePdfDownLoadService {
  private static final Logger logger = LoggerFactory.getLogger(InvoicePdfDownLoadServiceImpl.class);

  private final OssUtil ossUtil;

  private final MessageHelper messageHelper;

  public InvoicePdfDownLoadServiceImpl(OssUtil ossUtil, MessageHelper messageHelper) {
    this.ossUtil = ossUtil;
    this.messageHelper = messageHelper;
  }

  @Override
  public File downLoadInvoiceFile(List<InvSellerInvoiceEntity> invoiceList, FileType fileType,
                                  List<ExportFileType> fileTypeList) {
    // A null or empty list falls through to null, which exportFileAsync reports to the user as a
    // failure.
    if (CollectionUtils.isNotEmpty(invoiceList)) {
      if (invoiceList.size() == 1) {
        // 判断下载的发票来源 是否是全电发票
        if (fileType == FileType.EI_SOURCE_FILE
                && TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoiceList.get(0).getTaxInvoiceSource())) {
          // 下载单个全电发票文件 ==》 处理为一个zip包返回
          return downLoadQdSingleFile(invoiceList.get(0), fileType, fileTypeList);
        }
        // The plain single-file path handles every case in which getFileTypeAndPath returns
        // exactly one tuple. The all-electric source export, which returns three tuples, is routed
        // away above.
        return downLoadSingleFile(invoiceList.get(0), fileType);
      } else {
        return downLoadMultipleSourceFile(invoiceList, fileType, fileTypeList);
      }
    }
    return null;
  }

  /**
   * 下载单个发票文件
   */
  @Override
  public File downLoadSingleFile(InvSellerInvoiceEntity invoice, FileType exportType) {
    List<Tuple2<String, String>> fileTypeAndPaths = getFileTypeAndPath(invoice, exportType);
    // Only the first tuple is read, which relies on the single-tuple guarantee described at the
    // caller.
    String fileType = fileTypeAndPaths.get(0)._1();
    String filePath = fileTypeAndPaths.get(0)._2();
    // For purchaser "A", invoice no "123" and type pdf this gives output/<getTime17
    // value>/A发票123.pdf.
    String fileName = CommonTools
            .format("output/{}/{}.{}", DateTools.getTime17(), invoice.getPurchaserName() + "发票" + invoice.getInvoiceNo(),
                    fileType);
    File file = new File(fileName);
    // The timestamped directory must exist before the download writes the file into it.
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    try {
      // Any download exception is logged and recorded in LogContext, and null is returned in place
      // of the file.
      DownloadUrlUtil.downLoadFromUrlNew(filePath, file.getName(), file.getParentFile().getAbsolutePath());
    } catch (Exception e) {
      logger.error("下载文件失败", e);
      LogContext.setLogPoint("downloadException", ExceptionUtil.toDesc(e));
      return null;
    }
    return file;
  }

  /**
   * 下载单个全电发票文件
   */
  public File downLoadQdSingleFile(InvSellerInvoiceEntity invoice, FileType exportType,
                                   List<ExportFileType> fileTypeList) {
    // 筛选需要下载的文件信息
    Map<String, Boolean> fileTypeMap = Optional.ofNullable(fileTypeList)
            .orElse(Lists.newArrayList())
            .stream()
            .collect(Collectors.toMap(r -> r.getFileType().trim().toLowerCase(), ExportFileType::getIsDownloadable, (a, b) -> a));

    // The flag map keys are trimmed, lower-cased file types. A repeated type keeps its first flag,
    // and a null list gives an empty map, which lets every file through.
    List<ZipContentInfo> srcFiles = dealForExportFileType(invoice, exportType, fileTypeMap);
    String zipFileName = CommonTools.format("output/{}/{}.{}", DateTools.getTime17(),
            invoice.getPurchaserName() + "发票" + invoice.getInvoiceNo(), "zip");
    File file = new File(zipFileName);
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    try {
      // The zip is built from the entries' source URLs and relative paths. A failure yields null,
      // just as on the single-file path.
      DownloadUrlUtil.commonZipFiles(srcFiles, zipFileName);
    } catch (Exception e) {
      logger.error("下载文件失败", e);
      LogContext.setLogPoint("downloadException", ExceptionUtil.toDesc(e));
      return null;
    }
    return file;
  }

  /**
   * 下载多来源文件
   */
  private File downLoadMultipleSourceFile(List<InvSellerInvoiceEntity> invoiceList, FileType exportType,
                                          List<ExportFileType> fileTypeList) {
    List<ZipContentInfo> srcFiles = new ArrayList<>();

    // 筛选需要下载的文件信息
    Map<String, Boolean> fileTypeMap = Optional.ofNullable(fileTypeList)
            .orElse(Lists.newArrayList())
            .stream()
            .collect(Collectors.toMap(r -> r.getFileType().trim().toLowerCase(), ExportFileType::getIsDownloadable, (a, b) -> a));

    // Entries from all invoices go into one list, so a single zip holds the files of every
    // invoice.
    for (InvSellerInvoiceEntity invoice : invoiceList) {
      List<ZipContentInfo> zipContentInfoList = dealForExportFileType(invoice, exportType, fileTypeMap);
      srcFiles.addAll(zipContentInfoList);
    }
    // 多来源类型文件下载
    String zipFileName = "";

    // 判断所有发票是否包含 全电来源的发票
    boolean includeQd = invoiceList.stream().anyMatch(i -> TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(i.getTaxInvoiceSource()));
    // When the export is EI_SOURCE_FILE and any invoice is all-electric, the zip gets a generic
    // name built from DateTools.time(). Otherwise it is named after the first invoice's purchaser.
    // For example, two non-all-electric invoices exported as EI_SOURCE_FILE give
    // output/<time>/<first purchaser>发票原文件.zip.
    if (exportType == FileType.EI_SOURCE_FILE && includeQd) {
      zipFileName = CommonTools.format("output/{}/{}.{}", DateTools.getTime17(), ("发票文件" + DateTools.time()), "zip");
    } else {
      zipFileName = CommonTools.format("output/{}/{}.{}", DateTools.getTime17(),
              invoiceList.get(0).getPurchaserName() + ((exportType == FileType.EI_SOURCE_FILE) ? "发票原文件" : "参考pdf"), "zip");
    }
    File file = new File(zipFileName);
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    try {
      DownloadUrlUtil.commonZipFiles(srcFiles, zipFileName);
    } catch (Exception e) {
      logger.error("下载文件失败", e);
      LogContext.setLogPoint("downloadException", ExceptionUtil.toDesc(e));
      return null;
    }
    return file;
  }

  /**
   * 处理不同的导出文件类型
   */
  private List<ZipContentInfo> dealForExportFileType(InvSellerInvoiceEntity invoice,
                                                     FileType exportType,
                                                     Map<String, Boolean> fileTypeMap) {
    List<ZipContentInfo> result = Lists.newArrayList();
    List<Tuple2<String, String>> fileTypeAndPaths = getFileTypeAndPath(invoice, exportType);
    for (Tuple2<String, String> tuple2 : fileTypeAndPaths) {
      String fileType = tuple2._1();
      String filePath = tuple2._2();

      // A file is skipped only when the map is non-empty and its type is explicitly flagged false;
      // types missing from the map default to true. For example, {ofd:false} on an all-electric
      // invoice leaves the xml and pdf entries.
      if (MapUtils.isNotEmpty(fileTypeMap) && !fileTypeMap.getOrDefault(fileType.trim().toLowerCase(), true)) {
        continue;
      }
      ZipContentInfo zipContentInfo = new ZipContentInfo();
      zipContentInfo.setFile(false);
      zipContentInfo.setSourceUrl(filePath);
      StringBuilder stringBuilder = new StringBuilder();
      // Entry names follow the single-file pattern, so an all-electric invoice yields three
      // entries that differ only in extension.
      stringBuilder
              .append(invoice.getPurchaserName())
              .append("发票")
              .append(invoice.getInvoiceNo())
              .append(".")
              .append(fileType);
      zipContentInfo.setRelativePath(stringBuilder.toString());
      result.add(zipContentInfo);
    }
    return result;
  }

  private List<Tuple2<String, String>> getFileTypeAndPath(
          InvSellerInvoiceEntity invoice, FileType exportType) {
    List<Tuple2<String, String>> list = new ArrayList<>();
    // EI_SOURCE_FILE gives xml, ofd and pdf in that order for all-electric invoices. For other
    // sources it gives ofd when the ofd path is non-blank and pdf otherwise. Every other export
    // type gives pdf only.
    if (exportType == FileType.EI_SOURCE_FILE) {
      // 下载源文件 就某些文件格式就不同了
      if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoice.getTaxInvoiceSource())) {
        // 来源是全电的 就是xml+ofd+pdf
        list.add(Tuple.of("xml", invoice.getXmlUrl()));
        list.add(Tuple.of("ofd", invoice.getOfdPath()));
        list.add(Tuple.of("pdf", invoice.getPdfPath()));
      } else {
        // 其他来源 有ofd取ofd 否则取pdf
        if (StringUtils.isNotBlank(invoice.getOfdPath())) {
          list.add(Tuple.of("ofd", invoice.getOfdPath()));
        } else {
          list.add(Tuple.of("pdf", invoice.getPdfPath()));
        }
      }
    } else {
      // 下载参考文件就是pdf
      list.add(Tuple.of("pdf", invoice.getPdfPath()));
    }
    return list;
  }

  @Override
  @Async
  public void exportFileAsync(List<InvSellerInvoiceEntity> invoiceList, FileType fileType, UserInfo userInfo,
                              List<ExportFileType> fileTypeList) {
    File file = downLoadInvoiceFile(invoiceList, fileType, fileTypeList);
    // A null file can come from an empty list or from any failed download or zip step. The error
    // text is chosen by export type.
    if (Objects.isNull(file)) {
      String errorMessage;
      if (fileType == FileType.EI_SOURCE_FILE) {
        errorMessage = "发票正在排队上传至国税平台，上传成功后预计24小时内返回OFD/PDF文件，您可以登录国税平台: https://inv-veri.chinatax.gov.cn/index.html 查看发票是否已上传成功";
      } else {
        errorMessage = "下载发票参考pdf文件失败";
      }
      messageHelper.sendMessage(userInfo,
              "导出电子发票源文件失败", "", errorMessage);
      return;
    }
    try {
      // The uploaded file's storage key is turned into a platform download URL, which is sent in
      // the success message.
      String key = ossUtil.uploadFileInternal(file.getAbsolutePath(), Module.SELLER, false);
      String url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
      messageHelper.sendMessage(userInfo,
              "导出电子发票源文件成功", url, "详见下载文件");
    } catch (Exception e) {
      String errorMessage;
      if (fileType == FileType.EI_SOURCE_FILE) {
        errorMessage = "发送电票原文件到消息中心失败";
      } else {
        errorMessage = "发送参考pdf文件到消息中心失败";
      }
      logger.error(errorMessage, e);
      messageHelper.sendMessage(userInfo,
              "导出电子发票源文件失败", "", errorMessage);
    } finally {
      // The local file is removed whether the upload succeeded or not; its timestamped directory
      // is left in place.
      if (file.exists()) {
        file.delete();
      }
    }
  }
}
