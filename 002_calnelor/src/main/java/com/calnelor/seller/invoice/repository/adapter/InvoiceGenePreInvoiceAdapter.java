/*
 * Builds unsaved copies of an existing pre-invoice and its child rows, either as a red reversal
 * with negated amounts or as a blue reissue, and returns them bundled in a
 * GenePreInvoiceAndItemsForInvoiceOperate. Each entry point clones the header through a fastjson
 * round trip and gives it a fresh id and status. It then calls an item builder that loads the
 * items, sales details and original sales details by the old pre-invoice id and relinks each copy
 * to the new ids. The shown methods only read through the DAOs; the returned bundle carries the
 * rows to be written.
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
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 预制发票新增服务.
 *
 */
@Component
public class InvoiceGenePreInvoiceAdapter {
    @Autowired
    private SellerInvoiceUtil invoiceUtils;

    /**
     * Source of the new ids: one per generated pre-invoice header, one per copied item, and the
     * red header's outBatchNo.
     */
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;            //发票信息
    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;    //发票明细依赖项
    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;  //预制发票明细依赖项
    @Autowired
    private InvSellerPreSalesDetailDao invSellerPreSalesDetailDao;
    @Autowired
    private InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;
    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;  //预制发票依赖项
    @Autowired
    private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    @Autowired
    private PreInvoiceManager preInvoiceManager;
    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    private static final Logger logger = LoggerFactory.getLogger(InvoiceGenePreInvoiceAdapter.class);

