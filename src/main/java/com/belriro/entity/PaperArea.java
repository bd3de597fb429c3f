package com.belriro.entity;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;

public class PaperArea implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

   /** fastjson fills each area from its object in the array. */
   public static ArrayList<PaperArea> fromJsonArray(JSONArray array) {
       return new ArrayList<>(JSON.parseArray(array.toString(), PaperArea.class));
   }
}
