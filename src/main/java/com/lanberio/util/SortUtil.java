/*
 * Sorts a list of URLBean in place by weight, highest first, and runs a small demo that sorts six
 * beans and prints them.
 */
package com.lanberio.util;

import com.lanberio.configure.URLBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortUtil {
    public static void sort(ArrayList<URLBean> urls) {
        if(urls==null) return;
        if(urls.size()==0)return;
        Collections.sort(urls, new Comparator<URLBean>() {
            @Override
            public int compare(URLBean lhs, URLBean rhs) {
                // Defaults to 0, so a pair where either weight is not an integer compares as equal
                // after the stack trace is printed.
                int i  = 0;
                try {
                        int leftValue = Integer.parseInt(lhs.weight);
                        int rightValue = Integer.parseInt(rhs.weight);

                    // The reversed result gives a descending sort: weights 50 and 10 return -1,
                    // putting 50 first.
                    if(leftValue>rightValue){
                        i=-1;
                    }else if(leftValue<rightValue){
                        i=1;
                    }else{
                        i=0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return i;
            }
        });


    }

    public static void main(String[] args){
        ArrayList<URLBean> urls = new ArrayList<URLBean>();

        for(int i  = 0; i <6;i++) {
            URLBean u = new URLBean();
            u.url = "www";
            u.weight = (i*10)+"";
            urls.add(u);
        }

        // Weights 0 to 50 were added ascending; after sorting the list runs 50, 40, 30, 20, 10, 0.
        SortUtil.sort(urls);
        System.out.println(urls);

    }
}
