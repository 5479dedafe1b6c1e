package jp.cytanex.SmartAlarmFree;

/**
 * Resource-identifier constants, nested in one class per resource type
 * ({@code id}, {@code string}, {@code drawable}, ...).
 */
public final class R {

    /** Not meant to be instantiated. */
    private R() {
    }

    /** View identifiers. */
    public static final class id {

        /** Not meant to be instantiated. */
        private id() {
        }
        public static int AlarmLayout = 0x7f090001;

        public static int Button_layout1 = 0x7f090002;

        public static int Button_layout2 = 0x7f090003;

        public static int Text = 0x7f090009;

        public static int TextView01 = 0x7f09011a;

        public static int adView2 = 0x7f09003e;

        public static int ad_view_container = 0x7f09003f;

        public static int add_alarm = 0x7f090041;

        public static int add_alarm_text = 0x7f090042;

        public static int alarmText = 0x7f09004f;

        public static int alarm_delete = 0x7f090050;

        public static int alarm_finish = 0x7f090051;

        public static int alarm_revert = 0x7f090052;

        public static int alarm_save = 0x7f090053;

        public static int alarmfadein = 0x7f090054;

        public static int alarmmusic = 0x7f090055;

        public static int alarms_list = 0x7f090056;

        public static int alarmvibe = 0x7f090057;

        public static int alarmvol = 0x7f090058;

        public static int all_delete_specified_day = 0x7f09005a;

        public static int am_pm = 0x7f09005c;

        public static int ambilwarna_cursor = 0x7f09005d;

        public static int ambilwarna_dialogView = 0x7f09005e;

        public static int ambilwarna_state = 0x7f09005f;

        public static int ambilwarna_target = 0x7f090060;

        public static int ambilwarna_viewContainer = 0x7f090061;

        public static int ambilwarna_viewHue = 0x7f090062;

        public static int ambilwarna_viewSatBri = 0x7f090063;

        public static int ambilwarna_warnaBaru = 0x7f090064;

        public static int ambilwarna_warnaLama = 0x7f090065;

        public static int artistname = 0x7f090066;

        public static int bar_onoff = 0x7f090069;

        public static int button1 = 0x7f090072;

        public static int button2 = 0x7f090073;

        public static int button3 = 0x7f090074;

        public static int buttonLayout = 0x7f090075;

        public static int button_bar = 0x7f090077;

        public static int button_bar2 = 0x7f090078;

        public static int buttonlayout = 0x7f090079;

        public static int calendar_button = 0x7f09007a;

        public static int centerLayout = 0x7f09007b;

        public static int change_specifiedday_name = 0x7f09007d;

        public static int checkbox = 0x7f09007e;

        public static int clock_onoff = 0x7f090081;

        public static int close = 0x7f090082;

        public static int content_frag_tab = 0x7f090086;

        public static int copy_alarm = 0x7f090087;

        public static int countdown = 0x7f090088;

        public static int dateDisplay = 0x7f09008c;

        public static int day = 0x7f09008d;

        public static int daysOfWeek = 0x7f09008e;

        public static int delete = 0x7f090091;

        public static int delete_alarm = 0x7f090092;

        public static int delete_alarms_list = 0x7f090093;

        public static int digitalClock = 0x7f090095;

        public static int digital_clock = 0x7f090096;

        public static int disable = 0x7f090097;

        public static int display = 0x7f090099;

        public static int display_change = 0x7f09009a;

        public static int display_keep_on = 0x7f09009b;

        public static int edit_alarm = 0x7f09009c;

        public static int edittext = 0x7f09009f;

        public static int fadeinimage = 0x7f0900a3;

        public static int for_checkbox = 0x7f0900a4;

        public static int gropuname = 0x7f0900a7;

        public static int group_layout = 0x7f0900a9;

        public static int group_list = 0x7f0900aa;

        public static int header_icon = 0x7f0900ab;

        public static int header_label = 0x7f0900ac;

        public static int header_time = 0x7f0900ad;

        public static int icon = 0x7f0900b1;

        public static int indicator = 0x7f0900b6;

        public static int label = 0x7f0900b9;

        public static int labelText = 0x7f0900ba;

        public static int layout = 0x7f0900bb;

        public static int list_toggle = 0x7f0900c1;

        public static int list_toggle_off = 0x7f0900c2;

        public static int list_toggle_on = 0x7f0900c3;

        public static int lock_alarm = 0x7f0900c4;

        public static int menu_back = 0x7f0900c5;

        public static int menu_button = 0x7f0900c6;

        public static int menu_item_all_delete = 0x7f0900c7;

        public static int menu_item_all_disable = 0x7f0900c8;

        public static int menu_item_settings = 0x7f0900c9;

        public static int menu_item_share = 0x7f0900ca;

        public static int menu_item_simple_timer = 0x7f0900cb;

        public static int menu_item_specified = 0x7f0900cc;

        public static int menu_item_upgrade = 0x7f0900cd;

        public static int menu_item_wall_ad = 0x7f0900ce;

        public static int monthname = 0x7f0900d1;

        public static int musicnameDisplay = 0x7f0900d3;

        public static int nextalarmiconwidget = 0x7f0900d5;

        public static int nextalarmiconwidget1 = 0x7f0900d6;

        public static int nextalarmiconwidget2 = 0x7f0900d7;

        public static int nextalarmiconwidget3 = 0x7f0900d8;

        public static int nextalarmiconwidget_pink1 = 0x7f0900d9;

        public static int nextalarmiconwidget_pink2 = 0x7f0900da;

        public static int nextalarmiconwidget_pink3 = 0x7f0900db;

        public static int nextalarmiconwidget_white1 = 0x7f0900dc;

        public static int nextalarmiconwidget_white2 = 0x7f0900dd;

        public static int nextalarmiconwidget_white3 = 0x7f0900de;

        public static int nextalarmsinglewidget = 0x7f0900df;

        public static int nextalarmsinglewidget1 = 0x7f0900e0;

        public static int nextalarmsinglewidget2 = 0x7f0900e1;

        public static int nextalarmsinglewidget3 = 0x7f0900e2;

        public static int nextalarmsinglewidget_pink1 = 0x7f0900e3;

        public static int nextalarmsinglewidget_pink2 = 0x7f0900e4;

        public static int nextalarmsinglewidget_pink3 = 0x7f0900e5;

        public static int nextalarmsinglewidget_white1 = 0x7f0900e6;

        public static int nextalarmsinglewidget_white2 = 0x7f0900e7;

        public static int nextalarmsinglewidget_white3 = 0x7f0900e8;

        public static int nextalarmskipdisablewidget = 0x7f0900e9;

        public static int nextalarmskipdisablewidget1 = 0x7f0900ea;

        public static int nextalarmskipdisablewidget2 = 0x7f0900eb;

        public static int nextalarmskipdisablewidget3 = 0x7f0900ec;

        public static int nextalarmskipdisablewidget_pink1 = 0x7f0900ed;

        public static int nextalarmskipdisablewidget_pink2 = 0x7f0900ee;

        public static int nextalarmskipdisablewidget_pink3 = 0x7f0900ef;

        public static int nextalarmskipdisablewidget_white1 = 0x7f0900f0;

        public static int nextalarmskipdisablewidget_white2 = 0x7f0900f1;

        public static int nextalarmskipdisablewidget_white3 = 0x7f0900f2;

        public static int nth_week_set_layout = 0x7f0900f8;

        public static int nth_week_set_spinner1 = 0x7f0900f9;

        public static int nth_week_set_spinner2 = 0x7f0900fa;

        public static int nth_week_set_text = 0x7f0900fb;

        public static int oldiconwidgettypea = 0x7f090100;

        public static int oldiconwidgettypeb = 0x7f090101;

        public static int onetaptimerwidget = 0x7f090103;

        public static int onetaptimerwidget1 = 0x7f090104;

        public static int onetaptimerwidget2 = 0x7f090105;

        public static int onetaptimerwidget3 = 0x7f090106;

        public static int onetaptimerwidget_pink1 = 0x7f090107;

        public static int onetaptimerwidget_pink2 = 0x7f090108;

        public static int onetaptimerwidget_pink3 = 0x7f090109;

        public static int onetaptimerwidget_white1 = 0x7f09010a;

        public static int onetaptimerwidget_white2 = 0x7f09010b;

        public static int onetaptimerwidget_white3 = 0x7f09010c;

        public static int other_specifiedday_name = 0x7f09010d;

        public static int pause = 0x7f09010f;

        public static int pinkiconwidgettypea = 0x7f090110;

        public static int pinkiconwidgettypeb = 0x7f090111;

        public static int preview_alarm = 0x7f090112;

        public static int select_all = 0x7f090127;

        public static int select_group = 0x7f090129;

        public static int set = 0x7f09012a;

        public static int setManner = 0x7f09012b;

        public static int set_holiday = 0x7f09012c;

        public static int silentmode = 0x7f090131;

        public static int skip = 0x7f090132;

        public static int skip_alarm = 0x7f090133;

