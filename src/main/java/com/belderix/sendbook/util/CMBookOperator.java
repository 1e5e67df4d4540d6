/*
 * Empty class with no fields, methods or explicit constructor.
 */
package com.belderix.sendbook.util;

public class CMBookOperator
{
}
