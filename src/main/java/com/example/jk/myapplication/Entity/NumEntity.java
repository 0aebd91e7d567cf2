/*
 * Models a nested response whose outer type holds one wrapper. The wrapper carries a code, a
 * message, several Object-typed slots and a record of three user numbers. Callers reach the
 * numbers by walking outer, wrapper, then record through getters, and each level is null until
 * set.
 */
package com.example.jk.myapplication.Entity;

public class NumEntity {

    /**
     * Null until setOrderInfoResponse runs, so check it before reading the counts.
     */
    private OrderInfoResponseBean OrderInfoResponse;

    public OrderInfoResponseBean getOrderInfoResponse() {
        return OrderInfoResponse;
    }

    public void setOrderInfoResponse(OrderInfoResponseBean OrderInfoResponse) {
        this.OrderInfoResponse = OrderInfoResponse;
    }

    public static class OrderInfoResponseBean {

        private String code;
        private String message;
        /**
         * These six slots are typed Object, so they can hold any value, and readers must check the
         * runtime type before casting.
         */
        private Object moList;
        private Object result;
        private Object jsonResult;
        private Object orderDetails;
        private Object webUrl;
        private Object orderInfo;
        private UserNumberBean userNumber;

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

        public Object getMoList() {
            return moList;
        }

        public void setMoList(Object moList) {
            this.moList = moList;
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public Object getJsonResult() {
            return jsonResult;
        }

        public void setJsonResult(Object jsonResult) {
            this.jsonResult = jsonResult;
        }

        public Object getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(Object orderDetails) {
            this.orderDetails = orderDetails;
        }

        public Object getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(Object webUrl) {
            this.webUrl = webUrl;
        }

        public Object getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(Object orderInfo) {
            this.orderInfo = orderInfo;
        }

        /**
         * Returns null when no number record was attached, even if code and message are set.
         */
        public UserNumberBean getUserNumber() {
            return userNumber;
        }

        public void setUserNumber(UserNumberBean userNumber) {
            this.userNumber = userNumber;
        }

        /**
         * Static nested record; its two int counts read 0 when unset, which looks the same as a
         * real zero, while userId reads null.
         */
        public static class UserNumberBean {

            private int orderNum;
            private int collNum;
            private String userId;

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getCollNum() {
                return collNum;
            }

            public void setCollNum(int collNum) {
                this.collNum = collNum;
            }

            /**
             * Returns the user id string exactly as stored, or null.
             */
            public String getUserId() {
                return userId;
            }

            /**
             * Stores the id as given; nothing in this class checks it against any other field.
             */
            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
