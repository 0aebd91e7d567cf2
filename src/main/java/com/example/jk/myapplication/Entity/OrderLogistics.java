package com.example.jk.myapplication.Entity;

/**
 * 物流信息. Only used as a type by OrderLogisticsRequest; nothing reads a member.
 */
public class OrderLogistics {
}