    //生成红冲预制发票及其明细项，并返回数据
    public GenePreInvoiceAndItemsForInvoiceOperate createRedPreInvoice(InvSellerPreInvoiceEntity preInvoice, InvSellerInvoiceEntity tInvoiceObj, Long redPreInvoiceId, String redNotificationNo) {

        // The caller supplies redPreInvoiceId, so the red header id is fixed before the items are
        // built; the old id recorded here is the one the items are later looked up by.
        GenePreInvoiceAndItemsForInvoiceOperate geneRedPreInvoiceInfo = new GenePreInvoiceAndItemsForInvoiceOperate();

        Long oldPreInvoiceId = tInvoiceObj.getPreInvoiceId();
        geneRedPreInvoiceInfo.setOldPreId(oldPreInvoiceId);
        String originInvoiceNo = tInvoiceObj.getInvoiceNo();
        String originInvoiceCode = tInvoiceObj.getInvoiceCode();

        // The JSON round trip yields a separate entity, so the setters below leave the caller's
        // preInvoice untouched; any field not reset here is inherited from it.
        InvSellerPreInvoiceEntity redPreInvoice = JSON.parseObject(JSON.toJSONString(preInvoice), InvSellerPreInvoiceEntity.class);
        redPreInvoice.setId(redPreInvoiceId);
        redPreInvoice.setOriginInvoiceCode(originInvoiceCode);
        redPreInvoice.setOriginInvoiceNo(originInvoiceNo);
        // A red copy gets a brand-new outBatchNo, unlike the blue copies, which keep the source's
        // value or receive a supplied one.
        redPreInvoice.setOutBatchNo(idGenerator.nextId());
        Date now = new Date();
        redPreInvoice.setCreateTime(now);
        redPreInvoice.setUpdateTime(now);
        // Status, creator, invoice code and number are reset because the red invoice has not been
        // issued yet; the original's code and number are kept in the origin fields set above.
        redPreInvoice.setStatus(PreInvoiceStatus.MAKE_OUT_ING.getValue());
        redPreInvoice.setCreateUserId("");
        redPreInvoice.setInvoiceCode("");
        redPreInvoice.setInvoiceNo("");
        // A special invoice cannot be reversed without a red notification number: this throws
        // before any items are read, so no partial bundle is returned.
        if (InvoiceType.SPECIAL.value().equals(tInvoiceObj.getInvoiceType())) {
            if (CommonTools.isEmpty(redNotificationNo)) {
                throw new IllegalArgumentException("红冲专票，没有填报红字信息编号");
            }
            redPreInvoice.setRedNotificationNo(redNotificationNo);
        }

        String invoiceType = tInvoiceObj.getInvoiceType();
        String remarkOrig = tInvoiceObj.getRemark();
        String remark = "";
        // Because of the earlier throw, the special branch always has a notification number here.
        // The built text leads, and the original remark is appended on a new line only if it does
        // not already contain that text, so the same prefix is not added twice. For types outside
        // these branches, or a normal-type invoice missing its code or number, the remark stays
        // empty and the original one is dropped.
        if (InvoiceType.SPECIAL.value().equals(invoiceType)) {
            if (!CommonTools.isEmpty(redNotificationNo)) {
                remark = "开具红字增值税专用发票信息表编号:" + redNotificationNo;
                remark += "对应正数发票代码:" + originInvoiceCode + "号码:" + originInvoiceNo;
                if (remarkOrig != null && remarkOrig.indexOf(remark) < 0) {
                    remark = remark + "\n" + remarkOrig;
                }
            }
        } else if (InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.ELECTRONIC.value().equals(invoiceType) ||
                InvoiceType.VEHICLE.value().equals(invoiceType) || InvoiceType.NORMAL_ROLL.value().equals(invoiceType)) {
            if (!CommonTools.isEmpty(originInvoiceCode) && !CommonTools.isEmpty(originInvoiceNo)) {
                remark = "对应原发票代码:" + originInvoiceCode + "号码:" + originInvoiceNo;
                if (remarkOrig != null && remarkOrig.indexOf(remark) < 0) {
                    remark = remark + "\n" + remarkOrig;
                }
            }
        }
        // Logged before truncation, so the log shows the full remark even when the stored one is
        // cut.
        logger.info("发票id:{}, 被红冲 remark:{}", tInvoiceObj.getId(), remark);
        // Truncation happens after the original remark is appended, so the original is what gets
        // cut: a 30-character prefix plus a 500-character original keeps 30 + 1 newline + 419
        // characters of the original.
        if (remark.length() > 450) {
            remark = remark.substring(0, 450);
        }
        redPreInvoice.setRemark(remark);
        // Header totals are the exact negatives of the source, e.g. 113.00 with tax becomes
        // -113.00; all three amounts must be non-null. Item totals are computed separately and
        // differ from these when discounts are folded in.
        redPreInvoice.setAmountWithoutTax(preInvoice.getAmountWithoutTax().negate());
        redPreInvoice.setAmountWithTax(preInvoice.getAmountWithTax().negate());
        redPreInvoice.setTaxAmount(preInvoice.getTaxAmount().negate());
        logger.info("红预制发票信息插入：{}", JSON.toJSONString(redPreInvoice));

        geneRedPreInvoiceInfo.setGenePreInvoice(redPreInvoice);

        // Items are loaded by the pre-invoice id on the issued invoice, not by preInvoice's own
        // id.
        Map redPreInvoiceItemAllLists = createRedPreInvoiceItem(redPreInvoiceId, oldPreInvoiceId);

        // These keys must match the ones createRedPreInvoiceItem puts into its map; a mismatch
        // yields null lists, which the isEmpty checks below silently skip.
        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItems = (List<InvSellerPreInvoiceItemEntity>) redPreInvoiceItemAllLists.get("preInvoiceItemList");
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails = (List<InvSellerPreOriginalSalesDetailEntity>) redPreInvoiceItemAllLists.get("preOriginalSalesDetailList");
        List<InvSellerPreSalesDetailEntity> preSalesDetails = (List<InvSellerPreSalesDetailEntity>) redPreInvoiceItemAllLists.get("preSalesDetailList");

        // Empty lists are not set on the bundle, so its list fields keep whatever default the
        // bundle type has.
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
     * 生成蓝色预制发票
     * @param preInvoice
     * @return
     */
    public GenePreInvoiceAndItemsForInvoiceOperate createBluePreInvoice(InvSellerPreInvoiceEntity preInvoice, InvSellerInvoiceEntity tInvoiceObj) {
        // Builds a blue copy of preInvoice for reissue with a freshly generated id and the
        // in-progress status; no amounts are negated and outBatchNo is inherited from preInvoice.
        // Items are copied from the pre-invoice referenced by tInvoiceObj, and no ext record is
        // copied.
        GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice = new GenePreInvoiceAndItemsForInvoiceOperate();
        InvSellerPreInvoiceEntity bluePreInv = JSON.parseObject(JSON.toJSONString(preInvoice), InvSellerPreInvoiceEntity.class);
        bluePreInvoice.setOldPreId(tInvoiceObj.getPreInvoiceId());
        Long bluePreInvoiceId = idGenerator.nextId();
        bluePreInv.setId(bluePreInvoiceId);
        bluePreInv.setInvoiceCode("");
        bluePreInv.setInvoiceNo("");
        bluePreInv.setBatchNo(preInvoice.getBatchNo());
        bluePreInv.setStatus(PreInvoiceStatus.MAKE_OUT_ING.getValue());
        Date now = new Date();
        bluePreInv.setCreateTime(now);
        bluePreInv.setUpdateTime(now);

        logger.info("蓝色预制发票信息插入：{}", JSON.toJSONString(bluePreInv));

        bluePreInvoice.setGenePreInvoice(bluePreInv);

        Map bluePreInvoiceItemAllLists = createBluePreInvoiceItems(bluePreInvoiceId, tInvoiceObj.getPreInvoiceId());
        List<InvSellerPreInvoiceItemEntity> bluePreInvoiceItems = (List<InvSellerPreInvoiceItemEntity>) bluePreInvoiceItemAllLists.get("preInvoiceItemList");
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails = (List<InvSellerPreOriginalSalesDetailEntity>) bluePreInvoiceItemAllLists.get("preOriginalSalesDetailList");
        List<InvSellerPreSalesDetailEntity> preSalesDetails = (List<InvSellerPreSalesDetailEntity>) bluePreInvoiceItemAllLists.get("preSalesDetailList");
        if (!CollectionUtils.isEmpty(bluePreInvoiceItems)) {
            bluePreInvoice.setGenePreInvoiceItems(bluePreInvoiceItems);
        }
        if (!CollectionUtils.isEmpty(preOriginalSalesDetails)) {
            bluePreInvoice.setGenePreOriginalSalesDetails(preOriginalSalesDetails);
        }
        if (!CollectionUtils.isEmpty(preSalesDetails)) {
            bluePreInvoice.setGenePreSalesDetails(preSalesDetails);
        }
        return bluePreInvoice;
    }

    /**
     * Like createBluePreInvoice, but it loads the source header from the database by oldPreId and
     * expects that row to exist. It assigns the supplied outBatchNo, starts in the pending status
     * instead of in-progress, and also copies the ext record when one exists.
     */
    public GenePreInvoiceAndItemsForInvoiceOperate geneBluePreInvoice(Long oldPreId, Long outBatchNo) {
        InvSellerPreInvoiceEntity oldPreInv = invSellerPreInvoiceDao.selectByPrimaryKey(oldPreId);
        GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice = new GenePreInvoiceAndItemsForInvoiceOperate();
        InvSellerPreInvoiceEntity bluePreInv = JSON.parseObject(JSON.toJSONString(oldPreInv), InvSellerPreInvoiceEntity.class);
        bluePreInvoice.setOldPreId(oldPreId);
        Long bluePreInvoiceId = idGenerator.nextId();
        bluePreInv.setId(bluePreInvoiceId);
        bluePreInv.setInvoiceCode("");
        bluePreInv.setInvoiceNo("");
        bluePreInv.setOutBatchNo(outBatchNo);
        bluePreInv.setStatus(PreInvoiceStatus.PENDING_INVOICE.getValue());
        Date now = new Date();
        bluePreInv.setCreateTime(now);
        bluePreInv.setUpdateTime(now);

        logger.info("蓝色预制发票信息插入：{}", JSON.toJSONString(bluePreInv));
        bluePreInvoice.setGenePreInvoice(bluePreInv);

        Map bluePreInvoiceItemAllLists = createBluePreInvoiceItems(bluePreInvoiceId, oldPreId);
        List<InvSellerPreInvoiceItemEntity> bluePreInvoiceItems = (List<InvSellerPreInvoiceItemEntity>) bluePreInvoiceItemAllLists.get("preInvoiceItemList");
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails = (List<InvSellerPreOriginalSalesDetailEntity>) bluePreInvoiceItemAllLists.get("preOriginalSalesDetailList");
        List<InvSellerPreSalesDetailEntity> preSalesDetails = (List<InvSellerPreSalesDetailEntity>) bluePreInvoiceItemAllLists.get("preSalesDetailList");
        if (!CollectionUtils.isEmpty(bluePreInvoiceItems)) {
            bluePreInvoice.setGenePreInvoiceItems(bluePreInvoiceItems);
        }
        if (!CollectionUtils.isEmpty(preOriginalSalesDetails)) {
            bluePreInvoice.setGenePreOriginalSalesDetails(preOriginalSalesDetails);
        }
        if (!CollectionUtils.isEmpty(preSalesDetails)) {
            bluePreInvoice.setGenePreSalesDetails(preSalesDetails);
        }

        // The ext lookup uses the old id and relinks the record to the new blue id; a missing ext
        // simply leaves it off the bundle.
        InvSellerPreInvoiceExtEntity ext = this.geneSellerPreInvoiceExt(oldPreId, bluePreInvoiceId);
        if (ext != null) {
            bluePreInvoice.setGenePreInvoiceExtInfo(ext);
        }
        return bluePreInvoice;
    }

    //目前只返回一个空的操作结果
    public InvoiceOperationResult createRedAndBlueExtand(Long preInvoiceIdCondition, Long preInvoiceId){
        InvoiceOperationResult invoiceOperationResult = new InvoiceOperationResult();
        return invoiceOperationResult;
    }



    /**
     * Reads all items, sales details and original sales details of the old pre-invoice and returns
     * red copies in a map keyed preInvoiceItemList, preSalesDetailList and
     * preOriginalSalesDetailList, keys that any caller reading the map depends on. An old
     * pre-invoice with no items yields three empty lists, and detail rows whose item id matches no
     * item are not copied.
     */
    public Map createRedPreInvoiceItem(Long newRedPreInvoiceId, Long oldPreInvoiceId) {
        Map result = Maps.newHashMap();
        InvSellerPreInvoiceItemExample invSellerPreInvoiceItemExample = new InvSellerPreInvoiceItemExample();
        InvSellerPreInvoiceItemExample.Criteria preItemCriteria = invSellerPreInvoiceItemExample.createCriteria();
        preItemCriteria.andPreInvoiceIdEqualTo(oldPreInvoiceId);
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = invSellerPreInvoiceItemDao.selectByExample(invSellerPreInvoiceItemExample);
        List<InvSellerPreInvoiceItemEntity> redPreInvoiceItemList = Lists.newArrayList();

        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        example.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceId);
        // Details for the whole pre-invoice are loaded once and filtered per item in memory, so
        // each item scans every detail row; each detail's preInvoiceItemId must be non-null for
        // the comparison.
        List<InvSellerPreSalesDetailEntity> preSalesDetails = invSellerPreSalesDetailDao.selectByExample(example);

        InvSellerPreOriginalSalesDetailExample originalExample = new InvSellerPreOriginalSalesDetailExample();
        originalExample.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceId);
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails = invSellerPreOriginalSalesDetailDao.selectByExample(originalExample);

