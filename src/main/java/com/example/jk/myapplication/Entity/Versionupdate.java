/*
 * Holds an outer object with one VersionMngResponseBean that carries code, message, versionMng,
 * two int flags, downloadLink, contents and two version strings. Accessors only store and return
 * values, and nothing relates the fields to each other.
 */
package com.example.jk.myapplication.Entity;

public class Versionupdate {

    private VersionMngResponseBean VersionMngResponse;

    public VersionMngResponseBean getVersionMngResponse() {
        return VersionMngResponse;
    }

    public void setVersionMngResponse(VersionMngResponseBean VersionMngResponse) {
        this.VersionMngResponse = VersionMngResponse;
    }

    public static class VersionMngResponseBean {

        private String code;
        private String message;
        private String versionMng;
        /**
         * result and force are int with a default of 0, so an unset value reads the same as an
         * explicit 0.
         */
        private int result;
        private int force;
        private String downloadLink;
        private String contents;
        /**
         * versionNo and versionNO are separate fields with separate accessors, so setting one
         * leaves the other null and a caller must read the one that was filled. Under JavaBeans
         * naming their properties are versionNo and VersionNO, because a name whose first two
         * letters are uppercase keeps its case.
         */
        private String versionNo;
        private String versionNO;

        public String getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        public String getVersionNO() {
            return versionNO;
        }

        public void setVersionNO(String versionNO) {
            this.versionNO = versionNO;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public void setDownloadLink(String downloadLink) {
            this.downloadLink = downloadLink;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getVersionMng() {
            return versionMng;
        }

        public void setVersionMng(String versionMng) {
            this.versionMng = versionMng;
        }
    }
}