        public static int snooze_cancel = 0x7f090134;

        public static int snoozebutton = 0x7f090135;

        public static int sort_alarm = 0x7f090136;

        public static int specfiedday = 0x7f090138;

        public static int specfiedday2 = 0x7f090139;

        public static int specfiedday_list = 0x7f09013a;

        public static int specfieddaylayout = 0x7f09013b;

        public static int specfieddayname = 0x7f09013c;

        public static int speciDisplay = 0x7f09013d;

        public static int specified_day_add = 0x7f09013f;

        public static int spinner = 0x7f090140;

        public static int start_stop = 0x7f090146;

        public static int stopbutton = 0x7f090147;

        public static int textLayout = 0x7f09015a;

        public static int timeDisplay = 0x7f09015e;

        public static int timer_screen_open = 0x7f09015f;

        public static int timer_time = 0x7f090160;

        public static int timerchange = 0x7f090161;

        public static int timertext = 0x7f090162;

        public static int upgrade_button = 0x7f09016b;

        public static int vibemode = 0x7f09016d;

        public static int vibrateimage = 0x7f09016e;

        public static int volumeimage = 0x7f090174;

        public static int weekname1 = 0x7f090175;

        public static int weekname2 = 0x7f090176;

        public static int weekname3 = 0x7f090177;

        public static int weekname4 = 0x7f090178;

        public static int weekname5 = 0x7f090179;

        public static int weekname6 = 0x7f09017a;

        public static int weekname7 = 0x7f09017b;
    }

    /** Layout resources. */
    public static final class layout {

        /** Not meant to be instantiated. */
        private layout() {
        }
        public static int activity_settings = 0x7f0c001c;

        public static int addsettings = 0x7f0c001d;

        public static int alarm_multi_prefs = 0x7f0c0021;

        public static int alarm_prefs = 0x7f0c0022;

        public static int alarm_time = 0x7f0c0023;

        public static int alarmrecived = 0x7f0c0024;

        public static int alarmrecived_large_both = 0x7f0c0025;

        public static int alarmrecived_large_both_land = 0x7f0c0026;

        public static int alarmrecived_large_snooze = 0x7f0c0027;

        public static int alarmrecived_large_snooze_land = 0x7f0c0028;

        public static int alarmrecived_large_stop = 0x7f0c0029;

        public static int alarmrecived_large_stop_land = 0x7f0c002a;

        public static int alarmrecived_medium = 0x7f0c002b;

        public static int alarmrecived_medium_land = 0x7f0c002c;

        public static int ambilwarna_dialog = 0x7f0c002d;

        public static int choose_group_layout = 0x7f0c0030;

        public static int choose_music_list = 0x7f0c0031;

        public static int chooseplaylist_layout = 0x7f0c0032;

        public static int context_menu = 0x7f0c0033;

        public static int context_menu_header = 0x7f0c0034;

        public static int custom_pref_layout_black = 0x7f0c0036;

        public static int custom_pref_layout_blue = 0x7f0c0037;

        public static int custom_pref_layout_default = 0x7f0c0038;

        public static int custom_pref_layout_disable = 0x7f0c0039;

        public static int custom_pref_layout_green = 0x7f0c003a;

        public static int custom_pref_layout_lightpink = 0x7f0c003b;

        public static int custom_pref_layout_pink = 0x7f0c003c;

        public static int custom_pref_layout_red = 0x7f0c003d;

        public static int custom_pref_layout_skyblue = 0x7f0c003e;

        public static int custom_pref_layout_yellow = 0x7f0c003f;

        public static int delete_alarms = 0x7f0c0040;

        public static int delete_alarms_list = 0x7f0c0041;

        public static int getcalendar_layout = 0x7f0c0042;

        public static int getcalendar_list = 0x7f0c0043;

        public static int group_list = 0x7f0c0044;

        public static int main = 0x7f0c0047;

        public static int nextalarmblueiconwidget = 0x7f0c0048;

        public static int nextalarmiconwidget_layout0 = 0x7f0c0049;

        public static int nextalarmiconwidget_layout1 = 0x7f0c004a;

        public static int nextalarmiconwidget_layout2 = 0x7f0c004b;

        public static int nextalarmiconwidget_layout3 = 0x7f0c004c;

        public static int nextalarmiconwidget_layout_inner = 0x7f0c004d;

        public static int nextalarmiconwidget_layout_pink1 = 0x7f0c004e;

        public static int nextalarmiconwidget_layout_pink2 = 0x7f0c004f;

        public static int nextalarmiconwidget_layout_pink3 = 0x7f0c0050;

        public static int nextalarmiconwidget_layout_white1 = 0x7f0c0051;

        public static int nextalarmiconwidget_layout_white2 = 0x7f0c0052;

        public static int nextalarmiconwidget_layout_white3 = 0x7f0c0053;

        public static int nextalarmpinkiconwidget = 0x7f0c0054;

        public static int nextalarmsinglepinkiconwidget = 0x7f0c0055;

        public static int nextalarmsinglewidget = 0x7f0c0056;

        public static int nextalarmsinglewidget_layout = 0x7f0c0057;

        public static int nextalarmsinglewidget_layout0 = 0x7f0c0058;

        public static int nextalarmsinglewidget_layout1 = 0x7f0c0059;

        public static int nextalarmsinglewidget_layout2 = 0x7f0c005a;

        public static int nextalarmsinglewidget_layout3 = 0x7f0c005b;

        public static int nextalarmsinglewidget_layout_inner = 0x7f0c005c;

        public static int nextalarmsinglewidget_layout_pink1 = 0x7f0c005d;

        public static int nextalarmsinglewidget_layout_pink2 = 0x7f0c005e;

        public static int nextalarmsinglewidget_layout_pink3 = 0x7f0c005f;

        public static int nextalarmsinglewidget_layout_white1 = 0x7f0c0060;

        public static int nextalarmsinglewidget_layout_white2 = 0x7f0c0061;

        public static int nextalarmsinglewidget_layout_white3 = 0x7f0c0062;

        public static int nextalarmskipdisablewidget = 0x7f0c0063;

        public static int nextalarmskipdisablewidget_layout0 = 0x7f0c0064;

        public static int nextalarmskipdisablewidget_layout1 = 0x7f0c0065;

        public static int nextalarmskipdisablewidget_layout2 = 0x7f0c0066;

        public static int nextalarmskipdisablewidget_layout3 = 0x7f0c0067;

        public static int nextalarmskipdisablewidget_layout_inner = 0x7f0c0068;

        public static int nextalarmskipdisablewidget_layout_pink1 = 0x7f0c0069;

        public static int nextalarmskipdisablewidget_layout_pink2 = 0x7f0c006a;

        public static int nextalarmskipdisablewidget_layout_pink3 = 0x7f0c006b;

        public static int nextalarmskipdisablewidget_layout_white1 = 0x7f0c006c;

        public static int nextalarmskipdisablewidget_layout_white2 = 0x7f0c006d;

        public static int nextalarmskipdisablewidget_layout_white3 = 0x7f0c006e;

        public static int nth_week_set_layout = 0x7f0c0075;

        public static int oldiconwidget_typea_layout = 0x7f0c0077;

        public static int oldiconwidget_typeb_layout = 0x7f0c0078;

        public static int oldiconwidgettypea = 0x7f0c0079;

        public static int oldiconwidgettypeb = 0x7f0c007a;

        public static int onetaptimerwidget = 0x7f0c007b;

        public static int onetaptimerwidget_layout0 = 0x7f0c007c;

        public static int onetaptimerwidget_layout1 = 0x7f0c007d;

        public static int onetaptimerwidget_layout2 = 0x7f0c007e;

        public static int onetaptimerwidget_layout3 = 0x7f0c007f;

        public static int onetaptimerwidget_layout_inner = 0x7f0c0080;

        public static int onetaptimerwidget_layout_pink1 = 0x7f0c0081;

        public static int onetaptimerwidget_layout_pink2 = 0x7f0c0082;

        public static int onetaptimerwidget_layout_pink3 = 0x7f0c0083;

        public static int onetaptimerwidget_layout_white1 = 0x7f0c0084;

        public static int onetaptimerwidget_layout_white2 = 0x7f0c0085;

        public static int onetaptimerwidget_layout_white3 = 0x7f0c0086;

        public static int pinkiconwidget_typea_layout = 0x7f0c0087;

        public static int pinkiconwidget_typeb_layout = 0x7f0c0088;

        public static int pinkiconwidgettypea = 0x7f0c0089;

        public static int pinkiconwidgettypeb = 0x7f0c008a;

        public static int set_alarm = 0x7f0c008e;

        public static int setting_adtimertime = 0x7f0c008f;

        public static int settings = 0x7f0c0090;

        public static int specfiedday_layout = 0x7f0c0091;

        public static int specfiedday_list = 0x7f0c0092;

        public static int tablayout = 0x7f0c0093;

        public static int tablayout_for_honeycomb = 0x7f0c0094;

        public static int tabview = 0x7f0c0071;

