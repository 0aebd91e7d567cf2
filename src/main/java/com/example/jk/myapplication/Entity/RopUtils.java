package com.example.jk.myapplication.Entity;

import java.util.Map;

/**
 * 请求签名: hands the parameters on to the rop library's RopUtils.sign.
 */
public class RopUtils {

    public static String sign(Map<String, String> paramValues, String secret) {
        return com.rop.utils.RopUtils.sign(paramValues, secret);
    }
}
