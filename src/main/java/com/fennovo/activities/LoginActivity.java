package com.fennovo.activities;

/**
 * Hosts the login screen; all behaviour comes from GenericActivity.
 */
public class LoginActivity extends GenericActivity {

}
