/*
 * Stand-in for TransferHelper of the maker's invoice transfer library: turns the tax preference
 * text of an invoice line into its kind and refund kind, and back.
 */
package com.calnelor.invoice.transfer;

import com.calnelor.invoice.transfer.enums.ETaxPreConEnum;
import com.calnelor.invoice.transfer.enums.ImmediateCAndREnum;
import org.javatuples.Pair;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Optional;

public final class TransferHelper {

    private TransferHelper() {
    }

    /** The text of a kind and refund kind: "即征即退" + "50%" gives "即征即退50%". */
    public static String generatePreCon(ETaxPreConEnum preCon, ImmediateCAndREnum refund) {
        String text = preCon == null || preCon.getText() == null ? "" : preCon.getText();
        return refund == null || refund.getText() == null ? text : text + refund.getText();
    }

    /** The kind and refund kind of a text; empty when no kind matches it. */
    public static Optional<Pair<ETaxPreConEnum, ImmediateCAndREnum>> getETaxPreCon(String text) {
        if (text == null) {
            return Optional.empty();
        }
        return Arrays.stream(ETaxPreConEnum.values())
                .filter(e -> e.getText() != null && !e.getText().isEmpty() && text.startsWith(e.getText()))
                .max(Comparator.comparingInt(e -> e.getText().length()))
                .flatMap(e -> Arrays.stream(ImmediateCAndREnum.values())
                        .filter(r -> r.getText() != null && text.equals(e.getText() + r.getText()))
                        .findFirst()
                        .map(r -> Pair.with(e, r)));
    }
}
