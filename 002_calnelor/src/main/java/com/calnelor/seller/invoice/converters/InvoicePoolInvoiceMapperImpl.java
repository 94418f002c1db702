/*
 * Converts invoice-pool value objects into the repository entities used for seller invoices:
 * invoice lines, invoice headers and vehicle details. The list conversion hands each element to
 * the single-line conversion. The header conversion reads several values from the nested extension
 * object through private helpers. Each helper walks from the VO to its extension and then to one
 * field, returning null at the first missing link. The header conversion also parses the paper
 * draw date through DateUtil. The class holds no fields, so each call depends only on its
 * argument.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.entity.InvoicePoolInvoiceItemExtendVO;
import com.calnelor.seller.invoice.models.entity.InvoicePoolInvoiceMainExtendVO;
import com.calnelor.seller.invoice.models.entity.InvoicePoolSellerInvoiceItemVO;
import com.calnelor.seller.invoice.models.entity.InvoicePoolSellerInvoiceMainVO;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component implementing InvoicePoolInvoiceMapper, so it can be injected
 * wherever that interface is required.
 */
@Component
public class InvoicePoolInvoiceMapperImpl implements InvoicePoolInvoiceMapper {

    /**
     * Copies each line-level field of the VO onto a new item entity under the same name, one
     * setter per getter, with no conversion. Quantity, prices, tax and discount amounts pass
     * through as given; nothing here checks or recomputes them, so tax amount is not derived from
     * amount and rate.
     */
    @Override
    public InvSellerInvoiceItemEntity invoicePoolSellerInvoiceItemVoToEntity(InvoicePoolSellerInvoiceItemVO invoicePoolSellerInvoiceItemVO) {
        if (invoicePoolSellerInvoiceItemVO == null) {
            return null;
        }

        InvSellerInvoiceItemEntity invSellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();

        invSellerInvoiceItemEntity.setInvoiceCode(invoicePoolSellerInvoiceItemVO.getInvoiceCode());
        invSellerInvoiceItemEntity.setInvoiceNo(invoicePoolSellerInvoiceItemVO.getInvoiceNo());
        invSellerInvoiceItemEntity.setCargoCode(invoicePoolSellerInvoiceItemVO.getCargoCode());
        invSellerInvoiceItemEntity.setCargoName(invoicePoolSellerInvoiceItemVO.getCargoName());
        invSellerInvoiceItemEntity.setItemName(invoicePoolSellerInvoiceItemVO.getItemName());
        invSellerInvoiceItemEntity.setItemCode(invoicePoolSellerInvoiceItemVO.getItemCode());
        invSellerInvoiceItemEntity.setItemSpec(invoicePoolSellerInvoiceItemVO.getItemSpec());
        invSellerInvoiceItemEntity.setQuantityUnit(invoicePoolSellerInvoiceItemVO.getQuantityUnit());
        invSellerInvoiceItemEntity.setQuantity(invoicePoolSellerInvoiceItemVO.getQuantity());
        invSellerInvoiceItemEntity.setTaxRate(invoicePoolSellerInvoiceItemVO.getTaxRate());
        invSellerInvoiceItemEntity.setUnitPrice(invoicePoolSellerInvoiceItemVO.getUnitPrice());
        invSellerInvoiceItemEntity.setAmountWithoutTax(invoicePoolSellerInvoiceItemVO.getAmountWithoutTax());
        invSellerInvoiceItemEntity.setTaxAmount(invoicePoolSellerInvoiceItemVO.getTaxAmount());
        invSellerInvoiceItemEntity.setAmountWithTax(invoicePoolSellerInvoiceItemVO.getAmountWithTax());
        invSellerInvoiceItemEntity.setDiscountWithoutTax(invoicePoolSellerInvoiceItemVO.getDiscountWithoutTax());
        invSellerInvoiceItemEntity.setDiscountTax(invoicePoolSellerInvoiceItemVO.getDiscountTax());
        invSellerInvoiceItemEntity.setDiscountWithTax(invoicePoolSellerInvoiceItemVO.getDiscountWithTax());
        invSellerInvoiceItemEntity.setDiscountRate(invoicePoolSellerInvoiceItemVO.getDiscountRate());
        invSellerInvoiceItemEntity.setTaxItem(invoicePoolSellerInvoiceItemVO.getTaxItem());
        invSellerInvoiceItemEntity.setGoodsNoVer(invoicePoolSellerInvoiceItemVO.getGoodsNoVer());
        invSellerInvoiceItemEntity.setGoodsTaxNo(invoicePoolSellerInvoiceItemVO.getGoodsTaxNo());
        invSellerInvoiceItemEntity.setTaxPre(invoicePoolSellerInvoiceItemVO.getTaxPre());
        invSellerInvoiceItemEntity.setTaxPreCon(invoicePoolSellerInvoiceItemVO.getTaxPreCon());
        invSellerInvoiceItemEntity.setZeroTax(invoicePoolSellerInvoiceItemVO.getZeroTax());
        invSellerInvoiceItemEntity.setPriceMethod(invoicePoolSellerInvoiceItemVO.getPriceMethod());
        // Timestamps come from the VO rather than being set here, so a null create or update time
        // stays null on the entity.
        invSellerInvoiceItemEntity.setCreateTime(invoicePoolSellerInvoiceItemVO.getCreateTime());
        invSellerInvoiceItemEntity.setUpdateTime(invoicePoolSellerInvoiceItemVO.getUpdateTime());
        invSellerInvoiceItemEntity.setDeduction(invoicePoolSellerInvoiceItemVO.getDeduction());

        return invSellerInvoiceItemEntity;
    }

