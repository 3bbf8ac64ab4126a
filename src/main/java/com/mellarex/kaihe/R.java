package com.mellarex.kaihe;

public final class R {
  private R() {}

  public static final class anim {
    public static final int barrage_diss_scale = 0x7f01000e;

    public static final int barrage_show_scale = 0x7f01000f;

    public static final int dialog_enter = 0x7f010020;

    public static final int dialog_exit = 0x7f010021;

    public static final int image_scale = 0x7f010026;

    public static final int image_scalea = 0x7f010027;

    private anim() {}
  }

  public static final class attr {
    public static final int bgShadowColor = 0x7f03006b;

    public static final int bgShadowDx = 0x7f03006c;

    public static final int bgShadowDy = 0x7f03006d;

    public static final int bgShadowRadius = 0x7f03006e;

    public static final int grivate = 0x7f0301ca;

    public static final int horizontal_Space = 0x7f0301de;

    public static final int isFull = 0x7f0301f5;

    public static final int outerShadowColor = 0x7f0302fd;

    public static final int outerShadowDx = 0x7f0302fe;

    public static final int outerShadowDy = 0x7f0302ff;

    public static final int outerShadowRadius = 0x7f030300;

    public static final int vertical_Space = 0x7f0304bc;

    public static final int x_clearDrawable = 0x7f0304d8;

    public static final int x_disableClear = 0x7f0304d9;

    public static final int x_disableEmoji = 0x7f0304da;

    public static final int x_hidePwdDrawable = 0x7f0304db;

    public static final int x_pattern = 0x7f0304dc;

    public static final int x_separator = 0x7f0304dd;

    public static final int x_showPwdDrawable = 0x7f0304de;

    public static final int x_togglePwdDrawableEnable = 0x7f0304df;

    private attr() {}
  }

  public static final class color {
    public static final int alert = 0x7f05001b;

    public static final int background_black = 0x7f05001e;

    public static final int background_gray = 0x7f050021;

    public static final int beautiful_number_1 = 0x7f050026;

    public static final int beautiful_number_2 = 0x7f050027;

    public static final int beautiful_number_3 = 0x7f050028;

    public static final int beautiful_number_4 = 0x7f050029;

    public static final int beautiful_number_5 = 0x7f05002a;

    public static final int beautiful_number_6 = 0x7f05002b;

    public static final int beautiful_number_coustom = 0x7f05002c;

    public static final int black = 0x7f05002d;

    public static final int blackAlpha10 = 0x7f05002e;

    public static final int blackAlpha20 = 0x7f05002f;

    public static final int blackAlpha30 = 0x7f050030;

    public static final int blackAlpha40 = 0x7f050031;

    public static final int blackAlpha50 = 0x7f050032;

    public static final int blackAlpha60 = 0x7f050033;

    public static final int blackAlpha70 = 0x7f050034;

    public static final int blackAlpha80 = 0x7f050035;

    public static final int blackAlpha90 = 0x7f050036;

    public static final int blue = 0x7f050037;

    public static final int blue1 = 0x7f050038;

    public static final int colorAccent = 0x7f05004a;

    public static final int colorPrimary = 0x7f05004b;

    public static final int colorPrimaryDark = 0x7f05004c;

    public static final int color_3e4146 = 0x7f05004d;

    public static final int color_707070 = 0x7f050051;

    public static final int color_b08b55 = 0x7f050052;

    public static final int color_f1f3f5 = 0x7f050054;

    public static final int color_fb6c90 = 0x7f050057;

    public static final int color_ff7540 = 0x7f050058;

    public static final int color_ff7a45 = 0x7f050059;

    public static final int color_ff9b67 = 0x7f05005a;

    public static final int color_ffc53d = 0x7f05005b;

    public static final int color_ffcb58 = 0x7f05005c;

    public static final int color_ffcda365 = 0x7f05005d;

    public static final int color_ffdddc = 0x7f05005e;

    public static final int color_fff9f9 = 0x7f05005f;

    public static final int copper = 0x7f05007d;

    public static final int cyan_blue = 0x7f05007e;

    public static final int epic = 0x7f0500c0;

    public static final int gold = 0x7f0500c5;

    public static final int gray = 0x7f0500c6;

    public static final int green = 0x7f0500c7;

    public static final int green1 = 0x7f0500c8;

    public static final int lGray = 0x7f0500cd;

    public static final int legend = 0x7f0500ce;

    public static final int level_lin = 0x7f0500cf;

    public static final int line1 = 0x7f0500d0;

    public static final int mGray = 0x7f0500d2;

    public static final int mainColor = 0x7f0500d3;

    public static final int often_bg1 = 0x7f050168;

    public static final int often_bg2 = 0x7f050169;

    public static final int often_black = 0x7f05016a;

    public static final int often_blue = 0x7f05016b;

    public static final int often_grey = 0x7f05016c;

    public static final int often_gules = 0x7f05016d;

    public static final int often_white = 0x7f05016e;

    public static final int orange = 0x7f05016f;

    public static final int ordinary = 0x7f050170;

    public static final int pink = 0x7f05017c;

    public static final int purple = 0x7f050187;

    public static final int rare = 0x7f050189;

    public static final int recharge_level1_text = 0x7f05018a;

    public static final int recharge_level1_text_bg = 0x7f05018b;

    public static final int recharge_level2_text = 0x7f05018c;

    public static final int recharge_level2_text_bg = 0x7f05018d;

    public static final int recharge_level3_text = 0x7f05018e;

    public static final int recharge_level3_text_bg = 0x7f05018f;

    public static final int red = 0x7f050190;

    public static final int silver = 0x7f050197;

    public static final int stroke = 0x7f050198;

    public static final int svga_color = 0x7f050199;

    public static final int tab_bg = 0x7f0501a0;

    public static final int textColor = 0x7f0501a5;

    public static final int textColorHint = 0x7f0501a6;

    public static final int textColorVice = 0x7f0501a7;

    public static final int text_color_yellow_turntable = 0x7f0501a8;

    public static final int tips_text = 0x7f0501aa;

    public static final int transparent = 0x7f0501ad;

    public static final int turntable_bg_popuwindow = 0x7f0501b0;

    public static final int turntable_item01 = 0x7f0501b1;

    public static final int turntable_item02 = 0x7f0501b2;

    public static final int turntable_item03 = 0x7f0501b3;

    public static final int turntable_item04 = 0x7f0501b4;

    public static final int turntable_item05 = 0x7f0501b5;

    public static final int turntable_item06 = 0x7f0501b6;

    public static final int turntable_item07 = 0x7f0501b7;

    public static final int turntable_item08 = 0x7f0501b8;

    public static final int turntable_item09 = 0x7f0501b9;

    public static final int turntable_item10 = 0x7f0501ba;

    public static final int turntable_yellow_avatorbg = 0x7f0501bb;

    public static final int viewLineColor = 0x7f0501cb;

    public static final int viewLineColor2 = 0x7f0501cc;

    public static final int viewLineColor3 = 0x7f0501cd;

    public static final int warn = 0x7f0501ce;

    public static final int white = 0x7f0501cf;

    public static final int whiteAlpha10 = 0x7f0501d0;

    public static final int whiteAlpha20 = 0x7f0501d1;

    public static final int whiteAlpha30 = 0x7f0501d2;

    public static final int whiteAlpha40 = 0x7f0501d3;

    public static final int whiteAlpha50 = 0x7f0501d4;

    public static final int whiteAlpha60 = 0x7f0501d5;

    public static final int whiteAlpha70 = 0x7f0501d6;

    public static final int whiteAlpha76 = 0x7f0501d7;

    public static final int whiteAlpha80 = 0x7f0501d8;

    public static final int whiteAlpha90 = 0x7f0501d9;

    public static final int yellow = 0x7f0501da;

    public static final int yellow1 = 0x7f0501db;

    private color() {}
  }

  public static final class drawable {
    public static final int banner = 0x7f07005b;

    public static final int barrage_bg = 0x7f07005c;

    public static final int beijing_guangzhu = 0x7f07005d;

    public static final int bg_bianmai1 = 0x7f07005e;

    public static final int bg_chance_cs = 0x7f07005f;

    public static final int bg_chance_pt = 0x7f070060;

    public static final int bg_chance_ss = 0x7f070061;

    public static final int bg_chance_xy = 0x7f070062;

    public static final int bg_daoshu = 0x7f070063;

    public static final int bg_detail = 0x7f070064;

    public static final int bg_levelup = 0x7f070065;

    public static final int bg_mix = 0x7f070066;

    public static final int bg_pink = 0x7f070067;

    public static final int bg_pink_none = 0x7f070068;

    public static final int bg_prurpel = 0x7f070069;

    public static final int bg_qiandao_pop = 0x7f07006a;

    public static final int bg_redbag = 0x7f07006b;

    public static final int bg_redbag2 = 0x7f07006c;

    public static final int bg_share_goods1 = 0x7f07006d;

    public static final int bg_yaoqing = 0x7f07006e;

    public static final int bg_youli = 0x7f07006f;

    public static final int bg_youli_yellow = 0x7f070070;

    public static final int blindbox_guide_bg = 0x7f070071;

    public static final int blindbox_guide_bg1 = 0x7f070072;

    public static final int blindbox_guide_bg2 = 0x7f070073;

    public static final int blindbox_guide_btn = 0x7f070074;

    public static final int blindbox_guide_line = 0x7f070075;

    public static final int button_box_huishou = 0x7f070089;

    public static final int button_box_new = 0x7f07008a;

    public static final int button_box_orange = 0x7f07008b;

    public static final int button_box_purple = 0x7f07008c;

    public static final int button_box_purplelock = 0x7f07008d;

    public static final int button_box_red = 0x7f07008e;

    public static final int button_box_reserve = 0x7f07008f;

    public static final int button_box_shouna = 0x7f070090;

    public static final int button_box_unlock = 0x7f070091;

    public static final int button_box_yellow = 0x7f070092;

    public static final int button_redbag = 0x7f070093;

    public static final int checkbox_style = 0x7f070095;

    public static final int dotted_line = 0x7f0700ca;

    public static final int drawable_bg2_top = 0x7f0700cb;

    public static final int drawable_dark_12r_50a = 0x7f0700cc;

    public static final int drawable_dotted_line = 0x7f0700cd;

    public static final int drawable_home_000000_50 = 0x7f0700ce;

    public static final int drawable_home_end_time = 0x7f0700cf;

    public static final int drawable_home_ffffff_50 = 0x7f0700d0;

    public static final int drawable_horse_race_bg = 0x7f0700d1;

    public static final int drawable_white_50 = 0x7f0700d2;

    public static final int drawable_white_bottom = 0x7f0700d3;

    public static final int drawable_white_top = 0x7f0700d4;

    public static final int exchange_bg = 0x7f0700d5;

    public static final int facebook_facebook = 0x7f0700d6;

    public static final int five_consecutive_not_heavy = 0x7f0700d7;

    public static final int goods_upgrade_bg = 0x7f0700d9;

    public static final int grade_tag1 = 0x7f0700dc;

    public static final int grade_tag2 = 0x7f0700dd;

    public static final int grade_tag3 = 0x7f0700de;

    public static final int grade_tag4 = 0x7f0700df;

    public static final int ic_back = 0x7f0700e1;

    public static final int ic_depot_normal = 0x7f0700e8;

    public static final int ic_depot_selected = 0x7f0700e9;

    public static final int ic_edit_clear = 0x7f0700ea;

    public static final int ic_home_normal = 0x7f0700ee;

    public static final int ic_home_selected = 0x7f0700ef;

    public static final int ic_launcher = 0x7f0700f1;

    public static final int ic_launcher_background = 0x7f0700f2;

    public static final int ic_line = 0x7f0700f3;

    public static final int ic_mall_normal = 0x7f0700f4;

    public static final int ic_mall_selected = 0x7f0700f5;

    public static final int ic_my_normal = 0x7f0700fa;

    public static final int ic_my_selected = 0x7f0700fb;

    public static final int ic_protect = 0x7f070101;

    public static final int ic_redraw_bg = 0x7f070102;

    public static final int ic_tips = 0x7f070103;

    public static final int ic_xiangou = 0x7f070105;

    public static final int ico_bind_phone = 0x7f070106;

    public static final int ico_bottom_prompt = 0x7f070107;

    public static final int ico_shanchu = 0x7f070108;

    public static final int ico_suoyou = 0x7f070109;

    public static final int icon_account = 0x7f07010a;

    public static final int icon_add = 0x7f07010b;

    public static final int icon_add70 = 0x7f07010c;

    public static final int icon_add_black40 = 0x7f07010d;

    public static final int icon_all = 0x7f07010e;

    public static final int icon_back_black = 0x7f070110;

    public static final int icon_back_black40 = 0x7f070111;

