/*
 * Builds in-memory red-flush (negating) pre-invoices for already issued invoices, so that callers
 * can persist them and issue the offsetting invoices. For each invoice, redFlushProOperation first
 * marks earlier pre-invoices that reference the same origin code and number as deleted. It then
 * loads the invoice's own pre-invoice and copies it into a new record with a fresh id, blank code
 * and number, and negated totals. createRedPreInvoiceItem does the same for its items, sales
 * details and original sales details, linking the copies to the new ids. The results are collected
 * into an InvoiceOperationResult, and nothing is inserted here.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.common.util.CommonTools;
import com.calnelor.seller.invoice.common.util.SellerInvoiceUtil;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.entity.GenePreInvoiceForRedflush;
import com.calnelor.seller.invoice.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 红冲Adapter
 *
 */
@Component
public class InvoiceRedFlushAdapter {
    /**
     * 发票工具
     */
    @Autowired
    private SellerInvoiceUtil invoiceUtils;

    /**
     * id生成器
     */
    @Autowired
    private IDGenerator idGenerator;

    /***
     * 发票
     */
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    /**
     * 发票明细
     */
    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private InvSellerPreSalesDetailDao invSellerPreSalesDetailDao;

    @Autowired
    private InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;

    /***
     * 发票操作日志
     */
    @Autowired
    private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    @Autowired
    private PreInvoiceManager preInvoiceManager;

    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;

    /**
     * Gives the current user; when it yields null, the copied createUserId values are left as they
     * were in the source rows.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    private static final Logger logger = LoggerFactory.getLogger(InvoiceRedFlushAdapter.class);


    /**
     * Handles a batch of positive invoices one at a time and stops at the first one whose
     * pre-invoice is missing, returning status -1. Deletions already done for earlier invoices in
     * the batch, and for the failing one, are not undone here. A special-type invoice without a
     * red notification number throws IllegalArgumentException out of this method.
     */
    public InvoiceOperationResult redFlushProOperation(
            List<InvSellerInvoiceEntity> invSellerInvoiceList,
            Integer releaseType, String redNotificationNo) {
        InvoiceOperationResult invoiceOperationResult = new InvoiceOperationResult();
        List<Long> redPreInvoiceIds = Lists.newArrayList();
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = Lists.newArrayList();
        for (InvSellerInvoiceEntity invoiceInfo : invSellerInvoiceList) {
            GenePreInvoiceForRedflush genePreInvoice = redFlushProOperationForOne(invoiceInfo, releaseType, redNotificationNo);
            if (genePreInvoice == null) {
                invoiceOperationResult.setStatus(-1);
                invoiceOperationResult.setMessage("此发票对应的预制发票不存在，无法红冲！");
                return invoiceOperationResult;
            }
            GenePreInvoiceAndItemsForInvoiceOperate redPreInvoice = genePreInvoice.getRedPreInvoice();

            redPreInvoiceIds.add(redPreInvoice.getGenePreInvoice().getId());
            redPreInvoiceAndItems.add(redPreInvoice);
        }
        // The list must hold at least one invoice, because an empty list skips the loop and get(0)
        // throws IndexOutOfBoundsException. The company, tenant and type come from the first
        // invoice only, so the batch is expected to share them.
        invoiceOperationResult.setCompanyId(invSellerInvoiceList.get(0).getSellerId().toString());
        invoiceOperationResult.setTenantId(invSellerInvoiceList.get(0).getSellerTenantId().toString());
        invoiceOperationResult.setInvoiceType(invSellerInvoiceList.get(0).getInvoiceType());
        // Ids and full holders are kept in the same order as the input invoices.
        invoiceOperationResult.setRedPreInvoiceIds(redPreInvoiceIds);
        invoiceOperationResult.setRedPreInvoiceAndItems(redPreInvoiceAndItems);

        return invoiceOperationResult;
    }

    /**
     * 红冲操作 invoice
     *
     * @param tInvoiceObj：正数发票
     * @param releaseType：释放类型
     */

