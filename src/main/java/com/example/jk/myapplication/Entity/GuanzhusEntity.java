/*
 * Mutable holder for one followed project: six String fields, each with a getter and a setter.
 */
package com.example.jk.myapplication.Entity;

/**
 * One followed project as MyFocusonActivity lists it. proStatus is a String ("0".."9").
 */
public class GuanzhusEntity {

    private String projectId;
    private String icon;
    /**
     * Held as a String, so compare it with equals against values such as "0"; == would compare
     * references, not text.
     */
    private String proStatus;
    /**
     * Kept as the raw text of the reply; no date parsing happens here.
     */
    private String createTime;
    private String proName;
    private String proRemark;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProStatus() {
        return proStatus;
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProRemark() {
        return proRemark;
    }

    public void setProRemark(String proRemark) {
        this.proRemark = proRemark;
    }
}