    public static final int icon_back_black42 = 0x7f070112;

    public static final int icon_back_black48 = 0x7f070113;

    public static final int icon_back_white = 0x7f070114;

    public static final int icon_chongchoucard = 0x7f070115;

    public static final int icon_choose_off32 = 0x7f070116;

    public static final int icon_choose_on = 0x7f070117;

    public static final int icon_choose_un = 0x7f070118;

    public static final int icon_circle_1 = 0x7f070119;

    public static final int icon_circle_2 = 0x7f07011a;

    public static final int icon_circle_3 = 0x7f07011b;

    public static final int icon_close_88 = 0x7f07011c;

    public static final int icon_close_black = 0x7f07011d;

    public static final int icon_close_semicircle = 0x7f07011e;

    public static final int icon_code_48 = 0x7f07011f;

    public static final int icon_delete_grey24 = 0x7f070120;

    public static final int icon_down1 = 0x7f070121;

    public static final int icon_download_80 = 0x7f070122;

    public static final int icon_edit_grey24 = 0x7f070123;

    public static final int icon_facebook = 0x7f070124;

    public static final int icon_finger = 0x7f070125;

    public static final int icon_google = 0x7f070126;

    public static final int icon_home_pop_announcement_close_default = 0x7f070127;

    public static final int icon_jiantou = 0x7f070128;

    public static final int icon_jiantou_yousahng = 0x7f070129;

    public static final int icon_jiantou_youxia = 0x7f07012a;

    public static final int icon_jiantou_zuoshang = 0x7f07012b;

    public static final int icon_jump = 0x7f07012c;

    public static final int icon_kefu_black = 0x7f07012d;

    public static final int icon_link_80 = 0x7f07012e;

    public static final int icon_liwu_48 = 0x7f07012f;

    public static final int icon_lottery = 0x7f070130;

    public static final int icon_mail_48 = 0x7f070131;

    public static final int icon_me_account = 0x7f070132;

    public static final int icon_me_address = 0x7f070133;

    public static final int icon_me_finish = 0x7f070134;

    public static final int icon_me_finish_pay = 0x7f070135;

    public static final int icon_me_fudai = 0x7f070136;

    public static final int icon_me_gongnengcard = 0x7f070137;

    public static final int icon_me_invite = 0x7f070138;

    public static final int icon_me_kefu = 0x7f070139;

    public static final int icon_me_luckquan = 0x7f07013a;

    public static final int icon_me_purchases = 0x7f07013b;

    public static final int icon_me_setting = 0x7f07013c;

    public static final int icon_me_to_pay = 0x7f07013d;

    public static final int icon_me_to_receive = 0x7f07013e;

    public static final int icon_me_to_ship = 0x7f07013f;

    public static final int icon_more = 0x7f070140;

    public static final int icon_more_white26 = 0x7f070141;

    public static final int icon_music = 0x7f070142;

    public static final int icon_num1 = 0x7f070143;

    public static final int icon_num2 = 0x7f070144;

    public static final int icon_num3 = 0x7f070145;

    public static final int icon_order_address = 0x7f070146;

    public static final int icon_password = 0x7f070147;

    public static final int icon_payment_googlepay = 0x7f070148;

    public static final int icon_payment_paypal = 0x7f070149;

    public static final int icon_payment_zfb = 0x7f07014a;

    public static final int icon_phone_48 = 0x7f07014b;

    public static final int icon_pt = 0x7f07014c;

    public static final int icon_question = 0x7f07014d;

    public static final int icon_question_28 = 0x7f07014e;

    public static final int icon_shangla = 0x7f07014f;

    public static final int icon_shangla_grey = 0x7f070150;

    public static final int icon_share_32 = 0x7f070151;

    public static final int icon_stone_22 = 0x7f070152;

    public static final int icon_stone_40 = 0x7f070153;

    public static final int icon_stone_48 = 0x7f070154;

    public static final int icon_stone_coins = 0x7f070155;

    public static final int icon_sub = 0x7f070156;

    public static final int icon_success_48 = 0x7f070157;

    public static final int icon_toolbar_qiandao = 0x7f070158;

    public static final int icon_up1 = 0x7f070159;

    public static final int icon_warnning_48 = 0x7f07015a;

    public static final int icon_xinshou = 0x7f07015b;

    public static final int icon_yun_32 = 0x7f07015c;

    public static final int icon_zan_btn = 0x7f07015d;

    public static final int icon_zan_buff_bg = 0x7f07015e;

    public static final int ima_shopcar_huishou = 0x7f07015f;

    public static final int img_beijing = 0x7f070161;

    public static final int img_bg_5lian = 0x7f070162;

    public static final int img_bg_baidi = 0x7f070163;

    public static final int img_bg_fenxiang = 0x7f070164;

    public static final int img_bg_huishou = 0x7f070165;

    public static final int img_bg_jiaokuan = 0x7f070166;

    public static final int img_bg_quanbao = 0x7f070167;

    public static final int img_bg_quanbap_title = 0x7f070168;

    public static final int img_bg_quanbap_title1 = 0x7f070169;

    public static final int img_bg_wanliu = 0x7f07016a;

    public static final int img_bgno1 = 0x7f07016b;

    public static final int img_bgno2 = 0x7f07016c;

    public static final int img_bgno3 = 0x7f07016d;

    public static final int img_button_zyifafang = 0x7f07016e;

    public static final int img_caidai = 0x7f07016f;

    public static final int img_cloud = 0x7f070170;

    public static final int img_dai_pay = 0x7f070171;

    public static final int img_dai_shou = 0x7f070172;

    public static final int img_dai_song = 0x7f070173;

    public static final int img_display = 0x7f070174;

    public static final int img_edition = 0x7f070175;

    public static final int img_fuli = 0x7f070176;

    public static final int img_goldhuan = 0x7f070177;

    public static final int img_jb = 0x7f070178;

    public static final int img_jiaofeizhanghao = 0x7f070179;

    public static final int img_light_o1 = 0x7f07017a;

    public static final int img_lihe = 0x7f07017b;

    public static final int img_mofazhen_1 = 0x7f07017c;

    public static final int img_new = 0x7f07017d;

    public static final int img_new_xie = 0x7f07017e;

    public static final int img_pd = 0x7f07017f;

    public static final int img_prize_chuanshuo = 0x7f070180;

    public static final int img_prize_chuanshuo_s = 0x7f070181;

    public static final int img_prize_putong = 0x7f070182;

    public static final int img_prize_putong_s = 0x7f070183;

    public static final int img_prize_shishi = 0x7f070184;

    public static final int img_prize_shishi_s = 0x7f070185;

    public static final int img_prize_xiyou = 0x7f070186;

    public static final int img_prize_xiyou_s = 0x7f070187;

    public static final int img_purpul = 0x7f070188;

    public static final int img_qipao = 0x7f070189;

    public static final int img_quan_small = 0x7f07018a;

    public static final int img_quan_small2 = 0x7f07018b;

    public static final int img_quan_smallcc = 0x7f07018c;

    public static final int img_rocket = 0x7f07018d;

    public static final int img_shengquetu = 0x7f07018e;

    public static final int img_shopcar_kong = 0x7f07018f;

    public static final int img_success = 0x7f070190;

    public static final int img_title_congratulations = 0x7f070191;

    public static final int img_tryplay = 0x7f070192;

    public static final int img_ufo = 0x7f070193;

    public static final int img_wancheng = 0x7f070194;

    public static final int img_whitemoney = 0x7f070195;

    public static final int img_wuzhuangtia = 0x7f070196;

    public static final int img_xianchouhoumai = 0x7f070197;

    public static final int img_zuhetubeijing = 0x7f070198;

    public static final int invitation_btn = 0x7f070199;

    public static final int iv_avatar_frame = 0x7f07019b;

    public static final int iv_buff_bg = 0x7f07019c;

    public static final int iv_buff_go_pay = 0x7f07019d;

    public static final int iv_buff_tag = 0x7f07019e;

    public static final int iv_buff_tips = 0x7f07019f;

    public static final int iv_crown = 0x7f0701a0;

    public static final int iv_fullfund = 0x7f0701a1;

    public static final int iv_linqu_hy = 0x7f0701a2;

    public static final int iv_zan_bg = 0x7f0701a3;

    public static final int iv_zan_fu = 0x7f0701a4;

    public static final int label_zhulihaoyou = 0x7f0701d6;

    public static final int leaderboard_bg = 0x7f0701d7;

    public static final int line = 0x7f0701d8;

    public static final int logo = 0x7f0701d9;

    public static final int lottery_rectangle = 0x7f0701da;

    public static final int mall_guide_bg = 0x7f0701db;

    public static final int mall_guide_line = 0x7f0701dc;

    public static final int mall_guide_line1 = 0x7f0701dd;

    public static final int open_goods_bg1 = 0x7f0702b6;

    public static final int open_goods_bg2 = 0x7f0702b7;

    public static final int open_goods_bg3 = 0x7f0702b8;

    public static final int open_goods_bg4 = 0x7f0702b9;

    public static final int open_goods_price1 = 0x7f0702ba;

    public static final int open_goods_price2 = 0x7f0702bb;

    public static final int open_goods_price3 = 0x7f0702bc;

    public static final int open_goods_price4 = 0x7f0702bd;

    public static final int openbox_guide_bg = 0x7f0702be;

    public static final int openbox_guide_bg1 = 0x7f0702bf;

    public static final int openbox_guide_line = 0x7f0702c0;

    public static final int opne_goods_tag1 = 0x7f0702c1;

    public static final int opne_goods_tag2 = 0x7f0702c2;

    public static final int opne_goods_tag3 = 0x7f0702c3;

    public static final int opne_goods_tag4 = 0x7f0702c4;

    public static final int prize_upgrade_tag = 0x7f0702cf;

    public static final int progress_bar_0 = 0x7f0702d0;

    public static final int progress_bar_1 = 0x7f0702d1;

    public static final int progress_bar_2 = 0x7f0702d2;

    public static final int progress_bar_3 = 0x7f0702d3;

    public static final int progress_bar_4 = 0x7f0702d4;

    public static final int push = 0x7f0702d5;

    public static final int push_small = 0x7f0702d6;

    public static final int selector_login_next = 0x7f0702d9;

    public static final int shaer_lien = 0x7f0702db;

    public static final int shape_1f42532_30_bg = 0x7f0702dc;

    public static final int shape_252525_30 = 0x7f0702dd;

    public static final int shape_4a4a4a_30 = 0x7f0702de;

    public static final int shape_4ac348_50 = 0x7f0702df;

    public static final int shape_638ff7_4 = 0x7f0702e0;

    public static final int shape_656657_50_bg = 0x7f0702e1;

    public static final int shape_959595_line = 0x7f0702e2;

    public static final int shape_bg2_8 = 0x7f0702e3;

    public static final int shape_bg_loading_dialog = 0x7f0702e4;

    public static final int shape_black_alpha90_3_bg = 0x7f0702e5;

    public static final int shape_blindbox_base = 0x7f0702e6;

    public static final int shape_blindbox_epic = 0x7f0702e7;

    public static final int shape_blindbox_legend = 0x7f0702e8;

    public static final int shape_blindbox_one = 0x7f0702e9;

    public static final int shape_blindbox_ordinary = 0x7f0702ea;

    public static final int shape_blindbox_rare = 0x7f0702eb;

    public static final int shape_bluecard = 0x7f0702ec;

    public static final int shape_c20000_50_bg = 0x7f0702ed;

    public static final int shape_cc5f00_line_3 = 0x7f0702ee;

    public static final int shape_cd000000 = 0x7f0702ef;

    public static final int shape_cfcfcf_50_bg = 0x7f0702f0;

    public static final int shape_coin_offset_bg = 0x7f0702f1;

    public static final int shape_coupon_btn = 0x7f0702f2;

    public static final int shape_coupon_tag_1 = 0x7f0702f3;

    public static final int shape_coupon_tag_2 = 0x7f0702f4;

    public static final int shape_coupon_tag_3 = 0x7f0702f5;

    public static final int shape_dd000000_50 = 0x7f0702f6;

    public static final int shape_dotted_ine_4 = 0x7f0702f7;

    public static final int shape_download_progress_bar = 0x7f0702f8;

    public static final int shape_e0e0e0_line = 0x7f0702f9;

    public static final int shape_e42f3b_50_bg = 0x7f0702fa;

    public static final int shape_e42f3b_line_30 = 0x7f0702fb;

    public static final int shape_e42f3b_line_8 = 0x7f0702fc;

    public static final int shape_eddadb_50_bg = 0x7f0702fd;

    public static final int shape_f1f1f1_line = 0x7f0702fe;

    public static final int shape_f38b21_6 = 0x7f0702ff;

    public static final int shape_f42532_30 = 0x7f070300;

    public static final int shape_f5f5f5_24_bg = 0x7f070301;

