package com.ww.SragGps.bean;

import java.util.List;

/**
 * An account and its sub-accounts (stores), from /rest/account/subtree?parentId=. Each child is
 * a node of the same shape.
 */
public class AccountStoresBean {

    private int id;
    private String name;
    private List<AccountStoresBean> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AccountStoresBean> getChildren() {
        return children;
    }
}
