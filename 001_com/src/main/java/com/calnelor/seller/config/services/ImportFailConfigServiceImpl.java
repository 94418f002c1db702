/*
 * Reports the result of three kinds of import to the importing user. Failed rows are written to an
 * .xls file under file/import-fail/<module>/<day>/<id>.xls, the file is uploaded to OSS and turned
 * into a download URL, and that URL is sent with success and failure counts as a message. For
 * terminal imports the sheet is built by hand with Apache POI: a fixed header row, then one row
 * per failed record filled from its declared fields by reflection; send.message.flag chooses the
 * message channels. For inventory and business-rule imports, EasyExcel writes the sheet from the
 * record class, and the result is always sent through messageHelper. The three deal handlers catch
 * and log every exception, so a failed report never reaches their caller.
 */
package com.calnelor.seller.config.services;

import com.alibaba.excel.EasyExcel;
import com.google.common.collect.Lists;
import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.infrastructure.client.MessageClient;
import com.calnelor.seller.config.models.InventoryConfigImportData;
import com.calnelor.seller.config.models.TerminalConfig;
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

    private static final Logger logger = LoggerFactory.getLogger(ImportFailConfigServiceImpl.class);

    /**
     * With 1, only messageHelper sends; with 2, messageHelper sends and the MessageClient request
     * also goes out; any other value sends only the MessageClient request.
     */
    @Value("${send.message.flag}")
    private int sendFlag;

    /**
     * Header cells are written by position, while body cells follow the declared-field order of
     * TerminalConfig. The columns line up only when those fields appear in this same order.
     */
    final static List<String> templateTerminalList = Lists.newArrayList("错误信息", "终端代码", "终端名称", "公司名称", "公司税号", "服务类型",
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
     * 发送消息
     *
     * @param errorList 出错的tasklist
     * @param headers   消息头信息
     */
    public void dealFailTerminalImport(List<TerminalConfig> errorList, Map<String, Object> headers, int insertTotal, int updateTotal) {
        try {
            // Missing header values fall back to "" or -1. A groupId or userId that is present but
            // not numeric throws NumberFormatException, the outer catch logs it, and no message is
            // sent.
            String fileOriginName = headers.get("fileOriginName") == null ? "" : headers.get("fileOriginName").toString();
            long groupId = headers.get("groupId") == null ? -1L : Long.parseLong(headers.get("groupId").toString());
            long userId = headers.get("userId") == null ? -1L : Long.parseLong(headers.get("userId").toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            String userName = headers.get("userName") == null ? "" : headers.get("userName").toString();

            String key = null;

            // With no failed rows, no file is built and key stays null, so the message goes out
            // with an empty URL.
            if (errorList.size() > 0) {
                Workbook workbook = new HSSFWorkbook();
                Sheet sheet = workbook.createSheet("单据导入失败原因");
                sheet.setDefaultColumnWidth(15);
                sheet.setForceFormulaRecalculation(true);

                // 构造表头
                buildTerminalHeader(sheet);
                // 构造表体
                buildTerminalBody(sheet, errorList);

                // 上传oss
                String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + iDGenerator.nextId() + ".xls";
                // putFile returns null when writing or uploading fails; the message is then still
                // sent, but without a download link.
                key = putFile(workbook, filepath);
                logger.info("上传终端导入文件成功oss key:{}", key);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String title = sdf.format(new Date()) + ",终端导入excel文件【" + fileOriginName + "】导入";
            String url = "";
            // An empty or null key skips the URL lookup, leaving url as "".
            if (StringUtils.isNotBlank(key)) {
                // 下载文件地址
                url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                logger.info("download url is : {}", url);
            }
            // The counts are joined as plain text. For example, 3 inserts, 2 updates and 1 failed
            // row give "新增3条,修改2条,导入失败1条，详见下载文件".
            String content = "新增" + insertTotal + "条,修改" + updateTotal + "条,导入失败" + errorList.size() + "条，详见下载文件";
            if (1 == sendFlag || 2 == sendFlag) {
                messageHelper.sendMessageMiddle(userInfo, title, content, url);
                // Flag 1 stops here; flag 2 continues on to the MessageClient request as well.
                if (1 == sendFlag) {
                    return;
                }
            }
            // 中台消息
            MsOperateMessageRequest request = new MsOperateMessageRequest();
            request.setMessageUrl(url);
            request.setMessageTitle(title);
            request.setGroupId(groupId);
            request.setMessageContent(content);
            // messageId and rid each take a fresh ID, so the two values differ.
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
     * Writes the workbook to a local file at the given relative path, uploads it with
     * uploadFileInternal and returns the OSS key. Any exception while writing or uploading is
     * logged and turns into a null return. Only closing the stream in finally can throw
     * IOException to the caller.
     */
    public String putFile(Workbook workbook, String filePath) throws IOException {
        OutputStream out = null;
        File localFile = null;
        try {
            localFile = new File(filePath);
            // Creates the module and day directories on first use, so that opening the stream does
            // not fail.
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(localFile);
            workbook.write(out);
            String key = ossUtil.uploadFileInternal(filePath, Module.SELLER,true);
            // The local copy is removed on success. The finally block deletes it again, which also
            // covers the failure path.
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
     * @describe 通用导出生成表头
     */
    private static void buildTerminalHeader(Sheet sheet) {
        // The header goes in row 0, and one bold style object is shared by all header cells
        // instead of being created per cell.
        Row row = sheet.createRow(0);
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        for (int i = 0; i < templateTerminalList.size(); i++) {
            Cell cell = row.createCell(i);
            String val = templateTerminalList.get(i);
            cell.setCellValue(val == null ? "" : val.toString());
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * @describe 通用导出生成表体
     */
    private static void buildTerminalBody(Sheet sheet,List<TerminalConfig> errorList) throws IllegalArgumentException, IllegalAccessException {
        // Body rows start at 1, below the header, and rowNum + 1 - 1 maps each row back to
        // errorList index rowNum.
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for (int rowNum = 0; rowNum < errorList.size(); rowNum++) {
            int tmpRowNum = rowNum + 1;
            Row row = sheet.createRow(tmpRowNum);
            TerminalConfig terminalConfig = errorList.get(tmpRowNum - 1);
            // Every declared field, private or static, becomes a column through setAccessible. A
            // null value becomes an empty cell, and any other value is written as its toString
            // text.
            Field[] fields = terminalConfig.getClass().getDeclaredFields();
            for (int cellnum = 0; cellnum < fields.length; cellnum++) {
                Field field = fields[cellnum];
                field.setAccessible(true);
                Object val = field.get(terminalConfig);
                Cell cell = row.createCell(cellnum);
                cell.setCellValue(val == null ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * @describe 通用导出生成表头样式
     */
    public static CellStyle getCellStyle(Workbook workbook) {
        // Header style: a 12-point bold font.
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints(((short) 12));
        font.setBold(true);
        cellStyle.setFont(font);

        return cellStyle;
    }

    /**
     * @describe 通用导出生成表体样式
     */
    public static CellStyle getBodyCellStyle(Workbook workbook) {
        // Same 12-point font as the header, but not bold.
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints(((short) 12));
        cellStyle.setFont(font);

        return cellStyle;
    }

    /**
     * 处理导入存储失败以后发送消息
     */
    public void dealFailInventoryConfigImport(List<InventoryConfigImportData> list, Map<String, Object> headers, Integer successCount) {
        try {
            // Missing IDs default to -1; a non-numeric value throws, is logged by the outer catch,
            // and no message is sent.
            long groupId = headers.get("groupId") == null ? -1L : Long.parseLong(headers.get("groupId").toString());
            long userId = headers.get("userId") == null ? -1L : Long.parseLong(headers.get("userId").toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            String url = "";
            // The list must not be null: null skips the file, but list.size() in the content then
            // throws, so the catch logs and nothing is sent.
            if(CollectionUtils.isNotEmpty(list)){
                String filepath =
                        "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + iDGenerator.nextId()
                                + ".xls";
                File file = new File(filepath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // If the write or upload throws, the local file is still deleted, and the
                // exception reaches the outer catch, so no message is sent.
                try {
                    // EasyExcel takes the columns from InventoryConfigImportData, so the file
                    // layout follows that class.
                    EasyExcel.write(filepath, InventoryConfigImportData.class).sheet("库存预警配置导入失败结果").doWrite(list);
                    //将文件上传到OSS
                    String key= ossUtil.uploadFileInternal(filepath,Module.SELLER,true);
                    //获取文件的下载路劲
                    url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                } finally {
                    FileUtils.deleteQuietly(file);
                }
            }
            String title = "库存预警规则导入结果";
            String content = "成功" + successCount + "条，失败" + list.size() + "条";
            // This handler ignores send.message.flag and always sends through messageHelper.
            messageHelper.sendMessageMiddle(userInfo, title, content, url);
        } catch (Exception e) {
            logger.error("导入终端存储失败信息异常", e);
        }
    }

    /**
     * 处理导入存储失败以后发送中台消息
     * @param list 失败数据列表
     * @param userId 消息接收人
     * @param groupId 租户ID
     * @param successCount 成功条数
     * @param tClass 类映射
     * @param <T>  泛型映射
     */
    public <T> void  dealFailBusinessConfigImport(List<T> list,Long userId,Long groupId,Integer successCount,Class<T> tClass) {
        try {
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            String url = "";
            // An empty list produces no file, and the message is sent with an empty URL.
            if(CollectionUtils.isNotEmpty(list)){
                String filepath =
                        "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + iDGenerator.nextId()
                                + ".xls";
                File file = new File(filepath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    // The columns come from tClass, so the caller's class decides the sheet layout
                    // for any record type.
                    EasyExcel.write(filepath, tClass).sheet("销项业务规则配置导入失败结果").doWrite(list);
                    //将文件上传到OSS
                    String key= ossUtil.uploadFileInternal(filepath,Module.SELLER,true);
                    //获取文件的下载路劲
                    url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                } finally {
                    // The local copy is removed once the upload and URL lookup have finished or failed.
                    FileUtils.deleteQuietly(file);
                }
            }
            String title = "销项业务规则配置导入结果";
            String content = "成功" + successCount + "条，失败" + list.size() + "条";
            // As with inventory imports, send.message.flag is not consulted here.
            messageHelper.sendMessageMiddle(userInfo, title, content, url);
        } catch (Exception e) {
            logger.error("导入终端存储失败信息异常", e);
        }
    }
}
