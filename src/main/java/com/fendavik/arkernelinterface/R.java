package com.fendavik.arkernelinterface;

public final class R {

    public static final class string {
        private string() {
        }

        final public static int app_name = 2131624148;
    }
}
