/*
 * Enumerates six release modes as byte codes 1 to 6, with a linear reverse lookup.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum ReleaseType {

    RELEASE_PRE_INVOICE((byte) 1),RELEASE_SELL_LIST((byte) 2),NOT_RELEASE((byte) 3),CONFIG_NOT_RELEASE((byte) 4),CONFIG_RELEASE((byte) 5),
    REDFLUSH_RELEASE((byte) 6);

    private byte value;

    public byte getValue() {
        return value;
    }

    ReleaseType(byte value) {
        this.value = value;
    }

    public static ReleaseType fromValue(byte value){

        for (ReleaseType operationType : ReleaseType.values()) {

            if (operationType.value == value) {

                return operationType;

            }

        }

        // The exception message carries the rejected byte, so an input of 0 produces the text
        // "value = [0]" at the start of the message.
        throw new IllegalArgumentException(String.format("value = [%s] for OperationType is invalid", value));

    }


}
