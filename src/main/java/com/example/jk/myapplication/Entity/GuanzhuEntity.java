package com.example.jk.myapplication.Entity;

import java.util.List;

/**
 * 我的关注 (userCollection.getByUserId). The wrapper field keeps its capital letter, as the JSON
 * spells it.
 */
public class GuanzhuEntity {

    private UserCollectionResponseBean UserCollectionResponse;

    public UserCollectionResponseBean getUserCollectionResponse() {
        return UserCollectionResponse;
    }

    public static class UserCollectionResponseBean {

        private String code;
        private String message;
        private String webURL;
        private ResultBean result;

        public String getCode() {
            return code;
        }

        public String getWebURL() {
            return webURL;
        }

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One followed project. proStatus is a String ("0".."9").
             */
            public static class ListBean {

                private String projectId;
                private String icon;
                private String proStatus;
                private String createTime;
                private String proName;
                private String proRemark;

                public String getProjectId() {
                    return projectId;
                }

                public String getIcon() {
                    return icon;
                }

                public String getProStatus() {
                    return proStatus;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getProName() {
                    return proName;
                }

                public String getProRemark() {
                    return proRemark;
                }
            }
        }
    }
}
