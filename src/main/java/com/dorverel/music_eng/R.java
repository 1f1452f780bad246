package com.dorverel.music_eng;

public final class R {

    public static final class anim {
        public static final int alphain = 2130968576;
        public static final int edit = 2130968577;
        public static final int load_music_anim = 2130968578;
        public static final int neworopen = 2130968579;
        public static final int push_left_in = 2130968580;
        public static final int push_left_out = 2130968581;
        public static final int push_right_in = 2130968582;
        public static final int push_right_out = 2130968583;
        public static final int seek_appear = 2130968584;
        public static final int youmi_but = 2130968585;
        public anim() {
        }
    }

    public static final class array {
        public static final int b_Unknown = 2131034156;
        public static final int b_cancel = 2131034155;
        public static final int b_down = 2131034154;
        public static final int b_downloads = 2131034158;
        public static final int b_downneedcoins = 2131034157;
        public static final int b_flush = 2131034153;
        public static final int b_gengxin = 2131034159;
        public static final int b_gengxin1 = 2131034161;
        public static final int b_goback = 2131034152;
        public static final int b_gx = 2131034160;
        public static final int b_yinyue = 2131034162;
        public static final int b_youmi_button = 2131034164;
        public static final int b_youmi_title = 2131034163;
        public static final int creatMsg_0 = 2131034166;
        public static final int creatMsg_1 = 2131034167;
        public static final int creatMsg_2 = 2131034168;
        public static final int downEditor = 2131034175;
        public static final int edit_help_tile_0 = 2131034119;
        public static final int edit_help_tile_1 = 2131034118;
        public static final int edit_help_tile_2 = 2131034120;
        public static final int fileEndingAudio = 2131034113;
        public static final int fileEndingImage = 2131034112;
        public static final int fileEndingSave = 2131034114;
        public static final int game_help_0 = 2131034125;
        public static final int game_help_1 = 2131034124;
        public static final int game_help_2 = 2131034126;
        public static final int game_help_tile_0 = 2131034122;
        public static final int game_help_tile_1 = 2131034121;
        public static final int game_help_tile_2 = 2131034123;
        public static final int item_name_0_0 = 2131034171;
        public static final int item_name_0_1 = 2131034169;
        public static final int item_name_0_2 = 2131034173;
        public static final int item_name_1_0 = 2131034172;
        public static final int item_name_1_1 = 2131034170;
        public static final int item_name_1_2 = 2131034174;
        public static final int languageVersion = 2131034176;
        public static final int levels_0 = 2131034116;
        public static final int levels_1 = 2131034115;
        public static final int levels_2 = 2131034117;
        public static final int list_adapter_key = 2131034127;
        public static final int load_ = 2131034165;
        public static final int musictype_0 = 2131034129;
        public static final int musictype_1 = 2131034128;
        public static final int musictype_2 = 2131034130;
        public static final int s_0x00 = 2131034132;
        public static final int s_0x01 = 2131034133;
        public static final int s_0x02 = 2131034134;
        public static final int s_0x03 = 2131034135;
        public static final int s_0x04 = 2131034136;
        public static final int s_0x05 = 2131034137;
        public static final int s_0x06 = 2131034138;
        public static final int s_0x07 = 2131034139;
        public static final int s_0x08 = 2131034140;
        public static final int s_0x09 = 2131034141;
        public static final int s_0x0a = 2131034142;
        public static final int s_0x0b = 2131034143;
        public static final int s_0x0c = 2131034144;
        public static final int s_0x0d = 2131034145;
        public static final int s_0x0e = 2131034146;
        public static final int s_0x0f = 2131034147;
        public static final int s_0x10 = 2131034148;
        public static final int s_0x11 = 2131034149;
        public static final int s_0x12 = 2131034150;
        public static final int s_0x13 = 2131034151;
        public static final int suffix = 2131034131;
        public array() {
        }
    }

