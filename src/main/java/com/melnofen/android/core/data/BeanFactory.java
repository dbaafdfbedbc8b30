package com.melnofen.android.core.data;

/**
 * Bean factory: each newBean call makes a new, empty bean for a response handler to fill.
 */
public interface BeanFactory
{
    Object newBean();
}
