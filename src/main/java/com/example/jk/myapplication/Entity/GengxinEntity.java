/*
 * Models a nested response in three levels. The outer type holds one wrapper. The wrapper holds a
 * code string, a message string and one client record, and the record holds the client's account
 * and profile values. Each level is reached through its getter, so reading a client field means
 * walking outer, wrapper, then record, and any level may still be null if it was never set.
 * Nothing here validates, converts or copies values; each setter stores what it is given and each
 * getter returns it unchanged.
 */
package com.example.jk.myapplication.Entity;

public class GengxinEntity {

    /**
     * The only field of the outer type; it stays null until setAppClientResponse is called, so
     * callers must check it before reaching the code or the client record.
     */
    private AppClientResponseBean AppClientResponse;

    /**
     * Returns the wrapper reference itself, so changes made through it show in this object too.
     */
    public AppClientResponseBean getAppClientResponse() {
        return AppClientResponse;
    }

    public void setAppClientResponse(AppClientResponseBean AppClientResponse) {
        this.AppClientResponse = AppClientResponse;
    }

    /**
     * Static nested class, so a wrapper can be built without an outer instance and attached
     * afterwards with setAppClientResponse.
     */
    public static class AppClientResponseBean {

        /**
         * Code and message are plain strings with no set of allowed values here; comparing them is
         * up to the caller, and both are null until set.
         */
        private String code;
        private String message;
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

        /**
         * Returns null when no client record was attached, for instance when only code and message
         * were filled.
         */
        public AppClientBean getAppClient() {
            return appClient;
        }

        public void setAppClient(AppClientBean appClient) {
            this.appClient = appClient;
        }

        /**
         * Static nested record of one client's values; String and Object fields start as null and
         * numeric fields start at zero, so an unset count cannot be told apart from a real zero.
         */
        public static class AppClientBean {

            private String id;
            private String phone;
            /**
             * Fields typed Object, like this one, accept any value; whoever reads them has to
             * check the runtime type before casting, or a ClassCastException follows.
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
             * Money is a double here, unlike the int used for the same field in LoginEntity, so
             * fractional amounts survive in this class.
             */
            private double money;
            private Object freeze;
            private int identification;
            /**
             * A long, so values beyond the int range, such as 3000000000, fit without overflow.
             */
            private long regDate;
            private Object lastTime;
            /**
             * An int with no range check; any value, negative ones included, is stored as given.
             */
            private int informationPercent;
            private Object realName;
            private Object bankNum;
            private Object reservePhone;
            /**
             * Counts are primitive ints, so a missing value reads as 0 rather than null.
             */
            private int supportCount;
            private int initCount;
            private int concernCount;
            /**
             * isFirst is an int, not a boolean, so any integer can be stored and callers decide
             * which values count as set.
             */
            private int isFirst;
            /**
             * The trailing code and type fields are strings and, like the rest, stay null until
             * their setters run.
             */
            private String invitationCode;
            private String jsmemberCode;
            private String sourceType;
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
             * Returns the password string exactly as it was set, with no transformation.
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
             * Returns the double as stored; values such as 0.1 may not be exact in binary floating
             * point.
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
             * Returns the raw long; no unit or time zone is applied by this class.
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
             * Returns the raw int flag; zero is also what an unset record reports.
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
             * Last accessor of the record; adding a field means adding a matching getter and
             * setter pair like the ones above.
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