    public static final class attr {
        public static final int IntPercent = 2130771975;
        public static final int a = 2130771969;
        public static final int background = 2130771976;
        public static final int myImage = 2130771970;
        public static final int name = 2130771972;
        public static final int seekH = 2130771974;
        public static final int seekImage0 = 2130771977;
        public static final int seekImage1 = 2130771978;
        public static final int seekImage2 = 2130771979;
        public static final int seekW = 2130771973;
        public static final int textColor = 2130771968;
        public static final int tips = 2130771971;

        public attr() {
        }
    }

    public static final class color {
        public static final int _hei = 2131165189;
        public static final int _huang = 2131165191;
        public static final int _hui = 2131165186;
        public static final int _hui1 = 2131165192;
        public static final int _lan = 2131165188;
        public static final int black = 2131165185;
        public static final int moren_color = 2131165187;
        public static final int none = 2131165184;
        public static final int red = 2131165190;

        public color() {
        }
    }

    public static final class drawable {
        public static final int a0000 = 2130837504;
        public static final int btn_dropdown = 2130837505;
        public static final int dialog_bnt_1 = 2130837506;
        public static final int dialog_bnt_2 = 2130837507;
        public static final int dialog_bnt_3 = 2130837508;
        public static final int dialog_but = 2130837509;
        public static final int divider_horizontal_dark = 2130837510;
        public static final int divider_horizontal_textfield = 2130837511;
        public static final int edit_audio = 2130837603;
        public static final int edit_btn_back_one = 2130837512;
        public static final int edit_btn_back_two = 2130837513;
        public static final int edit_btn_radio0_0 = 2130837612;
        public static final int edit_btn_radio0_1 = 2130837613;
        public static final int edit_btn_radio0_2 = 2130837614;
        public static final int edit_btn_radio1_0 = 2130837615;
        public static final int edit_btn_radio1_1 = 2130837616;
        public static final int edit_btn_radio1_2 = 2130837617;
        public static final int edit_btn_radio2_0 = 2130837618;
        public static final int edit_btn_radio2_1 = 2130837619;
        public static final int edit_btn_radio2_2 = 2130837620;
        public static final int edit_btn_radio3_0 = 2130837621;
        public static final int edit_btn_radio3_1 = 2130837622;
        public static final int edit_btn_radio3_2 = 2130837623;
        public static final int edit_btn_radio4_0 = 2130837624;
        public static final int edit_btn_radio4_1 = 2130837625;
        public static final int edit_btn_radio4_2 = 2130837626;
        public static final int edit_c10 = 2130837514;
        public static final int edit_c11 = 2130837515;
        public static final int edit_c12 = 2130837516;
        public static final int edit_first_progress = 2130837517;
        public static final int edit_folder = 2130837602;
        public static final int edit_listview_selector = 2130837518;
        public static final int edit_note = 2130837627;
        public static final int edit_note3 = 2130837628;
        public static final int edit_note3_ = 2130837630;
        public static final int edit_note_ = 2130837629;
        public static final int edit_pop_item = 2130837607;
        public static final int edit_pop_item3 = 2130837608;
        public static final int edit_pop_item_del = 2130837609;
        public static final int edit_project = 2130837604;
        public static final int edit_second_progress = 2130837519;
        public static final int edit_seek_thumb = 2130837520;
        public static final int edit_seekbar_style = 2130837521;
        public static final int edit_spinner_normal = 2130837522;
        public static final int edit_spinner_pressed = 2130837523;
        public static final int edit_texiao_1 = 2130837631;
        public static final int edit_texiao_2 = 2130837632;
        public static final int edit_texiaoa = 2130837610;
        public static final int edit_texiaob = 2130837611;
        public static final int edit_text = 2130837524;
        public static final int edit_uponelevel = 2130837601;
        public static final int exp_list = 2130837525;
        public static final int expander_group = 2130837526;
        public static final int expander_ic_maximized = 2130837527;
        public static final int expander_ic_minimized = 2130837528;
        public static final int g006 = 2130837529;
        public static final int help_00 = 2130837530;
        public static final int help_01 = 2130837531;
        public static final int help_02 = 2130837532;
        public static final int help_03 = 2130837533;
        public static final int help_04 = 2130837534;
        public static final int help_05 = 2130837535;
        public static final int home_btn_bg = 2130837536;
        public static final int home_btn_bg_d = 2130837537;
        public static final int home_btn_bg_null = 2130837538;
        public static final int home_btn_bg_s = 2130837539;
        public static final int ic_menu_help = 2130837605;
        public static final int icon = 2130837540;
        public static final int k006 = 2130837541;
        public static final int k007 = 2130837542;
        public static final int listview_selector = 2130837543;
        public static final int maintab_toolbar_bg = 2130837544;
        public static final int me_about_ = 2130837545;
        public static final int me_back = 2130837546;
        public static final int me_back1 = 2130837547;
        public static final int me_edit_ = 2130837548;
        public static final int me_help_ = 2130837549;
        public static final int me_play_ = 2130837550;
        public static final int me_set_ = 2130837551;
        public static final int news = 2130837552;
        public static final int radio_but = 2130837553;
        public static final int software = 2130837554;
        public static final int text_bk0 = 2130837555;
        public static final int text_bk1 = 2130837556;
        public static final int ui_a16 = 2130837557;
        public static final int ui_a16_a17_selector = 2130837558;
        public static final int ui_a17 = 2130837559;
        public static final int ui_background = 2130837560;
        public static final int ui_coin = 2130837561;
        public static final int ui_danghangtiao = 2130837562;
        public static final int ui_down = 2130837563;
        public static final int ui_download = 2130837564;
        public static final int ui_fenge = 2130837565;
        public static final int ui_g001_0 = 2130837566;
        public static final int ui_g001_1 = 2130837567;
        public static final int ui_g001_2 = 2130837568;
        public static final int ui_g002_0 = 2130837569;
        public static final int ui_g002_1 = 2130837570;
        public static final int ui_g002_2 = 2130837571;
        public static final int ui_g003_0 = 2130837572;
        public static final int ui_g003_1 = 2130837573;
        public static final int ui_g003_2 = 2130837574;
        public static final int ui_game_12 = 2130837575;
        public static final int ui_game_15 = 2130837576;
        public static final int ui_listselector = 2130837577;
        public static final int ui_mianban = 2130837578;
        public static final int ui_tishi_kuang = 2130837579;
        public static final int ui_tishi_kuang1 = 2130837580;
        public static final int ui_weixuanzhong = 2130837581;
        public static final int ui_xuanzhong = 2130837582;
        public static final int y002 = 2130837583;
        public static final int y003 = 2130837584;
        public static final int y004 = 2130837585;
        public static final int y005 = 2130837586;
        public static final int y006 = 2130837587;
        public static final int y007 = 2130837588;
        public static final int y008 = 2130837589;
        public static final int y009 = 2130837590;
        public static final int y010 = 2130837591;
        public static final int y011 = 2130837592;
        public static final int y019 = 2130837593;
        public static final int y020_0 = 2130837594;
        public static final int y020_1 = 2130837595;
        public static final int y020_2 = 2130837596;
        public static final int y021 = 2130837606;
        public static final int y049 = 2130837597;
        public static final int y050 = 2130837598;
        public static final int y051 = 2130837599;
        public static final int y052 = 2130837600;