    public static final int shape_f6f7fb_4 = 0x7f070302;

    public static final int shape_faf9f9_4 = 0x7f070303;

    public static final int shape_fcfcfc_16 = 0x7f070304;

    public static final int shape_fd742a_ine_25 = 0x7f070305;

    public static final int shape_ff3c68_line_3 = 0x7f070306;

    public static final int shape_ff7feb_8 = 0x7f070307;

    public static final int shape_ffca34_30 = 0x7f070308;

    public static final int shape_ffca561f_line_2 = 0x7f070309;

    public static final int shape_ffca561f_line_3 = 0x7f07030a;

    public static final int shape_ffda9a_20 = 0x7f07030b;

    public static final int shape_ffebaa_30 = 0x7f07030c;

    public static final int shape_fff192_9 = 0x7f07030d;

    public static final int shape_fff8f8f8_4 = 0x7f07030e;

    public static final int shape_fff9e3_ine_4 = 0x7f07030f;

    public static final int shape_ffffff = 0x7f070310;

    public static final int shape_ffffff60_line_30 = 0x7f070311;

    public static final int shape_ffffff_12 = 0x7f070312;

    public static final int shape_ffffff_25 = 0x7f070313;

    public static final int shape_ffffff_4 = 0x7f070314;

    public static final int shape_ffffff_50 = 0x7f070315;

    public static final int shape_ffffff_500 = 0x7f070316;

    public static final int shape_ffffff_6 = 0x7f070317;

    public static final int shape_ffffff_8 = 0x7f070318;

    public static final int shape_ffffff_bottom_8 = 0x7f070319;

    public static final int shape_ffffff_line_30 = 0x7f07031a;

    public static final int shape_ffffff_line_8 = 0x7f07031b;

    public static final int shape_ffffff_top_15 = 0x7f07031c;

    public static final int shape_gradient_bg_24 = 0x7f07031d;

    public static final int shape_guaranteed = 0x7f07031e;

    public static final int shape_guaranteed_bg_50 = 0x7f07031f;

    public static final int shape_highest_line_bg_4 = 0x7f070320;

    public static final int shape_home_line_yuan = 0x7f070321;

    public static final int shape_invite_up_50 = 0x7f070322;

    public static final int shape_invite_waiver_50 = 0x7f070323;

    public static final int shape_item_list_placeholder = 0x7f070324;

    public static final int shape_level_progress_bar = 0x7f070325;

    public static final int shape_line_50 = 0x7f070326;

    public static final int shape_maxminus = 0x7f070327;

    public static final int shape_open_prize_off_bg = 0x7f070328;

    public static final int shape_open_prize_on_bg = 0x7f070329;

    public static final int shape_orange = 0x7f07032a;

    public static final int shape_payment_tag = 0x7f07032b;

    public static final int shape_payment_tag_tj = 0x7f07032c;

    public static final int shape_prize_number_off = 0x7f07032d;

    public static final int shape_prize_number_on = 0x7f07032e;

    public static final int shape_prize_open_price = 0x7f07032f;

    public static final int shape_prize_saleprice_8 = 0x7f070330;

    public static final int shape_prize_upgrade_3 = 0x7f070331;

    public static final int shape_purple = 0x7f070332;

    public static final int shape_redraw_30 = 0x7f070333;

    public static final int shape_selected_tap_30 = 0x7f070334;

    public static final int shape_shadow = 0x7f070335;

    public static final int shape_sign_in_bg = 0x7f070336;

    public static final int shape_special_offer_3 = 0x7f070337;

    public static final int shape_special_offer_bg = 0x7f070338;

    public static final int shape_stone_itme_no_6 = 0x7f070339;

    public static final int shape_stone_itme_off_6 = 0x7f07033a;

    public static final int shape_time_limit_6 = 0x7f07033b;

    public static final int shape_unselecte_tap_30 = 0x7f07033c;

    public static final int share_bg = 0x7f07033d;

    public static final int share_card_bg = 0x7f07033e;

    public static final int share_game_bg = 0x7f07033f;

    public static final int share_goods_bg = 0x7f070340;

    public static final int tag_baodi = 0x7f070341;

    public static final int tag_bizhong = 0x7f070342;

    public static final int tag_buttom_100 = 0x7f070343;

    public static final int tag_cs = 0x7f070344;

    public static final int tag_deposit = 0x7f070345;

    public static final int tag_fudai = 0x7f070346;

    public static final int tag_hot = 0x7f070347;

    public static final int tag_limittime = 0x7f070348;

    public static final int tag_new = 0x7f070349;

    public static final int tag_pt = 0x7f07034a;

    public static final int tag_quan_num = 0x7f07034b;

    public static final int tag_quanefan = 0x7f07034c;

    public static final int tag_ss = 0x7f07034d;

    public static final int tag_tujian = 0x7f07034e;

    public static final int tag_xy = 0x7f07034f;

    public static final int tag_zhulishajia = 0x7f070350;

    public static final int time_limit_bg = 0x7f070352;

    public static final int toumingkapian = 0x7f070355;

    public static final int undefined = 0x7f070364;

    public static final int user_app_head = 0x7f070365;

    public static final int x_et_svg_ic_hide_password_24dp = 0x7f070368;

    public static final int x_et_svg_ic_show_password_24dp = 0x7f070369;

    public static final int xsyd = 0x7f07036a;

    private drawable() {}
  }

  public static final class font {
    public static final int merriweather_regular = 0x7f080000;

    public static final int touren = 0x7f080001;

    private font() {}
  }

  public static final class id {
    public static final int Cointips = 0x7f09000f;

    public static final int ab_recycler = 0x7f090034;

    public static final int acType = 0x7f090035;

    public static final int account = 0x7f090058;

    public static final int accountEdit = 0x7f090059;

    public static final int address = 0x7f09006f;

    public static final int addressRecycler = 0x7f090070;

    public static final int agree = 0x7f090073;

    public static final int amount = 0x7f09007b;

    public static final int app_bar = 0x7f09007e;

    public static final int atmAccount = 0x7f090083;

    public static final int avatar = 0x7f09008b;

    public static final int awardCoin = 0x7f09008c;

    public static final int awardExplain = 0x7f09008d;

    public static final int back = 0x7f09008e;

    public static final int bannerClose = 0x7f090096;

    public static final int bannerImage = 0x7f090097;

    public static final int banner_view = 0x7f090098;

    public static final int banner_view1 = 0x7f090099;

    public static final int banner_view2 = 0x7f09009a;

    public static final int bg = 0x7f0900a1;

    public static final int bg_bottom = 0x7f0900a2;

    public static final int bg_deposit = 0x7f0900a3;

    public static final int bg_price = 0x7f0900a4;

    public static final int bg_tail = 0x7f0900a5;

    public static final int bg_words = 0x7f0900a6;

    public static final int bind = 0x7f0900a7;

    public static final int bind_number = 0x7f0900a8;

    public static final int binding = 0x7f0900a9;

    public static final int bitbLayout = 0x7f0900aa;

    public static final int blak = 0x7f0900ab;

    public static final int blindBoxName = 0x7f0900ac;

    public static final int bottom = 0x7f0900af;

    public static final int bottom_navigation_bar = 0x7f0900b0;

    public static final int boxRecycler = 0x7f0900b8;

    public static final int boxTag = 0x7f0900b9;

    public static final int box_record = 0x7f0900bb;

    public static final int browse = 0x7f0900bd;

    public static final int btn = 0x7f0900c3;

    public static final int btn_box = 0x7f0900c6;

    public static final int btn_buy = 0x7f0900c7;

    public static final int btn_cancel = 0x7f0900c8;

    public static final int btn_change = 0x7f0900c9;

    public static final int btn_clos = 0x7f0900ca;

    public static final int btn_details = 0x7f0900cc;

    public static final int btn_fives = 0x7f0900cd;

    public static final int btn_later = 0x7f0900ce;

    public static final int btn_logistics = 0x7f0900cf;

    public static final int btn_logout = 0x7f0900d0;

    public static final int btn_luck = 0x7f0900d1;

    public static final int btn_next = 0x7f0900d2;

    public static final int btn_ok = 0x7f0900d3;

    public static final int btn_once = 0x7f0900d4;

    public static final int btn_open = 0x7f0900d5;

    public static final int btn_pay = 0x7f0900d6;

    public static final int btn_payment = 0x7f0900d7;

    public static final int btn_pick = 0x7f0900d8;

    public static final int btn_play = 0x7f0900d9;

    public static final int btn_receipt = 0x7f0900da;

    public static final int btn_recycle = 0x7f0900db;

    public static final int btn_redraw = 0x7f0900dc;

    public static final int btn_ruthlessly = 0x7f0900dd;

    public static final int btn_storage = 0x7f0900de;

    public static final int btn_upgrade = 0x7f0900df;

    public static final int btn_waiver = 0x7f0900e0;

    public static final int btn_zan = 0x7f0900e1;

    public static final int bttbLayout = 0x7f0900e2;

    public static final int btviewPager = 0x7f0900e3;

    public static final int butt_air = 0x7f0900e4;

    public static final int buyBg = 0x7f0900ea;

    public static final int bxName = 0x7f0900ec;

    public static final int cancel = 0x7f0900f1;

    public static final int card = 0x7f0900f4;

    public static final int cardName = 0x7f0900f5;

    public static final int cardPostage = 0x7f0900f6;

    public static final int card_content = 0x7f0900f7;

    public static final int card_name = 0x7f0900f8;

    public static final int card_num = 0x7f0900f9;

    public static final int center = 0x7f0900fa;

    public static final int checkBox = 0x7f090105;

    public static final int check_bg = 0x7f090106;

    public static final int choose = 0x7f090110;

    public static final int chooseCard = 0x7f090111;

    public static final int close = 0x7f09011d;

    public static final int close1 = 0x7f09011e;

    public static final int close2 = 0x7f09011f;

    public static final int close3 = 0x7f090120;

    public static final int close4 = 0x7f090121;

    public static final int close5 = 0x7f090122;

    public static final int close6 = 0x7f090123;

    public static final int code = 0x7f090124;

    public static final int codeEdit = 0x7f090125;

    public static final int coinInTotal = 0x7f090126;

    public static final int coinOutTotal = 0x7f090127;

    public static final int coinOverdueTotal = 0x7f090128;

    public static final int coinRecycler = 0x7f090129;

    public static final int coinRefresh = 0x7f09012a;

    public static final int coins = 0x7f09012b;

    public static final int coinsTips = 0x7f09012c;

    public static final int colos = 0x7f09012f;

    public static final int confirmRecycler = 0x7f09013c;

    public static final int container = 0x7f09013f;

    public static final int content = 0x7f090141;

    public static final int copy = 0x7f090152;

    public static final int couponNum = 0x7f090156;

    public static final int coupon_bg = 0x7f090157;

    public static final int coupon_num = 0x7f090158;

    public static final int cpRecycler = 0x7f090159;

    public static final int crown_avatar = 0x7f09015a;

    public static final int csRecycler = 0x7f09015b;

    public static final int ddtbLayout = 0x7f090166;

    public static final int delete = 0x7f09016b;

    public static final int desc = 0x7f09016e;

    public static final int discount = 0x7f09017a;

    public static final int discount_name = 0x7f09017b;

    public static final int divide = 0x7f09017e;

    public static final int dk_amount = 0x7f09017f;

    public static final int dk_choose = 0x7f090180;

    public static final int draw_originalPrice = 0x7f090188;

    public static final int draw_salePrice = 0x7f090189;

    public static final int ed_address = 0x7f090190;

    public static final int ed_name = 0x7f090191;

    public static final int ed_phone = 0x7f090192;

    public static final int ed_region = 0x7f090193;

    public static final int editText = 0x7f090194;

    public static final int endTime = 0x7f09019e;

    public static final int end_time = 0x7f0901a1;

    public static final int et_comment = 0x7f0901a4;

    public static final int et_name = 0x7f0901a6;

    public static final int et_search = 0x7f0901a7;

    public static final int existPasswordEdit = 0x7f0901aa;

    public static final int fb_share = 0x7f0901af;

    public static final int fb_share1 = 0x7f0901b0;

    public static final int fg_password = 0x7f0901b1;

    public static final int fiveImg = 0x7f0901be;

    public static final int fiveRecycler = 0x7f0901bf;

    public static final int fiveText = 0x7f0901c0;

    public static final int fives_bg = 0x7f0901c1;

    public static final int fives_bg1 = 0x7f0901c2;

    public static final int fives_bg2 = 0x7f0901c3;

    public static final int fives_bg3 = 0x7f0901c4;

    public static final int fives_bg4 = 0x7f0901c5;

    public static final int fives_bg5 = 0x7f0901c6;

    public static final int fives_countdown = 0x7f0901c7;

