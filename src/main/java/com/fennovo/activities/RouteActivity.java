/*
 * Declares a GenericActivity subclass with no members of its own.
 */
package com.fennovo.activities;

public class RouteActivity extends GenericActivity {

}