        public drawable() {
        }
    }

    public static final class id {
        public static final int _guanggao = 2131361815;
        public static final int btn_0 = 2131361829;
        public static final int btn_0_player = 2131361847;
        public static final int btn_1 = 2131361830;
        public static final int btn_2 = 2131361831;
        public static final int btn_2_music = 2131361848;
        public static final int btn_3_edit = 2131361849;
        public static final int btn_4_set = 2131361850;
        public static final int btn_5_stroe = 2131361851;
        public static final int btn_one_load = 2131361823;
        public static final int btn_one_new = 2131361822;
        public static final int button1 = 2131361806;
        public static final int button2 = 2131361807;
        public static final int button20 = 2131361812;
        public static final int button3 = 2131361808;
        public static final int button4 = 2131361875;
        public static final int button5 = 2131361876;
        public static final int ceshi_list = 2131361828;
        public static final int dianjishu = 2131361858;
        public static final int e_button = 2131361883;
        public static final int e_musictype = 2131361881;
        public static final int e_offset = 2131361882;
        public static final int e_peoplename = 2131361880;
        public static final int e_songname = 2131361879;
        public static final int edit_back = 2131361886;
        public static final int edit_help = 2131361885;
        public static final int edit_save = 2131361884;
        public static final int edit_tremble = 2131361887;
        public static final int game_back = 2131361827;
        public static final int game_continue = 2131361825;
        public static final int game_restart = 2131361826;
        public static final int go_00 = 2131361859;
        public static final int go_01 = 2131361861;
        public static final int go_02 = 2131361863;
        public static final int go_03 = 2131361865;
        public static final int go_10 = 2131361868;
        public static final int gott_00 = 2131361860;
        public static final int gott_005 = 2131361872;
        public static final int gott_01 = 2131361862;
        public static final int gott_011 = 2131361870;
        public static final int gott_02 = 2131361864;
        public static final int gott_03 = 2131361867;
        public static final int gott_04 = 2131361871;
        public static final int help_icon = 2131361816;
        public static final int help_msg = 2131361818;
        public static final int help_title = 2131361817;
        public static final int imageView1 = 2131361834;
        public static final int imageView2 = 2131361841;
        public static final int imageView3 = 2131361835;
        public static final int imageView4 = 2131361852;
        public static final int imageView5 = 2131361878;
        public static final int item_image = 2131361819;
        public static final int item_text = 2131361820;
        public static final int iw_texiao = 2131361840;
        public static final int iw_zhendong = 2131361839;
        public static final int line_0 = 2131361797;
        public static final int line_1 = 2131361803;
        public static final int linearLayout1 = 2131361798;
        public static final int linearLayout2 = 2131361793;
        public static final int linearLayout3 = 2131361805;
        public static final int linearLayout4 = 2131361809;
        public static final int linearLayout5 = 2131361877;
        public static final int load_back = 2131361833;
        public static final int main = 2131361821;
        public static final int main_radio = 2131361813;
        public static final int mli_index = 2131361853;
        public static final int msg_txt = 2131361800;
        public static final int music_icon = 2131361854;
        public static final int music_list_expand = 2131361832;
        public static final int music_name = 2131361855;
        public static final int parentPanel = 2131361792;
        public static final int progressBar1 = 2131361838;
        public static final int radio1 = 2131361844;
        public static final int radio2 = 2131361845;
        public static final int radioButton1 = 2131361846;
        public static final int radioButton2 = 2131361843;
        public static final int radioGroup1 = 2131361842;
        public static final int rela_bnt = 2131361804;
        public static final int relativeLayout1 = 2131361802;
        public static final int relativeLayout2 = 2131361796;
        public static final int relativeLayout4 = 2131361801;
        public static final int scrollView_ = 2131361799;
        public static final int song_message = 2131361856;
        public static final int song_other = 2131361857;
        public static final int spinner1 = 2131361810;
        public static final int textView1 = 2131361824;
        public static final int textView10 = 2131361869;
        public static final int textView2 = 2131361836;
        public static final int textView3 = 2131361837;
        public static final int textView4 = 2131361866;
        public static final int textView5 = 2131361873;
        public static final int textView6 = 2131361874;
        public static final int title_image = 2131361794;
        public static final int title_txt = 2131361795;
        public static final int tv_coin_total = 2131361811;
        public static final int videoView = 2131361888;
        public static final int viewFlipper1 = 2131361814;

