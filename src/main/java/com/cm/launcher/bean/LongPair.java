package com.cm.launcher.bean;

/**
 * 
 * @ClassName: LongPair
 * @Description: 长整型值对应的JavaBean
 * 
 */
public class LongPair {
    /** The first.  
     * @Field: first  
     * long
     */
    private long first  = 0;

    /** The second.  
     * @Field: second  
     * long
     */
    private long second = 0;
}