        public static int timer_layout = 0x7f0c0095;

        public static int timer_start_layout = 0x7f0c0096;
    }

    /** Launcher mipmap images. */
    public static final class mipmap {

        /** Not meant to be instantiated. */
        private mipmap() {
        }
        public static int ic_launcher = 0x7f0d0000;

        public static int ic_launcher_foreground = 0x7f0d0001;

        public static int ic_launcher_round = 0x7f0d0002;
    }

    /** String resources. */
    public static final class string {

        /** Not meant to be instantiated. */
        private string() {
        }
        public static int SETTING_CATEGORY_TITLE = 0x7f0f0001;

        public static int START = 0x7f0f0002;

        public static int STOP = 0x7f0f0003;

        public static int Vol = 0x7f0f0004;

        public static int add = 0x7f0f0020;

        public static int add_alarm = 0x7f0f0021;

        public static int add_alarm_cancel_message = 0x7f0f0022;

        public static int add_manydays = 0x7f0f0023;

        public static int add_oneday = 0x7f0f0024;

        public static int additional_settings = 0x7f0f0025;

        public static int after = 0x7f0f0026;

        public static int alamevolume = 0x7f0f0027;

        public static int alamevolumeDenominator = 0x7f0f0028;

        public static int alamevolumeexplanation = 0x7f0f0029;

        public static int alamevolumepreview = 0x7f0f002a;

        public static int alamevolumepreviewstop = 0x7f0f002b;

        public static int alamevolumetitle = 0x7f0f002c;

        public static int alarm_alarm_text = 0x7f0f002d;

        public static int alarm_alert_snooze_preview_set = 0x7f0f002e;

        public static int alarm_alert_snooze_set = 0x7f0f002f;

        public static int alarm_alert_snooze_set_first = 0x7f0f0030;

        public static int alarm_alert_snooze_set_overhour = 0x7f0f0031;

        public static int alarm_alert_snooze_set_overhour_custom = 0x7f0f0032;

        public static int alarm_auto_stop_info_preference = 0x7f0f0033;

        public static int alarm_default_settings = 0x7f0f0034;

        public static int alarm_default_settings_message_perf = 0x7f0f0035;

        public static int alarm_default_settings_perf = 0x7f0f0036;

        public static int alarm_display_preference = 0x7f0f0037;

        public static int alarm_fadein = 0x7f0f0038;

        public static int alarm_fadein_speed = 0x7f0f0039;

        public static int alarm_fadeinsam = 0x7f0f003a;

        public static int alarm_foward_lock_setting = 0x7f0f003b;

        public static int alarm_foward_lock_setting_message = 0x7f0f003c;

        public static int alarm_launch_condition_preference = 0x7f0f003d;

        public static int alarm_notification_text = 0x7f0f003e;

        public static int alarm_notify_auto_stop = 0x7f0f003f;

        public static int alarm_notify_auto_stop_text = 0x7f0f0040;

        public static int alarm_notify_auto_stop_text_for_next = 0x7f0f0041;

        public static int alarm_notify_snooze_label = 0x7f0f0042;

        public static int alarm_notify_snooze_text = 0x7f0f0043;

        public static int alarm_notify_snooze_text_change = 0x7f0f0044;

        public static int alarm_notify_text = 0x7f0f0045;

        public static int alarm_on_going_message = 0x7f0f0046;

        public static int alarm_on_going_title = 0x7f0f0047;

        public static int alarm_repeat = 0x7f0f0048;

        public static int alarm_snooze_message = 0x7f0f0049;

        public static int alarm_snooze_text = 0x7f0f004a;

        public static int alarm_snooze_text2 = 0x7f0f004b;

        public static int alarm_snooze_title = 0x7f0f004c;

        public static int alarm_stop_message = 0x7f0f004d;

        public static int alarm_stop_number_message = 0x7f0f004e;

        public static int alarm_stop_number_message_x3 = 0x7f0f004f;

        public static int alarm_stop_number_message_x5 = 0x7f0f0050;

        public static int alarm_stop_question_message = 0x7f0f0051;

        public static int alarm_stop_question_message_x3 = 0x7f0f0052;

        public static int alarm_stop_question_message_x5 = 0x7f0f0053;

        public static int alarm_stop_text = 0x7f0f0054;

        public static int alarm_stop_title = 0x7f0f0055;

        public static int alarm_timer_set_message = 0x7f0f0056;

        public static int alarm_timer_set_message_and_seconds = 0x7f0f0057;

        public static int alarm_timer_set_message_overhour = 0x7f0f0058;

        public static int alarm_timer_set_message_overhour_andminutes = 0x7f0f0059;

        public static int alarm_timer_set_message_overhour_andminutes_andseconds = 0x7f0f005a;

        public static int alarm_timer_set_message_under_minutes = 0x7f0f005b;

        public static int alarm_vibrate = 0x7f0f005c;

        public static int alarm_vibratemode = 0x7f0f005d;

        public static int alarm_vibratemode_oleo = 0x7f0f005e;

        public static int alarmduration = 0x7f0f005f;

        public static int alarmgrouptitle = 0x7f0f0060;

        public static int alarmicon_message = 0x7f0f0061;

        public static int alarmicon_title = 0x7f0f0062;

        public static int alarmiconperf = 0x7f0f0063;

        public static int alarmiconperfmessage = 0x7f0f0064;

        public static int alarmiconperfmessage_for_mashumaro = 0x7f0f0065;

        public static int alarmlistsort = 0x7f0f0066;

        public static int alarmnotiperf = 0x7f0f0067;

        public static int alarmnotiperfmessage = 0x7f0f0068;

        public static int alarms_not_selected_message = 0x7f0f0069;

        public static int alarms_not_selected_title = 0x7f0f006a;

        public static int alarmscreenlight = 0x7f0f006b;

        public static int alarmscreenlight_info_dim = 0x7f0f006c;

        public static int alarmscreenlight_info_off = 0x7f0f006d;

        public static int alarmscreenorientation = 0x7f0f006e;

        public static int alertalarmsound_item = 0x7f0f006f;

        public static int alertalbum_item = 0x7f0f0070;

        public static int alertall_item = 0x7f0f0071;

        public static int alertartist_item = 0x7f0f0072;

        public static int alertfolder_item = 0x7f0f0073;

        public static int alertmusic_item = 0x7f0f0074;

        public static int alertnotificationsound_item = 0x7f0f0075;

        public static int alertplaylist_item = 0x7f0f0076;

        public static int alertsound = 0x7f0f0077;

        public static int alertsound_item = 0x7f0f0078;

        public static int all_delete = 0x7f0f0079;

        public static int all_delete_complete_message = 0x7f0f007a;

        public static int all_delete_specified_message = 0x7f0f007b;

        public static int all_disable_complete_message = 0x7f0f007c;

        public static int all_enable_complete_message = 0x7f0f007d;

        public static int already_registered = 0x7f0f007e;

        public static int and_days = 0x7f0f007f;

        public static int another_problem = 0x7f0f0081;

        public static int app_name = 0x7f0f0082;

        public static int apps_path = 0x7f0f0083;

        public static int apps_path_so02c = 0x7f0f0084;

        public static int arbitrary_timer_setting = 0x7f0f0085;

        public static int audio_preference = 0x7f0f0086;

        public static int auto_snooze_time_set_message = 0x7f0f0087;

        public static int auto_snooze_time_set_title = 0x7f0f0088;

        public static int autostop_sametime_alarm_setting = 0x7f0f0089;

        public static int autostop_sametime_alarm_setting_message = 0x7f0f008a;

        public static int backgroundcolor = 0x7f0f008b;

        public static int backup = 0x7f0f008c;

        public static int backup_file_name = 0x7f0f008d;

        public static int backup_message = 0x7f0f008e;

        public static int backup_name = 0x7f0f008f;

        public static int backup_new_version = 0x7f0f0090;

        public static int backup_old_version = 0x7f0f0091;

        public static int backup_summary = 0x7f0f0092;

        public static int backupandrestore_preference = 0x7f0f0093;

        public static int basic_preference = 0x7f0f0094;

        public static int button_long_press_message = 0x7f0f0095;

        public static int button_size_preference = 0x7f0f0096;

        public static int calendar_button = 0x7f0f0097;

        public static int calendar_not_selected_message = 0x7f0f0098;

        public static int calendar_not_selected_title = 0x7f0f0099;

        public static int cancel_lock = 0x7f0f00a1;

        public static int cancel_message = 0x7f0f00a2;

        public static int cancel_skip = 0x7f0f00a3;

        public static int cancel_skip_alarm = 0x7f0f00a4;

        public static int cancel_snooze = 0x7f0f00a5;

        public static int cancel_title = 0x7f0f00a6;

        public static int cannot_change_for_timer_message = 0x7f0f00a7;

        public static int cannot_change_skip_message = 0x7f0f00a8;

        public static int cannot_change_skip_title = 0x7f0f00a9;

        public static int cannot_find_backupfile_message = 0x7f0f00aa;

        public static int cannot_regist = 0x7f0f00ab;

