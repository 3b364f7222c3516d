/*
 * Converts a string to every pinyin spelling it can have, using a character-to-readings table
 * loaded once from the hanyu_pinyin.txt asset. getPinyins resets the shared buffer and result
 * list, then collectVariants walks the input by recursion. It branches on each ideograph that has
 * several comma-separated readings and copies other characters through. An instance holds per-call
 * state, so it serves one caller at a time, and the returned list is reused and cleared by the
 * next call.
 */
package com.cm.launcher.letter.sort.view;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class PinyinConverter {
    /***
     * 汉字对应拼音表.
     */
    private Properties pinyinTable;

    private List results;

    private StringBuffer buffer;

    /**
     * Set by each getPinyins call; when true, each reading contributes only its first letter.
     */
    private boolean firstLetterOnly;

    /****
     * 拼音转换器
     * 
     * @param context 上下文
     */
    public PinyinConverter(Context context) {
	this.buffer = new StringBuffer();
	this.results = new ArrayList();
	this.pinyinTable = new Properties();
	this.firstLetterOnly = false;

	try {
	    // If the asset cannot be read, the table stays empty and every character is copied through
	    // unchanged.
	    InputStream fis = context.getAssets().open("hanyu_pinyin.txt");
	    fis = new BufferedInputStream(fis);
	    pinyinTable.load(fis);
	    fis.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    
    /**
     * 收罗所有可能
     * 
     * @param p 开始位置
     * @param input 输入字符串
     */
    private void collectVariants(int p, String input) {
	// Depth equals input length, so the buffer holds one complete spelling. It is added unless
	// already present, which merges readings that share a first letter in first-letter mode.
	if (p == input.length()) {
	    String result = buffer.toString();

	    if (results.contains(result) == false)
		results.add(buffer.toString());
	    return;
	}

	char c = input.charAt(p);

	    // CJK unified ideographs U+4E00–U+9FA5 and U+3007 are looked up by their uppercase hex
	    // code, e.g. '中' uses key "4E2D".
	    if ((('\u4E00' <= c) && (c <= '\u9FA5')) || ('\u3007' == c)) {
		// Collect variants on merged string.
		String hex = Integer.toHexString(c).toUpperCase();
		String[] variants = pinyinTable.get(hex) == null ? null : ((String) (pinyinTable.get(hex))).split(",");
		if (variants == null) {
		    buffer.append(c);
		    this.collectVariants(p + 1, input);
		} else {
		    if (variants.length == 0) {
			buffer.append(c);
			this.collectVariants(p + 1, input);
		    } else if (variants.length == 1) {
			if (this.firstLetterOnly) {
			    if ("".equals(variants[0]) == false) 
				buffer.append(variants[0].charAt(0));
			} else {
			    buffer.append(variants[0]);
			}
			this.collectVariants(p + 1, input);
		    } else {
			// Each reading starts a branch, and truncating to baseLength afterwards undoes it. Two
			// characters with two readings each therefore give up to four results.
			for (int i = 0; i < variants.length; i++) {
			    int baseLength = buffer.length();
			    
			    if (this.firstLetterOnly) {
				if ("".equals(variants[i]) == false)
				    buffer.append(variants[i].charAt(0));
			    } else {
				buffer.append(variants[i]);
			    }
			    
			    this.collectVariants(p + 1, input);
			    buffer.delete(baseLength, buffer.length());
			}
		    }
		}
	    } else {
		// Others.
		buffer.append(c);
		this.collectVariants(p + 1, input);
	    }

	return;
    }

    /**
     * 获取字符串的拼音
     * 
     * @param input 输入字符
     * @param firstLetterOnly true 只获取第一个字母 
     *        false 获取整个拼音
     * @return 拼音列表
     */
    public List getPinyins(String input, boolean firstLetterOnly) {
	// Null or empty input returns null rather than an empty list.
	if ((input == null) || ("".equals(input)))
	    return null;

	this.firstLetterOnly = firstLetterOnly;
	results.clear();
	buffer.delete(0, buffer.length());
	this.collectVariants(0, input);

	return results;
    }
}
