/*
 * Turns the failed rows of two kinds of terminal relation imports into an .xls report, uploads it
 * to OSS and notifies the importing user. Each public deal method reads the file name, group id,
 * user id and user name from the headers map. It then builds a sheet with a bold fixed header row
 * and one reflective row per error, writes it through putFile and resolves a download URL. The
 * configured send flag picks the route: 1 sends only the MessageHelper message, 2 sends it and
 * then the message-client request, and any other value sends only the message-client request.
 * Exceptions are caught and logged inside each deal method, so callers never receive one.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.config.ConfigTerminalProperties;
import com.calnelor.seller.config.infrastructure.client.MessageClient;
import com.calnelor.seller.config.models.ImportUserCasmRelationErrorModel;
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
import org.springframework.stereotype.Service;

@Service
public class ImportFailRelationIssueServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(ImportFailRelationIssueServiceImpl.class);

    /**
     * Header row for the invoicing relation sheet. Body cells are filled by position, not by name,
     * so this order must match the declared field order of the error info class or the columns
     * shift under the wrong titles.
     */
    private static final List<String> userRelationList = Lists.newArrayList(
            "错误信息","id","手机号码","邮箱","用户Id","用户名称","其它/域账号名","用户所属租户id","用户所属税号",
            "关系类型","状态 0-无效 1-有效","开票人","数电开票方式","开票人所属公司名称","开票人记录主键"
    );

    /**
     * Header row for the customer relation sheet; it must stay in step with the declared field
     * order of ImportUserCasmRelationErrorModel in the same way.
     */
    private static final List<String> userCasmRelationList = Lists.newArrayList(
            "错误信息","id","手机账号","邮箱账号","其它账号/域账号","姓名","所属租户Id","用户Id","客户编号","客户名称","客户纳税人识别号","客户公司","客户分类","客户组","状态(0:无效 1:有效)"
    );

    private final OssUtil ossUtil;
    private final MessageClient messageClient;
    private final IDGenerator iDGenerator;
    /**
     * Used only when the send flag is 1 or 2.
     */
    private final MessageHelper messageHelper;
    /**
     * Its send flag decides which notification channels a deal method uses.
     */
    private final ConfigTerminalProperties configTerminalProperties;

    /**
     * 处理导入失败信息（终端人员开票信息关系导入专用）
     */
    public void dealFailImportUserRelationList(List<UserRelationData.UserRelationErrorInfo> errorList, Map<String, Object> headers, int insertTotal, int updateTotal){
        try {
            // Absent header values fall back to an empty name and -1 ids. A groupId or userId that
            // is present but not numeric makes parseLong throw; the outer catch logs it and no
            // message is sent.
            String fileOriginName = headers.get("fileOriginName")==null?"":headers.get("fileOriginName").toString();
            long groupId = headers.get("groupId")==null? -1 : Long.parseLong(headers.get("groupId").toString());
            long userId = headers.get("userId")==null? -1 : Long.parseLong(headers.get("userId").toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            String userName = headers.get("userName")==null? "" : headers.get("userName").toString();

            String key = null;
            // An empty error list builds no report, so key stays null, url stays empty and only
            // the counts are sent.
            if(errorList.size() > 0){
                // HSSFWorkbook writes the legacy .xls format, matching the extension of the upload
                // path. That path is relative to the working directory and made unique by a
                // generated id under the DateTools.day() folder.
                Workbook workbook = new HSSFWorkbook();
                Sheet sheet = workbook.createSheet("人员开票信息关系入失败原因");
                sheet.setDefaultColumnWidth(15);
                sheet.setForceFormulaRecalculation(true);
                //设置头信息
                buildTerminalHeader(sheet);
                //设置repot数据
                buildUserRelationBody(sheet, errorList);

                //本地文件地址
                String filepath = "file/import-fail/"+ Module.SELLER.value()+ "/" + DateTools.day() + "/" + iDGenerator.nextId() + ".xls";
                //返回oss key
                key = putFile(workbook,filepath);
                // key is null when putFile caught an upload error; the log then shows null and the
                // url below stays empty.
                log.info("上传终端导入文件成功oss key:{}",key);
            }
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String title = sdf.format(new Date()) + ",终端导入excel文件【" + fileOriginName + "】导入";
            String url = "";
            // isNotBlank also covers the null key, so no download URL is requested for a failed or
            // skipped upload.
            if(StringUtils.isNotBlank(key)) {
                url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                log.info("download url is : {}", url);
            }
            // With insertTotal 3, updateTotal 2 and one error this reads 新增3条,修改2条,导入失败1条，详见下载文件.
            // The closing pointer to the download is present even when no file was made.
            String content = "新增"+insertTotal+"条,修改"+updateTotal+"条,导入失败"+errorList.size()+"条，详见下载文件";
            // Flag 1 sends only the middle-platform message and returns. Flag 2 sends it and then
            // falls through to the request below. sendMessageMiddle catches its own errors, so
            // with flag 2 the second channel is still tried.
            if(1 == configTerminalProperties.getSendFlag() || 2 == configTerminalProperties.getSendFlag()) {
                messageHelper.sendMessageMiddle(userInfo, title, content, url);
                if(1 == configTerminalProperties.getSendFlag())
                    return;
            }

            // The request draws two separate ids from iDGenerator, one as the message id and one
            // as the rid string, and names the importing user as operator.
            MsOperateMessageRequest request = new MsOperateMessageRequest();
            //发送附件url路径
            request.setMessageUrl(url);
            //消息标题
            request.setMessageTitle(title);
            request.setGroupId(groupId);
            //消息内容
            request.setMessageContent(content);
            //消息id
            request.setMessageId(iDGenerator.nextId());
            //消息类型
            request.setMessageType(1);
            //消息等级
            request.setMessageValue(1L);

            request.setUserId(userId);

            request.setAppid("config-service");

            request.setDoType(MsDoBase.DoTypeEnum.I);
            request.setOperater(userName);
            request.setOperaterid(String.valueOf(userId));
            request.setRid(String.valueOf(iDGenerator.nextId()));

            // The response is only logged; its content does not change what this method does.
            MsOperateMessageResponse reponse = messageClient.operateMessage(request);
            log.info("人员开票信息关系 reponse:{}", JsonUtils.writeObjectToFastJson(reponse));

        } catch (Exception e) {
            log.error("导入终端存储失败信息异常",e);
        }
    }

    /**
     * 处理导入失败信息（终端人员客户信息关系导入专用）
     */
    public void dealFailImportUserCasmRelationList(List<ImportUserCasmRelationErrorModel> errorList, Map<String, Object> headers, int insertTotal, int updateTotal){
        // Follows dealFailImportUserRelationList step for step. Only the sheet name, header list,
        // body model, title wording and log texts differ, so a change to one method usually
        // belongs in both.
        try {
            String fileOriginName = headers.get("fileOriginName")==null?"":headers.get("fileOriginName").toString();
            long groupId = headers.get("groupId")==null? -1 : Long.parseLong(headers.get("groupId").toString());
            long userId = headers.get("userId")==null? -1 : Long.parseLong(headers.get("userId").toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(groupId);
            userInfo.setUserId(userId);
            String userName = headers.get("userName")==null? "" : headers.get("userName").toString();

            String key = null;
            // No report is built for an empty error list, and the message then carries no link.
            if(errorList.size() > 0){
                Workbook workbook = new HSSFWorkbook();
                Sheet sheet = workbook.createSheet("人员客户信息关系入失败原因");
                sheet.setDefaultColumnWidth(15);
                sheet.setForceFormulaRecalculation(true);
                //设置头信息
                buildUserCasmRelationHeader(sheet);
                //设置repot数据
                buildUserCasmRelationBody(sheet, errorList);

                String filepath = "file/import-fail/"+ Module.SELLER.value()+ "/" + DateTools.day() + "/" + iDGenerator.nextId() + ".xls";
                //返回oss key
                key = putFile(workbook,filepath);
                log.info("上传人员客户导入文件成功oss key:{}",key);
            }
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String title = sdf.format(new Date()) + ",人员客户关系excel文件【" + fileOriginName + "】导入";
            String url = "";
            if(StringUtils.isNotBlank(key)) {
                url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                log.info("download url is : {}", url);
            }
            String content = "新增"+insertTotal+"条,修改"+updateTotal+"条,导入失败"+errorList.size()+"条，详见下载文件";
            // Same routing as the other deal method: flag 1 stops after the middle-platform
            // message, flag 2 sends both.
            if(1 == configTerminalProperties.getSendFlag() || 2 == configTerminalProperties.getSendFlag()) {
                messageHelper.sendMessageMiddle(userInfo, title, content, url);
                if(1 == configTerminalProperties.getSendFlag())
                    return;
            }

            MsOperateMessageRequest request = new MsOperateMessageRequest();
            //发送附件url路径
            request.setMessageUrl(url);
            //消息标题
            request.setMessageTitle(title);
            request.setGroupId(groupId);
            //消息内容
            request.setMessageContent(content);
            //消息id
            request.setMessageId(iDGenerator.nextId());
            //消息类型
            request.setMessageType(1);
            //消息等级
            request.setMessageValue(1L);

            request.setUserId(userId);

            request.setAppid("config-service");

            request.setDoType(MsDoBase.DoTypeEnum.I);
            request.setOperater(userName);
            request.setOperaterid(String.valueOf(userId));
            request.setRid(String.valueOf(iDGenerator.nextId()));

            MsOperateMessageResponse reponse = messageClient.operateMessage(request);
            log.info("人员客户信息关系 reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
        } catch (Exception e) {
            log.error("导入人员客户信息关系异常",e);
        }
    }

    /**
     * 上传文件到oss,返回oss key
     * @param workbook
     * @param filePath
     * @return
     * @throws IOException
     */
    public String putFile(Workbook workbook,String filePath) throws IOException {
        // Both are declared outside the try so the finally block can close and delete them.
        OutputStream out = null;
        File localFile = null;
        try {
            //本地文件
            localFile = new File(filePath);
            //如果文件或目录不存在则新建
            if (!localFile.getParentFile().exists()) {
                // getParentFile is non-null because every path passed in contains folders. mkdirs
                // creates the whole dated folder chain the first time it is used each day.
                localFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(localFile);
            // The workbook must be fully written to disk before uploadFileInternal reads the path.
            workbook.write(out);
            // Uploads from the local path under the SELLER module; the deal methods turn the
            // returned key into a download URL.
            String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);

            //删除本地文件
            localFile.delete();
            return key;

        }catch (Exception e){
            log.error("上传文件到oss发生异常", e);
            // Returning null instead of throwing lets the deal methods still send the counts
            // message, just without a link.
            return null;
        }finally {
            if(out != null){
                // close can throw IOException, the only exception putFile declares.
                out.close();
            }
            // Deletes the local copy on the error path as well. On the success path it is a second
            // delete, for which File.delete simply returns false.
            if (localFile != null) {
                localFile.delete();
            }
        }
    }

    /**
     * Writes the fixed header list into row 0 with the bold style, which is why the body rows
     * start at row 1.
     */
    private void buildTerminalHeader(Sheet sheet){
        Row row = sheet.createRow(0);
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        for (int columnIndex = 0; columnIndex < userRelationList.size(); columnIndex++) {
            Cell cell = row.createCell(columnIndex);
            String val = userRelationList.get(columnIndex);
            cell.setCellValue(val == null ? "" : val.toString());
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Writes error i into row i + 1, one cell per field, in the order getDeclaredFields returns
     * them. Null values become empty strings and other values use toString. Any reflection failure
     * propagates to the deal method's catch, and no file is uploaded.
     */
    private void buildUserRelationBody(Sheet sheet, List<UserRelationData.UserRelationErrorInfo> errorList) throws IllegalArgumentException, IllegalAccessException {
        // One style is created per sheet and shared by every body cell, rather than one per cell.
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for (int rowNum = 0; rowNum < errorList.size(); rowNum++) {
            int tmpRowNum = rowNum + 1;
            Row row = sheet.createRow(tmpRowNum);
            UserRelationData.UserRelationInfo userRelationInfo = errorList.get(tmpRowNum-1);
            // Only fields declared on the element's runtime class itself are listed, not inherited
            // ones. The number of columns follows the field count, not the header list size.
            Field[] fields = userRelationInfo.getClass().getDeclaredFields();
            for(int columnIndex = 0; columnIndex < fields.length; columnIndex++) {
                Field field = fields[columnIndex];
                // Needed because the values are read straight from the fields, which may be
                // private, instead of through getters.
                field.setAccessible(true);
                //为空重置为""
                Object val = field.get(userRelationInfo);
                Cell cell = row.createCell(columnIndex);
                cell.setCellValue(val == null ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * Same as buildTerminalHeader but with the customer relation column titles.
     */
    private void buildUserCasmRelationHeader(Sheet sheet){
        Row row = sheet.createRow(0);
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        for (int columnIndex = 0; columnIndex < userCasmRelationList.size(); columnIndex++) {
            Cell cell = row.createCell(columnIndex);
            String val = userCasmRelationList.get(columnIndex);
            cell.setCellValue(val == null ? "" : val.toString());
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Same reflective row filling as buildUserRelationBody, applied to customer relation error
     * models.
     */
    private void buildUserCasmRelationBody(Sheet sheet, List<ImportUserCasmRelationErrorModel> errorList) throws IllegalArgumentException, IllegalAccessException {
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for (int rowNum = 0; rowNum < errorList.size(); rowNum++) {
            int tmpRowNum = rowNum + 1;
            Row row = sheet.createRow(tmpRowNum);
            ImportUserCasmRelationErrorModel errorModel = errorList.get(tmpRowNum-1);
            Field[] fields = errorModel.getClass().getDeclaredFields();
            for(int columnIndex = 0; columnIndex < fields.length; columnIndex++) {
                Field field = fields[columnIndex];
                field.setAccessible(true);
                //为空重置为""
                Object val = field.get(errorModel);
                Cell cell = row.createCell(columnIndex);
                cell.setCellValue(val == null ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * Header style with a 12-point bold font. Each call creates a new style and font in the given
     * workbook.
     */
    public static CellStyle getCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        // 生成一个字体
        Font font = workbook.createFont();
        // 字体增粗
        font.setFontHeightInPoints((short) 12);
        font.setBold(true);
        cellStyle.setFont(font);
        return cellStyle;
    }

    /**
     * Body style with the same 12-point font, not bold.
     */
    public static CellStyle getBodyCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        // 生成一个字体
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        cellStyle.setFont(font);
        return cellStyle;
    }

    /**
     * Spring supplies the five collaborators through this constructor.
     */
    public ImportFailRelationIssueServiceImpl(final OssUtil ossUtil, final MessageClient messageClient,
            final IDGenerator iDGenerator, final MessageHelper messageHelper,
            final ConfigTerminalProperties configTerminalProperties) {
        this.ossUtil = ossUtil;
        this.messageClient = messageClient;
        this.iDGenerator = iDGenerator;
        this.messageHelper = messageHelper;
        this.configTerminalProperties = configTerminalProperties;
    }
}
