package store.stefano.appstore;

public final class R {
  private R() {}

  public static final class color {
    public static int black=0x7f050021;
    public static int fa_side_navi_item_bg_end=0x7f05005c;
    public static int fa_side_navi_item_bg_start=0x7f05005d;
    public static int lynk_brand_blue=0x7f050062;
    public static int lynk_brand_blue_dark=0x7f050063;
    public static int lynk_brand_teal=0x7f050064;
    public static int lynk_brand_teal_fill=0x7f050065;
    public static int lynk_button_text=0x7f050066;
    public static int lynk_button_text_dark=0x7f050067;
    public static int lynk_card_background=0x7f050068;
    public static int lynk_card_background_light=0x7f050069;
    public static int lynk_divider=0x7f05006a;
    public static int lynk_icon_tint=0x7f05006b;
    public static int lynk_label_primary=0x7f05006c;
    public static int lynk_label_primary_light=0x7f05006d;
    public static int lynk_label_quaternary=0x7f05006e;
    public static int lynk_label_secondary=0x7f05006f;
    public static int lynk_label_secondary_light=0x7f050070;
    public static int lynk_label_tertiary=0x7f050071;
    public static int lynk_label_tertiary_light=0x7f050072;
    public static int lynk_side_nav_text=0x7f050073;
    public static int lynk_tab_selected=0x7f050074;
    public static int lynk_tab_selected_light=0x7f050075;
    public static int lynk_tab_text=0x7f050076;
    public static int lynk_tab_unselected=0x7f050077;
    public static int lynk_tab_unselected_light=0x7f050078;
    public static int lynk_toolbar_background=0x7f050079;
    public static int lynk_window_background=0x7f05007a;
    public static int lynk_window_background_light=0x7f05007b;
    public static int purple_200=0x7f0503ce;
    public static int purple_500=0x7f0503cf;
    public static int purple_700=0x7f0503d0;
    public static int teal_200=0x7f0503dd;
    public static int teal_700=0x7f0503de;
    public static int white=0x7f0503e1;
    private color() {}
  }

  public static final class dimen {
    public static int fab_margin=0x7f060092;
    public static int fragment_horizontal_margin=0x7f060096;
    public static int item_transform_image_length=0x7f0600a1;
    public static int lynk_action_button_min_width=0x7f0600a2;
    public static int lynk_album_card_margin_h=0x7f0600a3;
    public static int lynk_album_card_margin_v=0x7f0600a4;
    public static int lynk_album_card_size=0x7f0600a5;
    public static int lynk_album_footer_height=0x7f0600a6;
    public static int lynk_album_footer_text_size=0x7f0600a7;
    public static int lynk_app_icon_size=0x7f0600a8;
    public static int lynk_button_radius=0x7f0600a9;
    public static int lynk_card_radius=0x7f0600aa;
    public static int lynk_content_margin_start=0x7f0600ab;
    public static int lynk_content_margin_top=0x7f0600ac;
    public static int lynk_grid_icon_size=0x7f0600ad;
    public static int lynk_grid_spacing=0x7f0600ae;
    public static int lynk_item_body_size=0x7f0600af;
    public static int lynk_item_caption_size=0x7f0600b0;
    public static int lynk_item_title_size=0x7f0600b1;
    public static int lynk_screen_padding=0x7f0600b2;
    public static int lynk_side_nav_icon_margin_start=0x7f0600b3;
    public static int lynk_side_nav_item_height=0x7f0600b4;
    public static int lynk_side_nav_text_size=0x7f0600b5;
    public static int lynk_side_nav_title_size=0x7f0600b6;
    public static int lynk_side_nav_width=0x7f0600b7;
    public static int lynk_status_body_size=0x7f0600b8;
    public static int lynk_status_detail_size=0x7f0600b9;
    public static int lynk_status_panel_width=0x7f0600ba;
    public static int lynk_status_title_size=0x7f0600bb;
    public static int lynk_subtitle_text_size=0x7f0600bc;
    public static int lynk_tab_height=0x7f0600bd;
    public static int lynk_tab_radius=0x7f0600be;
    public static int lynk_tab_text_size=0x7f0600bf;
    public static int lynk_title_text_size=0x7f0600c0;
    public static int lynk_toolbar_height=0x7f0600c1;
    private dimen() {}
  }

