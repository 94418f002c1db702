package com.calnelor.xplatdistribute.id.common;

/**
 * State of a worker id row: UnAvailable while a node holds it (a new row's default, 0), Available
 * once released for another node to claim.
 */
public enum ValidateStatus {
    UnAvailable(0),
    Available(1);

    private final int value;

    ValidateStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