    private GenePreInvoiceForRedflush redFlushProOperationForOne(InvSellerInvoiceEntity tInvoiceObj,
                                                                 Integer releaseType, String redNotificationNo) {

        GenePreInvoiceForRedflush genePreInvoiceForRedflush = new GenePreInvoiceForRedflush();

        // Finds every pre-invoice whose origin code and number point at this invoice, such as red
        // pre-invoices from an earlier red-flush attempt.
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria preCriteria = invSellerPreInvoiceExample.createCriteria();
        preCriteria.andOriginInvoiceCodeEqualTo(tInvoiceObj.getInvoiceCode());
        preCriteria.andOriginInvoiceNoEqualTo(tInvoiceObj.getInvoiceNo());
        List<InvSellerPreInvoiceEntity> tPreinvoiceObjs = invSellerPreInvoiceDao.selectByExample(invSellerPreInvoiceExample);
        if (!CollectionUtils.isEmpty(tPreinvoiceObjs)) {
            // These rows are set to DELETE before the invoice's own pre-invoice is checked, so the
            // status change happens even when the method then returns null.
            preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatus.DELETE.getValue(),
                    tPreinvoiceObjs.stream().map(preInv -> preInv.getId()).collect(Collectors.toList()));
        }

        Long preInvoiceId = tInvoiceObj.getPreInvoiceId();
        // The invoice's own pre-invoice is the template for the red copy; a null result ends the
        // process for this invoice.
        InvSellerPreInvoiceEntity preinvoiceObj = invSellerPreInvoiceDao.selectByPrimaryKey(preInvoiceId);
        Long invoiceId = tInvoiceObj.getId();
        //红冲 预制发票id
        Long redPreInvoiceId = idGenerator.nextId();

        if (preinvoiceObj != null) {
            genePreInvoiceForRedflush = createRedPreInvoice(redPreInvoiceId, tInvoiceObj, preinvoiceObj, releaseType, redNotificationNo);
        } else {
            logger.info("invoice Redflush   此发票{}对应的预制发票{}不存在，无法红冲！", invoiceId, tInvoiceObj.getPreInvoiceId());
            return null;
        }