        public static int cannot_set_before_time = 0x7f0f00ac;

        public static int cant_add_alarm_message = 0x7f0f00ad;

        public static int cant_disable_message = 0x7f0f00ae;

        public static int cant_launch_alarm_message_1 = 0x7f0f00af;

        public static int cant_launch_alarm_message_2 = 0x7f0f00b0;

        public static int cant_launch_alarm_message_3 = 0x7f0f00b1;

        public static int cant_launch_alarm_message_4 = 0x7f0f00b2;

        public static int cant_launch_alarm_title = 0x7f0f00b3;

        public static int cant_skip_message1 = 0x7f0f00b4;

        public static int cant_skip_message2 = 0x7f0f00b5;

        public static int cant_use_without_permission = 0x7f0f00b6;

        public static int change = 0x7f0f00b7;

        public static int change_specifiedday_name = 0x7f0f00b8;

        public static int change_time_and_set = 0x7f0f00b9;

        public static int choose_album = 0x7f0f00ba;

        public static int choose_all_songs = 0x7f0f00bb;

        public static int choose_artist = 0x7f0f00bc;

        public static int choose_folder = 0x7f0f00bd;

        public static int choose_folder_alert_message = 0x7f0f00be;

        public static int choose_music_album = 0x7f0f00bf;

        public static int choose_music_apps = 0x7f0f00c0;

        public static int choose_music_artist = 0x7f0f00c1;

        public static int choose_music_folder = 0x7f0f00c2;

        public static int choose_music_playlist = 0x7f0f00c3;

        public static int choose_playlist = 0x7f0f00c4;

        public static int choose_three_items = 0x7f0f00c5;

        public static int choose_three_items_warning = 0x7f0f00c6;

        public static int clear = 0x7f0f00c7;

        public static int clear_alarm_preference = 0x7f0f00c8;

        public static int clear_snooze_alarm_sound = 0x7f0f00c9;

        public static int connect_play_store = 0x7f0f00dc;

        public static int continue_snooze = 0x7f0f00dd;

        public static int copy_alarm = 0x7f0f00de;

        public static int createlog = 0x7f0f00e0;

        public static int createlog_summary = 0x7f0f00e1;

        public static int custom_alarm_duration = 0x7f0f00e2;

        public static int custom_alarm_duration_hour_second = 0x7f0f00e3;

        public static int custom_alarm_duration_message = 0x7f0f00e4;

        public static int custom_alarm_duration_minute_second = 0x7f0f00e5;

        public static int custom_alarm_duration_second = 0x7f0f00e6;

        public static int custom_alarm_duration_setting = 0x7f0f00e7;

        public static int custom_color_setting = 0x7f0f00e8;

        public static int custom_snoozeinter_message = 0x7f0f00e9;

        public static int custom_timer_time = 0x7f0f00ea;

        public static int custom_timer_time_hour = 0x7f0f00eb;

        public static int custom_timer_time_minute = 0x7f0f00ec;

        public static int custom_timer_time_not_set = 0x7f0f00ed;

        public static int day = 0x7f0f00ee;

        public static int day_concat = 0x7f0f00ef;

        public static int days = 0x7f0f00f0;

        public static int delay_alarm_playback = 0x7f0f00f1;

        public static int delay_alarm_playback_message = 0x7f0f00f2;

        public static int delete_after_dismiss_a = 0x7f0f00f3;

        public static int delete_after_dismiss_b = 0x7f0f00f4;

        public static int delete_alarm = 0x7f0f00f5;

        public static int delete_alarm_confirm = 0x7f0f00f6;

        public static int delete_alarm_until_time = 0x7f0f00f7;

        public static int delete_alarm_until_time_message = 0x7f0f00f8;

        public static int delete_alarms = 0x7f0f00f9;

        public static int delete_alarms_confirm = 0x7f0f00fa;

        public static int delete_message = 0x7f0f00fb;

        public static int delete_timer_message = 0x7f0f00fc;

        public static int delete_timer_title = 0x7f0f00fd;

        public static int delete_title = 0x7f0f00fe;

        public static int desk_clock_button_description = 0x7f0f00ff;

        public static int direct_time = 0x7f0f0100;

        public static int direct_time_note = 0x7f0f0101;

        public static int direct_time_note_timer = 0x7f0f0102;

        public static int disable_alarm = 0x7f0f0103;

        public static int disable_alarmicon_message = 0x7f0f0104;

        public static int disable_group = 0x7f0f0105;

        public static int disable_group_message = 0x7f0f0106;

        public static int disable_lock_group = 0x7f0f0107;

        public static int disable_lock_group_message = 0x7f0f0108;

        public static int disable_skip_group = 0x7f0f0109;

        public static int disable_skip_group_message = 0x7f0f010a;

        public static int disclaimers_message = 0x7f0f010b;

        public static int disclaimers_no_button = 0x7f0f010c;

        public static int disclaimers_ok_button = 0x7f0f010d;

        public static int disclaimers_title = 0x7f0f010e;

        public static int display_change = 0x7f0f010f;

        public static int display_keep_off = 0x7f0f0110;

        public static int display_keep_on = 0x7f0f0111;

        public static int display_preference = 0x7f0f0112;

        public static int division = 0x7f0f0113;

        public static int done_delete_alarm_until_time_message = 0x7f0f0114;

        public static int done_delete_timer_message = 0x7f0f0115;

        public static int done_disable = 0x7f0f0116;

        public static int done_skip = 0x7f0f0117;

        public static int dont_disturb_access_message = 0x7f0f0118;

        public static int dont_work_alarm_both_in = 0x7f0f0119;

        public static int dont_work_alarm_in = 0x7f0f011a;

        public static int duration_preference = 0x7f0f011b;

        public static int eight_hours = 0x7f0f011c;

        public static int eighth = 0x7f0f011d;

        public static int eighth_specified_days = 0x7f0f011e;

        public static int eleven_hours = 0x7f0f011f;

        public static int enable_alarm = 0x7f0f0120;

        public static int enable_group = 0x7f0f0121;

        public static int enable_group_message = 0x7f0f0122;

        public static int enable_lock_group = 0x7f0f0123;

        public static int enable_lock_group_message = 0x7f0f0124;

        public static int enable_skip_group = 0x7f0f0125;

        public static int enable_skip_group_message = 0x7f0f0126;

        public static int endless = 0x7f0f0127;

        public static int equal = 0x7f0f0128;

        public static int everyNdays_end_message = 0x7f0f0129;

        public static int everyNdays_goto = 0x7f0f012a;

        public static int everyNdays_message = 0x7f0f012b;

        public static int everyNdays_over_message = 0x7f0f012c;

        public static int every_N_days = 0x7f0f012d;

        public static int every_day = 0x7f0f012e;

        public static int except = 0x7f0f012f;

        public static int except_both_specifiedday_string = 0x7f0f0130;

        public static int except_from = 0x7f0f0131;

        public static int except_second_specifiedday_string = 0x7f0f0132;

        public static int except_specifiedday = 0x7f0f0133;

        public static int except_specifiedday_string = 0x7f0f0134;

        public static int exclude_dozemod_message = 0x7f0f0135;

        public static int exclude_dozemode_title = 0x7f0f0136;

        public static int fail_backup_message = 0x7f0f0137;

        public static int fail_backup_title = 0x7f0f0138;

        public static int fail_restore_message = 0x7f0f0139;

        public static int fail_restore_title = 0x7f0f013a;

        public static int faq_message = 0x7f0f013e;

        public static int faq_title = 0x7f0f013f;

        public static int fifteen_minutes = 0x7f0f0140;

        public static int fifth = 0x7f0f0141;

        public static int fifth_specified_days = 0x7f0f0142;

        public static int finish_button = 0x7f0f0143;

        public static int first = 0x7f0f0144;

        public static int first_alarm_set_title = 0x7f0f0145;

        public static int first_and_second_specified_days = 0x7f0f0146;

        public static int first_message_1 = 0x7f0f0147;

        public static int first_message_3 = 0x7f0f0148;

        public static int first_message_Asus = 0x7f0f0149;

        public static int first_message_Google = 0x7f0f014a;

        public static int first_message_Huawei = 0x7f0f014b;

        public static int first_message_Oppo = 0x7f0f014c;

        public static int first_message_Samsung = 0x7f0f014d;

        public static int first_message_Sharp = 0x7f0f014e;

        public static int first_message_Sony = 0x7f0f014f;

        public static int first_message_Xiaomi = 0x7f0f0150;

        public static int first_specified_days = 0x7f0f0151;

        public static int five_hours = 0x7f0f0152;

        public static int five_minutes = 0x7f0f0153;

        public static int font_change_info = 0x7f0f0154;

        public static int forty_five_minutes = 0x7f0f0155;

        public static int four_hours = 0x7f0f0156;

        public static int fourth = 0x7f0f0157;

        public static int fourth_specified_days = 0x7f0f0158;

        public static int from = 0x7f0f0159;

        public static int get_holiadys_auto = 0x7f0f015a;

