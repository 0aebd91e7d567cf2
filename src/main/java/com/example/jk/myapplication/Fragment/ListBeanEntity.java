/*
 * Plain mutable data holder for one project record. Each private field has a getter that returns
 * it and a setter that replaces it, with no checks, copies or other logic. Nothing here ties the
 * fields to each other, so a caller may set any mix of values. A fresh instance holds 0 in every
 * int field and null in every String and Object field.
 */
package com.example.jk.myapplication.Fragment;

/**
 * Has no declared constructor, so the implicit no-argument one is the only way to create it, and
 * every value arrives through the setters.
 */
public class ListBeanEntity {

    /**
     * id and clientId are strings while classId is an int, so these identifier-like fields cannot
     * be compared without converting one side.
     */
    private String id;
    private int classId;
    private String clientId;
    private String name;
    private String remark;
    /**
     * The amount fields money, moneyLimit, totalMoney, haveMoney and tempHaveMoney are ints. They
     * hold whole units only, within the int range, and an amount never set reads as 0, the same as
     * a real zero.
     */
    private int money;
    private int moneyLimit;
    /**
     * daysLimit and preDays are ints as well, so an unset value reads as 0.
     */
    private int daysLimit;
    private String viedoUrl;
    private String icon;
    private String coverImage;
    private String projectDetail;
    private String selfIntroduction;
    private String blog;
    private String thanksLetter;
    private String phone;
    private int projectStatus;
    private int status;
    private int totalMoney;
    /**
     * Fields typed Object, such as this one, checkTime and the location ids, accept any value
     * through their setters and return it unchanged. Callers must cast the value, and a cast to
     * the wrong type throws ClassCastException at the caller. Unlike the int fields, an unset
     * Object field reads as null, so absence stays visible.
     */
    private Object projectLimitTime;
    /**
     * The count fields projectSupportCount, goodsCount, collectionCount and followNum are plain
     * ints with no lower bound enforced, so a negative value is stored as given.
     */
    private int projectSupportCount;
    private int goodsCount;
    private int collectionCount;
    private Object checkTime;
    private int preDays;
    private Object yRate;
    private int haveMoney;
    private Object homeFlag;
    private Object seq;
    private Object topTitle;
    private Object provinceId;
    private Object cityId;
    private Object areaId;
    /**
     * createTime and preheatEndDate are held as text. Any parsing into dates happens outside this
     * class, and nothing here checks their format.
     */
    private String createTime;
    private Object refuseRemark;
    private Object topSummary;
    private Object topIcon;
    private int tempHaveMoney;
    /**
     * isAlert is an Object, not a boolean, so its getter is getIsAlert and the value can be of any
     * type or null.
     */
    private Object isAlert;
    private String projectRegion;
    private int promote;
    private Object iconApp;
    private Object coverImageApp;
    private Object topIconApp;
    private int followNum;
    private String preheatEndDate;
    /**
     * The accessors follow JavaBeans naming, so tools that read properties through them see one
     * property per getter and setter pair.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoneyLimit() {
        return moneyLimit;
    }

    public void setMoneyLimit(int moneyLimit) {
        this.moneyLimit = moneyLimit;
    }

    public int getDaysLimit() {
        return daysLimit;
    }

    public void setDaysLimit(int daysLimit) {
        this.daysLimit = daysLimit;
    }

    public String getViedoUrl() {
        return viedoUrl;
    }

    public void setViedoUrl(String viedoUrl) {
        this.viedoUrl = viedoUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(String projectDetail) {
        this.projectDetail = projectDetail;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public String getThanksLetter() {
        return thanksLetter;
    }

    public void setThanksLetter(String thanksLetter) {
        this.thanksLetter = thanksLetter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    /**
     * projectStatus and status are separate ints. This class gives no meaning to their values and
     * does not keep them in step.
     */
    public void setProjectStatus(int projectStatus) {
        this.projectStatus = projectStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Object getProjectLimitTime() {
        return projectLimitTime;
    }

    public void setProjectLimitTime(Object projectLimitTime) {
        this.projectLimitTime = projectLimitTime;
    }

    public int getProjectSupportCount() {
        return projectSupportCount;
    }

    public void setProjectSupportCount(int projectSupportCount) {
        this.projectSupportCount = projectSupportCount;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public Object getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Object checkTime) {
        this.checkTime = checkTime;
    }

    public int getPreDays() {
        return preDays;
    }

    public void setPreDays(int preDays) {
        this.preDays = preDays;
    }

    /**
     * JavaBeans introspection keeps a name unchanged when its first two letters are uppercase, so
     * it derives the property YRate from getYRate, while the field itself is yRate. A mapper that
     * reads fields and one that reads accessors therefore see different names.
     */
    public Object getYRate() {
        return yRate;
    }

    public void setYRate(Object yRate) {
        this.yRate = yRate;
    }

    public int getHaveMoney() {
        return haveMoney;
    }

    public void setHaveMoney(int haveMoney) {
        this.haveMoney = haveMoney;
    }

    public Object getHomeFlag() {
        return homeFlag;
    }

    public void setHomeFlag(Object homeFlag) {
        this.homeFlag = homeFlag;
    }

    public Object getSeq() {
        return seq;
    }

    public void setSeq(Object seq) {
        this.seq = seq;
    }

    public Object getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(Object topTitle) {
        this.topTitle = topTitle;
    }

    public Object getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Object provinceId) {
        this.provinceId = provinceId;
    }

    public Object getCityId() {
        return cityId;
    }

    public void setCityId(Object cityId) {
        this.cityId = cityId;
    }

    public Object getAreaId() {
        return areaId;
    }

    public void setAreaId(Object areaId) {
        this.areaId = areaId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getRefuseRemark() {
        return refuseRemark;
    }

    public void setRefuseRemark(Object refuseRemark) {
        this.refuseRemark = refuseRemark;
    }

    public Object getTopSummary() {
        return topSummary;
    }

    public void setTopSummary(Object topSummary) {
        this.topSummary = topSummary;
    }

    public Object getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(Object topIcon) {
        this.topIcon = topIcon;
    }

    public int getTempHaveMoney() {
        return tempHaveMoney;
    }

    public void setTempHaveMoney(int tempHaveMoney) {
        this.tempHaveMoney = tempHaveMoney;
    }

    public Object getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(Object isAlert) {
        this.isAlert = isAlert;
    }

    public String getProjectRegion() {
        return projectRegion;
    }

    public void setProjectRegion(String projectRegion) {
        this.projectRegion = projectRegion;
    }

    public int getPromote() {
        return promote;
    }

    public void setPromote(int promote) {
        this.promote = promote;
    }

    public Object getIconApp() {
        return iconApp;
    }

    public void setIconApp(Object iconApp) {
        this.iconApp = iconApp;
    }

    public Object getCoverImageApp() {
        return coverImageApp;
    }

    public void setCoverImageApp(Object coverImageApp) {
        this.coverImageApp = coverImageApp;
    }

    public Object getTopIconApp() {
        return topIconApp;
    }

    public void setTopIconApp(Object topIconApp) {
        this.topIconApp = topIconApp;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public String getPreheatEndDate() {
        return preheatEndDate;
    }

    public void setPreheatEndDate(String preheatEndDate) {
        this.preheatEndDate = preheatEndDate;
    }
}
