/*
 * Groups the ETAModel arrivals of one pattern with its agency, route, origin, pattern id and an
 * in-service flag. The list is stored and returned as the same reference, so a change made through
 * either side is seen by both.
 */
package com.garnelor.hugo.user.models.journeyassist;

import java.util.List;

public class PatternETAModel {

    private String agency;
    /**
     * Navigation.estimateWaitTime iterates this list without a null check, while estimateHeadway
     * tests it with CommonUtil.isCollectionEmpty first.
     */
    private List<ETAModel> ETAList;
    private String from;
    private String patternId;
    private String route;
    private boolean isInService;

    public String getAgency() {
        return this.agency;
    }

    public List<ETAModel> getETAList() {
        return this.ETAList;
    }

    public String getFrom() {
        return this.from;
    }

    public String getPatternId() {
        return this.patternId;
    }

    public String getRoute() {
        return this.route;
    }

    public boolean isInService() {
        return this.isInService;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setETAList(List<ETAModel> list) {
        this.ETAList = list;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInService(boolean isInService) {
        this.isInService = isInService;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