        public static int get_holiadys_auto_message = 0x7f0f015b;

        public static int get_holiadys_auto_title = 0x7f0f015c;

        public static int group_name_perf = 0x7f0f015d;

        public static int group_name_perf_message = 0x7f0f015e;

        public static int group_skip = 0x7f0f015f;

        public static int help = 0x7f0f0160;

        public static int help_title = 0x7f0f0161;

        public static int holiday_bunnka = 0x7f0f0162;

        public static int holiday_ganntann = 0x7f0f0163;

        public static int holiday_hurikaekyuujitu = 0x7f0f0164;

        public static int holiday_keirou = 0x7f0f0165;

        public static int holiday_kennkokukinenn = 0x7f0f0166;

        public static int holiday_kennpoukinenn = 0x7f0f0167;

        public static int holiday_kinnroukannsha = 0x7f0f0168;

        public static int holiday_ko_buddha = 0x7f0f0169;

        public static int holiday_ko_children = 0x7f0f016a;

        public static int holiday_ko_christmas = 0x7f0f016b;

        public static int holiday_ko_hangul = 0x7f0f016c;

        public static int holiday_ko_liberation = 0x7f0f016d;

        public static int holiday_ko_march1st = 0x7f0f016e;

        public static int holiday_ko_memorial = 0x7f0f016f;

        public static int holiday_ko_midautumn = 0x7f0f0170;

        public static int holiday_ko_national = 0x7f0f0171;

        public static int holiday_ko_newyears = 0x7f0f0172;

        public static int holiday_ko_seollal = 0x7f0f0173;

        public static int holiday_kodomo = 0x7f0f0174;

        public static int holiday_kokuminnokyuujitu = 0x7f0f0175;

        public static int holiday_midori = 0x7f0f0176;

        public static int holiday_seijinn = 0x7f0f0177;

        public static int holiday_shouwa = 0x7f0f0178;

        public static int holiday_shunnbunn = 0x7f0f0179;

        public static int holiday_shuubunn = 0x7f0f017a;

        public static int holiday_sokui = 0x7f0f017b;

        public static int holiday_sokuireisei = 0x7f0f017c;

        public static int holiday_sports = 0x7f0f017d;

        public static int holiday_taiiku = 0x7f0f017e;

        public static int holiday_tennnoutannjyou = 0x7f0f017f;

        public static int holiday_uminohi = 0x7f0f0180;

        public static int holiday_us_christmas = 0x7f0f0181;

        public static int holiday_us_christmas_OF = 0x7f0f0182;

        public static int holiday_us_columbus = 0x7f0f0183;

        public static int holiday_us_independence = 0x7f0f0184;

        public static int holiday_us_independence_OF = 0x7f0f0185;

        public static int holiday_us_juneteenth = 0x7f0f0186;

        public static int holiday_us_juneteenth_OF = 0x7f0f0187;

        public static int holiday_us_labour = 0x7f0f0188;

        public static int holiday_us_martin = 0x7f0f0189;

        public static int holiday_us_memorial = 0x7f0f018a;

        public static int holiday_us_newyears = 0x7f0f018b;

        public static int holiday_us_newyears_OF = 0x7f0f018c;

        public static int holiday_us_presidents = 0x7f0f018d;

        public static int holiday_us_thanksgiving = 0x7f0f018e;

        public static int holiday_us_veterans = 0x7f0f018f;

        public static int holiday_us_veterans_OF = 0x7f0f0190;

        public static int holiday_yamanohi = 0x7f0f0191;

        public static int hour = 0x7f0f0192;

        public static int hours = 0x7f0f0193;

        public static int howtouse_message = 0x7f0f0194;

        public static int howtouse_title = 0x7f0f0195;

        public static int iconname_default = 0x7f0f0196;

        public static int iconname_typeA_blue = 0x7f0f0197;

        public static int iconname_typeA_monochrome = 0x7f0f0198;

        public static int iconname_typeA_pink = 0x7f0f0199;

        public static int iconname_typeB_blue = 0x7f0f019a;

        public static int iconname_typeB_pink = 0x7f0f019b;

        public static int iconname_typeC_green = 0x7f0f019c;

        public static int iconname_typeC_nonback = 0x7f0f019d;

        public static int iconname_typeC_red = 0x7f0f019e;

        public static int information = 0x7f0f019f;

        public static int information_message = 0x7f0f01a0;

        public static int information_summary = 0x7f0f01a1;

        public static int keyaction_preference = 0x7f0f01a2;

        public static int label = 0x7f0f01a3;

        public static int label_gravity_left = 0x7f0f01a4;

        public static int label_gravity_left_message = 0x7f0f01a5;

        public static int last = 0x7f0f01a6;

        public static int last_day_of_the_month = 0x7f0f01a7;

        public static int launchconditionnote = 0x7f0f01a8;

        public static int launchconditionperf = 0x7f0f01a9;

        public static int less_than_one_minute = 0x7f0f01aa;

        public static int less_than_start = 0x7f0f01ab;

        public static int line_after = 0x7f0f01ac;

        public static int lock = 0x7f0f01ad;

        public static int lock_alarm = 0x7f0f01ae;

        public static int lock_change_choose = 0x7f0f01af;

        public static int lock_message = 0x7f0f01b0;

        public static int lock_screen_disp_preference = 0x7f0f01b1;

        public static int lock_screen_disp_preference_for_lollipop = 0x7f0f01b2;

        public static int lock_screen_disp_preference_info = 0x7f0f01b3;

        public static int lock_screen_disp_preference_message = 0x7f0f01b4;

        public static int mannermode = 0x7f0f01b5;

        public static int mannermodenote = 0x7f0f01b6;

        public static int mannermodewithoutcancelnote = 0x7f0f01b7;

        public static int menu = 0x7f0f01b8;

        public static int menu_edit_alarm = 0x7f0f01b9;

        public static int menu_item_all_delete = 0x7f0f01ba;

        public static int menu_item_all_delete_message = 0x7f0f01bb;

        public static int menu_item_all_disable = 0x7f0f01bc;

        public static int menu_item_all_enable = 0x7f0f01bd;

        public static int menu_item_unlocked_alarms_disable = 0x7f0f01be;

        public static int menu_upgrade = 0x7f0f01bf;

        public static int menukeyaction = 0x7f0f01c0;

        public static int minus = 0x7f0f01c1;

        public static int minus_five_minutes = 0x7f0f01c2;

        public static int minus_ten_minutes = 0x7f0f01c3;

        public static int minute = 0x7f0f01c4;

        public static int minutes = 0x7f0f01c5;

        public static int multiple_alarms_settings_button = 0x7f0f01c6;

        public static int multiple_alarms_settings_message = 0x7f0f01c7;

        public static int multiple_alarms_settings_message_perf = 0x7f0f01c8;

        public static int multiple_alarms_settings_perf = 0x7f0f01c9;

        public static int multiplication = 0x7f0f01ca;

        public static int music_sign = 0x7f0f01cb;

        public static int musicname_setting = 0x7f0f01cc;

        public static int musicname_setting_message = 0x7f0f01cd;

        public static int mute = 0x7f0f01ce;

        public static int need_permission_message = 0x7f0f01d2;

        public static int need_permission_title = 0x7f0f01d3;

        public static int need_sdcard = 0x7f0f01d4;

        public static int need_sdcard_title = 0x7f0f01d5;

        public static int negative_button_message = 0x7f0f01d6;

        public static int never = 0x7f0f01d7;

        public static int next = 0x7f0f01d8;

        public static int next_alarm_Single_pink_widget = 0x7f0f01d9;

        public static int next_alarm_Single_widget = 0x7f0f01da;

        public static int next_alarm_blue_icon_widget = 0x7f0f01db;

        public static int next_alarm_pink_icon_widget = 0x7f0f01dc;

        public static int next_alarm_skip_disable_widget = 0x7f0f01dd;

        public static int nine_hours = 0x7f0f01de;

        public static int no_musics_error_message = 0x7f0f01df;

        public static int no_musics_error_title = 0x7f0f01e0;

        public static int no_name = 0x7f0f01e1;

        public static int no_playlist_error_message = 0x7f0f01e2;

        public static int no_repeat = 0x7f0f01e3;

        public static int no_title_error_message = 0x7f0f01e4;

        public static int no_title_error_title = 0x7f0f01e5;

        public static int none = 0x7f0f01e6;

        public static int not_except = 0x7f0f01e7;

        public static int not_found_alarm = 0x7f0f01e8;

        public static int not_found_default_ringtone = 0x7f0f01e9;

        public static int not_found_music_name = 0x7f0f01ea;

        public static int not_show_dialog_for_next = 0x7f0f01eb;

        public static int noti_app_update_message = 0x7f0f01ec;

        public static int noti_app_update_title = 0x7f0f01ed;

        public static int noti_display_preference = 0x7f0f01ee;

        public static int notificaton_category = 0x7f0f01f2;

        public static int notificaton_smartwatch = 0x7f0f01f3;

