/*
 * Settings section with no fields or methods beyond those of Setting.
 */
package com.fennovo.settings;

public class StyleLogin extends Setting {
}