    public static final int fives_goods1 = 0x7f0901c8;

    public static final int fives_goods2 = 0x7f0901c9;

    public static final int fives_goods3 = 0x7f0901ca;

    public static final int fives_goods4 = 0x7f0901cb;

    public static final int fives_goods5 = 0x7f0901cc;

    public static final int fives_groupName1 = 0x7f0901cd;

    public static final int fives_groupName2 = 0x7f0901ce;

    public static final int fives_groupName3 = 0x7f0901cf;

    public static final int fives_groupName4 = 0x7f0901d0;

    public static final int fives_groupName5 = 0x7f0901d1;

    public static final int fives_image1 = 0x7f0901d2;

    public static final int fives_image2 = 0x7f0901d3;

    public static final int fives_image3 = 0x7f0901d4;

    public static final int fives_image4 = 0x7f0901d5;

    public static final int fives_image5 = 0x7f0901d6;

    public static final int fives_name1 = 0x7f0901d7;

    public static final int fives_name2 = 0x7f0901d8;

    public static final int fives_name3 = 0x7f0901d9;

    public static final int fives_name4 = 0x7f0901da;

    public static final int fives_name5 = 0x7f0901db;

    public static final int fives_price1 = 0x7f0901dc;

    public static final int fives_price2 = 0x7f0901dd;

    public static final int fives_price3 = 0x7f0901de;

    public static final int fives_price4 = 0x7f0901df;

    public static final int fives_price5 = 0x7f0901e0;

    public static final int fives_svga1 = 0x7f0901e1;

    public static final int fives_svga2 = 0x7f0901e2;

    public static final int fives_svga3 = 0x7f0901e3;

    public static final int fives_svga4 = 0x7f0901e4;

    public static final int fives_svga5 = 0x7f0901e5;

    public static final int fives_tag1 = 0x7f0901e6;

    public static final int fives_tag2 = 0x7f0901e7;

    public static final int fives_tag3 = 0x7f0901e8;

    public static final int fives_tag4 = 0x7f0901e9;

    public static final int fives_tag5 = 0x7f0901ea;

    public static final int frame_banner = 0x7f0901fc;

    public static final int frame_barrage = 0x7f0901fd;

    public static final int frame_horseRace = 0x7f0901fe;

    public static final int frame_upgrade = 0x7f0901ff;

    public static final int get_coins = 0x7f090201;

    public static final int gif_img = 0x7f090205;

    public static final int go_blindbox = 0x7f090207;

    public static final int go_check = 0x7f090208;

    public static final int goods = 0x7f09020a;

    public static final int goodsBg = 0x7f09020b;

    public static final int goodsName = 0x7f09020c;

    public static final int goodsPlay = 0x7f09020d;

    public static final int goodsRecycler = 0x7f09020e;

    public static final int goodsTag = 0x7f09020f;

    public static final int goods_bg = 0x7f090210;

    public static final int goods_bottom = 0x7f090211;

    public static final int goods_new = 0x7f090212;

    public static final int goods_reserve = 0x7f090213;

    public static final int goods_tips = 0x7f090214;

    public static final int guaranteed = 0x7f09021a;

    public static final int head = 0x7f09021d;

    public static final int heavy = 0x7f09021f;

    public static final int height1 = 0x7f090220;

    public static final int height2 = 0x7f090221;

    public static final int highest_bg = 0x7f090223;

    public static final int home_barrage = 0x7f090227;

    public static final int home_content = 0x7f090228;

    public static final int home_masonry = 0x7f090229;

    public static final int home_search = 0x7f09022a;

    public static final int home_title = 0x7f09022b;

    public static final int hsRefresh = 0x7f09022e;

    public static final int huaf = 0x7f09022f;

    public static final int icon = 0x7f090231;

    public static final int icon_back = 0x7f090232;

    public static final int image = 0x7f09023c;

    public static final int image1 = 0x7f09023d;

    public static final int imageView = 0x7f09023e;

    public static final int imageView5 = 0x7f09023f;

    public static final int img = 0x7f090246;

    public static final int imgBx = 0x7f090247;

    public static final int imgRecyclerView = 0x7f090248;

    public static final int img_card = 0x7f090249;

    public static final int img_fuli = 0x7f09024a;

    public static final int img_lihe = 0x7f09024b;

    public static final int img_up = 0x7f09024c;

    public static final int invitation = 0x7f090252;

    public static final int invite = 0x7f090253;

    public static final int inviteEdit = 0x7f090254;

    public static final int invite_tips = 0x7f090255;

    public static final int itemRecycler = 0x7f09025c;

    public static final int itemView = 0x7f09025d;

    public static final int item_bg = 0x7f09025e;

    public static final int item_high = 0x7f09025f;

    public static final int iv_add = 0x7f090261;

    public static final int iv_app = 0x7f090262;

    public static final int iv_avatar = 0x7f090263;

    public static final int iv_avatar_frame = 0x7f090264;

    public static final int iv_back = 0x7f090265;

    public static final int iv_balance = 0x7f090266;

    public static final int iv_banner = 0x7f090267;

    public static final int iv_bargain = 0x7f090268;

    public static final int iv_barrage = 0x7f090269;

    public static final int iv_bg = 0x7f09026a;

    public static final int iv_bg_light = 0x7f09026b;

    public static final int iv_bg_light_one = 0x7f09026c;

    public static final int iv_bottom = 0x7f09026d;

    public static final int iv_browse = 0x7f09026e;

    public static final int iv_buff_tips = 0x7f09026f;

    public static final int iv_card = 0x7f090270;

    public static final int iv_choose = 0x7f090271;

    public static final int iv_code = 0x7f090272;

    public static final int iv_coins = 0x7f090273;

    public static final int iv_colos = 0x7f090274;

    public static final int iv_deposit = 0x7f090276;

    public static final int iv_empty = 0x7f090278;

    public static final int iv_fullRefund = 0x7f090279;

    public static final int iv_genuine = 0x7f09027a;

    public static final int iv_goods = 0x7f09027b;

    public static final int iv_goods_banner = 0x7f09027c;

    public static final int iv_haggle = 0x7f09027d;

    public static final int iv_head = 0x7f09027e;

    public static final int iv_highest = 0x7f09027f;

    public static final int iv_img = 0x7f090280;

    public static final int iv_invitation = 0x7f090281;

    public static final int iv_kapian = 0x7f090284;

    public static final int iv_limit = 0x7f090285;

    public static final int iv_linqu = 0x7f090286;

    public static final int iv_music = 0x7f090287;

    public static final int iv_newbie = 0x7f090288;

    public static final int iv_once = 0x7f090289;

    public static final int iv_photo = 0x7f09028a;

    public static final int iv_price = 0x7f09028d;

    public static final int iv_prize1 = 0x7f09028e;

    public static final int iv_prize2 = 0x7f09028f;

    public static final int iv_prize3 = 0x7f090290;

    public static final int iv_quanfan = 0x7f090291;

    public static final int iv_ranking = 0x7f090292;

    public static final int iv_re = 0x7f090293;

    public static final int iv_redraw = 0x7f090295;

    public static final int iv_right = 0x7f090296;

    public static final int iv_rocket = 0x7f090299;

    public static final int iv_rule = 0x7f09029a;

    public static final int iv_special = 0x7f09029b;

    public static final int iv_toPay = 0x7f09029d;

    public static final int iv_top = 0x7f09029e;

    public static final int iv_tryplay = 0x7f09029f;

    public static final int iv_undefined = 0x7f0902a0;

    public static final int iv_verify = 0x7f0902a1;

    public static final int iv_warn = 0x7f0902a3;

    public static final int jd_bar = 0x7f0902a4;

    public static final int keep = 0x7f0902a7;

    public static final int kind_epic = 0x7f0902a8;

    public static final int kind_legend = 0x7f0902a9;

    public static final int kind_ordinary = 0x7f0902aa;

    public static final int kind_rare = 0x7f0902ab;

    public static final int lb_Recycler = 0x7f0902b4;

    public static final int left = 0x7f0902b5;

    public static final int lin5 = 0x7f0902b9;

    public static final int line = 0x7f0902ba;

    public static final int line1 = 0x7f0902bb;

    public static final int line2 = 0x7f0902bc;

    public static final int line3 = 0x7f0902bd;

    public static final int line4 = 0x7f0902be;

    public static final int line_share = 0x7f0902bf;

    public static final int list = 0x7f0902c1;

    public static final int lkRecycler = 0x7f0902c5;

    public static final int lkRefresh = 0x7f0902c6;

    public static final int load_more_load_complete_view = 0x7f0902d3;

    public static final int load_more_load_end_view = 0x7f0902d4;

    public static final int load_more_load_fail_view = 0x7f0902d5;

    public static final int load_more_loading_view = 0x7f0902d6;

    public static final int loadingBar = 0x7f0902d8;

    public static final int loading_progress = 0x7f0902d9;

    public static final int loading_text = 0x7f0902da;

    public static final int log_tips = 0x7f0902db;

    public static final int login = 0x7f0902dc;

    public static final int login_button = 0x7f0902dd;

    public static final int logon = 0x7f0902de;

    public static final int lottery = 0x7f0902e0;

    public static final int ltbLayout = 0x7f0902e2;

    public static final int luckyCoin = 0x7f0902e3;

    public static final int luckyRecycler = 0x7f0902e4;

    public static final int lyBottom = 0x7f0902e5;

    public static final int ly_Email = 0x7f0902e6;

    public static final int ly_about = 0x7f0902e7;

    public static final int ly_acBott = 0x7f0902e8;

    public static final int ly_account = 0x7f0902e9;

    public static final int ly_activity = 0x7f0902ea;

    public static final int ly_address = 0x7f0902eb;

    public static final int ly_an = 0x7f0902ec;

    public static final int ly_bg = 0x7f0902ed;

    public static final int ly_bind = 0x7f0902ee;

    public static final int ly_bottom = 0x7f0902ef;

    public static final int ly_btn = 0x7f0902f0;

    public static final int ly_card = 0x7f0902f1;

    public static final int ly_choose = 0x7f0902f2;

    public static final int ly_clear = 0x7f0902f3;

    public static final int ly_commodity = 0x7f0902f4;

    public static final int ly_completeTime = 0x7f0902f5;

    public static final int ly_completed = 0x7f0902f6;

    public static final int ly_content = 0x7f0902f7;

    public static final int ly_coupon = 0x7f0902f8;

    public static final int ly_couponNum = 0x7f0902f9;

    public static final int ly_crown = 0x7f0902fa;

    public static final int ly_deduct = 0x7f0902fb;

    public static final int ly_delete = 0x7f0902fc;

    public static final int ly_delivery = 0x7f0902fd;

    public static final int ly_deposit = 0x7f0902fe;

    public static final int ly_edit = 0x7f0902ff;

    public static final int ly_epic = 0x7f090300;

    public static final int ly_etid = 0x7f090301;

    public static final int ly_fives = 0x7f090302;

    public static final int ly_fives3 = 0x7f090303;

    public static final int ly_fives5 = 0x7f090304;

    public static final int ly_fives_bg1 = 0x7f090305;

    public static final int ly_fives_bg2 = 0x7f090306;

    public static final int ly_fives_bg3 = 0x7f090307;

    public static final int ly_function = 0x7f090308;

    public static final int ly_goods = 0x7f090309;

    public static final int ly_highest = 0x7f09030a;

    public static final int ly_history = 0x7f09030b;

    public static final int ly_horseRace = 0x7f09030c;

    public static final int ly_item = 0x7f09030d;

    public static final int ly_ka = 0x7f09030e;

    public static final int ly_legend = 0x7f09030f;

    public static final int ly_logOut = 0x7f090310;

    public static final int ly_lottery = 0x7f090311;

    public static final int ly_lucky = 0x7f090312;

    public static final int ly_masonry = 0x7f090313;

    public static final int ly_message = 0x7f090314;

    public static final int ly_money = 0x7f090315;

    public static final int ly_name = 0x7f090316;

    public static final int ly_newbie = 0x7f090317;

    public static final int ly_number = 0x7f090318;

    public static final int ly_offer = 0x7f090319;

    public static final int ly_one = 0x7f09031a;

    public static final int ly_open = 0x7f09031b;

    public static final int ly_openBox = 0x7f09031c;

    public static final int ly_order = 0x7f09031d;

    public static final int ly_ordinary = 0x7f09031e;

    public static final int ly_other = 0x7f09031f;

    public static final int ly_parent = 0x7f090320;

    public static final int ly_password = 0x7f090321;

    public static final int ly_paymentMd = 0x7f090322;

    public static final int ly_phone = 0x7f090323;

    public static final int ly_postage = 0x7f090324;

    public static final int ly_privacy = 0x7f090325;

    public static final int ly_probability = 0x7f090326;

    public static final int ly_rare = 0x7f090327;

