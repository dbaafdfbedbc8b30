package com.melnofen.android.core.h;

/**
 * Base of every response posted to the bus.
 */
public class BaseResponse
{
}
