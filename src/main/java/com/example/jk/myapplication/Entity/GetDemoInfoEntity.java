package com.example.jk.myapplication.Entity;

import com.example.jk.myapplication.Fragment.ListBeanEntity;

import java.util.List;

/**
 * 项目列表 (project.getRecommendProjectByClass). Each list item is a ListBeanEntity. The wrapper
 * field keeps its capital letter, as the JSON spells it.
 */
public class GetDemoInfoEntity {

    private ProjectResponseBean ProjectResponse;

    public ProjectResponseBean getProjectResponse() {
        return ProjectResponse;
    }

    public static class ProjectResponseBean {

        private String code;
        private String message;
        private PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class PageInfoBean {

            private List<ListBeanEntity> list;

            public List<ListBeanEntity> getList() {
                return list;
            }
        }
    }
}