        List<InvSellerPreSalesDetailEntity> preSalesDetailList = Lists.newArrayList();
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetailList = Lists.newArrayList();

        logger.info("查到的preInvoiceItemList数据为：{}", preInvoiceItemList);
        preInvoiceItemList.stream().forEach(oldPreInvoiceItem -> {

            // The new item id is generated before the details are copied so both detail lists can
            // point at it; each old item gets exactly one new id.
            Long newPreItemId = idGenerator.nextId();
            //初始化明细关联项的id
            preSalesDetails.stream()
                    .filter(oldPreSalesDetail -> oldPreSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                    .forEach(nowPreSalesDetail -> {
                        InvSellerPreSalesDetailEntity newPreSalesDetail = JSON.parseObject(JSON.toJSONString(nowPreSalesDetail), InvSellerPreSalesDetailEntity.class);
                        // The id is cleared rather than generated, so a copied detail has no id
                        // until one is assigned when it is stored.
                        newPreSalesDetail.setId(null);
                        newPreSalesDetail.setPreInvoiceItemId(newPreItemId);
                        newPreSalesDetail.setPreInvoiceId(newRedPreInvoiceId);
                        preSalesDetailList.add(newPreSalesDetail);
                    });

            preOriginalSalesDetails.stream()
                    .filter(oldPreOriginalSalesDetail -> oldPreOriginalSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                    .forEach(nowPreOriginalSalesDetail -> {
                        InvSellerPreOriginalSalesDetailEntity newPreOriginalSalesDetail = JSON.parseObject(JSON.toJSONString(nowPreOriginalSalesDetail), InvSellerPreOriginalSalesDetailEntity.class);
                        newPreOriginalSalesDetail.setId(null);
                        newPreOriginalSalesDetail.setPreInvoiceItemId(newPreItemId);
                        newPreOriginalSalesDetail.setPreInvoiceId(newRedPreInvoiceId);
                        preOriginalSalesDetailList.add(newPreOriginalSalesDetail);
                    });

            //初始化发票明细信息
            InvSellerPreInvoiceItemEntity preInvoiceItem = oldPreInvoiceItem;
            Date now = new Date();

            Long oldPreInvoiceIdI = preInvoiceItem.getPreInvoiceId();
            Long oldId = preInvoiceItem.getId();

            // The JSON copy keeps tax rate and the other fields; only the ids, times and signed
            // values below are changed.
            InvSellerPreInvoiceItemEntity redPreInvoiceItem = JSON.parseObject(JSON.toJSONString(preInvoiceItem), InvSellerPreInvoiceItemEntity.class);
            redPreInvoiceItem.setCreateTime(now);
            redPreInvoiceItem.setUpdateTime(now);
            redPreInvoiceItem.setId(newPreItemId);
            redPreInvoiceItem.setPreInvoiceId(newRedPreInvoiceId);
            redPreInvoiceItem.setCreateTime(new Date());

            // Amounts, quantity and deduction are negated while the unit price stays positive, so
            // quantity times price still gives the negative amount; all of these must be non-null.
            redPreInvoiceItem.setAmountWithoutTax(preInvoiceItem.getAmountWithoutTax().negate());
            redPreInvoiceItem.setAmountWithTax(preInvoiceItem.getAmountWithTax().negate());
            redPreInvoiceItem.setTaxAmount(preInvoiceItem.getTaxAmount().negate());
            redPreInvoiceItem.setUnitPrice(preInvoiceItem.getUnitPrice());
            redPreInvoiceItem.setQuantity(preInvoiceItem.getQuantity().negate());
            redPreInvoiceItem.setDeduction(preInvoiceItem.getDeduction().negate());

            BigDecimal DiscountWithoutTax = preInvoiceItem.getDiscountWithoutTax();
            BigDecimal DiscountTax = preInvoiceItem.getDiscountTax();
            // When the old item carried a discount, the red line is reduced by it instead of
            // listing the discount separately. Example: amount 100, tax 13, discount 10 and
            // discount tax 1.3 become -90 without tax, -11.7 tax and -101.7 with tax; with
            // quantity -2 the unit price becomes 45. Both discount fields must be non-null.
            if (DiscountWithoutTax.compareTo(BigDecimal.ZERO) > 0 || DiscountTax.compareTo(BigDecimal.ZERO) > 0) {
                redPreInvoiceItem.setAmountWithoutTax(redPreInvoiceItem.getAmountWithoutTax().add(DiscountWithoutTax));
                redPreInvoiceItem.setAmountWithTax(redPreInvoiceItem.getAmountWithTax().add(DiscountWithoutTax.add(DiscountTax)));
                redPreInvoiceItem.setTaxAmount(redPreInvoiceItem.getTaxAmount().add(DiscountTax));
                // The rate is zeroed because the discount is already folded into the amounts
                // above.
                redPreInvoiceItem.setDiscountRate(BigDecimal.ZERO);
                // The price is the new net amount divided by the negated quantity to 15 decimal
                // places with half-up rounding (mode 4); a zero quantity makes this division throw
                // ArithmeticException.
                BigDecimal unitPrice = redPreInvoiceItem.getAmountWithoutTax().divide(redPreInvoiceItem.getQuantity(), 15, 4);
                redPreInvoiceItem.setUnitPrice(unitPrice);
            }
            redPreInvoiceItemList.add(redPreInvoiceItem);
        });

        result.put("preInvoiceItemList", redPreInvoiceItemList);
        result.put("preSalesDetailList", preSalesDetailList);
        result.put("preOriginalSalesDetailList", preOriginalSalesDetailList);
        return result;
    }


    /**
     * 新增数据蓝预制发票详情
     * @param preInvoiceId
     * @param oldPreInvoiceIdCondition
     */
    private Map createBluePreInvoiceItems(Long preInvoiceId, Long oldPreInvoiceIdCondition) {
        // Same lookup, relinking and map keys as createRedPreInvoiceItem, but amounts, quantity
        // and discounts are copied unchanged, so the blue items repeat the original lines under
        // new ids and the new pre-invoice id.
        logger.info("新增数据蓝预制发票详情oldPreInvoiceIdCondition:{}, preInvoiceId:{}", oldPreInvoiceIdCondition, preInvoiceId);
        Map result = Maps.newHashMap();
        InvSellerPreInvoiceItemExample invSellerPreInvoiceItemExample = new InvSellerPreInvoiceItemExample();
        InvSellerPreInvoiceItemExample.Criteria preItemCriteria = invSellerPreInvoiceItemExample.createCriteria();
        preItemCriteria.andPreInvoiceIdEqualTo(oldPreInvoiceIdCondition);
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = invSellerPreInvoiceItemDao.selectByExample(invSellerPreInvoiceItemExample);


        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        example.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceIdCondition);
        List<InvSellerPreSalesDetailEntity> preSalesDetails = invSellerPreSalesDetailDao.selectByExample(example);

        InvSellerPreOriginalSalesDetailExample originalExample = new InvSellerPreOriginalSalesDetailExample();
        originalExample.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceIdCondition);
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetails = invSellerPreOriginalSalesDetailDao.selectByExample(originalExample);

