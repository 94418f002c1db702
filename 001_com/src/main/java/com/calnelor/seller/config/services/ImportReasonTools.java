/*
 * Builds failure reports for configuration-rule imports, uploads them, notifies the importing
 * user, and reports per-batch import counts. handleUploadMsg loads a batch's rows flagged "F",
 * picks a Chinese header list by config type, and resolves each header label through templateMap
 * to a key in the row's stored origData JSON. It then fills an .xls sheet with buildHeader and
 * buildBody, uploads it through putFile, and sends a download link. The notification channel
 * depends on sendFlag: 1 uses messageHelper only, 2 uses messageHelper and then messageClient, and
 * any other value uses messageClient only. exportErrorMsg does the same for ExportErrorModel rows
 * written with EasyExcel, through sendMessage, while queryResult and queryBusinessConfigResult
 * turn grouped counts per process flag into an ImportResult.
 */
package com.calnelor.seller.config.services;

import com.alibaba.excel.EasyExcel;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.notice.client.model.MsDoBase;
import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.converters.CommonConverter;
import com.calnelor.seller.config.infrastructure.client.MessageClient;
import com.calnelor.seller.config.models.ExportErrorModel;
import com.calnelor.seller.config.repository.dao.CfgConfigInterfaceDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceExample;
import com.calnelor.seller.config.util.ConvertUtils;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;
import com.calnelor.xplatframework.apimodel.file.ImportResult;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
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

@Component
public class ImportReasonTools {


    /**
     * Used only by handleUploadMsg to load the failed rows of one import batch.
     */
    @Autowired
    CfgConfigInterfaceDao cfgConfigInterfaceDao;

    /**
     * Uploads the generated report files and turns the returned storage key into a download URL
     * for the message.
     */
    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private MessageHelper messageHelper;

    /**
     * Supplies both the message id and the rid of each messageClient request, drawn by two
     * separate calls.
     */
    @Autowired
    IDGenerator iDGenerator;

    @Autowired
    MessageClient messageClient;

    /**
     * Supplies the rows grouped by process flag, each holding "processFlag" and "total", that both
     * query methods count.
     */
    @Autowired
    CfgConfigInterfaceExtDao cfgConfigInterfaceExtDao;

    @Autowired
    CommonConverter commonConverter;

    @Autowired
    UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    ConfigBizConfigService configBizConfigService;

    @Autowired
    ConvertUtils convertUtils;

    /**
     * Picks the notification channel. 1 uses messageHelper alone, 2 uses messageHelper and then
     * messageClient, and other values use messageClient alone. In exportErrorMsg a failure notice
     * is sent only when it is 1.
     */
    @Value("${send.message.flag}")
    private int sendFlag;

    private static final Logger logger = LoggerFactory.getLogger(ImportReasonTools.class);

    public static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Column labels for the split config type, in column order after the leading failure-reason
     * column; each label becomes a data key through templateMap.
     */
    public static final List<String> splitTemplateList = Lists.newArrayList("创建方", "销方名称", "销方税号", "购方名称", "购方税号", "规则名称",
            "业务单类型", "发票类型", "金额拆分规则", "票面最大行数", "开票限额", "明细顺序", "销货清单选项", "销货清单最大行数", "税控设备类型", "单价数量选项",
            "拆分字段", "备注字段");

    /**
     * "销方税号" appears twice, so two columns both resolve to sellerTaxNo and show the same value.
     */
    public static final List<String> titleTemplateList = Lists.newArrayList("创建方", "销方名称", "销方税号", "购方名称", "购方税号",
            "销方税号", "规则名称", "业务单类型", "销方地址", "销方银行账号", "销方开户行", "销方电话");

    public static final List<String> firstIssuerTemplateList = Lists.newArrayList("销方名称", "销方税号", "购方名称", "购方税号", "规则名称",
            "业务单类型", "主信息业务单启用字段", "启用字段中文名", "主信息业务单属性值", "主信息业务单属性名", "数电开票人", "数电开票人开票方式");

