package com.belriro.util;

/**
 * 资讯评论 (NewsDetailActivity keeps one; nothing is called on it)
 */
public class Comment {
}