        public static int nth_day_items = 0x7f0f01f4;

        public static int nth_day_of_every_month = 0x7f0f01f5;

        public static int nth_weekday_items = 0x7f0f01f6;

        public static int nth_weekday_of_every_month = 0x7f0f01f7;

        public static int nth_weekday_summary = 0x7f0f01f8;

        public static int null_music_summary = 0x7f0f01f9;

        public static int number_diff_message = 0x7f0f01fa;

        public static int off = 0x7f0f01fb;

        public static int old_icon_widget_typeA = 0x7f0f0204;

        public static int old_icon_widget_typeB = 0x7f0f0205;

        public static int one_hour = 0x7f0f0206;

        public static int one_minutes = 0x7f0f0207;

        public static int one_tap_timer_widget = 0x7f0f0208;

        public static int one_time = 0x7f0f0209;

        public static int only = 0x7f0f020a;

        public static int only_headphone_message = 0x7f0f020b;

        public static int open_settings = 0x7f0f020c;

        public static int original_file_name = 0x7f0f020d;

        public static int others = 0x7f0f020e;

        public static int over_alarm_message = 0x7f0f020f;

        public static int over_alarm_title = 0x7f0f0210;

        public static int over_year = 0x7f0f0211;

        public static int pause_misic_setting = 0x7f0f0212;

        public static int pause_misic_setting_message = 0x7f0f0213;

        public static int permit_ScheduleExactAlarms_title = 0x7f0f0214;

        public static int permit_background_restricted_message = 0x7f0f0215;

        public static int permit_background_restricted_title = 0x7f0f0216;

        public static int permit_drawover_message = 0x7f0f0217;

        public static int permit_drawover_title = 0x7f0f0218;

        public static int permit_notification_message = 0x7f0f0219;

        public static int permit_notification_message_oleo = 0x7f0f021a;

        public static int permit_notification_title = 0x7f0f021b;

        public static int permit_permit_ScheduleExactAlarms_title_message = 0x7f0f021c;

        public static int pickup_menu_items = 0x7f0f021d;

        public static int pickup_menu_items_message = 0x7f0f021e;

        public static int pink_icon_widget_typeA = 0x7f0f021f;

        public static int pink_icon_widget_typeB = 0x7f0f0220;

        public static int play = 0x7f0f0221;

        public static int plus = 0x7f0f0222;

        public static int plus_five_minutes = 0x7f0f0223;

        public static int plus_ten_minutes = 0x7f0f0224;

        public static int positive_button_message = 0x7f0f0225;

        public static int prioritynotifications = 0x7f0f0226;

        public static int prioritynotifications_ICS_message = 0x7f0f0227;

        public static int prioritynotifications_message = 0x7f0f0228;

        public static int privacy_policy = 0x7f0f0229;

        public static int privacy_policy_message = 0x7f0f022a;

        public static int question_diff_message = 0x7f0f022b;

        public static int reboot_alarm_message = 0x7f0f022c;

        public static int reboot_alarm_title = 0x7f0f022d;

        public static int repeat_everyyear = 0x7f0f022e;

        public static int restore = 0x7f0f022f;

        public static int restore_message = 0x7f0f0230;

        public static int restore_new_version = 0x7f0f0231;

        public static int restore_old_version = 0x7f0f0232;

        public static int restore_summary = 0x7f0f0233;

        public static int returnkeyaction = 0x7f0f0234;

        public static int review_app = 0x7f0f0235;

        public static int run_delete = 0x7f0f0236;

        public static int running_countdown = 0x7f0f0237;

        public static int running_countdown_timer = 0x7f0f0238;

        public static int running_noti = 0x7f0f0239;

        public static int sametime_alarm_message = 0x7f0f0241;

        public static int sd_picker_alert_message = 0x7f0f0242;

        public static int sd_picker_alert_title = 0x7f0f0243;

        public static int sdcard_path = 0x7f0f0244;

        public static int second = 0x7f0f0246;

        public static int second_specified_days = 0x7f0f0247;

        public static int secondspecifieddays = 0x7f0f0248;

        public static int select_all = 0x7f0f0249;

        public static int select_disable_group = 0x7f0f024a;

        public static int select_enable_group = 0x7f0f024b;

        public static int select_group = 0x7f0f024c;

        public static int selective_deletion = 0x7f0f024d;

        public static int selective_deletion_title = 0x7f0f024e;

        public static int sendreport = 0x7f0f024f;

        public static int sendreport_summary = 0x7f0f0250;

        public static int sendreport_text = 0x7f0f0251;

        public static int sendreport_title = 0x7f0f0252;

        public static int set_alarm = 0x7f0f0253;

        public static int set_every_years = 0x7f0f0254;

        public static int set_holiday = 0x7f0f0255;

        public static int set_holiday_message = 0x7f0f0256;

        public static int set_holiday_now_message = 0x7f0f0257;

        public static int set_time = 0x7f0f0258;

        public static int setting_cancel_button = 0x7f0f0259;

        public static int setting_completion_button = 0x7f0f025a;

        public static int setting_delete_button = 0x7f0f025b;

        public static int setting_ok_button = 0x7f0f025c;

        public static int settings = 0x7f0f025d;

        public static int settingstextcolor = 0x7f0f025e;

        public static int seven_hours = 0x7f0f025f;

        public static int seventh = 0x7f0f0260;

        public static int seventh_specified_days = 0x7f0f0261;

        public static int share_mail_message = 0x7f0f0262;

        public static int share_mail_title = 0x7f0f0263;

        public static int share_title = 0x7f0f0264;

        public static int short_app_name = 0x7f0f0265;

        public static int shortcuticon = 0x7f0f0266;

        public static int shortcuticon_message = 0x7f0f0267;

        public static int show_Alarm_screen = 0x7f0f0268;

        public static int show_all_menu = 0x7f0f0269;

        public static int show_song_name = 0x7f0f026a;

        public static int show_song_name_message = 0x7f0f026b;

        public static int show_status_bar = 0x7f0f026c;

        public static int show_status_bar_message = 0x7f0f026d;

        public static int sidekeyaction = 0x7f0f026e;

        public static int silent_alarm_summary = 0x7f0f026f;

        public static int silent_button = 0x7f0f0270;

        public static int simple_timer = 0x7f0f0271;

        public static int six_hours = 0x7f0f0272;

        public static int sixth = 0x7f0f0273;

        public static int sixth_specified_days = 0x7f0f0274;

        public static int skip = 0x7f0f0275;

        public static int skip_alarm = 0x7f0f0276;

        public static int skip_change = 0x7f0f0277;

        public static int skip_change2 = 0x7f0f0278;

        public static int skip_change_choose = 0x7f0f0279;

        public static int small_font_alarm = 0x7f0f027a;

        public static int small_font_alarm_message = 0x7f0f027b;

        public static int smartwatchnotiperf = 0x7f0f027c;

        public static int smartwatchnotiperfmessage = 0x7f0f027d;

        public static int snooze = 0x7f0f027e;

        public static int snooze_alarm_sound = 0x7f0f027f;

        public static int snooze_alarm_sound1 = 0x7f0f0280;

        public static int snooze_alarm_sound1_default = 0x7f0f0281;

        public static int snooze_alarm_sound2 = 0x7f0f0282;

        public static int snooze_alarm_sound2_default = 0x7f0f0283;

        public static int snooze_alarm_sound3 = 0x7f0f0284;

        public static int snooze_alarm_sound3_default = 0x7f0f0285;

        public static int snooze_alarm_sound_summary = 0x7f0f0286;

        public static int snooze_cancel = 0x7f0f0287;

        public static int snooze_cancel_message = 0x7f0f0288;

        public static int snooze_inter = 0x7f0f0289;

        public static int snooze_launch_timing_info = 0x7f0f028a;

        public static int snooze_launch_timing_preference = 0x7f0f028b;

        public static int snooze_launch_timing_setting = 0x7f0f028c;

        public static int snooze_preference = 0x7f0f028d;

        public static int snooze_time_change_setting = 0x7f0f028e;

        public static int snooze_time_change_setting_info = 0x7f0f028f;

        public static int snooze_time_change_title = 0x7f0f0290;

        public static int snooze_time_display_setting = 0x7f0f0291;

        public static int snooze_time_display_setting_message = 0x7f0f0292;

        public static int snooze_times = 0x7f0f0293;

        public static int snoozebuttoncolor = 0x7f0f0294;

        public static int snoozeclearbutton = 0x7f0f0295;

        public static int snoozed = 0x7f0f0296;

        public static int snoozesbuttonsize = 0x7f0f0297;

        public static int songs = 0x7f0f0298;

        public static int sort_alarms = 0x7f0f0299;

        public static int sortperf = 0x7f0f029a;

        public static int sortperfmessage = 0x7f0f029b;

        public static int speaker_preference = 0x7f0f029c;

        public static int speakerperf = 0x7f0f029d;

        public static int speakerperfmessage = 0x7f0f029e;

        public static int specification_day = 0x7f0f029f;

