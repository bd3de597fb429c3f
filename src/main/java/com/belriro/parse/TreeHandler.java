/*
 * Keeps a flat list of tree-node states in ConfigManager as one Gson JSON string. Each node is
 * identified by id, parentId and type, and carries an expanded flag. Every read parses the whole
 * stored string again. addTreeInfo reads the list, replaces or appends the node, then writes the
 * full list back.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.TreeInfo;
import com.belriro.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TreeHandler {
	/**
	 * 读取已保存的节点
	 * @return
	 */
	public static List<TreeInfo> getTreeInfoList(){
		List<TreeInfo> treeInfoList =  new ArrayList<>();
		String treeJson=ConfigManager.instance().getExerciseTree();
		if(!TextUtils.isEmpty(treeJson)){
			try {
				JSONArray ja=new JSONArray(treeJson);
				for(int i=0;i<ja.length();i++){
					TreeInfo treeInfo= new Gson().fromJson(ja.optString(i),TreeInfo.class);
					treeInfoList.add(treeInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return treeInfoList;
	}
	/**
	 * 保存
	 * @param treeInfoList
	 */
	public static void saveTreeInfoList(List<TreeInfo> treeInfoList){
		String treeJson=new Gson().toJson(treeInfoList);
		ConfigManager.instance().setExerciseTree(treeJson);
	}
	/**
	 * 添加或替换节点
	 * @param id
	 * @param parentId
	 */
	public static void addTreeInfo(int id,int parentId,int type,boolean isExpanded){
		TreeInfo treeInfo=new TreeInfo();
		treeInfo.setId(id);
		treeInfo.setParentId(parentId);
		treeInfo.setExpanded(isExpanded);
		treeInfo.setType(type);
		List<TreeInfo> treeInfoList=getTreeInfoList();
		// getTreeIndex loads its own copy of the list, but from the same stored string, so the
		// index matches treeInfoList.
		int index=getTreeIndex(treeInfo);
		if(index>=0){
			// A replaced node is removed and appended, so it moves to the end of the list rather
			// than keeping its position.
			treeInfoList.remove(index);
			treeInfoList.add(treeInfo);
		}else{
			treeInfoList.add(treeInfo);
		}
		saveTreeInfoList(treeInfoList);
	}

	private static int getTreeIndex(TreeInfo treeInfo){
		List<TreeInfo> treeInfoList=getTreeInfoList();
		for(int i=0;i<treeInfoList.size();i++){
			if(treeInfo.getId()==treeInfoList.get(i).getId()&&treeInfo.getParentId()==treeInfoList.get(i).getParentId()&&treeInfo.getType()==treeInfoList.get(i).getType()){
				return i;
			}
		}
		// Any negative value means not found; addTreeInfo only checks index >= 0.
		return -99;
	}
	
	public static TreeInfo getTreeInfo(int id,int parentId,int type){
		List<TreeInfo> treeInfoList=getTreeInfoList();
		for(int i=0;i<treeInfoList.size();i++){
			if(id==treeInfoList.get(i).getId()&&parentId==treeInfoList.get(i).getParentId()&&type==treeInfoList.get(i).getType()){
				return treeInfoList.get(i);
			}
		}
		return null;
	}
}
