/*
 * Turns rows that failed an import into a downloadable Excel file and tells the importing user the
 * outcome through a message. For terminal imports, dealFailTerminalImport builds an .xls workbook
 * with a bold header row and one body row per failed record. putFile then writes it to a local
 * path, uploads it to OSS, removes the local copy and returns the key that becomes the download
 * link in the message. For inventory warning imports, EasyExcel writes the rows straight from the
 * row class before the same upload. Both entry points read tenant, user and file details from the
 * headers map and catch Exception, so failures are only logged and never reach the caller.
 */
package com.calnelor.seller.config.bizconfig.service.impl;

import com.alibaba.excel.EasyExcel;
import com.google.common.collect.Lists;
import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.bizconfig.service.MessageHelper;
import com.calnelor.seller.config.client.MessageClient;
import com.calnelor.seller.config.listeners.model.TerminalConfig;
import com.calnelor.seller.config.model.InventoryConfigImportData;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.springframework.stereotype.Service;

@Service
public class ImportFailConfigServiceImpl {

    /**
     * 日志
     */
    private static final Logger logger = LoggerFactory.getLogger(ImportFailConfigServiceImpl.class);

    /**
     * Chooses the delivery channel in dealFailTerminalImport: 1 sends only through messageHelper,
     * 2 sends through messageHelper and then messageClient, and any other value sends only through
     * messageClient.
     */
    @Value("${send.message.flag}")
    private int sendFlag;

    /**
     * Header titles for the failure sheet, written in this order into row 0; since the body is
     * filled by reflection, the columns after the first must follow the order of the fields
     * TerminalConfig declares to sit under the right title.
     */
    static final List<String> templateTerminalList = Lists.newArrayList("错误信息", "终端代码", "终端名称", "公司名称", "公司税号", "服务类型",
            "终端类型", "税控设备", "开票类型");
    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private MessageClient messageClient;

    @Autowired
    private IDGenerator iDGenerator;

    @Autowired
    private MessageHelper messageHelper;