    public static final int ly_received = 0x7f090328;

    public static final int ly_recommend = 0x7f090329;

    public static final int ly_redraw = 0x7f09032a;

    public static final int ly_region = 0x7f09032b;

    public static final int ly_remark = 0x7f09032c;

    public static final int ly_replace = 0x7f09032d;

    public static final int ly_rule = 0x7f09032e;

    public static final int ly_saleCar = 0x7f09032f;

    public static final int ly_salePrice = 0x7f090330;

    public static final int ly_share = 0x7f090331;

    public static final int ly_stone = 0x7f090332;

    public static final int ly_sum_upgrade = 0x7f090333;

    public static final int ly_suspended = 0x7f090334;

    public static final int ly_suspended1 = 0x7f090335;

    public static final int ly_suspended2 = 0x7f090336;

    public static final int ly_suspended3 = 0x7f090337;

    public static final int ly_suspended4 = 0x7f090338;

    public static final int ly_suspended5 = 0x7f090339;

    public static final int ly_suspended6 = 0x7f09033a;

    public static final int ly_tags = 0x7f09033b;

    public static final int ly_tap = 0x7f09033c;

    public static final int ly_time = 0x7f09033d;

    public static final int ly_time_upgrade = 0x7f09033e;

    public static final int ly_top = 0x7f09033f;

    public static final int ly_topaid = 0x7f090340;

    public static final int ly_total = 0x7f090341;

    public static final int ly_unlock = 0x7f090342;

    public static final int ly_upprize = 0x7f090343;

    public static final int ly_user = 0x7f090344;

    public static final int ly_version = 0x7f090345;

    public static final int lyprice = 0x7f090346;

    public static final int mainImg = 0x7f090347;

    public static final int mainbutt_air = 0x7f090348;

    public static final int mallAppBar = 0x7f090349;

    public static final int mallRefresh = 0x7f09034a;

    public static final int mallTabLayout = 0x7f09034b;

    public static final int mallTap = 0x7f09034c;

    public static final int mallTop = 0x7f09034d;

    public static final int mallViewPager = 0x7f09034e;

    public static final int mall_search = 0x7f09034f;

    public static final int marketAmount = 0x7f090350;

    public static final int maxSalePrice = 0x7f090365;

    public static final int max_minus = 0x7f090366;

    public static final int message = 0x7f09036b;

    public static final int msg = 0x7f09039e;

    public static final int name = 0x7f0903bb;

    public static final int nestedscrollview = 0x7f0903c2;

    public static final int nickname = 0x7f0903c6;

    public static final int new_password = 0x7f0903c5;

    public static final int number = 0x7f0903ce;

    public static final int ok = 0x7f0903d0;

    public static final int oneText = 0x7f0903d4;

    public static final int one_svga = 0x7f0903d5;

    public static final int openBox = 0x7f0903d6;

    public static final int openView = 0x7f0903d7;

    public static final int open_bag = 0x7f0903d8;

    public static final int open_bg = 0x7f0903d9;

    public static final int open_blind_box = 0x7f0903da;

    public static final int open_fives = 0x7f0903db;

    public static final int open_once = 0x7f0903dd;

    public static final int or_password = 0x7f0903e2;

    public static final int orderId = 0x7f0903e3;

    public static final int orderRecycler = 0x7f0903e4;

    public static final int orderRefresh = 0x7f0903e5;

    public static final int orderTips = 0x7f0903e6;

    public static final int order_no = 0x7f0903e7;

    public static final int ordreGoodsRecycler = 0x7f0903e8;

    public static final int original = 0x7f0903e9;

    public static final int originalPrice = 0x7f0903eb;

    public static final int original_prize = 0x7f0903ec;

    public static final int other_view = 0x7f0903ed;

    public static final int overdueTips = 0x7f0903f1;

    public static final int passwordEdit = 0x7f0903fa;

    public static final int payIcon = 0x7f0903fe;

    public static final int pd_epic = 0x7f0903ff;

    public static final int pd_legend = 0x7f090400;

    public static final int pd_ordinary = 0x7f090401;

    public static final int pd_rare = 0x7f090402;

    public static final int phRecycler = 0x7f090405;

    public static final int phoneEdit = 0x7f090406;

    public static final int play = 0x7f090415;

    public static final int playRecycler = 0x7f090416;

    public static final int playerstandard = 0x7f090417;

    public static final int preferential = 0x7f09041a;

    public static final int preferential_bg = 0x7f09041b;

    public static final int price = 0x7f09041e;

    public static final int priceImg = 0x7f09041f;

    public static final int priceNum = 0x7f090420;

    public static final int privacy = 0x7f090421;

    public static final int prizeView = 0x7f090422;

    public static final int productType = 0x7f090423;

    public static final int progressBar = 0x7f090424;

    public static final int pz_upgrade = 0x7f090429;

    public static final int qr_code = 0x7f09042a;

    public static final int quantity = 0x7f09042b;

    public static final int re_password = 0x7f090432;

    public static final int recharge = 0x7f090433;

    public static final int recycler = 0x7f090436;

    public static final int recyclerview = 0x7f090438;

    public static final int redraw_bg = 0x7f09043a;

    public static final int reenter = 0x7f09043b;

    public static final int refer = 0x7f09043c;

    public static final int refresh = 0x7f09043d;

    public static final int register = 0x7f09043e;

    public static final int reject = 0x7f09043f;

    public static final int remarkEdit = 0x7f090440;

    public static final int replace_bind = 0x7f090442;

    public static final int right = 0x7f090447;

    public static final int rtbLayout = 0x7f09045b;

    public static final int salePrice = 0x7f09045e;

    public static final int save = 0x7f09045f;

    public static final int scaleName = 0x7f090464;

    public static final int scaleTime = 0x7f090465;

    public static final int scaleType = 0x7f090466;

    public static final int searchRecycler = 0x7f09046e;

    public static final int search_name = 0x7f090476;

    public static final int seat = 0x7f09047a;

    public static final int send = 0x7f090481;

    public static final int service = 0x7f090485;

    public static final int settings = 0x7f090486;

    public static final int share_bottom = 0x7f090487;

    public static final int skip = 0x7f090493;

    public static final int sll_image = 0x7f090496;

    public static final int smoke_originalPrice = 0x7f090498;

    public static final int smoke_salePrice = 0x7f090499;

    public static final int specialOffer = 0x7f0904a3;

    public static final int subscript = 0x7f0904c4;

    public static final int successful = 0x7f0904c5;

    public static final int sum_upgrade = 0x7f0904c6;

    public static final int sure = 0x7f0904c7;

    public static final int suspended = 0x7f0904c9;

    public static final int suspended1 = 0x7f0904ca;

    public static final int suspended2 = 0x7f0904cb;

    public static final int suspended3 = 0x7f0904cc;

    public static final int suspended4 = 0x7f0904cd;

    public static final int suspended5 = 0x7f0904ce;

    public static final int suspended6 = 0x7f0904cf;

    public static final int suspendedView = 0x7f0904d0;

    public static final int sv_contentView = 0x7f0904d1;

    public static final int svga = 0x7f0904d2;

    public static final int tabLayout = 0x7f0904d4;

    public static final int tag = 0x7f0904d8;

    public static final int tagRecycler = 0x7f0904d9;

    public static final int tag_tourist = 0x7f0904e3;

    public static final int text = 0x7f0904ec;

    public static final int textView = 0x7f0904f3;

    public static final int textView10 = 0x7f0904f4;

    public static final int textView11 = 0x7f0904f5;

    public static final int textView14 = 0x7f0904f6;

    public static final int textView2 = 0x7f0904f7;

    public static final int textView3 = 0x7f0904f8;

    public static final int textView5 = 0x7f0904f9;

    public static final int textView9 = 0x7f0904fa;

    public static final int time = 0x7f090508;

    public static final int timeRecycler = 0x7f090509;

    public static final int time_upgrade = 0x7f09050a;

    public static final int tipMsg = 0x7f09050c;

    public static final int tips = 0x7f09050e;

    public static final int tips_bind = 0x7f09050f;

    public static final int tips_deposit = 0x7f090510;

    public static final int tips_redraw = 0x7f090511;

    public static final int title = 0x7f090512;

    public static final int to_comment = 0x7f090518;

    public static final int to_top = 0x7f090519;

    public static final int toolbar = 0x7f09051b;

    public static final int top_bg = 0x7f09051f;

    public static final int top_content = 0x7f090520;

    public static final int top_lay = 0x7f090521;

    public static final int top_tips = 0x7f090522;

    public static final int trackLogistics = 0x7f090526;

    public static final int ttRefresh = 0x7f09052f;

    public static final int tvTips = 0x7f090530;

    public static final int tv_account = 0x7f090535;

    public static final int tv_activity = 0x7f090536;

    public static final int tv_address = 0x7f090537;

    public static final int tv_agreement = 0x7f090538;

    public static final int tv_all = 0x7f090539;

    public static final int tv_amount = 0x7f09053a;

    public static final int tv_app = 0x7f09053b;

    public static final int tv_bill = 0x7f09053c;

    public static final int tv_blind_box = 0x7f09053d;

    public static final int tv_cancel = 0x7f09053f;

    public static final int tv_card = 0x7f090540;

    public static final int tv_check = 0x7f090541;

    public static final int tv_cheer = 0x7f090542;

    public static final int tv_choose = 0x7f090543;

    public static final int tv_code = 0x7f090544;

    public static final int tv_coin = 0x7f090545;

    public static final int tv_coins = 0x7f090546;

    public static final int tv_completeTime = 0x7f090548;

    public static final int tv_confirm = 0x7f090549;

    public static final int tv_content = 0x7f09054a;

    public static final int tv_copy = 0x7f09054b;

    public static final int tv_countdown = 0x7f09054c;

    public static final int tv_coupon = 0x7f09054d;

    public static final int tv_couponName = 0x7f09054e;

    public static final int tv_deduct = 0x7f090550;

    public static final int tv_deposit = 0x7f090551;

    public static final int tv_desc = 0x7f090552;

    public static final int tv_discount = 0x7f090553;

    public static final int tv_email = 0x7f090555;

    public static final int tv_endTime = 0x7f090557;

    public static final int tv_epic = 0x7f090558;

    public static final int tv_explain = 0x7f09055c;

    public static final int tv_fives = 0x7f09055d;

    public static final int tv_force = 0x7f09055f;

    public static final int tv_goods = 0x7f090560;

    public static final int tv_goodsName = 0x7f090561;

    public static final int tv_help = 0x7f090562;

    public static final int tv_highest = 0x7f090563;

    public static final int tv_huod = 0x7f090564;

    public static final int tv_invite = 0x7f090566;

    public static final int tv_label = 0x7f090569;

    public static final int tv_legend = 0x7f09056a;

    public static final int tv_level = 0x7f09056b;

    public static final int tv_limit = 0x7f09056c;

    public static final int tv_lottery = 0x7f09056e;

    public static final int tv_lucky = 0x7f09056f;

    public static final int tv_masonry = 0x7f090570;

    public static final int tv_message = 0x7f090571;

    public static final int tv_money = 0x7f090572;

    public static final int tv_more = 0x7f090573;

    public static final int tv_must = 0x7f090579;

    public static final int tv_name = 0x7f09057a;

    public static final int tv_number = 0x7f09057c;

    public static final int tv_offer = 0x7f09057d;

    public static final int tv_offset = 0x7f09057e;

    public static final int tv_once = 0x7f090580;

    public static final int tv_order = 0x7f090581;

    public static final int tv_orderId = 0x7f090582;

    public static final int tv_orderNum = 0x7f090583;

    public static final int tv_orderTime = 0x7f090584;

    public static final int tv_ordinary = 0x7f090585;

    public static final int tv_paymentMd = 0x7f090586;

    public static final int tv_paymentTime = 0x7f090587;

    public static final int tv_pdeliverytime = 0x7f090588;

    public static final int tv_people = 0x7f090589;

    public static final int tv_percent = 0x7f09058a;

    public static final int tv_phone = 0x7f09058b;

    public static final int tv_pickup = 0x7f09058c;

    public static final int tv_piece = 0x7f09058d;

    public static final int tv_postage = 0x7f09058e;

    public static final int tv_preferential = 0x7f09058f;

    public static final int tv_price = 0x7f090590;

    public static final int tv_privacy = 0x7f090591;

    public static final int tv_prompt = 0x7f090592;

    public static final int tv_quantity = 0x7f090593;

    public static final int tv_ranking = 0x7f090595;

    public static final int tv_ranking1 = 0x7f090596;

    public static final int tv_rare = 0x7f090597;

    public static final int tv_recommend = 0x7f090598;

    public static final int tv_recoverPrice = 0x7f09059a;

    public static final int tv_recycle = 0x7f09059b;

    public static final int tv_redraw = 0x7f09059d;

