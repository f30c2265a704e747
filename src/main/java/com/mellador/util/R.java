package com.mellador.util;

public final class R
{
    public static final class string
    {
        private string()
        {
        }
        /**
         *  Application name 
         */
        public static final int app_name = 2131427357;
    }
}
