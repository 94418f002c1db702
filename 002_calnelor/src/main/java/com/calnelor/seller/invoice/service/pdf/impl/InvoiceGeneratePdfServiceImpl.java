/*
 * Renders sales-list PDFs with iText from invoice rows and their item rows, writes them under a
 * local pdfStore folder, then uploads the result to OSS and removes the local file. Both public
 * methods follow the same path: prepare the folder, load items by invoice id through the DAO, copy
 * entities into client models by a JSON round trip, let the convert service fill tax strings, and
 * draw the pages through SalesListGenePDFUtils. The single variant writes one PDF file, while the
 * batch variant streams each PDF into its own zip entry. Results go back in ExecuteMsg, where
 * state 1 marks success and 0 failure.
 */
package com.calnelor.seller.invoice.service.pdf.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.entity.ExecuteMsg;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.pdf.InvoiceGeneratePdfService;
import com.calnelor.seller.invoice.utils.SalesListGenePDFUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class InvoiceGeneratePdfServiceImpl implements InvoiceGeneratePdfService {
	@Autowired
	private IDGenerator idGenerator;

	@Autowired
	private InvSellerInvoiceItemDao invSellerInvoiceItemDao;
	
	@Autowired
	private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    @Autowired
    private OssUtil ossUtil;

	private static final Logger logger = LoggerFactory.getLogger(InvoiceGeneratePdfServiceImpl.class);

	/**
	 * 给某一个发票生成销货清单pdf
	 * @param invoiceInfo
	 * @return
	 */
	@Override
	public ExecuteMsg executeGenerateSaleListPdfForOne(InvSellerInvoiceEntity invoiceInfo) {
		ExecuteMsg executeMsg = new ExecuteMsg();
		// A4 page with 20-point margins on every side; the batch method uses the same layout.
		Document document = new Document(PageSize.A4,20,20,20,20);
		// The generated id keeps the local temp name unique, while fileStoreName is the readable
		// name built from invoice code and number, e.g. code 011 and number 123 give
		// "011-123销货清单.pdf".
		String fileId = idGenerator.nextId()+"";
		String fileStoreName = invoiceInfo.getInvoiceCode() + "-" + invoiceInfo.getInvoiceNo() + "销货清单.pdf";
		String pdfName = fileId + "销货清单.pdf";
		String tempFileStorePath = "";
		FileOutputStream out = null;
		// Set only after the document and writer are closed; the finally block and the check below
		// use it to discard a partial file.
		boolean rendered = false;
		try {
			String tempFileStore = getTempFileStore();
			// getTempFileStore returns "" when the folder path could not be resolved.
			if(StringUtils.isEmpty(tempFileStore)){
				String error = "合成销货清单PDF前，创建文件夹失败！发票ID："+invoiceInfo.getId();
				executeMsg.setState(0);
				executeMsg.setMessage(error);
				return executeMsg;

			}
			tempFileStorePath = tempFileStore + pdfName;
			out = new FileOutputStream(tempFileStorePath);
			// The writer must be bound to the document before open(); compression level 0 leaves
			// page streams uncompressed.
			PdfWriter writer = PdfWriter.getInstance(document,out);
			document.open();
			writer.setCompressionLevel(0);
			InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
			example.createCriteria().andInvoiceIdEqualTo(invoiceInfo.getId());
			List<InvSellerInvoiceItemEntity> invoiceItemList = invSellerInvoiceItemDao.selectByExample(example);
			// Returning here still runs the finally block with rendered false, so the opened
			// stream is closed and the empty file is deleted.
			if(CollectionUtils.isEmpty(invoiceItemList)){
				logger.info("{}发票id:{}对应的销货清单生成PDF失败！原因是：未查询到对应的销货清单", DateTools.getTime17(), invoiceInfo.getId());
				return executeMsg;
			}
			// The fastjson round trip copies same-named properties from the entity into the client
			// model that the renderer expects.
			SellerInvoiceInfo sellerInvoiceInfo =JSON.parseObject(JSON.toJSONString(invoiceInfo),SellerInvoiceInfo.class);
			List<InvoiceItem> invoiceItems = Lists.newArrayList();
			invoiceItemList.stream().forEach(itemInfo->{
				InvoiceItem invoiceItem = JSON.parseObject(JSON.toJSONString(itemInfo),InvoiceItem.class);
				invoiceItems.add(invoiceItem);
			});
			// Must run before geneSalesListPdf, which receives these same objects and draws the
			// tax values they now carry.
			sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo,invoiceItems);

			SalesListGenePDFUtils.geneSalesListPdf(document,sellerInvoiceInfo,invoiceItems);
			// Closing the document flushes the PDF to the file, and rendered is set only
			// afterwards, so any exception before this point leaves it false.
			document.close();
			writer.close();
			rendered = true;
		} catch (IOException e){
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if (!rendered) {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				new File(tempFileStorePath).delete();
			}
		}
		if (!rendered) {
			String error = "单个发票的销货清单生成PDF失败！发票ID：" + invoiceInfo.getId();
			logger.error(error);
			executeMsg.setState(0);
			executeMsg.setMessage(error);
			return executeMsg;
		}
		// uploadToOss deletes the local file whatever the outcome and returns a fresh ExecuteMsg,
		// so its state decides whether to go on.
		executeMsg = uploadToOss(tempFileStorePath,fileStoreName);
		if (executeMsg.getState() == 0) {
			return executeMsg;
		}
		// The OSS key already comes from uploadToOss; the request id and success message are added
		// on top.
		executeMsg.setFileStoreName(fileStoreName);
		executeMsg.setState(1);
		executeMsg.setMessage("单个发票的销货清单生成PDF完成!");
		executeMsg.setFileId(fileId);
		return executeMsg;
	}

	/**
	 * 给每张发票都生成自己的销货清单pdf,然后打包成zip，上传oss，返回给客户端链接
	 * @param invoiceList
	 * @return
	 */
	@Override
	public ExecuteMsg executeGenerateSaleListPdf(List<InvSellerInvoiceEntity> invoiceList) {
		ExecuteMsg executeMsg = new ExecuteMsg();
		// A null or empty list fails at once, before an id is taken or the folder is touched.
		if (CollectionUtils.isEmpty(invoiceList)) {
			String error = "批量发票销货清单生成PDF失败，原因：未获取到发票信息";
			logger.info(error);
			executeMsg.setState(0);
			executeMsg.setMessage(error);
			return executeMsg;
		}
		String fileId = idGenerator.nextId()+"";
		// The zip is named by the generated id, and this same name is later used as the upload's
		// store name.
		String pdfName = fileId + "销货清单.zip";
		String tempFileStore = getTempFileStore();

		if(StringUtils.isEmpty(tempFileStore)){
			String error = "批量发票销货清单生成PDF前，创建文件夹失败！发票IDs："+invoiceList.stream().map(inv->inv.getId()).collect(Collectors.toList()).toString();
			executeMsg.setState(0);
			executeMsg.setMessage(error);
			return executeMsg;
		}
		String tempFileStorePath = tempFileStore + pdfName;
		String fileStoreName = "";
		if (CollectionUtils.isEmpty(invoiceList)) {
			String error = "批量发票销货清单生成PDF失败，原因：未获取到发票信息";
			logger.info(error);
			executeMsg.setState(0);
			executeMsg.setMessage(error);
			return executeMsg;
		}

		logger.info(DateTools.getTime17() + "开始生成销货清单PDF,一共"+invoiceList.size()+"张发票！");
		ZipOutputStream zip = null;
		try {
			zip = new ZipOutputStream(new FileOutputStream(tempFileStorePath));
			// Invoices without items are skipped with continue, so the zip can hold fewer entries
			// than there are invoices.
			for(int i=0;i<invoiceList.size();i++){
				logger.info(DateTools.getTime17() + "开始生成第"+(i+1)+"张发票的销货清单....");
				InvSellerInvoiceEntity invoiceInfo = invoiceList.get(i);
				SellerInvoiceInfo sellerInvoiceInfo =JSON.parseObject(JSON.toJSONString(invoiceInfo),SellerInvoiceInfo.class);
				InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
				example.createCriteria().andInvoiceIdEqualTo(invoiceInfo.getId());
				List<InvSellerInvoiceItemEntity> invoiceItemList = invSellerInvoiceItemDao.selectByExample(example);
				if(CollectionUtils.isEmpty(invoiceItemList)){
					logger.info("{}发票id:{}对应的销货清单生成PDF失败！原因是：未查询到对应的销货清单", DateTools.getTime17(), invoiceInfo.getId());
					continue;
				}
				List<InvoiceItem> invoiceItems = Lists.newArrayList();
				invoiceItemList.stream().forEach(itemInfo->{
					InvoiceItem invoiceItem = JSON.parseObject(JSON.toJSONString(itemInfo),InvoiceItem.class);
					invoiceItems.add(invoiceItem);
				});
				sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(sellerInvoiceInfo,invoiceItems);
				Document document = new Document(PageSize.A4,20,20,20,20);
				String errorMsg = "批量发票销货清单生成PDF文件失败，生成失败发票ID："+invoiceInfo.getId()+"，原因：";
				try {
					// Entries are named code-number.pdf; two invoices with the same code and
					// number make putNextEntry throw a duplicate-entry ZipException, which the
					// catch below turns into a failure of the whole batch.
					ZipEntry entry = new ZipEntry(invoiceInfo.getInvoiceCode() + "-" + invoiceInfo.getInvoiceNo() + ".pdf");
					zip.putNextEntry(entry);
					PdfWriter writer = PdfWriter.getInstance(document,zip);
					// Keeps document.close() from closing the zip stream, which must stay open for
					// closeEntry and the following entries.
					writer.setCloseStream(false);
					document.open();

					SalesListGenePDFUtils.geneSalesListPdf(document,sellerInvoiceInfo,invoiceItems);
					document.close();
					zip.closeEntry();
					logger.info(DateTools.getTime17() + "发票id:{}对应的销货清单生成PDF成功！", invoiceInfo.getId());
				} catch (Exception e) {
					e.printStackTrace();
					String error = errorMsg + "发票对应的销货清单生成PDF异常。";
					logger.error(error);
					executeMsg.setState(0);
					executeMsg.setMessage(error);
					return executeMsg;
				}
			}
			// Closing writes the zip's central directory, which must be done before the file is
			// uploaded; the finally block closes it again for paths that leave early.
			try{
				zip.close();
			}catch (IOException e){
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String error = "批量发票销货清单生成PDF失败，原因：创建zip文件失败";
			logger.error(error);
			executeMsg.setState(0);
			executeMsg.setMessage(error);
			return executeMsg;
		}finally {
			try{
				if (zip != null) {
					zip.close();
				}
			}catch (IOException e){
				e.printStackTrace();
			}
		}
		executeMsg = uploadToOss(tempFileStorePath,pdfName);
		if (executeMsg.getState() == 0) {
			return executeMsg;
		}
		executeMsg.setState(1);
		executeMsg.setFileId(fileId);
		executeMsg.setFileSuffixes("pdf");
		executeMsg.setMessage("批量发票销货清单生成PDF完成!");
		return executeMsg;
	}

	/**
	 * 创建临时文件夹
	 */
	private String getTempFileStore() {
		// Resolves "./pdfStore/" against the process working directory; mkdir creates only this
		// last folder level.
		File directory = new File(".");
		String tempFileStore = "";
		try {
			tempFileStore = directory.getCanonicalPath() + "/pdfStore/";
			logger.info(DateTools.getTime17() + "开始把文件存放于本地......" + tempFileStore);
			File fileStore = new File(tempFileStore);
			if (!fileStore.exists() && !fileStore.isDirectory()) {
				fileStore.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
			String error = "生成销货清单PDF前，创建文件夹失败！";
			logger.error(error,e);
		}
		// "" is returned only when resolving the canonical path throws; callers treat "" as
		// failure.
		return tempFileStore;
	}

	/**
	 * 上传至oss
	 * @param fileNameAllFullPath
	 * @param fileStoreName
	 * @return
	 */
	private ExecuteMsg uploadToOss(String fileNameAllFullPath,String fileStoreName) {
		ExecuteMsg executemsg = new ExecuteMsg();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		df.format(new Date());
		String moduleName;
		String ossFilePath = "/api/v1/file/security/download" + fileStoreName;
		try {
			//上传oss
			moduleName = "";
			logger.info(DateTools.getTime17() + "开始上传OSS....." + fileStoreName);
			// The key returned by the OSS upload is what callers receive as the OSS file path.
			String key = ossUtil.uploadFile(fileNameAllFullPath,Module.SELLER,false);
			executemsg.setOSSFilePath(key);
			executemsg.setFileStoreName(fileStoreName);
			executemsg.setState(1);
			logger.info(DateTools.getTime17() + "上传OSS成功。。。。。" + fileStoreName);
		}catch(Exception e){
			// ossFilePath only feeds this error text.
			String error = "销货清单PDF上传OSS异常，文件：" + ossFilePath + "，原因：" + e.getMessage();
			logger.error(error);
			executemsg.setState(0);
			executemsg.setMessage(error);
			return executemsg;
		}finally {
			try {
				File file  = new  File(fileNameAllFullPath);
				if(file.exists()){
					file.delete();
				}
			}catch(Exception e){
				String error = "销货清单PDF删除本地文件文件异常，文件：" + fileNameAllFullPath + "，原因：" + e.getMessage();
				logger.error(error);
				executemsg.setState(0);
				executemsg.setMessage(error);
				return executemsg;
			}
		}
		return executemsg;
	}
}
