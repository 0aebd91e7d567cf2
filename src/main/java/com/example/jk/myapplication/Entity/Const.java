/*
 * Gathers fixed request settings as public static final strings: server addresses, a request
 * format, a version and two credential values, all read directly without creating an instance.
 */
package com.example.jk.myapplication.Entity;

public class Const {
    /**
     * HOST, dinganurl, ImageLBinfo and Banben all hold the same router address, so changing one
     * leaves the others pointing at the old value.
     */
    public static final String HOST = "https://app-host.example/api/router";/***正式外网访问地址*/
    public static final String dinganurl ="https://app-host.example/api/router";
    public static final String ImageLBinfo="https://app-host.example/api/router";
    public static final String Banben="https://app-host.example/api/router";
    public static final String My="https://app-host.example/system/aboutUs";
    public static final String Address="https://app-host.example/project/toSelectAddress/0";
    public static final String Card="https://app-host.example/project/toBindCardList";
    /**
     * Dingdanweb, PAYURL and stringurl end with a slash, so text appended to them becomes a
     * further path segment.
     */
    public static final String Dingdanweb="https://app-host.example/order/toPage/";
    public static final String TheProblem="https://app-host.example/system/questions";
    public static final String PAYURL = "https://app-host.example/project/orderPayment/";       /***钱包地址*/
    public static final String yujian="https://app-host.example/meet/meetList";
    public static final String APPKEY = "YOUR_APP_KEY";      /***appKey*/
    public static final String FORMAT = "json";                 /***请求格式*/
    public static final String VERSION = "1.0";       /***版本号*/
    public static final String APP_SECRET="YOUR_APP_SECRET";
    public static final String stringurl="https://app-host.example/project/toSelectProjectReward/";  //正式地址
}