  public static final class drawable {
    public static int avatar_1=0x7f070078;
    public static int avatar_10=0x7f070079;
    public static int avatar_11=0x7f07007a;
    public static int avatar_12=0x7f07007b;
    public static int avatar_13=0x7f07007c;
    public static int avatar_14=0x7f07007d;
    public static int avatar_15=0x7f07007e;
    public static int avatar_16=0x7f07007f;
    public static int avatar_2=0x7f070080;
    public static int avatar_3=0x7f070081;
    public static int avatar_4=0x7f070082;
    public static int avatar_5=0x7f070083;
    public static int avatar_6=0x7f070084;
    public static int avatar_7=0x7f070085;
    public static int avatar_8=0x7f070086;
    public static int avatar_9=0x7f070087;
    public static int bg_action_button=0x7f07008a;
    public static int bg_action_button_secondary=0x7f07008b;
    public static int bg_album_card=0x7f07008c;
    public static int bg_album_card_footer=0x7f07008d;
    public static int bg_app_icon=0x7f07008e;
    public static int bg_avatar_circle=0x7f07008f;
    public static int bg_setting_item=0x7f070090;
    public static int bg_side_navi_item=0x7f070091;
    public static int bg_side_navi_item_checked=0x7f070092;
    public static int bg_side_navigation=0x7f070093;
    public static int bg_status_panel=0x7f070094;
    public static int bg_tab_button=0x7f070095;
    public static int bg_tab_container=0x7f070096;
    public static int bg_window_background=0x7f070097;
    public static int ic_camera_black_24dp=0x7f0700ac;
    public static int ic_gallery_black_24dp=0x7f0700b1;
    public static int ic_launcher_background=0x7f0700b3;
    public static int ic_launcher_foreground=0x7f0700b4;
    public static int ic_settings_black_24dp=0x7f0700be;
    public static int ic_slideshow_black_24dp=0x7f0700bf;
    public static int side_nav_bar=0x7f070144;
    private drawable() {}
  }

  public static final class id {
    public static int app_category=0x7f080053;
    public static int app_icon=0x7f080054;
    public static int app_icon_fallback=0x7f080055;
    public static int app_title=0x7f080056;
    public static int apps_recycler=0x7f080057;
    public static int bottom_nav_view=0x7f08006b;
    public static int contact_chat_card=0x7f08008a;
    public static int contact_container=0x7f08008b;
    public static int contact_help_card=0x7f08008c;
    public static int content_main=0x7f080090;
    public static int coordinator_layout=0x7f080094;
    public static int fab=0x7f0800cc;
    public static int imageView=0x7f0800f6;
    public static int image_view_item_transform=0x7f0800f7;
    public static int license_check_button=0x7f080109;
    public static int license_status_text=0x7f08010a;
    public static int login_button=0x7f080111;
    public static int login_error=0x7f080112;
    public static int login_progress=0x7f080113;
    public static int mobile_navigation=0x7f080133;
    public static int nav_apps=0x7f080156;
    public static int nav_contact=0x7f080157;
    public static int nav_host_fragment_content_main=0x7f08015a;
    public static int nav_reflow=0x7f08015b;
    public static int nav_settings=0x7f08015c;
    public static int nav_slideshow=0x7f08015d;
    public static int nav_title=0x7f08015e;
    public static int nav_transform=0x7f08015f;
    public static int nav_view=0x7f080160;
    public static int password_input=0x7f080195;
    public static int recyclerview_transform=0x7f0801a6;
    public static int refresh_vin_button=0x7f0801a7;
    public static int selection_ring=0x7f0801c8;
    public static int settings_container=0x7f0801ca;
    public static int side_nav_header=0x7f0801d1;
    public static int side_navigation=0x7f0801d2;
    public static int sign_out_button=0x7f0801d3;
    public static int status_action_button=0x7f0801f2;
    public static int status_app_name=0x7f0801f3;
    public static int status_delete_button=0x7f0801f4;
    public static int status_detail=0x7f0801f5;
    public static int status_line=0x7f0801f6;
    public static int status_panel=0x7f0801f7;
    public static int textView=0x7f080214;
    public static int text_reflow=0x7f080218;
    public static int text_settings=0x7f080219;
    public static int text_slideshow=0x7f08021a;
    public static int text_view_item_transform=0x7f08021b;
    public static int toolbar=0x7f080227;
    public static int username_input=0x7f08023c;
    public static int vin_input=0x7f080246;
    public static int vin_value=0x7f080247;
    private id() {}
  }

