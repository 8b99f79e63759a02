package com.ww.SragGps.bean;

import java.util.List;

/**
 * Holds the rows an MListAdapter shows.
 */
public class AdapterBaseBean<M> {

    public List<M> list;
}
