/*
 * Orders ContentBeans by title for the letter index. Equal titles compare 0, "#" sorts before
 * everything, "@" sorts after everything, and other titles use String.compareTo, so ["B", "@",
 * "#", "A"] sorts to ["#", "A", "B", "@"].
 */
package com.cm.launcher.letter.sort.view;

import com.cm.launcher.bean.ContentBean;

import java.util.Comparator;

/**
 * 实现按字母分类的列表排序 
 */
public final class LetterComparator implements Comparator {

    public LetterComparator() {
    }

    /** 
     *  按字母排序的比较器
     */
    @Override
    public int compare(Object o1, Object o2) {
	ContentBean first = (ContentBean)o1;
	ContentBean second = (ContentBean)o2;
	int flag = 0;
	
        // # 排在最前，@ 排在最后
	if (first.title.equals(second.title)) flag = 0;
	else if (first.title.equals("@") || second.title.equals("#")) flag = 1;
	else if (first.title.equals("#") || second.title.equals("@")) flag = -1;
	else {
		flag = first.title.compareTo(second.title);
	}
	return flag;
    }
}
