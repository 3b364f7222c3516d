package com.cm.launcher.bean;

import com.cm.launcher.ItemInfo;

/**
 * 
 * @ClassName: ContentBean
 * @Description: 只是表示了本应用自身的内容
 * 
 */
public final class ContentBean {
    /** 对应的应用条目  
     * @Field: item  
     * ItemInfo
     */
    public ItemInfo item;

    /** 标题  
     * @Field: title  
     * String
     */
    public String   title;
}
