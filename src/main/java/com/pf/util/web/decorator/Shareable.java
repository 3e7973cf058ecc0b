package com.pf.util.web.decorator;

/**
 * 机能：标记可以共享实例的修饰器
 */
public interface Shareable {
}
