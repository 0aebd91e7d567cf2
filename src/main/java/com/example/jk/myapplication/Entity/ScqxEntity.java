/*
 * Holds an outer object with one ProjectResponseBean carrying a code, a message and four
 * Object-typed slots: projects, pageInfo, webUrl and projectDetail. Every accessor stores or
 * returns the value unchanged, so the Object slots accept anything and callers must check and cast
 * what they read.
 */
package com.example.jk.myapplication.Entity;

public class ScqxEntity {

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
        /**
         * These four fields are Object, whereas WebUrlEntity's same-named bean types webUrl as a
         * String and projectDetail as a typed bean. The two ProjectResponseBean classes are
         * distinct types and not interchangeable.
         */
        private Object projects;
        private Object pageInfo;
        private Object webUrl;
        private Object projectDetail;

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

        public Object getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(Object webUrl) {
            this.webUrl = webUrl;
        }

        public Object getProjectDetail() {
            return projectDetail;
        }

        public void setProjectDetail(Object projectDetail) {
            this.projectDetail = projectDetail;
        }
    }
}
