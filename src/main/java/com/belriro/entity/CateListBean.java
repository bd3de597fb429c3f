/*
 * Serializable wrapper around a list of category entries, each pairing a position with a category
 * id.
 */
package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

public class CateListBean implements Serializable {
	/**
	 * Package-private and null until setList is called, so getList can return null.
	 */
	List<CateBean> mList;

	public List<CateBean> getList() {
		return mList;
	}

	public void setList(List<CateBean> mList) {
		this.mList = mList;
	}

	/**
	 * Static nested class, so entries can be created and serialized without an outer CateListBean
	 * instance.
	 */
	public static class CateBean implements Serializable {
		private int position;
		private int cateId;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getCateId() {
			return cateId;
		}

		public void setCateId(int cateId) {
			this.cateId = cateId;
		}

	}

}