  public static final class integer {
    public static int lynk_grid_span=0x7f09000a;
    private integer() {}
  }

  public static final class layout {
    public static int activity_login=0x7f0b001c;
    public static int activity_main=0x7f0b001d;
    public static int app_bar_main=0x7f0b001e;
    public static int content_main=0x7f0b001f;
    public static int fragment_reflow=0x7f0b0030;
    public static int fragment_settings=0x7f0b0031;
    public static int fragment_slideshow=0x7f0b0032;
    public static int fragment_transform=0x7f0b0033;
    public static int item_app=0x7f0b0036;
    public static int item_side_nav=0x7f0b0037;
    public static int item_transform=0x7f0b0038;
    public static int nav_header_main=0x7f0b0072;
    private layout() {}
  }

  public static final class menu {
    public static int bottom_navigation=0x7f0d0000;
    public static int navigation_drawer=0x7f0d0001;
    public static int overflow=0x7f0d0002;
    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0e0000;
    public static int ic_launcher_round=0x7f0e0001;
    private mipmap() {}
  }

  public static final class navigation {
    public static int mobile_navigation=0x7f0f0000;
    private navigation() {}
  }

  public static final class string {
    public static int action_install=0x7f11001b;
    public static int action_locked=0x7f11001c;
    public static int action_open=0x7f11001d;
    public static int action_uninstall=0x7f11001e;
    public static int action_working=0x7f11001f;
    public static int app_icon_content_description=0x7f110021;
    public static int app_name=0x7f110022;
    public static int contact_chat_title=0x7f11003a;
    public static int contact_chat_value=0x7f11003b;
    public static int contact_help_title=0x7f11003c;
    public static int contact_help_value=0x7f11003d;
    public static int delete_content_description=0x7f11003e;
    public static int error_empty_credentials=0x7f110041;
    public static int error_supabase_not_configured=0x7f110043;
    public static int fab_content_description=0x7f110045;
    public static int image_view_item_transform_content_description=0x7f11004a;
    public static int license_blocked_message=0x7f11004c;
    public static int license_check_button=0x7f11004d;
    public static int license_checking_server=0x7f11004e;
    public static int license_label_active=0x7f11004f;
    public static int license_label_active_until=0x7f110050;
    public static int license_label_blocked=0x7f110051;
    public static int license_label_checking=0x7f110052;
    public static int license_label_error=0x7f110053;
    public static int license_label_expired=0x7f110054;
    public static int license_label_pending=0x7f110055;
    public static int license_label_unknown=0x7f110056;
    public static int license_not_signed_in=0x7f110057;
    public static int license_title=0x7f110058;
    public static int license_vin_hint=0x7f110059;
    public static int license_vin_not_found=0x7f11005a;
    public static int login_button=0x7f11005b;
    public static int login_error_bind_vin=0x7f11005c;
    public static int login_error_bind_vin_network=0x7f11005d;
    public static int login_error_failed=0x7f11005e;
    public static int login_error_invalid_vin=0x7f11005f;
    public static int login_error_network=0x7f110060;
    public static int login_error_no_token=0x7f110061;
    public static int login_error_no_vin=0x7f110062;
    public static int login_password_hint=0x7f110063;
    public static int login_refresh_vin=0x7f110064;
    public static int login_subtitle=0x7f110065;
    public static int login_title=0x7f110066;
    public static int login_username_hint=0x7f110067;
    public static int login_vin_label=0x7f110068;
    public static int login_vin_not_found=0x7f110069;
    public static int login_vin_reading=0x7f11006a;
    public static int menu_reflow=0x7f110099;
    public static int menu_settings=0x7f11009a;
    public static int menu_slideshow=0x7f11009b;
    public static int menu_transform=0x7f11009c;
    public static int nav_header_desc=0x7f1100e7;
    public static int nav_header_subtitle=0x7f1100e8;
    public static int nav_header_title=0x7f1100e9;
    public static int navigation_drawer_close=0x7f1100ec;
    public static int navigation_drawer_open=0x7f1100ed;
    public static int settings_subtitle=0x7f1100f7;
    public static int settings_title=0x7f1100f8;
    public static int sign_out_button=0x7f1100fb;
    public static int status_checking_license=0x7f1100fd;
    public static int status_download_progress=0x7f1100fe;
    public static int status_download_started=0x7f1100ff;
    public static int status_downloaded=0x7f110100;
    public static int status_downloading=0x7f110101;
    public static int status_downloading_percent=0x7f110102;
    public static int status_install_failed=0x7f110103;
    public static int status_installed=0x7f110104;
    public static int status_installer_opened=0x7f110105;
    public static int status_installer_unavailable=0x7f110106;
    public static int status_installing=0x7f110107;
    public static int status_license_blocked=0x7f110108;
    public static int status_link_failed=0x7f110109;
    public static int status_no_launcher=0x7f11010a;
    public static int status_opened=0x7f11010b;
    public static int status_package_unknown=0x7f11010c;
    public static int status_panel_hint=0x7f11010d;
    public static int status_panel_idle=0x7f11010e;
    public static int status_panel_title=0x7f11010f;
    public static int status_ready_to_install=0x7f110110;
    public static int status_uninstall_sent=0x7f110111;
    public static int status_uninstall_unsupported=0x7f110112;
    public static int status_unknown_app=0x7f110113;
    public static int status_unknown_size=0x7f110114;
    public static int store_title=0x7f110115;
    public static int subtitle_apps=0x7f110116;
    public static int subtitle_contact=0x7f110117;
    public static int subtitle_settings=0x7f110118;
    public static int tab_apps=0x7f110119;
    public static int tab_contact=0x7f11011a;
    public static int tab_settings=0x7f11011b;
    private string() {}
  }

