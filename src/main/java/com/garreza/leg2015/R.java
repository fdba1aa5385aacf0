package com.garreza.leg2015;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
    }
    public static final class drawable {
        public static final int btn_next = 2130837504;
        public static final int btn_pre = 2130837505;
        public static final int icon = 2130837506;
        public static final int white = 2130837507;
        public static final int black = 2130837508;
        public static final int blue = 2130837509;
        public static final int yellow = 2130837510;
    }
    public static final class layout {
        public static final int main = 2130903040;
    }
    public static final class id {
        public static final int BANNER = 2130968576;
        public static final int IAB_MRECT = 2130968577;
        public static final int IAB_BANNER = 2130968578;
        public static final int IAB_LEADERBOARD = 2130968579;
        public static final int myLayoutIMG = 2130968580;
        public static final int myImageView = 2130968581;
        public static final int webview = 2130968582;
        public static final int myProgressBar = 2130968583;
        public static final int myLayout = 2130968584;
        public static final int previous = 2130968585;
        public static final int myTextView = 2130968586;
        public static final int next = 2130968587;
        public static final int iLayout = 2130968588;
    }
    public static final class string {
        public static final int hello = 2131034112;
        public static final int app_name = 2131034113;
        public static final int str_context1 = 2131034114;
        public static final int str_context2 = 2131034115;
        public static final int str_context3 = 2131034116;
        public static final int str_update = 2131034117;
        public static final int str_fail_list = 2131034118;
        public static final int str_save_path = 2131034119;
        public static final int str_success_wallpaper = 2131034120;
        public static final int str_isSD = 2131034121;
        public static final int str_no_internet = 2131034122;
        public static final int str_back = 2131034123;
        public static final int str_bigpic = 2131034124;
        public static final int str_middlepic = 2131034125;
        public static final int str_smallpic = 2131034126;
        public static final int str_menu_title = 2131034127;
    }
    public static final class styleable {
        public static final int[] com_google_ads_AdView = { 0x7f010000, 0x7f010001 };
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    }
}
