/*
 * Builds an Excel report of the rows that failed in a config-rule import batch, uploads it to
 * object storage and notifies the importing user, and also counts a batch's failed and successful
 * rows. handleUploadMsg reads the batch's failed rows and picks column headings by config type. It
 * maps each heading through templateMap to a JSON key in the row's original data, then buildHeader
 * and buildBody fill an HSSF sheet. putFile writes that sheet to a temporary local file and
 * uploads it, and the download link is sent through MessageHelper, the message client, or both,
 * depending on send.message.flag.
 */
package com.calnelor.seller.config.bizconfig.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.MessageClient;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.repository.dao.CfgConfigInterfaceDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceExample;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;
import com.calnelor.xplatframework.apimodel.file.ImportResult;
import com.calnelor.xplatframework.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ImportReasonTools {
    @Autowired
    CfgConfigInterfaceDao cfgConfigInterfaceDao;
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private MessageHelper messageHelper;
    @Autowired
    IDGenerator iDGenerator;
    @Autowired
    MessageClient messageClient;
    @Autowired
    CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao;
    /**
     * Selects the notification route: 1 sends only through MessageHelper, 2 sends through
     * MessageHelper and then through the message client, and any other value sends only through
     * the message client.
     */
    @Value("${send.message.flag}")
    private int sendFlag;
    private static final Logger logger = LoggerFactory.getLogger(ImportReasonTools.class);
    /**
     * Column headings for split-rule failures, in sheet order after the leading failure-reason
     * column; each needs an entry in templateMap so its column can be matched to a key of the
     * row's JSON data.
     */
    public static final List<String> splitTemplateList = Lists.newArrayList("创建方", "销方名称",
            "销方税号", "购方名称", "购方税号",
            "规则名称", "业务单类型", "发票类型", "金额拆分规则", "票面最大行数",
            "开票限额", "明细顺序", "销货清单选项", "销货清单最大行数",
            "税控设备类型", "单价数量选项", "拆分字段", "备注字段"
    );
    /**
     * Headings for invoice-title failures; 销方税号 is listed twice, so the sheet gets two identical
     * columns for it.
     */
    public static final List<String> titleTemplateList = Lists.newArrayList("创建方", "销方名称", "销方税号", "购方名称",
            "购方税号", "销方税号", "规则名称", "业务单类型", "销方地址",
            "销方银行账号", "销方开户行", "销方电话"
    );

    public static final List<String> multiTitleTemplateList = Lists.newArrayList( "销方名称", "销方税号", "销方地址",
            "销方银行账号", "销方开户行", "销方电话"
    );
    public static final List<String> personTemplateList = Lists.newArrayList("创建方", "销方名称", "销方税号", "购方名称",
            "购方税号", "销方税号", "规则名称", "业务单类型", "开票人", "复核人",
            "收款人"
    );

    /**
     * Maps each Chinese heading to the field name under which that value sits in a row's original
     * JSON data; handleUploadMsg copies it into a per-call map rather than adding to it.
     */
    public static Map<String, String> templateMap = Maps.newHashMap();

    static {
        templateMap.put("创建方", "businessBillType");
        templateMap.put("销方名称", "sellerName");
        templateMap.put("销方税号", "sellerTaxNo");
        templateMap.put("购方名称", "purchaserName");
        templateMap.put("购方税号", "purchaserTaxNo");
        templateMap.put("规则名称", "configName");
        templateMap.put("业务单类型", "salesbillType");
        templateMap.put("发票类型", "invoiceType");
        templateMap.put("金额拆分规则", "amountSplitRule");
        templateMap.put("票面最大行数", "invoiceItemMaxRow");
        templateMap.put("开票限额", "invoiceLimit");
        templateMap.put("明细顺序", "itemSort");
        templateMap.put("销货清单选项", "saleListOption");
        templateMap.put("销货清单最大行数", "salesListMaxRow");
        templateMap.put("税控设备类型", "taxDeviceType");
        templateMap.put("单价数量选项", "unitPriceAmountOps");
        templateMap.put("拆分字段", "splitFiledList");
        templateMap.put("备注字段", "invoiceRemarkFiledList");
        templateMap.put("销方地址", "sellerAddress");
        templateMap.put("销方银行账号", "sellerBankAccount");
        templateMap.put("销方开户行", "sellerBankName");
        templateMap.put("销方电话", "sellerTel");
        templateMap.put("开票人", "invoicerName");
        templateMap.put("复核人", "checkerName");
        templateMap.put("收款人", "cashierName");
    }

    /**
     * Expects the headers importBatchNo as a Long, configType as an Integer and userInfo as a JSON
     * string; without importBatchNo nothing is done and OK is returned. The casts and the JSON
     * parse run before the try block, so a wrong type or a missing configType throws to the
     * caller, while any failure inside the try is only logged and the method still returns OK.
     */
    public Response handleUploadMsg(Map<String, Object> headers) {
        if (headers.get("importBatchNo") != null) {
            Long importBatchNo = (Long) headers.get("importBatchNo");
            String fileOriginName = (String) headers.get("fileOriginName");
            int configType = (Integer) headers.get("configType");
            UserInfo userInfo = JsonUtils.writeFastJsonToObject((String) headers.get("userInfo"), UserInfo.class);
            logger.info("importBatchNo:{}", importBatchNo);
            logger.info("fileOriginName:{}", fileOriginName);
            try {
                CfgConfigInterfaceExample example = new CfgConfigInterfaceExample();
                // Only rows flagged F for this batch go into the report; when there are none, the
                // method returns a failure without building a file.
                example.createCriteria().andBatchNoEqualTo(importBatchNo).andProcessFlagEqualTo("F");
                List<CfgConfigInterfaceEntity> cfgConfigInterfaceEntities = cfgConfigInterfaceDao.selectByExample(example);
                if (CollectionUtils.isEmpty(cfgConfigInterfaceEntities)) {
                    return Response.failed("生成失败");
                }
                Map<String, String> descMap = Maps.newHashMap();
                List<String> headList = Lists.newArrayList();
                List<String> headDescList = Lists.newArrayList();
                // The failure-reason column always comes first and is filled from the mainReason
                // entry added to each data row below.
                headDescList.add("失败原因");
                descMap.put("失败原因", "mainReason");
                descMap.putAll(templateMap);
                if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(splitTemplateList);
                } else if (ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(titleTemplateList);
                } else if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(personTemplateList);
                } else if (ConfigTypeEnum.MULTI_INVOICE_TITLE_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(multiTitleTemplateList);
                } else {
                    // An unknown config type throws inside the try, so it is only logged and the
                    // caller still gets OK.
                    throw new RuntimeException("生成导入失败原因EXCl失败");
                }
                // Turns headings into data keys by position, so headList and headDescList have
                // equal length and matching order; for a split config the 19 headings become
                // mainReason, businessBillType, sellerName and so on.
                headList.addAll(headDescList.stream().map(descMap::get).collect(Collectors.toList()));
                List<Map<String, Object>> dataList = Lists.newArrayList();
                for (CfgConfigInterfaceEntity entity : cfgConfigInterfaceEntities) {
                    String origData = entity.getOrigData();
                    Map data = JsonUtils.writeFastJsonToMap(origData);
                    // The row's original imported data is reused as it stands, with the stored
                    // processing remark added under mainReason as the failure reason.
                    data.put("mainReason", entity.getProcessRemark());
                    dataList.add(data);
                }
                logger.info("dataList size:{}", dataList.size());
                final Workbook workbook = new HSSFWorkbook();
                final Sheet sheet = workbook.createSheet("配置规则导入失败原因");
                sheet.setDefaultColumnWidth(15);
                sheet.setForceFormulaRecalculation(true);
                buildHeader(sheet, headList, headDescList);
                buildBody(sheet, headList, dataList);
                // Used both for the temporary local file and as the path passed to the upload,
                // grouped by module and day and named after the batch number, e.g. batch 123 ends
                // in /123.xls.
                String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + importBatchNo + ".xls";
                String key = putFile(workbook, filepath);
                // putFile returns null when writing or uploading fails.
                if (key == null) {
                    return Response.failed("生成失败");
                }
                logger.info("上传单据失败文件成功oss key:{}", key);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The title carries the current time and the original file name; the content gives
                // the count of failed rows, e.g. 导入失败3条 for three rows.
                String title = (sdf.format(new Date()) + ",业务单excel文件【" + fileOriginName + "】导入");
                String url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                String content = "导入失败" + cfgConfigInterfaceEntities.size() + "条，详见下载文件";
                // With flag 1 the method returns right after the MessageHelper send; with flag 2
                // it falls through and sends the same notice again through the message client.
                if (1 == sendFlag || 2 == sendFlag) {
                    messageHelper.sendMessageMiddle(userInfo, title, content, url);
                    if (1 == sendFlag) {
                        return Response.ok("生成成功");
                    }
                }
                MsOperateMessageRequest request = new MsOperateMessageRequest();
                request.setMessageTitle(title);
                request.setMessageUrl(url);
                logger.info("download url is : {}", request.getMessageUrl());
                request.setGroupId(userInfo.getGroupId());
                request.setMessageContent(content);
                // Two separate IDs are drawn: one becomes the message id and the other, as a
                // string, the rid.
                request.setMessageId(iDGenerator.nextId());
                request.setMessageType(1);
                request.setMessageValue(1L);
                request.setUserId(userInfo.getUserId());
                request.setAppid("config-service");
                request.setDoType(MsDoBase.DoTypeEnum.I);
                request.setOperater(userInfo.getUserName());
                request.setOperaterid(String.valueOf(userInfo.getUserId()));
                request.setRid(String.valueOf(iDGenerator.nextId()));
                // The response is only logged; its content does not change the returned result.
                MsOperateMessageResponse reponse = messageClient.operateMessage(request);
                logger.info("reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
            } catch (Exception e) {
                logger.error("生成单据导入失败原因异常:{}", e);
            }

        }
        return Response.ok("生成成功");
    }

    /**
     * Writes the headings into row 0 in bold 12-point text; it loops over headList's size but
     * writes headDescList's text, relying on both lists having the same length.
     */
    private static void buildHeader(final Sheet sheet, List<String> headList, List<String> headDescList) {
        final Row row = sheet.createRow(0);
        final CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        for (int columnIndex = 0; columnIndex < headList.size(); columnIndex++) {
            final Cell cell = row.createCell(columnIndex);
            final String val = headDescList.get(columnIndex);
            cell.setCellValue((val == null) ? "" : val.toString());
            cell.setCellStyle(cellStyle);
        }

    }

    /**
     * Writes one row per data map, starting at row 1 below the header; each cell takes the map's
     * value for that column's key as text, or an empty string when the value is null or absent.
     */
    private static void buildBody(final Sheet sheet, List<String> headList, List<Map<String, Object>> dataList) {
        final CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for (int rowNum = 1; rowNum <= dataList.size(); rowNum++) {
            final Map<String, Object> map = dataList.get(rowNum - 1);
            final Row row = sheet.createRow(rowNum);
            for (int columnIndex = 0; columnIndex < headList.size(); columnIndex++) {
                final Cell cell = row.createCell(columnIndex);
                final Object val = map.get(headList.get(columnIndex));
                cell.setCellValue((val == null) ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * Subtracts 32 from the first character, which turns an ASCII lowercase letter into its
     * uppercase form, e.g. name becomes Name; an empty string throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String captureName(String name) {
        char[] cs = name.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    /**
     * 生成文件上传到oss
     *
     * @return
     * @throws IOException
     */
    public String putFile(Workbook workbook, String filePath) throws IOException {
        // Creates missing parent directories, writes the workbook locally and uploads that path.
        // Any exception is logged and yields null, and the finally block closes the stream and
        // deletes the local file whether or not the upload succeeded.
        OutputStream out = null;
        File localFile = null;
        try {

            localFile = new File(filePath);
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(localFile);
            workbook.write(out);
            final String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);

            return key;
        } catch (Exception e) {
            logger.error("上传文件到oss发生异常", e);
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            if (localFile != null) {
                localFile.delete();
            }
        }
    }

    /**
     * Header style with a bold 12-point font; each call creates a new style and font in the
     * workbook, and buildHeader calls it once per sheet.
     */
    public static CellStyle getCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        final Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        font.setBold(true);
        cellStyle.setFont(font);
        return cellStyle;
    }
    /**
     * Body style with the same 12-point font but no bold, created once per buildBody call.
     */
    public static CellStyle getBodyCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        final Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        cellStyle.setFont(font);
        return cellStyle;
    }

    /**
     * Reads per-flag row counts for a batch from the grouped query, parsing total from its string
     * form so any numeric type works. F rows give the fail count and S rows the success count,
     * other flags are ignored, and a flag with no rows leaves its field unset.
     */
    public ImportResponse queryResult(Long importBatchNo){
        final ImportResponse importResponse = new ImportResponse();
        final ImportResult importResult = new ImportResult();
        final List<Map<String, Object>> list = cfgConfigInterfaceExtDao.queryGroupByProcessFlagAndBatchNo(importBatchNo);
        list.forEach(item -> {
            if ("F".equals(item.get("processFlag"))) {//导入失败
                importResult.setFail(Integer.parseInt(String.valueOf(item.get("total"))));
            }else if ("S".equals(item.get("processFlag"))) {//导入成功
                importResult.setSuccess(Integer.parseInt(String.valueOf(item.get("total"))));
            }
        });
        importResponse.setResult(importResult);
        importResponse.setCode(Response.OK);
        return importResponse;
    }
}
