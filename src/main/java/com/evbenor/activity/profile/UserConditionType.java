package com.evbenor.activity.profile;

import com.evbenor.evbenor.R;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.UserCondition;
import com.evbenor.usecase.EditProfileUseCase;

import java.util.List;

/**
 * User Condition type (Allergy, Intolerance or MedicalIssue)
 */
public enum UserConditionType {
    /**
     * Tabs for user conditions; each constant reads its list from the EndUser and writes the
     * edited list to EditProfileUseCase.
     */
    ALLERGY(R.string.allergiesTitle, R.string.allergiesTab, R.drawable.allergies_icon, R.drawable.allergies_icon_highlight, 0) {
        @Override
        public List<UserCondition> getUserConditions(EndUser endUser) {
            return endUser.getAllergies();
        }

        @Override
        public void setUserConditions(List<UserCondition> userConditions, EditProfileUseCase useCase) {
            useCase.setAllergies(userConditions);
        }
    },
    INTOLERANCE(R.string.intolerancesTitle, R.string.intolerancesTab, R.drawable.intolerances_icon, R.drawable.intolerances_icon_highlight, 0) {
        @Override
        public List<UserCondition> getUserConditions(EndUser endUser) {
            return endUser.getIntolerances();
        }

        @Override
        public void setUserConditions(List<UserCondition> userConditions, EditProfileUseCase useCase) {
            useCase.setIntolerances(userConditions);
        }
    },
    /**
     * Only medical issues carry a legend shown above the list.
     */
    MEDICAL_ISSUES(R.string.medicalIssuesTitle, R.string.medicalIssuesTab, R.drawable.medical_issues_icon, R.drawable.medical_issues_icon_highlight,
            R.string.medicalIssuesLegend) {
        @Override
        public List<UserCondition> getUserConditions(EndUser endUser) {
            return endUser.getMedicalIssues();
        }

        @Override
        public void setUserConditions(List<UserCondition> userConditions, EditProfileUseCase useCase) {
            useCase.setMedicalIssues(userConditions);
        }
    };

    /**
     * Resource ids set once by the constructor and never changed afterwards.
     */
    private int titleResourceId;
    private int tabTitleResourceId;
    private int indicatorIconResourceId;
    private int indicatorHighlightIconResourceId;
    private int legendResourceId;

    private UserConditionType(int titleResourceId, int tabTitleResourceId, int indicatorIconResourceId, int indicatorHighlightIconResourceId,
            int legendResourceId) {
        this.titleResourceId = titleResourceId;
        this.tabTitleResourceId = tabTitleResourceId;
        this.indicatorIconResourceId = indicatorIconResourceId;
        this.indicatorHighlightIconResourceId = indicatorHighlightIconResourceId;
        this.legendResourceId = legendResourceId;
    }

    /**
     * Tab title resource ID.
     * 
     * @return Tab title resource ID
     */
    public int getTabTitleResourceId() {
        return tabTitleResourceId;
    }

    /**
     * Title resource ID.
     * 
     * @return Title resource ID
     */
    public int getTitleResourceId() {
        return titleResourceId;
    }

    /**
     * Indicator icon resource ID.
     * 
     * @return Indicator icon resource ID
     */
    public int getIndicatorIconResourceId() {
        return indicatorIconResourceId;
    }

    /**
     * Indicator highlight icon resource ID.
     * 
     * @return Indicator highlight icon resource ID
     */
    public int getIndicatorHighlightIconResourceId() {
        return indicatorHighlightIconResourceId;
    }

    /**
     * Legend resource ID.
     * 
     * @return Legend resource ID
     */
    public int getLegendResourceId() {
        return legendResourceId;
    }

    /**
     * List of user conditions.
     * 
     * @param endUser
     *           End user
     * @return User conditions
     */
    public abstract List<UserCondition> getUserConditions(EndUser endUser);

    /**
     * Sets the list of user conditions to the user profile.
     * 
     * @param userConditions
     *           User conditions to set
     * @param useCase
     *           Edit profile use case
     */
    public abstract void setUserConditions(List<UserCondition> userConditions, EditProfileUseCase useCase);

}
