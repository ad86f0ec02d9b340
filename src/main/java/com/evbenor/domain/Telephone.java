/*
 * Models a phone number as an area code plus the rest of the number. It is built either from two
 * validated parts or by slicing one string, and toString prints it back as "(area)number".
 */
package com.evbenor.domain;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.BusinessObject;

public class Telephone extends BusinessObject {

    private String areaCode;
    private String telephoneNumber;

    public Telephone(final String areaCode, final String telephoneNumber) {
        // Validation runs before any field is set, so a rejected part never leaves a half-filled
        // object.
        validate(areaCode, telephoneNumber);
        setAreaCode(areaCode);
        setTelephoneNumber(telephoneNumber);
    }

    /**
     * Parses the layout that toString produces. For "(555)1234567", characters 1 to 3 give area
     * code "555" and everything from index 5 gives "1234567". Strings of six characters or fewer
     * leave both fields null, and no validation runs.
     */
    public Telephone(String telephone) {
        if (telephone.length() > 6){
            setAreaCode(telephone.substring(1, 4));
            setTelephoneNumber(telephone.substring(5));
        }
    }

    @Override
    public String toString(){
        StringBuilder telephone = new StringBuilder();
        telephone.append("(");
        telephone.append(areaCode);
        telephone.append(")");
        telephone.append(telephoneNumber);
        return telephone.toString();
    }

    private void validate(final String areaCode, final String telephoneNumber) {
        EvbeNorErrorCode.REQUIRED_AREA_CODE.validateRequired(areaCode);
        EvbeNorErrorCode.REQUIRED_TELEPHONE.validateRequired(telephoneNumber);
    }

    /**
     * @param areaCode the areaCode to set
     */
    public void setAreaCode(final String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * @return the areaCode
     */
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * @param telephoneNumber the telephoneNumber to set
     */
    public void setTelephoneNumber(final String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    /**
     * @return the telephoneNumber
     */
    public String getTelephoneNumber() {
        return telephoneNumber;
    }


}
