package com.calnelor.seller.invoice.client.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class UpdatePreInvoiceByIdRequest {
    /**
     * 系统Id
     */
    private Long id;
    /**
     * 请求来源
     */
    private String  requestSource ;

    /**
     * 批次号
     */
    private Long batchNo ;
    /**
     * 外部总批次号
     */
    private Long outBatchNo ;
    /**
     * 客户号
     */
    private String customerNo ;
    /**
     * 发票代码
     */
    private String invoiceCode ;
    /**
     * 发票号码
     */
    private String invoiceNo ;
    /**
     * 系统来源
     */
    private String systemOrig ;
    /**
     * 销售单编号
     */
    private String salesbillNo ;
    /**
     * 销售单id
     */
    private Long salesbillId ;
    /**
     * 购方租户id
     */
    private Long purchaserTenantId ;
    /**
     * 购方组id
     */
    private Long purchaserGroupId ;
    /**
     * 购方id
     */
    private Long purchaserId ;
    /**
     * 购方客户号
     */
    private String purchaserNo ;
    /**
     * 购方名称
     */
    private String purchaserName ;
    /**
     * 购方税号
     */
    private String purchaserTaxNo ;
    /**
     * 购方电话
     */
    private String purchaserTel ;
    /**
     * 购方地址
     */
    private String purchaserAddress ;
    /**
     * 购方开户行
     */
    private String purchaserBankName ;
    /**
     * 购方开户行账号
     */
    private String purchaserBankAccount ;
    /**
     * 销方租户id
     */
    private Long sellerTenantId ;
    /**
     * 销方组id
     */
    private Long sellerGroupId ;
    /**
     * 销方客户号
     */
    private String sellerNo ;
    /**
     * 销方税号
     */
    private String sellerTaxNo ;
    /**
     * 销方名称
     */
    private String sellerName ;
    /**
     * 销方电话
     */
    private String sellerTel ;
    /**
     * 销方地址
     */
    private String sellerAddress ;
    /**
     * 销方开户行
     */
    private String sellerBankName ;
    /**
     * 销方开户行账号
     */
    private String sellerBankAccount ;
    /**
     * 销方id
     */
    private Long sellerId ;

    /**
     * 发票种类
     */
    private String invoiceType ;
    /**
     * 业务票据类型
     */
    private String businessBillType ;
    /**
     * 销售清单类别
     */
    private String salesbillType ;
    /**
     * 纸票开票日期
     */
    private String paperDrawDate ;
    /**
     * 机器编号
     */
    private String machineCode;
    /**
     * 校验码
     */
    private String checkCode ;
    /**
     * 税率
     */
    private String taxRate ;
    /**
     * 备注
     */
    private String remark ;
    /**
     * 收款人
     */
    private String cashierName ;
    /**
     * 复核人
     */
    private String checkerName ;
    /**
     * 开票人
     */
    private String invoicerName ;
    /**
     * 电子发票印章图片BASE64加密string
     */
    private String electronicSignature ;
    /***
     * 0 ：未验证用户名重复，未验证发票重复，未发送蓝票，
     2：蓝票发送失败，原票不存在；3：蓝票发送成功  未抵账
     4：发票生成成功(纸票默认开票日期，电票默认开票日期和号码)  未抵账
     5：发送红票中  未抵账
     6：红票发送失败，
     7：冲销完成 未抵账
     8：已签废未抵账
     9：待签废 未抵账
     99：全部部红冲
     100: 红冲
     110：红字信息表已提交 开具中
     120：蓝字发票已提交 开具中
     310: 0抵0
     320: 部分抵账
     400-434: 未勾选
     435-499: 新增抵账异常状态
     500-534: 已勾选
     535-599: 新增未勾选异常状态
     900：逻辑删除
     */
    private Integer status ;
    /**
     * 修改状态
     1未修改
     2修改中
     3审核失败
     4审核通过
     待修改状态 待上传
     0未修改  4审核通过
     1已修改  2已提交待审核  3审核失败
     4审核成功 11 已勾选未确认
     */
    private Integer modifyMark ;
    /**
     * 锁定状态
     * 系统锁 1 锁定  2 解锁
     */
    private Integer lockFlag ;
    /**
     * 红冲标识
     * 1未红冲
     2红冲中
     3红冲失败
     4红冲成功
     5 不需要红冲
     */
    private Integer redFlag ;
    /**
     * 规则id
     */
    private Long ruleId;
    /**
     * 组织id
     */
    private Long sysOrgId ;
    /**
     * 原发票号码
     */
    private String originInvoiceNo ;
    /**
     * 原发票代码
     */
    private String originInvoiceCode ;
    /**
     * 原发票种类
     */
    private String originInvoiceType ;
    /**
     * 原纸票开票日期
     */
    private String originPaperDrawDate ;
    /**
     * 红字确认单号
     */
    private String redNotificationNo ;
    /**
     * 用户邮箱
     */
    private String receiveUserEmail ;
    /**
     * 用户电话
     */
    private String receiveUserTel ;
    /**
     * 电子发票印章图片BASE64加密string
     */
    private String invoiceSignature ;
    /**
     * 特殊票种标识
     * 0 普通发票  10 收购发票 11红字收购
     * 20 成品油发票 21 成品油发票盖章
     * 30 差额征收发票   31 全量征收
     * 32 差额征收单独成行
     * 40 目前只用来标记差额征收被拆了，与
     * 合并多行互斥
     */
    private Integer specialInvoiceFlag;
    /**
     * 是否展示含税单价 0:不展示，1展示
     */
    private Integer displayPriceQuality;
    /**
     * 添加[购方销方信息表]标识 0：不添加；1：添加
     */
    private Integer saleListFileFlag;
    /**
     * 模板版种
     */
    private Integer templateVersion ;
    /**
     * 清单商品名称
     */
    private String listGoodsName;
    /**
     * 合并多商品行
     */
    private Integer mergeType;

    /**
     * ext1 through ext25 are plain string slots whose meaning is not fixed in this class. Any
     * value, null included, is held as given, with no length or format check. Lombok names the
     * accessors getExt1 through getExt25 and setExt1 through setExt25. Renaming a slot changes
     * those method names for every caller.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext20;
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;

    /**
     * 收件人
     */
    private String addressee;
    /**
     * 收件人电话
     */
    private String addresseeTel;
    /**
     * 收件人省(直辖市)
     */
    private String addresseeProvince;
    /**
     * 收件人市
     */
    private String addresseeCity;
    /**
     * 收件人区(县)
     */
    private String addresseeCounty;
    /**
     * 送货地址详细信息
     */
    private String direction;
    /**
     * 邮寄备注
     */
    private String logisticRemark;

    /**
     * addresseeComp has no documented meaning or format here. It is carried unchecked like the
     * mailing fields around it.
     */
    private String addresseeComp;
    /**
     * 收件人邮政编号
     */
    private String addresseePost;

    /**
     * 发送方来源
     * 0销售单 1含税快递
     */
    private Integer systemOrigType;

    /**
     * 处理废弃标记 00 处理成功，
     * 01 处理失败 02不需要处理 0000-0003 未处理
     */
    private String processFlag;

    /**
     * 处理描述
     */
    private String processRemark;

    /**
     * 扣除率
     */
    private BigDecimal discountRate;

    /**
     * 制单原因
     */
    private String makingReason;

    /**
     * 制单方式 1 单票制单 2 批量制单
     */
    private Integer makeType;

    /**
     * 发票种类  10-专票 20-普票
     */
    private String invoiceKind;

    /**
     * 增值税发票填开来源
     */
    private String taxInvoiceSource;

    /**
     * 渠道：1-业务，2-人工
     */
    private String channel;

    /**
     * 电票号码
     */
    private String allElectricInvoiceNo;

    /**
     * 备注扩展字段
     */
    private String extRemark;

    /**
     * 发票来源
     */
    private String invoiceFrom;


    /***1 个人 2 个体户 3 企业*/
    private Integer purchaserType;

    /**红字发票:0-其他，红字确认单1-单独定义  */
    private Integer redNotificationFlag;
}
