/*
 * Gson model of the category reply. ProjectCategoryResponse has a code, a message and pcList,
 * where each PcListBean gives one category's id and name.
 */
package com.example.jk.myapplication.Entity;

import java.util.List;

/**
 * 项目分类 (category.getCategory). The wrapper field keeps its capital letter, as the JSON spells it.
 */
public class TABEntity {

    private ProjectCategoryResponseBean ProjectCategoryResponse;

    public ProjectCategoryResponseBean getProjectCategoryResponse() {
        return ProjectCategoryResponse;
    }

    public static class ProjectCategoryResponseBean {

        private String code;
        private String message;
        private List<PcListBean> pcList;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Null when the JSON has no pcList, so check it before iterating.
         */
        public List<PcListBean> getPcList() {
            return pcList;
        }

        public static class PcListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