    public static final int tv_remark = 0x7f09059e;

    public static final int tv_right = 0x7f09059f;

    public static final int tv_rule = 0x7f0905a3;

    public static final int tv_scale = 0x7f0905a4;

    public static final int tv_score = 0x7f0905a5;

    public static final int tv_search = 0x7f0905a6;

    public static final int tv_sellOff = 0x7f0905a7;

    public static final int tv_send = 0x7f0905a8;

    public static final int tv_service = 0x7f0905a9;

    public static final int tv_ship = 0x7f0905aa;

    public static final int tv_soldCards = 0x7f0905ac;

    public static final int tv_spell = 0x7f0905ad;

    public static final int tv_spend = 0x7f0905ae;

    public static final int tv_status = 0x7f0905af;

    public static final int tv_stone = 0x7f0905b0;

    public static final int tv_storage_tip = 0x7f0905b1;

    public static final int tv_subscript = 0x7f0905b2;

    public static final int tv_tag = 0x7f0905b4;

    public static final int tv_tail = 0x7f0905b5;

    public static final int tv_ther = 0x7f0905b6;

    public static final int tv_time = 0x7f0905b8;

    public static final int tv_tips = 0x7f0905b9;

    public static final int tv_title = 0x7f0905ba;

    public static final int tv_topView = 0x7f0905bc;

    public static final int tv_total = 0x7f0905bd;

    public static final int tv_use = 0x7f0905be;

    public static final int tv_version = 0x7f0905c0;

    public static final int tv_words = 0x7f0905c4;

    public static final int unpaid = 0x7f0905cd;

    public static final int upRecycler = 0x7f0905d0;

    public static final int upgradeSvga = 0x7f0905d1;

    public static final int upgrade_bg = 0x7f0905d2;

    public static final int upprize = 0x7f0905d3;

    public static final int userId = 0x7f0905d6;

    public static final int userImg = 0x7f0905d7;

    public static final int userName = 0x7f0905d8;

    public static final int userRecycler = 0x7f0905d9;

    public static final int version = 0x7f0905de;

    public static final int view1 = 0x7f0905e8;

    public static final int view2 = 0x7f0905e9;

    public static final int view3 = 0x7f0905ea;

    public static final int viewFbLogin = 0x7f0905eb;

    public static final int viewGoLogin = 0x7f0905ec;

    public static final int viewLineLogin = 0x7f0905ed;

    public static final int viewPager = 0x7f0905ee;

    public static final int view_fives = 0x7f0905ef;

    public static final int view_right = 0x7f0905f3;

    public static final int warn = 0x7f0905fd;

    public static final int warp_layout = 0x7f0905fe;

    public static final int webView = 0x7f0905ff;

    public static final int webview = 0x7f090600;

    public static final int youli = 0x7f09060d;

    public static final int zpRecycler = 0x7f09060f;

    public static final int actionContent = 0x7f090610;

    public static final int aging = 0x7f090611;

    public static final int balance = 0x7f090612;

    public static final int goodsGroupBuyPrice = 0x7f090613;

    public static final int groupType = 0x7f090614;

    public static final int group_name = 0x7f090615;

    public static final int index_tv = 0x7f090616;

    public static final int iv = 0x7f090617;

    public static final int ivProduct = 0x7f090618;

    public static final int iv_cancel = 0x7f090619;

    public static final int iv_close = 0x7f09061a;

    public static final int level_label = 0x7f09061b;

    public static final int ly_choose_card = 0x7f09061c;

    public static final int ly_deafult = 0x7f09061d;

    public static final int mainbutt_bg = 0x7f09061e;

    public static final int nickName = 0x7f09061f;

    public static final int normal_name = 0x7f090620;

    public static final int num = 0x7f090621;

    public static final int orderNo = 0x7f090622;

    public static final int original_price = 0x7f090623;

    public static final int positive_button = 0x7f090624;

    public static final int total = 0x7f090625;

    public static final int tv = 0x7f090626;

    public static final int tvProductName = 0x7f090627;

    public static final int tv_aging = 0x7f090628;

    public static final int tv_empty = 0x7f090629;

    public static final int tv_group_name = 0x7f09062a;

    public static final int tv_info = 0x7f09062b;

    public static final int tv_num = 0x7f09062c;

    public static final int tv_price_now = 0x7f09062d;

    public static final int tv_subPrice = 0x7f09062e;

    public static final int tv_usernam = 0x7f09062f;

    public static final int tv_volume = 0x7f090630;

    public static final int virtual_tag = 0x7f090631;

    private id() {}
  }

  public static final class layout {
    public static final int activity_account = 0x7f0c001c;

    public static final int activity_bill = 0x7f0c001d;

    public static final int activity_bind_email = 0x7f0c001e;

    public static final int activity_bind_number = 0x7f0c001f;

    public static final int activity_blind_box = 0x7f0c0020;

    public static final int activity_change_password = 0x7f0c0021;

    public static final int activity_comment = 0x7f0c0022;

    public static final int activity_confirm_recycling = 0x7f0c0023;

    public static final int activity_edit_address = 0x7f0c0024;

    public static final int activity_edit_name = 0x7f0c0025;

    public static final int activity_forgot_password = 0x7f0c0026;

    public static final int activity_goods_buy = 0x7f0c0027;

    public static final int activity_goods_details = 0x7f0c0028;

    public static final int activity_invite = 0x7f0c0029;

    public static final int activity_leaderboard = 0x7f0c002a;

    public static final int activity_log_out = 0x7f0c002b;

    public static final int activity_login = 0x7f0c002c;

    public static final int activity_lottery = 0x7f0c002d;

    public static final int activity_lucky = 0x7f0c002e;

    public static final int activity_main = 0x7f0c002f;

    public static final int activity_more_settings = 0x7f0c0032;

    public static final int activity_order = 0x7f0c0033;

    public static final int activity_order_delivery = 0x7f0c0034;

    public static final int activity_order_play = 0x7f0c0035;

    public static final int activity_order_take_over = 0x7f0c0036;

    public static final int activity_paid = 0x7f0c0037;

    public static final int activity_pay_success = 0x7f0c0038;

    public static final int activity_pay_web = 0x7f0c0039;

    public static final int activity_payment_details = 0x7f0c003a;

    public static final int activity_pick_up = 0x7f0c003b;

    public static final int activity_play = 0x7f0c003d;

    public static final int activity_recharge = 0x7f0c003e;

    public static final int activity_register = 0x7f0c003f;

    public static final int activity_search = 0x7f0c0040;

    public static final int activity_share = 0x7f0c0041;

    public static final int activity_share_bargain = 0x7f0c0042;

    public static final int activity_share_game = 0x7f0c0043;

    public static final int activity_share_invite = 0x7f0c0044;

    public static final int activity_shipping_address = 0x7f0c0045;

    public static final int activity_splash = 0x7f0c0046;

    public static final int activity_test = 0x7f0c0047;

    public static final int activity_time_limit = 0x7f0c0048;

    public static final int activity_web = 0x7f0c0049;

    public static final int bottom_box_recor_dialog = 0x7f0c004b;

    public static final int bottom_express_track_dialog = 0x7f0c004c;

    public static final int bottom_goods_box_dialog = 0x7f0c004d;

    public static final int bottom_goods_buy_dialog = 0x7f0c004e;

    public static final int bottom_lucky_dialog = 0x7f0c004f;

    public static final int bottom_menu_dialog_list_dialog = 0x7f0c0050;

    public static final int bottom_sale_card_dialog = 0x7f0c0052;

    public static final int bottom_share_dialog = 0x7f0c0053;

    public static final int dialog_announcement = 0x7f0c006d;

    public static final int dialog_bin_phon = 0x7f0c006e;

    public static final int dialog_bin_phon_logon = 0x7f0c006f;

    public static final int dialog_blind_box = 0x7f0c0070;

    public static final int dialog_blind_box_buy = 0x7f0c0071;

    public static final int dialog_buff = 0x7f0c0072;

    public static final int dialog_coupon = 0x7f0c0073;

    public static final int dialog_fullrefund = 0x7f0c0074;

    public static final int dialog_home_fullrefund = 0x7f0c0075;

    public static final int dialog_invitation_code = 0x7f0c0076;

    public static final int dialog_kf_recharge = 0x7f0c0077;

    public static final int dialog_loading = 0x7f0c0078;

    public static final int dialog_payment_bank_code = 0x7f0c0079;

    public static final int dialog_payment_code = 0x7f0c007a;

    public static final int dialog_play_recharge = 0x7f0c007b;

    public static final int dialog_push = 0x7f0c007c;

    public static final int dialog_recharge = 0x7f0c007d;

    public static final int dialog_redraw = 0x7f0c007e;

    public static final int dialog_retaint = 0x7f0c007f;

    public static final int dialog_single_tips = 0x7f0c0080;

    public static final int dialog_sll_off = 0x7f0c0081;

    public static final int dialog_spell = 0x7f0c0082;

    public static final int dialog_sure_tips = 0x7f0c0083;

    public static final int dialog_test = 0x7f0c0084;

    public static final int dialog_tips = 0x7f0c0085;

    public static final int dialog_upcoming_events = 0x7f0c0086;

    public static final int dialog_upgrade = 0x7f0c0087;

    public static final int dialog_upgrade_tips = 0x7f0c0088;

    public static final int dialog_virtual_sll_off = 0x7f0c0089;

    public static final int dialog_welfare_gifts = 0x7f0c008a;

    public static final int empty_comment_list = 0x7f0c008b;

    public static final int empty_goods = 0x7f0c008c;

    public static final int empty_invite_list = 0x7f0c008d;

    public static final int empty_list = 0x7f0c008e;

    public static final int fragment_already_recycle = 0x7f0c0090;

    public static final int fragment_barrage = 0x7f0c0091;

    public static final int fragment_bottom_box = 0x7f0c0092;

    public static final int fragment_bottom_box_details = 0x7f0c0093;

    public static final int fragment_bottom_comment = 0x7f0c0094;

    public static final int fragment_bottom_commodity_dialog = 0x7f0c0095;

    public static final int fragment_bottom_menu_dialog_list_dialog_item = 0x7f0c0096;

    public static final int fragment_bullet = 0x7f0c0097;

    public static final int fragment_can_lucky = 0x7f0c0098;

    public static final int fragment_coin_details = 0x7f0c0099;

    public static final int fragment_commodity = 0x7f0c009a;

    public static final int fragment_depot = 0x7f0c009b;

    public static final int fragment_goods_recycle = 0x7f0c009c;

    public static final int fragment_home = 0x7f0c009d;

    public static final int fragment_horse_race = 0x7f0c009e;

    public static final int fragment_mall = 0x7f0c009f;

    public static final int fragment_mall_goods = 0x7f0c00a0;

    public static final int fragment_my = 0x7f0c00a2;

    public static final int fragment_photo_dialog = 0x7f0c00a3;

    public static final int fragment_to_paid = 0x7f0c00a5;

    public static final int fragment_upgrade = 0x7f0c00a6;

    public static final int item_bottom_comment = 0x7f0c00a8;

    public static final int item_bullet = 0x7f0c00a9;

    public static final int item_checked = 0x7f0c00aa;

    public static final int item_comment_foot = 0x7f0c00ab;

    public static final int item_dialog_coupon = 0x7f0c00ac;

    public static final int item_home_photo = 0x7f0c00ad;

    public static final int item_horizontal = 0x7f0c00ae;

    public static final int item_invite = 0x7f0c00af;

    public static final int item_open_goods = 0x7f0c00b0;

    public static final int item_open_prize = 0x7f0c00b1;

    public static final int item_photo = 0x7f0c00b2;

    public static final int item_probability_foot = 0x7f0c00b3;

    public static final int item_product = 0x7f0c00b4;

    public static final int item_recharge_coins = 0x7f0c00b5;

    public static final int item_sll_off = 0x7f0c00b6;

    public static final int item_time_limit = 0x7f0c00b7;

    public static final int itme_address = 0x7f0c00b8;

    public static final int itme_already_recycle = 0x7f0c00b9;

    public static final int itme_barrage = 0x7f0c00ba;

    public static final int itme_bill = 0x7f0c00bb;

    public static final int itme_bottom_sale_card = 0x7f0c00bc;

    public static final int itme_can_lucky = 0x7f0c00bd;

    public static final int itme_comment_photo = 0x7f0c00be;

    public static final int itme_comment_tag = 0x7f0c00bf;

    public static final int itme_confirm_recycle = 0x7f0c00c0;

    public static final int itme_goods = 0x7f0c00c1;

    public static final int itme_goods_buy = 0x7f0c00c2;

    public static final int itme_goods_image = 0x7f0c00c3;

    public static final int itme_goods_recycle = 0x7f0c00c4;

    public static final int itme_home_item = 0x7f0c00c5;

