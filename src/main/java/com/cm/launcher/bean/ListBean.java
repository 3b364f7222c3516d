package com.cm.launcher.bean;

import java.util.List;

/**
 * 
 * @ClassName: ListBean
 * @Description: 列表数据实体类
 * 
 */
public final class ListBean {

    /** 数据项列表  
     * @Field: items  
     * List
     */
    public List                 items;

    /** 标题  
     * @Field: title  
     * String
     */
    public String               title;
}
