package com.zensadex.lalaticket.entity;

/**
 * One chat message passed to sendMessage in MessageActivity and BBSActivity.
 */
public class MessageModel {
}