        List<InvSellerPreSalesDetailEntity> preSalesDetailList = Lists.newArrayList();
        List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetailList = Lists.newArrayList();
        List<InvSellerPreInvoiceItemEntity> bluePreInvoiceItemList = Lists.newArrayList();
        logger.info("查到的preInvoiceItemList数据为：{}", preInvoiceItemList);
        preInvoiceItemList.stream().forEach(oldPreInvoiceItem -> {

            Long newPreItemId = idGenerator.nextId();
            //初始化明细关联项的id
            preSalesDetails.stream()
                    .filter(oldPreSalesDetail -> oldPreSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                    .forEach(nowPreSalesDetail -> {
                        InvSellerPreSalesDetailEntity newPreSalesDetail = JSON.parseObject(JSON.toJSONString(nowPreSalesDetail), InvSellerPreSalesDetailEntity.class);
                        newPreSalesDetail.setId(null);
                        newPreSalesDetail.setPreInvoiceItemId(newPreItemId);
                        newPreSalesDetail.setPreInvoiceId(preInvoiceId);
                        preSalesDetailList.add(newPreSalesDetail);
                    });

            preOriginalSalesDetails.stream()
                    .filter(oldPreOriginalSalesDetail -> oldPreOriginalSalesDetail.getPreInvoiceItemId().longValue() == oldPreInvoiceItem.getId().longValue())
                    .forEach(nowPreOriginalSalesDetail -> {
                        InvSellerPreOriginalSalesDetailEntity newPreOriginalSalesDetail = JSON.parseObject(JSON.toJSONString(nowPreOriginalSalesDetail), InvSellerPreOriginalSalesDetailEntity.class);
                        newPreOriginalSalesDetail.setId(null);
                        newPreOriginalSalesDetail.setPreInvoiceItemId(newPreItemId);
                        newPreOriginalSalesDetail.setPreInvoiceId(preInvoiceId);
                        preOriginalSalesDetailList.add(newPreOriginalSalesDetail);
                    });
            //初始化发票明细信息
            InvSellerPreInvoiceItemEntity bluePreInvoiceItem = JSON.parseObject(JSON.toJSONString(oldPreInvoiceItem), InvSellerPreInvoiceItemEntity.class);
            Long oldPreInvoiceIdI = bluePreInvoiceItem.getPreInvoiceId();
            Long oldId = bluePreInvoiceItem.getId();
            Date now = new Date();
            bluePreInvoiceItem.setCreateTime(now);
            bluePreInvoiceItem.setUpdateTime(now);
            bluePreInvoiceItem.setPreInvoiceId(preInvoiceId);
            bluePreInvoiceItem.setId(newPreItemId);
            logger.info("生成新的preInvoiceItem数据为：{}", bluePreInvoiceItem);
            bluePreInvoiceItemList.add(bluePreInvoiceItem);
        });
        result.put("preInvoiceItemList", bluePreInvoiceItemList);
        result.put("preSalesDetailList", preSalesDetailList);
        result.put("preOriginalSalesDetailList", preOriginalSalesDetailList);
        return result;
    }


    /**
     * Returns the ext row of the old pre-invoice with its id cleared, create time reset and
     * pre-invoice id pointed at nowPreId, or null when the old pre-invoice has none. The entity
     * returned by the DAO is changed in place rather than copied.
     */
    private InvSellerPreInvoiceExtEntity geneSellerPreInvoiceExt(Long oldPreInvoiceId, Long nowPreId){
        InvSellerPreInvoiceExtExample example = new InvSellerPreInvoiceExtExample();
        example.createCriteria().andPreInvoiceIdEqualTo(oldPreInvoiceId);
        InvSellerPreInvoiceExtEntity ext = invSellerPreInvoiceExtDao.selectOneByExample(example);
        if(ext == null){
            return null;
        }
        ext.setPreInvoiceId(nowPreId);
        ext.setCreateTime(new Date());
        ext.setId(null);
        return ext;
    }

}
