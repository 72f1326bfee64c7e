package com.belvodex.hmp_tools.interfaces;

/**
 * 基础Activity标记接口
 */
public interface BaseInterface {
}
