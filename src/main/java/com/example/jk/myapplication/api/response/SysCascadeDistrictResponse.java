/*
 * Plain holder for a district lookup reply: a code, a message and three lists of
 * SysCascadeDistrict for the province, city and area levels. It has no logic. Each setter stores
 * the given list as is without copying it, and every field stays null until it is set.
 */
package com.example.jk.myapplication.api.response;

import com.example.jk.myapplication.Entity.SysCascadeDistrict;

import java.util.List;

/**
 * 通过父节点取所有子节点返回
 */
public class SysCascadeDistrictResponse {

    private String code;
    private String message;
    private List<SysCascadeDistrict> province;
    private List<SysCascadeDistrict>city;
    private List<SysCascadeDistrict>area;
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

    public List<SysCascadeDistrict> getProvince() {
        return province;
    }

    public void setProvince(List<SysCascadeDistrict> province) {
        this.province = province;
    }

    public List<SysCascadeDistrict> getCity() {
        return city;
    }

    public void setCity(List<SysCascadeDistrict> city) {
        this.city = city;
    }

    public List<SysCascadeDistrict> getArea() {
        return area;
    }

    public void setArea(List<SysCascadeDistrict> area) {
        this.area = area;
    }
}