        public id() {
        }
    }

    public static final class integer {
        public static final int app_code = 2131296256;

        public integer() {
        }
    }

    public static final class layout {
        public static final int alert_dialog_layout = 2130903040;
        public static final int chioce_language = 2130903041;
        public static final int edit_store = 2130903042;
        public static final int edit_ui = 2130903066;
        public static final int help_item = 2130903043;
        public static final int help_item_01 = 2130903044;
        public static final int item = 2130903045;
        public static final int main = 2130903046;
        public static final int main0 = 2130903047;
        public static final int one = 2130903048;
        public static final int paused = 2130903049;
        public static final int setting = 2130903064;
        public static final int simple_spinner_dropdown_item = 2130903050;
        public static final int simple_spinner_item = 2130903051;
        public static final int songinfo = 2130903063;
        public static final int sp_choice_music_nandu = 2130903052;
        public static final int sp_expand_music_list = 2130903053;
        public static final int sp_game_load = 2130903054;
        public static final int sp_gameset_ = 2130903055;
        public static final int sp_load_store = 2130903056;
        public static final int sp_menu = 2130903057;
        public static final int sp_music_list_index = 2130903058;
        public static final int sp_music_list_masterplate = 2130903059;
        public static final int sp_transcript = 2130903060;
        public static final int sp_ui_down_jindu = 2130903061;
        public static final int sp_ui_songlistitem = 2130903062;
        public static final int videolayout = 2130903065;

