/*
 * Gson model of the order-list reply. OrderInfoResponse carries a code, a message, a webUrl and a
 * result whose list holds one ListBean per order. Only webUrl and result have getters, so the
 * parsed code and message cannot be read from outside.
 */
package com.example.jk.myapplication.Entity;

import java.util.List;

/**
 * 我的订单 (order.getByUserId). The wrapper field keeps its capital letter, as the JSON spells it.
 */
public class DingdanEntity {

    private OrderInfoResponseBean OrderInfoResponse;

    public OrderInfoResponseBean getOrderInfoResponse() {
        return OrderInfoResponse;
    }

    public static class OrderInfoResponseBean {

        private String code;
        private String message;
        private String webUrl;
        private ResultBean result;

        /**
         * webUrl is returned exactly as sent; nothing in this class combines it with an order id.
         */
        public String getWebUrl() {
            return webUrl;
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
             * One order. status: 0 待付款, 1 已付款. postCode is null until the order is shipped.
             */
            public static class ListBean {

                private String id;
                private String orderNum;
                private String proName;
                /**
                 * rewardNum and rewardMoney are ints, so Gson rejects a JSON value with a fraction
                 * such as 1.5 and the whole parse fails.
                 */
                private int rewardNum;
                private int rewardMoney;
                private String rewardPic;
                /**
                 * Values other than 0 and 1 are kept unchanged; nothing here checks the range.
                 */
                private int status;
                /**
                 * Null both when the JSON leaves the field out and when it sends null.
                 */
                private String postCode;

                public String getId() {
                    return id;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public String getProName() {
                    return proName;
                }

                public int getRewardNum() {
                    return rewardNum;
                }

                public int getRewardMoney() {
                    return rewardMoney;
                }

                public String getRewardPic() {
                    return rewardPic;
                }

                public int getStatus() {
                    return status;
                }

                public String getPostCode() {
                    return postCode;
                }
            }
        }
    }
}
