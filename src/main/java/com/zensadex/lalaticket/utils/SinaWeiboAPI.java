package com.zensadex.lalaticket.utils;

/**
 * 新浪微博接口的持有类型（商家详情页只声明了该类型的字段）
 */
public class SinaWeiboAPI {
}
