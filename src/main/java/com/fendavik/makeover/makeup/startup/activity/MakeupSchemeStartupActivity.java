/*
 * Adds nothing to MakeupStartupBaseActivity and runs the same startup flow under its own class.
 */
package com.fendavik.makeover.makeup.startup.activity;

public class MakeupSchemeStartupActivity extends MakeupStartupBaseActivity {
}