    public static final List<String> issueValidateConfigTemplateList = Lists.newArrayList("销方组织类型","销方公司名称/组织名称", "销方公司税号/组织代码", "购方公司名称", "购方公司税号", "业务单类型", "规则名称",
            "主信息业务单启用字段", "启用字段中文名", "主信息业务单属性值", "主信息业务单属性名", "预警金额", "提示文案");

    public static final List<String> multiTitleTemplateList = Lists.newArrayList("销方名称", "销方税号", "销方地址", "销方银行账号", "销方开户行", "销方电话");

    public static final List<String> personTemplateList = Lists.newArrayList("创建方", "销方名称", "销方税号", "购方名称", "购方税号", "销方税号", "规则名称",
            "业务单类型", "开票人","复核人","收款人");

    /**
     * Maps a header label to the key under which that field sits in a row's origData JSON; it is
     * filled once in the static block below and merged into descMap on each report.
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
        templateMap.put("备注组合后是否去重", "invoiceRemarkDistinctFlag");
        templateMap.put("是否隐藏备注字段名称", "hideRemarkFieldName");
        templateMap.put("销方地址", "sellerAddress");
        templateMap.put("销方银行账号", "sellerBankAccount");
        templateMap.put("销方开户行", "sellerBankName");
        templateMap.put("销方电话", "sellerTel");
        templateMap.put("主信息业务单属性值", "mainPropertyValues");
        templateMap.put("主信息业务单启用字段", "mainExtFields");
        templateMap.put("启用字段中文名", "mainExtFieldValues");
        templateMap.put("主信息业务单属性名", "mainPropertyKeys");
        templateMap.put("数电开票人", "firstIssuer");
        templateMap.put("数电开票人开票方式", "issueType");

        templateMap.put("开票人", "invoicerName");
        templateMap.put("复核人", "checkerName");
        templateMap.put("收款人", "cashierName");
    }


    /**
     * Expects headers "importBatchNo" (Long), "fileOriginName" (String), "configType" (Integer)
     * and "userInfo" (a JSON string). It returns failed only when the batch has no "F" rows; every
     * other outcome, including exceptions caught below, returns ok.
     */
    public Response handleUploadMsg(Map<String, Object> headers) {


        // Without a batch number no work is done and the method still reports ok.
        if (null != headers.get("importBatchNo")) {
            // These casts and the unboxing of configType run before the try block, so a wrong type
            // or a missing configType throws to the caller instead of being logged.
            Long importBatchNo = (Long) headers.get("importBatchNo");
            String fileOriginName = (String) headers.get("fileOriginName");
            int configType = (int) headers.get("configType");
            UserInfo userInfo = JsonUtils.writeFastJsonToObject((String) headers.get("userInfo"), UserInfo.class);
            logger.info("importBatchNo:{}", importBatchNo);
            logger.info("fileOriginName:{}", fileOriginName);
            try {
                CfgConfigInterfaceExample example = new CfgConfigInterfaceExample();
                // Only rows of this batch whose process flag is "F" are loaded; the WithBLOBs
                // select also brings back the large-object columns.
                example.createCriteria().andBatchNoEqualTo(importBatchNo).andProcessFlagEqualTo("F");
                List<CfgConfigInterfaceEntity> cfgConfigInterfaceEntities = cfgConfigInterfaceDao.selectByExampleWithBLOBs(example);
                // This is the only path that returns a failed response.
                if (CollectionUtils.isEmpty(cfgConfigInterfaceEntities)) {
                    return Response.failed("生成失败");
                }
                // descMap is templateMap plus the extra "失败原因" → mainReason entry, and
                // headDescList starts with that label, so the failure reason is always the first
                // column.
                Map<String, String> descMap = Maps.newHashMap();
                List<String> headList = Lists.newArrayList();
                List<String> headDescList = Lists.newArrayList();
                headDescList.add("失败原因");
                descMap.put("失败原因", "mainReason");
                descMap.putAll(templateMap);
                // An unrecognised config type throws below; the catch block logs it, no file or
                // message is produced, and the caller still gets ok.
                if (ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(splitTemplateList);
                } else if (ConfigTypeEnum.INVOICE_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(titleTemplateList);
                } else if (ConfigTypeEnum.FIRST_INVOICER.getConfigType() == configType) {
                    headDescList.addAll(firstIssuerTemplateList);
                } else if (ConfigTypeEnum.ISSUE_VALIDATE_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(issueValidateConfigTemplateList);
                }else if (ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(personTemplateList);
                }  else if (ConfigTypeEnum.MULTI_INVOICE_TITLE_CONFIG_TYPE.getConfigType() == configType) {
                    headDescList.addAll(multiTitleTemplateList);
                }   else {
                    throw new RuntimeException("生成导入失败原因EXCl失败");
                }
                // headList runs parallel to headDescList: for the split type, index 0 "失败原因" gives
                // mainReason and index 1 "创建方" gives businessBillType. A label with no map entry
                // gives a null key.
                headList.addAll(headDescList.stream().map(descMap::get).collect(Collectors.toList()));
                List<Map<String, Object>> dataList = Lists.newArrayList();
                // Each failed row becomes one map: its origData JSON plus mainReason taken from
                // processRemark, which replaces any mainReason already present in the JSON.
                for (CfgConfigInterfaceEntity entity : cfgConfigInterfaceEntities) {
                    String origData = entity.getOrigData();
                    Map<String, Object> data = JsonUtils.writeFastJsonToMap(origData);
                    data.put("mainReason", entity.getProcessRemark());
                    dataList.add(data);
                }
                logger.info("dataList size:{}", dataList.size());
                // HSSFWorkbook writes the legacy .xls format, matching the extension below; such a
                // sheet holds at most 65536 rows, the header included.
                Workbook workbook = new HSSFWorkbook();
                Sheet sheet = workbook.createSheet("配置规则导入失败原因");
                sheet.setDefaultColumnWidth(15);
                sheet.setForceFormulaRecalculation(true);
                buildHeader(sheet, headList,headDescList);
                buildBody(sheet, headList, dataList);
                // This relative path is both the local file location used by putFile and the path
                // given to the upload, ending in the batch number plus ".xls".
                String filepath = "file/import-fail/" + Module.SELLER.value() + "/" + DateTools.day() + "/" + importBatchNo + ".xls";
                // putFile returns null on failure and does not throw, so a null key is turned into
                // an exception here and no download URL or message is produced.
                String key = putFile(workbook, filepath);
                if (key == null) {
                    throw new RuntimeException("上传单据失败文件失败");
                }
                logger.info("上传单据失败文件成功oss key:{}", key);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String title = sdf.format(new Date()) + ",配置规则excel文件【" + fileOriginName + "】导入";
                String url = ossUtil.fileKeyToDownloadUrlViaPlatform(key);
                // The content reports how many rows of the batch failed, which equals the number
                // of data rows in the sheet.
                String content = "导入失败" + cfgConfigInterfaceEntities.size() + "条，详见下载文件";

                // sendFlag 为 1 或 2 时经 messageHelper 发送，为 1 时不再调用 messageClient
                if (1 == sendFlag || 2 == sendFlag) {
                    messageHelper.sendMessageMiddle(userInfo, title, content, url);
                    if (1 == sendFlag) {
                        return Response.ok("生成成功");
                    }
                }
                // Reached when sendFlag is not 1, so for value 2 the user is notified through both
                // channels.
                MsOperateMessageRequest request = new MsOperateMessageRequest();
                request.setMessageTitle(title);
                request.setMessageUrl(url);
                logger.info("download url is : {}",request.getMessageUrl());
                request.setGroupId(userInfo.getGroupId());
                request.setMessageContent(content);
                request.setMessageId(iDGenerator.nextId());
                request.setMessageType(1);
                request.setMessageValue(1L);
                request.setUserId(userInfo.getUserId());
                request.setAppid("config-service");
                request.setDoType(MsDoBase.DoTypeEnum.I);
                request.setOperater(userInfo.getUserName());
                request.setOperaterid(String.valueOf(userInfo.getUserId()));
                request.setRid(String.valueOf(iDGenerator.nextId()));
                // The response is only logged; a rejected message does not change the ok result.
                MsOperateMessageResponse reponse = messageClient.operateMessage(request);
                logger.info("reponse:{}", JsonUtils.writeObjectToFastJson(reponse));
            } catch (Exception e) {
                logger.error("生成单据导入失败原因异常", e);
            }
        }
        return Response.ok("生成成功");
    }