    /**
     * invoicePoolSellerInvoiceItemVO转InvSellerInvoiceItem
     */
    @Override
    public List<InvSellerInvoiceItemEntity> invoicePoolSellerInvoiceItemVoToEntityList(List<InvoicePoolSellerInvoiceItemVO> invoicePoolSellerInvoiceItemVOList){

        // A null list gives null rather than an empty list, while an empty list gives an empty
        // list.
        if (invoicePoolSellerInvoiceItemVOList == null) {
            return null;
        }

        // Sized to the input. A null element maps to a null entry, so the output keeps the input's
        // order and length. For example, three VOs with the middle one null give a three-element
        // list with null in the middle.
        List<InvSellerInvoiceItemEntity> list = new ArrayList<InvSellerInvoiceItemEntity>(invoicePoolSellerInvoiceItemVOList.size());
        for (InvoicePoolSellerInvoiceItemVO invoicePoolSellerInvoiceItemVO : invoicePoolSellerInvoiceItemVOList) {
            list.add(invoicePoolSellerInvoiceItemVoToEntity(invoicePoolSellerInvoiceItemVO));
        }

        return list;
    }


    /**
     * Builds the header entity in order: extension values first, then party identifiers, then the
     * plain field copies, and last the parsed paper draw date. A null VO yields null, and entity
     * fields not set here, such as the id, keep the entity's defaults.
     */
    @Override
    public InvSellerInvoiceEntity invoicePoolSellerInvoiceMainVoToEntity(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {

        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();

        // Each helper tolerates a missing extension object, so an invoice without one still
        // converts, leaving these path, terminal and device fields null.
        invSellerInvoiceEntity.setPdfPath(invoiceExtendPdfPath(invoicePoolSellerInvoiceMainVO));
        invSellerInvoiceEntity.setTerminalUn(invoiceExtendTerminalUn(invoicePoolSellerInvoiceMainVO));
        invSellerInvoiceEntity.setTerminalType(invoiceExtendTerminalType(invoicePoolSellerInvoiceMainVO));
        invSellerInvoiceEntity.setDeviceUn(invoiceExtendDeviceUn(invoicePoolSellerInvoiceMainVO));

        // The extension holds identify status as an Integer while the entity takes a String. It is
        // converted only when present, so 1 becomes "1"; otherwise the setter is skipped and the
        // entity keeps its default.
        Integer identifyStatus = invoiceExtendIdentifyStatus(invoicePoolSellerInvoiceMainVO);
        if (identifyStatus != null) {
            invSellerInvoiceEntity.setIdentifyStatus(String.valueOf(identifyStatus));
        }

        invSellerInvoiceEntity.setOfdPath(invoiceExtendOfdPath(invoicePoolSellerInvoiceMainVO));

        // Tenant ids also fill the group ids here and are set again below under their own names,
        // so each tenant id lands in two entity fields. Seller and purchaser ids come from the
        // company ids, not the tenant ids.
        invSellerInvoiceEntity.setSellerGroupId(invoicePoolSellerInvoiceMainVO.getSellerTenantId()); // 该处相同租户号也做为部门组
        invSellerInvoiceEntity.setPurchaserGroupId(invoicePoolSellerInvoiceMainVO.getPurchaserTenantId()); // 该处相同租户号也做为部门组
        invSellerInvoiceEntity.setSellerId(invoicePoolSellerInvoiceMainVO.getSellerCompanyId());
        invSellerInvoiceEntity.setPurchaserId(invoicePoolSellerInvoiceMainVO.getPurchaserCompanyId());

        // The remaining header fields copy straight across under matching names, with no
        // conversion or validation. These include amounts, tax rate, colour, type, origin-invoice
        // data, red-invoice data and status.
        invSellerInvoiceEntity.setInvoiceCode(invoicePoolSellerInvoiceMainVO.getInvoiceCode());
        invSellerInvoiceEntity.setInvoiceNo(invoicePoolSellerInvoiceMainVO.getInvoiceNo());
        invSellerInvoiceEntity.setSellerTenantId(invoicePoolSellerInvoiceMainVO.getSellerTenantId());
        invSellerInvoiceEntity.setSellerName(invoicePoolSellerInvoiceMainVO.getSellerName());
        invSellerInvoiceEntity.setSellerTaxNo(invoicePoolSellerInvoiceMainVO.getSellerTaxNo());
        invSellerInvoiceEntity.setSellerTel(invoicePoolSellerInvoiceMainVO.getSellerTel());
        invSellerInvoiceEntity.setSellerAddress(invoicePoolSellerInvoiceMainVO.getSellerAddress());
        invSellerInvoiceEntity.setSellerBankName(invoicePoolSellerInvoiceMainVO.getSellerBankName());
        invSellerInvoiceEntity.setSellerBankAccount(invoicePoolSellerInvoiceMainVO.getSellerBankAccount());
        invSellerInvoiceEntity.setPurchaserName(invoicePoolSellerInvoiceMainVO.getPurchaserName());
        invSellerInvoiceEntity.setPurchaserTenantId(invoicePoolSellerInvoiceMainVO.getPurchaserTenantId());
        invSellerInvoiceEntity.setPurchaserTaxNo(invoicePoolSellerInvoiceMainVO.getPurchaserTaxNo());
        invSellerInvoiceEntity.setPurchaserTel(invoicePoolSellerInvoiceMainVO.getPurchaserTel());
        invSellerInvoiceEntity.setPurchaserAddress(invoicePoolSellerInvoiceMainVO.getPurchaserAddress());
        invSellerInvoiceEntity.setPurchaserBankName(invoicePoolSellerInvoiceMainVO.getPurchaserBankName());
        invSellerInvoiceEntity.setPurchaserBankAccount(invoicePoolSellerInvoiceMainVO.getPurchaserBankAccount());
        invSellerInvoiceEntity.setPurchaserEPayId(invoicePoolSellerInvoiceMainVO.getPurchaserEPayId());
        invSellerInvoiceEntity.setInvoiceColor(invoicePoolSellerInvoiceMainVO.getInvoiceColor());
        invSellerInvoiceEntity.setInvoiceType(invoicePoolSellerInvoiceMainVO.getInvoiceType());
        invSellerInvoiceEntity.setMachineCode(invoicePoolSellerInvoiceMainVO.getMachineCode());
        invSellerInvoiceEntity.setCheckCode(invoicePoolSellerInvoiceMainVO.getCheckCode());
        invSellerInvoiceEntity.setCashierName(invoicePoolSellerInvoiceMainVO.getCashierName());
        invSellerInvoiceEntity.setCheckerName(invoicePoolSellerInvoiceMainVO.getCheckerName());
        invSellerInvoiceEntity.setInvoicerName(invoicePoolSellerInvoiceMainVO.getInvoicerName());
        invSellerInvoiceEntity.setRemark(invoicePoolSellerInvoiceMainVO.getRemark());
        invSellerInvoiceEntity.setElectronicSignature(invoicePoolSellerInvoiceMainVO.getElectronicSignature());
        invSellerInvoiceEntity.setInvoiceOrigin(invoicePoolSellerInvoiceMainVO.getInvoiceOrigin());
        invSellerInvoiceEntity.setSystemOrig(invoicePoolSellerInvoiceMainVO.getSystemOrig());
        invSellerInvoiceEntity.setAmountWithTax(invoicePoolSellerInvoiceMainVO.getAmountWithTax());
        invSellerInvoiceEntity.setTaxRate(invoicePoolSellerInvoiceMainVO.getTaxRate());
        invSellerInvoiceEntity.setAmountWithoutTax(invoicePoolSellerInvoiceMainVO.getAmountWithoutTax());
        invSellerInvoiceEntity.setTaxAmount(invoicePoolSellerInvoiceMainVO.getTaxAmount());
        invSellerInvoiceEntity.setOriginInvoiceNo(invoicePoolSellerInvoiceMainVO.getOriginInvoiceNo());
        invSellerInvoiceEntity.setOriginInvoiceCode(invoicePoolSellerInvoiceMainVO.getOriginInvoiceCode());
        invSellerInvoiceEntity.setCipherText(invoicePoolSellerInvoiceMainVO.getCipherText());
        invSellerInvoiceEntity.setCipherTextTwoCode(invoicePoolSellerInvoiceMainVO.getCipherTextTwoCode());
        invSellerInvoiceEntity.setRedFlag(invoicePoolSellerInvoiceMainVO.getRedFlag());
        invSellerInvoiceEntity.setRedNotificationNo(invoicePoolSellerInvoiceMainVO.getRedNotificationNo());
        invSellerInvoiceEntity.setStatus(invoicePoolSellerInvoiceMainVO.getStatus());
        invSellerInvoiceEntity.setCreateTime(invoicePoolSellerInvoiceMainVO.getCreateTime());
        invSellerInvoiceEntity.setUpdateTime(invoicePoolSellerInvoiceMainVO.getUpdateTime());
        invSellerInvoiceEntity.setDeposeTime(invoicePoolSellerInvoiceMainVO.getDeposeTime());
        invSellerInvoiceEntity.setSellerAddrTel(invoicePoolSellerInvoiceMainVO.getSellerAddrTel());
        invSellerInvoiceEntity.setPurchaserAddrTel(invoicePoolSellerInvoiceMainVO.getPurchaserAddrTel());

        // The VO carries the paper draw date as text, which DateUtil parses against a
        // year-month-day pattern with no separators; the getter is spelled getPaperDrewDate.
        invSellerInvoiceEntity.setPaperDrawDate(DateUtil.toDate(invoicePoolSellerInvoiceMainVO.getPaperDrewDate(), "yyyyMMdd"));
        return invSellerInvoiceEntity;
    }

    /**
     * Builds the vehicle entity from a line-item extension VO. Two fields change name on the way:
     * the tax-paid proof number goes to setTaxPaidProof and the import certification number goes
     * to setImportCertificateNo. The rest copy by matching name, and no invoice or item identifier
     * is set here.
     */
    @Override
    public InvSellerInvoiceVehicleInfoEntity invoiceItemExtendVOToVehicleInfoEntity(InvoicePoolInvoiceItemExtendVO invoiceExtend) {

        if (invoiceExtend == null) {
            return null;
        }

        InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = new InvSellerInvoiceVehicleInfoEntity();
        invSellerInvoiceVehicleInfoEntity.setTaxPaidProof(invoiceExtend.getTaxPaidProofNo());
        invSellerInvoiceVehicleInfoEntity.setImportCertificateNo(invoiceExtend.getImportCertificationNo());
        invSellerInvoiceVehicleInfoEntity.setManufacturerName(invoiceExtend.getManufacturerName());
        invSellerInvoiceVehicleInfoEntity.setVehicleType(invoiceExtend.getVehicleType());
        invSellerInvoiceVehicleInfoEntity.setVehicleBrand(invoiceExtend.getVehicleBrand());
        invSellerInvoiceVehicleInfoEntity.setProductionArea(invoiceExtend.getProductionArea());
        invSellerInvoiceVehicleInfoEntity.setCertificationNo(invoiceExtend.getCertificationNo());
        invSellerInvoiceVehicleInfoEntity.setCommodityInspectionNo(invoiceExtend.getCommodityInspectionNo());
        invSellerInvoiceVehicleInfoEntity.setEngineNo(invoiceExtend.getEngineNo());
        invSellerInvoiceVehicleInfoEntity.setVehicleNo(invoiceExtend.getVehicleNo());
        invSellerInvoiceVehicleInfoEntity.setTonnage(invoiceExtend.getTonnage());
        invSellerInvoiceVehicleInfoEntity.setMaxCapacity(invoiceExtend.getMaxCapacity());

        return invSellerInvoiceVehicleInfoEntity;
    }


    /**
     * Null-safe read of the PDF path: it yields null when the VO, its extension or the path is
     * missing, and otherwise the stored path.
     */
    private String invoiceExtendPdfPath(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {
        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }
        InvoicePoolInvoiceMainExtendVO invoiceExtend = invoicePoolSellerInvoiceMainVO.getInvoiceExtend();
        if (invoiceExtend == null) {
            return null;
        }
        String pdfPath = invoiceExtend.getPdfPath();
        if (pdfPath == null) {
            return null;
        }
        return pdfPath;
    }

    /**
     * Same walk as the PDF path helper, applied to the terminal value of the extension.
     */
    private String invoiceExtendTerminalUn(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {
        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }
        InvoicePoolInvoiceMainExtendVO invoiceExtend = invoicePoolSellerInvoiceMainVO.getInvoiceExtend();
        if (invoiceExtend == null) {
            return null;
        }
        String terminalUn = invoiceExtend.getTerminalUn();
        if (terminalUn == null) {
            return null;
        }
        return terminalUn;
    }

    /**
     * Reads the terminal type into a primitive int and returns it boxed, so the result is null
     * only when the VO or its extension is null.
     */
    private Integer invoiceExtendTerminalType(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {
        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }
        InvoicePoolInvoiceMainExtendVO invoiceExtend = invoicePoolSellerInvoiceMainVO.getInvoiceExtend();
        if (invoiceExtend == null) {
            return null;
        }
        int terminalType = invoiceExtend.getTerminalType();
        return terminalType;
    }

    /**
     * Same walk as the other helpers, applied to the device value of the extension.
     */
    private String invoiceExtendDeviceUn(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {
        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }
        InvoicePoolInvoiceMainExtendVO invoiceExtend = invoicePoolSellerInvoiceMainVO.getInvoiceExtend();
        if (invoiceExtend == null) {
            return null;
        }
        String deviceUn = invoiceExtend.getDeviceUn();
        if (deviceUn == null) {
            return null;
        }
        return deviceUn;
    }

    /**
     * Returns the identify status still as an Integer; the caller decides whether to stringify it.
     */
    private Integer invoiceExtendIdentifyStatus(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {
        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }
        InvoicePoolInvoiceMainExtendVO invoiceExtend = invoicePoolSellerInvoiceMainVO.getInvoiceExtend();
        if (invoiceExtend == null) {
            return null;
        }
        Integer identifyStatus = invoiceExtend.getIdentifyStatus();
        if (identifyStatus == null) {
            return null;
        }
        return identifyStatus;
    }

    /**
     * Same walk, applied to the OFD path; the result feeds setOfdPath in the header conversion.
     */
    private String invoiceExtendOfdPath(InvoicePoolSellerInvoiceMainVO invoicePoolSellerInvoiceMainVO) {
        if (invoicePoolSellerInvoiceMainVO == null) {
            return null;
        }
        InvoicePoolInvoiceMainExtendVO invoiceExtend = invoicePoolSellerInvoiceMainVO.getInvoiceExtend();
        if (invoiceExtend == null) {
            return null;
        }
        String ofdPath = invoiceExtend.getOfdPath();
        if (ofdPath == null) {
            return null;
        }
        return ofdPath;
    }
}
