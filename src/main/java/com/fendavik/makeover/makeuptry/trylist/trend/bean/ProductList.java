/*
 * Plain data holder for one page of products plus an integer next marker, read and written only
 * through its getters and setters, with no logic of its own.
 */
package com.fendavik.makeover.makeuptry.trylist.trend.bean;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.Product;

import java.util.List;

public class ProductList extends BaseBean {

    private int next;
    private List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
