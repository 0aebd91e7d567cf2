/*
 * Request object that carries one OrderLogistics value. The public field and its getter and setter
 * all read and write the same reference.
 */
package com.example.jk.myapplication.api.request;

import com.example.jk.myapplication.Entity.OrderLogistics;
import com.rop.AbstractRopRequest;

/**
 * 物流接口
 */
public class OrderLogisticsRequest extends AbstractRopRequest {
  public OrderLogistics logistics;

  public OrderLogistics getLogistics() {
    return logistics;
  }

  public void setLogistics(OrderLogistics logistics) {
    this.logistics = logistics;
  }
}