    /**
     * 处理终端导入错误数据文件并发送消息
     *
     * @param errorList      导入数据
     * @param headers        系统参数
     * @param insertTotal    新增条数
     * @param updateTotal    修改条数
     */
    public void dealFailTerminalImport(List<TerminalConfig> errorList, Map<String, Object> headers, int insertTotal, int updateTotal) {
        // A NumberFormatException from a non-numeric groupId or userId header, like any other
        // exception in this block, is caught below and only logged.
        try {
            //初始化message 消息传递参数
            // 原始文件名
            String fileOriginName = headers.get("fileOriginName") == null ? "" : headers.get("fileOriginName").toString();
            //租户id
            long groupId = headers.get("groupId") == null ? -1 : Long.parseLong(headers.get("groupId").toString());
            //用户id
            long userId = headers.get("userId") == null ? -1 : Long.parseLong(headers.get("userId").toString());
            // A missing groupId or userId header falls back to -1, and a missing file name or user
            // name to an empty string; this UserInfo is only used by the messageHelper channel.
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            //操作人
            String userName = headers.get("userName") == null ? "" : headers.get("userName").toString();
            // Stays null when there are no failed rows or putFile returns null, and in both cases
            // the message goes out with an empty url.
            String key = null;
            if (errorList.size() > 0) {
                Workbook workbook = new HSSFWorkbook();
                Sheet sheet = workbook.createSheet("单据导入失败原因");
                sheet.setDefaultColumnWidth(15);
                sheet.setForceFormulaRecalculation(true);
                buildTerminalHeader(sheet);
                buildTerminalBody(sheet, errorList);
                // Builds a path such as file/import-fail/<module>/<day>/<id>.xls, which serves
                // both as the local temporary file, relative to the working directory, and as the
                // path handed to the upload.
                String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + iDGenerator.nextId() + ".xls";
                key = putFile(workbook, filepath);
                logger.info("上传终端导入文件成功oss key:{}", key);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String  title = sdf.format(new Date()) + ",终端导入excel文件【" + fileOriginName + "】导入";
            String url = "";
            if (StringUtils.isNotBlank(key)) {
                url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                logger.info("download url is : {}", url);
            }
            // Example: 3 inserted, 2 updated and 4 failed rows put the counts 3, 2 and 4 into the
            // text in that order; the failed count comes from errorList, so it matches the file's
            // body rows.
            String content = "新增" + insertTotal + "条," + "修改" + updateTotal + "条," + "导入失败" + errorList.size() + "条，详见下载文件";

            if (1 == sendFlag || 2 == sendFlag) {
                messageHelper.sendMessageMiddle(userInfo, title, content, url);
                // With flag 1 the method ends here, so no MsOperateMessageRequest is built or
                // sent.
                if (1 == sendFlag) {
                    return;
                }
            }
            MsOperateMessageRequest request = new MsOperateMessageRequest();
            request.setMessageUrl(url);
            request.setMessageTitle(title);
            request.setGroupId(groupId);
            request.setMessageContent(content);
            // The message id and the rid below come from separate nextId calls, in addition to the
            // one used for the file name.
            request.setMessageId(iDGenerator.nextId());
            request.setMessageType(1);
            request.setMessageValue(1L);
            request.setUserId(userId);
            request.setAppid("config-service");
            request.setDoType(MsDoBase.DoTypeEnum.I);
            request.setOperater(userName);
            request.setOperaterid(String.valueOf(userId));
            request.setRid(String.valueOf(iDGenerator.nextId()));
            // The response is only logged; its content does not change what this method does.
            MsOperateMessageResponse reponse = messageClient.operateMessage(request);
            logger.info("reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
        } catch (Exception e) {
            logger.error("导入终端存储失败信息异常", e);
        }


    }

    /**
     * Writes the workbook to filePath on local disk, uploads that file under the seller module and
     * returns the key, or null if writing or uploading throws. The finally block closes the stream
     * and deletes the local file on every path, and only an IOException from close escapes, as
     * declared.
     */
    public String putFile(Workbook workbook, String filePath) throws IOException {
        OutputStream out = null;
        File localFile = null;
        try {
            localFile = new File(filePath);
            // A path without a directory part makes getParentFile return null, and the catch below
            // turns that into a null key.
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(localFile);
            workbook.write(out);
            String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);
            localFile.delete();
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
     * Fills row 0 with templateTerminalList, one bold cell per title, so body rows start at row 1.
     */
    private static void buildTerminalHeader(Sheet sheet) {
        Row row = sheet.createRow(0);
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        int columnIndex = 0;
        for (; columnIndex < templateTerminalList.size(); columnIndex++) {
            Cell cell = row.createCell(columnIndex);
            String val = templateTerminalList.get(columnIndex);
            cell.setCellValue(val == null ? "" : val.toString());
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Writes each failed record to row index plus one, with one cell per field declared by its
     * runtime class, in the order getDeclaredFields returns them. A null value becomes an empty
     * cell and any other value is written as its toString text. The fields, not the header list,
     * decide how many columns each row has.
     */
    private static void buildTerminalBody(Sheet sheet, List<TerminalConfig> errorList) throws IllegalArgumentException, IllegalAccessException {
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for (int rowNum = 0; rowNum < errorList.size(); rowNum++) {
            int tmpRowNum = rowNum + 1;
            Row row = sheet.createRow(tmpRowNum);
            // Same element as errorList.get(rowNum); the +1 offset only skips the header row.
            TerminalConfig terminalConfig = errorList.get(tmpRowNum - 1);
            Field[] fields = terminalConfig.getClass().getDeclaredFields();
            for (int columnIndex = 0; columnIndex < fields.length; columnIndex++) {
                Field field = fields[columnIndex];
                // Lets private fields be read; an IllegalAccessException from get leaves this
                // method as declared and ends in the caller's catch.
                field.setAccessible(true);
                Object val = field.get(terminalConfig);
                Cell cell = row.createCell(columnIndex);
                cell.setCellValue(val == null ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }


    /**
     * Bold 12-point style for the header row; each call adds a new style and font to the workbook,
     * so buildTerminalHeader creates it once and reuses it for every header cell.
     */
    public static CellStyle getCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        font.setBold(true);
        cellStyle.setFont(font);
        return cellStyle;
    }

    /**
     * Same as getCellStyle but not bold, created once per sheet and shared by all body cells.
     */
    public static CellStyle getBodyCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        cellStyle.setFont(font);
        return cellStyle;
    }


    /**
     * 处理库存预警配置导入失败数据文件并发送消息
     * @param list         失败列表数据
     * @param headers      消息头
     * @param successCount 成功条数
     */
    public void dealFailInventoryConfigImport(List<InventoryConfigImportData> list, Map<String, Object> headers, Integer successCount) {
        try {
            //租户id
            long groupId = headers.get("groupId") == null ? -1 : Long.parseLong(headers.get("groupId").toString());
            //用户id
            long userId = headers.get("userId") == null ? -1 : Long.parseLong(headers.get("userId").toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            String url = "";
            // With an empty list no file is written and url stays empty.
            if (CollectionUtils.isNotEmpty(list)) {
                String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + iDGenerator.nextId() + ".xls";
                File file = new File(filepath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    // EasyExcel takes the column headers and their order from
                    // InventoryConfigImportData, unlike the reflection-built terminal sheet.
                    EasyExcel.write(filepath, InventoryConfigImportData.class).sheet("库存预警配置导入失败结果").doWrite(list);
                    String key = ossUtil.uploadFileInternal(filepath, Module.SELLER, true);
                    url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                } finally {
                    // Removes the local temporary file even when writing or uploading throws,
                    // without throwing itself.
                    FileUtils.deleteQuietly(file);
                }
            }
            String title = "库存预警规则导入结果";
            String content = "成功" + successCount + "条，失败" + list.size() + "条";
            // Unlike the terminal path, this always goes through messageHelper and ignores
            // sendFlag.
            messageHelper.sendMessageMiddle(userInfo, title, content, url);
        } catch (Exception e) {
            logger.error("导入终端存储失败信息异常", e);
        }
    }
}
