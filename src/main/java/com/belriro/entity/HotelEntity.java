/*
 * Holds a list of tag groups, each with a title and its tags.
 */
package com.belriro.entity;

import java.util.ArrayList;

public class HotelEntity {

	public ArrayList<TagsEntity> allTagsList;	//全部标签

	/**
	 * Inner classes are not static, so each TagsEntity needs an enclosing HotelEntity instance,
	 * and each TagInfo needs a TagsEntity.
	 */
	public class TagsEntity {
		public String tagsName;	//标题
		public ArrayList<TagInfo> tagInfoList;	//标题下的标签详情

		public class TagInfo {
			public String tagName;	//标签名
		}
	}
}
