/*
 * Holds the text fields of one real-estate lease as a plain mutable bean, with Swagger labels and
 * value-based equals, hashCode and toString over its eight own fields. Like the sale bean, it
 * declares its own sourceId and overrides the inherited accessors, so sourceId always lives in
 * this class. The inherited sourceItemId is outside equality, hashing and printing. Objects are
 * built empty and filled by setters, or in one step by the full constructor, with no validation.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("不动产租赁 prop4")
public class RealLeasehold extends SpecialInvoiceAbstract {
    /**
     * This private sourceId shadows the parent's field; the overriding accessors below keep every
     * read and write on this copy.
     */
    @ApiModelProperty("来源ID")
    private String sourceId;
    @ApiModelProperty("不动产详细地址")
    private String realEstateAddress;
    /**
     * Both lease dates are plain strings. The class parses no date format and does not check that
     * the start comes before the end.
     */
    @ApiModelProperty("租赁期起")
    private String leaseTermStart;
    @ApiModelProperty("租赁期止")
    private String leaseTermEnd;
    @ApiModelProperty("跨地市标志")
    private String crossCitySign;
    @ApiModelProperty("不动产地址")
    private String realEstatePlace;
    @ApiModelProperty("房屋产权证书/不动产权证号码")
    private String realEstateNo;
    @ApiModelProperty("面积单位")
    private String areaUnit;

    /**
     * The override makes a SpecialInvoiceAbstract reference return this class's field.
     */
    @Override
    public String getSourceId() {
        return sourceId;
    }

    public String getRealEstateAddress() {
        return realEstateAddress;
    }

    public String getLeaseTermStart() {
        return leaseTermStart;
    }

    public String getLeaseTermEnd() {
        return leaseTermEnd;
    }

    public String getCrossCitySign() {
        return crossCitySign;
    }

    public String getRealEstatePlace() {
        return realEstatePlace;
    }

    public String getRealEstateNo() {
        return realEstateNo;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    /**
     * setSourceId on this object always lands here, so the parent's own sourceId field is left as
     * it was.
     */
    @Override
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setRealEstateAddress(String realEstateAddress) {
        this.realEstateAddress = realEstateAddress;
    }

    public void setLeaseTermStart(String leaseTermStart) {
        this.leaseTermStart = leaseTermStart;
    }

    public void setLeaseTermEnd(String leaseTermEnd) {
        this.leaseTermEnd = leaseTermEnd;
    }

    public void setCrossCitySign(String crossCitySign) {
        this.crossCitySign = crossCitySign;
    }

    public void setRealEstatePlace(String realEstatePlace) {
        this.realEstatePlace = realEstatePlace;
    }

    public void setRealEstateNo(String realEstateNo) {
        this.realEstateNo = realEstateNo;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    /**
     * Compares the eight own fields in declaration order, stopping at the first difference; a null
     * matches only a null. sourceItemId is ignored, so objects differing only there compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // The instanceof test also turns equals(null) into false.
        if (!(o instanceof RealLeasehold)) return false;
        final RealLeasehold other = (RealLeasehold) o;
        // Consulting the other object's canEqual keeps the relation symmetric when a subclass
        // narrows which types it can equal.
        if (!other.canEqual((Object) this)) return false;
        final Object this$sourceId = this.getSourceId();
        final Object other$sourceId = other.getSourceId();
        if (this$sourceId == null ? other$sourceId != null : !this$sourceId.equals(other$sourceId)) return false;
        final Object this$realEstateAddress = this.getRealEstateAddress();
        final Object other$realEstateAddress = other.getRealEstateAddress();
        if (this$realEstateAddress == null ? other$realEstateAddress != null : !this$realEstateAddress.equals(other$realEstateAddress))
            return false;
        final Object this$leaseTermStart = this.getLeaseTermStart();
        final Object other$leaseTermStart = other.getLeaseTermStart();
        if (this$leaseTermStart == null ? other$leaseTermStart != null : !this$leaseTermStart.equals(other$leaseTermStart))
            return false;
        final Object this$leaseTermEnd = this.getLeaseTermEnd();
        final Object other$leaseTermEnd = other.getLeaseTermEnd();
        if (this$leaseTermEnd == null ? other$leaseTermEnd != null : !this$leaseTermEnd.equals(other$leaseTermEnd))
            return false;
        final Object this$crossCitySign = this.getCrossCitySign();
        final Object other$crossCitySign = other.getCrossCitySign();
        if (this$crossCitySign == null ? other$crossCitySign != null : !this$crossCitySign.equals(other$crossCitySign))
            return false;
        final Object this$realEstatePlace = this.getRealEstatePlace();
        final Object other$realEstatePlace = other.getRealEstatePlace();
        if (this$realEstatePlace == null ? other$realEstatePlace != null : !this$realEstatePlace.equals(other$realEstatePlace))
            return false;
        final Object this$realEstateNo = this.getRealEstateNo();
        final Object other$realEstateNo = other.getRealEstateNo();
        if (this$realEstateNo == null ? other$realEstateNo != null : !this$realEstateNo.equals(other$realEstateNo))
            return false;
        final Object this$areaUnit = this.getAreaUnit();
        final Object other$areaUnit = other.getAreaUnit();
        if (this$areaUnit == null ? other$areaUnit != null : !this$areaUnit.equals(other$areaUnit)) return false;
        return true;
    }

    /**
     * This is the hook used by equals. It accepts this class and its subclasses unless a subclass
     * overrides it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RealLeasehold;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects hash alike. Each step is
        // result*59 plus the field hash, or 43 for null. For example, a null sourceId gives
        // 1*59+43 = 102, and a null address then gives 6061. Overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        final Object $sourceId = this.getSourceId();
        result = result * PRIME + ($sourceId == null ? 43 : $sourceId.hashCode());
        final Object $realEstateAddress = this.getRealEstateAddress();
        result = result * PRIME + ($realEstateAddress == null ? 43 : $realEstateAddress.hashCode());
        final Object $leaseTermStart = this.getLeaseTermStart();
        result = result * PRIME + ($leaseTermStart == null ? 43 : $leaseTermStart.hashCode());
        final Object $leaseTermEnd = this.getLeaseTermEnd();
        result = result * PRIME + ($leaseTermEnd == null ? 43 : $leaseTermEnd.hashCode());
        final Object $crossCitySign = this.getCrossCitySign();
        result = result * PRIME + ($crossCitySign == null ? 43 : $crossCitySign.hashCode());
        final Object $realEstatePlace = this.getRealEstatePlace();
        result = result * PRIME + ($realEstatePlace == null ? 43 : $realEstatePlace.hashCode());
        final Object $realEstateNo = this.getRealEstateNo();
        result = result * PRIME + ($realEstateNo == null ? 43 : $realEstateNo.hashCode());
        final Object $areaUnit = this.getAreaUnit();
        result = result * PRIME + ($areaUnit == null ? 43 : $areaUnit.hashCode());
        return result;
    }

    /**
     * Prints the eight own fields in declaration order; nulls show as the text null, and
     * sourceItemId is omitted.
     */
    public String toString() {
        return "RealLeasehold(sourceId=" + this.getSourceId() + ", realEstateAddress=" + this.getRealEstateAddress() + ", leaseTermStart=" + this.getLeaseTermStart() + ", leaseTermEnd=" + this.getLeaseTermEnd() + ", crossCitySign=" + this.getCrossCitySign() + ", realEstatePlace=" + this.getRealEstatePlace() + ", realEstateNo=" + this.getRealEstateNo() + ", areaUnit=" + this.getAreaUnit() + ")";
    }

    /**
     * Assigns the arguments as given. Since every parameter is a String, a call with swapped dates
     * or addresses compiles unnoticed, so the argument order matters.
     */
    public RealLeasehold(String sourceId, String realEstateAddress, String leaseTermStart, String leaseTermEnd, String crossCitySign, String realEstatePlace, String realEstateNo, String areaUnit) {
        this.sourceId = sourceId;
        this.realEstateAddress = realEstateAddress;
        this.leaseTermStart = leaseTermStart;
        this.leaseTermEnd = leaseTermEnd;
        this.crossCitySign = crossCitySign;
        this.realEstatePlace = realEstatePlace;
        this.realEstateNo = realEstateNo;
        this.areaUnit = areaUnit;
    }

    /**
     * Leaves all fields null until the setters fill them.
     */
    public RealLeasehold() {
    }
}