        public static int specification_day_message = 0x7f0f02a0;

        public static int specification_day_over = 0x7f0f02a1;

        public static int specification_day_over_message = 0x7f0f02a2;

        public static int specification_week = 0x7f0f02a3;

        public static int specification_week_and_specifieddays = 0x7f0f02a4;

        public static int specified_day_add = 0x7f0f02a5;

        public static int specified_day_add_last = 0x7f0f02a6;

        public static int specified_day_add_start = 0x7f0f02a7;

        public static int specified_day_change = 0x7f0f02a8;

        public static int specified_day_delete = 0x7f0f02a9;

        public static int specified_day_delete_message = 0x7f0f02aa;

        public static int specified_day_settings = 0x7f0f02ab;

        public static int specified_day_settings_message = 0x7f0f02ac;

        public static int specified_days = 0x7f0f02ad;

        public static int specifieddays = 0x7f0f02ae;

        public static int start = 0x7f0f02af;

        public static int stop = 0x7f0f02b1;

        public static int stopalarmbutton = 0x7f0f02b2;

        public static int stopbuttoncolor = 0x7f0f02b3;

        public static int stopbuttonsize = 0x7f0f02b4;

        public static int success_backup_message = 0x7f0f02b5;

        public static int success_backup_title = 0x7f0f02b6;

        public static int success_restore_message = 0x7f0f02b7;

        public static int success_restore_title = 0x7f0f02b8;

        public static int switch_alarm = 0x7f0f02b9;

        public static int switch_group_ONOFF = 0x7f0f02ba;

        public static int switch_group_lock = 0x7f0f02bb;

        public static int switch_group_skip = 0x7f0f02bc;

        public static int switch_lock = 0x7f0f02bd;

        public static int switch_lock2 = 0x7f0f02be;

        public static int ten_hours = 0x7f0f02bf;

        public static int ten_minutes = 0x7f0f02c0;

        public static int test = 0x7f0f02c1;

        public static int test_preference = 0x7f0f02c2;

        public static int test_summary = 0x7f0f02c3;

        public static int third = 0x7f0f02c4;

        public static int third_and_forth_specified_days = 0x7f0f02c5;

        public static int third_specified_days = 0x7f0f02c6;

        public static int thirty_minutes = 0x7f0f02c7;

        public static int three_hours = 0x7f0f02c8;

        public static int three_minutes = 0x7f0f02c9;

        public static int time = 0x7f0f02ca;

        public static int time_designation = 0x7f0f02cb;

        public static int time_not_set = 0x7f0f02cc;

        public static int time_set = 0x7f0f02cd;

        public static int time_set_title = 0x7f0f02ce;

        public static int timer = 0x7f0f02cf;

        public static int timer_1 = 0x7f0f02d0;

        public static int timer_2 = 0x7f0f02d1;

        public static int timer_change = 0x7f0f02d2;

        public static int timer_delete = 0x7f0f02d3;

        public static int timer_pause = 0x7f0f02d4;

        public static int timer_positive_button = 0x7f0f02d5;

        public static int timer_resume = 0x7f0f02d6;

        public static int timer_screen_close = 0x7f0f02d7;

        public static int timer_screen_close_message = 0x7f0f02d8;

        public static int timer_screen_open = 0x7f0f02d9;

        public static int timer_settings = 0x7f0f02da;

        public static int timer_settings_first = 0x7f0f02db;

        public static int timer_settings_message = 0x7f0f02dc;

        public static int timer_settings_message_perf = 0x7f0f02dd;

        public static int timer_settings_perf = 0x7f0f02de;

        public static int timer_settings_second = 0x7f0f02df;

        public static int timer_settings_third = 0x7f0f02e0;

        public static int timer_settings_top = 0x7f0f02e1;

        public static int times = 0x7f0f02e2;

        public static int transmittance = 0x7f0f02e3;

        public static int transmittancelimittext = 0x7f0f02e4;

        public static int twelve_hours = 0x7f0f02e5;

        public static int twenty_minutes = 0x7f0f02e6;

        public static int two_hours = 0x7f0f02e7;

        public static int two_minutes = 0x7f0f02e8;

        public static int unknown = 0x7f0f02e9;

        public static int unlock_alarm = 0x7f0f02ea;

        public static int unlocked_alarms_disable_complete_message = 0x7f0f02eb;

        public static int update = 0x7f0f02ec;

        public static int update_message = 0x7f0f02ed;

        public static int update_title = 0x7f0f02ee;

        public static int upgrade_message = 0x7f0f02ef;

        public static int upgrade_title = 0x7f0f02f0;

        public static int upper_folder = 0x7f0f02f1;

        public static int use_direct_time = 0x7f0f02f2;

        public static int use_keyboard = 0x7f0f02f3;

        public static int use_tenkey = 0x7f0f02f4;

        public static int use_time_dial = 0x7f0f02f5;

        public static int use_timer_start_button = 0x7f0f02f6;

        public static int vibe_button = 0x7f0f02f7;

        public static int vibrate_detail_1 = 0x7f0f02f8;

        public static int vibrate_detail_2 = 0x7f0f02f9;

        public static int vibrate_detail_4 = 0x7f0f02fa;

        public static int vibrate_detail_5 = 0x7f0f02fb;

        public static int vibrate_off = 0x7f0f02fc;

        public static int vibrate_on = 0x7f0f02fd;

        public static int vibrate_preference = 0x7f0f02fe;

        public static int wall_ad = 0x7f0f02ff;

        public static int widget_disp_preference_for_Oreo = 0x7f0f0301;

        public static int widget_display_preference = 0x7f0f0302;

        public static int widgetbackground = 0x7f0f0303;

        public static int widgetbackgroundtext = 0x7f0f0304;

        public static int widgetdisplaychange = 0x7f0f0305;

        public static int widgetdisplaychange_info = 0x7f0f0306;

        public static int widgetdisplaychange_message = 0x7f0f0307;

        public static int widgeticon = 0x7f0f0308;

        public static int widgeticon_message = 0x7f0f0309;

        public static int widgeticonenable = 0x7f0f030a;

        public static int widgeticonenable_message = 0x7f0f030b;

        public static int widgettextcolor = 0x7f0f030c;

        public static int widgettextsize = 0x7f0f030d;

        public static int will_skip = 0x7f0f030e;
    }

    /** Style resources. */
    public static final class style {

        /** Not meant to be instantiated. */
        private style() {
        }
        public static int TabTextStyle = 0x7f1000bc;

        public static int TabThemeStyle = 0x7f1000bd;

        public static int ThemeStyle = 0x7f100117;

        public static int alarm_list_left_column = 0x7f100163;
    }

    /** Raw resources. */
    public static final class raw {

        /** Not meant to be instantiated. */
        private raw() {
        }
        public static int fallback_alarm = 0x7f0e0000;
    }

    /** XML resources. */
    public static final class xml {

        /** Not meant to be instantiated. */
        private xml() {
        }
        public static int provider_paths = 0x7f120001;
        public static int nextalarmskipdisablewidget_info = 0x7f120010;
        public static int nextalarmblueiconwidget_info = 0x7f120011;
        public static int nextalarmpinkiconwidget_info = 0x7f120012;
        public static int nextalarmsinglewidget_info = 0x7f120013;
        public static int nextalarmsinglepinkiconwidget_info = 0x7f120014;
        public static int onetaptimerwidget_info = 0x7f120015;
    }

    /** Dimension resources. */
    public static final class dimen {

        /** Not meant to be instantiated. */
        private dimen() {
        }
        public static int ambilwarna_hsvHeight = 0x7f070051;

        public static int ambilwarna_hsvWidth = 0x7f070052;

        public static int ambilwarna_hueWidth = 0x7f070053;

        public static int ambilwarna_spacer = 0x7f070054;

        public static int width75 = 0x7f07007e;
    }

    /** Drawable resources. */
    public static final class drawable {

        /** Not meant to be instantiated. */
        private drawable() {
        }
        public static int add_alarm = 0x7f08004f;

        public static int alarm_klaxon_button_black = 0x7f080055;

        public static int alarm_klaxon_button_blue = 0x7f080056;

        public static int alarm_klaxon_button_green = 0x7f080057;

        public static int alarm_klaxon_button_pink = 0x7f080058;

        public static int alarm_klaxon_button_red = 0x7f080059;

        public static int alarm_list_menu = 0x7f08005a;

        public static int alarm_list_menu_jp = 0x7f08005b;

        public static int ambilwarna_arrow_down = 0x7f08005c;

        public static int ambilwarna_arrow_right = 0x7f08005d;

        public static int ambilwarna_cursor = 0x7f08005e;

        public static int ambilwarna_hue = 0x7f08005f;

        public static int ambilwarna_target = 0x7f080060;

        public static int button_text_color = 0x7f080069;

        public static int buttonberbackground = 0x7f08006a;

        public static int calendar_selector = 0x7f08006b;

        public static int calendar_selector2 = 0x7f08006c;

        public static int calendar_selector_background = 0x7f08006d;

