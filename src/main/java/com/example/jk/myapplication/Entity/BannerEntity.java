/*
 * Gson model of the banner reply. BannerResponse holds a code and a pageInfo, whose list gives
 * each banner's picture URL and link.
 */
package com.example.jk.myapplication.Entity;

import java.util.List;

/**
 * 轮播图 (banner.getBannerByTerminalType). The wrapper field keeps its capital letter, as the JSON
 * spells it.
 */
public class BannerEntity {

    private BannerResponseBean BannerResponse;

    public BannerResponseBean getBannerResponse() {
        return BannerResponse;
    }

    public static class BannerResponseBean {

        private String code;
        private PageInfoBean pageInfo;

        public String getCode() {
            return code;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class PageInfoBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One banner: picUrl is the image to show and link is the address it leads to. Either
             * is null when the JSON leaves it out.
             */
            public static class ListBean {

                private String picUrl;
                private String link;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLink() {
                    return link;
                }
            }
        }
    }
}
