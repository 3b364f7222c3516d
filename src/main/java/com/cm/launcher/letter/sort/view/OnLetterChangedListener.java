/*
 * Callback reporting a newly touched index letter together with its position.
 */
package com.cm.launcher.letter.sort.view;

public interface OnLetterChangedListener {
    /**
     * 触摸字母列表，选中字母后，触发该动作
     * @param letter 当前选中字母
     */
    void onLetterChanged(String letter, int index);
}