        public static int calendar_selector_background2 = 0x7f08006e;

        public static int clock_selector = 0x7f08006f;

        public static int clockbackground = 0x7f080070;

        public static int clockbackground_not_pressed = 0x7f080071;

        public static int divider_vertical_dark = 0x7f080085;

        public static int gridviewselector = 0x7f080088;

        public static int ic_clock_add_alarm = 0x7f08008f;

        public static int ic_clock_add_alarm_selected = 0x7f080090;

        public static int ic_clock_alarm_on = 0x7f080091;

        public static int ic_clock_alarm_selected = 0x7f080092;

        public static int ic_fadein_small = 0x7f080093;

        public static int ic_indicator_lock = 0x7f080094;

        public static int ic_indicator_off = 0x7f080095;

        public static int ic_indicator_off_lock = 0x7f080096;

        public static int ic_indicator_on = 0x7f080097;

        public static int ic_indicator_on_lock = 0x7f080098;

        public static int ic_indicator_on_lock_nextcancel = 0x7f080099;

        public static int ic_indicator_on_nextcancel = 0x7f08009a;

        public static int ic_launcher = 0x7f08009b;

        public static int ic_launcher_midiam = 0x7f08009c;

        public static int ic_launcher_pink = 0x7f08009d;

        public static int ic_launcher_pink_midiam = 0x7f08009e;

        public static int ic_launcher_pink_small = 0x7f08009f;

        public static int ic_launcher_plane = 0x7f0800a0;

        public static int ic_launcher_plane_midiam = 0x7f0800a1;

        public static int ic_launcher_plane_mono = 0x7f0800a2;

        public static int ic_launcher_plane_mono_midiam = 0x7f0800a3;

        public static int ic_launcher_plane_mono_small = 0x7f0800a4;

        public static int ic_launcher_plane_pink = 0x7f0800a5;

        public static int ic_launcher_plane_pink_midiam = 0x7f0800a6;

        public static int ic_launcher_plane_pink_small = 0x7f0800a7;

        public static int ic_launcher_plane_small = 0x7f0800a8;

        public static int ic_launcher_simple = 0x7f0800a9;

        public static int ic_launcher_simple_green = 0x7f0800aa;

        public static int ic_launcher_simple_green_midiam = 0x7f0800ab;

        public static int ic_launcher_simple_green_small = 0x7f0800ac;

        public static int ic_launcher_simple_midiam = 0x7f0800ad;

        public static int ic_launcher_simple_red = 0x7f0800ae;

        public static int ic_launcher_simple_red_midiam = 0x7f0800af;

        public static int ic_launcher_simple_red_small = 0x7f0800b0;

        public static int ic_launcher_simple_small = 0x7f0800b1;

        public static int ic_launcher_small = 0x7f0800b2;

        public static int ic_vibrate_small = 0x7f0800b3;

        public static int ic_volume_small = 0x7f0800b4;

        public static int indicator_clock_onoff = 0x7f0800b5;

        public static int menu_button = 0x7f0800b6;

        public static int menu_button_on_top = 0x7f0800b7;

        public static int nexttime_skip_widget = 0x7f0800b8;

        public static int nexttime_widget_blue = 0x7f0800b9;

        public static int nexttime_widget_pink = 0x7f0800ba;

        public static int nexttime_widget_single_blue = 0x7f0800bb;

        public static int nexttime_widget_single_pink = 0x7f0800bc;

        public static int onetaptimer_widget = 0x7f0800cc;

        public static int skip_button = 0x7f0800cd;

        public static int stat_notify_alarm = 0x7f0800ce;

        public static int tabbackground = 0x7f0800cf;

        public static int tabtextcolor = 0x7f0800d0;

        public static int timewidgetbackground = 0x7f0800d2;

        public static int timewidgetbackground2 = 0x7f0800d3;

        public static int timewidgetbackground3 = 0x7f0800d4;

        public static int timewidgetbackground_pink = 0x7f0800d5;

        public static int timewidgetbackground_pink2 = 0x7f0800d6;

        public static int timewidgetbackground_pink3 = 0x7f0800d7;

        public static int timewidgetbackground_white = 0x7f0800d8;

        public static int timewidgetbackground_white2 = 0x7f0800d9;

        public static int timewidgetbackground_white3 = 0x7f0800da;

        public static int toggle2 = 0x7f0800db;

        public static int toggle3 = 0x7f0800dc;

        public static int widgetbackground = 0x7f0800df;
    }

    /** Color resources. */
    public static final class color {

        /** Not meant to be instantiated. */
        private color() {
        }
        public static int ic_launcher_background = 0x7f060044;

        public static int prefs_background_color = 0x7f060053;
    }

    /** Array resources. */
    public static final class array {

        /** Not meant to be instantiated. */
        private array() {
        }
        public static int alarm_auto_stop_info_preference_Values = 0x7f030000;

        public static int alarm_auto_stop_info_preference_entries = 0x7f030001;

        public static int alarm_set = 0x7f030002;

        public static int alarm_set_for_toast = 0x7f030003;

        public static int alarmduration_Values = 0x7f030004;

        public static int alarmduration_entries = 0x7f030005;

        public static int alarmgroup_Values = 0x7f030006;

        public static int alarmgroup_entries = 0x7f030007;

        public static int alarmlistsort_Values = 0x7f030008;

        public static int alarmlistsort_entries = 0x7f030009;

        public static int alarmscreenlight_Values = 0x7f03000a;

        public static int alarmscreenlight_entries = 0x7f03000b;

        public static int alarmscreenorientation_Values = 0x7f03000c;

        public static int alarmscreenorientation_entries = 0x7f03000d;

        public static int backgroundcolor_Values = 0x7f03000e;

        public static int backgroundcolor_entries = 0x7f03000f;

        public static int button_color_Values = 0x7f030010;

        public static int button_color_entries = 0x7f030011;

        public static int except_specifiedday_Values = 0x7f030012;

        public static int except_specifiedday_entries = 0x7f030013;

        public static int fadein_speed_Values = 0x7f030014;

        public static int fadein_speed_entries = 0x7f030015;

        public static int launchcondition_Values = 0x7f030016;

        public static int launchcondition_entries = 0x7f030017;

        public static int mannermode2_Values = 0x7f030018;

        public static int mannermode2_entries = 0x7f030019;

        public static int mannermode_Values = 0x7f03001a;

        public static int mannermode_Values_under_honeycomb = 0x7f03001b;

        public static int mannermode_entries = 0x7f03001c;

        public static int mannermode_entries_under_honeycomb = 0x7f03001d;

        public static int menukeyaction_Values = 0x7f03001e;

        public static int menukeyaction_entries = 0x7f03001f;

        public static int nth_week_days = 0x7f030020;

        public static int nth_week_days_of_every_month = 0x7f030021;

        public static int returnkeyaction_Values = 0x7f030022;

        public static int returnkeyaction_entries = 0x7f030023;

        public static int settingstextcolor_Values = 0x7f030024;

        public static int settingstextcolor_entries = 0x7f030025;

        public static int sidekeyaction_Values = 0x7f030026;

        public static int sidekeyaction_entries = 0x7f030027;

        public static int snooze_inter_Values = 0x7f030028;

        public static int snooze_inter_entries = 0x7f030029;

        public static int snooze_launch_timing_Values = 0x7f03002a;

        public static int snooze_launch_timing_entries = 0x7f03002b;

        public static int snooze_times_Values = 0x7f03002c;

        public static int snooze_times_entries = 0x7f03002d;

        public static int snoozebuttonsize_Values = 0x7f03002e;

        public static int snoozebuttonsize_entries = 0x7f03002f;

        public static int snoozeclearmethod_Values = 0x7f030030;

        public static int snoozeclearmethod_entries = 0x7f030031;

        public static int stopalarmmethod_Values = 0x7f030032;

        public static int stopalarmmethod_entries = 0x7f030033;

        public static int stopbuttonsize_Values = 0x7f030034;

        public static int stopbuttonsize_entries = 0x7f030035;

        public static int transmittance_Values = 0x7f030036;

        public static int transmittance_entries = 0x7f030037;

        public static int vibrate_Values = 0x7f030038;

        public static int vibrate_entries = 0x7f030039;

        public static int vibratemode_Values = 0x7f03003a;

        public static int vibratemode_Values_oleo = 0x7f03003b;

        public static int vibratemode_entries = 0x7f03003c;

        public static int vibratemode_entries_oleo = 0x7f03003d;

        public static int week_day = 0x7f03003e;

        public static int week_day_Values = 0x7f03003f;

        public static int widgetbackground_Values = 0x7f030040;

        public static int widgetbackground_entries = 0x7f030041;

        public static int widgetdisplaychange_Values = 0x7f030042;

        public static int widgetdisplaychange_entries = 0x7f030043;

        public static int widgettextcolor_Values = 0x7f030044;

        public static int widgettextcolor_entries = 0x7f030045;

        public static int widgettextsize_Values = 0x7f030046;

        public static int widgettextsize_entries = 0x7f030047;
    }
}