        public layout() {
        }
    }

    public static final class raw {
        public static final int a1 = 2131427328;
        public static final int a2 = 2131427329;
        public static final int a3 = 2131427330;
        public static final int a4 = 2131427331;
        public static final int a5 = 2131427332;
        public static final int a6 = 2131427333;

        public raw() {
        }
    }

    public static final class string {
        public static final int NewOrOpen_0 = 2131099901;
        public static final int NewOrOpen_1 = 2131099902;
        public static final int NewOrOpen_2 = 2131099903;
        public static final int about_msg_0 = 2131099905;
        public static final int about_msg_1 = 2131099907;
        public static final int about_msg_2 = 2131099909;
        public static final int about_title_0 = 2131099904;
        public static final int about_title_1 = 2131099906;
        public static final int about_title_2 = 2131099908;
        public static final int al_back_0 = 2131099831;
        public static final int al_back_1 = 2131099828;
        public static final int al_back_2 = 2131099834;
        public static final int al_baocunyinyue_0 = 2131099845;
        public static final int al_baocunyinyue_1 = 2131099835;
        public static final int al_baocunyinyue_2 = 2131099855;
        public static final int al_caozuozhinan_0 = 2131099846;
        public static final int al_caozuozhinan_1 = 2131099836;
        public static final int al_caozuozhinan_2 = 2131099856;
        public static final int al_continue_0 = 2131099829;
        public static final int al_continue_1 = 2131099826;
        public static final int al_continue_2 = 2131099832;
        public static final int al_fanhuishouye_0 = 2131099848;
        public static final int al_fanhuishouye_1 = 2131099838;
        public static final int al_fanhuishouye_2 = 2131099858;
        public static final int al_jiandan_0 = 2131099852;
        public static final int al_jiandan_1 = 2131099842;
        public static final int al_jiandan_2 = 2131099862;
        public static final int al_kunnan_0 = 2131099853;
        public static final int al_kunnan_1 = 2131099843;
        public static final int al_kunnan_2 = 2131099863;
        public static final int al_open_0 = 2131099851;
        public static final int al_open_1 = 2131099841;
        public static final int al_open_2 = 2131099861;
        public static final int al_restart_0 = 2131099830;
        public static final int al_restart_1 = 2131099827;
        public static final int al_restart_2 = 2131099833;
        public static final int al_xinjian_0 = 2131099850;
        public static final int al_xinjian_1 = 2131099840;
        public static final int al_xinjian_2 = 2131099860;
        public static final int al_zhendongkaiqi_0 = 2131099849;
        public static final int al_zhendongkaiqi_1 = 2131099839;
        public static final int al_zhendongkaiqi_2 = 2131099859;
        public static final int al_zhuanjia_0 = 2131099854;
        public static final int al_zhuanjia_1 = 2131099844;
        public static final int al_zhuanjia_2 = 2131099864;
        public static final int an_a_from = 2131099785;
        public static final int an_a_to = 2131099786;
        public static final int an_acctype = 2131099769;
        public static final int an_c_fromBlue = 2131099791;
        public static final int an_c_fromGreen = 2131099789;
        public static final int an_c_fromRed = 2131099787;
        public static final int an_c_toBlue = 2131099792;
        public static final int an_c_toGreen = 2131099790;
        public static final int an_c_toRed = 2131099788;
        public static final int an_delay_removed = 2131099774;
        public static final int an_duration = 2131099766;
        public static final int an_effect = 2131099761;
        public static final int an_endtime = 2131099768;
        public static final int an_f_data = 2131099793;
        public static final int an_fujiadata = 2131099765;
        public static final int an_isoverreset = 2131099773;
        public static final int an_m_fromX = 2131099775;
        public static final int an_m_fromY = 2131099776;
        public static final int an_m_toX = 2131099777;
        public static final int an_m_toY = 2131099778;
        public static final int an_movetype = 2131099770;
        public static final int an_positdata = 2131099772;
        public static final int an_posittype = 2131099771;
        public static final int an_r_from = 2131099783;
        public static final int an_r_to = 2131099784;
        public static final int an_repeat = 2131099767;
        public static final int an_s_fromX = 2131099779;
        public static final int an_s_fromY = 2131099780;
        public static final int an_s_toX = 2131099781;
        public static final int an_s_toY = 2131099782;
        public static final int an_startoffset = 2131099764;
        public static final int an_starttime = 2131099763;
        public static final int an_starttype = 2131099762;
        public static final int an_type = 2131099760;
        public static final int app_name = 2131099650;
        public static final int btnText_add_0 = 2131099674;
        public static final int btnText_add_1 = 2131099658;
        public static final int btnText_add_2 = 2131099689;
        public static final int btnText_create_0 = 2131099673;
        public static final int btnText_create_1 = 2131099657;
        public static final int btnText_create_2 = 2131099688;
        public static final int del_0_0 = 2131099898;
        public static final int del_0_1 = 2131099899;
        public static final int del_0_2 = 2131099900;
        public static final int delete_0 = 2131099714;
        public static final int delete_1 = 2131099715;
        public static final int delete_2 = 2131099716;
        public static final int dianjici_0 = 2131099888;
        public static final int dianjici_1 = 2131099883;
        public static final int dianjici_2 = 2131099893;
        public static final int edit_delete_file_0 = 2131099681;
        public static final int edit_delete_file_1 = 2131099665;
        public static final int edit_delete_file_2 = 2131099696;
        public static final int edit_exit_save_0 = 2131099680;
        public static final int edit_exit_save_1 = 2131099664;
        public static final int edit_exit_save_2 = 2131099695;
        public static final int edit_exit_title_0 = 2131099679;
        public static final int edit_exit_title_1 = 2131099663;
        public static final int edit_exit_title_2 = 2131099694;
        public static final int et_ex_DisOfExit = 2131099802;
        public static final int et_ex_FaSheType = 2131099801;
        public static final int et_ex_PosData = 2131099798;
        public static final int et_ex_PosType = 2131099797;
        public static final int et_ex_StartZhi = 2131099800;
        public static final int et_ex_countOfLzNum = 2131099809;
        public static final int et_ex_dieData = 2131099804;
        public static final int et_ex_dieType = 2131099803;
        public static final int et_ex_fsNum = 2131099808;
        public static final int et_ex_moveData = 2131099806;
        public static final int et_ex_moveType = 2131099805;
        public static final int et_ex_num = 2131099807;
        public static final int et_ex_ratio = 2131099810;
        public static final int et_ex_startType = 2131099799;
        public static final int et_lz_FrameType = 2131099811;
        public static final int et_lz_accMax = 2131099817;
        public static final int et_lz_accMin = 2131099816;
        public static final int et_lz_alphaDecayMax = 2131099821;
        public static final int et_lz_alphaDecayMin = 2131099820;
        public static final int et_lz_alphaMax = 2131099819;
        public static final int et_lz_alphaMin = 2131099818;
        public static final int et_lz_angleMax = 2131099823;
        public static final int et_lz_angleMin = 2131099822;
        public static final int et_lz_animType = 2131099812;
        public static final int et_lz_deadData = 2131099825;
        public static final int et_lz_deadType = 2131099824;
        public static final int et_lz_moveType = 2131099813;
        public static final int et_lz_vMax = 2131099815;
        public static final int et_lz_vMin = 2131099814;
        public static final int file_0x00b0_0 = 2131099698;
        public static final int file_0x00b0_1 = 2131099717;
        public static final int file_0x00b0_2 = 2131099731;
        public static final int file_0x00b1_0 = 2131099699;
        public static final int file_0x00b1_1 = 2131099718;
        public static final int file_0x00b1_2 = 2131099732;
        public static final int file_0x00b2_0 = 2131099700;
        public static final int file_0x00b2_2 = 2131099733;
        public static final int gm_gamezhinan_0 = 2131099847;
        public static final int gm_gamezhinan_1 = 2131099837;
        public static final int gm_gamezhinan_2 = 2131099857;
        public static final int go_chongxinkaishi_0 = 2131099871;
        public static final int go_chongxinkaishi_1 = 2131099865;
        public static final int go_chongxinkaishi_2 = 2131099877;
        public static final int go_fenshu_0 = 2131099872;
        public static final int go_fenshu_1 = 2131099866;
        public static final int go_fenshu_2 = 2131099878;
        public static final int go_jinbishu_0 = 2131099876;
        public static final int go_jinbishu_1 = 2131099870;
        public static final int go_jinbishu_2 = 2131099882;
        public static final int go_jizhonglv_0 = 2131099873;
        public static final int go_jizhonglv_1 = 2131099867;
        public static final int go_jizhonglv_2 = 2131099879;
        public static final int go_zuidalianji_0 = 2131099874;
        public static final int go_zuidalianji_1 = 2131099868;
        public static final int go_zuidalianji_2 = 2131099880;
        public static final int go_zuigaofen_0 = 2131099875;
        public static final int go_zuigaofen_1 = 2131099869;
        public static final int go_zuigaofen_2 = 2131099881;
        public static final int ha_anim = 2131099750;
        public static final int ha_define = 2131099747;
        public static final int ha_emitter = 2131099751;
        public static final int ha_end = 2131099748;
        public static final int ha_head = 2131099749;
        public static final int ha_item = 2131099754;
        public static final int ha_lzType = 2131099752;
        public static final int ha_regex = 2131099746;
        public static final int ha_set = 2131099753;
        public static final int hd_bitmapdata = 2131099795;
        public static final int hd_bitmapname = 2131099794;
        public static final int hd_fujia_data = 2131099796;
        public static final int hello = 2131099649;
        public static final int help_title_0 = 2131099678;
        public static final int help_title_1 = 2131099662;
        public static final int help_title_2 = 2131099693;
        public static final int input_name_0 = 2131099669;
        public static final int input_name_1 = 2131099654;
        public static final int input_name_2 = 2131099685;
        public static final int input_people_0 = 2131099670;
        public static final int input_people_1 = 2131099655;
        public static final int input_people_2 = 2131099686;
        public static final int input_shijianpianyi_0 = 2131099672;
        public static final int input_type_0 = 2131099671;
        public static final int input_type_1 = 2131099656;
        public static final int input_type_2 = 2131099687;
        public static final int p_nandu_0 = 2131099892;
        public static final int p_nandu_1 = 2131099887;
        public static final int p_nandu_2 = 2131099897;
        public static final int p_projectname_0 = 2131099889;
        public static final int p_projectname_1 = 2131099884;
        public static final int p_projectname_2 = 2131099894;
        public static final int p_songname_0 = 2131099890;
        public static final int p_songname_1 = 2131099885;
        public static final int p_songname_2 = 2131099895;
        public static final int p_songtype_0 = 2131099891;
        public static final int p_songtype_1 = 2131099886;
        public static final int p_songtype_2 = 2131099896;
        public static final int re_jieduan = 2131099756;
        public static final int re_set_effect = 2131099759;
        public static final int re_set_name = 2131099758;
        public static final int re_set_type = 2131099757;
        public static final int re_themename = 2131099755;
        public static final int reb_genggai_0 = 2131099697;
        public static final int reb_genggai_1 = 2131099713;
        public static final int reb_genggai_2 = 2131099730;
        public static final int save_pro_replace_0 = 2131099677;
        public static final int save_pro_replace_1 = 2131099661;
        public static final int save_pro_replace_2 = 2131099692;
        public static final int save_replace_0 = 2131099676;
        public static final int save_replace_1 = 2131099660;
        public static final int save_replace_2 = 2131099691;
        public static final int sd_new_0 = 2131099666;
        public static final int sd_new_1 = 2131099651;
        public static final int sd_new_2 = 2131099682;
        public static final int sd_open_0 = 2131099667;
        public static final int sd_open_1 = 2131099652;
        public static final int sd_open_2 = 2131099683;
        public static final int theme_name = 2131099648;
        public static final int this_0x00a9_0 = 2131099710;
        public static final int this_0x00a9_1 = 2131099727;
        public static final int this_0x00a9_2 = 2131099743;
        public static final int this_0x00aa_0 = 2131099711;
        public static final int this_0x00aa_1 = 2131099728;
        public static final int this_0x00aa_2 = 2131099744;
        public static final int thps_0x00ab_0 = 2131099712;
        public static final int thps_0x00ab_1 = 2131099729;
        public static final int thps_0x00ab_2 = 2131099745;
        public static final int tips_0x00a0_0 = 2131099701;
        public static final int tips_0x00a0_1 = 2131099719;
        public static final int tips_0x00a0_2 = 2131099734;
        public static final int tips_0x00a1_0 = 2131099702;
        public static final int tips_0x00a1_1 = 2131099720;
        public static final int tips_0x00a1_2 = 2131099735;
        public static final int tips_0x00a2_0 = 2131099703;
        public static final int tips_0x00a2_1 = 2131099721;
        public static final int tips_0x00a2_2 = 2131099736;
        public static final int tips_0x00a3_0 = 2131099704;
        public static final int tips_0x00a3_1 = 2131099722;
        public static final int tips_0x00a3_2 = 2131099737;
        public static final int tips_0x00a4_0 = 2131099705;
        public static final int tips_0x00a4_1 = 2131099723;
        public static final int tips_0x00a4_2 = 2131099738;
        public static final int tips_0x00a5_0 = 2131099706;
        public static final int tips_0x00a5_1 = 2131099724;
        public static final int tips_0x00a5_2 = 2131099739;
        public static final int tips_0x00a6_0 = 2131099707;
        public static final int tips_0x00a6_1 = 2131099725;
        public static final int tips_0x00a6_2 = 2131099740;
        public static final int tips_0x00a7_0 = 2131099708;
        public static final int tips_0x00a7_1 = 2131099726;
        public static final int tips_0x00a7_2 = 2131099741;
        public static final int tips_0x00a8_0 = 2131099709;
        public static final int tips_0x00a8_2 = 2131099742;
        public static final int title_had_level_0 = 2131099675;
        public static final int title_had_level_1 = 2131099659;
        public static final int title_had_level_2 = 2131099690;
        public static final int up_one_level_0 = 2131099668;
        public static final int up_one_level_1 = 2131099653;
        public static final int up_one_level_2 = 2131099684;

        public string() {
        }
    }

    public static final class style {
        public static final int dialog = 2131230720;

        public style() {
        }
    }

    public static final class styleable {
        public static final int Gallery_android_galleryItemBackground = 0;
        public static final int SPImageButto_tips = 0;
        public static final int SPRadioButton_name = 0;
        public static final int SPseek_IntPercent = 2;
        public static final int SPseek_background = 3;
        public static final int SPseek_seekH = 1;
        public static final int SPseek_seekImage0 = 4;
        public static final int SPseek_seekImage1 = 5;
        public static final int SPseek_seekImage2 = 6;
        public static final int SPseek_seekW = 0;
        public static final int userMessage_a = 1;
        public static final int userMessage_myImage = 2;
        public static final int userMessage_textColor = 0;
        public static final int[] Gallery = {16842828};
        public static final int[] SPImageButto = {2130771971};
        public static final int[] SPRadioButton = {2130771972};
        public static final int[] SPseek = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
        public static final int[] userMessage = {2130771968, 2130771969, 2130771970};

        public styleable() {
        }
    }

    public R() {
    }
}
