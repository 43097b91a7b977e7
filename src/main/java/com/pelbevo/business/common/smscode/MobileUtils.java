/*
 * Declares an empty class that holds no fields or methods.
 */
package com.pelbevo.business.common.smscode;

public class MobileUtils {}
