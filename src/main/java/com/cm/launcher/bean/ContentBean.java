package com.cm.launcher.bean;

import com.cm.launcher.ItemInfo;

/**
 * 
 * @ClassName: ContentBean
 * @Description: 只是表示了本应用自身的内容
 * 
 */
public final class ContentBean {
    /** 描述样式  
     * @Field: style  
     * ItemInfo
     */
    public ItemInfo style;

    /** 标题  
     * @Field: title  
     * String
     */
    public String   title;
}
