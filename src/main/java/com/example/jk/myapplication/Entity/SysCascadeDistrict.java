package com.example.jk.myapplication.Entity;

/**
 * 省市区节点. Only used as a type by SysCascadeDistrictResponse; nothing reads a member.
 */
public class SysCascadeDistrict {
}