    public static final int itme_leaderboard = 0x7f0c00c6;

    public static final int itme_mall_goods = 0x7f0c00c7;

    public static final int itme_order_goods = 0x7f0c00c8;

    public static final int itme_order_pay_goods = 0x7f0c00c9;

    public static final int itme_paid = 0x7f0c00ca;

    public static final int itme_pick_up = 0x7f0c00cb;

    public static final int itme_play_method = 0x7f0c00cc;

    public static final int itme_to_paid = 0x7f0c00cd;

    public static final int load_more_layot = 0x7f0c00dd;

    public static final int lottery_five = 0x7f0c00de;

    public static final int lottery_one = 0x7f0c00df;

    public static final int suspended_view = 0x7f0c0176;

    public static final int tool_bar = 0x7f0c0186;

    public static final int view_banner = 0x7f0c0190;

    public static final int view_blindbox_guide1 = 0x7f0c0191;

    public static final int view_blindbox_guide2 = 0x7f0c0192;

    public static final int view_blindbox_guide3 = 0x7f0c0193;

    public static final int view_goods_banner = 0x7f0c0194;

    public static final int view_goods_buy_guide1 = 0x7f0c0195;

    public static final int view_goods_buy_guide2 = 0x7f0c0196;

    public static final int view_home_guide = 0x7f0c0197;

    public static final int view_lottery_guide1 = 0x7f0c0198;

    public static final int view_lottery_guide2 = 0x7f0c0199;

    public static final int view_my_banner = 0x7f0c019a;

    public static final int view_recycle_guide1 = 0x7f0c019b;

    public static final int view_recycle_guide2 = 0x7f0c019c;

    public static final int view_search_tag = 0x7f0c019d;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0e0000;

    public static final int ic_launcher_foreground = 0x7f0e0001;

    public static final int ic_launcher_round = 0x7f0e0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int Use = 0x7f110000;

    public static final int about_us = 0x7f11001c;

    public static final int account = 0x7f11001d;

    public static final int account_does_not_exist = 0x7f11001e;

    public static final int account_login = 0x7f11001f;

    public static final int account_logon = 0x7f110020;

    public static final int account_logout = 0x7f110021;

    public static final int account_lottery = 0x7f110022;

    public static final int account_management = 0x7f110023;

    public static final int action_number_binding = 0x7f110024;

    public static final int activity_ends = 0x7f110025;

    public static final int add_address = 0x7f110026;

    public static final int add_new_address = 0x7f110027;

    public static final int address = 0x7f110028;

    public static final int address_details = 0x7f110029;

    public static final int address_empty = 0x7f11002a;

    public static final int address_info = 0x7f11002b;

    public static final int address_information = 0x7f11002c;

    public static final int aging = 0x7f11002d;

    public static final int agreement_and_privacy = 0x7f11002e;

    public static final int all = 0x7f110030;

    public static final int all_choose = 0x7f110031;

    public static final int all_goods_received = 0x7f110032;

    public static final int app_name = 0x7f110034;

    public static final int application_download = 0x7f110036;

    public static final int area = 0x7f110037;

    public static final int back_to_the_top = 0x7f110038;

    public static final int balance = 0x7f110039;

    public static final int banner_end = 0x7f11003a;

    public static final int be_re_opened = 0x7f11003b;

    public static final int be_usable = 0x7f11003c;

    public static final int bill = 0x7f11003d;

    public static final int bind_email = 0x7f11003e;

    public static final int bind_number = 0x7f11003f;

    public static final int bind_number_lucky = 0x7f110040;

    public static final int blessing_bag = 0x7f110041;

    public static final int box = 0x7f110044;

    public static final int box_details = 0x7f110045;

    public static final int brvah_load_complete = 0x7f110046;

    public static final int brvah_load_end = 0x7f110047;

    public static final int brvah_load_failed = 0x7f110048;

    public static final int brvah_loading = 0x7f110049;

    public static final int buy_now = 0x7f110053;

    public static final int cancel = 0x7f110054;

    public static final int cancel_choose = 0x7f110055;

    public static final int cancel_order = 0x7f110056;

    public static final int cash_details = 0x7f110057;

    public static final int change_name = 0x7f110058;

    public static final int change_password = 0x7f110059;

    public static final int channel_id = 0x7f11005a;

    public static final int charge_postage = 0x7f11005e;

    public static final int check_details = 0x7f11005f;

    public static final int cheer_up = 0x7f110060;

    public static final int choose_album = 0x7f110062;

    public static final int choose_another_payment = 0x7f110063;

    public static final int choose_lucky_coupon = 0x7f110064;

    public static final int clear_cache = 0x7f110065;

    public static final int click_all_goods = 0x7f110067;

    public static final int click_on_button = 0x7f110068;

    public static final int click_to_agree = 0x7f110069;

    public static final int click_to_use = 0x7f11006a;

    public static final int code_sent_successfully = 0x7f11006b;

    public static final int coin_details = 0x7f11006c;

    public static final int combat_power = 0x7f110084;

    public static final int comm_hint = 0x7f110085;

    public static final int commodity_go_depot = 0x7f110086;

    public static final int commonly_used_payment = 0x7f110099;

    public static final int complete_time = 0x7f11009a;

    public static final int completed = 0x7f11009b;

    public static final int confirm_add = 0x7f11009c;

    public static final int confirm_cancellation = 0x7f11009d;

    public static final int confirm_change = 0x7f11009e;

    public static final int confirm_order = 0x7f11009f;

    public static final int confirm_payment = 0x7f1100a0;

    public static final int confirm_pick_up = 0x7f1100a1;

    public static final int confirm_receipt = 0x7f1100a2;

    public static final int confirm_recycle = 0x7f1100a3;

    public static final int confirm_recycling_prompt = 0x7f1100a4;

    public static final int confirm_waiver = 0x7f1100a5;

    public static final int contact_customer_service = 0x7f1100a6;

    public static final int contact_number = 0x7f1100a7;

    public static final int continue_buy = 0x7f1100a8;

    public static final int continue_participate = 0x7f1100a9;

    public static final int convenience_store_link = 0x7f1100aa;

    public static final int convenience_store_pay = 0x7f1100ab;

    public static final int convenience_store_pay_tips = 0x7f1100ac;

    public static final int copied = 0x7f1100ad;

    public static final int copy = 0x7f1100ae;

    public static final int copy_link = 0x7f1100af;

    public static final int copy_the_invitation_code = 0x7f1100b0;

    public static final int cost = 0x7f1100b1;

    public static final int countdown = 0x7f1100b2;

    public static final int countdown_countdown = 0x7f1100b3;

    public static final int cumulative_even_will_prize = 0x7f1100b4;

    public static final int current_version = 0x7f1100b5;

    public static final int daily_check_in = 0x7f1100b6;

    public static final int data_error = 0x7f1100b7;

    public static final int default_address = 0x7f1100b8;

    public static final int default_web_client_id = 0x7f1100b9;

    public static final int delete = 0x7f1100bb;

    public static final int delete_account = 0x7f1100bc;

    public static final int delete_address = 0x7f1100bd;

    public static final int delivery_exceeds_25_days = 0x7f1100be;

    public static final int delivery_time = 0x7f1100bf;

    public static final int dissatisfied_recycle_now = 0x7f1100c0;

    public static final int dissatisfied_with_variable_sale = 0x7f1100c1;

    public static final int distance_end = 0x7f1100c2;

    public static final int edit = 0x7f1100c3;

    public static final int edit_address = 0x7f1100c4;

    public static final int email_verification = 0x7f1100c5;

    public static final int end = 0x7f1100c7;

    public static final int enter_name = 0x7f1100c8;

    public static final int enter_new_password = 0x7f1100c9;

    public static final int enter_original_password = 0x7f1100ca;

    public static final int enter_phone = 0x7f1100cb;

    public static final int enter_repeat_new_password = 0x7f1100cc;

    public static final int epic = 0x7f1100cd;

    public static final int error_gif = 0x7f1100cf;

    public static final int esky_service_exception = 0x7f1100d9;

    public static final int even_will_prize = 0x7f1100da;

    public static final int exit_the_app = 0x7f1100db;

    public static final int expenditure = 0x7f1100e5;

    public static final int expired = 0x7f1100e6;

    public static final int facebook_app_id = 0x7f1100ea;

    public static final int facebook_client_token = 0x7f1100eb;

    public static final int failed_to_save = 0x7f1100ec;

    public static final int fake_one_pay_for_ten = 0x7f1100ed;

    public static final int fb_login = 0x7f1100ee;

    public static final int fb_login_protocol_scheme = 0x7f1100ef;

    public static final int fill_in_the_invitation_code = 0x7f1100f0;

    public static final int five_times_and_five_consecutive_pumps = 0x7f1100f1;

    public static final int fold = 0x7f1100f2;

    public static final int forget_password = 0x7f1100f3;

    public static final int forgot_password = 0x7f1100f4;

    public static final int free_shipping = 0x7f1100f5;

    public static final int fubuku_comment = 0x7f1100f6;

    public static final int fubuku_restriction_is_over = 0x7f1100f7;

    public static final int function = 0x7f1100f8;

    public static final int gcm_defaultSenderId = 0x7f1100f9;

    public static final int get_lucky_coins = 0x7f1100fa;

    public static final int gl_login = 0x7f1100fc;

    public static final int go_blindbox = 0x7f1100fd;

    public static final int go_box = 0x7f1100fe;

    public static final int go_depot = 0x7f1100ff;

    public static final int go_five = 0x7f110100;

    public static final int go_once = 0x7f110101;

    public static final int go_storage_box = 0x7f110102;

    public static final int good_luck = 0x7f110103;

    public static final int google_api_key = 0x7f110104;

    public static final int google_app_id = 0x7f110105;

    public static final int google_crash_reporting_api_key = 0x7f110106;

    public static final int google_storage_bucket = 0x7f110107;

    public static final int googlepay = 0x7f110108;

    public static final int guarantee_must_hit = 0x7f110109;

    public static final int guide_highest_available = 0x7f11010a;

    public static final int guide_payment_method = 0x7f11010b;

    public static final int guide_submit_order = 0x7f11010c;

    public static final int happy_to_accept = 0x7f11010d;

    public static final int hello_blank_fragment = 0x7f11010e;

    public static final int help_and_advice = 0x7f11010f;

    public static final int heom = 0x7f110110;

    public static final int highest_available = 0x7f110112;

    public static final int highest_available1 = 0x7f110113;

    public static final int highest_prize = 0x7f110114;

    public static final int home_coupon_center = 0x7f110115;

    public static final int home_invite_award = 0x7f110116;

    public static final int home_open_bag = 0x7f110117;

    public static final int hottest = 0x7f110118;

    public static final int how_to_open_lucky_bag = 0x7f110119;

    public static final int huafei = 0x7f11011a;

    public static final int huishou = 0x7f11011b;

    public static final int i_pickup = 0x7f11011c;

    public static final int i_recycle = 0x7f11011d;

    public static final int i_want_to_comment = 0x7f11011e;

    public static final int in_transit = 0x7f110121;

    public static final int income = 0x7f110122;

    public static final int into_the_soul = 0x7f110123;

    public static final int invitation_code = 0x7f110124;

    public static final int invitation_code_cannot_be_empty = 0x7f110125;

    public static final int invitation_code_here = 0x7f110126;

    public static final int invite = 0x7f110127;

    public static final int invite_you_to_play = 0x7f110128;

    public static final int kind = 0x7f11012a;

    public static final int kufu_cz_tips = 0x7f11012b;

    public static final int leave_ruthlessly = 0x7f11012c;

    public static final int legend = 0x7f11012d;

    public static final int let_me_think_again = 0x7f11012e;

    public static final int like_obtain = 0x7f110138;

    public static final int limited_time_offer = 0x7f110139;

    public static final int link = 0x7f11013a;

    public static final int ln_login = 0x7f11013b;

    public static final int loading = 0x7f11013c;

    public static final int loading_finish = 0x7f11013d;

    public static final int logging_in = 0x7f11013e;

    public static final int login = 0x7f11013f;

    public static final int logn = 0x7f110140;

    public static final int lottery_number = 0x7f110141;

    public static final int luck = 0x7f110142;

    public static final int lucky = 0x7f110143;

    public static final int lucky_coin_balance = 0x7f110144;

    public static final int lucky_coin_details = 0x7f110145;

    public static final int lucky_coupon = 0x7f110146;

    public static final int lucky_currency_full = 0x7f110147;

    public static final int lucky_forest = 0x7f110148;

    public static final int luckybag = 0x7f110149;

    public static final int mall = 0x7f11014a;

    public static final int merchandise = 0x7f11015f;

    public static final int mine = 0x7f110160;

    public static final int more_blind_boxes = 0x7f110161;

    public static final int more_settings = 0x7f110162;

