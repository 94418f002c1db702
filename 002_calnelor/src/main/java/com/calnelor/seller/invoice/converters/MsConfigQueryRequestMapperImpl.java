/*
 * Builds MsConfigQueryRequest objects from invoice entities and turns terminal query records into
 * the invoice service's own terminal models. toMsConfigQueryRequest and
 * convertToMsConfigQueryRequest fill the same request from a pre-invoice or from an issued invoice
 * entity, copying org, bill type, seller, purchaser and the twenty-five ext fields and fixing
 * status to 1. convertToTerminalInfo and convertToPrintTerminal each read one
 * MsTerminalQueryResponseInfo record. The first also hands the record, the invoice type and its
 * result to setInventory, while the second builds a smaller PrintTerminalInfo. The class keeps no
 * state, so one Spring bean can serve every caller.
 */
package com.calnelor.seller.invoice.converters;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class MsConfigQueryRequestMapperImpl implements MsConfigQueryRequestMapper {

    /**
     * Copies a pre-invoice's fields onto a new request. A null entity yields null rather than an
     * empty request, so callers must handle a null result.
     */
    @Override
    public MsConfigQueryRequest toMsConfigQueryRequest(InvSellerPreInvoiceEntity preInvoiceEntity) {
        if (preInvoiceEntity == null) {
            return null;
        }
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        // invoiceType is a list on the request but a single invoice-kind value on the entity, so
        // the value goes through stringToList here. convertToMsConfigQueryRequest builds its list
        // with Lists.newArrayList instead.
        msConfigQueryRequest.setInvoiceType(stringToList(preInvoiceEntity.getInvoiceKind()));
        msConfigQueryRequest.setSysOrgId(preInvoiceEntity.getSysOrgId());
        msConfigQueryRequest.setBusinessBillType(preInvoiceEntity.getBusinessBillType());
        // The pre-invoice has its own salesbillType field, while the issued-invoice mapping below
        // takes this value from getBillType.
        msConfigQueryRequest.setSalesbillType(preInvoiceEntity.getSalesbillType());
        msConfigQueryRequest.setSellerGroupId(preInvoiceEntity.getSellerGroupId());
        msConfigQueryRequest.setSellerName(preInvoiceEntity.getSellerName());
        msConfigQueryRequest.setSellerTaxNo(preInvoiceEntity.getSellerTaxNo());
        msConfigQueryRequest.setSellerNo(preInvoiceEntity.getSellerNo());
        msConfigQueryRequest.setPurchaserGroupId(preInvoiceEntity.getPurchaserGroupId());
        msConfigQueryRequest.setPurchaserName(preInvoiceEntity.getPurchaserName());
        msConfigQueryRequest.setPurchaserTaxNo(preInvoiceEntity.getPurchaserTaxNo());
        msConfigQueryRequest.setPurchaserNo(preInvoiceEntity.getPurchaserNo());
        // The twenty-five ext fields are copied one to one by number. A new ext field needs a line
        // here and one in convertToMsConfigQueryRequest, or the two requests stop matching.
        msConfigQueryRequest.setExt1(preInvoiceEntity.getExt1());
        msConfigQueryRequest.setExt2(preInvoiceEntity.getExt2());
        msConfigQueryRequest.setExt3(preInvoiceEntity.getExt3());
        msConfigQueryRequest.setExt4(preInvoiceEntity.getExt4());
        msConfigQueryRequest.setExt5(preInvoiceEntity.getExt5());
        msConfigQueryRequest.setExt6(preInvoiceEntity.getExt6());
        msConfigQueryRequest.setExt7(preInvoiceEntity.getExt7());
        msConfigQueryRequest.setExt8(preInvoiceEntity.getExt8());
        msConfigQueryRequest.setExt9(preInvoiceEntity.getExt9());
        msConfigQueryRequest.setExt10(preInvoiceEntity.getExt10());
        msConfigQueryRequest.setExt11(preInvoiceEntity.getExt11());
        msConfigQueryRequest.setExt12(preInvoiceEntity.getExt12());
        msConfigQueryRequest.setExt13(preInvoiceEntity.getExt13());
        msConfigQueryRequest.setExt14(preInvoiceEntity.getExt14());
        msConfigQueryRequest.setExt15(preInvoiceEntity.getExt15());
        msConfigQueryRequest.setExt16(preInvoiceEntity.getExt16());
        msConfigQueryRequest.setExt17(preInvoiceEntity.getExt17());
        msConfigQueryRequest.setExt18(preInvoiceEntity.getExt18());
        msConfigQueryRequest.setExt19(preInvoiceEntity.getExt19());
        msConfigQueryRequest.setExt20(preInvoiceEntity.getExt20());
        msConfigQueryRequest.setExt21(preInvoiceEntity.getExt21());
        msConfigQueryRequest.setExt22(preInvoiceEntity.getExt22());
        msConfigQueryRequest.setExt23(preInvoiceEntity.getExt23());
        msConfigQueryRequest.setExt24(preInvoiceEntity.getExt24());
        msConfigQueryRequest.setExt25(preInvoiceEntity.getExt25());
        msConfigQueryRequest.setTaxInvoiceSource(preInvoiceEntity.getTaxInvoiceSource());
        // Status is fixed to 1 on every request built from a pre-invoice, whatever the entity
        // holds, and convertToMsConfigQueryRequest does the same.
        msConfigQueryRequest.setStatus(1);
        return msConfigQueryRequest;
    }

    /**
     * Turns one terminal record into a TerminalInfo and returns null for a null record.
     * invoiceType is used only by the setInventory call at the end.
     */
    @Override
    public TerminalInfo convertToTerminalInfo(MsTerminalQueryResponseInfo source, String invoiceType) {
        if (source == null) {
            return null;
        }
        TerminalInfo terminalInfo = new TerminalInfo();
        // The record's id is stored as terminalId unchanged, whereas convertToPrintTerminal turns
        // it into a String.
        terminalInfo.setTerminalId(source.getId());
        terminalInfo.setDeviceUn(source.getDeviceUn());
        terminalInfo.setTerminalUn(source.getTerminalUn());
        terminalInfo.setTaxDeviceType(source.getTaxDeviceType());
        terminalInfo.setTaxDeviceMachineNo(source.getTaxDeviceMachineNo());
        terminalInfo.setTerminalName(source.getTerminalName());
        // terminalType is stored as text, so 2 becomes "2". A null type leaves the field unset
        // instead of becoming the string "null".
        if (source.getTerminalType() != null) {
            terminalInfo.setTerminalType(String.valueOf(source.getTerminalType()));
        }
        terminalInfo.setDirectOnlineFlag(source.getDirectOnlineFlag());
        terminalInfo.setPrinterOnlineFlag(source.getPrinterOnlineFlag());
        terminalInfo.setDeployType(source.getDeployType());
        // A missing device id becomes 0 rather than null, e.g. 123 gives 123 and null gives 0.
        // Callers therefore always get a non-null deviceId.
        terminalInfo.setDeviceId(Optional.ofNullable(source.getDeviceId()).orElse(0L));
        // setInventory runs last, after every plain field is copied, and receives the record, the
        // invoice type and the TerminalInfo built so far.
        setInventory(source, invoiceType, terminalInfo);
        return terminalInfo;
    }

    /**
     * Builds the print-terminal view of the same record. It copies the ids, name, online flags and
     * tax-device fields, but not terminalType or deployType, and it does not call setInventory.
     */
    @Override
    public PrintTerminalInfo convertToPrintTerminal(MsTerminalQueryResponseInfo source) {
        if (source == null) {
            return null;
        }
        PrintTerminalInfo printTerminalInfo = new PrintTerminalInfo();
        // A null id leaves terminalId unset; otherwise the id is stored as text, so 1001 becomes
        // "1001".
        if (source.getId() != null) {
            printTerminalInfo.setTerminalId(String.valueOf(source.getId()));
        }
        printTerminalInfo.setDeviceUn(source.getDeviceUn());
        printTerminalInfo.setTerminalUn(source.getTerminalUn());
        printTerminalInfo.setTerminalName(source.getTerminalName());
        printTerminalInfo.setDirectOnlineFlag(source.getDirectOnlineFlag());
        printTerminalInfo.setPrinterOnlineFlag(source.getPrinterOnlineFlag());
        printTerminalInfo.setTaxDeviceType(source.getTaxDeviceType());
        printTerminalInfo.setTaxDeviceMachineNo(source.getTaxDeviceMachineNo());
        // The same 0 default for a missing device id applies as in convertToTerminalInfo.
        printTerminalInfo.setDeviceId(Optional.ofNullable(source.getDeviceId()).orElse(0L));
        return printTerminalInfo;
    }

    /**
     * Builds the same request as toMsConfigQueryRequest, but from an issued invoice entity. A null
     * entity yields null.
     */
    @Override
    public MsConfigQueryRequest convertToMsConfigQueryRequest(InvSellerInvoiceEntity invSellerInvoiceEntity) {
        if (invSellerInvoiceEntity == null) {
            return null;
        }
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        // salesbillType comes from the invoice's billType field. Apart from invoiceKind below,
        // this is the only field whose source name differs from its target here.
        msConfigQueryRequest.setSalesbillType(invSellerInvoiceEntity.getBillType());
        msConfigQueryRequest.setSysOrgId(invSellerInvoiceEntity.getSysOrgId());
        msConfigQueryRequest.setBusinessBillType(invSellerInvoiceEntity.getBusinessBillType());
        msConfigQueryRequest.setSellerGroupId(invSellerInvoiceEntity.getSellerGroupId());
        msConfigQueryRequest.setSellerName(invSellerInvoiceEntity.getSellerName());
        msConfigQueryRequest.setSellerTaxNo(invSellerInvoiceEntity.getSellerTaxNo());
        msConfigQueryRequest.setSellerNo(invSellerInvoiceEntity.getSellerNo());
        msConfigQueryRequest.setPurchaserGroupId(invSellerInvoiceEntity.getPurchaserGroupId());
        msConfigQueryRequest.setPurchaserName(invSellerInvoiceEntity.getPurchaserName());
        msConfigQueryRequest.setPurchaserTaxNo(invSellerInvoiceEntity.getPurchaserTaxNo());
        msConfigQueryRequest.setPurchaserNo(invSellerInvoiceEntity.getPurchaserNo());
        msConfigQueryRequest.setExt1(invSellerInvoiceEntity.getExt1());
        msConfigQueryRequest.setExt2(invSellerInvoiceEntity.getExt2());
        msConfigQueryRequest.setExt3(invSellerInvoiceEntity.getExt3());
        msConfigQueryRequest.setExt4(invSellerInvoiceEntity.getExt4());
        msConfigQueryRequest.setExt5(invSellerInvoiceEntity.getExt5());
        msConfigQueryRequest.setExt6(invSellerInvoiceEntity.getExt6());
        msConfigQueryRequest.setExt7(invSellerInvoiceEntity.getExt7());
        msConfigQueryRequest.setExt8(invSellerInvoiceEntity.getExt8());
        msConfigQueryRequest.setExt9(invSellerInvoiceEntity.getExt9());
        msConfigQueryRequest.setExt10(invSellerInvoiceEntity.getExt10());
        msConfigQueryRequest.setExt11(invSellerInvoiceEntity.getExt11());
        msConfigQueryRequest.setExt12(invSellerInvoiceEntity.getExt12());
        msConfigQueryRequest.setExt13(invSellerInvoiceEntity.getExt13());
        msConfigQueryRequest.setExt14(invSellerInvoiceEntity.getExt14());
        msConfigQueryRequest.setExt15(invSellerInvoiceEntity.getExt15());
        msConfigQueryRequest.setExt16(invSellerInvoiceEntity.getExt16());
        msConfigQueryRequest.setExt17(invSellerInvoiceEntity.getExt17());
        msConfigQueryRequest.setExt18(invSellerInvoiceEntity.getExt18());
        msConfigQueryRequest.setExt19(invSellerInvoiceEntity.getExt19());
        msConfigQueryRequest.setExt20(invSellerInvoiceEntity.getExt20());
        msConfigQueryRequest.setExt21(invSellerInvoiceEntity.getExt21());
        msConfigQueryRequest.setExt22(invSellerInvoiceEntity.getExt22());
        msConfigQueryRequest.setExt23(invSellerInvoiceEntity.getExt23());
        msConfigQueryRequest.setExt24(invSellerInvoiceEntity.getExt24());
        msConfigQueryRequest.setExt25(invSellerInvoiceEntity.getExt25());
        msConfigQueryRequest.setTaxInvoiceSource(invSellerInvoiceEntity.getTaxInvoiceSource());
        // The invoice kind goes into the invoiceType list through Guava's Lists.newArrayList,
        // which gives the request a new mutable ArrayList.
        msConfigQueryRequest.setInvoiceType(Lists.newArrayList(invSellerInvoiceEntity.getInvoiceKind()));
        // Status is fixed to 1 here as well, so requests built from both entity kinds carry the
        // same status.
        msConfigQueryRequest.setStatus(1);
        return msConfigQueryRequest;
    }
}
