/*
 * Renders invoice sales-list PDFs with iText and uploads them to OSS through OssUtil, either one
 * invoice at a time or in batches. The single path writes a PDF into a pdfStore folder under the
 * working directory. It converts the entity and its queried items into client models, lets
 * SellerPreInvoiceConvertService fill tax strings, and draws the pages with SalesListGenePDFUtils.
 * It then uploads the file and deletes the local copy. The batch path groups invoices by merge
 * type, writes one PDF per group under output/<day>/, zips them when there is more than one, and
 * uploads the resulting file. Results travel back in ExecuteMsg, with state 1 for success and 0
 * for failure.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceSalesPDFMergeType;
import com.calnelor.seller.invoice.models.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesListService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.SalesListGenePDFUtils;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 生成销货清单pdf接口
 */
@Service
public class InvoiceSalesListServiceImpl implements InvoiceSalesListService {

    private final static Logger logger = LoggerFactory.getLogger(InvoiceSalesListServiceImpl.class);

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    @Autowired
    private OssUtil ossUtil;
    /**
     * Same type as sellerPreInvoiceConvertService; the single-invoice path uses that field and
     * generatePDF uses this one.
     */
    @Autowired
    private SellerPreInvoiceConvertService invoiceConvertService;

    @Autowired
    private SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * Builds one invoice's sales list PDF and uploads it; on success the returned ExecuteMsg
     * carries the OSS key, the stored name and the generated file id.
     */
    @Override
    public ExecuteMsg generateAndExportSaleList(InvSellerInvoiceEntity invoiceInfo) {

        ExecuteMsg executeMsg = new ExecuteMsg();

        Document document = new Document(PageSize.A4, 20f, 20f, 20f, 20f) ;

        // The local file is named by the generated id, while fileStoreName is the name reported to
        // callers, e.g. 1234-5678销货清单.pdf for code 1234 and number 5678.
        String fileId = idGenerator.nextId()+"";
        String fileStoreName = invoiceInfo.getInvoiceCode()+"-" + invoiceInfo.getInvoiceNo() + "销货清单.pdf";

        String pdfName = fileId + "销货清单.pdf";
        // Stays empty until the folder is known; new File("") does not exist, so the cleanup below
        // deletes nothing when the folder step fails.
        String tempFileStorePath = "";
        FileOutputStream fileOutputStream = null;
        boolean generated = false;

        try {
            String tempFileStore = getTempFileStore();

            // getTempFileStore returns an empty string only when resolving the working directory
            // throws.
            if(StringUtils.isEmpty(tempFileStore)){
                String error = "合成销货清单PDF前，创建文件夹失败！发票ID：" + invoiceInfo.getId();
                executeMsg.setState(0);
                executeMsg.setMessage(error);
                return executeMsg;
            }

            tempFileStorePath = tempFileStore + pdfName;

            fileOutputStream = new FileOutputStream(tempFileStorePath);
            // The writer must be bound to the document before open(), and document.close() must
            // come before writer.close() so the PDF is finished before the writer closes.
            PdfWriter writer = PdfWriter.getInstance(document, fileOutputStream);
            document.open();
            // Level 0 writes the content streams uncompressed.
            writer.setCompressionLevel(0);
            List<InvSellerInvoiceItemEntity> invoiceItemList = sellerInvoiceItemDataService.queryItemByInvoiceId(invoiceInfo.getId(),invoiceInfo.getSellerGroupId());
            // With no items this returns the fresh ExecuteMsg without setting state or message;
            // the finally block still closes the document and deletes the partial file because
            // generated is false.
            if(CollectionUtils.isEmpty(invoiceItemList)){
                logger.info(DateTools.getTime17() + "发票id:{}对应的销货清单生成PDF失败！原因是：未查询到对应的销货清单", invoiceInfo.getId());
                return executeMsg;
            }
            // A JSON round-trip copies the entity's fields into the client models by matching
            // property names.
            SellerInvoiceInfo sellerInvoiceInfo = JSON.parseObject(JSON.toJSONString(invoiceInfo),SellerInvoiceInfo.class);
            List<InvoiceItem> invoiceItems = Lists.newArrayList();
            invoiceItemList.stream().forEach(itemInfo ->{
                InvoiceItem invoiceItem = JSON.parseObject(JSON.toJSONString(itemInfo),InvoiceItem.class);
                invoiceItems.add(invoiceItem);
            });

            // Fills tax rate and tax amount strings on the models, so it has to run before
            // geneSalesListPdf renders them.
            sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo,invoiceItems);

            SalesListGenePDFUtils.geneSalesListPdf(document,sellerInvoiceInfo,invoiceItems);

            document.close();
            writer.close();
            // Set only after both closes succeed; any earlier exit leaves it false and triggers
            // the cleanup below.
            generated = true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            // On any failure, closes whatever is still open and removes the partial file; each
            // close has its own try so one failing close does not stop the rest.
            if (!generated) {
                try {
                    if (document.isOpen()) {
                        document.close();
                    }
                } catch (Exception e) {
                    logger.error("关闭销货清单PDF文档失败", e);
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    logger.error("关闭销货清单PDF文件流失败", e);
                }
                File tempFile = new File(tempFileStorePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }

        // Reached after a caught IOException or DocumentException.
        if (!generated) {
            executeMsg.setState(0);
            executeMsg.setMessage("单个发票的销货清单生成PDF失败！发票ID：" + invoiceInfo.getId());
            return executeMsg;
        }

        // 上传OSS
        executeMsg = uploadToOss(tempFileStorePath , fileStoreName);
        // uploadToOss replaces the message and removes the local file whatever the upload outcome;
        // fileId is added here because the upload helper never receives it.
        executeMsg.setFileStoreName(fileStoreName);
        executeMsg.setFileId(fileId);

        return executeMsg;
    }

    /**
     * 批量获取的发票销货清单，完成pdf的生成与打包
     *
     * @param invoiceList 发票列表
     * @param mergeType 合并方式
     * @return 执行结果，成功时包含上传到OSS的文件路径
     */
    @Override
    public ExecuteMsg batchGenerateAndExportSaleList(List<InvSellerInvoiceEntity> invoiceList,InvoiceSalesPDFMergeType mergeType){
        ExecuteMsg executeMsg = new ExecuteMsg();
        if(CollectionUtils.isEmpty(invoiceList)){
            executeMsg.setState(0);
            executeMsg.setMessage("批量发票销货清单生成PDF失败，原因：未获取到发票信息");
        }else{
            // Maps a name to the invoices rendered into one PDF; each entry becomes one file named
            // prefix + key + suffix.
            Map<String,List<InvSellerInvoiceEntity>> map = Maps.newHashMap();
            String suffixName = "-销货清单.pdf";
            StringBuffer prefixName = new StringBuffer();
            switch (mergeType){
                case NONE: // 不合并
                    // Key is code-number, so output is e.g. 1234-5678.pdf; a later invoice with
                    // the same code and number replaces the earlier entry.
                    invoiceList.forEach(invoice -> map.put(invoice.getInvoiceCode()+"-"+invoice.getInvoiceNo(), Lists.newArrayList(invoice)));
                    suffixName = ".pdf";
                    break;
                case MERGE_TO_ONE: // 合并成一个
                    List<InvSellerInvoiceEntity> list = Lists.newArrayList();
                    invoiceList.forEach(invoice -> list.add(invoice));
                    // All invoices go into one PDF named by DateUtil.curDateMselStr14() followed
                    // by -销货清单.pdf.
                    map.put(DateUtil.curDateMselStr14(),list);
                    break;
                case MERGE_BY_SELLER:// 按照销售方合并
                    // Keys are seller names, prefixed by the timestamp, so a file reads
                    // <timestamp>-<seller>-销货清单.pdf.
                    prefixName.append(DateUtil.curDateMselStr14()).append("-");
                    map.putAll(invoiceList.stream().collect(Collectors.groupingBy(InvSellerInvoiceEntity::getSellerName)));
                    break;
                case MERGE_BY_PURCHASER:// 按照购买方合并
                    prefixName.append(DateUtil.curDateMselStr14()).append("-");
                    map.putAll(invoiceList.stream().collect(Collectors.groupingBy(InvSellerInvoiceEntity::getPurchaserName)));
                    break;
                // Any other merge type leaves the map empty, so no PDF is made and the upload
                // reports that no local file was found.
                default:

            }

            List<String> pdfFileList = Lists.newArrayList();
            // Effectively final copy of suffixName so the lambda below can read it.
            String fileSuffixName = suffixName;
            map.forEach((preName,invoiceGroupList)->{
                String pdfPath = getLocalTempPath(prefixName.toString()+preName+fileSuffixName);
                // A group in which no invoice has items returns false and is left out of the zip.
                if(generatePDF(invoiceGroupList,pdfPath)){
                    pdfFileList.add(pdfPath);
                }
            });
            // Yields a zip path, the single PDF path, or an empty string; an empty string makes
            // uploadToOss return a failed Response.
            String fileName = zipFile(pdfFileList);
            Response response = uploadToOss(fileName);
            if(response.getCode() == Response.OK){
                executeMsg.setOSSFilePath(response.getResult().toString());
                executeMsg.setState(1);
            }else{
                executeMsg.setState(0);
                executeMsg.setMessage(response.getMessage());
            }

        }
        return executeMsg;
    }

    /**
     * Resolves <working dir>/pdfStore/ and creates it one level deep if absent; on exception it
     * logs and returns the value set so far, which is empty only if getCanonicalPath threw.
     */
    private String getTempFileStore(){

        File directory = new File(".");
        String tempFileStore = "";
        try {

            tempFileStore = directory.getCanonicalPath() + "/pdfStore/";

            logger.info(DateTools.getTime17() + "开始把文件存放于本地......" + tempFileStore);

            File fileStore = new File(tempFileStore);

            if(!fileStore.exists() && !fileStore.isDirectory()){
                fileStore.mkdir();
            }

        } catch (Exception e) {
            e.printStackTrace();
            String error = "生成销货清单PDF前，创建文件夹失败！";
            logger.error(error, e);
        }

        return tempFileStore;
    }

    /**
     * Uploads a local file to the SELLER module and stores the returned key as the OSS file path;
     * the local file is deleted in finally, whether the upload succeeded or failed.
     */
    private ExecuteMsg uploadToOss(String fileNameAllFullPath, String fileStoreName) {

        ExecuteMsg executemsg = new ExecuteMsg();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String dateStr = "";

        // Used only in the error message below.
        String ossFilePath = "/api/v1/file/security/download" + dateStr + fileStoreName;

        try {
            logger.info(DateTools.getTime17() + "开始上传OSS....." + fileStoreName);

            String key = ossUtil.uploadFileInternal(fileNameAllFullPath, Module.SELLER , false);

            executemsg.setOSSFilePath(key);
            executemsg.setFileStoreName(fileStoreName);
            executemsg.setState(1);
            executemsg.setMessage("单个发票的销货清单生成PDF完成!");

            logger.info(DateTools.getTime17() + "上传OSS成功。。。。。" + fileStoreName);

        } catch (Exception e) {
            String error = "销货清单PDF上传OSS异常，文件：" + ossFilePath + "，原因：" + e.getMessage();
            logger.error(error);

            executemsg.setState(0);
            executemsg.setMessage(error);
        } finally {
            try {
                File file = new File(fileNameAllFullPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                String error = "销货清单PDF删除本地文件文件异常，文件：" + fileNameAllFullPath + "，原因：" + e.getMessage();
                logger.error(error);

                executemsg.setState(0);
                executemsg.setMessage(error);
            }
        }

        return executemsg;
    }

    /**
     * Batch variant that wraps the OSS key in a Response instead of an ExecuteMsg and does not
     * delete the local file.
     */
    private Response uploadToOss(String localFile){
        if(org.apache.commons.lang3.StringUtils.isBlank(localFile)){
            return Response.failed("未找到本地PDF文件");
        }

        try {
            String key = ossUtil.uploadFileInternal(localFile , Module.SELLER , false);
            return Response.ok("上传成功",key);

        } catch (Exception e) {
            logger.error("上传pdf失败",e);
            return Response.failed("上传失败");
        }
    }

    /**
     * With two or more PDFs, streams each one into a zip under output/<day>/ in 4 KB chunks, using
     * the file's base name as the entry name; any failure is logged and yields an empty string.
     */
    private String zipFile(List<String> pdfFileList){
        String fileName = "";
        if(pdfFileList.size()>1){
            fileName = getLocalTempPath(DateUtil.curDateMselStr14() + "-销货清单.zip");
            try(FileOutputStream fos = new FileOutputStream(fileName);
                ZipOutputStream zip = new ZipOutputStream(fos)){
                for(String pdfFile : pdfFileList){

                    File file = new File(pdfFile);
                    zip.putNextEntry(new ZipEntry(file.getName()));

                    int len;
                    byte[] buf = new byte[1024 * 4];
                    FileInputStream fis = new FileInputStream(pdfFile);
                    while ((len = fis.read(buf)) >0){
                        zip.write(buf,0,len);
                        zip.flush();
                    }

                    fis.close();
                    zip.closeEntry();
                }
            } catch (Exception e) {
                logger.error("合并成zip失败",e);
                fileName = "";
            }
        }else{
            // 没有生成任何PDF时返回空路径
            fileName = pdfFileList.isEmpty() ? "" : pdfFileList.get(0);
        }
        return fileName;

    }


    /**
     * Builds output/<day>/<fileName> relative to the working directory and creates missing parent
     * folders; e.g. 1234-5678.pdf becomes output/<day>/1234-5678.pdf, with the day taken from
     * DateUtil.getCurTimeToDay().
     */
    private String getLocalTempPath(String fileName) {
        StringBuffer sb = new StringBuffer();
        sb.append("output/").append(DateUtil.getCurTimeToDay()).append("/");
        String name = sb.append(fileName).toString();
        File file = new File(name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return name;
    }

    /**
     * Renders each invoice in the group that has items into one document, one sales list after
     * another; returns true only if at least one was rendered and no exception was thrown.
     */
    private boolean generatePDF(List<InvSellerInvoiceEntity> invoiceList,String fileName){

        boolean success = false;

        Document document = new Document(PageSize.A4, 20f, 20f, 20f, 20f) ;

        try(FileOutputStream fos = new FileOutputStream(fileName)) {
            PdfWriter writer = PdfWriter.getInstance(document, fos);
            // The writer leaves fos open when it closes, so try-with-resources closes it exactly
            // once.
            writer.setCloseStream(false);
            document.open();
            for(InvSellerInvoiceEntity invoice : invoiceList){
                List<InvSellerInvoiceItemEntity> invoiceItemList = sellerInvoiceItemDataService.queryItemByInvoiceId(invoice.getId(),invoice.getSellerGroupId());
                if(CollectionUtils.isEmpty(invoiceItemList)){
                    continue;
                }

                List<InvoiceItem> itemList = Lists.newArrayList();

                SellerInvoiceInfo invoiceInfo = new SellerInvoiceInfo();
                BeanUtils.copyProperties(invoice,invoiceInfo);

                Integer terminalType = invoice.getTerminalType();
                // Set explicitly to convert the entity's Integer into a long, with null becoming
                // 0.
                invoiceInfo.setTerminalType(Objects.isNull(terminalType)?0L:terminalType.longValue());

                invoiceItemList.forEach(item->{
                    InvoiceItem invoiceItem = new InvoiceItem();
                    BeanUtils.copyProperties(item,invoiceItem);
                    itemList.add(invoiceItem);
                });

                invoiceConvertService.setTaxRateAndTaxAmountStr(invoiceInfo, itemList);

                // Marked before rendering; an exception thrown while rendering is caught below and
                // resets it to false.
                success = true;

                SalesListGenePDFUtils.geneSalesListPdf(document,invoiceInfo,itemList);
            }
            document.close();
            writer.close();
        } catch (Exception e) {
            logger.error("生成PDF发生异常",e);
            success = false;
        }

        return success;
    }
}