    public static final int my_invitation_code = 0x7f1101fb;

    public static final int my_lucky_coins = 0x7f1101fc;

    public static final int my_lucky_coupon = 0x7f1101fd;

    public static final int my_order = 0x7f1101fe;

    public static final int name_empty = 0x7f1101ff;

    public static final int name_is_required = 0x7f110200;

    public static final int network_error = 0x7f110201;

    public static final int new_password = 0x7f110202;

    public static final int next_step = 0x7f110203;

    public static final int no = 0x7f110204;

    public static final int no_address_info = 0x7f110205;

    public static final int no_blind_box_not_recycled = 0x7f110206;

    public static final int no_comments = 0x7f110207;

    public static final int no_data = 0x7f110208;

    public static final int no_items = 0x7f110209;

    public static final int no_records = 0x7f11020a;

    public static final int no_recycle_items = 0x7f11020b;

    public static final int no_remark = 0x7f11020c;

    public static final int none = 0x7f11020e;

    public static final int not_installed = 0x7f11020f;

    public static final int not_line_installed = 0x7f110210;

    public static final int not_logged_in = 0x7f110211;

    public static final int not_try_your_luck = 0x7f110212;

    public static final int notify_no_network = 0x7f110213;

    public static final int novice_guide = 0x7f110214;

    public static final int novice_trial = 0x7f110215;

    public static final int number_verification = 0x7f110216;

    public static final int obtain = 0x7f110217;

    public static final int ok = 0x7f110218;

    public static final int only_used_within_the_app = 0x7f110219;

    public static final int open_blind_box = 0x7f11021a;

    public static final int open_the_box = 0x7f11021b;

    public static final int open_the_lucky_bag = 0x7f11021c;

    public static final int order_details = 0x7f11021d;

    public static final int order_goods_no = 0x7f11021e;

    public static final int order_has_been_paid = 0x7f11021f;

    public static final int order_number = 0x7f110220;

    public static final int order_number1 = 0x7f110221;

    public static final int order_time = 0x7f110222;

    public static final int ordinary = 0x7f110223;

    public static final int original_password = 0x7f110224;

    public static final int original_price = 0x7f110225;

    public static final int other_login = 0x7f110226;

    public static final int overdue = 0x7f110227;

    public static final int overdue_automatic_receipt = 0x7f110228;

    public static final int paid = 0x7f110229;

    public static final int password = 0x7f11022a;

    public static final int password_does_not_match = 0x7f11022b;

    public static final int password_not_digits = 0x7f11022c;

    public static final int pay_immediately = 0x7f110232;

    public static final int pay_remainder = 0x7f110233;

    public static final int payment_channel_tips = 0x7f110234;

    public static final int payment_code = 0x7f110235;

    public static final int payment_method = 0x7f110236;

    public static final int payment_service_agreement = 0x7f110237;

    public static final int payment_successful = 0x7f110238;

    public static final int payment_time = 0x7f110239;

    public static final int payment_time_has_expired = 0x7f11023a;

    public static final int payment_timeout = 0x7f11023b;

    public static final int paypal = 0x7f11023c;

    public static final int pending_delivery = 0x7f11023d;

    public static final int people_buy = 0x7f11023e;

    public static final int person_is_purchased = 0x7f11023f;

    public static final int phone_empty = 0x7f110240;

    public static final int phone_logon = 0x7f110241;

    public static final int pick_up = 0x7f110243;

    public static final int please_code = 0x7f110274;

    public static final int please_contact_customer_service = 0x7f110275;

    public static final int please_correct_email = 0x7f110276;

    public static final int please_email = 0x7f110277;

    public static final int please_enter_name = 0x7f110278;

    public static final int please_enter_password = 0x7f110279;

    public static final int please_invite = 0x7f11027a;

    public static final int please_log_in_first = 0x7f11027b;

    public static final int please_look_forward = 0x7f11027c;

    public static final int please_number = 0x7f11027d;

    public static final int please_search_name = 0x7f11027e;

    public static final int please_select_goods = 0x7f11027f;

    public static final int please_select_recycle_goods = 0x7f110280;

    public static final int please_upgrade_latest = 0x7f110281;

    public static final int po_comment = 0x7f110282;

    public static final int postage = 0x7f110283;

    public static final int postage_paid = 0x7f110284;

    public static final int prize_upgrade = 0x7f110285;

    public static final int prize_value = 0x7f110286;

    public static final int proceed_with_caution = 0x7f110287;

    public static final int product_description = 0x7f110288;

    public static final int product_details = 0x7f110289;

    public static final int product_type1 = 0x7f11028a;

    public static final int product_type3 = 0x7f11028b;

    public static final int project_id = 0x7f11028c;

    public static final int purchase_time = 0x7f11028d;

    public static final int purchases_insufficient = 0x7f11028e;

    public static final int quantity = 0x7f11028f;

    public static final int r_cost = 0x7f110290;

    public static final int ranking = 0x7f110291;

    public static final int rare = 0x7f110292;

    public static final int read_and_agree = 0x7f110293;

    public static final int receiver = 0x7f110294;

    public static final int recharge_agreement = 0x7f110295;

    public static final int recharge_lucky_coins = 0x7f110296;

    public static final int recharge_read_and_agree = 0x7f110297;

    public static final int recommend = 0x7f110298;

    public static final int recycle = 0x7f110299;

    public static final int recycle_now = 0x7f11029a;

    public static final int recycle_time = 0x7f11029b;

    public static final int recycling_is = 0x7f11029c;

    public static final int ree_shipping_for_orders_over = 0x7f11029d;

    public static final int reference_price = 0x7f11029e;

    public static final int register = 0x7f11029f;

    public static final int remaining = 0x7f1102a0;

    public static final int remaining_time = 0x7f1102a1;

    public static final int remark = 0x7f1102a2;

    public static final int repeat_new_password = 0x7f1102a3;

    public static final int replace_number = 0x7f1102a4;

    public static final int resend_seconds = 0x7f1102a6;

    public static final int return_homepage = 0x7f1102a7;

    public static final int revise_address = 0x7f1102a8;

    public static final int rules_of_use = 0x7f1102a9;

    public static final int save_image = 0x7f1102aa;

    public static final int save_now = 0x7f1102ab;

    public static final int saved_to_album = 0x7f1102ac;

    public static final int search = 0x7f1102ad;

    public static final int search_records = 0x7f1102af;

    public static final int selec_bag_details = 0x7f1102b0;

    public static final int select_address_and_pay = 0x7f1102b1;

    public static final int select_region = 0x7f1102b2;

    public static final int select_the_recharge = 0x7f1102b3;

    public static final int send_code = 0x7f1102b4;

    public static final int send_ucky_coins = 0x7f1102b5;

    public static final int server_client_id = 0x7f1102b6;

    public static final int settings = 0x7f1102b7;

    public static final int share = 0x7f1102b8;

    public static final int share_fb = 0x7f1102b9;

    public static final int share_line = 0x7f1102ba;

    public static final int share_tips = 0x7f1102bb;

    public static final int shipped = 0x7f1102bc;

    public static final int shipping_address_empty = 0x7f1102bd;

    public static final int sign_in = 0x7f1102be;

    public static final int singular_key = 0x7f1102bf;

    public static final int singular_secret = 0x7f1102c0;

    public static final int skip = 0x7f1102c1;

    public static final int spalsh_tips = 0x7f1102c2;

    public static final int special_offer = 0x7f1102c3;

    public static final int spell = 0x7f1102c4;

    public static final int start_raffle = 0x7f1102d6;

    public static final int submit_orders = 0x7f1102d8;

    public static final int success_pay_tips = 0x7f1102d9;

    public static final int successful_recharge = 0x7f1102da;

    public static final int super_value_draw = 0x7f1102db;

    public static final int switch_address = 0x7f1102dc;

    public static final int take_photo = 0x7f1102dd;

    public static final int the_cost_is_more_economical = 0x7f1102de;

    public static final int the_order_been_paid = 0x7f1102df;

    public static final int then_jump_payment_page_pay = 0x7f1102e0;

    public static final int tick_off_unwanted_prizes = 0x7f1102e1;

    public static final int tick_the_desired_prize = 0x7f1102e2;

    public static final int time_limit = 0x7f1102e3;

    public static final int time_out_please_try_again_later = 0x7f1102e4;

    public static final int times_in_row = 0x7f1102e5;

    public static final int tips = 0x7f1102e6;

    public static final int to_be_paid = 0x7f1102ea;

    public static final int to_be_received = 0x7f1102eb;

    public static final int to_pay = 0x7f1102ec;

    public static final int total = 0x7f1102ed;

    public static final int total_amount = 0x7f1102ee;

    public static final int total_number = 0x7f1102ef;

    public static final int track_logistics = 0x7f1102f0;

    public static final int tracking_number = 0x7f1102f1;

    public static final int try_tips = 0x7f1102f2;

    public static final int try_your_luck = 0x7f1102f3;

    public static final int two_times_quit = 0x7f1102f4;

    public static final int unblocked_bag_tips = 0x7f1102fa;

    public static final int unboxing_time = 0x7f1102fb;

    public static final int understood = 0x7f1102fc;

    public static final int unknown_error = 0x7f1102fd;

    public static final int unlimited_purchase = 0x7f1102fe;

    public static final int unlock_new_benefits = 0x7f1102ff;

    public static final int unopened_lucky_bag = 0x7f110300;

    public static final int unpaid = 0x7f110301;

    public static final int until_the_umbrella = 0x7f110302;

    public static final int updata = 0x7f110303;

    public static final int upgrade = 0x7f110304;

    public static final int upgrade_content = 0x7f110305;

    public static final int user = 0x7f110306;

    public static final int user_id = 0x7f110307;

    public static final int user_name = 0x7f110308;

    public static final int using = 0x7f110309;

    public static final int view_all_prizes = 0x7f11030a;

    public static final int warm_weather_presentation = 0x7f11030b;

    public static final int warn = 0x7f11030c;

    public static final int your_web_client_id = 0x7f11030d;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f120009;

    public static final int MyTextViewStyle = 0x7f12011e;

    public static final int ViewLineStyle = 0x7f12026c;

    public static final int WarpLinearLayoutDefault = 0x7f12026d;

    public static final int anim_bottom = 0x7f12033d;

    public static final int baseDialog = 0x7f12033e;

    public static final int blindboxdialog = 0x7f12033f;

    public static final int browseDialog = 0x7f120340;

    public static final int checkBox = 0x7f120341;

    public static final int dialog = 0x7f12034b;

    public static final int dialog_bottom = 0x7f12034c;

    public static final int dialog_translucent = 0x7f12034d;

    public static final int download_progress_horizontal = 0x7f12034e;

    public static final int level_progress_horizontal = 0x7f120351;

    public static final int transparentdialog = 0x7f120357;

    private style() {}
  }

  public static final class styleable {
    public static final int[] ShineTextView;

    public static final int ShineTextView_bgShadowColor = 0;

    public static final int ShineTextView_bgShadowDx = 1;

    public static final int ShineTextView_bgShadowDy = 2;

    public static final int ShineTextView_bgShadowRadius = 3;

    public static final int ShineTextView_outerShadowColor = 4;

    public static final int ShineTextView_outerShadowDx = 5;

    public static final int ShineTextView_outerShadowDy = 6;

    public static final int ShineTextView_outerShadowRadius = 7;

    public static final int[] WarpLinearLayout;

    public static final int WarpLinearLayout_grivate = 0;

    public static final int WarpLinearLayout_horizontal_Space = 1;

    public static final int WarpLinearLayout_isFull = 2;

    public static final int WarpLinearLayout_vertical_Space = 3;

    public static final int[] XEditText;

    public static final int XEditText_x_clearDrawable = 0;

    public static final int XEditText_x_disableClear = 1;

    public static final int XEditText_x_disableEmoji = 2;

    public static final int XEditText_x_hidePwdDrawable = 3;

    public static final int XEditText_x_pattern = 4;

    public static final int XEditText_x_separator = 5;

    public static final int XEditText_x_showPwdDrawable = 6;

    public static final int XEditText_x_togglePwdDrawableEnable = 7;

    static {
      ShineTextView = new int[]{
        0x7f03006b, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f0302fd, 0x7f0302fe, 0x7f0302ff, 0x7f030300
      };
      WarpLinearLayout = new int[]{
        0x7f0301ca, 0x7f0301de, 0x7f0301f5, 0x7f0304bc
      };
      XEditText = new int[]{
        0x7f0304d8, 0x7f0304d9, 0x7f0304da, 0x7f0304db, 0x7f0304dc, 0x7f0304dd, 0x7f0304de, 0x7f0304df
      };
    }

    private styleable() {}
  }

  public static final class xml {
    public static final int file_paths = 0x7f140000;

    private xml() {}
  }
}
