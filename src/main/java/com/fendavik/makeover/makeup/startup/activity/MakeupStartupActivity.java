/*
 * Adds nothing to MakeupStartupBaseActivity; launchStartup opens this class.
 */
package com.fendavik.makeover.makeup.startup.activity;

public class MakeupStartupActivity extends MakeupStartupBaseActivity {
}