  public static final class style {
    public static int LynkActionButton=0x7f12012e;
    public static int LynkAlbumCardMeta=0x7f12012f;
    public static int LynkAlbumCardTitle=0x7f120130;
    public static int LynkCard=0x7f120131;
    public static int LynkSideNavHeader=0x7f120132;
    public static int LynkSideNavItem=0x7f120133;
    public static int LynkSideNavItemView=0x7f120134;
    public static int LynkStatusBody=0x7f120135;
    public static int LynkStatusDetail=0x7f120136;
    public static int LynkStatusHeadline=0x7f120137;
    public static int LynkStatusTitle=0x7f120138;
    public static int LynkTab=0x7f120139;
    public static int LynkTextItemBody=0x7f12013a;
    public static int LynkTextItemCaption=0x7f12013b;
    public static int LynkTextItemTitle=0x7f12013c;
    public static int LynkTextPanelBody=0x7f12013d;
    public static int LynkTextPanelTitle=0x7f12013e;
    public static int LynkTextStatus=0x7f12013f;
    public static int LynkTextSubtitle=0x7f120140;
    public static int LynkTextTab=0x7f120141;
    public static int LynkTextTitle=0x7f120142;
    public static int Theme_AppStore=0x7f1202bc;
    public static int Theme_AppStore_AppBarOverlay=0x7f1202bd;
    public static int Theme_AppStore_NoActionBar=0x7f1202be;
    public static int Theme_AppStore_PopupOverlay=0x7f1202bf;
    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f140000;
    public static int data_extraction_rules=0x7f140001;
    public static int file_paths=0x7f140002;
    private xml() {}
  }

}
