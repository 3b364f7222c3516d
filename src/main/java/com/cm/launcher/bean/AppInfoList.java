package com.cm.launcher.bean;

import java.util.ArrayList;

/**
 * 
 * @ClassName: AppInfoList
 * @Description: ArrayList的子类，主要用于列表的表示
 * 
 */
public final class AppInfoList extends ArrayList {

}