    /**
     * Writes row 0 with the bold style. It loops over headList's size but prints the labels from
     * headDescList, which relies on both lists having equal length, as handleUploadMsg builds
     * them.
     */
    private static void buildHeader(Sheet sheet, List<String> headList,List<String> headDescList) {
        Row row = sheet.createRow(0);
        CellStyle cellStyle = getCellStyle(row.getSheet().getWorkbook());
        for (int columnIndex = 0; columnIndex < headList.size(); columnIndex++) {
            Cell cell = row.createCell(columnIndex);
            String val = headDescList.get(columnIndex);
            cell.setCellValue(val == null ? "" : val.toString());
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Data row rowNum holds dataList[rowNum - 1]; with three failed rows, sheet rows 1, 2 and 3
     * are filled beneath the header. Every value is written as text via toString, and a missing
     * value becomes an empty cell.
     */
    private static void buildBody(Sheet sheet, List<String> headList, List<Map<String, Object>> dataList) {
        CellStyle cellStyle = getBodyCellStyle(sheet.getWorkbook());
        for (int rowNum = 1; rowNum <= dataList.size(); rowNum++) {
            Map<String, Object> map = dataList.get(rowNum - 1);
            Row row = sheet.createRow(rowNum);
            for (int columnIndex = 0; columnIndex < headList.size(); columnIndex++) {
                Cell cell = row.createCell(columnIndex);
                Object val = map.get(headList.get(columnIndex));
                cell.setCellValue(val == null ? "" : val.toString());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * Writes the workbook to filePath, creating its parent directories, then uploads that path and
     * returns the storage key.
     */
    public String putFile(Workbook workbook,String filePath)throws IOException {
        OutputStream out = null;
        File localFile = null;
        try {
            localFile = new File(filePath);
            // The paths passed in always contain directories, so getParentFile is not null here.
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(localFile);
            workbook.write(out);
            String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);
            return key;
        } catch (Exception e) {
            logger.error("上传文件到oss发生异常", e);
            return null;
        } finally {
            if (out != null) {
                out.close();
            }
            // The local copy is deleted whether the upload succeeded or not, so only the uploaded
            // object remains.
            if (localFile != null) {
                localFile.delete();
            }
        }
    }

    /**
     * Each call adds a new style and font to the workbook. buildHeader calls it once and shares
     * the result across all header cells.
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
     * Same as the header style without bold. buildBody creates it once and shares it across every
     * body cell.
     */
    public static CellStyle getBodyCellStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        cellStyle.setFont(font);
        return cellStyle;
    }

    /**
     * Sets fail from the "F" group and success from the "S" group and ignores other flags. An
     * empty list yields a result with no counts set. A null total becomes the text "null", which
     * parseInt rejects with NumberFormatException.
     */
    public ImportResponse queryResult(Long importBatchNo) {

        ImportResponse importResponse = new ImportResponse();
        ImportResult importResult = new ImportResult();
        List<Map<String, Object>> list = cfgConfigInterfaceExtDao.queryGroupByProcessFlagAndBatchNo(importBatchNo);
        list.forEach(item -> {
            if ("F".equals(item.get("processFlag"))) {
                importResult.setFail(Integer.parseInt(String.valueOf(item.get("total"))));
            } else if ("S".equals(item.get("processFlag"))) {
                importResult.setSuccess(Integer.parseInt(String.valueOf(item.get("total"))));
            }
        });
        importResponse.setResult(importResult);
        importResponse.setCode(Response.OK);
        return importResponse;
    }

    /**
     * Unlike queryResult, it marks the result not done while no grouped rows exist yet, and counts
     * a null total as 0. For example, groups {F, 2} and {S, 8} yield fail 2, success 8 and isDone
     * true.
     */
    public ImportResponse queryBusinessConfigResult(Long importBatchNo) {
        logger.info("销项业务规则导入结果请求:importBatchNo:{}", importBatchNo);
        ImportResponse importResponse = new ImportResponse();
        importResponse.setCode(Response.OK);
        ImportResult importResult = new ImportResult();
        List<Map<String, Object>> list = cfgConfigInterfaceExtDao.queryGroupByProcessFlagAndBatchNo(importBatchNo);
        if (CollectionUtils.isEmpty(list)) {
            importResult.setIsDone(false);
            importResponse.setResult(importResult);
            return importResponse;
        }
        list.stream().forEach(item -> {
            if ("F".equals(item.get("processFlag"))) {
                importResult.setFail(Optional.ofNullable(item.get("total")).map(String::valueOf).map(Integer::parseInt).orElse(0));
            } else if ("S".equals(item.get("processFlag"))) {
                importResult.setSuccess(Optional.ofNullable(item.get("total")).map(String::valueOf).map(Integer::parseInt).orElse(0));
            }
        });
        importResult.setIsDone(true);
        importResponse.setResult(importResult);
        importResponse.setCode(Response.OK);
        logger.info("销项业务规则导入结果 importResponse:{}", JsonUtils.writeObjectToFastJson(importResponse));
        return importResponse;
    }


    /**
     * Writes the rows to a temporary xlsx named by a millisecond timestamp, uploads it under the
     * PURCHASER module, and sends its download link. On any exception it logs the error and, only
     * when sendFlag is 1, sends a failure notice with no URL. The temporary file is deleted in
     * every case.
     */
    public void exportErrorMsg(UserInfo userInfo,List<ExportErrorModel> result){
        File file = null;
        try {
            String fileName = CommonTools.format("/tmp/config/import/{}.{}", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()), "xlsx");
            // The directory is created before EasyExcel writes, since the file name above points
            // inside it.
            String dir = "/tmp/config/import";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(fileName);
            EasyExcel.write(fileName, ExportErrorModel.class).sheet("折扣率规则导入失败原因").doWrite(result);
            String downloadUrl = "";
            String uploadOssKey = ossUtil.uploadFile(fileName, Module.PURCHASER, true);
            downloadUrl = ossUtil.fileKeyToDownloadUrlViaPlatform(uploadOssKey);
            sendMessage(userInfo,"折扣率规则失败信息导出","详情见下载文件",downloadUrl);
        } catch (Exception e) {
            logger.error("exportErrorMsg errors:{}",e.getMessage());
            e.printStackTrace();
            if(sendFlag==1) {
                sendMessage(userInfo,"折扣率规则失败信息导出","导出失败",null);
            }
        }finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Same routing as in handleUploadMsg: 1 stops after messageHelper, 2 continues to
     * messageClient, and other values use messageClient alone. The client's response is discarded,
     * and exceptions reach the caller.
     */
    public void sendMessage(UserInfo userInfo,String title,String content,String url){
        if (1 == sendFlag || 2 == sendFlag) {
            messageHelper.sendMessageMiddle(userInfo, title, content, url);
            if (1 == sendFlag) {
                return;
            }
        }
        MsOperateMessageRequest request = new MsOperateMessageRequest();
        request.setMessageTitle(title);
        request.setMessageUrl(url);
        logger.info("download url is : {}",request.getMessageUrl());
        request.setGroupId(userInfo.getGroupId());
        request.setMessageContent(content);
        request.setMessageId(iDGenerator.nextId());
        request.setMessageType(1);
        request.setMessageValue(1L);
        request.setUserId(userInfo.getUserId());
        request.setAppid("config-service");
        request.setDoType(MsDoBase.DoTypeEnum.I);
        request.setOperater(userInfo.getUserName());
        request.setOperaterid(String.valueOf(userInfo.getUserId()));
        request.setRid(String.valueOf(iDGenerator.nextId()));
        messageClient.operateMessage(request);
    }

}
