/*
 * Holds one reward's values: money amounts as Long, counts and flags as Integer, texts and ids as
 * String, and a creation time as java.util.Date. Each field is a wrapper or reference type, so
 * each starts as null and reads back as null until set, and unboxing such a null into a primitive
 * throws NullPointerException. Setters store what they receive and getters return it unchanged.
 */
package com.example.jk.myapplication.Entity;

import java.util.Date;

public class ProjectReward {

    private String id;
    private Integer type;

    /**
     * Long rather than int, so amounts past 2147483647 fit; no unit is applied by this class.
     */
    private Long needMoney;
    private String rewardContent;
    private String rewardThumpic;
    private String rewardPic;
    /**
     * Flags are Integer, not Boolean, so any integer or null can be stored and callers decide what
     * each value means.
     */
    private Integer remarkFlag;
    private Integer countFlag;
    private Integer limitCount;

    private Long transportationExpenses;
    private Integer billFlag;
    private Integer rewardDays;

    private Integer supportCount;
    /**
     * leftCount is stored on its own and is not derived from limitCount or supportCount here;
     * keeping them consistent is up to callers.
     */
    private Integer leftCount;
    private String provinceId;
    private String cityId;
    private String areaId;
    private Date createTime;

    /**
     * Holds only the project's id string, not a project object.
     */
    private String projectId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 临时支持人数
     */
    private Integer tempSupportCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(Long needMoney) {
        this.needMoney = needMoney;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public String getRewardThumpic() {
        return rewardThumpic;
    }

    public void setRewardThumpic(String rewardThumpic) {
        this.rewardThumpic = rewardThumpic;
    }

    public String getRewardPic() {
        return rewardPic;
    }

    public void setRewardPic(String rewardPic) {
        this.rewardPic = rewardPic;
    }

    public Integer getRemarkFlag() {
        return remarkFlag;
    }

    public void setRemarkFlag(Integer remarkFlag) {
        this.remarkFlag = remarkFlag;
    }

    public Integer getCountFlag() {
        return countFlag;
    }

    public void setCountFlag(Integer countFlag) {
        this.countFlag = countFlag;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    /**
     * Returns null when unset, like the other Long amount.
     */
    public Long getTransportationExpenses() {
        return transportationExpenses;
    }

    public void setTransportationExpenses(Long transportationExpenses) {
        this.transportationExpenses = transportationExpenses;
    }

    public Integer getBillFlag() {
        return billFlag;
    }

    public void setBillFlag(Integer billFlag) {
        this.billFlag = billFlag;
    }

    public Integer getRewardDays() {
        return rewardDays;
    }

    public void setRewardDays(Integer rewardDays) {
        this.rewardDays = rewardDays;
    }

    /**
     * Returns null for an unset count; assigning it straight to an int throws
     * NullPointerException.
     */
    public Integer getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(Integer supportCount) {
        this.supportCount = supportCount;
    }

    public Integer getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(Integer leftCount) {
        this.leftCount = leftCount;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Returns the same Date object held here, so a caller changing it alters this reward too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the given Date reference itself; later changes to that object show here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getTempSupportCount() {
        return tempSupportCount;
    }

    /**
     * Accepts null, which clears any earlier temporary count.
     */
    public void setTempSupportCount(Integer tempSupportCount) {
        this.tempSupportCount = tempSupportCount;
    }
}
