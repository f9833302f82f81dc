package com.norvarex.consumer.model;

/**
 * @description 
 * 用于在同一个list对象中包含不同类型的对象
 */
public interface AutoType {
}
