/*
 * Holds one post's display fields and a viewed flag as a plain serializable object whose public
 * fields are read and written directly.
 */
package com.prinenia.prinenia.bean;

import java.io.Serializable;

public class PostEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String title;
	public String tag;
	public String color;
	public String url;
	public String source;
	public boolean viewed;
}
