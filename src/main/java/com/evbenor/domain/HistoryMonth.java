/*
 * Holds a month's list of AverageBattery values and a flag saying whether earlier information
 * exists.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.List;

public class HistoryMonth extends BusinessObject {

    private List<AverageBattery> batteries;
    /**
     * Exposed as getHasPreviousInformation rather than an is-prefixed getter.
     */
    private boolean hasPreviousInformation;

    public HistoryMonth(List<AverageBattery> batteries, boolean hasPreviousInformation) {
        this.batteries = batteries;
        this.hasPreviousInformation = hasPreviousInformation;
    }

    public List<AverageBattery> getBatteries() {
        return batteries;
    }

    public boolean getHasPreviousInformation() {
        return hasPreviousInformation;
    }
}