        return genePreInvoiceForRedflush;

    }

    /**
     * Wraps the red pre-invoice holder in the red-flush result type; releaseType is only logged on
     * this path.
     */
    private GenePreInvoiceForRedflush createRedPreInvoice(Long redPreInvoiceId,
                                                          InvSellerInvoiceEntity tInvoiceObj, InvSellerPreInvoiceEntity preInvoice,
                                                          Integer releaseType, String redNotificationNo) {

        GenePreInvoiceForRedflush genePreInvoiceForRedflush = new GenePreInvoiceForRedflush();
        logger.info("发票{}红冲时，配置释放类型：{}", tInvoiceObj.getId(), releaseType);

        genePreInvoiceForRedflush.setRedPreInvoice(
                geneRedPreInvoice(preInvoice, tInvoiceObj, redPreInvoiceId, redNotificationNo));
        return genePreInvoiceForRedflush;
    }

    /**
     * Derives the red pre-invoice header from the positive pre-invoice, builds its remark, negates
     * its totals and attaches the copied items and details.
     */
    private GenePreInvoiceAndItemsForInvoiceOperate geneRedPreInvoice(
            InvSellerPreInvoiceEntity preInvoice, InvSellerInvoiceEntity tInvoiceObj, Long redPreInvoiceId, String redNotificationNo) {
        UserInfo user = userInfoHolder.get();
        GenePreInvoiceAndItemsForInvoiceOperate geneRedPreInvoiceInfo = new GenePreInvoiceAndItemsForInvoiceOperate();

        // Keeps the positive invoice's pre-invoice id, so the caller can relate the red record
        // back to its source.
        geneRedPreInvoiceInfo.setOldPreId(tInvoiceObj.getPreInvoiceId());

        String originInvoiceNo = tInvoiceObj.getInvoiceNo();
        String originInvoiceCode = tInvoiceObj.getInvoiceCode();

        // A JSON round trip yields a separate copy, so the setters below never change the loaded
        // positive pre-invoice.
        InvSellerPreInvoiceEntity redPreInvoice =
                JSON.parseObject(JSON.toJSONString(preInvoice),
                        InvSellerPreInvoiceEntity.class);

        redPreInvoice.setId(redPreInvoiceId);
        redPreInvoice.setOriginInvoiceCode(originInvoiceCode);
        redPreInvoice.setOriginInvoiceNo(originInvoiceNo);
        // A fresh batch number keeps the red record from sharing the source's batch.
        redPreInvoice.setOutBatchNo(idGenerator.nextId());//生成新的批次号

        Date now = new Date();
        redPreInvoice.setCreateTime(now);
        redPreInvoice.setUpdateTime(now);

        redPreInvoice.setStatus(PreInvoiceStatus.MAKE_OUT_ING.getValue());//出票中
        if (user != null) {
            redPreInvoice.setCreateUserId(user.getUserId() + "");
        }
        // Code and number are blanked on the red record; the positive invoice's code and number
        // are kept in the origin fields set above.
        redPreInvoice.setInvoiceCode("");
        redPreInvoice.setInvoiceNo("");

        // Special invoices must carry a red notification number, or the whole batch fails with
        // IllegalArgumentException. Other types ignore the argument and keep whatever value was
        // copied from the source.
        if (InvoiceType.SPECIAL.value().equals(tInvoiceObj.getInvoiceType())) {
            if (CommonTools.isEmpty(redNotificationNo)) {
                throw new IllegalArgumentException("红冲专票，没有填报红字信息编号");
            }
            redPreInvoice.setRedNotificationNo(redNotificationNo);
        }

        String invoiceType = tInvoiceObj.getInvoiceType();

        String remarkOrig = tInvoiceObj.getRemark();
        String remark = "";
        // For special invoices the remark names the notification number and the origin code and
        // number. The old remark is appended on a new line only when it is non-null and does not
        // already contain that text.
        if (InvoiceType.SPECIAL.value().equals(invoiceType)) {
            if (!CommonTools.isEmpty(redNotificationNo)) {
                remark = "开具红字增值税专用发票信息表编号:" + redNotificationNo;
                remark += "对应正数发票代码:" + originInvoiceCode + "号码:" + originInvoiceNo;
                // If the original remark already contains the generated text, the original remark
                // is dropped rather than appended. A null original remark is not appended.
                if (remarkOrig != null && remarkOrig.indexOf(remark) < 0) {
                    remark += ("\n" + remarkOrig);
                }
            }
        } else if ((InvoiceType.NORMAL.value().equals(invoiceType)) ||
                (InvoiceType.ELECTRONIC.value().equals(invoiceType)) ||
                (InvoiceType.VEHICLE.value().equals(invoiceType)) ||
                (InvoiceType.NORMAL_ROLL.value().equals(invoiceType))) {
            if (!CommonTools.isEmpty(originInvoiceCode) && !CommonTools.isEmpty(originInvoiceNo)) {
                remark = "对应原发票代码:" + originInvoiceCode + "号码:" + originInvoiceNo;
                if (remarkOrig != null && remarkOrig.indexOf(remark) < 0) {
                    remark += ("\n" + remarkOrig);
                }
            }
        }
        logger.info("发票id:{}, 被红冲 remark:{}", tInvoiceObj.getId(), remark);
        // Caps the remark at 450 characters, so a long original remark appended after the
        // generated prefix is cut from its end.
        if (remark.length() > 450) {
            remark = remark.substring(0, 450);
        }

        redPreInvoice.setRemark(remark);
        // Header totals are negated from the source; a null amount would throw
        // NullPointerException.
        redPreInvoice.setAmountWithoutTax(preInvoice.getAmountWithoutTax().negate());
        redPreInvoice.setAmountWithTax(preInvoice.getAmountWithTax().negate());
        redPreInvoice.setTaxAmount(preInvoice.getTaxAmount().negate());

        geneRedPreInvoiceInfo.setGenePreInvoice(redPreInvoice);
        //创建冲红预制发票明细
        Map redPreInvoiceItemAllLists = createRedPreInvoiceItem(redPreInvoiceId, tInvoiceObj.getPreInvoiceId());
        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItems = (List<InvSellerPreInvoiceItemEntity>) redPreInvoiceItemAllLists.get("preInvoiceItemList");
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails =
                (List<InvSellerPreOriginalSalesDetailEntity>) redPreInvoiceItemAllLists.get("preOriginalSalesDetailList");
        List<InvSellerPreSalesDetailEntity> preSalesDetails = (List<InvSellerPreSalesDetailEntity>) redPreInvoiceItemAllLists.get("preSalesDetailList");

        // An empty list is not set, so the holder keeps its own default for that field.
        if (!CollectionUtils.isEmpty(redPreInvoiceItems)) {
            geneRedPreInvoiceInfo.setGenePreInvoiceItems(redPreInvoiceItems);
        }

        if (!CollectionUtils.isEmpty(preOriginalSalesDetails)) {
            geneRedPreInvoiceInfo.setGenePreOriginalSalesDetails(preOriginalSalesDetails);
        }

        if (!CollectionUtils.isEmpty(preSalesDetails)) {
            geneRedPreInvoiceInfo.setGenePreSalesDetails(preSalesDetails);
        }


        return geneRedPreInvoiceInfo;
    }


    /**
     * 根据原预制发票创建红冲预制发票明细及对应的销货明细
     *
     */
    public Map createRedPreInvoiceItem(Long newRedPreInvoiceId, Long oldPreInvoiceId) {
        Map result = Maps.newHashMap();
        UserInfo user = userInfoHolder.get();

        InvSellerPreInvoiceItemExample invSellerPreInvoiceItemExample = new InvSellerPreInvoiceItemExample();
        InvSellerPreInvoiceItemExample.Criteria preItemCriteria = invSellerPreInvoiceItemExample.createCriteria();
        preItemCriteria.andPreInvoiceIdEqualTo(oldPreInvoiceId);

        // All three tables are queried once by the old pre-invoice id and then matched in memory
        // per item.
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList =
                invSellerPreInvoiceItemDao.selectByExample(invSellerPreInvoiceItemExample);
        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItemList = Lists.newArrayList();

        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        example.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceId);
        List<InvSellerPreSalesDetailEntity> preSalesDetails =
                invSellerPreSalesDetailDao.selectByExample(example);
        InvSellerPreOriginalSalesDetailExample originalExample = new InvSellerPreOriginalSalesDetailExample();
        originalExample.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceId);
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails =
                invSellerPreOriginalSalesDetailDao.selectByExample(originalExample);

        List<InvSellerPreSalesDetailEntity> preSalesDetailList = Lists.newArrayList();
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetailList = Lists.newArrayList();

        logger.info("查到的preInvoiceItemList数据为：{}", preInvoiceItemList);
        // Each source item gets one new id, which the red item and all its copied detail rows
        // share.
        preInvoiceItemList.stream().forEach(oldPreInvoiceItem -> {

            Long newPreItemId = idGenerator.nextId();

            // Comparing longValue() compares the numeric ids rather than Long references, which ==
            // on boxed values would do. A detail with a null item id would throw
            // NullPointerException.
            preSalesDetails.stream().filter(oldPreSalesDetail ->
                    oldPreSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                    .forEach(nowPreSalesDetail -> {

                        InvSellerPreSalesDetailEntity newPreSalesDetail = JSON.parseObject(JSON.toJSONString(nowPreSalesDetail), InvSellerPreSalesDetailEntity.class);
                        // The copied detail's id is cleared, and it is re-pointed at the new item
                        // id and the red pre-invoice id.
                        newPreSalesDetail.setId(null);
                        newPreSalesDetail.setPreInvoiceItemId(newPreItemId);
                        newPreSalesDetail.setPreInvoiceId(newRedPreInvoiceId);
                        preSalesDetailList.add(newPreSalesDetail);
                    });

            preOriginalSalesDetails.stream().filter(oldPreOriginalSalesDetail ->
                    oldPreOriginalSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                    .forEach(nowPreOriginalSalesDetail -> {

                        InvSellerPreOriginalSalesDetailEntity newPreOriginalSalesDetail = JSON.parseObject(JSON.toJSONString(nowPreOriginalSalesDetail), InvSellerPreOriginalSalesDetailEntity.class);
                        newPreOriginalSalesDetail.setId(null);
                        newPreOriginalSalesDetail.setPreInvoiceItemId(newPreItemId);
                        newPreOriginalSalesDetail.setPreInvoiceId(newRedPreInvoiceId);
                        preOriginalSalesDetailList.add(newPreOriginalSalesDetail);
                    });


            // This is the loaded source item itself, not a copy, so the createUserId set next
            // lands on the source object and is carried into the JSON copy.
            InvSellerPreInvoiceItemEntity preInvoiceItem = oldPreInvoiceItem;
            Date now = new Date();

            if (user != null) {
                preInvoiceItem.setCreateUserId(user.getUserId() + "");
            }

            Long oldInvoiceId = preInvoiceItem.getPreInvoiceId();
            Long oldInvoiceItemId = preInvoiceItem.getId();

            InvSellerPreInvoiceItemEntity redPreInvoiceItem = JSON.parseObject(JSON.toJSONString(preInvoiceItem), InvSellerPreInvoiceItemEntity.class);
            redPreInvoiceItem.setCreateTime(now);
            redPreInvoiceItem.setUpdateTime(now);
            //设置新的明细id及红冲预制发票id
            redPreInvoiceItem.setId(newPreItemId);
            redPreInvoiceItem.setPreInvoiceId(newRedPreInvoiceId);
            redPreInvoiceItem.setCreateTime(new Date());
            // Amounts, quantity and deduction are negated, while the unit price stays positive so
            // that price times the negative quantity gives the negative amount.
            redPreInvoiceItem.setAmountWithoutTax(preInvoiceItem.getAmountWithoutTax().negate());
            redPreInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithTax().negate());
            redPreInvoiceItem.setTaxAmount(preInvoiceItem.getTaxAmount().negate());
            redPreInvoiceItem.setUnitPrice(preInvoiceItem.getUnitPrice());
            redPreInvoiceItem.setQuantity(preInvoiceItem.getQuantity().negate());
            redPreInvoiceItem.setDeduction(preInvoiceItem.getDeduction().negate());

            BigDecimal DiscountWithoutTax = preInvoiceItem.getDiscountWithoutTax();
            BigDecimal DiscountTax = preInvoiceItem.getDiscountTax();
            // When either discount is positive, it is added back to the negated amounts, so the
            // red line is the net amount. Example: amounts 100, tax 13 and with-tax 113, with
            // discounts 10 and 1.3, become -90, -11.7 and -101.7. The discounts must be non-null.
            if (DiscountWithoutTax.compareTo(BigDecimal.ZERO) > 0 || DiscountTax.compareTo(BigDecimal.ZERO) > 0) {
                redPreInvoiceItem.setAmountWithoutTax(redPreInvoiceItem.getAmountWithoutTax().add(DiscountWithoutTax));
                redPreInvoiceItem.setAmountWithTax(redPreInvoiceItem.getAmountWithTax().add(DiscountWithoutTax.add(DiscountTax)));
                redPreInvoiceItem.setTaxAmount(redPreInvoiceItem.getTaxAmount().add(DiscountTax));
                // The rate is zeroed because the discount is already folded into the red amounts.
                redPreInvoiceItem.setDiscountRate(BigDecimal.ZERO);

                //不含税单价=不含税金额/数量
                BigDecimal unitPrice = redPreInvoiceItem.getAmountWithoutTax().divide(redPreInvoiceItem.getQuantity(),
                        15, RoundingMode.HALF_UP);
                redPreInvoiceItem.setUnitPrice(unitPrice);
            }

            redPreInvoiceItemList.add(redPreInvoiceItem);

        });

        // The keys written here are the ones geneRedPreInvoice reads back.
        result.put("preInvoiceItemList", redPreInvoiceItemList);
        result.put("preSalesDetailList", preSalesDetailList);
        result.put("preOriginalSalesDetailList", preOriginalSalesDetailList);

        return result;
    }




}
