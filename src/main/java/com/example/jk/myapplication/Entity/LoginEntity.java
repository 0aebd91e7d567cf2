/*
 * Models a nested response like GengxinEntity, but with an extra session id in the wrapper and
 * money held as an int. The outer type holds one wrapper. The wrapper holds code, message, session
 * id and one client record, and the record holds account and profile values. Callers walk outer,
 * wrapper, then record through getters, and any level is null until set. Setters store what they
 * receive and getters hand it back unchanged, with no checks or conversions.
 */
package com.example.jk.myapplication.Entity;

public class LoginEntity {
    /**
     * Sole field of the outer type; it is null until setAppClientResponse runs, so check it before
     * reading the session id or client.
     */
    private AppClientResponseBean AppClientResponse;

    public AppClientResponseBean getAppClientResponse() {
        return AppClientResponse;
    }

    /**
     * Stores the given reference; a later change to that wrapper object is seen through this one.
     */
    public void setAppClientResponse(AppClientResponseBean AppClientResponse) {
        this.AppClientResponse = AppClientResponse;
    }

    /**
     * Static nested, so it can be created on its own and attached with setAppClientResponse.
     */
    public static class AppClientResponseBean {

        private String code;
        private String message;
        /**
         * Present only in this wrapper, not in GengxinEntity's; it is a plain string, null until
         * set, and nothing here checks its format or expiry.
         */
        private String sessionId;
        private AppClientBean appClient;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Stores the message reference; null is accepted and simply replaces any earlier text.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the stored session id or null; an empty string is kept as given rather than
         * treated as missing.
         */
        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Returns null when no client record was attached.
         */
        public AppClientBean getAppClient() {
            return appClient;
        }

        public void setAppClient(AppClientBean appClient) {
            this.appClient = appClient;
        }

        /**
         * Same field set as GengxinEntity's record except money; because they are separate
         * classes, a record of one type cannot be assigned to the other.
         */
        public static class AppClientBean {

            private String id;
            private String phone;
            /**
             * Object-typed fields take any value; readers must check the runtime type before
             * casting to avoid ClassCastException.
             */
            private Object email;
            private String password;
            private int status;
            private String nickName;
            private Object avatar;
            private Object qqId;
            private Object wxId;
            private Object wbId;
            private Object sex;
            private Object birthday;
            private Object age;
            private Object constellation;
            private Object emotionStatus;
            private Object sign;
            private Object hometown;
            private Object home;
            /**
             * An int here, so fractions cannot be held; converting a double such as 12.5 into it
             * needs an explicit cast, which gives 12.
             */
            private int money;
            private Object freeze;
            private int identification;
            /**
             * A long, so values past the int limit of 2147483647 fit.
             */
            private long regDate;
            private Object lastTime;
            private int informationPercent;
            private Object realName;
            private Object bankNum;
            private Object reservePhone;
            /**
             * Primitive counts read as 0 when never set, the same as a real zero.
             */
            private int supportCount;
            private int initCount;
            private int concernCount;
            /**
             * An int flag rather than a boolean; any integer is accepted and its meaning is left
             * to callers.
             */
            private int isFirst;
            private String invitationCode;
            private String jsmemberCode;
            private String sourceType;
            /**
             * The field list ends here and the accessors start on the next line; each field above
             * has one getter and one setter below.
             */
            private String gjmemberCode;
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            /**
             * Returns the password string exactly as set, with no transformation.
             */
            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Any int is accepted; no allowed set of status values is enforced here.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public Object getAvatar() {
                return avatar;
            }

            public void setAvatar(Object avatar) {
                this.avatar = avatar;
            }

            public Object getQqId() {
                return qqId;
            }

            public void setQqId(Object qqId) {
                this.qqId = qqId;
            }

            public Object getWxId() {
                return wxId;
            }

            public void setWxId(Object wxId) {
                this.wxId = wxId;
            }

            public Object getWbId() {
                return wbId;
            }

            public void setWbId(Object wbId) {
                this.wbId = wbId;
            }

            public Object getSex() {
                return sex;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public Object getAge() {
                return age;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public Object getConstellation() {
                return constellation;
            }

            public void setConstellation(Object constellation) {
                this.constellation = constellation;
            }

            public Object getEmotionStatus() {
                return emotionStatus;
            }

            public void setEmotionStatus(Object emotionStatus) {
                this.emotionStatus = emotionStatus;
            }

            public Object getSign() {
                return sign;
            }

            public void setSign(Object sign) {
                this.sign = sign;
            }

            public Object getHometown() {
                return hometown;
            }

            public void setHometown(Object hometown) {
                this.hometown = hometown;
            }

            public Object getHome() {
                return home;
            }

            public void setHome(Object home) {
                this.home = home;
            }

            /**
             * Returns the int as stored; no currency or scale is applied here.
             */
            public int getMoney() {
                return money;
            }

            /**
             * Accepts only an int, so callers holding a decimal amount must round or truncate it
             * first.
             */
            public void setMoney(int money) {
                this.money = money;
            }

            public Object getFreeze() {
                return freeze;
            }

            public void setFreeze(Object freeze) {
                this.freeze = freeze;
            }

            public int getIdentification() {
                return identification;
            }

            public void setIdentification(int identification) {
                this.identification = identification;
            }

            /**
             * Returns the raw long with no unit or time zone applied.
             */
            public long getRegDate() {
                return regDate;
            }

            public void setRegDate(long regDate) {
                this.regDate = regDate;
            }

            public Object getLastTime() {
                return lastTime;
            }

            public void setLastTime(Object lastTime) {
                this.lastTime = lastTime;
            }

            /**
             * Returns the int unchanged; no range check was applied when it was set.
             */
            public int getInformationPercent() {
                return informationPercent;
            }

            public void setInformationPercent(int informationPercent) {
                this.informationPercent = informationPercent;
            }

            public Object getRealName() {
                return realName;
            }

            public void setRealName(Object realName) {
                this.realName = realName;
            }

            public Object getBankNum() {
                return bankNum;
            }

            public void setBankNum(Object bankNum) {
                this.bankNum = bankNum;
            }

            public Object getReservePhone() {
                return reservePhone;
            }

            public void setReservePhone(Object reservePhone) {
                this.reservePhone = reservePhone;
            }

            public int getSupportCount() {
                return supportCount;
            }

            public void setSupportCount(int supportCount) {
                this.supportCount = supportCount;
            }

            public int getInitCount() {
                return initCount;
            }

            /**
             * Stores any int, negative ones included, since nothing here bounds the count.
             */
            public void setInitCount(int initCount) {
                this.initCount = initCount;
            }

            public int getConcernCount() {
                return concernCount;
            }

            public void setConcernCount(int concernCount) {
                this.concernCount = concernCount;
            }

            /**
             * Zero is returned both for an explicit zero and for a record that was never given a
             * value.
             */
            public int getIsFirst() {
                return isFirst;
            }

            public void setIsFirst(int isFirst) {
                this.isFirst = isFirst;
            }

            public String getInvitationCode() {
                return invitationCode;
            }

            public void setInvitationCode(String invitationCode) {
                this.invitationCode = invitationCode;
            }

            public String getJsmemberCode() {
                return jsmemberCode;
            }

            public void setJsmemberCode(String jsmemberCode) {
                this.jsmemberCode = jsmemberCode;
            }

            public String getSourceType() {
                return sourceType;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            /**
             * Returns null until setGjmemberCode has stored a value.
             */
            public String getGjmemberCode() {
                return gjmemberCode;
            }

            public void setGjmemberCode(String gjmemberCode) {
                this.gjmemberCode = gjmemberCode;
            }
        }
    }
}
