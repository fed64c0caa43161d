package com.autonavi.xmgd.controls;

/**
 * 历史记录拥有者，作为为标记接口，用于支持{@link SearchHistoryStore}
 */
public interface HistoryOwner {}
