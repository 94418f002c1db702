/*
 * Gives three split modes the int codes 0 to 2 and checks whether a raw int is one of them.
 */
package com.calnelor.seller.enums;

public enum SplitType {

    MANUAL(0),
    AUTO(1),
    VIR_AUTO(2);

    private final int type;

    SplitType(int type) {
        this.type = type;
    }


    public int value(){
        return type;
    }

    /**
     * Linear scan over values(): isValid(2) is true, isValid(3) is false.
     */
    public static boolean isValid(int type){
        for(SplitType splitType: SplitType.values()){
            if (splitType.value() == type){
                return true;
            }
        }

        return false;
    }

}
