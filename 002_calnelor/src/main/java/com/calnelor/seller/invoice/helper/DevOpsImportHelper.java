/*
 * Turns a list of rows that failed an import into an .xls workbook, uploads it to object storage
 * and messages the importing user a download link. Each of the three public entry points pairs its
 * row type with a fixed header list and delegates to dealFailureData, which builds the header row,
 * then the body rows, then uploads and notifies. The header map from the import supplies the file
 * name and the user identity. Any exception during building, uploading or messaging is logged and
 * swallowed, so callers never see a failure.
 */
package com.calnelor.seller.invoice.helper;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.models.entity.DevOpsGenerateInvoicePDFInfo;
import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceCollaborationInfo;
import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceMakeoutInfo;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.OssTools;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
import org.springframework.stereotype.Component;

@Component
public class DevOpsImportHelper {

    private static final Logger logger = LoggerFactory.getLogger(DevOpsImportHelper.class);
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private com.calnelor.seller.invoice.service.red.impl.MessageHelper messageHelper;
    @Autowired
    private IDGenerator iDGenerator;
    @Autowired
    private OssTools ossTools;

    /**
     * Each header list starts with the error-message column and must line up, position by
     * position, with the declared fields of the matching info class, since body cells are filled
     * from those fields in order.
     */
    private static  List<String> invoicePdfHeader = Lists.newArrayList("错误信息","发票代码","发票号码");

    private static  List<String> makeoutHeader = Lists.newArrayList("错误信息","业务单号","组织机构id","预制发票id");

    private static  List<String> collaborationHeader = Lists.newArrayList("错误信息","组织机构id","业务单号","发票代码","发票号码");
    
    public void dealInvoicePdfFailureData(List<DevOpsGenerateInvoicePDFInfo> errorList, Map<String,Object> headers){
        // An empty or null error list produces no file and no message.
        if(CommonTools.isEmpty(errorList)) return;
        try {
            dealFailureData(errorList,invoicePdfHeader,headers);
        } catch (Exception e){
            logger.error("处理导入数据失败信息异常",e);
        }
    }

    public void dealMakeoutFailureData(List<DevOpsInvoiceMakeoutInfo> errorList, Map<String, Object> headers) {
        if(CommonTools.isEmpty(errorList)) return;
        try {
            dealFailureData(errorList,makeoutHeader,headers);
        } catch (Exception e){
            logger.error("处理导入数据失败信息异常",e);
        }
    }

    public void dealCollaborationFailureData(List<DevOpsInvoiceCollaborationInfo> errorList, Map<String, Object> headers) {
        if(CommonTools.isEmpty(errorList)) return;
        try {
            dealFailureData(errorList,collaborationHeader,headers);
        } catch (Exception e){
            logger.error("处理导入数据失败信息异常",e);
        }
    }

    /**
     * The header goes into row 0 and data rows start at row 1, so the header is built before the
     * body. The sheet gets a default column width of 15 characters.
     */
    private void dealFailureData(List errorList, List<String> header,Map<String,Object> headers) throws Exception {
        Workbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet("导入失败原因");
        sheet.setDefaultColumnWidth(15);
        sheet.setForceFormulaRecalculation(true);
        buildExcelHeader(sheet,header);
        buildExcelBody(sheet,errorList);
        sendMessage(workbook,headers);
    }


    private void sendMessage(Workbook workbook,Map<String,Object> headers) throws Exception {
        // Missing values fall back to an empty name or to -1 for group and user ids; a non-numeric
        // id makes Long.parseLong throw, which the public caller logs and swallows.
        String fileOriginName = headers.get("fileOriginName")==null?"":headers.get("fileOriginName").toString();
        long groupId = headers.get("groupId")==null?-1:Long.parseLong(headers.get("groupId").toString());
        long userId = headers.get("userId")==null?-1:Long.parseLong(headers.get("userId").toString());
        String userName = headers.get("userName")==null?"":headers.get("userName").toString();
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userId);
        userInfo.setGroupId(groupId);
        userInfo.setUserName(userName);
        // The key has the form file/import-fail/<seller module>/<day>/<generated id>.xls, so each
        // upload gets a fresh id-based name under the current day.
        String filepath = "file/import-fail/"+ Module.SELLER.value()+"/"+DateTools.day()+"/"+iDGenerator.nextId()+".xls";
        String key = ossTools.putFile(workbook, filepath);
        logger.info("上传导入文件成功oss key:{}",key);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The title joins today's date in yyyy-MM-dd form with the original file name; without
        // fileOriginName the brackets are empty.
        String title  = sdf.format(new Date()) + ",excel文件【"+fileOriginName + "】导入";
        String content = "详见" + "下载文件";
        // The stored key is turned into a platform download URL, which is sent as the message link
        // with a fixed body text.
        String url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
        messageHelper.sendMessage(userInfo, title, url, content);
    }



    private static void buildExcelHeader(Sheet sheet, List<String> list){
        Row row = sheet.createRow(0);
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        for(int columnIndex =0;columnIndex<list.size();columnIndex++){
            String val = list.get(columnIndex);
            Cell cell = row.createCell(columnIndex);
            cell.setCellValue(val == null ? "" :val);
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * List entry n becomes sheet row n+1, and cell i holds the i-th field returned by
     * getDeclaredFields, read through reflection after setAccessible. A null value is written as
     * an empty string and any other value through toString. Every declared field, static ones
     * included, becomes a column, and inherited fields are not read.
     */
    private static void buildExcelBody(Sheet sheet, List errorList) throws IllegalArgumentException, IllegalAccessException {
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for(int rowNum =0;rowNum < errorList.size() ; rowNum++){
            Row row = sheet.createRow(rowNum + 1);
            Object object = errorList.get(rowNum);
            Field[] fields = object.getClass().getDeclaredFields();
            for(int columnIndex=0;columnIndex<fields.length;columnIndex++){
                Field field = fields[columnIndex];
                field.setAccessible(true);
                Object val = field.get(object);
                Cell cell = row.createCell(columnIndex);
                cell.setCellValue(val==null ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * Header and body styles are built the same way, with a 12-point font, and one style object is
     * created per call and shared by all cells it styles.
     */
    private static CellStyle getCellStyle(Workbook workbook){
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short)12);
        cellStyle.setFont(font);
        return cellStyle;
    }

    private static CellStyle getBodyCellStyle(Workbook workbook){
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short)12);
        cellStyle.setFont(font);
        return cellStyle;
    }

}
