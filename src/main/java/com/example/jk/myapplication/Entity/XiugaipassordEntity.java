/*
 * Holds a three-level tree of value objects: an outer holder with one AppClientResponseBean, which
 * carries code, message and one AppClientBean of client profile fields. Accessors only store and
 * return what they are given, with no checks or copies, and each nested link stays null until its
 * setter runs. The nested types mirror those in ReginfoEntity but are distinct classes with
 * differing fields, so instances cannot be passed between the two.
 */
package com.example.jk.myapplication.Entity;

public class XiugaipassordEntity {

    /**
     * The field name is capitalized while the getter follows JavaBeans naming, so the property is
     * appClientResponse and the field is AppClientResponse. Mapping by field name relies on the
     * capitalized form.
     */
    private AppClientResponseBean AppClientResponse;

    /**
     * Null on a fresh instance, so check it before calling getAppClient on the result.
     */
    public AppClientResponseBean getAppClientResponse() {
        return AppClientResponse;
    }

    public void setAppClientResponse(AppClientResponseBean AppClientResponse) {
        this.AppClientResponse = AppClientResponse;
    }

    /**
     * Unlike ReginfoEntity's bean of the same name, this one has no sessionId field.
     */
    public static class AppClientResponseBean {

        private String code;
        private String message;
        /**
         * appClient is null until setAppClient runs, whatever code holds.
         */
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

        public void setMessage(String message) {
            this.message = message;
        }

        public AppClientBean getAppClient() {
            return appClient;
        }

        public void setAppClient(AppClientBean appClient) {
            this.appClient = appClient;
        }

        /**
         * Static nested bean for one client record; every reference field starts null and every
         * numeric field starts at 0.
         */
        public static class AppClientBean {

            private String id;
            private String phone;
            /**
             * Object-typed fields such as email accept any value, so readers must test the runtime
             * type before casting.
             */
            private Object email;
            private String password;
            /**
             * status is Object here, not int as in ReginfoEntity, so an unset status reads null
             * rather than 0. Reading it as a number needs a type check and a cast.
             */
            private Object status;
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
             * money is double, so it keeps fractions such as 12.5 that ReginfoEntity's int money
             * cannot. Double arithmetic is binary, so 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double money;
            private Object freeze;
            private int identification;
            /**
             * regDate is long, wide enough for values past 2147483647 such as 13-digit numbers.
             */
            private long regDate;
            private Object lastTime;
            private int informationPercent;
            private Object realName;
            private Object bankNum;
            private Object reservePhone;
            /**
             * supportCount, initCount, concernCount and isFirst are ints, so an unset value and an
             * explicit 0 look the same.
             */
            private int supportCount;
            private int initCount;
            private int concernCount;
            private int isFirst;
            /**
             * This bean ends at invitationCode and has no jsmemberCode, gjmemberCode or sourceType
             * fields.
             */
            private String invitationCode;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * phone is a String, so leading zeros and symbols are kept exactly as set.
             */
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
             * Returns the stored String exactly as set.
             */
            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            /**
             * Returns whatever object was set, or null; callers must check the type before casting
             * it to Integer.
             */
            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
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
             * Returns the raw double, so any rounding for display is left to the caller.
             */
            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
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
             * Returns the raw long as stored; no date conversion happens here.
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

            /**
             * Returns the same reference that was set, with no copy.
             */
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
             * Returns the stored int; nothing here restricts it to particular values.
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

            /**
             * Stores the String as given, null included.
             */
            public void setInvitationCode(String invitationCode) {
                this.invitationCode = invitationCode;
            }
        }
    }
}
