/*
 * Lays out one invoice's sales list on an iText document the caller opened and still owns: a
 * centred title, the buyer and seller lines, the invoice code and number, then a table with one
 * numbered row per item, a totals row and a price-plus-tax row, and last the issue date if one is
 * set. The code only adds elements and never opens or closes the document. Every header line and
 * cell passes through text, so null values print as blanks instead of the word null.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

/**
 * 销货清单PDF: writes the sales list of one invoice (buyer, seller, invoice code and number, one
 * row per item, totals) into an opened iText document.
 */
public final class SalesListGenePDFUtils {

    /**
     * HEADERS and WIDTHS must stay the same length: the table takes its column count from WIDTHS,
     * while the last row spans HEADERS.length columns.
     */
    private static final String[] HEADERS = {"序号", "货物(劳务)名称", "规格型号", "单位", "数量", "单价", "金额", "税率", "税额"};

    /**
     * These are relative shares of the page width, not points: they sum to 93, so the name column
     * gets 22/93, about 24 percent.
     */
    private static final float[] WIDTHS = {4f, 22f, 10f, 6f, 9f, 11f, 13f, 7f, 11f};

    private SalesListGenePDFUtils() {
    }

    public static void geneSalesListPdf(Document document, SellerInvoiceInfo invoice, List<InvoiceItem> items)
            throws DocumentException, IOException {
        // A built-in CJK font, created on each call and not embedded in the file, so the PDF
        // viewer supplies the glyphs for the Chinese text.
        BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
        Font titleFont = new Font(baseFont, 16, Font.BOLD);
        Font font = new Font(baseFont, 9);

        Paragraph title = new Paragraph("销售货物或者提供应税劳务清单", titleFont);
        title.setAlignment(Element.ALIGN_CENTER);
        title.setSpacingAfter(10f);
        document.add(title);
        document.add(new Paragraph("购买方名称：" + text(invoice.getPurchaserName()), font));
        document.add(new Paragraph("销售方名称：" + text(invoice.getSellerName()), font));
        Paragraph numbers = new Paragraph("所属增值税发票代码：" + text(invoice.getInvoiceCode())
                + "    号码：" + text(invoice.getInvoiceNo()), font);
        numbers.setSpacingAfter(8f);
        document.add(numbers);

        PdfPTable table = new PdfPTable(WIDTHS);
        table.setWidthPercentage(100f);
        for (String header : HEADERS) {
            table.addCell(cell(header, font));
        }
        // Numbering starts at 1 and rises once per item; an empty list leaves only the header,
        // totals and price-plus-tax rows.
        int row = 1;
        for (InvoiceItem item : items) {
            table.addCell(cell(String.valueOf(row++), font));
            table.addCell(cell(item.getCargoName(), font));
            table.addCell(cell(item.getItemSpec(), font));
            table.addCell(cell(item.getQuantityUnit(), font));
            table.addCell(cell(item.getQuantity(), font));
            // The preformatted unit price string is used when present, otherwise the plain unit
            // price.
            table.addCell(cell(item.getUnitPriceStr() != null ? item.getUnitPriceStr() : item.getUnitPrice(), font));
            table.addCell(cell(item.getAmountWithoutTax(), font));
            // toPlainString avoids exponent notation, so a value stored as 1E+1 prints as 10.
            table.addCell(cell(item.getTaxRate() == null ? null : item.getTaxRate().toPlainString(), font));
            table.addCell(cell(item.getTaxAmount() == null ? null : item.getTaxAmount().toPlainString(), font));
        }
        // The label spans the first six columns, through 单价, so the three invoice totals line up
        // under 金额, 税率 and 税额 (6 + 3 = 9 columns).
        PdfPCell total = cell("合计", font);
        total.setColspan(6);
        table.addCell(total);
        table.addCell(cell(invoice.getAmountWithoutTaxStr(), font));
        table.addCell(cell(invoice.getTaxRateStr(), font));
        table.addCell(cell(invoice.getTaxAmountStr(), font));
        // Spans all nine columns, taking a full row of its own.
        PdfPCell totalWithTax = cell("价税合计：" + text(invoice.getAmountWithTaxStr()), font);
        totalWithTax.setColspan(HEADERS.length);
        table.addCell(totalWithTax);
        document.add(table);

        // The date line is added only when a date is set; it prints as year, month and day, with
        // month and day padded to two digits.
        if (Objects.nonNull(invoice.getPaperDrawDate())) {
            Paragraph date = new Paragraph("填开日期：" + new SimpleDateFormat("yyyy年MM月dd日").format(invoice.getPaperDrawDate()), font);
            date.setAlignment(Element.ALIGN_RIGHT);
            document.add(date);
        }
    }

    /**
     * Cells are centred, and a null value becomes an empty cell through text.
     */
    private static PdfPCell cell(String value, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(text(value), font));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
