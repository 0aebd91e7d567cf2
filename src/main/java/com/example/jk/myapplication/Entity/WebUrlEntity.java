/*
 * Holds an outer object with one ProjectResponseBean carrying code, message, two Object slots, a
 * String webUrl and a typed ProjectDetailBean. Callers go from getProjectResponse to
 * getProjectDetail to reach the project fields, and each step returns null until its setter has
 * run. Every accessor stores or returns the value unchanged, with no validation.
 */
package com.example.jk.myapplication.Entity;

public class WebUrlEntity {

    private ProjectResponseBean ProjectResponse;

    public ProjectResponseBean getProjectResponse() {
        return ProjectResponse;
    }

    public void setProjectResponse(ProjectResponseBean ProjectResponse) {
        this.ProjectResponse = ProjectResponse;
    }

    public static class ProjectResponseBean {

        private String code;
        private String message;
        private Object projects;
        private Object pageInfo;
        private String webUrl;
        /**
         * Typed as ProjectDetailBean here, while ScqxEntity's bean of the same simple name keeps
         * projectDetail as Object, so code written for one cannot take the other's instance.
         */
        private ProjectDetailBean projectDetail;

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

        public Object getProjects() {
            return projects;
        }

        public void setProjects(Object projects) {
            this.projects = projects;
        }

        public Object getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(Object pageInfo) {
            this.pageInfo = pageInfo;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        /**
         * Returns null on a fresh instance, so getProjectDetail().getProjectId() throws
         * NullPointerException until setProjectDetail is called.
         */
        public ProjectDetailBean getProjectDetail() {
            return projectDetail;
        }

        public void setProjectDetail(ProjectDetailBean projectDetail) {
            this.projectDetail = projectDetail;
        }

        /**
         * Static nested bean for one project; its ints default to 0 and its Strings to null until
         * set.
         */
        public static class ProjectDetailBean {

            private String projectId;
            private String userId;
            /**
             * collCount, collStatus, proStatus and proDays are ints that read 0 when unset.
             */
            private int collCount;
            private int collStatus;
            private int proStatus;
            /**
             * proCreateDT is a long and startTime is a String, so the two times are kept in
             * different forms and this class never converts between them.
             */
            private long proCreateDT;
            private int proDays;
            private String startTime;

            public String getProjectId() {
                return projectId;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getCollCount() {
                return collCount;
            }

            public void setCollCount(int collCount) {
                this.collCount = collCount;
            }

            public int getCollStatus() {
                return collStatus;
            }

            public void setCollStatus(int collStatus) {
                this.collStatus = collStatus;
            }

            public int getProStatus() {
                return proStatus;
            }

            public void setProStatus(int proStatus) {
                this.proStatus = proStatus;
            }

            public long getProCreateDT() {
                return proCreateDT;
            }

            public void setProCreateDT(long proCreateDT) {
                this.proCreateDT = proCreateDT;
            }

            public int getProDays() {
                return proDays;
            }

            public void setProDays(int proDays) {
                this.proDays = proDays;
            }

            public String getStartTime() {
                return startTime;
            }

            /**
             * Stores the String unparsed, so any format check is up to the caller.
             */
            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
        }
    }
}
