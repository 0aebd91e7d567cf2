package com.example.jk.myapplication.Entity;

import java.util.List;

/**
 * 我的关注 (userCollection.getByUserId). Each list item is a GuanzhusEntity. The wrapper field
 * keeps its capital letter, as the JSON spells it.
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

            private List<GuanzhusEntity> list;

            public List<GuanzhusEntity> getList() {
                return list;
            }
        }
    }
}
