/*
 * Empty settings class with no fields or behaviour of its own.
 */
package com.fennovo.settings;

public class CategoryName {
}
