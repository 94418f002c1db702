/*
 * Turns failed red-notification import records into an .xls report, stores it through OssTools,
 * and tells the importing user where to download it. dealFailImport flattens each import record
 * into one row per detail line. It builds a header row from templateList, then fills the body by
 * reflection over the row class's declared fields, uploads the workbook, and sends the download
 * link through MessageHelper. Every step runs inside a single try, so any failure is logged and
 * the user gets no message.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.models.redNotificationModel.FailRedNotificationImport;
import com.calnelor.seller.invoice.models.redNotificationModel.InvSellerRedNotificationInterfaceItemInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationImportInfo;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.OssTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.apache.commons.collections4.CollectionUtils;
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
import org.springframework.stereotype.Component;

@Component
public class ImportFailReasonExcelService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private MessageHelper messageHelper;

    @Autowired
    private OssTools ossTools;

    /**
     * 表头
     */
    public static final List<String> templateList = Lists.newArrayList(
            "主信息失败原因", "明细失败原因",
            "申请流水号", "发票类型", "销方编号", "销方名称", "销方税号", "购方编号", "购方名称", "购方税号",
            "价格方式", "申请类型", "税编转换代码", "税收分类编码", "货物及服务名称", "数量单位", "型号规格", "数量",
            "税率", "含税单价", "不含税单价", "不含税金额", "税额", "含税金额", "原发票号码", "原发票代码",
            "原发票开票日期", "业务单号", "业务单类型", "申请人", "联系电话", "申请理由", "成品油申请原因",
            "是否享受税收优惠政策", "享受税收优惠政策内容", "零税率标志", "扣除额"
    );

    /**
     * 处理失败导入原因
     */
    public void dealFailImport(long groupId,long userId,String userName,final List<RedNotificationImportInfo> list) {
        // Null or empty input returns before any workbook, upload or message, so nobody is
        // notified when nothing failed.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        try {
            final List<FailRedNotificationImport> failList = Lists.newArrayList();
            for (RedNotificationImportInfo redNotificationImportInfo : list) {
                // Each detail line becomes its own row. A record with 3 details gives 3 rows, and
                // a record with no details gives none.
                for (InvSellerRedNotificationInterfaceItemInfo interfaceItemEntity : redNotificationImportInfo.getRedNotificationDetails()) {
                    FailRedNotificationImport failRedNotificationImport = new FailRedNotificationImport();
                    BeanUtils.copyProperties(redNotificationImportInfo, failRedNotificationImport);
                    // The default "0" is written onto the item itself before it is copied, so the
                    // row carries "0" instead of an empty price method, and so does the caller's
                    // item object.
                    if (StringUtils.isEmpty(interfaceItemEntity.getPriceMethod())) {
                        interfaceItemEntity.setPriceMethod("0");
                    }
                    BeanUtils.copyProperties(interfaceItemEntity, failRedNotificationImport);
                    // Every row holds both remarks, so a record's main-level remark is repeated on
                    // each of its detail rows.
                    failRedNotificationImport.setMainReason(redNotificationImportInfo.getRedNotificationMain().getProcessRemark());
                    failRedNotificationImport.setItemReason(interfaceItemEntity.getProcessRemark());
                    failList.add(failRedNotificationImport);
                }
            }
            //创建一个excel
            Workbook workbook = new HSSFWorkbook();
            Sheet sheet = workbook.createSheet("红字信息导入失败原因");
            sheet.setDefaultColumnWidth(15);
            sheet.setForceFormulaRecalculation(true);
            //创建表头
            this.buildHeader(sheet, templateList);

            //创建表内容
            this.buildBody(sheet, failList);
            Random random = new Random();
            // The file name is the current millis followed by a draw from 0 to 19. Millis ending
            // in 123 with a draw of 7 give a name ending in 1237.xls.
            String filepath = "file/import-fail/"+Module.SELLER.value()+"/" + DateTools.day() + "/" + System.currentTimeMillis() + random.nextInt(20) + ".xls";
            String key = ossTools.putFile(workbook,filepath);
            logger.info("上传红色业务单失败文件成功oss key:{}", key);

            //通知用户已经导入完毕
            String title = DateTools.getTimeStr()+",红色业务单excel文件导入";

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userId);
            userInfo.setGroupId(groupId);
            userInfo.setUserName(userName);

            // The count is of import records, not rows. Two records with 3 and 2 details give a
            // 5-row file, but the text says 2.
            String content = "导入失败"+list.size()+"条，详见下载文件";

            // The link is built from the key returned by the upload, so it exists only after the
            // upload has succeeded.
            String url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);

            messageHelper.sendMessage(userInfo,title,url,content);

        } catch (Exception e) {
            logger.error("生成单据导入失败原因异常:{}", e);
        }
    }
    /**
     * 创建表头
     */
    private void buildHeader(Sheet sheet, List<String> templateList) {
        //在第一行创建表头
        Row row = sheet.createRow(0);

        //创建样式
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        // Header cell i takes templateList entry i, so the header order fixes the meaning of every
        // column.
        for (int i = 0; i < templateList.size(); i++) {
            Cell cell = row.createCell(i);
            String val = templateList.get(i);
            cell.setCellValue((val == null ? "" : val.toString()));
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * 创建表内容
     */
    private void buildBody(Sheet sheet, List<FailRedNotificationImport> failList) {

        //创建样式
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());

        // Sheet rows start at 1 because row 0 is the header, so list element i-1 lands on sheet
        // row i.
        for (int i = 1; i <= failList.size(); i++) {
            FailRedNotificationImport failRedNotificationImport = failList.get(i - 1);
            // Null or whitespace-only seller numbers and invoice types are rewritten as "" on the
            // row object before it is read.
            if (StringUtils.isBlank(failRedNotificationImport.getSellerNo())) {
                failRedNotificationImport.setSellerNo("");
            }
            if (StringUtils.isBlank(failRedNotificationImport.getInvoiceType())) {
                failRedNotificationImport.setInvoiceType("");
            }

            // Column j holds the j-th declared field of the row class. The field order must
            // therefore line up with templateList, and adding or moving a field shifts every
            // column after it.
            Field[] fields = failRedNotificationImport.getClass().getDeclaredFields();
            Row row = sheet.createRow(i);

            //通过反射遍历，得到表格的内容
            for (int j = 0; j < fields.length; j++) {
                Field field = fields[j];
                field.setAccessible(true);
                Cell cell = row.createCell(j);
                Object val = null;
                // A field that cannot be read is logged and written as an empty cell, so the rest
                // of the row is still filled.
                try {
                    val = field.get(failRedNotificationImport);
                } catch (Exception e) {
                    logger.error("反射异常 Exception：{}", e);
                }
                cell.setCellValue((val == null ? "" : val.toString()));
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * 设置表头样式
     */
    public static CellStyle getCellStyle(Workbook workbook) {
        //创建样式
        CellStyle cellStyle = workbook.createCellStyle();

        //创建一个字体
        Font font = workbook.createFont();
        //字体大小
        font.setFontHeightInPoints((short) 12);
        //设置字体
        cellStyle.setFont(font);
        // Each call adds a new style and font to the given workbook. buildHeader calls it once per
        // sheet, not once per cell.
        return cellStyle;
    }

    /**
     * 设置内容样式
     */
    public static CellStyle getBodyCellStyle(Workbook workbook) {
        //创建样式
        CellStyle cellStyle = workbook.createCellStyle();

        //创建一个字体
        Font font = workbook.createFont();
        //字体大小
        font.setFontHeightInPoints((short) 12);
        //设置字体
        cellStyle.setFont(font);
        // The body style is built the same way as the header style but as a separate object, so
        // either one can change without touching the other.
        return cellStyle;
    }

}
